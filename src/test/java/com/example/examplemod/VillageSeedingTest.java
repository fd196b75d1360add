/*
 * Checks that opening a planner's menu replaces the structures folder with the world's vanilla
 * village house templates and writes a marker file. Seeding is skipped while the marker and other
 * files stand, and runs again once only the marker is left. Each test starts its own world and
 * writes templates under the save's generated folder before opening the menu.
 */
package com.example.examplemod;

import static com.example.examplemod.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.blueprint.Blueprints;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VillageSeedingTest {
    static final String MARKER = ".generated_from_vanilla_villages_v2.txt";

    @TempDir
    Path gameDir;

    void house(String id) throws Exception {
        // Maps "minecraft:village/plains/houses/x" to
        // "saves/world/generated/minecraft/structures/village/plains/houses/x.nbt", the layout of
        // a world's generated structure templates; each house is a single oak plank.
        Path f = gameDir.resolve("saves/world/generated/" + id.replace(":", "/structures/") + ".nbt");
        Files.createDirectories(f.getParent());
        NbtIo.writeCompressed(template("oak_planks", 0, 0, 0, 0), f);
    }

    static List<String> files() throws Exception {
        try (var s = Files.list(structures())) {
            // Sorted so the comparisons are stable; the marker starts with '.', which sorts before
            // letters, so it always comes first.
            return s.map(f -> f.getFileName().toString()).sorted().toList();
        }
    }

    /** Opens the planner's menu past the one-second reload throttle. */
    static void open(BlockPos p) throws Exception {
        // Resets the throttle without reloading, so the reload happens inside the menu opening
        // that the tests examine.
        var throttle = Blueprints.class.getDeclaredField("lastReloadCheckMs");
        throttle.setAccessible(true);
        throttle.setLong(null, 0L);
        use(p);
    }

    /** The first menu opening replaces the folder's files with the world's village house templates. */
    @Test
    void firstMenuOpeningSeedsVillageHouses() throws Exception {
        start(gameDir);
        blueprint("old_hut", at(0, 0, 0, Blocks.STONE));
        house("minecraft:village/plains/houses/plains_small_house_1");
        house("minecraft:village/desert/houses/desert_farm_1");
        // A street piece and a non-minecraft namespace are also written; only the two minecraft
        // house templates may be copied, and old_hut must be gone.
        house("minecraft:village/plains/streets/corner_01");
        house("other:village/plains/houses/other_house_1");
        open(placePlanner(0, 2));
        assertEquals(List.of(MARKER, "desert_farm_1.nbt", "plains_small_house_1.nbt"), files());
        // Titles come from the file names, as "desert_farm_1" gives "Desert – Farm #1": biome,
        // then the words title-cased, then the trailing number after "#".
        assertEquals(List.of("Desert – Farm #1", "Plains – Small House #1"), Blueprints.ALL.stream().map(b -> b.title().getString()).sorted().toList());
    }

    @Test
    void seedingNotRedoneWhileMarkerAndFilesStand() throws Exception {
        start(gameDir);
        blueprint("user_hut", at(0, 0, 0, Blocks.STONE));
        // An empty marker next to a user file counts as already seeded.
        Files.writeString(structures().resolve(MARKER), "");
        house("minecraft:village/plains/houses/plains_small_house_1");
        BlockPos p = placePlanner(0, 2);
        open(p);
        assertEquals(List.of(MARKER, "user_hut.nbt"), files());
        // Once the user file is deleted only the marker is left, and the next opening seeds again.
        Files.delete(structures().resolve("user_hut.nbt"));
        open(p);
        assertEquals(List.of(MARKER, "plains_small_house_1.nbt"), files());
    }
}
