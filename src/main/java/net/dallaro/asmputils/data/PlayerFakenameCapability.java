/*
 * Holds one player's fake name as a string, where the empty string means no fake name is set.
 * Provider owns a single instance and hands it out through a LazyOptional only when asked for
 * PLAYER_FAKENAME. Its NBT save and load pass straight through to that instance, which stores the
 * name under the "fakename" key.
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

public class PlayerFakenameCapability implements INBTSerializable<CompoundTag> {
    
    /**
     * Forge fills this handle from the type token; Provider.getCapability compares requests
     * against it by identity.
     */
    public static final Capability<PlayerFakenameCapability> PLAYER_FAKENAME = 
        CapabilityManager.get(new CapabilityToken<>() {});
    
    private String fakename = "";
    
    public String getFakename() {
        return fakename;
    }
    
    public void setFakename(String fakename) {
        // Null is turned into the empty string, so hasFakename and serializeNBT never meet a null
        // value.
        this.fakename = fakename != null ? fakename : "";
    }
    
    public boolean hasFakename() {
        return !fakename.isEmpty();
    }
    
    public void clearFakename() {
        this.fakename = "";
    }
    
    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("fakename", fakename);
        return tag;
    }
    
    @Override
    public void deserializeNBT(CompoundTag tag) {
        // Assigns the stored string directly rather than going through setFakename, so the
        // null-to-empty mapping there is not applied here.
        this.fakename = tag.m_128461_("fakename");
    }
    
    /**
     * Provider para attachear la capability a jugadores
     */
    public static class Provider implements ICapabilityProvider, INBTSerializable<CompoundTag> {
        private final PlayerFakenameCapability capability = new PlayerFakenameCapability();
        /**
         * The supplier returns the same field every time, so all callers of one provider share one
         * capability object.
         */
        private final LazyOptional<PlayerFakenameCapability> optional = LazyOptional.of(() -> capability);
        
        @NotNull
        @Override
        public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
            // Any other capability gets an empty optional, whatever the side argument is.
            if (cap == PLAYER_FAKENAME) {
                return optional.cast();
            }
            return LazyOptional.empty();
        }
        
        @Override
        public CompoundTag serializeNBT() {
            return capability.serializeNBT();
        }
        
        @Override
        public void deserializeNBT(CompoundTag tag) {
            capability.deserializeNBT(tag);
        }
        
        public void invalidate() {
            // Invalidating the optional makes handles already given out report no value, so code
            // holding them must not keep using the old instance.
            optional.invalidate();
        }
    }
}
