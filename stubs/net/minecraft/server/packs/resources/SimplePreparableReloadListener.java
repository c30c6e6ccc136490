// Stands in for Minecraft's reload listener: prepares, then applies what was prepared.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> {
    protected abstract T m_5944_(ResourceManager manager, ProfilerFiller profiler);

    protected abstract void m_5787_(T prepared, ResourceManager manager, ProfilerFiller profiler);

    public void reload() { m_5787_(m_5944_(null, null), null, null); }
}
