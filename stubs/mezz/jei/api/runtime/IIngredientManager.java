// Stands in for JEI's ingredient manager, asked here only for item stacks.
package mezz.jei.api.runtime;

import java.util.Collection;
import mezz.jei.api.ingredients.IIngredientType;
import net.minecraft.world.item.ItemStack;

public interface IIngredientManager {
    Collection<ItemStack> getAllIngredients(IIngredientType<ItemStack> type);
}
