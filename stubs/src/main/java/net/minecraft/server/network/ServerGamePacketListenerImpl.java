// Stand-in for Minecraft 1.20.1 (not the game): the server's side of a player's connection; prints what reaches the player.
package net.minecraft.server.network;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerPlayer;
import standin.Game;

public class ServerGamePacketListenerImpl {
    public final Connection f_9742_;
    public ServerPlayer player;
    private final Set<UUID> tabList = new HashSet<>();
    private boolean disconnected;

    public ServerGamePacketListenerImpl(Connection connection) {
        this.f_9742_ = connection;
    }

    /**
     * Only marks the player as gone; the game also sends a disconnect packet and closes the
     * connection.
     */
    public void disconnect() {
        disconnected = true;
    }

    /** Prints a line that reached this player, unless the player has left. */
    public void show(String line) {
        if (!disconnected) Game.current().print(player.m_7755_().getString() + line);
    }

    /**
     * Sends nothing over the connection and only prints what the player would see, unlike the
     * game, which writes the packet to the player's channel.
     */
    public void m_9829_(Packet packet) {
        if (packet instanceof ClientboundSetActionBarTextPacket text) {
            show(" [action bar]: " + text.text().getString());
        } else if (packet instanceof ClientboundPlayerInfoUpdatePacket info) {
            for (ServerPlayer other : info.players()) {
                // A new display name for an entry that is not in this player's tab list changes nothing.
                if (info.adds()) tabList.add(other.m_20148_());
                else if (!tabList.contains(other.m_20148_())) continue;
                show(" [tab list]: " + other.m_7755_().getString() + " = " + other.getTabListDisplayName().getString());
            }
        } else {
            Predicate<ServerPlayer> concerns = p -> false;
            if (packet instanceof ClientboundPlayerInfoRemovePacket remove) {
                tabList.removeAll(remove.profileIds());
                concerns = p -> remove.profileIds().contains(p.m_20148_());
            } else if (packet instanceof ClientboundRemoveEntitiesPacket entities) {
                concerns = p -> java.util.Arrays.stream(entities.entityIds).anyMatch(id -> id == p.m_19879_());
            }
            StringBuilder line = new StringBuilder(" [packet]: " + packet.getClass().getSimpleName());
            for (ServerPlayer p : player.f_8924_.m_6846_().m_11314_()) {
                if (concerns.test(p)) line.append(' ').append(p.m_7755_().getString());
            }
            show(line.toString());
        }
    }
}
