/*
 * Holds one player's selected flag name as a string. It is written to and read from NBT under the
 * "SelectedFlag" key, and copyFrom copies the value from another instance into this one.
 */
package net.dallaro.asmputils.data;

import net.minecraft.nbt.CompoundTag;

public class PlayerFlagData {
    private String selectedFlag = "";
    
    public String getSelectedFlag() {
        return selectedFlag;
    }
    
    public void setSelectedFlag(String flag) {
        this.selectedFlag = flag;
    }
    
    public void saveNBTData(CompoundTag nbt) {
        nbt.m_128359_("SelectedFlag", selectedFlag);
    }
    
    public void loadNBTData(CompoundTag nbt) {
        selectedFlag = nbt.m_128461_("SelectedFlag");
    }
    
    public void copyFrom(PlayerFlagData source) {
        this.selectedFlag = source.selectedFlag;
    }
}
