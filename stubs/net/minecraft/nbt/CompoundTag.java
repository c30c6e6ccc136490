// Stands in for Minecraft's compound tag: named values, equal when their values are.
package net.minecraft.nbt;

import java.util.HashMap;

public class CompoundTag extends HashMap<String, Object> {
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        copy.putAll(this);
        return copy;
    }
}
