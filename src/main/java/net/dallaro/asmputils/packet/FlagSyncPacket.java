/*
 * Mirrors one player's selected flag onto clients. The server sends a player id and a flag name,
 * and each client writes the name into that player's flag capability. The name tag mixin reads
 * this capability on render, so an empty name here turns the flag tag off for that player. Fields
 * are written and read in the same order: id, then string.
 */
package net.dallaro.asmputils.packet;

import java.util.UUID;
import java.util.function.Supplier;

import net.dallaro.asmputils.data.PlayerFlagProvider;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public class FlagSyncPacket {
    private final UUID playerUUID;
    private final String flagName;

    public FlagSyncPacket(UUID playerUUID, String flagName) {
        this.playerUUID = playerUUID;
        this.flagName = flagName;
    }

    public FlagSyncPacket(FriendlyByteBuf buf) {
        this.playerUUID = buf.m_130259_();
        this.flagName = buf.m_130277_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130077_(playerUUID);
        buf.m_130070_(flagName);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            // Client side - update name tag for any player
            Minecraft mc = Minecraft.m_91087_();
            // If mc.f_91073_ is null, or the player is not found in it, the update is dropped.
            // Only a later sync would bring the client up to date.
            if (mc.f_91073_ != null) {
                Player player = mc.f_91073_.m_46003_(playerUUID);
                if (player != null) {
                    player.getCapability(PlayerFlagProvider.PLAYER_FLAG).ifPresent(flagData -> {
                        // The name is stored as sent; renderCustomNameTag later passes it to
                        // FlagCharacters.getFlagString.
                        flagData.setSelectedFlag(flagName);
                        System.out.println("Client: Synced flag for " + player.m_7755_().getString() + ": " + flagName);

                        // Force update name tag
                        player.refreshDisplayName();
                    });
                }
            }
        });
        ctx.setPacketHandled(true);
    }
}
