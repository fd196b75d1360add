// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A 16x16 column of blocks; cells never set are air. */
public class LevelChunk {
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();

    public BlockState getBlockState(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        // The game returns null when the state is unchanged, but this stub returns the old state.
        BlockState old = state.isAir() ? states.remove(pos) : states.put(pos, state);
        return old != null ? old : Blocks.AIR.defaultBlockState();
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() {
        return blockEntities;
    }
}
