// Stand-in for Minecraft 1.20.1 with Forge 47 (not the game): a player on the server, with its connection.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import standin.Game;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_;
    public final MinecraftServer f_8924_;

    public ServerPlayer(MinecraftServer server, String name, int permission, ServerGamePacketListenerImpl connection, int id) {
        // The id is always the offline form made from the name, unlike the game, where it comes
        // from the player's game profile.
        super(server.overworld(), name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), id);
        this.f_8924_ = server;
        this.f_8906_ = connection;
        this.permission = permission;
        connection.player = this;
    }

    public int getPermission() {
        return permission;
    }

    public void m_213846_(Component message) {
        f_8906_.show(": " + message.getString());
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** Asks TabListNameFormat; the plain name when no listener sets one. */
    public Component getTabListDisplayName() {
        PlayerEvent.TabListNameFormat event = new PlayerEvent.TabListNameFormat(this);
        Game.current().bus.post(event);
        return event.getDisplayName() != null ? event.getDisplayName() : m_7755_();
    }

    public void refreshTabListName() {
        f_8924_.m_6846_().broadcastAll(new ClientboundPlayerInfoUpdatePacket(List.of(this), false));
    }
}
