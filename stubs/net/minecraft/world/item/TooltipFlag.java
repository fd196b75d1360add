// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
