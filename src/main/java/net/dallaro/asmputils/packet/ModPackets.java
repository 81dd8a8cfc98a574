/*
 * Builds one SimpleChannel named asmputils:main and registers five message types on it. The static
 * send helpers then all go through that channel. register must run before any send, because
 * INSTANCE is null until then; the AsmpUtils constructor calls it.
 */
package net.dallaro.asmputils.packet;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModPackets {
    private static final String PROTOCOL_VERSION = "1";
    private static SimpleChannel INSTANCE;

    public static void register() {
        // Both sides accept a peer only if it reports exactly "1". A side without this channel, or
        // with another version, fails the check.
        INSTANCE = NetworkRegistry.newSimpleChannel(new ResourceLocation("asmputils", "main"),
                () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

        // Ids follow registration order, 0 to 4, and identify a message on the wire. Both sides
        // must register in the same order; inserting a message shifts the ids of those after it.
        int id = 0;
        // This message uses static encode and decode methods. The others decode through a
        // constructor that takes the buffer.
        INSTANCE.registerMessage(id++, OpenFlagScreenPacket.class, OpenFlagScreenPacket::encode, OpenFlagScreenPacket::decode, OpenFlagScreenPacket::handle);
        INSTANCE.registerMessage(id++, FlagSyncPacket.class, FlagSyncPacket::toBytes, FlagSyncPacket::new, FlagSyncPacket::handle);
        INSTANCE.registerMessage(id++, FakenameSyncPacket.class, FakenameSyncPacket::toBytes, FakenameSyncPacket::new, FakenameSyncPacket::handle);
        INSTANCE.registerMessage(id++, TimerSyncPacket.class, TimerSyncPacket::toBytes, TimerSyncPacket::new, TimerSyncPacket::handle);
        INSTANCE.registerMessage(id++, FlagSelectPacket.class, FlagSelectPacket::toBytes, FlagSelectPacket::new, FlagSelectPacket::handle);
    }

    public static <MSG> void sendToServer(MSG message) {
        INSTANCE.sendToServer(message);
    }

    /**
     * Goes to that one player's client only.
     */
    public static <MSG> void sendToPlayer(ServerPlayer player, MSG message) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    /**
     * Goes to every connected client.
     */
    public static <MSG> void sendToAllPlayers(MSG message) {
        INSTANCE.send(PacketDistributor.ALL.noArg(), message);
    }
}
