// Stands in for Minecraft's item renderer: the model a host set for an item, else a plain one.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemRenderer {
    public final Map<Item, BakedModel> models = new HashMap<>();

    public BakedModel m_174264_(ItemStack stack, ClientLevel level, LocalPlayer entity, int seed) {
        return models.getOrDefault(stack.item(), (state, side, random) -> List.of());
    }
}
