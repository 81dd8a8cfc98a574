// Stand-in for Forge 47 (not Forge): something saved as a tag.
package net.minecraftforge.common.util;

public interface INBTSerializable<T> {
    T serializeNBT();

    void deserializeNBT(T tag);
}
