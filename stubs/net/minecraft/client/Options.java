// Stands in for Minecraft's client options: only the operator items tab, left off.
package net.minecraft.client;

public class Options {
    private final OptionInstance<Boolean> operatorItemsTab = new OptionInstance<>(false);

    public OptionInstance<Boolean> m_257871_() { return operatorItemsTab; }
}
