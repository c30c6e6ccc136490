// Stands in for an EMI stack that holds an item stack.
package dev.emi.emi.api.stack;

import net.minecraft.world.item.ItemStack;

public class EmiStack {
    private final ItemStack stack;

    public EmiStack(ItemStack stack) { this.stack = stack; }

    public ItemStack getItemStack() { return stack; }
}
