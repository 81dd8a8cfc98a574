/*
 * Client-only Forge-bus handlers. At the end of each client tick it checks the flag-screen key and
 * hands any press to ClientPacketHandler. After GUI overlays render, it draws the shared
 * ClientTimerData timer at the top centre at 1.5x size, unless the timer is stopped.
 */
package net.dallaro.asmputils.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.dallaro.asmputils.client.Keybindings;
import net.dallaro.asmputils.data.ClientTimerData;
import net.dallaro.asmputils.data.TimerData;
import net.dallaro.asmputils.packet.ClientPacketHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "asmputils", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientEvents {
    
    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent event) {
        // The tick event fires for both START and END, so filtering on END handles the key once
        // per tick.
        if(event.phase == TickEvent.Phase.END) {
            if(Keybindings.INSTANCE.openFlagScreenKey.m_90859_()) {
                ClientPacketHandler.handleOpenFlagScreen();
            }
        }
    }
    
    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        TimerData timer = ClientTimerData.getInstance();
        
        // Solo renderizar si el timer está corriendo o pausado
        if (timer.isStopped()) {
            // Only a stopped timer is hidden; running and paused timers are both drawn.
            return;
        }
        
        Minecraft mc = Minecraft.m_91087_();
        GuiGraphics guiGraphics = event.getGuiGraphics();
        Font font = mc.f_91062_;
        
        // Timer display (centered, scaled text)
        String timeText = timer.getFormattedTime();
        int screenWidth = mc.m_91268_().m_85445_();
        int textWidth = font.m_92895_(timeText);
        // Centres the unscaled text across the screen width.
        int x = (screenWidth - textWidth) / 2;
        int y = 10; // Parte superior de la pantalla
        
        PoseStack poseStack = guiGraphics.m_280168_();
        // Push and the pop below keep the scale to this draw only; without the pop, later GUI
        // rendering would inherit the 1.5x scale.
        poseStack.m_85836_();
        
        // Escalar el texto para hacerlo más grande
        float scale = 1.5f;
        // Because drawing happens in scaled space, the centre is divided by scale. For example,
        // with screen 400 and text 30: x=185, and (185+15)/1.5 = 133, minus 15 gives 118. That
        // draws from 177 to 222, with its centre near 200.
        poseStack.m_85841_(scale, scale, 1.0f);
        
        // Ajustar coordenadas por el escalado
        int scaledX = (int)((x + textWidth / 2) / scale) - textWidth / 2;
        // A y of 10 becomes 6 in scaled space, which lands at 9 pixels on screen.
        int scaledY = (int)(y / scale);
        
        // Color: rojo si está corriendo, verde si está pausado
        int textColor = timer.isPaused() ? 0xFF55FF55 : 0xFFFF5555;
        
        // Renderizar texto con sombra
        guiGraphics.m_280056_(font, timeText, scaledX, scaledY, textColor, true);
        
        poseStack.m_85849_();
    }
}
