/*
 * Tests how structure files in the config structures folder become blueprints. A file added while
 * the game runs appears about a second later. Palette entries that cannot be built are dropped.
 * Only .nbt files that hold a structure template load, and each is titled from its file name. Each
 * test starts a fresh game in its own temporary directory and calls reload before writing any
 * files.
 */
package com.example.examplemod;

import static com.example.examplemod.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.blueprint.Blueprint;
import com.example.examplemod.blueprint.Blueprints;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlueprintLibraryTest {
    @TempDir
    Path gameDir;

    /**
     * Expected entry at the template origin: oak stairs facing east, as the palette's first state
     * names it.
     */
    static Blueprint.BlueprintEntry stairsEast = new Blueprint.BlueprintEntry(0, 0, 0, Blocks.OAK_STAIRS.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST));

    static void write(String file, String palette, int... blocks) throws Exception {
        // The file lands in structures(), the folder the blueprint library reads, and is written
        // gzip-compressed.
        NbtIo.writeCompressed(template(palette, blocks), structures().resolve(file));
    }

    /** A structure file added while the game runs shows in the planner a second later, not before. */
    @Test
    void fileAddedWhileRunningShowsInPlannerASecondLater() throws Exception {
        start(gameDir);
        use(placePlanner(0, 2));
        // The reload runs before the file exists, so the blueprint can only show up later without
        // another reload.
        reload();
        write("savanna_structure_2.nbt", "oak_stairs[facing=east] stone", 0, 0, 0, 0, 1, 0, 0, 1);
        // Checked right after writing: the new blueprint must not be on the planner screen yet.
        assertFalse(frame().contains("Savanna – Structure #2"));
        // One second is the time the test allows for the new file to be noticed.
        Thread.sleep(1000);
        assertTrue(frame().contains("Savanna – Structure #2"));
        // The file loads as the only blueprint: stairs at the origin and stone one block along x.
        assertEquals(List.of(List.of(stairsEast, at(1, 0, 0, Blocks.STONE))), Blueprints.ALL.stream().map(Blueprint::entries).toList());
    }

    @Test
    void paletteRulesKeepOnlyBuildableBlocks() throws Exception {
        start(gameDir);
        reload();
        write("rules.nbt", "oak_stairs[bogus=1,facing=east] oak_log[axis=up] stone air structure_block jigsaw barrier poppy nosuch:block",
                0, 0, 0, 0, 1, 0, 0, 1, 2, 0, 0, 2, 0, 1, 0, 3, 1, 1, 0, 4, 0, 2, 0, 5, 3, 0, 0, 6, 2, 1, 0, 7, 5, 5, 5, 7, 6, 0, 0, 8, 4, 0, 0, 9, 4, 0, 0, -1);
        // A second reload, after the file is written, picks it up.
        reload();
        // Only four entries remain: stairs, oak log, stone and poppy. Air, structure block,
        // jigsaw, barrier and the unknown nosuch:block id give none. The bogus=1 and axis=up
        // properties do not cause their blocks to be dropped.
        assertEquals(List.of(stairsEast, at(1, 0, 0, Blocks.OAK_LOG), at(2, 0, 0, Blocks.STONE), at(2, 1, 0, Blocks.POPPY)), Blueprints.ALL.get(0).entries());
    }

    @Test
    void onlyTemplateFilesLoadTitledFromTheirNames() throws Exception {
        start(gameDir);
        reload();
        // Written uncompressed with NbtIo.write, yet still expected to load.
        NbtIo.write(template("stone", 0, 0, 0, 0), structures().resolve("desert_small_hut.nbt"));
        write("tower.nbt", "stone", 0, 0, 0, 0);
        // A .txt name is skipped even though its contents are a valid template.
        write("hut.txt", "stone", 0, 0, 0, 0);
        // An empty compound and plain text, each under an .nbt name, both fail to become
        // blueprints.
        NbtIo.writeCompressed(new CompoundTag(), structures().resolve("nothing.nbt"));
        Files.writeString(structures().resolve("notes.nbt"), "not a structure");
        reload();
        // Titles come from file names: desert_small_hut becomes "Desert – Small Hut" and tower
        // becomes "Tower". The list is sorted because load order is not what is checked.
        assertEquals(List.of("Desert – Small Hut", "Tower"), Blueprints.ALL.stream().map(b -> b.title().getString()).sorted().toList());
    }
}
