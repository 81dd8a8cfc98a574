/*
 * Switches a server player in and out of vanish and pushes the resulting visibility to every other
 * online player. The shared state is VanishUtil.VANISHED_PLAYERS in memory, plus a "Vanished" flag
 * in the "PlayerPersisted" NBT subtag. toggleVanish sends a chat message, updates both stores
 * through updateVanishedStatus, then calls sendPacketsOnVanish. loadVanishState rebuilds the set
 * entry from NBT and resends the packets.
 */
package net.dallaro.asmputils.util;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class VanishHandler {

    public static void toggleVanish(ServerPlayer player) {
        // The new state is the opposite of current set membership, so the set must already reflect
        // the player's real state.
        boolean vanishes = !VanishUtil.isVanished(player);

        if (vanishes) {
            player.m_213846_(
                    VanishUtil.VANISHMOD_PREFIX.m_6881_().m_7220_(Component.m_237113_("Modo vanish ativado!").m_130940_(ChatFormatting.GREEN))
            );
        } else {
            player.m_213846_(
                    VanishUtil.VANISHMOD_PREFIX.m_6881_().m_7220_(Component.m_237113_("Modo vanish desativado!").m_130940_(ChatFormatting.RED))
            );
        }

        // Stored before the packets go out, so other players' checks during the loop see the new
        // state.
        updateVanishedStatus(player, vanishes);
        sendPacketsOnVanish(player, player.m_284548_(), vanishes);
    }

    /**
     * For each other player, this updates the changing player's tab entry and entity on the other
     * client. If the other player is also vanished, it does the same for the other player on the
     * changing client.
     */
    public static void sendPacketsOnVanish(ServerPlayer changingPlayer, ServerLevel world, boolean vanishes) {
        List<ServerPlayer> allPlayers = world.m_7654_().m_6846_().m_11314_();
        ServerChunkCache chunkProvider = changingPlayer.m_284548_().m_7726_();

        for (ServerPlayer otherPlayer : allPlayers) {
            // The changing player's own client is skipped; its own view is handled only by the
            // action bar and tab name update after the loop.
            if (otherPlayer.equals(changingPlayer)) continue;

            boolean otherPlayerVanished = VanishUtil.isVanished(otherPlayer);
            // Example: when an op vanishes, a viewer for whom m_20310_(2) is false gets false, so
            // the viewer receives a tab-list removal and an entity removal. A viewer with that
            // level gets true and keeps the entry.
            boolean otherCanSeeChanging = VanishUtil.playerAllowedToSeeOther(otherPlayer, changingPlayer, otherPlayerVanished, vanishes);
            boolean changingCanSeeOther = VanishUtil.playerAllowedToSeeOther(changingPlayer, otherPlayer, vanishes, otherPlayerVanished);

            // Update tab list
            if (otherCanSeeChanging) {
                otherPlayer.f_8906_.m_9829_(ClientboundPlayerInfoUpdatePacket.m_247122_(List.of(changingPlayer)));
            } else {
                otherPlayer.f_8906_.m_9829_(new ClientboundPlayerInfoRemovePacket(List.of(changingPlayer.m_20148_())));
            }

            // Only vanished others need a recheck, because a non-vanished target is always visible
            // to every viewer.
            if (otherPlayerVanished) {
                if (changingCanSeeOther) {
                    changingPlayer.f_8906_.m_9829_(ClientboundPlayerInfoUpdatePacket.m_247122_(List.of(otherPlayer)));
                } else {
                    changingPlayer.f_8906_.m_9829_(new ClientboundPlayerInfoRemovePacket(List.of(otherPlayer.m_20148_())));
                }
            }

            // Update entity visibility
            if (vanishes && !otherCanSeeChanging) {
                otherPlayer.f_8906_.m_9829_(new ClientboundRemoveEntitiesPacket(
                        changingPlayer.m_19879_()
                ));
            } else if (!vanishes && !changingCanSeeOther) {
                changingPlayer.f_8906_.m_9829_(new ClientboundRemoveEntitiesPacket(
                        otherPlayer.m_19879_()
                ));
            }
        }

        // Update chunks and entity tracking
        chunkProvider.m_8443_(changingPlayer);
        chunkProvider.m_8463_(changingPlayer);

        // Sent on every call, including from loadVanishState, so the player sees the current state
        // in the action bar.
        changingPlayer.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(VanishUtil.getVanishedStatusText(changingPlayer, vanishes)));

        // Update tab list display name
        changingPlayer.refreshTabListName();
    }

    public static void updateVanishedStatus(ServerPlayer player, boolean vanished) {
        CompoundTag persistentData = player.getPersistentData();
        // The subtag is written back under the same key below, so the change is stored even if
        // this read returned a tag not yet held by persistentData.
        CompoundTag deathPersistentData = persistentData.m_128469_("PlayerPersisted");
        deathPersistentData.m_128379_("Vanished", vanished);
        persistentData.m_128365_("PlayerPersisted", deathPersistentData);

        if (vanished) {
            VanishUtil.VANISHED_PLAYERS.add(player.m_20148_());
        } else {
            VanishUtil.VANISHED_PLAYERS.remove(player.m_20148_());
        }
    }

    /**
     * Does nothing when the flag is false or absent, so no packets are sent for players who are
     * not vanished.
     */
    public static void loadVanishState(ServerPlayer player) {
        CompoundTag persistentData = player.getPersistentData();
        CompoundTag deathPersistentData = persistentData.m_128469_("PlayerPersisted");

        if (deathPersistentData.m_128471_("Vanished")) {
            VanishUtil.VANISHED_PLAYERS.add(player.m_20148_());
            sendPacketsOnVanish(player, player.m_284548_(), true);
        }
    }
}
