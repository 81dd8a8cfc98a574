/*
 * A payload-free signal to the client. encode writes nothing, and both decoders just build a new
 * instance.
 */
package net.dallaro.asmputils.packet;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class OpenFlagScreenPacket {
    public OpenFlagScreenPacket() {}
    public OpenFlagScreenPacket(FriendlyByteBuf buf) {}
    public static void encode(OpenFlagScreenPacket packet, FriendlyByteBuf buf) {}
    public static OpenFlagScreenPacket decode(FriendlyByteBuf buf) { return new OpenFlagScreenPacket(); }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The method reference to ClientPacketHandler is queued, so the screen change runs on the
        // main thread, not on the network thread.
        ctx.get().enqueueWork(ClientPacketHandler::handleOpenFlagScreen);
        ctx.get().setPacketHandled(true);
    }
}
