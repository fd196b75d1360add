/*
 * Tests startup. With gameDir set and a structure file written before start, the game registers
 * the mod's block, items, block entity, menu and creative tab under builtin ids, and has a
 * renderer for the planner block entity. It also loads the file as a blueprint. The test ends by
 * placing and using a planner to see that blueprint on its screen.
 */
package com.example.examplemod;

import static com.example.examplemod.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.blueprint.Blueprints;
import com.example.examplemod.client.ConstructionPlannerScreen;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadTest {
    @TempDir
    Path gameDir;

    /** The game loads the mod; a structure file in the config folder is a blueprint from the start. */
    @Test
    void gameLoadsTheMod() throws Exception {
        // Set before start() so that the folder where the blueprint file is written is the one the
        // game reads at load.
        System.setProperty("gameDir", gameDir.toString());
        structures().toFile().mkdirs();
        blueprint("plains_hut_1", at(0, 0, 0, Blocks.STONE));
        // Emptying ALL first means the title check below can pass only if startup loads the file.
        Blueprints.ALL.clear();
        start(gameDir);

        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("builtin", "constructor");
        // The block, the constructor item and the block entity type all share the id
        // builtin:constructor.
        assertSame(ModBlocks.CONSTRUCTOR.get(), BuiltInRegistries.BLOCK.get(id));
        assertSame(ModItems.CONSTRUCTOR.get(), BuiltInRegistries.ITEM.get(id));
        assertSame(ModItems.BLUEPRINT.get(), BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("builtin", "blueprint")));
        assertSame(ModBlockEntities.CONSTRUCTOR.get(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id));
        assertSame(ModMenuTypes.CONSTRUCTOR.get(), BuiltInRegistries.MENU.get(id));
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.fromNamespaceAndPath("builtin", "main"));
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.DEFAULT_FLAGS, false));
        // The tab lists the constructor and then the blueprint item, in that order.
        assertEquals(List.of(ModItems.CONSTRUCTOR.get(), ModItems.BLUEPRINT.get()), tab.getDisplayItems().stream().map(s -> s.getItem()).toList());
        assertEquals("Construction Planner", tab.getDisplayName().getString());
        assertTrue(BlockEntityRenderers.PROVIDERS.containsKey(ModBlockEntities.CONSTRUCTOR.get()));
        // The file plains_hut_1 is titled "Plains – Hut #1".
        assertEquals(List.of("Plains – Hut #1"), Blueprints.ALL.stream().map(b -> b.title().getString()).toList());

        use(placePlanner(0, 2));
        assertInstanceOf(ConstructionPlannerScreen.class, mc.screen);
        assertTrue(frame().contains("Plains – Hut #1"));
    }
}
