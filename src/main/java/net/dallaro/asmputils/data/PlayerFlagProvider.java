/*
 * Gives each player one PlayerFlagData and stores it in their saved data. getCapability hands out
 * that object only when asked for PLAYER_FLAG. serializeNBT and deserializeNBT pass a CompoundTag
 * through the data object's own save and load methods.
 */
package net.dallaro.asmputils.data;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Attaches a player's selected flag and saves it with the player.
 */
public class PlayerFlagProvider implements ICapabilityProvider, INBTSerializable<CompoundTag> {

    /**
     * getCapability compares against this field by identity, so callers must ask with this same
     * static instance.
     */
    public static final Capability<PlayerFlagData> PLAYER_FLAG =
        CapabilityManager.get(new CapabilityToken<>() {});

    private final PlayerFlagData flagData = new PlayerFlagData();
    /**
     * The supplier returns the field itself, so every holder of the capability and the NBT methods
     * share one object.
     */
    private final LazyOptional<PlayerFlagData> optional = LazyOptional.of(() -> flagData);

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The side is ignored.
        if (cap == PLAYER_FLAG) {
            return optional.cast();
        }
        // Any other capability gives empty.
        return LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag nbt = new CompoundTag();
        // A fresh tag is built on each call, so no earlier output is changed.
        flagData.saveNBTData(nbt);
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        // Loads into the existing object rather than replacing it, so LazyOptionals already handed
        // out still see the loaded flag.
        flagData.loadNBTData(nbt);
    }
}
