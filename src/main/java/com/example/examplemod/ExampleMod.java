/*
 * Mod entry point for the builtin namespace. The constructor hooks the block, item, block entity,
 * menu and creative tab registers onto the mod event bus. It also registers the client-to-server
 * paper capture payload under protocol version "1", then loads blueprints from the config
 * structures folder.
 */
package com.example.examplemod;

import com.example.examplemod.blueprint.Blueprints;
import com.example.examplemod.item.PaperCapturePayload;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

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
        // playToServer binds the handler only for payloads the client sends to the server.
        modEventBus.addListener((RegisterPayloadHandlersEvent event) -> event.registrar("1")
                .playToServer(PaperCapturePayload.TYPE, PaperCapturePayload.STREAM_CODEC, PaperCapturePayload::handle));
        Blueprints.loadFromConfigStructures();
    }
}
