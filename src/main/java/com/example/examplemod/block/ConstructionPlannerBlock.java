/*
 * Makes the planner block the player's way into its block entity: right-clicks either open the
 * planner menu or place the next structure block, and blueprint items exchange structure files
 * with ClientStructureStore. Each placed block gets a ConstructionPlannerBlockEntity and, on the
 * server only, a ticker that calls its serverTick. Breaking a planner mid-build stashes its resume
 * data per player, and a new planner placed by that player in the same dimension within the time
 * window gets it back. Work is split by side: client branches import or save blueprint files,
 * while server branches drive placement and menus.
 */
package com.example.examplemod.block;

import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.blockentity.ConstructionPlannerBlockEntity;
import com.example.examplemod.blueprint.Blueprints;
import com.example.examplemod.client.ClientStructureStore;
import com.example.examplemod.item.BlueprintItem;
import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ConstructionPlannerBlock extends BaseEntityBlock {
    /**
     * simpleCodec rebuilds the block from its Properties alone, which matches the only
     * constructor; codec() hands this codec to the base class.
     */
    public static final MapCodec<ConstructionPlannerBlock> CODEC = BlockBehaviour.simpleCodec(ConstructionPlannerBlock::new);

    public ConstructionPlannerBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // Rendered with the block's regular model.
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ConstructionPlannerBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // No ticker exists on the client, and createTickerHelper returns null unless the requested
        // type is the CONSTRUCTOR type, so serverTick only ever receives a planner entity.
        return level.isClientSide ? null : createTickerHelper(
                blockEntityType,
                ModBlockEntities.CONSTRUCTOR.get(),
                (lvl, pos, st, be) -> ConstructionPlannerBlockEntity.serverTick(lvl, pos, st, be)
        );
    }

    /**
     * 600 ticks, thirty seconds at the standard 20 ticks per second, allowed between breaking and
     * re-placing for a stashed build to be restored.
     */
    private static final int RESUME_WINDOW_TICKS = 20 * 30;

    /**
     * Snapshot of a broken planner: the dimension key as a string, the game time of the break and
     * the block entity's resume tag.
     */
    private record ResumeCacheEntry(String dimensionId, long gameTime, CompoundTag data) {
    }

    /**
     * Keyed by player UUID, so each player holds at most one pending resume and a later break
     * replaces it; entries are removed only by a successful restore in setPlacedBy.
     */
    private static final Map<UUID, ResumeCacheEntry> RESUME_CACHE = new ConcurrentHashMap<>();

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // The super result is returned on every path; the block entity still exists at this point,
        // which is why its resume data can be read here.
        var out = super.playerWillDestroy(level, pos, state, player);
        if (level.isClientSide) return out;
        if (player instanceof ServerPlayer sp) {
            var be = level.getBlockEntity(pos);
            if (be instanceof ConstructionPlannerBlockEntity planner) {
                // Only stash "resume" state for in-progress builds. Previews should not persist.
                if (planner.getPhase() != ConstructionPlannerBlockEntity.Phase.PLACING) return out;

                var registries = level.registryAccess();
                CompoundTag data = planner.writeResumeData(registries);
                // The stored game time anchors the window, e.g. a break at tick 1000 restores on a
                // placement at any tick from 1000 through 1600.
                RESUME_CACHE.put(sp.getUUID(), new ResumeCacheEntry(level.dimension().location().toString(), level.getGameTime(), data));
            }
        }
        return out;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        if (level.isClientSide) return;
        if (placer instanceof ServerPlayer sp) {
            var entry = RESUME_CACHE.get(sp.getUUID());
            if (entry == null) return;
            // The dimension key must match exactly, for example "minecraft:overworld"; a placement
            // in another dimension returns early and leaves the entry for a later attempt.
            if (!entry.dimensionId().equals(level.dimension().location().toString())) return;
            long dt = level.getGameTime() - entry.gameTime();
            // A negative gap (game time lower than at the break) or one over 600 skips the restore
            // but does not remove the entry.
            if (dt < 0 || dt > RESUME_WINDOW_TICKS) return;

            var be = level.getBlockEntity(pos);
            if (be instanceof ConstructionPlannerBlockEntity planner) {
                var registries = level.registryAccess();
                planner.readResumeData(entry.data(), registries);
                // The entry is dropped only after its data is applied, so a placement without a
                // planner entity at pos keeps it for another try.
                RESUME_CACHE.remove(sp.getUUID());
            }
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client only reports SUCCESS; every real action is decided on the server branch.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        if (player instanceof ServerPlayer sp) {
            var be = level.getBlockEntity(pos);
            if (be instanceof ConstructionPlannerBlockEntity planner) {
                // In-world placement mode: shift+right-click places one at a time, plain right-click opens the menu.
                if (planner.getPhase() == ConstructionPlannerBlockEntity.Phase.PLACING) {
                    if (player.isShiftKeyDown()) {
                        // Bare-hand placement passes ItemStack.EMPTY and the main hand, with both
                        // flags false, leaving the choice of item to tryPlaceNext.
                        planner.tryPlaceNext(sp, ItemStack.EMPTY, InteractionHand.MAIN_HAND, false, false);
                        return InteractionResult.CONSUME;
                    }
                    openMenu(sp, planner);
                    return InteractionResult.CONSUME;
                }
                // Not placing: open menu.
                openMenu(sp, planner);
                return InteractionResult.CONSUME;
            }
            // A block entity of another type lets the click fall through.
            return InteractionResult.PASS;
        }
        // A player that is not a ServerPlayer on the server side is consumed with no action.
        return InteractionResult.CONSUME;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Client side: import a structure stored on a blueprint item, or store the previewed structure on it
        if (level.isClientSide) {
            if(stack.getItem() instanceof BlueprintItem) {
                try {
                    var be = level.getBlockEntity(pos);
                    if (!(be instanceof ConstructionPlannerBlockEntity planner)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;

                    CompoundTag tag = BlueprintItem.getCustomTag(stack);
                    // A blueprint already carrying structure bytes is imported: readCompressedTag
                    // runs before the write, so if it throws, the catch returns FAIL and nothing
                    // is saved; otherwise the bytes are stored under the item's name and the
                    // blueprint list reloaded.
                    if (tag.contains(BlueprintItem.TAG_STRUCTURE_BYTES, Tag.TAG_BYTE_ARRAY)) {
                        byte[] bytes = tag.getByteArray(BlueprintItem.TAG_STRUCTURE_BYTES);
                        String name = tag.getString(BlueprintItem.TAG_NAME);
                        ClientStructureStore.readCompressedTag(bytes);
                        ClientStructureStore.writeImportedStructureBytes(bytes, name);
                        Blueprints.reloadFromConfigStructuresIfChanged();
                        return ItemInteractionResult.SUCCESS;
                    }

                    //Else Check on clicking if block entity is on preview state
                    if (planner.isPreviewActive() && planner.getPhase() == ConstructionPlannerBlockEntity.Phase.PREVIEW) {
                        //If block entity is on preview gets name from the blueprint id
                        String base = ClientStructureStore.baseNameFromBlueprintId(planner.getBlueprint().id());
                        // When no base name can be derived, the item is left unchanged and the
                        // click still returns SUCCESS.
                        if (base != null) {
                            //load structure nbt
                            byte[] bytes = ClientStructureStore.readStructureFileBytes(base);
                            tag.putByteArray(BlueprintItem.TAG_STRUCTURE_BYTES, bytes);
                            tag.putString(BlueprintItem.TAG_NAME, base);
                            //sets new CustomTag
                            BlueprintItem.setCustomTag(stack ,tag);
                            return ItemInteractionResult.SUCCESS;
                        }
                    }

                } catch (Exception e) {

                    // Any exception from the planner, the store, the tag or the file read turns
                    // the click into FAIL.
                    return ItemInteractionResult.FAIL;
                }
                return ItemInteractionResult.SUCCESS;
            }
            return ItemInteractionResult.SUCCESS;
        }
        if (player instanceof ServerPlayer sp) {
            var be = level.getBlockEntity(pos);
            if (be instanceof ConstructionPlannerBlockEntity planner) {
                // An empty paper takes the previewed blueprint's file on the server's copy too, the one kept.
                if (stack.getItem() instanceof BlueprintItem && !BlueprintItem.hasStructure(stack)
                        && planner.isPreviewActive() && planner.getPhase() == ConstructionPlannerBlockEntity.Phase.PREVIEW) {
                    String base = ClientStructureStore.baseNameFromBlueprintId(planner.getBlueprint().id());
                    if (base != null) {
                        try {
                            CompoundTag tag = BlueprintItem.getCustomTag(stack);
                            tag.putByteArray(BlueprintItem.TAG_STRUCTURE_BYTES, ClientStructureStore.readStructureFileBytes(base));
                            tag.putString(BlueprintItem.TAG_NAME, base);
                            BlueprintItem.setCustomTag(stack, tag);
                        } catch (Exception e) {
                            // A failed read returns FAIL before any of the placement logic below
                            // runs.
                            return ItemInteractionResult.FAIL;
                        }
                    }
                }
                // In-world placement mode: using any block item "places next".
                if (planner.getPhase() == ConstructionPlannerBlockEntity.Phase.PLACING) {
                    // An empty hand matches useWithoutItem: shift places one block, otherwise the
                    // menu opens.
                    if (stack.isEmpty()) {
                        if (player.isShiftKeyDown()) {
                            // Shift+Right-click places one at a time (same as bare hand).
                            planner.tryPlaceNext(sp, ItemStack.EMPTY, InteractionHand.MAIN_HAND, false, false);
                        } else {
                            openMenu(sp, planner);
                        }
                        return ItemInteractionResult.CONSUME;
                    }
                    if (stack.getItem() instanceof BlockItem) {
                        if (player.isShiftKeyDown()) {
                            // Shift+use places as many as possible, up to a per-click cap.
                            int did = 0;
                            final int MAX_PER_CLICK = 512;
                            while (did < MAX_PER_CLICK && planner.getPhase() == ConstructionPlannerBlockEntity.Phase.PLACING) {
                                if (!planner.tryPlaceNext(sp, stack, hand, false, true)) break;
                                did++;
                            }
                            // The remaining-count message goes to the action bar only if at least
                            // one block was placed and the build is still in PLACING; e.g. a first
                            // call returning false leaves did at 0 and nothing is sent.
                            if (did > 0 && planner.getPhase() == ConstructionPlannerBlockEntity.Phase.PLACING) {
                                sp.sendSystemMessage(Component.translatable("msg.builtin.placed_remaining", planner.countRemainingPlacementPositions()), true);
                            }
                        } else {
                            // A single placement passes the flags as (true, false), the bulk loop
                            // as (false, true); their meaning lies inside tryPlaceNext.
                            planner.tryPlaceNext(sp, stack, hand, true, false);
                        }
                    } else {
                        // Not a block item: open menu.
                        openMenu(sp, planner);
                    }
                    return ItemInteractionResult.CONSUME;
                }
                // Outside PLACING, shift-use and plain use both open the menu.
                if (player.isShiftKeyDown()) {
                    openMenu(sp, planner);
                    return ItemInteractionResult.CONSUME;
                }
                openMenu(sp, planner);
                return ItemInteractionResult.CONSUME;
            }
            // A block entity of another type hands the click to the default block interaction.
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        return ItemInteractionResult.CONSUME;
    }

    private static void openMenu(ServerPlayer sp, ConstructionPlannerBlockEntity planner) {
        // Refresh the blueprint list from the config structures if they changed before opening the menu.
        Blueprints.reloadFromConfigStructuresIfChanged(sp.level());
        // The extra-data writer sends the block position to the client, where the
        // IContainerFactory registered in ModMenuTypes reads it to build the client-side menu.
        sp.openMenu(planner, buf -> buf.writeBlockPos(planner.getBlockPos()));
    }
}
