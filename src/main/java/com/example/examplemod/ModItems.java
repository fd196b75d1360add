/*
 * Declares the deferred item register for the "builtin" namespace with two items: a block item for
 * the constructor block and a blueprint item. The suppliers run when the register fills the item
 * registry, so ModBlocks.CONSTRUCTOR.get() is read only then.
 */
package com.example.examplemod;

import com.example.examplemod.item.BlueprintItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    private ModItems() {
    }

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("builtin");

    public static final DeferredItem<BlockItem> CONSTRUCTOR =
            ITEMS.register("constructor", () -> new BlockItem(ModBlocks.CONSTRUCTOR.get(), new Item.Properties()));

    public static final DeferredItem<BlueprintItem> BLUEPRINT =
            ITEMS.register("blueprint", () -> new BlueprintItem(new Item.Properties()));
}
