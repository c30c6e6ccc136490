// Stands in for Forge's event that collects client reload listeners (here: listeners that prepare a Boolean).
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;

public class RegisterClientReloadListenersEvent {
    public final List<SimplePreparableReloadListener<Boolean>> listeners = new ArrayList<>();

    public void registerReloadListener(SimplePreparableReloadListener<Boolean> listener) { listeners.add(listener); }
}
