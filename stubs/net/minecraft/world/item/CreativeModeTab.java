// Stands in for Minecraft's creative tab: the items it displays.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CreativeModeTab {
    final List<ItemStack> displayItems = new ArrayList<>();

    public Collection<ItemStack> m_260957_() { return displayItems; }
}
