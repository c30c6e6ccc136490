// Stands in for Minecraft's connection to a server: the feature flags it enables.
package net.minecraft.client.multiplayer;

import java.util.Set;

public class ClientPacketListener {
    public Set<String> m_247016_() { return Set.of("vanilla"); }
}
