// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private long gameTime;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, null);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    /** Game time goes up and each block entity whose block hands out a ticker is ticked. */
    public void tick() {
        // Unlike the game's ServerLevel, which also ticks entities, weather and scheduled block
        // ticks, this stub only advances the time and runs block entity tickers.
        gameTime++;
        for (LevelChunk chunk : List.copyOf(loadedChunks())) {
            for (BlockEntity be : List.copyOf(chunk.getBlockEntities().values())) {
                BlockState state = be.getBlockState();
                if (be.isRemoved() || !(state.getBlock() instanceof EntityBlock block)) continue;
                BlockEntityTicker<BlockEntity> ticker = block.getTicker(this, state, (BlockEntityType<BlockEntity>) be.getType());
                if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
            }
        }
    }
}
