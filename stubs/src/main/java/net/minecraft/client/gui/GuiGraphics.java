// Stand-in for Minecraft 1.20.1 (not the game): prints each string, texture and fill drawn on the screen.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import standin.Game;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() {
        return pose;
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        return m_280614_(font, Component.m_237113_(text), x, y, color, shadow);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return font.m_272191_(text.m_7532_(), x, y, color, shadow, pose.m_85850_().m_252922_(), null, Font.DisplayMode.NORMAL, 0, 0xF000F0);
    }

    /**
     * Prints instead of drawing and ignores the texture coordinates, unlike the game, which draws
     * that part of the texture.
     */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        boolean present = Game.current().hasAsset(texture);
        Game.current().print("client [texture]: " + texture + " " + x + "," + y + " " + width + "x" + height + (present ? "" : " missing"));
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        Game.current().print(String.format("client [fill]: %d,%d %d,%d #%08X", x1, y1, x2, y2, color));
    }
}
