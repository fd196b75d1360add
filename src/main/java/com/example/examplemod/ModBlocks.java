/*
 * Holds the block register for the builtin namespace and registers the planner block with an
 * orange map color and a strength of 2.5, which sets both hardness and blast resistance.
 */
package com.example.examplemod;

import com.example.examplemod.block.ConstructionPlannerBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    private ModBlocks() {
    }

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("builtin");

    /**
     * The lambda defers construction until the register fires; the id "constructor" is also used
     * by the block entity and menu entries.
     */
    public static final DeferredBlock<ConstructionPlannerBlock> CONSTRUCTOR = BLOCKS.register(
            "constructor",
            () -> new ConstructionPlannerBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_ORANGE)
                            .strength(2.5F)
            )
    );
}
