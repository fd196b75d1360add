/*
 * Tests what rendered frames show for a planner: the look tooltip with its title and paged
 * materials, translucent ghost blocks for cells not yet built, and the spinning preview inside the
 * planner screen. A row of eight different blocks makes every material and ghost countable.
 * drawn() turns the vertex buffer of one render type back into one block position per quad, so
 * tests can compare sets of positions.
 */
package com.example.examplemod;

import static com.example.examplemod.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.blueprint.Blueprint;
import com.mojang.blaze3d.vertex.BufferBuilder;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FrameTest {
    @TempDir
    Path gameDir;
    /**
     * ROWS holds the names of these eight kinds sorted alphabetically. The tooltip test expects
     * the first six of that order on page 1 and the last two on page 2.
     */
    static final Block[] KINDS = {Blocks.STONE, Blocks.DIRT, Blocks.GRASS_BLOCK, Blocks.COBBLESTONE, Blocks.OAK_PLANKS, Blocks.OAK_LOG, Blocks.GLASS, Blocks.REDSTONE_BLOCK};
    static final List<String> ROWS = List.of("Block of Redstone", "Cobblestone", "Dirt", "Glass", "Grass Block", "Oak Log", "Oak Planks", "Stone");
    BlockPos planner;

    /** A planner at (0, 64, 2) with a blueprint of 8 kinds in a row at (-3..4, 64, 4), its screen open. */
    void plannerScreen() throws Exception {
        start(gameDir);
        Blueprint.BlueprintEntry[] e = new Blueprint.BlueprintEntry[8];
        // Entry i sits at x i - 3, so the row spans x -3 to 4 at dz 2, which is world z 4 with the
        // planner at z 2.
        for (int i = 0; i < 8; i++) e[i] = at(i - 3, 0, 2, KINDS[i]);
        blueprint("frame_hut_1", e);
        use(planner = placePlanner(0, 2));
        // The look tooltip tests rely on this downward pitch to aim at the planner and its plan.
        mc.player.setXRot(45);
    }

    void previewing() throws Exception {
        plannerScreen();
        click("Place in world");
        // Key 256 is Escape in GLFW, so the planner screen closes and the world frame is drawn
        // without it.
        mc.screen.keyPressed(256, 0, 0);
    }

    /** The blocks a frame drew under that render type (one quad each), with its vertices' alphas. */
    static Set<BlockPos> drawn(RenderType type, Set<Integer> alphas) {
        mc.render(0, 0, 0);
        BufferBuilder b = mc.renderBuffers().bufferSource().drawn.get(type);
        Set<BlockPos> blocks = new HashSet<>();
        // b is null when nothing was drawn under that render type, and the result is then an empty
        // set.
        for (int i = 0; b != null && i < b.vertices.size(); i++) {
            BufferBuilder.Vertex v = b.vertices.get(i);
            alphas.add(v.alpha());
            // Every fourth vertex starts a new quad. Rounding its coordinates after the shifts
            // shown gives the block position that row() uses.
            if (i % 4 == 0) blocks.add(new BlockPos(Math.round(v.x() + .5f), Math.round(v.y() + 64.62f), Math.round(v.z() + .5f)));
        }
        // Four vertices per distinct position shows each block was drawn exactly once.
        if (b != null) assertEquals(blocks.size() * 4, b.vertices.size());
        return blocks;
    }

    static Set<BlockPos> ghosts() {
        return drawn(RenderType.translucent(), new HashSet<>());
    }

    static Set<BlockPos> row(int from, int to) {
        Set<BlockPos> s = new HashSet<>();
        for (int x = from; x <= to; x++) s.add(new BlockPos(x, 64, 4));
        return s;
    }

    /** Looking at a previewing planner shows its title, the materials header and 6 rows a page, the rest 60 ticks later. */
    @Test
    void lookTooltipPagesMaterials() throws Exception {
        previewing();
        List<String> t = frame();
        assertTrue(t.containsAll(List.of("Frame – Hut #1", "Materials:", "Page 1/2")), t.toString());
        // Page 1 holds the first six names of ROWS and not the last two.
        for (int i = 0; i < 8; i++) assertEquals(i < 6, t.contains(ROWS.get(i) + " × 1"), ROWS.get(i));
        // The page turns on exactly tick 60, never before.
        for (int i = 1; i <= 60; i++) {
            mc.tick();
            assertEquals(i == 60, (t = frame()).contains("Page 2/2"), "tick " + i);
        }
        // Page 2 holds only the last two names.
        for (int i = 0; i < 8; i++) assertEquals(i >= 6, t.contains(ROWS.get(i) + " × 1"), ROWS.get(i));
    }

    @Test
    void noLookTooltipWithScreenOpenLookingElsewhereOrAtIdlePlanner() throws Exception {
        previewing();
        // Pitching up to -30 looks away from the planner, so no tooltip appears.
        mc.player.setXRot(-30);
        assertFalse(frame().contains("Materials:"));
        mc.player.setXRot(45);
        // Using the planner opens its screen, and the tooltip is not drawn while it is open.
        use(planner);
        assertFalse(frame().contains("Materials:"));
        // Cancel and then Escape leave the planner idle with no screen, and an idle planner gets
        // no tooltip.
        click("Cancel");
        mc.screen.keyPressed(256, 0, 0);
        assertFalse(frame().contains("Materials:"));
    }

    /** The world frame draws each block of a previewing planner not yet in place once, at alpha 0.38; one fewer once placed. */
    @Test
    void ghostBlocksForBlocksNotYetInPlace() throws Exception {
        previewing();
        Set<Integer> alphas = new HashSet<>();
        assertEquals(row(-3, 4), drawn(RenderType.translucent(), alphas));
        // Every vertex alpha is (int) (255 * 0.38f) = 96.
        assertEquals(Set.of((int) (255 * 0.38f)), alphas);
        hold(Blocks.DIRT, 1);
        // Dirt is the planned block only at x -2 (KINDS[1]); at x -3 the plan wants stone, so that
        // ghost stays.
        use(new BlockPos(-2, 63, 4));
        hold(Blocks.DIRT, 1);
        use(new BlockPos(-3, 63, 4));
        Set<BlockPos> left = row(-3, 4);
        left.remove(new BlockPos(-2, 64, 4));
        assertEquals(left, ghosts());
    }

    @Test
    void noGhostsForIdlePlannerOrBeyondRenderDistance() throws Exception {
        previewing();
        // A render distance of 2 chunks is 32 blocks, so at x 88.5 the planner near x 0 is out of
        // range.
        mc.options.renderDistance().set(2);
        mc.player.setPos(88.5, 64, 0.5);
        assertEquals(Set.of(), ghosts());
        mc.player.setPos(0.5, 64, 0.5);
        // Back in range, the use and Cancel make the planner idle, and an idle planner draws no
        // ghosts.
        use(planner);
        click("Cancel");
        assertEquals(Set.of(), ghosts());
    }

    /** The planner screen's spinning preview box draws each block of the blueprint. */
    @Test
    void plannerScreenPreviewDrawsEachBlock() throws Exception {
        plannerScreen();
        Set<BlockPos> a = drawn(RenderType.solid(), new HashSet<>());
        // One solid quad per blueprint block, 8 in all.
        assertEquals(8, a.size());
        mc.tick();
        // After one tick the spin moves the quads, so the recovered positions differ.
        assertNotEquals(a, drawn(RenderType.solid(), new HashSet<>()));
    }
}
