// Stand-in for Minecraft 1.20.1 (not the game): there is no renderer, so binding a texture does nothing; GuiGraphics prints each blit.
package com.mojang.blaze3d.systems;

import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    public static void setShaderTexture(int slot, ResourceLocation texture) {
    }
}
