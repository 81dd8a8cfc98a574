// Stand-in for Minecraft 1.20.1 with Forge 47 (not the game): a player, on the server or as a client's copy.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    public Player(Level level, String name, UUID uuid, int id) {
        super(level, name, uuid, id);
    }

    /** The stand-in has no name-format event, so the display name is always the name and nothing is cached. */
    public void refreshDisplayName() {
    }
}
