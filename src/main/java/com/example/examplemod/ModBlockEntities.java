/*
 * Registers the planner's block entity type under the builtin namespace, binding
 * ConstructionPlannerBlockEntity's constructor to the CONSTRUCTOR block so only that block can
 * host it.
 */
package com.example.examplemod;

import com.example.examplemod.blockentity.ConstructionPlannerBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {
    private ModBlockEntities() {
    }

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "builtin");

    /**
     * The supplier runs during registration, so ModBlocks.CONSTRUCTOR.get() resolves the
     * registered block at that point rather than when this class loads.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ConstructionPlannerBlockEntity>> CONSTRUCTOR =
            BLOCK_ENTITIES.register("constructor",
                    () -> BlockEntityType.Builder.of(ConstructionPlannerBlockEntity::new, ModBlocks.CONSTRUCTOR.get()).build(null)
            );
}
