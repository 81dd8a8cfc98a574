// Stand-in for Forge 47 (not Forge): a message channel; each message is encoded to bytes and decoded where it is handled.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import standin.Game;

public class SimpleChannel {
    private record Message<M>(Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
    }

    private final ResourceLocation name;
    private final Map<Integer, Message<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
        messages.put(index, new Message<>(type, encoder, decoder, consumer));
    }

    @Override
    public String toString() {
        return name + " (" + messages.size() + " messages)";
    }

    @SuppressWarnings("unchecked")
    private FriendlyByteBuf encode(Object message) {
        for (Map.Entry<Integer, Message<?>> entry : messages.entrySet()) {
            if (entry.getValue().type() == message.getClass()) {
                FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
                buf.writeInt(entry.getKey());
                ((Message<Object>) entry.getValue()).encoder().accept(message, buf);
                return buf;
            }
        }
        throw new IllegalArgumentException("not registered on " + name + ": " + message.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    private void receive(FriendlyByteBuf buf, ServerPlayer sender) {
        Message<Object> message = (Message<Object>) messages.get(buf.readInt());
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        message.consumer().accept(message.decoder().apply(buf), () -> context);
    }

    public <M> void sendToServer(M message) {
        receive(encode(message), Game.current().clientPlayerOnServer());
    }

    /** Handled on the client for the player who plays there; printed for any other. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer player : target.players()) {
            FriendlyByteBuf buf = encode(message);
            if (Game.current().playsAtClient(player)) receive(buf, null);
            else player.f_8906_.show(" [mod packet]: " + message.getClass().getSimpleName());
        }
    }
}
