// Stands in for JEI's ingredient filter, asked here only for item stacks.
package mezz.jei.api.runtime;

import java.util.List;
import mezz.jei.api.ingredients.IIngredientType;
import net.minecraft.world.item.ItemStack;

public interface IIngredientFilter {
    List<ItemStack> getFilteredIngredients(IIngredientType<ItemStack> type);
}
