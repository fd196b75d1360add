package com.example.examplemod;

import com.example.examplemod.blueprint.Blueprints;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("builtin")
public class ExampleMod {
    public static final Logger LOGGER = LoggerFactory.getLogger("builtin");

    public ExampleMod(IEventBus modEventBus) {
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModMenuTypes.MENU_TYPES.register(modEventBus);
        ModCreativeTabs.CREATIVE_TABS.register(modEventBus);
        Blueprints.loadFromConfigStructures();
    }
}
