// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** The game's server for one world: an overworld and a nether, its players, its structure templates. */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final StructureTemplateManager structureManager;

    public MinecraftServer(Path worldDir) {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        // Only two levels exist here; the game's server also creates the End, for which getLevel
        // answers null in this stub.
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
        this.structureManager = new StructureTemplateManager(worldDir.resolve("generated"));
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public StructureTemplateManager getStructureManager() {
        return structureManager;
    }

    public ServerPlayer addPlayer(UUID uuid, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(this, overworld(), uuid);
        player.setPos(x, y, z);
        players.add(player);
        return player;
    }

    public ServerPlayer getPlayer(UUID uuid) {
        return players.stream().filter(p -> p.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    public void tickServer() {
        levels.values().forEach(ServerLevel::tick);
        List.copyOf(players).forEach(ServerPlayer::tick);
    }
}
