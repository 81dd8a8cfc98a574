// Stand-in for Minecraft 1.20.1 (not the game): a world and the players in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class Level {
    private final boolean clientSide;
    public final List<Player> players = new ArrayList<>();

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean m_5776_() {
        return clientSide;
    }

    public Player m_46003_(UUID uuid) {
        for (Player player : players) {
            if (player.m_20148_().equals(uuid)) return player;
        }
        return null;
    }
}
