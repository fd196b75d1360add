/*
 * Stores user structure files in a folder under the config directory and builds blueprints from
 * boxes of world blocks. Capture scans every block in the box and skips air, barriers, structure
 * and jigsaw blocks, and blocks with no item form. It keeps positions relative to the box's
 * minimum corner, then drops bush plants with nothing beneath them. Captures are written as gzip
 * NBT through BlueprintStructureNbtWriter. Only files whose base name starts with "user_" count as
 * user structures, and deleteIfUserStructure removes only those. Byte helpers read, write and
 * check compressed structure data.
 */
package com.example.examplemod.client;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.blueprint.Blueprint;
import com.example.examplemod.blueprint.BlueprintStructureNbtWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Client-side structure library helpers: persist user structures into config dir and build blueprints
 * from world selections.
 */
public final class ClientStructureStore {

    private ClientStructureStore() {}

    public static Path structuresFolder() {
        // The folder is not created here; the write methods call createDirectories before saving.
        return FMLPaths.CONFIGDIR.get().resolve("builtin").resolve("Structure");
    }

    public static boolean isUserStructureBaseName(String base) {
        // The prefix check ignores case, and null counts as not a user structure.
        return base != null && base.toLowerCase(Locale.ROOT).startsWith("user_");
    }

    /** Strip UI prefix from blueprint id "cfg_<fileBase>". */
    public static String baseNameFromBlueprintId(String id) {
        if (id == null) {
            return null;
        }
        // For example, "cfg_tower" becomes "tower"; ids without the prefix are returned unchanged.
        if (id.startsWith("cfg_")) {
            return id.substring("cfg_".length());
        }
        return id;
    }

    /** @return true if a file was deleted */
    public static boolean deleteIfUserStructure(String blueprintId) {
        String base = baseNameFromBlueprintId(blueprintId);
        // Names without the user_ prefix are refused. A missing file also yields false through
        // deleteIfExists, and an I/O failure is logged and reported as false.
        if (base == null || !isUserStructureBaseName(base)) {
            return false;
        }
        Path f = structuresFolder().resolve(base + ".nbt");
        try {
            return Files.deleteIfExists(f);
        } catch (IOException e) {
            ExampleMod.LOGGER.warn("Failed deleting user structure {}", f, e);
            return false;
        }
    }

