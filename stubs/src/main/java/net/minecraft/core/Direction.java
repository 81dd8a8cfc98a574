// Stand-in for Minecraft 1.20.1 (not the game): a side, as capability lookups take it.
package net.minecraft.core;

public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST
}
