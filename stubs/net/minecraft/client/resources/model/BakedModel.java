// Stands in for Minecraft's baked model: its quads, drawn by itself.
package net.minecraft.client.resources.model;

import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public interface BakedModel {
    List<Object> m_213637_(BlockState state, Direction side, RandomSource random);

    default boolean m_7521_() { return false; }

    default List<BakedModel> getRenderPasses(ItemStack stack, boolean fabulous) { return List.of(this); }

    /**
     * Returns nothing here; Forge's version returns the model's render types.
     */
    default void getRenderTypes(ItemStack stack, boolean fabulous) {}
}
