// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

/** The small vanilla block set of the stand-in. */
public final class Blocks {
    /**
     * A plain Block here; the game's air is an AirBlock.
     */
    public static final Block AIR = register("air", new Block(Properties.of().air()));
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5F)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5F)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().strength(0.6F)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.of().strength(2.0F)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of().strength(2.0F)));
    public static final Block OAK_LOG = register("oak_log", new RotatedPillarBlock(Properties.of().strength(2.0F)));
    public static final Block OAK_STAIRS = register("oak_stairs", new StairBlock(Properties.of().strength(2.0F)));
    public static final Block GLASS = register("glass", new Block(Properties.of().strength(0.3F)));
    public static final Block SHORT_GRASS = register("short_grass", new BushBlock(Properties.of().replaceable()));
    public static final Block POPPY = register("poppy", new BushBlock(Properties.of()));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of().strength(2.5F)));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(Properties.of().strength(5.0F)));
    public static final Block BARRIER = register("barrier", new Block(Properties.of().strength(-1.0F)));
    public static final Block STRUCTURE_BLOCK = register("structure_block", new Block(Properties.of().strength(-1.0F)));
    public static final Block JIGSAW = register("jigsaw", new Block(Properties.of().strength(-1.0F)));
    /**
     * Both torches are plain Blocks here; the game uses TorchBlock and WallTorchBlock.
     */
    public static final Block TORCH = register("torch", new Block(Properties.of()));
    public static final Block WALL_TORCH = register("wall_torch", new Block(Properties.of()));
    /** A block with no item of its own, as in village houses. */
    public static final Block POTTED_POPPY = register("potted_poppy", new Block(Properties.of()));

    private Blocks() {
    }

    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, id, block);
    }
}
