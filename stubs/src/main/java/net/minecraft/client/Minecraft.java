// Stand-in for Minecraft 1.20.1 (not the game): the client, its world, its player and its open screen.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import standin.Game;

public class Minecraft {
    private static Minecraft instance;

    public final Font f_91062_ = new Font();
    public Level f_91073_;
    public Player f_91074_;
    public Screen screen;
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final EntityRenderer<Player> playerRenderer = new EntityRenderer<>();
    private final Window window = new Window(480, 270);
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    /**
     * Only stores the screen and calls init here; the game's setter also calls removed() on the
     * screen being replaced.
     */
    public void m_91152_(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            Game.current().print("client [screen]: " + screen.getClass().getSimpleName());
            screen.init(this, window.m_85445_(), window.m_85446_());
        }
    }

    public Window m_91268_() {
        return window;
    }

    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }
}
