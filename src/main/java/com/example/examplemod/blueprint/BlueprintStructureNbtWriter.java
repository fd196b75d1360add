/*
 * Turns a Blueprint into structure-template NBT and can write it gzip-compressed to disk. The NBT
 * holds a deduplicated palette, each block's position and palette index, and a bounding size.
 * writeCompressed builds the tag through toStructureNbt, which encodes each distinct block state
 * once through encodePaletteState. The keys palette, blocks, pos and state match what
 * ConfigStructureBlueprintLoader reads back.
 */
package com.example.examplemod.blueprint;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class BlueprintStructureNbtWriter {
    private BlueprintStructureNbtWriter() {}

    // Writes the blueprint as a gzip-compressed structure template NBT (palette + blocks + size).
    public static void writeCompressed(Blueprint blueprint, Path file) throws IOException {
        // Creates any missing parent folders first, so the compressed write has a folder to go
        // into.
        Files.createDirectories(file.getParent());
        CompoundTag root = toStructureNbt(blueprint);
        NbtIo.writeCompressed(root, file);
    }

    public static CompoundTag toStructureNbt(Blueprint blueprint) {
        CompoundTag root = new CompoundTag();
        // These values don't need to match the game version for our custom loader; they are just informative.
        root.putInt("DataVersion", 9999);
        root.putString("author", "builtin");

        ListTag palette = new ListTag();
        // Maps each distinct state to its palette position, in first-seen order. For entries
        // stone, dirt, stone the palette becomes [stone, dirt] and the blocks get state 0, 1, 0.
        Map<BlockState, Integer> paletteIndex = new HashMap<>();

        ListTag blocks = new ListTag();
        int maxX = 0;
        int maxY = 0;
        int maxZ = 0;

        for (Blueprint.BlueprintEntry e : blueprint.entries()) {
            BlockState state = e.state();
            Integer idx = paletteIndex.get(state);
            if (idx == null) {
                idx = palette.size();
                palette.add(encodePaletteState(state));
                paletteIndex.put(state, idx);
            }

            CompoundTag b = new CompoundTag();
            ListTag pos = new ListTag();
            pos.add(IntTag.valueOf(e.dx()));
            pos.add(IntTag.valueOf(e.dy()));
            pos.add(IntTag.valueOf(e.dz()));
            b.put("pos", pos);
            b.putInt("state", idx);
            blocks.add(b);

            maxX = Math.max(maxX, e.dx());
            maxY = Math.max(maxY, e.dy());
            maxZ = Math.max(maxZ, e.dz());
        }

        ListTag size = new ListTag();
        // The size is the largest offset plus one, with the maxima starting at 0. Entries with dx
        // 0 through 4 give width 5, and an empty blueprint gives 1 by 1 by 1.
        size.add(IntTag.valueOf(maxX + 1));
        size.add(IntTag.valueOf(maxY + 1));
        size.add(IntTag.valueOf(maxZ + 1));
        root.put("size", size);

        root.put("palette", palette);
        root.put("blocks", blocks);
        // Blueprints carry no entities, so an empty list is written.
        root.put("entities", new ListTag());

        return root;
    }

    /**
     * Encodes one palette entry as the block's registry name. A Properties compound of
     * name-to-value strings is added only when the state has properties, and a block with no
     * registry key is written as air.
     */
    private static CompoundTag encodePaletteState(BlockState state) {
        CompoundTag t = new CompoundTag();
        Block block = state.getBlock();
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        t.putString("Name", id != null ? id.toString() : "minecraft:air");

        if (!state.getProperties().isEmpty()) {
            CompoundTag props = new CompoundTag();
            for (var p : state.getProperties()) {
                props.putString(p.getName(), valueToString(state, p));
            }
            t.put("Properties", props);
        }
        return t;
    }

    /**
     * Generic helper that captures the wildcard property from getProperties as Property<T>, so its
     * value can be turned into its serialized name.
     */
    private static <T extends Comparable<T>> String valueToString(BlockState state, Property<T> prop) {
        return prop.getName(state.getValue(prop));
    }
}
