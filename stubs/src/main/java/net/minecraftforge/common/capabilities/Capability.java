// Stand-in for Forge 47 (not Forge): one capability type; CapabilityManager hands out one instance per type.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
    Capability() {
    }
}
