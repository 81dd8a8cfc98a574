// Stand-in for Minecraft 1.20.1 (not the game): the colours and formats the mod applies.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY, DARK_PURPLE, GRAY, GREEN, RED, YELLOW, WHITE, BOLD
}
