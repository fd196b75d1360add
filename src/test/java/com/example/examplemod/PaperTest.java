/*
 * Tests the blueprint paper item. Right-clicks on two corners at one Y open a height screen, and
 * its Add captures the box onto the paper. A filled paper used on a planner adds its structure as
 * a user_ file, and an empty paper takes a previewed blueprint. A corner B on another Y is
 * refused, a shift-use clears the paper, and bad heights fall back to one layer. Each test starts
 * with cobblestone, planks and glass placed above the capture area.
 */
package com.example.examplemod;

import static com.example.examplemod.Play.*;
import static com.example.examplemod.item.BlueprintItem.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.blueprint.Blueprints;
import com.example.examplemod.client.ConstructionPlannerScreen;
import com.example.examplemod.client.PaperHeightScreen;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PaperTest {
    @TempDir
    Path gameDir;

    @BeforeEach
    void world() {
        start(gameDir);
        // Relative to corner (2, 63, 2) these sit at (0, 1, 0), (1, 2, 1) and (1, 3, 1), so height
        // 3 takes the first two but not the glass at y 66.
        level.setBlockAndUpdate(new BlockPos(2, 64, 2), Blocks.COBBLESTONE.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(3, 65, 3), Blocks.OAK_PLANKS.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(3, 66, 3), Blocks.GLASS.defaultBlockState());
    }

    /** A new paper on corners (2, 63, 2) and (4, 63, 4), that height typed, Add. */
    static ItemStack capture(String height) {
        hold(ModItems.BLUEPRINT.get(), 1);
        use(new BlockPos(2, 63, 2));
        use(new BlockPos(4, 63, 4));
        assertInstanceOf(PaperHeightScreen.class, mc.screen);
        // Clicks just inside the first child, the height field, to give it focus.
        mc.screen.mouseClicked(mc.screen.children().get(0).getX() + 1, mc.screen.children().get(0).getY() + 1, 0);
        // Key 259 is Backspace in GLFW; two presses clear the field before the height is typed.
        mc.screen.keyPressed(259, 0, 0);
        mc.screen.keyPressed(259, 0, 0);
        // Types each char of height in turn; an empty string types nothing.
        height.chars().forEach(c -> mc.screen.charTyped((char) c, 0));
        click("Add");
        return mc.player.getMainHandItem();
    }

    static List<String> tooltip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, mc.player, TooltipFlag.NORMAL).stream().map(c -> c.getString()).toList();
    }

    /** Corners on one Y, height 3, Add: a user_paper_ file of that box; the paper holds it, named, with glint. */
    @Test
    void paperCapturesTheBoxOfCornersAndHeight() throws Exception {
        ItemStack paper = capture("3");
        // Add closes the screen.
        assertNull(mc.screen);
        reload();
        assertEquals(1, Blueprints.ALL.size());
        var bp = Blueprints.ALL.get(0);
        assertTrue(bp.id().startsWith("cfg_user_paper_"));
        // A 3 by 3 footprint gives 9 blocks on the bottom layer, plus the cobblestone and the
        // planks above it: 9 + 2 = 11.
        assertEquals(11, bp.entries().size());
        assertTrue(bp.entries().containsAll(List.of(at(0, 0, 0, Blocks.STONE), at(0, 1, 0, Blocks.COBBLESTONE), at(1, 2, 1, Blocks.OAK_PLANKS))));
        assertEquals(List.of("Blueprint Paper", "Holds structure: user_paper"), tooltip(paper));
        assertTrue(paper.hasFoil());
        // The client's and the server's papers must match, which shows PaperCapturePayload.handle
        // stored the capture on the server.
        assertTrue(ItemStack.matches(paper, server().getMainHandItem()), "the server's paper, the one kept, holds it too");
    }

    /** A filled paper on a planner adds a user_ file of its blocks, in the planner's list. */
    @Test
    void filledPaperOnPlannerImportsIntoTheList() throws Exception {
        BlockPos p = placePlanner(0, 6);
        capture("3");
        // Using the filled paper on the planner imports its structure and opens the planner
        // screen.
        use(p);
        assertInstanceOf(ConstructionPlannerScreen.class, mc.screen);
        reload();
        // Both blueprints, the captured file and its import, are cfg_user_paper_ ones with the
        // same blocks.
        assertEquals(2, Blueprints.ALL.size());
        assertTrue(Blueprints.ALL.stream().allMatch(b -> b.id().startsWith("cfg_user_paper_")));
        assertEquals(new HashSet<>(Blueprints.ALL.get(0).entries()), new HashSet<>(Blueprints.ALL.get(1).entries()));
    }

    @Test
    void emptyPaperTakesOnlyAPreviewedBlueprintAndImportsItAsUser() throws Exception {
        blueprint("plains_hut_1", at(0, 0, 0, Blocks.COBBLESTONE));
        BlockPos p = placePlanner(0, 6);
        hold(ModItems.BLUEPRINT.get(), 1);
        use(p);
        // Before a preview starts, the paper takes nothing from the planner.
        assertFalse(hasStructure(mc.player.getMainHandItem()));
        click("Place in world");
        // During the preview the same use copies the hut file's bytes onto the paper, on both the
        // client and the server.
        use(p);
        for (ItemStack paper : List.of(mc.player.getMainHandItem(), server().getMainHandItem())) {
            assertArrayEquals(Files.readAllBytes(structures().resolve("plains_hut_1.nbt")), getCustomTag(paper).getByteArray(TAG_STRUCTURE_BYTES));
        }
        // A third use, now holding a filled paper, imports it as a user_ file named after the hut.
        use(p);
        reload();
        assertTrue(Blueprints.ALL.stream().anyMatch(b -> b.id().startsWith("cfg_user_plains_hut_1_")));
    }

    @Test
    void cornerBOnAnotherYIsRefusedAndShiftClickClears() {
        capture("3");
        use(new BlockPos(2, 63, 2));
        // Corner B at y 64 differs from corner A at y 63, so it is refused with a message and no
        // screen opens. Corner A is kept and B stays unset.
        use(new BlockPos(4, 64, 4));
        assertEquals("Corner B must be on the same Y as corner A (63)", actionBar());
        assertNull(mc.screen);
        assertEquals(new BlockPos(2, 63, 2), getCaptureA(server().getMainHandItem()));
        assertNull(getCaptureB(server().getMainHandItem()));
        // A shift-use clears the corners and the stored structure, and the glint goes with it.
        mc.player.setShiftKeyDown(true);
        use(new BlockPos(4, 63, 4));
        for (ItemStack paper : List.of(mc.player.getMainHandItem(), server().getMainHandItem())) {
            assertNull(getCaptureA(paper));
            assertFalse(hasStructure(paper) || paper.hasFoil());
        }
        // The tooltip's second line returns to the empty-paper hint.
        assertEquals("Empty: right-click two corners on the same Y", tooltip(mc.player.getMainHandItem()).get(1));
    }

    /** Empty input fails to parse and -1 is below 1: both give one layer, on the paper (gzip) and in the file. */
    @Test
    void heightFallsBackToOneOnEmptyOrBadInput() throws Exception {
        for (String h : List.of("", "-1")) {
            byte[] bytes = getCustomTag(capture(h)).getByteArray(TAG_STRUCTURE_BYTES);
            // The structure's size list is [x, y, z], so getInt(1) is its height in layers.
            assertEquals(1, NbtIo.readCompressed(new ByteArrayInputStream(bytes), NbtAccounter.unlimitedHeap()).getList("size", Tag.TAG_INT).getInt(1));
        }
        reload();
        assertFalse(Blueprints.ALL.isEmpty());
        // Every entry of every loaded blueprint lies at dy 0, a single layer.
        assertTrue(Blueprints.ALL.stream().allMatch(b -> b.entries().stream().allMatch(e -> e.dy() == 0)));
    }
}
