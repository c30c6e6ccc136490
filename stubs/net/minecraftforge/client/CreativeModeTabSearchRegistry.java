// Stands in for Forge's registry of creative search keys: one name and one tag key for the search tab.
package net.minecraftforge.client;

import java.util.Map;
import net.minecraft.client.searchtree.SearchRegistry;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;

public final class CreativeModeTabSearchRegistry {
    private static final Map<CreativeModeTab, SearchRegistry.Key<ItemStack>> NAME = Map.of(CreativeModeTabs.m_258007_(), new SearchRegistry.Key<>());
    private static final Map<CreativeModeTab, SearchRegistry.Key<ItemStack>> TAG = Map.of(CreativeModeTabs.m_258007_(), new SearchRegistry.Key<>());

    public static Map<CreativeModeTab, SearchRegistry.Key<ItemStack>> getNameSearchKeys() { return NAME; }

    public static Map<CreativeModeTab, SearchRegistry.Key<ItemStack>> getTagSearchKeys() { return TAG; }
}
