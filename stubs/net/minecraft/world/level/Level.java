// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.world.level;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

/** One dimension's blocks and block entities; the client's view of a level shares them with the server's. */
public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));

    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final Map<Long, LevelChunk> chunks;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, Level sameWorld) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.chunks = sameWorld != null ? sameWorld.chunks : new HashMap<>();
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public MinecraftServer getServer() {
        return null;
    }

    public abstract long getGameTime();

    public HolderLookup.Provider registryAccess() {
        return BuiltInRegistries.ACCESS;
    }

    public LevelChunk getChunk(int x, int z) {
        return chunks.computeIfAbsent(ChunkPos.asLong(x, z), k -> new LevelChunk());
    }

    protected Collection<LevelChunk> loadedChunks() {
        return chunks.values();
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    public BlockState getBlockState(BlockPos pos) {
        return getChunkAt(pos).getBlockState(pos);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return getChunkAt(pos).getBlockEntities().get(pos);
    }

    /** Sets the state; a new block drops the old block entity and makes its own. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The game also runs the old block's onRemove, the new block's onPlace and neighbour
        // updates as the flags ask; this stub does none of these.
        LevelChunk chunk = getChunkAt(pos);
        BlockState old = chunk.setBlockState(pos, state, false);
        if (old.equals(state)) return false;
        if (old.getBlock() != state.getBlock()) {
            BlockEntity removed = chunk.getBlockEntities().remove(pos);
            if (removed != null) removed.setRemoved();
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity created = entityBlock.newBlockEntity(pos, state);
                if (created != null) {
                    created.setLevel(this);
                    chunk.getBlockEntities().put(pos, created);
                }
            }
        }
        sendBlockUpdated(pos, old, state, flags);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // The game leaves the cell's fluid as its block and honours isMoving, but here the cell
        // always becomes air.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** True when a neighbour is a redstone block. */
    public boolean hasNeighborSignal(BlockPos pos) {
        // Only a redstone block counts here, while the game asks each neighbour for its signal, so
        // levers, torches and dust also power.
        for (Direction d : Direction.values()) {
            if (getBlockState(pos.relative(d)).is(Blocks.REDSTONE_BLOCK)) return true;
        }
        return false;
    }

    /** On the server the game sends the block entity's update packet; the client here reads the same block entity. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity be = getBlockEntity(pos);
        if (!isClientSide && be != null) be.getUpdatePacket();
    }
}
