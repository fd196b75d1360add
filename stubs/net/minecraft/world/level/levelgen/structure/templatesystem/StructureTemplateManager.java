// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;

/** The templates the game knows, read from the world's generated/<namespace>/structures/<path>.nbt. */
public class StructureTemplateManager {
    private final Path generatedDir;
    private final Map<ResourceLocation, StructureTemplate> templates = new HashMap<>();

    public StructureTemplateManager(Path generatedDir) {
        this.generatedDir = generatedDir;
    }

    /**
     * Only the generated folder is listed here, while the game also lists templates from loaded
     * data packs.
     */
    public Stream<ResourceLocation> listTemplates() {
        if (!Files.isDirectory(generatedDir)) return Stream.empty();
        try (Stream<Path> files = Files.walk(generatedDir)) {
            List<ResourceLocation> ids = files.filter(p -> p.toString().endsWith(".nbt")).map(this::idOf).filter(id -> id != null).toList();
            return ids.stream();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private ResourceLocation idOf(Path file) {
        Path rel = generatedDir.relativize(file);
        if (rel.getNameCount() < 3 || !rel.getName(1).toString().equals("structures")) return null;
        String path = rel.subpath(2, rel.getNameCount()).toString().replace('\\', '/');
        return ResourceLocation.tryParse(rel.getName(0) + ":" + path.substring(0, path.length() - 4));
    }

    public StructureTemplate getOrCreate(ResourceLocation id) {
        // Only the generated folder is read here, while the game falls back to data packs before
        // handing out an empty template.
        return templates.computeIfAbsent(id, k -> {
            StructureTemplate template = new StructureTemplate();
            Path file = generatedDir.resolve(id.getNamespace()).resolve("structures").resolve(id.getPath() + ".nbt");
            if (Files.exists(file)) {
                try {
                    template.load(NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            return template;
        });
    }
}
