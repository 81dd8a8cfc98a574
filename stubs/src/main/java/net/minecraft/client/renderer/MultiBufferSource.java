// Stand-in for Minecraft 1.20.1 (not the game): where vertices would go; there is no renderer.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
