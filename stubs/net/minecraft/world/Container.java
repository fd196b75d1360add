// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    /**
     * This default does nothing here; in the game every container must implement setChanged
     * itself.
     */
    default void setChanged() {
    }
}
