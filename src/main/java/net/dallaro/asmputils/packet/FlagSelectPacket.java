/*
 * Sent by a client to pick its flag. The server stores the name in the sender's flag capability
 * and rebroadcasts it to every player as a FlagSyncPacket. It then refreshes the sender's tab list
 * name. The wire format is a single string.
 */
package net.dallaro.asmputils.packet;

import java.util.function.Supplier;

import net.dallaro.asmputils.data.PlayerFlagProvider;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class FlagSelectPacket {
    private final String flagName;

    public FlagSelectPacket(String flagName) {
        this.flagName = flagName;
    }

    public FlagSelectPacket(FriendlyByteBuf buf) {
        this.flagName = buf.m_130277_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130070_(this.flagName);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            // getSender() gives the player who sent the packet, so the flag is set only for that
            // player. A null sender ends the work with no change.
            ServerPlayer player = ctx.getSender();
            if (player != null) {
                player.getCapability(PlayerFlagProvider.PLAYER_FLAG).ifPresent(flagData -> {
                    flagData.setSelectedFlag(this.flagName);

                    // Sync to all players
                    ModPackets.sendToAllPlayers(new FlagSyncPacket(player.m_20148_(), this.flagName));
                });

                // Update tab list name
                player.refreshTabListName();
            }
        });
        ctx.setPacketHandled(true);
    }
}
