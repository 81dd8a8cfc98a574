/*
 * Mod entry point; constructing it registers the network channel's messages.
 */
package net.dallaro.asmputils;

import net.dallaro.asmputils.packet.ModPackets;
import net.minecraftforge.fml.common.Mod;

@Mod("asmputils")
public class AsmpUtils {
    public AsmpUtils() {
        ModPackets.register();
    }
}