    /**
     * Build blueprint from the selected region, write gzip .nbt under config.
     */
    public static Path writeUserStructureFromWorld(Level level, BlockPos corner1, BlockPos corner2, String suggestedName)
            throws IOException {
        Files.createDirectories(structuresFolder());
        // A null or blank name falls back to "capture".
        String safe = suggestedName == null || suggestedName.isBlank() ? "capture" : suggestedName;
        // Each run of characters outside a-z, 0-9, underscore and hyphen becomes one underscore,
        // so "My House!" becomes "my_house_".
        safe = safe.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_\\-]+", "_");
        // The millisecond timestamp keeps names from repeated captures distinct, giving names such
        // as user_my_house__<millis>.
        String name = "user_" + safe + "_" + Instant.now().toEpochMilli();
        Path out = structuresFolder().resolve(name + ".nbt");
        // The blueprint id is the same as the file base name.
        Blueprint bp = blueprintFromWorld(level, corner1, corner2, name);
        BlueprintStructureNbtWriter.writeCompressed(bp, out);
        return out;
    }

    /**
     * This produces the same gzip NBT format in memory, without touching disk.
     */
    public static byte[] compressedStructureBytes(Blueprint blueprint) throws IOException {
        CompoundTag tag = BlueprintStructureNbtWriter.toStructureNbt(blueprint);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        NbtIo.writeCompressed(tag, baos);
        return baos.toByteArray();
    }

    /**
     * Same XZ footprint as blueprintFromWorld, but only N layers up from the lower corner's Y.
     */
    public static Blueprint blueprintFromWorldXZWithHeight(Level level, BlockPos corner1, BlockPos corner2,
                                                                int height, String id) {
        int minX = Math.min(corner1.getX(), corner2.getX());
        int minZ = Math.min(corner1.getZ(), corner2.getZ());
        int maxX = Math.max(corner1.getX(), corner2.getX());
        int maxZ = Math.max(corner1.getZ(), corner2.getZ());
        // Only the lower corner's Y is used, and heights below 1 count as 1; for baseY 64 and
        // height 3, the layers are 64..66.
        int baseY = Math.min(corner1.getY(), corner2.getY());
        int maxY = baseY + Math.max(1, height) - 1;

        Map<Long, BlockState> map = new HashMap<>();
        for (int x = minX; x <= maxX; x++) {
            for (int y = baseY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    BlockState s = level.getBlockState(p);
                    if (s.isAir() || s.is(Blocks.BARRIER) || s.is(Blocks.STRUCTURE_BLOCK) || s.is(Blocks.JIGSAW)) {
                        continue;
                    }
                    if (s.getBlock().asItem() == Items.AIR) {
                        continue;
                    }
                    // Offsets are taken from the box minimum, so the blueprint's lowest corner is
                    // 0,0,0.
                    map.put(BlockPos.asLong(x - minX, y - baseY, z - minZ), s);
                }
            }
        }
        // Keys are packed longs so the plant filter can look up the block directly beneath by
        // coordinate.
        List<Blueprint.BlueprintEntry> entries = removeUnsupportedPlants(map);
        return new Blueprint(id, Component.literal(id), List.copyOf(entries));
    }

    public static Path writeImportedStructureBytes(byte[] compressedBytes, String preferredBaseName) throws IOException {
        Files.createDirectories(structuresFolder());
        // A null name becomes "user_import". The prefix is added when missing, so imports count as
        // user structures and can be deleted later.
        String base = preferredBaseName == null ? "user_import" : preferredBaseName;
        base = base.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_\\-]+", "_");
        if (!base.startsWith("user_")) {
            base = "user_" + base;
        }
        Path out = structuresFolder().resolve(base + "_" + Instant.now().toEpochMilli() + ".nbt");
        // The bytes are written unchanged; this method does no format check.
        Files.write(out, compressedBytes);
        return out;
    }

    public static byte[] readStructureFileBytes(String baseName) throws IOException {
        // The base name is given without its extension; a missing file throws an IOException.
        Path f = structuresFolder().resolve(baseName + ".nbt");
        return Files.readAllBytes(f);
    }

    /** Checks for the GZIP magic header. */
    public static boolean looksLikeCompressedStructureNbt(byte[] bytes) {
        // Every gzip stream begins with the bytes 1F 8B. Only those two bytes are checked, not the
        // NBT content.
        return bytes != null && bytes.length >= 2 && bytes[0] == 0x1F && bytes[1] == (byte) 0x8B;
    }

    /**
     * Both corners are inclusive, so corners one block apart on each axis capture a 2x2x2 box.
     */
    public static Blueprint blueprintFromWorld(Level level, BlockPos corner1, BlockPos corner2, String id) {
        int minX = Math.min(corner1.getX(), corner2.getX());
        int minY = Math.min(corner1.getY(), corner2.getY());
        int minZ = Math.min(corner1.getZ(), corner2.getZ());
        int maxX = Math.max(corner1.getX(), corner2.getX());
        int maxY = Math.max(corner1.getY(), corner2.getY());
        int maxZ = Math.max(corner1.getZ(), corner2.getZ());

        Map<Long, BlockState> map = new HashMap<>();
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    BlockState s = level.getBlockState(p);
                    // Air and the technical blocks listed here are left out of the blueprint.
                    if (s.isAir() || s.is(Blocks.BARRIER) || s.is(Blocks.STRUCTURE_BLOCK) || s.is(Blocks.JIGSAW)) {
                        continue;
                    }
                    // Blocks that have no item form are skipped as well.
                    if (s.getBlock().asItem() == Items.AIR) {
                        continue;
                    }
                    map.put(BlockPos.asLong(x - minX, y - minY, z - minZ), s);
                }
            }
        }
        List<Blueprint.BlueprintEntry> entries = removeUnsupportedPlants(map);
        return new Blueprint(id, Component.literal(id), List.copyOf(entries));
    }

    /** Drops bush-type plants that have no non-air block directly below them. */
    private static List<Blueprint.BlueprintEntry> removeUnsupportedPlants(
            Map<Long, BlockState> map) {
        // An empty capture returns an immutable empty list.
        if (map.isEmpty()) {
            return List.of();
        }
        List<Blueprint.BlueprintEntry> out = new ArrayList<>(map.size());
        for (Map.Entry<Long, BlockState> entry : map.entrySet()) {
            long key = entry.getKey();
            int x = BlockPos.getX(key);
            int y = BlockPos.getY(key);
            int z = BlockPos.getZ(key);
            BlockState s = entry.getValue();
            // Air never enters the map, so any recorded block beneath a plant supports it. A plant
            // on the bottom layer (y 0) is always dropped, because the block beneath it lies
            // outside the box.
            if (s.getBlock() instanceof BushBlock) {
                long belowKey = BlockPos.asLong(x, y - 1, z);
                BlockState below = map.get(belowKey);
                if (below == null || below.isAir()) {
                    continue;
                }
            }
            // The output order follows HashMap iteration, not coordinate order.
            out.add(new Blueprint.BlueprintEntry(x, y, z, s));
        }
        return out;
    }

    public static CompoundTag readCompressedTag(byte[] bytes) throws IOException {
        // The whole byte array is decompressed and parsed as one compound tag; read failures
        // surface as IOException.
        return NbtIo.readCompressed(new ByteArrayInputStream(bytes), NbtAccounter.unlimitedHeap());
    }
}
