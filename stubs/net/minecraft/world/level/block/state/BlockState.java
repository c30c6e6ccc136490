// Stands in for a Minecraft block state.
package net.minecraft.world.level.block.state;

public class BlockState {
}
