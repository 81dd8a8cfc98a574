/*
 * Replaces the vanilla name tag for players who have a fakename or a selected flag. The head
 * injection reads two capabilities from the player. The fakename capability can swap the text that
 * is shown. The flag capability decides between a flag-plus-name tag and a plain name tag.
 * Whenever the code draws its own tag it cancels the vanilla call, so only one tag appears. When
 * neither capability changes anything, the vanilla renderer runs untouched. Both helpers apply the
 * same placement transform to the caller's pose stack, draw, and then undo it.
 */
package net.dallaro.asmputils.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.dallaro.asmputils.client.FlagFont;
import net.dallaro.asmputils.data.PlayerFakenameCapability;
import net.dallaro.asmputils.data.PlayerFlagData;
import net.dallaro.asmputils.data.PlayerFlagProvider;
import net.dallaro.asmputils.util.FlagCharacters;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.LazyOptional;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EntityRenderer.class)
public abstract class EntityRendererMixin<T extends Entity> {

    /**
     * Runs before renderNameTag for every entity, and non-player entities fall straight through to
     * vanilla. Cancelling ci skips the vanilla body, so each branch that draws its own tag cancels
     * first; otherwise two tags would overlap.
     */
    @Inject(method = "renderNameTag", at = @At("HEAD"), cancellable = true)
    protected void onRenderNameTag(T entity, Component displayName, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, CallbackInfo ci) {
        if (entity instanceof Player player) {
            Component finalName = displayName;

            LazyOptional<PlayerFakenameCapability> fakenameCapability = player.getCapability(PlayerFakenameCapability.PLAYER_FAKENAME);
            if (fakenameCapability.isPresent()) {
                // resolve().get() is reached only after isPresent(), so the Optional is never
                // empty here.
                PlayerFakenameCapability fakenameCap = fakenameCapability.resolve().get();
                if (fakenameCap.hasFakename()) {
                    // The new component is built from the fakename string alone, so nothing from
                    // displayName carries over.
                    finalName = Component.m_237113_(fakenameCap.getFakename());
                }
            }

            LazyOptional<PlayerFlagData> flagCapability = player.getCapability(PlayerFlagProvider.PLAYER_FLAG);
            if (flagCapability.isPresent()) {
                PlayerFlagData flagCap = flagCapability.resolve().get();
                String flag = flagCap.getSelectedFlag();

                // Null and empty both mean no flag. For example, a FlagSyncPacket carrying ""
                // sends the player down the fakename-or-vanilla path below.
                if (flag != null && !flag.isEmpty()) {
                    ci.cancel();
                    renderCustomNameTag(player, flag, finalName, poseStack, bufferSource, packedLight);
                    // Returning here stops the fakename branch below from drawing a second tag.
                    return;
                }
            }

            // This is reached only when there is no flag. The code draws its own tag only when a
            // fakename changed the text; if the components are equal, vanilla draws displayName
            // itself.
            if (!finalName.equals(displayName)) {
                ci.cancel();
                renderDefaultNameTag(player, finalName, poseStack, bufferSource, packedLight);
            }
        }
    }

    /**
     * Lays out the flag and the name on one line, centred on the player. With a flag width of 9, a
     * gap of 2 and a name width of 30, the total is 41 and xOffset is -20.5. The name then starts
     * at -20.5 + 9 + 2 = -9.5.
     */
    private void renderCustomNameTag(Player player, String flag, Component playerName, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        Minecraft mc = Minecraft.m_91087_();
        Font font = mc.f_91062_;

        String flagChar = FlagCharacters.getFlagString(flag);
        Component flagComponent = Component.m_237113_(flagChar).m_130948_(Style.f_131099_.m_131150_(FlagFont.FLAGS_FONT));

        // The name gets an explicit minecraft:default font style, while the flag uses
        // FlagFont.FLAGS_FONT. Each width below is measured under its own style.
        Component nameComponent = playerName.m_6881_().m_130948_(Style.f_131099_.m_131150_(new ResourceLocation("minecraft", "default")));

        int flagWidth = font.m_92852_(flagComponent);
        int nameWidth = font.m_92852_(nameComponent);
        int spaceWidth = 2;
        int totalWidth = flagWidth + spaceWidth + nameWidth;

        // Dividing by 2.0f keeps the half width fractional, so odd totals still centre exactly.
        float xOffset = -totalWidth / 2.0f;

        poseStack.m_85836_();
        // Lifts the tag 0.5 above the value from player.m_20206_(). Both helpers use the same
        // lift, so flagged and plain tags sit at one height.
        poseStack.m_85837_(0.0D, player.m_20206_() + 0.5D, 0.0D);
        poseStack.m_252781_(mc.m_91290_().m_253208_());
        float scale = 0.025f;
        // The negative factors mirror the first two axes. At 0.025, a tag 40 font units wide spans
        // 1.0 world units.
        poseStack.m_85841_(-scale, -scale, scale);

        // The matrix is taken after all transforms, and both draw calls below share it.
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        // Render flag emoji
        font.m_272191_(
                flagComponent.m_7532_(),
                xOffset,
                0,
                0xFFFFFFFF,
                false,
                matrix,
                bufferSource,
                Font.DisplayMode.NORMAL,
                0,
                packedLight
        );

        // Render player name
        font.m_272191_(
                nameComponent.m_7532_(),
                xOffset + flagWidth + spaceWidth,
                0,
                0xFFFF55,
                false,
                matrix,
                bufferSource,
                Font.DisplayMode.NORMAL,
                0,
                packedLight
        );

        // Pairs with m_85836_ at the top. The poseStack belongs to the caller, so the two calls
        // must stay balanced.
        poseStack.m_85849_();
    }

    /**
     * Uses the same placement as renderCustomNameTag but draws the name alone. The name is centred
     * on its own width and uses the same colour value as the name in the flagged tag.
     */
    private void renderDefaultNameTag(Player player, Component name, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        Minecraft mc = Minecraft.m_91087_();
        Font font = mc.f_91062_;

        int nameWidth = font.m_92852_(name);
        float xOffset = -nameWidth / 2.0f;

        poseStack.m_85836_();
        poseStack.m_85837_(0.0D, player.m_20206_() + 0.5D, 0.0D);
        poseStack.m_252781_(mc.m_91290_().m_253208_());
        float scale = 0.025f;
        poseStack.m_85841_(-scale, -scale, scale);

        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        font.m_272191_(
                name.m_7532_(),
                xOffset,
                0,
                0xFFFF55,
                false,
                matrix,
                bufferSource,
                Font.DisplayMode.NORMAL,
                0,
                packedLight
        );

        poseStack.m_85849_();
    }
}
