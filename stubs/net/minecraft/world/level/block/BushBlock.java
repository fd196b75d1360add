// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.world.level.block;

/** A plant that stands on the block below it (flowers, short grass). */
public class BushBlock extends Block {
    public BushBlock(Properties properties) {
        super(properties);
    }
}
