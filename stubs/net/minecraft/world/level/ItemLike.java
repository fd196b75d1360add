// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
