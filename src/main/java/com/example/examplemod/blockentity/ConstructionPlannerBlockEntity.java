/*
 * Block entity behind a construction planner: it picks a blueprint, shows a preview that can be
 * rotated and shifted, and on confirmation turns that preview into a queue of world positions and
 * rotated block states. The queue is held in two parallel lists and is worked off one block per
 * call, either by a player or by a redstone-powered server tick that takes materials from the
 * container directly above. When every queued position holds its wanted state, the build finishes
 * and the entity drops back to IDLE. All fields, the queue included, are written to NBT and sent
 * to clients through the update tag and packet after each `sync()`.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.ModMenuTypes;
import com.example.examplemod.blueprint.Blueprint;
import com.example.examplemod.blueprint.Blueprints;
import com.example.examplemod.menu.ConstructionPlannerMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class ConstructionPlannerBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Saved by ordinal in `saveAdditional`, so reordering or inserting constants changes how
     * existing saves load.
     */
    public enum Phase {
        IDLE,
        /** 预览已显示，可调整旋转/平移后确认 */
        PREVIEW,
        /** 已生成放置队列，由上方容器红石/玩家放置推进 */
        PLACING,
        COMPLETE
    }

    /**
     * May hold any int, negative ones included; `getBlueprint` wraps it onto the loaded blueprint
     * list.
     */
    private int blueprintIndex;
    /**
     * Quarter turns, kept in 0..3 by the rotate methods; every use masks it with `& 3`, so a
     * loaded out-of-range value still maps to a valid turn.
     */
    private int rotation;
    /**
     * The three offsets are added after rotation, so they shift the whole structure in world axes
     * and are not turned with it.
     */
    private int offX;
    private int offY;
    private int offZ;
    /** 仅持久化「是否处于预览阶段」，与 Phase 配合 */
    private boolean previewActive;
    /** 当前蓝图整体状态 */
    private Phase phase = Phase.IDLE;

    /** 最近一次「确认建造」生成的目标方块位置，与 {@link #placeStates} 一一对应 */
    private final List<BlockPos> placeOrder = new ArrayList<>();
    /**
     * Expected state for the position at the same index in `placeOrder`; both lists are always
     * cleared and filled together so their sizes stay equal.
     */
    private final List<BlockState> placeStates = new ArrayList<>();

    public ConstructionPlannerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CONSTRUCTOR.get(), pos, state);
    }

    public int getBlueprintIndex() {
        return blueprintIndex;
    }

    public void setBlueprintIndex(int blueprintIndex) {
        this.blueprintIndex = blueprintIndex;
    }

    public int getRotation() {
        return rotation;
    }

    public int getOffX() {
        return offX;
    }

    public int getOffY() {
        return offY;
    }

    public int getOffZ() {
        return offZ;
    }

    public boolean isPreviewActive() {
        return previewActive;
    }

    public Phase getPhase() {
        return phase;
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<BlockPos> getPlaceOrder() {
        return placeOrder;
    }

    public List<BlockState> getPlaceStates() {
        return placeStates;
    }

    /**
     * Reloads blueprints if their source changed: on the server the level is passed in, and on the
     * client (or with no level) the no-argument overload is used. When no blueprints exist, a
     * one-entry air blueprint is returned so callers never get null.
     */
    public Blueprint getBlueprint() {
        if (level != null && !level.isClientSide) {
            Blueprints.reloadFromConfigStructuresIfChanged(level);
        } else {
            Blueprints.reloadFromConfigStructuresIfChanged();
        }
        if (Blueprints.ALL.isEmpty()) {
            return new Blueprint("empty", Component.literal("No village templates found"), List.of(new Blueprint.BlueprintEntry(0, 0, 0, Blocks.AIR.defaultBlockState())));
        }
        // Java `%` keeps the sign of the dividend, so a negative index is shifted up. With 4
        // blueprints, index -1 gives -1 % 4 = -1, then 3.
        int i = blueprintIndex % Blueprints.ALL.size();
        if (i < 0) {
            i += Blueprints.ALL.size();
        }
        return Blueprints.ALL.get(i);
    }

    /**
     * The entry offset is rotated about the planner's own position, then the user offset is added.
     * With rotation 1, entry (2,0,1) and offset (0,5,0), the planner at P yields P + (-1,0,2) +
     * (0,5,0).
     */
    public BlockPos worldPosFor(Blueprint.BlueprintEntry entry) {
        BlockPos rotated = rotateY(new BlockPos(entry.dx(), entry.dy(), entry.dz()), rotation);
        return getBlockPos().offset(rotated).offset(offX, offY, offZ);
    }

    /**
     * Turns a relative position about the Y axis in quarter steps. Case 1 maps (x,z) to (-z,x),
     * the same mapping `BlockPos.rotate(Rotation.CLOCKWISE_90)` gives, which keeps positions in
     * step with the block states rotated via `Rotation.values()[rotation]`.
     */
    public static BlockPos rotateY(BlockPos rel, int quarters) {
        int x = rel.getX();
        int y = rel.getY();
        int z = rel.getZ();
        // Masking folds negative or large turn counts into 0..3; for example -1 & 3 = 3 and 5 & 3
        // = 1.
        int q = quarters & 3;
        return switch (q) {
            case 1 -> new BlockPos(-z, y, x);
            case 2 -> new BlockPos(-x, y, -z);
            case 3 -> new BlockPos(z, y, -x);
            default -> new BlockPos(x, y, z);
        };
    }

    /**
     * Only switches state; an existing placement queue is left as it is.
     */
    public void showPreview() {
        this.previewActive = true;
        this.phase = Phase.PREVIEW;
        sync();
    }

    public void rotateClockwise() {
        // Wraps 3 back to 0.
        rotation = (rotation + 1) & 3;
        sync();
    }

    public void rotateCounterClockwise() {
        // Adding 3 is one quarter backwards without going negative: 0 becomes 3 and 2 becomes 1.
        rotation = (rotation + 3) & 3;
        sync();
    }

    /**
     * Offsets accumulate with no bounds check.
     */
    public void move(int dx, int dy, int dz) {
        offX += dx;
        offY += dy;
        offZ += dz;
        sync();
    }

    /** 建造区域内每一格都必须是空气 */
    public boolean canConfirmPlacement() {
        // Needs both the PREVIEW phase and the preview flag, because they are stored separately
        // and loaded independently.
        if (level == null || phase != Phase.PREVIEW || !previewActive) {
            return false;
        }
        Blueprint bp = getBlueprint();
        // Every blueprint position is checked, including entries whose own state is air.
        for (Blueprint.BlueprintEntry e : bp.entries()) {
            BlockPos wp = worldPosFor(e);
            BlockState existing = level.getBlockState(wp);
            if (!existing.isAir()) {
                return false;
            }
        }
        return true;
    }

    /** 从预览转入按方块放置的阶段 */
    public void confirmPlacement() {
        // Queue building runs only on the server; clients receive the result through `sync()`.
        if (level == null || level.isClientSide) {
            return;
        }
        // Checked again here because the world may have changed since the client last asked.
        if (!canConfirmPlacement()) {
            return;
        }
        placeOrder.clear();
        placeStates.clear();
        Blueprint bp = getBlueprint();
        for (Blueprint.BlueprintEntry e : bp.entries()) {
            BlockPos wp = worldPosFor(e);
            placeOrder.add(wp);
            // The block state is rotated with the Rotation constant matching `rotation`, so
            // properties like facing turn along with the positions computed by `rotateY`.
            placeStates.add(e.state().rotate(Rotation.values()[rotation & 3]));
        }
        previewActive = false;
        phase = Phase.PLACING;
        sync();
    }

    /**
     * Clears the queue and preview but keeps blueprint index, rotation and offsets, so a new
     * preview reappears in the same place.
     */
    public void cancelToIdle() {
        placeOrder.clear();
        placeStates.clear();
        previewActive = false;
        phase = Phase.IDLE;
        sync();
    }

    /** 放置队列中每一格上是否已是期望状态 */
    public boolean isPlacementFullySatisfied() {
        // An empty queue counts as done, which lets callers finish a build that has nothing
        // queued.
        if (level == null || placeOrder.isEmpty()) {
            return true;
        }
        for (int i = 0; i < placeOrder.size(); i++) {
            // Uses full state equality, so a block of the right type with a different property
            // value still counts as unplaced.
            if (!level.getBlockState(placeOrder.get(i)).equals(placeStates.get(i))) {
                return false;
            }
        }
        return true;
    }

    /** 仍与期望状态不一致的格子数，用于放置进度提示 */
    public int countRemainingPlacementPositions() {
        // Walks the whole queue and counts every mismatch, not just the positions currently
        // reachable.
        if (level == null) {
            return 0;
        }
        int n = 0;
        for (int i = 0; i < placeOrder.size(); i++) {
            if (!level.getBlockState(placeOrder.get(i)).equals(placeStates.get(i))) {
                n++;
            }
        }
        return n;
    }

    /** 服务端：控制器方块有红石信号时，尝试从上方容器取材放置一格 */
    public static void serverTick(Level level, BlockPos pos, BlockState state, ConstructionPlannerBlockEntity be) {
        // Called each server tick. It places at most one block per tick, and only while PLACING
        // and while the planner block receives a redstone signal.
        if (level.isClientSide) {
            return;
        }
        if (be.phase != Phase.PLACING) {
            return;
        }
        if (!level.hasNeighborSignal(pos)) {
            return;
        }
        be.tryPlaceNextFromContainerAbove();
    }

    private boolean tryPlaceNextFromContainerAbove() {
        if (level == null || level.isClientSide || phase != Phase.PLACING) {
            return false;
        }
        // Only a block entity in the single position directly above the planner is used as a
        // material source.
        BlockEntity above = level.getBlockEntity(getBlockPos().above());
        if (!(above instanceof Container container)) {
            return false;
        }
        return tryPlaceNextFromContainer(container);
    }

    /** 与玩家 {@link #tryPlaceNext} 使用同一套顺序；红石仅从控制器正上方的 {@link Container} 取材 */
    private boolean tryPlaceNextFromContainer(Container container) {
        if (level == null || level.isClientSide || phase != Phase.PLACING) {
            return false;
        }
        if (placeOrder.isEmpty()) {
            finishBuild(null);
            return true;
        }
        if (isPlacementFullySatisfied()) {
            finishBuild(null);
            return true;
        }
        // Distance is measured from the planner's centre, so the redstone path fills positions
        // nearest the planner first.
        Vec3 playerPos = Vec3.atCenterOf(getBlockPos());
        int bestIdx = -1;
        double bestDistSq = Double.MAX_VALUE;
        int obstructedIdx = -1;
        double obstructedDistSq = Double.MAX_VALUE;
        int bestContainerSlot = -1;

        for (int i = 0; i < placeOrder.size(); i++) {
            BlockPos target = placeOrder.get(i);
            BlockState wanted = placeStates.get(i);
            BlockState existing = level.getBlockState(target);
            if (existing.equals(wanted)) {
                continue;
            }
            double d = playerPos.distanceToSqr(Vec3.atCenterOf(target));
            // A non-replaceable block in the way is skipped rather than broken, so that position
            // stays unplaced until the block is cleared.
            if (!existing.canBeReplaced()) {
                if (d < obstructedDistSq) {
                    obstructedDistSq = d;
                    obstructedIdx = i;
                }
                continue;
            }
            // The block its item places: a wall torch comes from the torch item. A block without an item takes none.
            Block needed = wanted.getBlock().asItem() instanceof BlockItem item ? item.getBlock() : wanted.getBlock();
            // Slot codes: -3 means place without using any item (the block has no item), -1 means
            // no matching stack, so this position is skipped for now.
            int slot = needed.asItem() == Items.AIR ? -3 : findContainerSlotForBlock(container, needed);
            if (slot == -1) {
                continue;
            }
            // The strict comparison keeps the earliest queue index when two positions are equally
            // far away.
            if (d < bestDistSq) {
                bestDistSq = d;
                bestIdx = i;
                bestContainerSlot = slot;
            }
        }

        // With nothing placeable this tick, it returns quietly; nothing is sent because no player
        // is involved.
        if (bestIdx < 0) {
            return false;
        }

        // The item is taken before the block is set. A -3 slot skips this, so item-less blocks
        // cost nothing.
        if (bestContainerSlot >= 0) {
            ItemStack s = container.getItem(bestContainerSlot);
            s.shrink(1);
            // An emptied stack is replaced by `ItemStack.EMPTY` in the slot.
            container.setItem(bestContainerSlot, s.isEmpty() ? ItemStack.EMPTY : s);
            container.setChanged();
        }

        BlockPos target = placeOrder.get(bestIdx);
        BlockState wanted = placeStates.get(bestIdx);
        level.setBlockAndUpdate(target, wanted);
        sync();
        // Checked after each placement so the final block immediately ends the build instead of
        // waiting for another tick.
        if (isPlacementFullySatisfied()) {
            finishBuild(null);
        }
        return true;
    }

    /**
     * Returns the first slot, in container order, holding a block item whose block equals
     * `needed`; returns -1 if none.
     */
    private static int findContainerSlotForBlock(Container container, Block needed) {
        int size = container.getContainerSize();
        for (int i = 0; i < size; i++) {
            ItemStack s = container.getItem(i);
            if (!s.isEmpty() && s.getItem() instanceof BlockItem bi && bi.getBlock().equals(needed)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 玩家推进放置队列；每次只尝试放置 <b>一格</b>。
     *
     * @param handOnly 若为 true，只从传入的物品堆消耗；若为 false，传入的物品堆不匹配时从背包中查找。
     * @param quiet    为 true 时放置一格后不发送剩余数量提示。
     * @return 是否放置了一格或完成了建造
     */
    public boolean tryPlaceNext(ServerPlayer player, ItemStack stack, InteractionHand hand, boolean handOnly, boolean quiet) {
        // The player path follows the same order as the redstone path but measures distance from
        // the player and can report obstructions and missing items.
        if (level == null || level.isClientSide || phase != Phase.PLACING) {
            return false;
        }
        if (placeOrder.isEmpty()) {
            finishBuild(player);
            return true;
        }
        if (isPlacementFullySatisfied()) {
            finishBuild(player);
            return true;
        }

        // Stays null when the passed stack is not a block item, so it never matches a needed
        // block.
        Block heldBlock = null;
        if (stack.getItem() instanceof BlockItem bi) {
            heldBlock = bi.getBlock();
        }
        boolean creative = player.isCreative();
        Vec3 playerPos = player.position();
        int bestIdx = -1;
        double bestDistSq = Double.MAX_VALUE;
        int obstructedIdx = -1;
        double obstructedDistSq = Double.MAX_VALUE;
        int bestInvSlot = -1;

        for (int i = 0; i < placeOrder.size(); i++) {
            BlockPos target = placeOrder.get(i);
            BlockState wanted = placeStates.get(i);
            BlockState existing = level.getBlockState(target);
            if (existing.equals(wanted)) {
                continue;
            }
            double d = playerPos.distanceToSqr(Vec3.atCenterOf(target));
            if (!existing.canBeReplaced()) {
                if (d < obstructedDistSq) {
                    obstructedDistSq = d;
                    obstructedIdx = i;
                }
                continue;
            }
            // The block its item places: a wall torch comes from the torch item. A block without an item takes none.
            Block needed = wanted.getBlock().asItem() instanceof BlockItem item ? item.getBlock() : wanted.getBlock();
            // Slot codes: -3 is free placement (creative mode, or a block with no item), -2 means
            // take from the passed stack, and 0 or more is a player inventory slot.
            int invSlot = -1;
            if (creative || needed.asItem() == Items.AIR) {
                invSlot = -3;
            } else if (handOnly) {
                // With `handOnly`, only positions that the passed stack can supply are candidates;
                // all others are skipped.
                if (heldBlock == null || !needed.equals(heldBlock) || stack.isEmpty()) {
                    continue;
                }
                invSlot = -2;
            } else {
                // The passed stack is preferred when it matches; the inventory is searched only
                // otherwise.
                if (heldBlock != null && needed.equals(heldBlock) && !stack.isEmpty()) {
                    invSlot = -2;
                } else {
                    invSlot = findInventorySlotForBlock(player, needed);
                    if (invSlot < 0) {
                        continue;
                    }
                }
            }
            if (d < bestDistSq) {
                bestDistSq = d;
                bestIdx = i;
                bestInvSlot = invSlot;
            }
        }

        // The obstruction message wins over the missing-item message. It names the obstructed
        // position closest to the player, and is sent only when no position could be placed at
        // all.
        if (bestIdx < 0) {
            if (obstructedIdx >= 0) {
                BlockPos tp = placeOrder.get(obstructedIdx);
                player.sendSystemMessage(
                    Component.translatable("msg.builtin.obstructed", tp.getX(), tp.getY(), tp.getZ()),
                    true
                );
                return false;
            }
            player.sendSystemMessage(
                Component.translatable("msg.builtin.need_block_item", firstStillNeededBlockName()),
                true
            );
            return false;
        }

        BlockPos target = placeOrder.get(bestIdx);
        BlockState wanted = placeStates.get(bestIdx);
        // Creative players and -3 slots consume nothing.
        if (!creative) {
            if (bestInvSlot == -2) {
                stack.shrink(1);
            } else if (bestInvSlot >= 0) {
                ItemStack invStack = player.getInventory().getItem(bestInvSlot);
                // Emptied inventory stacks are replaced by `ItemStack.EMPTY`; the passed stack is
                // only shrunk, and its slot is left to the caller.
                invStack.shrink(1);
                if (invStack.isEmpty()) {
                    player.getInventory().setItem(bestInvSlot, ItemStack.EMPTY);
                }
            }
        }
        level.setBlockAndUpdate(target, wanted);
        sync();
        // On completion the done message replaces the progress message; `quiet` suppresses only
        // the progress message.
        if (isPlacementFullySatisfied()) {
            finishBuild(player);
        } else if (!quiet) {
            player.sendSystemMessage(
                Component.translatable("msg.builtin.placed_remaining", countRemainingPlacementPositions()),
                true
            );
        }
        return true;
    }

    /** 先热栏再主物品区 */
    private static int findInventorySlotForBlock(ServerPlayer player, Block needed) {
        // The vanilla hotbar size is 9, so slots 0 to 8 are searched first. `Math.min` guards
        // against an inventory smaller than that.
        Inventory inv = player.getInventory();
        int size = inv.getContainerSize();
        int hotbarEnd = Math.min(Inventory.getSelectionSize(), size);
        for (int i = 0; i < hotbarEnd; i++) {
            ItemStack s = inv.getItem(i);
            if (!s.isEmpty() && s.getItem() instanceof BlockItem bi && bi.getBlock().equals(needed)) {
                return i;
            }
        }
        for (int i = hotbarEnd; i < size; i++) {
            ItemStack s = inv.getItem(i);
            if (!s.isEmpty() && s.getItem() instanceof BlockItem bi && bi.getBlock().equals(needed)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reports the first unplaced entry in queue order, not the nearest one, and falls back to "?"
     * when there is no level or nothing is left.
     */
    private Component firstStillNeededBlockName() {
        if (level == null) {
            return Component.literal("?");
        }
        for (int i = 0; i < placeOrder.size(); i++) {
            if (!level.getBlockState(placeOrder.get(i)).equals(placeStates.get(i))) {
                return placeStates.get(i).getBlock().getName();
            }
        }
        return Component.literal("?");
    }

    /**
     * The player may be null on the redstone path, in which case no message is sent; in every case
     * the queue is cleared and the phase returns to IDLE.
     */
    private void finishBuild(@Nullable ServerPlayer player) {
        if (player != null) {
            player.sendSystemMessage(Component.translatable("msg.builtin.build_done"), true);
        }
        cancelToIdle();
    }

    /**
     * 材料表：仅统计“建造阶段”需要放置的方块数量。
     * - 预览阶段：展示整张蓝图用料
     * - 放置阶段：只展示仍缺失的剩余用料
     */
    public Map<Block, Integer> materialCounts() {
        if (level == null) {
            return fullBlueprintMaterialCounts();
        }
        if (phase == Phase.PREVIEW && previewActive) {
            return fullBlueprintMaterialCounts();
        }
        if (phase == Phase.IDLE && isCurrentBlueprintFullySatisfiedInWorld()) {
            // IDLE 下若整张蓝图已建成，则把材料表按“完整蓝图用料”展示，避免误显示 0。
            return fullBlueprintMaterialCounts();
        }
        // Reached in PLACING, or in IDLE when the structure is not already built. It counts
        // blueprint entries, at the current rotation and offset, whose world state differs from
        // the rotated wanted state.
        Map<Block, Integer> map = new HashMap<>();
        for (Blueprint.BlueprintEntry e : getBlueprint().entries()) {
            BlockPos wp = worldPosFor(e);
            BlockState wanted = e.state().rotate(Rotation.values()[rotation & 3]);
            Block wantedBlock = wanted.getBlock();
            // Barriers, structure blocks, jigsaws and item-less blocks are never listed as
            // materials.
            if (wantedBlock.equals(Blocks.BARRIER)
                    || wantedBlock.equals(Blocks.STRUCTURE_BLOCK)
                    || wantedBlock.equals(Blocks.JIGSAW)
                    || wantedBlock.asItem() == Items.AIR) {
                continue;
            }
            if (!level.getBlockState(wp).equals(wanted)) {
                map.merge(wantedBlock, 1, Integer::sum);
            }
        }
        return map;
    }

    /**
     * Counts the unrotated blueprint blocks. Rotating a state only changes its properties, not its
     * block, so the totals match any rotation.
     */
    private Map<Block, Integer> fullBlueprintMaterialCounts() {
        Map<Block, Integer> map = new HashMap<>();
        for (Blueprint.BlueprintEntry e : getBlueprint().entries()) {
            Block b = e.state().getBlock();
            if (b.equals(Blocks.BARRIER)
                    || b.equals(Blocks.STRUCTURE_BLOCK)
                    || b.equals(Blocks.JIGSAW)
                    || b.asItem() == Items.AIR) {
                continue;
            }
            map.merge(b, 1, Integer::sum);
        }
        return map;
    }

    /**
     * Uses the current rotation and offset, so moving the preview away from a finished build makes
     * it no longer count as satisfied.
     */
    private boolean isCurrentBlueprintFullySatisfiedInWorld() {
        if (level == null) {
            return false;
        }
        Blueprint bp = getBlueprint();
        for (Blueprint.BlueprintEntry e : bp.entries()) {
            BlockPos wp = worldPosFor(e);
            if (!level.getBlockState(wp).equals(e.state().rotate(Rotation.values()[rotation & 3]))) {
                return false;
            }
        }
        return true;
    }

    /**
     * `setChanged` marks the chunk for saving. On the server, `sendBlockUpdated` makes the game
     * send this entity's update packet to clients, so every state change should end with this
     * call.
     */
    public void sync() {
        setChanged();
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    /** 导出当前状态，可由 {@link #readResumeData} 恢复 */
    public CompoundTag writeResumeData(HolderLookup.Provider registries) {
        // Uses the same format as world saving, queue included, so `readResumeData` can restore it
        // exactly.
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    public void readResumeData(CompoundTag tag, HolderLookup.Provider registries) {
        // Loads then syncs, so clients see the restored phase and queue.
        loadAdditional(tag, registries);
        sync();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("BlueprintIndex", blueprintIndex);
        tag.putInt("Rotation", rotation);
        tag.putInt("OffX", offX);
        tag.putInt("OffY", offY);
        tag.putInt("OffZ", offZ);
        tag.putBoolean("PreviewActive", previewActive);
        // Stored as an ordinal; see the note on `Phase`.
        tag.putInt("Phase", phase.ordinal());
        // Each queue entry is stored as one compound holding both its position and its state,
        // which keeps the two lists paired by index.
        ListTag list = new ListTag();
        for (int i = 0; i < placeOrder.size(); i++) {
            CompoundTag p = new CompoundTag();
            p.put("pos", NbtUtils.writeBlockPos(placeOrder.get(i)));
            p.put("state", NbtUtils.writeBlockState(placeStates.get(i)));
            list.add(p);
        }
        tag.put("Placement", list);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        blueprintIndex = tag.getInt("BlueprintIndex");
        rotation = tag.getInt("Rotation");
        offX = tag.getInt("OffX");
        offY = tag.getInt("OffY");
        offZ = tag.getInt("OffZ");
        previewActive = tag.getBoolean("PreviewActive");
        // A missing key yields IDLE; an ordinal past the end is clamped to the last constant.
        phase = tag.contains("Phase") ? Phase.values()[Math.min(tag.getInt("Phase"), Phase.values().length - 1)] : Phase.IDLE;
        placeOrder.clear();
        placeStates.clear();
        // Both lists are cleared above, so a tag without a placement list leaves the queue empty.
        if (tag.contains("Placement", Tag.TAG_LIST)) {
            ListTag list = tag.getList("Placement", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag p = list.getCompound(i);
                // An unreadable position falls back to `BlockPos.ZERO`, which still adds an
                // element and keeps both lists the same length.
                placeOrder.add(NbtUtils.readBlockPos(p, "pos").orElse(BlockPos.ZERO));
                placeStates.add(NbtUtils.readBlockState(registries.lookupOrThrow(Registries.BLOCK), p.getCompound("state")));
            }
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // Built from `getUpdateTag`, and sent when `sync()` calls `sendBlockUpdated`.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.builtin.constructor");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // The menu gets only the block position, not this object.
        return new ConstructionPlannerMenu(ModMenuTypes.CONSTRUCTOR.get(), containerId, playerInventory, getBlockPos());
    }
}
