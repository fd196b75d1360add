// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.server;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {
    }

    /** Fills the vanilla registries: blocks, their items, block entity types. */
    public static synchronized void bootStrap() {
        if (done) return;
        done = Blocks.AIR != null && Items.AIR != null && BlockEntityType.CHEST != null;
    }
}
