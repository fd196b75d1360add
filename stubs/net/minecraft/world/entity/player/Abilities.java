// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
}
