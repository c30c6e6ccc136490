// Stands in for Minecraft's player: no operator rights, and messages are printed.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;

public class LocalPlayer {
    public boolean m_36337_() { return false; }

    public void m_5661_(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.text());
    }
}
