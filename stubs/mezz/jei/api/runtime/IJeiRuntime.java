// Stands in for JEI's runtime.
package mezz.jei.api.runtime;

public interface IJeiRuntime {
    IIngredientManager getIngredientManager();

    IIngredientFilter getIngredientFilter();
}
