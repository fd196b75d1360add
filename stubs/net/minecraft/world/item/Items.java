// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** The block items of the stand-in's vanilla blocks. */
public final class Items {
    /**
     * A plain Item here; the game's air item belongs to the air block.
     */
    public static final Item AIR = Registry.register(BuiltInRegistries.ITEM, "air", new Item(new Item.Properties()));
    public static final Item STONE = block(Blocks.STONE);
    public static final Item DIRT = block(Blocks.DIRT);
    public static final Item GRASS_BLOCK = block(Blocks.GRASS_BLOCK);
    public static final Item COBBLESTONE = block(Blocks.COBBLESTONE);
    public static final Item OAK_PLANKS = block(Blocks.OAK_PLANKS);
    public static final Item OAK_LOG = block(Blocks.OAK_LOG);
    public static final Item OAK_STAIRS = block(Blocks.OAK_STAIRS);
    public static final Item GLASS = block(Blocks.GLASS);
    public static final Item SHORT_GRASS = block(Blocks.SHORT_GRASS);
    public static final Item POPPY = block(Blocks.POPPY);
    public static final Item CHEST = block(Blocks.CHEST);
    public static final Item REDSTONE_BLOCK = block(Blocks.REDSTONE_BLOCK);
    public static final Item BARRIER = block(Blocks.BARRIER);
    public static final Item STRUCTURE_BLOCK = block(Blocks.STRUCTURE_BLOCK);
    public static final Item JIGSAW = block(Blocks.JIGSAW);
    /** Places a torch, or a wall torch on a wall: the item of both blocks. */
    public static final Item TORCH = block(Blocks.TORCH);

    static {
        // The torch item is a plain BlockItem here and places only the torch block; the game's
        // torch item places the wall torch against walls.
        Item.BY_BLOCK.put(Blocks.WALL_TORCH, TORCH);
    }

    private Items() {
    }

    private static Item block(Block block) {
        return Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties()));
    }
}
