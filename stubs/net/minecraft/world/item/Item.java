// Stands in for a Minecraft item, known by its id.
package net.minecraft.world.item;

public record Item(String id) {
}
