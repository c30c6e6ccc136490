/*
 * Registers a resource reload listener on the mod event bus, for the client only. The listener's
 * sole effect is to ask ClientWarmup for a new run after each resource reload.
 */
package dev.valrenia;

import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ValreNia.ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientResources {
    @SubscribeEvent
    public static void register(RegisterClientReloadListenersEvent event) {
        event.registerReloadListener(new SimplePreparableReloadListener<>() {
            @Override protected Boolean m_5944_(ResourceManager manager, ProfilerFiller profiler) { return true; }
            // The Boolean passed in from m_5944_ is ignored. request() only sets a flag, so the
            // real work happens later, spread over client ticks.
            @Override protected void m_5787_(Boolean ready, ResourceManager manager, ProfilerFiller profiler) {
                ClientWarmup.request();
            }
        });
    }
}
