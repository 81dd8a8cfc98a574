// Stand-in for Minecraft 1.20.1 (not the game): tab-list entries, added or with a new display name.
package net.minecraft.network.protocol.game;

import java.util.Collection;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

/** adds: the entries join the receiver's tab list; otherwise only the display names of listed entries change. */
public record ClientboundPlayerInfoUpdatePacket(List<ServerPlayer> players, boolean adds) implements Packet {
    public static ClientboundPlayerInfoUpdatePacket m_247122_(Collection<ServerPlayer> players) {
        return new ClientboundPlayerInfoUpdatePacket(List.copyOf(players), true);
    }
}
