// Stand-in for Minecraft 1.20.1 (not the game): starts and stops the other players' tracking of an entity.
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;
import standin.Game;

public class ServerChunkCache {
    public void m_8443_(Entity entity) {
        Game.current().untrack((ServerPlayer) entity);
    }

    public void m_8463_(Entity entity) {
        Game.current().track((ServerPlayer) entity);
    }
}
