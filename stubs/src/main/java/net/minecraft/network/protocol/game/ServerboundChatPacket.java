// Stand-in for Minecraft 1.20.1 (not the game): a chat line sent by a player.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ServerboundChatPacket(String f_133827_) implements Packet {
}
