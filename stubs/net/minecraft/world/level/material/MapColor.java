// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.world.level.material;

public record MapColor(int col) {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor COLOR_ORANGE = new MapColor(0xD87F33);
}
