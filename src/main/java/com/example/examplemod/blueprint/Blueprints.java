/*
 * Holds the shared list ALL of blueprints loaded from the builtin/Structure folder under the
 * config directory, and refreshes it. loadFromConfigStructures does one unconditional load. The
 * two reloadFromConfigStructuresIfChanged overloads share a one-second throttle timestamp and a
 * folder fingerprint, and rebuild ALL only when the fingerprint of the .nbt files changes. When a
 * server is available, the Level overload first seeds the folder with vanilla village house
 * templates through ensureVanillaVillageStructuresPresent, then runs the same fingerprint check.
 * Without a server it defers to the plain overload.
 */
package com.example.examplemod.blueprint;

import com.example.examplemod.ExampleMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.FMLPaths;

public final class Blueprints {
    /**
     * Public and mutable. Every load rebuilds it in place by clear then addAll, so readers keep
     * the same list object across reloads.
     */
    public static final List<Blueprint> ALL = new ArrayList<>();

    private Blueprints() {}

    public static void loadFromConfigStructures() {
        try {
            var cfgRoot = FMLPaths.CONFIGDIR.get();
            var folder = cfgRoot.resolve("builtin").resolve("Structure");
            Files.createDirectories(folder);

            // Clearing happens only after the folder exists, so if creating the folder throws, the
            // catch below leaves ALL untouched.
            ALL.clear();
            List<Blueprint> loaded = ConfigStructureBlueprintLoader.loadAllFromFolder(folder);
            ALL.addAll(loaded);
            ExampleMod.LOGGER.info("Loaded {} structure blueprint(s) from {}", loaded.size(), folder);
        } catch (Exception e) {
            ExampleMod.LOGGER.warn("Failed loading structure blueprints from config", e);
        }
    }

    /**
     * Only logs. A positive result from ensureVanillaVillageStructuresPresent means templates were
     * copied or the folder was already seeded, while 0 means nothing was written.
     */
    private static void replaceFolderWithVanillaVillageStructures(Path folder, MinecraftServer server) {
        try {
            // Seed the folder with templates copied from the vanilla village house assets.
            // Skipped when .nbt files and the marker file are already present.
            int copied = ensureVanillaVillageStructuresPresent(folder, server);
            if (copied > 0) return;

            // Nothing was copied: only log a warning.
            ExampleMod.LOGGER.warn("No vanilla village templates found; keeping existing .nbt in {}", folder);
        } catch (Exception e) {
            ExampleMod.LOGGER.warn("Failed replacing default structures in {}", folder, e);
        }
    }

    /**
     * Both reload overloads share these: the time of the last accepted check, and the fingerprint
     * from the last rebuild. loadFromConfigStructures does not update the fingerprint, so the next
     * check compares against the value stored by the last reload.
     */
    private static volatile long lastReloadCheckMs = 0L;
    private static volatile long lastFolderFingerprint = 0L;

    // Optional: call periodically (e.g. from a normal tick throttle) to hot-reload edits without restarting.
    public static void reloadFromConfigStructuresIfChanged() {
        long now = System.currentTimeMillis();
        // Throttles to one check per 1000 ms. With a check accepted at 5000, a call at 5600
        // returns at once and a call at 6000 goes on.
        if (now - lastReloadCheckMs < 1000L) return;
        lastReloadCheckMs = now;

        try {
            var folder = FMLPaths.CONFIGDIR.get().resolve("builtin").resolve("Structure");
            Files.createDirectories(folder);

            long fp = fingerprintFolder(folder);
            // An unchanged folder keeps ALL as it is. The new fingerprint is stored before
            // loading, so a load that throws is not retried until the files change again.
            if (fp == lastFolderFingerprint) return;
            lastFolderFingerprint = fp;

            ALL.clear();
            ALL.addAll(ConfigStructureBlueprintLoader.loadAllFromFolder(folder));
            ExampleMod.LOGGER.info("Reloaded {} structure blueprint(s) from {}", ALL.size(), folder);
        } catch (Exception e) {
            ExampleMod.LOGGER.warn("Failed reloading structure blueprints from config", e);
        }
    }

    // Overload that can replace folder content using real vanilla structure templates.
    public static void reloadFromConfigStructuresIfChanged(Level level) {
        long now = System.currentTimeMillis();
        if (now - lastReloadCheckMs < 1000L) return;
        lastReloadCheckMs = now;

        try {
            var server = level.getServer();
            if (server == null) {
                // Client-side: we can't access templates. Just reload whatever is in the folder.
                // Reset the throttle so the plain overload doesn't skip this call.
                lastReloadCheckMs = 0L;
                reloadFromConfigStructuresIfChanged();
                return;
            }
            var folder = FMLPaths.CONFIGDIR.get().resolve("builtin").resolve("Structure");
            Files.createDirectories(folder);
            // Seeding runs before fingerprinting, so freshly copied templates change the
            // fingerprint and are loaded in this same call.
            replaceFolderWithVanillaVillageStructures(folder, server);

            long fp = fingerprintFolder(folder);
            if (fp == lastFolderFingerprint) return;
            lastFolderFingerprint = fp;

            ALL.clear();
            ALL.addAll(ConfigStructureBlueprintLoader.loadAllFromFolder(folder));
            ExampleMod.LOGGER.info("Reloaded {} structure blueprint(s) from {}", ALL.size(), folder);
        } catch (Exception e) {
            ExampleMod.LOGGER.warn("Failed reloading structure blueprints from config", e);
        }
    }

