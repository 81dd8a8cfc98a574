// Stand-in for Minecraft 1.20.1 (not the game): the text to draw and the fonts its parts name.
package net.minecraft.util;

import java.util.List;

public record FormattedCharSequence(String text, List<String> fonts) {
}
