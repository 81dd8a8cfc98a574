// Stand-in for Forge 47 (not Forge): who a message to the clients goes to.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import standin.Game;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> List.of(player.get()));
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(none -> List.copyOf(Game.current().server.m_6846_().m_11314_()));

    private final Function<Supplier<T>, List<ServerPlayer>> players;

    private PacketDistributor(Function<Supplier<T>, List<ServerPlayer>> players) {
        this.players = players;
    }

    public PacketTarget with(Supplier<T> argument) {
        return new PacketTarget(players.apply(argument));
    }

    public PacketTarget noArg() {
        return new PacketTarget(players.apply(null));
    }

    public record PacketTarget(List<ServerPlayer> players) {
    }
}
