// Stands in for Minecraft's search registry: the keys of its search trees.
package net.minecraft.client.searchtree;

public class SearchRegistry {
    public static final class Key<T> {}
}
