// Stand-in for Minecraft 1.20.1 (not the game): who runs a command.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    public boolean m_6761_(int level) {
        return player.m_20310_(level);
    }

    /** Answers the source only. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        // The flag is ignored here; in the game a true flag also relays the message to operators.
        player.m_213846_(message.get());
    }

    public Entity m_81373_() {
        return player;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException(() -> "A player is required to run this command here");
        return player;
    }

    public ServerPlayer m_230896_() {
        return player;
    }

    public MinecraftServer m_81377_() {
        return player.f_8924_;
    }
}
