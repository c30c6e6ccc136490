// Stands in for Minecraft's client world: its registries are the stacks its creative tabs offer.
package net.minecraft.client.multiplayer;

import java.util.List;
import net.minecraft.world.item.ItemStack;

public class ClientLevel {
    private final List<ItemStack> offered;

    public ClientLevel(List<ItemStack> offered) { this.offered = offered; }

    public List<ItemStack> m_9598_() { return offered; }
}
