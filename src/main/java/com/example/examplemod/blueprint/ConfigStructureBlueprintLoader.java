/*
 * Reads structure-template NBT files from a folder into Blueprint records. loadAllFromFolder walks
 * the folder's .nbt files and calls loadOne for each. loadOne decodes the palette into block
 * states and turns each block entry into an offset plus a state. It filters out air, placeholder
 * blocks and unsupported bush blocks, and derives the id and title from the file name. A file that
 * throws is logged and skipped, and one that lacks palette and blocks lists is skipped silently;
 * the other files still load.
 */
package com.example.examplemod.blueprint;

import com.example.examplemod.ExampleMod;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

public final class ConfigStructureBlueprintLoader {
    private ConfigStructureBlueprintLoader() {}

    /**
     * Returns an empty list when the folder is missing. A listing error is logged and keeps
     * whatever was already collected.
     */
    public static List<Blueprint> loadAllFromFolder(Path folder) {
        List<Blueprint> out = new ArrayList<>();

        if (!Files.exists(folder)) {
            return out;
        }

        try (DirectoryStream<Path> stream = Files.newDirectoryStream(folder)) {
            for (Path p : stream) {
                if (!Files.isRegularFile(p)) continue;

                String name = p.getFileName().toString();
                String lower = name.toLowerCase(Locale.ROOT);
                // Only .nbt files are loaded.
                if (!lower.endsWith(".nbt")) continue;

                try {
                    Blueprint b = loadOne(p);
                    // loadOne returns null for files that are not template-shaped, and those are
                    // dropped without a log line.
                    if (b != null) out.add(b);
                } catch (Exception e) {
                    ExampleMod.LOGGER.warn("Failed loading structure blueprint from {}", p, e);
                }
            }
        } catch (IOException e) {
            ExampleMod.LOGGER.warn("Failed listing structure folder {}", folder, e);
        }

        return out;
    }

    private static Blueprint loadOne(Path nbtFile) throws IOException {
        CompoundTag root;
        // Read minecraft structure NBT (usually gzip-compressed), fall back to uncompressed when needed.
        try {
            // Tries a gzip read first. Any exception, including from a file that is not gzip,
            // falls through to the uncompressed read. If that read fails too, the error reaches
            // the per-file catch in loadAllFromFolder.
            root = NbtIo.readCompressed(nbtFile, NbtAccounter.unlimitedHeap());
        } catch (Exception ex) {
            root = NbtIo.read(nbtFile);
        }
        if (root == null) return null;
        // This is a strict reader: we only load "template-like" NBTs
        // (i.e. have palette + blocks), so we never touch random unrelated NBT assets.
        if (!root.contains("palette", Tag.TAG_LIST) || !root.contains("blocks", Tag.TAG_LIST)) {
            return null;
        }

        // The palette is decoded in full with one state per entry, so each block's state number
        // indexes it directly.
        List<BlockState> palette = decodePalette(root.getList("palette", Tag.TAG_COMPOUND));
        List<Blueprint.BlueprintEntry> entries = new ArrayList<>();

        ListTag blocks = root.getList("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag b = blocks.getCompound(i);
            // Malformed block entries are skipped one by one instead of failing the whole file.
            if (!b.contains("pos", Tag.TAG_LIST) || !b.contains("state", Tag.TAG_INT)) continue;

            ListTag pos = b.getList("pos", Tag.TAG_INT);
            if (pos.size() < 3) continue;

            int x = pos.getInt(0);
            int y = pos.getInt(1);
            int z = pos.getInt(2);

            int stateIdx = b.getInt("state");
            // Out-of-range palette indices are dropped. Air states are dropped below, which also
            // removes entries whose palette name was unknown, since decodePalette maps those to
            // air.
            if (stateIdx < 0 || stateIdx >= palette.size()) continue;

            BlockState state = palette.get(stateIdx);
            if (state.isAir()) continue;
            // Clean-up: structure placeholder blocks should not end up inside builds.
            if (state.is(Blocks.STRUCTURE_BLOCK) || state.is(Blocks.JIGSAW) || state.is(Blocks.BARRIER)) continue;

            entries.add(new Blueprint.BlueprintEntry(x, y, z, state));
        }

        // Remove floating "plants" (or other bush-style blocks) that lost their support.
        entries = removeUnsupportedPlants(entries);

        // Stable ID from filename (without extension)
        String fileName = nbtFile.getFileName().toString();
        // Cuts only a case-insensitive .nbt suffix; the rest of the name keeps its case.
        String base = fileName.toLowerCase(Locale.ROOT).endsWith(".nbt")
                ? fileName.substring(0, fileName.length() - 4)
                : fileName;

        // Each run of characters other than letters, digits, underscore and hyphen becomes one
        // underscore: My House.v2.nbt gives cfg_My_House_v2.
        String id = "cfg_" + base.replaceAll("[^a-zA-Z0-9_\\-]+", "_");

        // Title from filename: e.g. savanna_structure_2 -> "Savanna – Structure #2"
        return new Blueprint(id, Component.literal(prettyTitleFromBaseName(base)), List.copyOf(entries));
    }

