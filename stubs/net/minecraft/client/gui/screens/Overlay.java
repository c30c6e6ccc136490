// Stands in for Minecraft's loading overlay.
package net.minecraft.client.gui.screens;

public class Overlay {
}
