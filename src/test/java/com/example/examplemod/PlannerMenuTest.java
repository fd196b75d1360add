/*
 * Tests the planner screen: browsing with ▶ and ◀, rotating and moving a preview, confirming and
 * cancelling, the scrollable materials grid and spinning preview, and deleting user_ files. It
 * also covers the capture screen, which buttons are active in each phase, wrap-around of index and
 * rotation, the reach limit, and compact counts. Before each test two blueprints exist, a plains
 * hut and a user shed, and the planner at (0, 2) has its screen open.
 */
package com.example.examplemod;

import static com.example.examplemod.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.blockentity.ConstructionPlannerBlockEntity.Phase;
import com.example.examplemod.blueprint.Blueprint;
import com.example.examplemod.blueprint.Blueprints;
import com.example.examplemod.client.ClientStructureStore;
import com.example.examplemod.client.PlannerMaterialUiHelper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlannerMenuTest {
    /**
     * The shed is the only user_ blueprint, so only it can be deleted.
     */
    static final String HUT = "Plains – Hut #1", SHED = "User – Shed #2";
    @TempDir
    Path gameDir;
    BlockPos p;

    @BeforeEach
    void openPlanner() throws Exception {
        start(gameDir);
        structures().toFile().mkdirs();
        blueprint("plains_hut_1", at(1, 0, 0, Blocks.STONE), at(2, 1, 0, Blocks.OAK_PLANKS));
        blueprint("user_shed_2", at(1, 0, 0, Blocks.GLASS));
        p = placePlanner(0, 2);
        use(p);
        mc.tick();
    }

    static void pick(String title) {
        // Stops as soon as the title shows and gives up after three ▶ presses.
        for (int i = 0; i < 3 && !frame().contains(title); i++) {
            click("▶");
            mc.tick();
        }
    }

    /**
     * Returns the messages of the active widgets, in the screen's child order.
     */
    static List<String> active() {
        mc.tick();
        return mc.screen.children().stream().filter(w -> w.active).map(w -> w.getMessage().getString()).toList();
    }

    static void press(AbstractWidget w) {
        // Clicks at the horizontal middle of the widget, 9 pixels below its top.
        mc.screen.mouseClicked(w.getX() + w.getWidth() / 2, w.getY() + 9, 0);
    }

    /** ▶/◀ change the title, ⟳ and ▲ the offset line, confirm places, cancel idles, Escape closes. */
    @Test
    void menuButtonsChooseRotateMoveConfirmAndCancel() {
        List<String> f = frame();
        // The current title is the line of frame text that follows "Capture".
        String title = f.get(f.indexOf("Capture") + 1);
        click("▶");
        assertFalse(frame().contains(title));
        click("◀");
        assertTrue(frame().contains(title));
        click("Place in world");
        mc.tick();
        click("⟳");
        click("▲");
        // After one ⟳ and one ▲, the offset line reads x 1 and rotation 1.
        assertTrue(frame().contains("Offset 1, 0, 0  Rotation 1"));
        click("Confirm");
        assertEquals(Phase.PLACING, planner(p).getPhase());
        mc.tick();
        click("Cancel");
        assertEquals(Phase.IDLE, planner(p).getPhase());
        mc.screen.keyPressed(256, 0, 0);
        assertNull(mc.screen);
        // Escape also closes the server player's container menu.
        assertNull(level.getServer().getPlayer(mc.player.getUUID()).containerMenu);
    }

    /** The materials grid with compact counts and tooltip, wheel, scrollbar drag and release, spinning preview. */
    @Test
    void screenShowsMaterialsThatScrollAndASpinningPreview() throws Exception {
        List<Blueprint.BlueprintEntry> e = new ArrayList<>();
        // 1200 stones give the first material a count that shows compactly as 1.2k.
        for (int i = 0; i < 1200; i++) e.add(at(1, i, 0, Blocks.STONE));
        Block[] b = new Block[60]; // blocks another mod would add: 61 materials overflow the 6×8 grid
        for (int i = 0; i < 60; i++) {
            b[i] = Registry.register(BuiltInRegistries.BLOCK, "test_" + (10 + i), new Block(BlockBehaviour.Properties.of()));
            Registry.register(BuiltInRegistries.ITEM, "test_" + (10 + i), new BlockItem(b[i], new Item.Properties()));
            e.add(at(2, i, 0, b[i]));
        }
        blueprint("big_house_3", e.toArray(Blueprint.BlueprintEntry[]::new));
        pick("Big – House #3");
        var g = mc.render(90, 90, 0);
        // "1.2k" is the grid's compact count, while "Stone" and "× 1200" are the tooltip for the
        // cell under (90, 90).
        assertTrue(g.texts.containsAll(List.of("1.2k", "Stone", "× 1200")));
        assertEquals(Blocks.STONE.asItem(), g.items.get(0).getItem());
        // One notch down scrolls one row of six, so the first cell becomes material 6, which is
        // b[5].
        mc.screen.mouseScrolled(90, 90, 0, -1);
        assertEquals(b[5].asItem(), mc.render(0, 0, 0).items.get(0).getItem());
        // With 61 materials in rows of six, clicking the bottom of the scrollbar jumps to the end.
        // Rows 3 to 10 then show materials 18 to 60, b[17] to b[59].
        mc.screen.mouseClicked(198, 222, 0);
        g = mc.render(0, 0, 0);
        assertEquals(b[17].asItem(), g.items.get(0).getItem());
        assertEquals(b[59].asItem(), g.items.get(g.items.size() - 1).getItem());
        // The drag up 142 pixels brings the grid back to the top. The drag after mouseReleased
        // must not move it again, so stone stays first.
        mc.screen.mouseDragged(198, 80, 0, 0, -142);
        mc.screen.mouseReleased(198, 80, 0);
        mc.screen.mouseDragged(198, 222, 0, 0, 142);
        assertEquals(Blocks.STONE.asItem(), mc.render(0, 0, 0).items.get(0).getItem());
        // Collects the spinning preview's vertices from this frame to compare with those drawn
        // after a tick.
        var quads = mc.renderBuffers().bufferSource().drawn.values().stream().flatMap(v -> v.vertices.stream()).toList();
        assertFalse(quads.isEmpty());
        mc.tick();
        frame();
        assertFalse(quads.equals(mc.renderBuffers().bufferSource().drawn.values().stream().flatMap(v -> v.vertices.stream()).toList()));
    }

    /** ✕ deletes the current user_ file and the list shrinks. */
    @Test
    void deleteRemovesTheUserFileAndTheListShrinks() throws Exception {
        pick(SHED);
        // ✕ deletes the shed's file.
        click("✕");
        reload();
        assertFalse(Files.exists(structures().resolve("user_shed_2.nbt")));
        // Only the hut is left, and it is now the one shown.
        assertEquals(1, Blueprints.ALL.size());
        assertTrue(frame().contains(HUT));
    }

    /** Capture opens the capture screen; typed and stepped corners, Add writes that region, Back returns. */
    @Test
    void captureScreenAddsTheRegionAndGoesBack() throws Exception {
        // Two stacked blocks at (1, 64, 0) and (1, 65, 0) form the region to capture.
        level.setBlockAndUpdate(new BlockPos(1, 64, 0), Blocks.COBBLESTONE.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(1, 65, 0), Blocks.GLASS.defaultBlockState());
        Screen planner = mc.screen;
        click("Capture");
        List<AbstractWidget> w = mc.screen.children();
        // Backspace (259) and then "1" rewrite the field at child index 3; child 15 is pressed
        // once.
        press(w.get(3));
        mc.screen.keyPressed(259, 0, 0);
        mc.screen.charTyped('1', 0);
        press(w.get(15));
        click("Add");
        reload();
        Blueprint c = Blueprints.ALL.stream().filter(x -> x.id().startsWith("cfg_user_capture_")).findFirst().orElseThrow();
        // The captured region holds exactly the two stacked blocks.
        assertEquals(Set.of(at(1, 0, 0, Blocks.COBBLESTONE), at(1, 1, 0, Blocks.GLASS)), Set.copyOf(c.entries()));
        click("Back");
        // Back returns to the very same planner screen object.
        assertSame(planner, mc.screen);
    }

    @Test
    void buttonsActiveByPhaseAndConfirmRefusedUnlessAllAir() {
        pick(HUT);
        // The hut is not a user_ file, so its ✕ is inactive.
        assertEquals(List.of("◀", "▶", "Place in world", "Capture"), active());
        pick(SHED);
        assertEquals(List.of("◀", "▶", "Place in world", "✕", "Capture"), active());
        click("Place in world");
        // In preview the active buttons are the two rotations, three ▼▲ offset pairs, Confirm and
        // Cancel.
        assertEquals(List.of("⟳", "⟲", "▼", "▲", "▼", "▲", "▼", "▲", "Confirm", "Cancel", "Capture"), active());
        // Dirt at (1, 64, 2), the hut's first cell with no offset, blocks Confirm.
        level.setBlockAndUpdate(new BlockPos(1, 64, 2), Blocks.DIRT.defaultBlockState());
        click("Confirm");
        assertEquals(Phase.PREVIEW, planner(p).getPhase());
        assertEquals("Cannot confirm: every target cell must be air.", mc.player.chatLines.get(0).getString());
        // Confirm stays inactive while that cell is filled.
        assertFalse(active().contains("Confirm"));
        level.setBlockAndUpdate(new BlockPos(1, 64, 2), Blocks.AIR.defaultBlockState());
        mc.tick();
        click("Confirm");
        // Once placing, only Cancel and Capture are active.
        assertEquals(List.of("Cancel", "Capture"), active());
    }

    @Test
    void blueprintIndexAndRotationWrapBothWays() {
        // ◀ from index 0 wraps to the last index, 1, and ▶ wraps back to 0.
        click("◀");
        assertEquals(1, planner(p).getBlueprintIndex());
        click("▶");
        assertEquals(0, planner(p).getBlueprintIndex());
        click("Place in world");
        mc.tick();
        // ⟲ from 0 wraps to 3, and ⟳ from 3 wraps back to 0.
        click("⟲");
        assertTrue(frame().contains("Offset 0, 0, 0  Rotation 3"));
        click("⟳");
        assertTrue(frame().contains("Offset 0, 0, 0  Rotation 0"));
    }

    @Test
    void menuWorksOnlyWithinEightBlocks() {
        // At z 9.5 the click still changes the index; at z 10.5 it is ignored and the screen
        // closes on the next tick.
        mc.player.setPos(0.5, 64, 9.5);
        click("▶");
        assertEquals(1, planner(p).getBlueprintIndex());
        mc.player.setPos(0.5, 64, 10.5);
        click("▶");
        assertEquals(1, planner(p).getBlueprintIndex());
        mc.tick();
        assertNull(mc.screen);
    }

    @Test
    void countsAreCompactAndNonUserFilesAreNotDeleted() {
        // Counts of 1000 and up use a lowercase k with one decimal cut off (1299 gives 1.2k, 9999
        // gives 9.9k), and 10500 gives 10K.
        assertEquals(List.of("999", "1k", "1.2k", "9.9k", "10K"),
                List.of(999, 1000, 1299, 9999, 10500).stream().map(PlannerMaterialUiHelper::formatCountCompact).toList());
        // Only user_ files can be deleted, so the cfg_ id of a plains file returns false and its
        // file stays.
        assertFalse(ClientStructureStore.deleteIfUserStructure("cfg_plains_hut_1"));
        assertTrue(Files.exists(structures().resolve("plains_hut_1.nbt")));
    }
}
