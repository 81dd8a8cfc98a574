/*
 * Defines the mod's key mapping, held on the single INSTANCE; the private constructor means no
 * other instance can be made.
 */
package net.dallaro.asmputils.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

/**
 * Holds all the key bindings the mod has.
 */
@SuppressWarnings("deprecation")
public class Keybindings {

    public static final Keybindings INSTANCE = new Keybindings();

    private static final String CATEGORY = "key.categories.asmputils";

    private Keybindings() {}

    /**
     * CATEGORY is a compile-time constant, so it is already set here even though INSTANCE is built
     * first. The key defaults to I, read as a keyboard keysym.
     */
    public final KeyMapping openFlagScreenKey = new KeyMapping("key.asmputils.openFlagScreen",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_I, CATEGORY);


}
