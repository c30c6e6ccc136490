/*
 * Gives ClientWarmup two JEI callbacks once JEI's runtime exists: one returns all item-stack
 * ingredients, the other computes the current filtered list. Both are withdrawn with nulls when
 * the runtime goes away.
 */
package dev.valrenia;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.resources.ResourceLocation;

@JeiPlugin
public final class JeiWarmupPlugin implements IModPlugin {
    @Override
    public ResourceLocation getPluginUid() {
        return new ResourceLocation(ValreNia.ID, "warmup");
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime runtime) {
        ClientWarmup.setJei(() -> runtime.getIngredientManager().getAllIngredients(VanillaTypes.ITEM_STACK),
            () -> runtime.getIngredientFilter().getFilteredIngredients(VanillaTypes.ITEM_STACK));
    }

    @Override
    public void onRuntimeUnavailable() {
        ClientWarmup.setJei(null, null);
    }
}
