/*
 * Builds the styled name shown for a player: a flag glyph drawn in the flags font, a dot
 * separator, then the player's fakename, or the name from m_7755_ when there is none. The
 * colorName switch selects gray and yellow instead of plain white. getPlayerChatName reuses the
 * colored form and adds a gray " » " for chat lines.
 */
package net.dallaro.asmputils.util;

import net.dallaro.asmputils.client.FlagFont;
import net.dallaro.asmputils.data.PlayerFakenameCapability;
import net.dallaro.asmputils.data.PlayerFlagData;
import net.dallaro.asmputils.data.PlayerFlagProvider;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.player.Player;

public class PlayerHelper {
    public static Component getPlayerName(Player player) {
        return getPlayerName(player, false);
    }

    public static Component getPlayerName(Player player, boolean colorName) {
        // The fallback covers a missing capability, and the check below covers a capability whose
        // fakename is empty, so the shown name is never blank unless m_7755_ itself is.
        String fakename = player.getCapability(PlayerFakenameCapability.PLAYER_FAKENAME)
                .map(cap -> cap.getFakename())
                .orElse(player.m_7755_().getString());
        if (fakename.isEmpty()) {
            fakename = player.m_7755_().getString();
        }

        // Without the flag capability the player's own name is looked up as a flag; it only yields
        // a glyph if it happens to be a map key, otherwise the flag text is empty and the result
        // starts with the dot.
        String flag = player.getCapability(PlayerFlagProvider.PLAYER_FLAG)
                .map(PlayerFlagData::getSelectedFlag)
                .orElse(player.m_7755_().getString());
        // Create flag component with flags font style
        Component flagComponent = Component.m_237113_(FlagCharacters.getFlagString(flag))
                .m_130948_(Style.f_131099_.m_131150_(FlagFont.FLAGS_FONT))
                .m_130940_(ChatFormatting.WHITE);

        // Create the dot separator component
        Component dotComponent = Component.m_237113_(" · ")
                .m_130940_(colorName ? ChatFormatting.GRAY : ChatFormatting.WHITE);

        // Create the name component
        Component nameComponent = Component.m_237113_(fakename)
                .m_130940_(colorName ? ChatFormatting.YELLOW : ChatFormatting.WHITE);

        // Combine them into a single component
        MutableComponent result = Component.m_237113_("");
        // The root text is empty and unstyled, so the three parts sit side by side and each keeps
        // its own font and color.
        result.m_7220_(flagComponent)
                .m_7220_(dotComponent)
                .m_7220_(nameComponent);

        return result;
    }

    public static Component getPlayerChatName(Player player) {
        // m_6881_ gives a MutableComponent so the separator can be appended; the name is built
        // with colorName true.
        MutableComponent name = getPlayerName(player, true).m_6881_();
        MutableComponent separator = Component.m_237113_(" » ").m_130940_(ChatFormatting.GRAY);
        name.m_7220_(separator);

        return name;
    }
}
