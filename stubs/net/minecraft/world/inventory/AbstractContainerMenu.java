// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final int containerId;
    private final MenuType<?> menuType;
    public final List<Slot> slots = new ArrayList<>();

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    /** The stand-in keeps no carried stack: a click on a slot moves nothing. */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
    }

    /**
     * The game gives back any carried stack here; this stub does nothing.
     */
    public void removed(Player player) {
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);
}
