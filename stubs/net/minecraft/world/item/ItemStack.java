// Stands in for Minecraft's item stack: an item and a count.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

public record ItemStack(Item item, int count) {
    public ItemStack(Item item) { this(item, 1); }

    public boolean m_41619_() { return count <= 0 || item.id().equals("air"); }

    public CompoundTag m_41739_(CompoundTag tag) {
        tag.put("id", item.id());
        tag.put("Count", count);
        return tag;
    }

    public ItemStack m_41777_() { return new ItemStack(item, count); }
}
