// Stands in for Minecraft's search tree: the entries that match a text.
package net.minecraft.client.searchtree;

import java.util.List;

public interface SearchTree<T> {
    List<T> m_6293_(String text);
}
