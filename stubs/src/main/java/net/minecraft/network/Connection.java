// Stand-in for Minecraft 1.20.1 (not the game): a player's connection over a real netty channel.
package net.minecraft.network;

import io.netty.channel.Channel;

public class Connection {
    private final Channel channel;

    public Connection(Channel channel) {
        this.channel = channel;
    }

    public Channel channel() {
        return channel;
    }
}
