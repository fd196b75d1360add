/*
 * Tests building a confirmed plan. Right-clicking the planner with matching blocks places the
 * nearest open cell, one block per use. A shift-use with an empty hand takes from the hotbar
 * before the rest of the inventory. A creative shift-use places up to 512 blocks and takes
 * nothing. A redstone-powered planner takes one block per tick from a chest directly above it.
 * Before each test a fresh game starts and the structures folder is created, so blueprint files
 * can be written.
 */
package com.example.examplemod;

import static com.example.examplemod.Play.*;
import static com.example.examplemod.blockentity.ConstructionPlannerBlockEntity.Phase.IDLE;
import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.blueprint.Blueprint;
import com.example.examplemod.client.ConstructionPlannerScreen;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BuildTest {
    @TempDir
    Path gameDir;

    @BeforeEach
    void world() {
        start(gameDir);
        structures().toFile().mkdirs();
    }

    /**
     * Writes a three-block hut blueprint and returns the position of a planner taken through Place
     * in world and Confirm, ready to build.
     */
    static BlockPos hut() throws Exception {
        blueprint("hut_1", at(3, 0, 0, Blocks.COBBLESTONE), at(2, 0, 0, Blocks.COBBLESTONE), at(2, 1, 0, Blocks.OAK_PLANKS));
        return plannerAfter(0, 2, "Place in world", "Confirm");
    }

    /** Right-clicks with the right blocks build it nearest first, one at a time, until done and idle. */
    @Test
    void handBuildsNearestFirstUntilDone() throws Exception {
        BlockPos p = hut();
        // An empty hand does not build; the use opens the planner screen instead.
        hold(null, 0);
        use(p);
        assertInstanceOf(ConstructionPlannerScreen.class, mc.screen);
        mc.player.closeContainer();
        // Two cobblestone for the two cobblestone cells.
        hold(Items.COBBLESTONE, 2);
        use(p);
        assertEquals("Placed. 2 remaining", actionBar());
        // The cell at x+3 is still air, so the cell at x+2, nearer the planner, went first.
        assertTrue(level.getBlockState(p.offset(3, 0, 0)).isAir());
        use(p);
        assertEquals("Placed. 1 remaining", actionBar());
        // Both cobblestone are used up, leaving the hand empty before the planks are given.
        assertTrue(mc.player.getMainHandItem().isEmpty());
        hold(Items.OAK_PLANKS, 1);
        use(p);
        assertEquals("Build complete!", actionBar());
        // Finishing the build returns the planner to IDLE.
        assertEquals(IDLE, planner(p).getPhase());
        assertEquals(List.of(Blocks.COBBLESTONE, Blocks.COBBLESTONE, Blocks.OAK_PLANKS),
                Stream.of(p.offset(2, 0, 0), p.offset(3, 0, 0), p.offset(2, 1, 0)).map(q -> level.getBlockState(q).getBlock()).toList());
    }

    /**
     * A plain use counts only the held stack, so held dirt fails even with cobblestone in slots 5
     * and 20. A shift-use with an empty hand takes from hotbar slot 5 before inventory slot 20.
     */
    @Test
    void plainUseTakesTheHeldStackOnlyShiftEmptyHandTheHotbarFirst() throws Exception {
        blueprint("one_1", at(2, 0, 0, Blocks.COBBLESTONE));
        BlockPos p = plannerAfter(0, 2, "Place in world", "Confirm");
        var inv = server().getInventory();
        inv.setItem(20, new ItemStack(Items.COBBLESTONE, 1));
        inv.setItem(5, new ItemStack(Items.COBBLESTONE, 1));
        hold(Items.DIRT, 1);
        use(p);
        assertEquals("Need a block item: Cobblestone", actionBar());
        // The planner sits at (0, 64, 2), so stone in the cell at x+2 is reported as "Obstructed
        // at 2, 64, 2".
        level.setBlockAndUpdate(p.offset(2, 0, 0), Blocks.STONE.defaultBlockState());
        hold(null, 0);
        mc.player.setShiftKeyDown(true);
        use(p);
        assertEquals("Obstructed at 2, 64, 2", actionBar());
        level.removeBlock(p.offset(2, 0, 0), false);
        use(p);
        assertEquals("Build complete!", actionBar());
        // Only slot 5's cobblestone was taken; slot 20 still holds 1.
        assertEquals(List.of(0, 1), List.of(inv.getItem(5).getCount(), inv.getItem(20).getCount()));
    }

    @Test
    void creativeShiftUsePlacesAnyKindTakesNothingAndStopsAt512() throws Exception {
        // Entry i sits at x 2 + i % 10, y i / 100, z i / 10 % 10. For example, i = 123 lands at
        // (5, 1, 2), so the 600 entries fill a 10 by 10 footprint 6 layers high, alternating stone
        // and cobblestone.
        blueprint("big_1", IntStream.range(0, 600).mapToObj(i -> at(2 + i % 10, i / 100, i / 10 % 10, i % 2 == 0 ? Blocks.STONE : Blocks.COBBLESTONE)).toArray(Blueprint.BlueprintEntry[]::new));
        BlockPos p = plannerAfter(0, 2, "Place in world", "Confirm");
        mc.player.getAbilities().instabuild = true;
        mc.player.setShiftKeyDown(true);
        hold(Items.STONE, 1);
        use(p);
        // One use stops after 512 placements: 600 - 512 = 88 left.
        assertEquals("Placed. 88 remaining", actionBar());
        // The held stone is a needed kind, yet creative mode does not consume it.
        assertEquals(1, mc.player.getMainHandItem().getCount());
    }

    /** A powered planner builds one block a tick from the chest right above it. */
    @Test
    void poweredPlannerBuildsFromTheChestAbove() throws Exception {
        BlockPos p = hut();
        // Only a chest directly above feeds the planner; noFeedFromAChestBesideOrBelow checks the
        // other sides.
        level.setBlockAndUpdate(p.above(), Blocks.CHEST.defaultBlockState());
        Container chest = (Container) level.getBlockEntity(p.above());
        chest.setItem(0, new ItemStack(Items.COBBLESTONE, 5));
        chest.setItem(1, new ItemStack(Items.OAK_PLANKS, 5));
        // Without power, a tick places nothing and all 3 cells stay open.
        mc.tick();
        assertEquals(3, planner(p).countRemainingPlacementPositions());
        // A redstone block to the west powers the planner, and from then on each tick places one
        // block.
        level.setBlockAndUpdate(p.offset(-1, 0, 0), Blocks.REDSTONE_BLOCK.defaultBlockState());
        mc.tick();
        assertEquals(2, planner(p).countRemainingPlacementPositions());
        mc.tick();
        mc.tick();
        // After 3 powered ticks the chest has given 2 of its 5 cobblestone and 1 of its 5 planks,
        // and the planner is idle.
        assertEquals(List.of(3, 4, IDLE), List.of(chest.getItem(0).getCount(), chest.getItem(1).getCount(), planner(p).getPhase()));
    }

    /** A wall torch takes a torch, by hand and from the chest; a block that has no item (a potted poppy) takes nothing. */
    @Test
    void wallTorchTakesATorchAndABlockWithoutItemNothing() throws Exception {
        blueprint("lamp_1", at(2, 0, 0, Blocks.WALL_TORCH), at(5, 0, 0, Blocks.POTTED_POPPY));
        BlockPos p = plannerAfter(0, 2, "Place in world", "Confirm");
        hold(Items.TORCH, 1);
        use(p);
        // The torch pays for the wall torch, and one cell, the potted poppy, remains.
        assertEquals("Placed. 1 remaining", actionBar());
        mc.player.setShiftKeyDown(true);
        // A shift-use with nothing to take still places the potted poppy, because it has no item.
        use(p);
        assertEquals("Build complete!", actionBar());
        mc.player.setShiftKeyDown(false);
        // A second planner six blocks west repeats the build, fed by a chest holding one torch.
        BlockPos q = plannerAfter(-6, 2, "Place in world", "Confirm");
        level.setBlockAndUpdate(q.above(), Blocks.CHEST.defaultBlockState());
        Container chest = (Container) level.getBlockEntity(q.above());
        chest.setItem(0, new ItemStack(Items.TORCH, 1));
        level.setBlockAndUpdate(q.offset(-1, 0, 0), Blocks.REDSTONE_BLOCK.defaultBlockState());
        mc.tick();
        mc.tick();
        // Two powered ticks use up the one torch and finish the build.
        assertEquals(List.of(true, IDLE), List.of(chest.getItem(0).isEmpty(), planner(q).getPhase()));
    }

    /** One ⟳ turns the blocks with the plan: stairs facing east are placed facing south. */
    @Test
    void turnedPlanPlacesTurnedBlocks() throws Exception {
        // One ⟳ turns the plan a quarter turn, so the entry at x+2 lands at z+2 and the
        // east-facing stairs face south.
        blueprint("steps_1", new Blueprint.BlueprintEntry(2, 0, 0, Blocks.OAK_STAIRS.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST)));
        BlockPos p = plannerAfter(0, 2, "Place in world", "⟳", "Confirm");
        hold(Items.OAK_STAIRS, 1);
        use(p);
        assertEquals("Build complete!", actionBar());
        assertEquals(Direction.SOUTH, level.getBlockState(p.offset(0, 0, 2)).getValue(BlockStateProperties.HORIZONTAL_FACING));
    }

    @Test
    void noFeedFromAChestBesideOrBelow() throws Exception {
        BlockPos p = hut();
        // One chest sits below and one to the north at z-1; neither is above, so neither should be
        // drawn from.
        for (BlockPos c : List.of(p.below(), p.offset(0, 0, -1))) {
            level.setBlockAndUpdate(c, Blocks.CHEST.defaultBlockState());
            ((Container) level.getBlockEntity(c)).setItem(0, new ItemStack(Items.COBBLESTONE, 5));
        }
        level.setBlockAndUpdate(p.offset(-1, 0, 0), Blocks.REDSTONE_BLOCK.defaultBlockState());
        mc.tick();
        // After a powered tick all 3 cells remain, because neither chest feeds the planner.
        assertEquals(3, planner(p).countRemainingPlacementPositions());
    }
}
