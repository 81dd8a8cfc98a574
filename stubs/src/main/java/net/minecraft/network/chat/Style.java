// Stand-in for Minecraft 1.20.1 (not the game): a component's font and formats.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

public record Style(ResourceLocation font, List<ChatFormatting> formats) {
    public static final Style f_131099_ = new Style(null, List.of());

    public Style m_131150_(ResourceLocation font) {
        return new Style(font, formats);
    }

    Style with(ChatFormatting format) {
        List<ChatFormatting> merged = new ArrayList<>(formats);
        merged.add(format);
        return new Style(font, merged);
    }

    /** The other style's font and formats win over this one's. */
    Style merge(Style other) {
        Style merged = new Style(other.font != null ? other.font : font, formats);
        for (ChatFormatting format : other.formats) merged = merged.with(format);
        return merged;
    }
}
