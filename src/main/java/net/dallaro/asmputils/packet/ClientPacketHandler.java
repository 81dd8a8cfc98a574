/*
 * Hands a new FlagScreen titled "Select a flag", with "" as its second argument, to m_91152_ on
 * the client instance.
 */
package net.dallaro.asmputils.packet;

import net.dallaro.asmputils.screen.FlagScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class ClientPacketHandler {
    public static void handleOpenFlagScreen() {
        Minecraft.m_91087_().m_91152_(new FlagScreen(Component.m_237113_("Select a flag"), ""));
    }
}
