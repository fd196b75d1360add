/*
 * Checks that a construction planner broken mid-build keeps its build when a new planner is placed
 * on the same spot soon after, and starts idle otherwise. Each test begins a fresh world with two
 * blueprints, then drives the planner's screen by button labels, breaks the block, advances the
 * game by ticks and places a new planner.
 */
package com.example.examplemod;

import static com.example.examplemod.Play.*;
import static com.example.examplemod.blockentity.ConstructionPlannerBlockEntity.Phase.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.blockentity.ConstructionPlannerBlockEntity;
import com.example.examplemod.blueprint.Blueprint;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResumeTest {
    @TempDir
    Path gameDir;

    @BeforeEach
    void world() throws Exception {
        start(gameDir);
        structures().toFile().mkdirs();
        var log = new Blueprint.BlueprintEntry(3, 0, 0, Blocks.OAK_LOG.defaultBlockState().setValue(BlockStateProperties.AXIS, Direction.Axis.X));
        // Both blueprints hold the same two blocks, a cobblestone at dx 2 and an x-axis oak log at
        // dx 3, so only their names differ.
        for (String name : List.of("a_1", "b_1")) blueprint(name, at(2, 0, 0, Blocks.COBBLESTONE), log);
    }

    /** A planner broken mid-build and placed again within 30 s carries on the same build, its state read back whole. */
    @Test
    void brokenMidBuildAndPlacedAgainCarriesOn() {
        // These clicks must leave blueprint index 1, rotation 1 and x offset 1, the values the
        // assertion below expects.
        BlockPos p = plannerAfter(0, 2, "▶", "Place in world", "⟳", "▲", "Confirm");
        var old = planner(p);
        // Using the planner with one cobblestone in hand puts one block of the build in, so the
        // build is part done when it is broken; the oak log given later is then the last block.
        hold(Items.COBBLESTONE, 1);
        use(p);
        mc.gameMode.destroyBlock(p);
        assertTrue(level.getBlockState(p).isAir());
        // 590 ticks at 20 per second is 29.5 s, just under the 30 s window; the other test waits
        // 601 ticks, 30.05 s.
        for (int i = 0; i < 590; i++) mc.tick();
        placePlanner(0, 2);
        var now = planner(p);
        // A fresh block entity is required, so the equal fields below must have been read back,
        // not kept in a surviving object.
        assertNotSame(old, now);
        assertEquals(List.of(1, 1, 1, 0, 0, PLACING, old.getPlaceOrder(), old.getPlaceStates()),
                List.of(now.getBlueprintIndex(), now.getRotation(), now.getOffX(), now.getOffY(), now.getOffZ(), now.getPhase(), now.getPlaceOrder(), now.getPlaceStates()));
        hold(Items.OAK_LOG, 1);
        use(p);
        assertEquals("Build complete!", actionBar());
    }

    @Test
    void noResumeAfter30sNorInAnotherDimension() {
        // The planner is placed and confirmed without any other clicks, so it is no longer idle
        // before it is broken.
        BlockPos p = plannerAfter(0, 2, "Place in world", "Confirm");
        mc.gameMode.destroyBlock(p);
        for (int i = 0; i < 601; i++) mc.tick();
        placePlanner(0, 2);
        assertEquals(IDLE, planner(p).getPhase());
        // A second planner at another spot, so the first one's expired state cannot affect it.
        BlockPos q = plannerAfter(0, -3, "Place in world", "Confirm");
        mc.gameMode.destroyBlock(q);
        ServerLevel nether = mc.getSingleplayerServer().getLevel(Level.NETHER);
        // The planner item is used on the block below q, so the nether needs a floor there before
        // the player arrives.
        nether.setBlockAndUpdate(q.below(), Blocks.STONE.defaultBlockState());
        mc.getSingleplayerServer().getPlayer(mc.player.getUUID()).teleportTo(nether, 0.5, 64, 0.5, 0, 0);
        placePlanner(0, -3);
        // Same coordinates and well inside the time window, yet a different dimension, so the
        // nether planner must start idle.
        assertEquals(IDLE, ((ConstructionPlannerBlockEntity) nether.getBlockEntity(q)).getPhase());
    }
}
