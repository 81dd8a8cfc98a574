// Stand-in for Minecraft 1.20.1 with Forge 47 (not the game): an entity with capabilities and persistent data.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import standin.Game;

public class Entity implements ICapabilityProvider {
    private final Level level;
    private final String name;
    private final UUID uuid;
    private final int id;
    protected int permission;
    private final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();
    private boolean capabilitiesValid = true;
    private CompoundTag persistentData = new CompoundTag();

    public Entity(Level level, String name, UUID uuid, int id) {
        this.level = level;
        this.name = name;
        this.uuid = uuid;
        this.id = id;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(this);
        Game.current().bus.post(event);
        capabilities.putAll(event.getCapabilities());
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!capabilitiesValid) return LazyOptional.empty();
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(cap, side);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }

    public void invalidateCaps() {
        capabilitiesValid = false;
    }

    public void reviveCaps() {
        capabilitiesValid = true;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    /** The saved form: the persistent data under ForgeData, each serializable provider's tag under ForgeCaps. */
    @SuppressWarnings("unchecked")
    public CompoundTag save() {
        CompoundTag saved = new CompoundTag();
        CompoundTag caps = new CompoundTag();
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> s) caps.m_128365_(key.toString(), ((INBTSerializable<CompoundTag>) s).serializeNBT());
        });
        // The live persistent tag goes in, not a copy, so later changes show in the saved tag;
        // Forge saves a copy.
        saved.m_128365_("ForgeData", persistentData);
        saved.m_128365_("ForgeCaps", caps);
        return saved;
    }

    @SuppressWarnings("unchecked")
    public void load(CompoundTag saved) {
        // A missing ForgeData key empties the data here; Forge keeps the current data when the key
        // is absent.
        persistentData = saved.m_128469_("ForgeData");
        CompoundTag caps = saved.m_128469_("ForgeCaps");
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> s) ((INBTSerializable<CompoundTag>) s).deserializeNBT(caps.m_128469_(key.toString()));
        });
    }

    public UUID m_20148_() {
        return uuid;
    }

    public int m_19879_() {
        return id;
    }

    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    public MutableComponent m_5446_() {
        return Component.m_237113_(name);
    }

    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel serverLevel ? serverLevel.m_7654_() : null;
    }

    public Level m_9236_() {
        return level;
    }

    /** A standing player's height. */
    public float m_20206_() {
        // Always 1.8 here; the game's value follows the entity's type and pose.
        return 1.8F;
    }

    public boolean m_20310_(int level) {
        return permission >= level;
    }
}
