/*
 * Handles button presses for the construction planner block: the client sends one of the BT_ ids,
 * and clickMenuButton looks up the planner block entity at the stored position and turns the id
 * into a blueprint, rotation, offset, confirm or cancel action on it. The menu holds no items of
 * its own; the player inventory slots sit off-screen, and clicks on them and shift-moves are
 * refused. Both button handling and stillValid require the block entity to still exist and the
 * player to be within 8 blocks of it.
 */
package com.example.examplemod.menu;

import com.example.examplemod.ModMenuTypes;
import com.example.examplemod.blockentity.ConstructionPlannerBlockEntity;
import com.example.examplemod.blueprint.Blueprints;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ConstructionPlannerMenu extends AbstractContainerMenu {
    /**
     * Button ids passed to clickMenuButton; the client must send the same numbers, and any other
     * id falls to the default branch and is rejected.
     */
    public static final int BT_BLUEPRINT_PREV = 0;
    public static final int BT_BLUEPRINT_NEXT = 1;
    public static final int BT_PLACEMENT = 2;
    public static final int BT_ROT_CW = 3;
    public static final int BT_ROT_CCW = 4;
    public static final int BT_MOVE_XN = 5;
    public static final int BT_MOVE_XP = 6;
    public static final int BT_MOVE_YN = 7;
    public static final int BT_MOVE_YP = 8;
    public static final int BT_MOVE_ZN = 9;
    public static final int BT_MOVE_ZP = 10;
    public static final int BT_CONFIRM = 11;
    public static final int BT_CANCEL = 12;
    private final BlockPos pos;

    public ConstructionPlannerMenu(MenuType<?> type, int containerId, Inventory playerInventory, BlockPos pos) {
        super(type, containerId);
        // Stored immutable so a mutable position passed in cannot later change the menu's target.
        this.pos = pos.immutable();
        // 只保留玩家背包槽位，把它放到屏幕外，不干扰 GUI
        for (int i = 0; i < Inventory.INVENTORY_SIZE; i++) {
            this.addSlot(new Slot(playerInventory, i, -1000, -1000));
        }
    }

    /**
     * Client-side factory: reads the planner position written by the code that opened the menu, so
     * that writer must put one BlockPos first.
     */
    public static ConstructionPlannerMenu fromNetwork(int containerId, Inventory inv, RegistryFriendlyByteBuf buf) {
        BlockPos p = buf.readBlockPos();
        return new ConstructionPlannerMenu(ModMenuTypes.CONSTRUCTOR.get(), containerId, inv, p);
    }

    public BlockPos getPos() {
        return this.pos;
    }

    /**
     * Returns null when the level is absent or the block at the position is no longer a planner,
     * for example after it was broken.
     */
    private ConstructionPlannerBlockEntity be(Player player) {
        Level level = player.level();
        if (level == null) {
            return null;
        }
        BlockEntity e = level.getBlockEntity(this.pos);
        return e instanceof ConstructionPlannerBlockEntity c ? c : null;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        ConstructionPlannerBlockEntity c = be(player);
        if (c == null) {
            return false;
        }
        // closerThan uses a strict less-than on distance, so a player exactly 8 blocks away is
        // refused.
        if (!player.blockPosition().closerThan(this.pos, 8.0)) {
            return false;
        }
        return switch (id) {
            case BT_BLUEPRINT_PREV -> {
                // Wraps to the last blueprint: index 0 with 5 blueprints gives (0 - 1 + 5) % 5 =
                // 4; adding n keeps the left operand non-negative, since Java's % can return a
                // negative result. An empty list returns false and leaves the index alone.
                int n = Blueprints.ALL.size();
                if (n <= 0) yield false;
                c.setBlueprintIndex((c.getBlueprintIndex() - 1 + n) % n);
                c.sync();
                yield true;
            }
            case BT_BLUEPRINT_NEXT -> {
                int n = Blueprints.ALL.size();
                if (n <= 0) yield false;
                // Wraps forward: index 4 with 5 blueprints becomes 0.
                c.setBlueprintIndex((c.getBlueprintIndex() + 1) % n);
                c.sync();
                yield true;
            }
            case BT_PLACEMENT -> {
                c.showPreview();
                yield true;
            }
            case BT_ROT_CW -> {
                c.rotateClockwise();
                yield true;
            }
            case BT_ROT_CCW -> {
                c.rotateCounterClockwise();
                yield true;
            }
            case BT_MOVE_XN -> {
                c.move(-1, 0, 0);
                yield true;
            }
            case BT_MOVE_XP -> {
                c.move(1, 0, 0);
                yield true;
            }
            case BT_MOVE_YN -> {
                c.move(0, -1, 0);
                yield true;
            }
            case BT_MOVE_YP -> {
                c.move(0, 1, 0);
                yield true;
            }
            case BT_MOVE_ZN -> {
                c.move(0, 0, -1);
                yield true;
            }
            case BT_MOVE_ZP -> {
                c.move(0, 0, 1);
                yield true;
            }
            case BT_CONFIRM -> {
                // A blocked confirm still returns true: the click counts as handled and only a
                // message is sent.
                if (!c.canConfirmPlacement()) {
                    // 条件不满足，直接提示玩家
                    player.sendSystemMessage(Component.translatable("msg.builtin.confirm_blocked"));
                    yield true;
                }
                c.confirmPlacement();
                yield true;
            }
            case BT_CANCEL -> {
                c.cancelToIdle();
                yield true;
            }
            default -> false;
        };
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-clicking moves nothing, since the menu has no target slots.
        return ItemStack.EMPTY;
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // 禁止与玩家背包槽位交互
        if (slotId >= 0 && slotId < Inventory.INVENTORY_SIZE) {
            return;
        }
        super.clicked(slotId, button, clickType, player);
    }

    @Override
    public boolean stillValid(Player player) {
        // Closes the menu once the planner is gone or the player is 8 or more blocks away, the
        // same rule as for buttons.
        ConstructionPlannerBlockEntity c = be(player);
        return c != null && player.blockPosition().closerThan(this.pos, 8.0);
    }
}
