// Stands in for Minecraft's client: the state a host sets, read by the mod each tick.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.searchtree.SearchRegistry;
import net.minecraft.client.searchtree.SearchTree;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public ClientPacketListener connection;
    public Overlay overlay;
    public boolean paused;
    public final ItemRenderer itemRenderer = new ItemRenderer();
    public final Map<SearchRegistry.Key<?>, SearchTree<?>> searchTrees = new HashMap<>();

    public static Minecraft m_91087_() { return INSTANCE; }

    /**
     * Runs the task at once on the caller's thread; the game's client can instead queue a task
     * sent from another thread for its own loop.
     */
    public void execute(Runnable task) { task.run(); }

    public ClientPacketListener m_91403_() { return connection; }

    public Overlay m_91265_() { return overlay; }

    public boolean m_91104_() { return paused; }

    public ItemRenderer m_91291_() { return itemRenderer; }

    @SuppressWarnings("unchecked")
    public <T> SearchTree<T> m_231372_(SearchRegistry.Key<T> key) { return (SearchTree<T>) searchTrees.get(key); }
}
