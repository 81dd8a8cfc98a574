// Stand-in for Minecraft 1.20.1 (not the game): a literal text, its style and its siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.util.FormattedCharSequence;

public class MutableComponent implements Component {
    private final String text;
    private Style style = Style.f_131099_;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        // Formats pile up in a list here; in the game a colour replaces the previous colour and a
        // repeated format changes nothing.
        style = style.with(format);
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        for (ChatFormatting format : formats) m_130940_(format);
        return this;
    }

    public MutableComponent m_130948_(Style other) {
        style = style.merge(other);
        return this;
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public FormattedCharSequence m_7532_() {
        // Flattens to one string and the distinct fonts in order; the game's sequence keeps each
        // character's own style.
        Set<String> fonts = new LinkedHashSet<>();
        collectFonts(fonts);
        return new FormattedCharSequence(getString(), List.copyOf(fonts));
    }

    private void collectFonts(Set<String> fonts) {
        if (style.font() != null) fonts.add(style.font().toString());
        for (Component sibling : siblings) ((MutableComponent) sibling).collectFonts(fonts);
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text);
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && text.equals(c.text) && style.equals(c.style) && siblings.equals(c.siblings);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }
}
