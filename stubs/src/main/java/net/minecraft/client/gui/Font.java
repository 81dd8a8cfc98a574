// Stand-in for Minecraft 1.20.1 (not the game): 6 pixels a character; prints each string drawn.
package net.minecraft.client.gui;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import standin.Game;

public class Font {
    public enum DisplayMode {
        NORMAL
    }

    /**
     * Every character counts as 6 pixels here, unlike the game, where the width comes from each
     * glyph's own advance.
     */
    public int m_92895_(String text) {
        return text.length() * 6;
    }

    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    public int m_272191_(FormattedCharSequence text, float x, float y, int color, boolean shadow, Matrix4f pose,
                         MultiBufferSource buffers, DisplayMode mode, int background, int packedLight) {
        StringBuilder line = new StringBuilder(String.format("client [text]: \"%s\" %d,%d #%08X", text.text(), (int) x, (int) y, color));
        for (String font : text.fonts()) line.append(' ').append(font);
        Game.current().print(line.toString());
        return (int) x + m_92895_(text.text());
    }
}