    /**
     * Removes floating plant-like blocks (blocks requiring a supporting block below) if that support is air.
     */
    private static List<Blueprint.BlueprintEntry> removeUnsupportedPlants(List<Blueprint.BlueprintEntry> entries) {
        // Support is looked up only among the blueprint's own entries, so a bush on the lowest
        // layer, or over a cell with no entry, is removed. All other entries pass through
        // unchanged and in order.
        if (entries.isEmpty()) return entries;

        // Map for quick support lookup.
        Map<Long, BlockState> map = new HashMap<>(entries.size() * 2);
        for (Blueprint.BlueprintEntry e : entries) {
            // Positions are packed into one long; when two entries share a position, the later
            // entry's state wins.
            map.put(BlockPos.asLong(e.dx(), e.dy(), e.dz()), e.state());
        }

        List<Blueprint.BlueprintEntry> out = new ArrayList<>(entries.size());
        for (Blueprint.BlueprintEntry e : entries) {
            BlockState s = e.state();
            // Bush blocks in vanilla (flowers, saplings, short grass, etc.) extend BushBlock.
            // This also covers mod blocks that extend it.
            if (s.getBlock() instanceof net.minecraft.world.level.block.BushBlock) {
                long belowKey = BlockPos.asLong(e.dx(), e.dy() - 1, e.dz());
                BlockState below = map.get(belowKey);
                // If block below is missing or air -> floating plant -> drop it.
                if (below == null || below.isAir()) {
                    continue;
                }
            }
            out.add(e);
        }
        return out;
    }

    // Turns: savanna_structure_2 -> "Savanna – Structure #2"
    private static String prettyTitleFromBaseName(String base) {
        // find trailing _NUMBER at end
        var m = java.util.regex.Pattern.compile("^(.*)_(\\d+)$").matcher(base);
        // Without a trailing number, core is the whole name: desert_small_house becomes Desert –
        // Small House, and plains_3 becomes Plains #3.
        String core = base;
        String num = null;

        if (m.matches()) {
            core = m.group(1);
            num = m.group(2);
        }

        // A run of underscores splits like a single one, and toWords skips blank pieces.
        String[] parts = core.split("_+");
        if (parts.length == 0) return base;

        String biome = capitalize(parts[0]);
        String type = parts.length > 1 ? toWords(Arrays.copyOfRange(parts, 1, parts.length)) : "";

        String title = biome + (type.isEmpty() ? "" : " – " + type);
        if (num != null) title += " #" + num;
        return title;
    }

    private static String toWords(String[] parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (p.isBlank()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(capitalize(p));
        }
        return sb.toString();
    }

    /**
     * Upper-cases only the first character and returns null or empty input unchanged.
     */
    private static String capitalize(String s) {
        if (s == null || s.isEmpty()) return s;
        if (s.length() == 1) return s.toUpperCase(Locale.ROOT);
        return s.substring(0, 1).toUpperCase(Locale.ROOT) + s.substring(1);
    }

    /**
     * Unknown, unparsable or empty names decode to air rather than failing, which keeps exactly
     * one state per palette position.
     */
    private static List<BlockState> decodePalette(ListTag paletteTag) {
        List<BlockState> palette = new ArrayList<>();

        for (int i = 0; i < paletteTag.size(); i++) {
            CompoundTag t = paletteTag.getCompound(i);
            String name = t.getString("Name");

            Block block = Blocks.AIR;
            if (!name.isEmpty()) {
                ResourceLocation id = ResourceLocation.tryParse(name);
                if (id != null && BuiltInRegistries.BLOCK.containsKey(id)) {
                    block = BuiltInRegistries.BLOCK.get(id);
                } else {
                    block = Blocks.AIR;
                }
            }

            BlockState state = block.defaultBlockState();

            if (t.contains("Properties", Tag.TAG_COMPOUND)) {
                state = applyPropertiesSafe(state, t.getCompound("Properties"));
            }

            palette.add(state);
        }

        return palette;
    }

    /**
     * Starts from the block's default state and applies each property in the tag. Keys the block
     * does not define, and values its property cannot parse, leave the state as it was.
     */
    private static BlockState applyPropertiesSafe(BlockState base, CompoundTag props) {
        StateDefinition<Block, BlockState> def = base.getBlock().getStateDefinition();
        BlockState state = base;

        for (String key : props.getAllKeys()) {
            Property<?> prop = def.getProperty(key);
            if (prop == null) continue; // ignore unknown props safely

            String val = props.getString(key);
            state = setValueFromString(state, prop, val).orElse(state);
        }

        return state;
    }

    /**
     * Generic helper that gives the parsed value the type setValue needs. Returns empty when the
     * string is not one of the property's value names.
     */
    private static <T extends Comparable<T>> Optional<BlockState> setValueFromString(BlockState state, Property<T> prop, String value) {
        Optional<T> parsed = prop.getValue(value);
        return parsed.map(v -> state.setValue(prop, v));
    }
}
