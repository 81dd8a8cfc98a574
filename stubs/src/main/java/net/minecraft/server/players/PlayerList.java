// Stand-in for Minecraft 1.20.1 (not the game): the online players.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** overlay: the action bar instead of the chat. */
    public void m_240416_(Component message, boolean overlay) {
        for (ServerPlayer player : players) {
            if (overlay) player.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(message));
            else player.m_213846_(message);
        }
    }

    public void broadcastAll(Packet packet) {
        for (ServerPlayer player : players) player.f_8906_.m_9829_(packet);
    }

    public int m_11309_() {
        return players.size();
    }

    public List<ServerPlayer> m_11314_() {
        return players;
    }

    public ServerPlayer m_11255_(String name) {
        // Names must match case exactly here, unlike the game, which compares them ignoring case.
        for (ServerPlayer player : players) {
            if (player.m_7755_().getString().equals(name)) return player;
        }
        return null;
    }

    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.m_20148_().equals(uuid)) return player;
        }
        return null;
    }
}
