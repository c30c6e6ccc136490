// Stands in for Minecraft's creative tabs: the search tab, filled from what the world offers.
package net.minecraft.world.item;

import java.util.List;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.searchtree.SearchTree;
import net.minecraftforge.client.CreativeModeTabSearchRegistry;

public final class CreativeModeTabs {
    private static final CreativeModeTab SEARCH = new CreativeModeTab();

    public static CreativeModeTab m_258007_() { return SEARCH; }

    /**
     * Features and the operator flag are ignored here; the search tab just copies the offered
     * stacks.
     */
    public static void m_269226_(Set<String> features, boolean operatorItems, List<ItemStack> offered) {
        SEARCH.displayItems.clear();
        SEARCH.displayItems.addAll(offered);
        SearchTree<ItemStack> tree = text -> SEARCH.displayItems.stream().filter(stack -> stack.item().id().contains(text)).toList();
        Minecraft.m_91087_().searchTrees.put(CreativeModeTabSearchRegistry.getNameSearchKeys().get(SEARCH), tree);
        Minecraft.m_91087_().searchTrees.put(CreativeModeTabSearchRegistry.getTagSearchKeys().get(SEARCH), tree);
    }
}
