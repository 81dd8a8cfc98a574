// Stand-in for Minecraft 1.20.1 (not the game): where a widget puts what the narrator reads.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
    void add(Component text);
}
