// Stand-in for Minecraft 1.20.1 (not the game): a chat text with siblings.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

import net.minecraft.util.FormattedCharSequence;

public interface Component extends Message {
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    MutableComponent m_6881_();

    FormattedCharSequence m_7532_();
}
