/*
 * Holds the in-memory set of vanished player UUIDs, the rule for who may see whom, the status
 * texts, and a lookup of online vanished players. VanishHandler writes to the set and reads it
 * through isVanished.
 */
package net.dallaro.asmputils.util;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class VanishUtil {

    /**
     * A plain HashSet with no synchronization; entries for players who go offline stay until
     * removed through VanishHandler.updateVanishedStatus.
     */
    public static final Set<UUID> VANISHED_PLAYERS = new HashSet<>();
    public static final Component VANISHMOD_PREFIX = Component.m_237113_("[Vanish] ")
            .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD);

    public static boolean isVanished(ServerPlayer player) {
        return VANISHED_PLAYERS.contains(player.m_20148_());
    }

    /**
     * A non-vanished target is visible to everyone; a vanished target is visible only if
     * viewer.m_20310_(2) is true. The viewer's own vanish state does not affect the result.
     */
    public static boolean playerAllowedToSeeOther(ServerPlayer viewer, ServerPlayer target, boolean viewerVanished, boolean targetVanished) {
        if (!targetVanished) return true;
        return viewer.m_20310_(2);
    }

    /**
     * Red bold warning while vanished, plain green text otherwise.
     */
    public static Component getVanishedStatusText(ServerPlayer player, boolean vanished) {
        if (vanished) {
            return Component.m_237113_("⚠ MODO VANISH ATIVADO ⚠")
                    .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD);
        }

        return Component.m_237113_("✓ Modo Vanish Desativado")
                .m_130940_(ChatFormatting.GREEN);
    }
    /**
     * A UUID with no online player makes m_11259_ return null, and that entry is dropped. The list
     * order follows the HashSet and is not fixed.
     */
    public static List<ServerPlayer> getVanishedPlayers(MinecraftServer server) {
        return VANISHED_PLAYERS.stream()
                .map(uuid -> server.m_6846_().m_11259_(uuid))
                .filter(player -> player != null)
                .collect(Collectors.toList());
    }
}
