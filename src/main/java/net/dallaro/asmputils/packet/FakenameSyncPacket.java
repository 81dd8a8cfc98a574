/*
 * Carries one player's fakename state to clients. The packet holds a player id, a presence flag,
 * and the name text only when the flag is set. On receipt the client looks the player up in its
 * current level and sets or clears the fakename capability. The name tag mixin reads that
 * capability on its next render. Encoder and decoder must keep the order: id, boolean, optional
 * string.
 */
package net.dallaro.asmputils.packet;

import java.util.UUID;
import java.util.function.Supplier;

import net.dallaro.asmputils.data.PlayerFakenameCapability;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public class FakenameSyncPacket {
    private final UUID playerUUID;
    private final String fakename;
    private final boolean hasFakename;

    public FakenameSyncPacket(UUID playerUUID, String fakename, boolean hasFakename) {
        this.playerUUID = playerUUID;
        this.fakename = fakename;
        this.hasFakename = hasFakename;
    }

    public FakenameSyncPacket(FriendlyByteBuf buf) {
        this.playerUUID = buf.m_130259_();
        this.hasFakename = buf.readBoolean();
        // When the flag is false no string is on the wire, so the field becomes "" instead of
        // reading past the packet.
        this.fakename = hasFakename ? buf.m_130277_() : "";
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130077_(playerUUID);
        buf.writeBoolean(hasFakename);
        if (hasFakename) {
            // The string is written only when hasFakename is true, which keeps the layout the
            // decoder expects.
            buf.m_130070_(fakename);
        }
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        // enqueueWork defers the update to the main thread. If mc.f_91073_ is null, or the id
        // matches no player there, the update is dropped with no retry.
        ctx.enqueueWork(() -> {
            // Client side
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ != null) {
                Player player = mc.f_91073_.m_46003_(playerUUID);

                if (player != null) {
                    player.getCapability(PlayerFakenameCapability.PLAYER_FAKENAME).ifPresent(cap -> {
                        if (hasFakename) {
                            cap.setFakename(fakename);
                        } else {
                            cap.clearFakename();
                        }
                        System.out.println("Client: Synced fakename for " + player.m_7755_().getString() + ": " + (hasFakename ? fakename : "cleared"));
                    });
                }
            }
        });
        // Returns true even when the player is not found later, because the lookup only happens
        // inside the queued work.
        return true;
    }
}
