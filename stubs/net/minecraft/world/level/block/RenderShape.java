// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL
}
