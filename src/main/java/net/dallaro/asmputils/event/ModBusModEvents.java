/*
 * Registers the flag-screen key mapping on the client's mod event bus, so the key that
 * ClientEvents checks each tick is known to Forge and shown among the game's controls.
 */
package net.dallaro.asmputils.event;

import net.dallaro.asmputils.client.Keybindings;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "asmputils", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModBusModEvents {
    
    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event){
        event.register(Keybindings.INSTANCE.openFlagScreenKey);
    }
}
