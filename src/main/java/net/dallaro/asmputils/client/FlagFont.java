/*
 * Names a single font resource: namespace asmputils, path flags.
 */
package net.dallaro.asmputils.client;

import net.minecraft.resources.ResourceLocation;

public class FlagFont {
    public static final ResourceLocation FLAGS_FONT = new ResourceLocation("asmputils", "flags");
}
