// Stand-in for Minecraft 1.20.1 (not the game): draws an entity's name tag; mixins injected at HEAD run first.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import standin.Game;

public class EntityRenderer<T extends Entity> {
    public void m_7649_(T entity, Component displayName, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        if (Game.current().injectHead("net/minecraft/client/renderer/entity/EntityRenderer", "m_7649_",
                entity, displayName, poseStack, buffers, packedLight)) return;
        // One plain white line, without the game's distance check, lift above the head, scaling or
        // backdrop.
        Font font = Minecraft.m_91087_().f_91062_;
        font.m_272191_(displayName.m_7532_(), -font.m_92852_(displayName) / 2F, 0, 0xFFFFFFFF, false,
                poseStack.m_85850_().m_252922_(), buffers, Font.DisplayMode.NORMAL, 0, packedLight);
    }
}
