/*
 * Builds a player's display name as a text component made of a flag string, a " · " dot and a
 * fakename, each given a ChatFormatting color. The fakename falls back to the m_7755_ string when
 * the capability is absent or empty. The country falls back to the m_5446_ string.
 * getPlayerChatName reuses getPlayerName with colorName true and adds a gray " » " separator.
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

public class GetPlayerNameHelper {
    /**
     * With colorName true the dot is GRAY and the fakename YELLOW. With false both are WHITE. The
     * flag is WHITE either way.
     */
    public static Component getPlayerName(final Player player, final boolean colorName){
        //Fetching values
        // Uses the m_7755_ string when the player has no fakename capability.
        String fakename = player.getCapability(PlayerFakenameCapability.PLAYER_FAKENAME).map(PlayerFakenameCapability::getFakename).orElse(player.m_7755_().getString());

        // An empty fakename is replaced by the m_7755_ string.
        if ("".equals(fakename)) {
            fakename = player.m_7755_().getString();
        }

        // Unlike the fakename, an empty selected flag is not replaced and reaches
        // FlagCharacters.getFlagString as is.
        String country = player.getCapability(PlayerFlagProvider.PLAYER_FLAG).map(PlayerFlagData::getSelectedFlag).orElse(player.m_5446_().getString());

        var flag = Component.m_237113_(FlagCharacters.getFlagString(country))
                .m_130948_(Style.f_131099_.m_131150_(FlagFont.FLAGS_FONT))
                .m_130940_(ChatFormatting.WHITE);

        var dot = Component.m_237113_(" · ").m_130940_(colorName?ChatFormatting.GRAY:ChatFormatting.WHITE);
        var fakenameComp = Component.m_237113_(fakename).m_130940_(colorName?ChatFormatting.YELLOW:ChatFormatting.WHITE);

        // The empty literal is the base that the chained m_7220_ calls receive flag, dot and
        // fakename onto, in that order.
        MutableComponent result = Component.m_237113_("");
        result.m_7220_(flag).m_7220_(dot).m_7220_(fakenameComp);
        
        return result;
    }

    public static Component getPlayerChatName(final Player player){
        // The separator goes onto the m_6881_ result of the colored name, giving flag, dot,
        // fakename, then " » ".
        var name = getPlayerName(player, true).m_6881_();

        var separator = Component.m_237113_(" » ").m_130940_(ChatFormatting.GRAY);

        name.m_7220_(separator);

        return name;
    }
}
