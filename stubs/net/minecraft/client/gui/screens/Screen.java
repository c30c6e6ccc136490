// Stands in for an open Minecraft screen.
package net.minecraft.client.gui.screens;

public class Screen {
}