    /**
     * Hashes the name, byte size and last-modified millis of each regular file whose lower-cased
     * name ends in .nbt. Renaming, resizing, touching, adding or removing such a file changes the
     * result. Other files, including the marker text file, are ignored. Entries are hashed in the
     * order Files.list returns them.
     */
    private static long fingerprintFolder(Path folder) throws IOException {
        // A simple, fast-enough fingerprint over file name, size and last-modified.
        long h = 1469598103934665603L; // FNV-1a
        try (java.util.stream.Stream<Path> st = Files.list(folder)) {
            for (Path p : (Iterable<Path>) st::iterator) {
                if (!Files.isRegularFile(p)) continue;
                String n = p.getFileName().toString().toLowerCase(java.util.Locale.ROOT);
                if (!n.endsWith(".nbt")) continue;
                long size = Files.size(p);
                long m = Files.getLastModifiedTime(p).toMillis();
                h = fnv1a64(h, n);
                h ^= size;
                h *= 1099511628211L;
                h ^= m;
                h *= 1099511628211L;
            }
        }
        return h;
    }

    /**
     * FNV-1a step over the UTF-16 chars of s: each char is XORed in, then the running value is
     * multiplied, with long overflow wrapping.
     */
    private static long fnv1a64(long h, String s) {
        for (int i = 0; i < s.length(); i++) {
            h ^= s.charAt(i);
            h *= 1099511628211L;
        }
        return h;
    }

    /**
     * Returns 1 without changing anything when the folder already holds a .nbt file and the marker
     * exists. Returns 0 when the server lists no village house templates. Otherwise it deletes the
     * folder's existing .nbt files and returns how many templates were written. If the first
     * listing throws, the check is skipped and seeding goes ahead.
     */
    private static int ensureVanillaVillageStructuresPresent(Path folder, MinecraftServer server) {
        var tm = server.getStructureManager();

        // If the folder already has .nbt files and the marker file exists, assume it was seeded before.
        Path marker = folder.resolve(".generated_from_vanilla_villages_v2.txt");
        try (java.util.stream.Stream<Path> st = Files.list(folder)) {
            boolean hasNbt = false;
            for (Path p : (Iterable<Path>) st::iterator) {
                if (Files.isRegularFile(p) && p.getFileName().toString().toLowerCase(java.util.Locale.ROOT).endsWith(".nbt")) {
                    hasNbt = true;
                    break;
                }
            }
            if (hasNbt && Files.exists(marker)) return 1;
        } catch (Exception ignored) {
        }

        // All vanilla village house templates, plains houses first, then by path.
        List<ResourceLocation> candidates = tm.listTemplates()
                .filter(rl -> "minecraft".equals(rl.getNamespace()))
                .filter(rl -> rl.getPath().startsWith("village/"))
                .filter(rl -> rl.getPath().contains("/houses/"))
                .sorted(Comparator
                        .comparing((ResourceLocation rl) -> !rl.getPath().startsWith("village/plains/houses/"))
                        .thenComparing(ResourceLocation::getPath))
                .toList();

        // This return comes before any deletion, so existing .nbt files are kept when there are no
        // candidates.
        if (candidates.isEmpty()) {
            ExampleMod.LOGGER.warn("No village house templates found in StructureTemplateManager.listTemplates()");
            return 0;
        }

        // Logs at most the first 50 candidate names.
        ExampleMod.LOGGER.info("Village house template candidates: {}", candidates.stream().map(ResourceLocation::toString).limit(50).toList());

        // Clean old .nbt files before seeding.
        try (java.util.stream.Stream<Path> st = Files.list(folder)) {
            // Each failed delete is skipped on its own, so the remaining files are still tried.
            for (Path p : (Iterable<Path>) st::iterator) {
                try {
                    if (Files.isRegularFile(p) && p.getFileName().toString().toLowerCase(java.util.Locale.ROOT).endsWith(".nbt")) {
                        Files.deleteIfExists(p);
                    }
                } catch (IOException ignored) {
                }
            }
        } catch (IOException e) {
            ExampleMod.LOGGER.warn("Failed cleaning existing .nbt files in {}", folder, e);
        }

        // Copy each candidate template as-is via save(), no blockpos/level needed.
        int copied = 0;
        for (ResourceLocation rl : candidates) {
            try {
                var template = tm.getOrCreate(rl);
                if (template == null) continue;

                CompoundTag tag = template.save(new CompoundTag());
                // The file name is the last segment of the template path plus .nbt; for example,
                // village/plains/houses/a becomes a.nbt.
                String fileName = rl.getPath().substring(rl.getPath().lastIndexOf('/') + 1) + ".nbt";
                Path out = folder.resolve(fileName);
                NbtIo.writeCompressed(tag, out);
                copied++;
            } catch (Exception ignored) {
                // ignore broken templates
            }
        }

        // The marker is written whatever the count. A later call still reseeds when no .nbt file
        // is present, because skipping needs both the marker and a .nbt file.
        try { Files.writeString(marker, "Generated from vanilla village house templates. Count=" + copied + System.lineSeparator()); } catch (Exception ignored) {}
        ExampleMod.LOGGER.info("Copied {} vanilla village house template(s) into {}", copied, folder);
        return copied;
    }

}
