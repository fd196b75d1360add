/*
 * Hooks client-only parts into NeoForge: it registers the planner screen for its menu type,
 * registers the planner's block entity renderer, and adds the look-tooltip and ghost-block
 * listeners to the game event bus.
 */
package com.example.examplemod.client;

import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.ModMenuTypes;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;

@EventBusSubscriber(modid = "builtin", value = Dist.CLIENT)
public final class ClientModEvents {
    static {
        // The static block runs once when the class is first initialized. It adds these two
        // listeners on NeoForge.EVENT_BUS, separately from the annotated handlers below.
        NeoForge.EVENT_BUS.addListener(PlannerLookTooltipHandler::onRenderGuiPost);
        NeoForge.EVENT_BUS.addListener(ConstructionGhostWorldRenderer::onRenderLevelStage);
    }

    private ClientModEvents() {}

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // Each opened planner menu gets a ConstructionPlannerScreen built from the menu, the
        // player inventory and the title.
        event.register(
                ModMenuTypes.CONSTRUCTOR.get(),
                (menu, inv, title) -> new ConstructionPlannerScreen(menu, inv, title));
    }

    @SubscribeEvent
    public static void registerBer(EntityRenderersEvent.RegisterRenderers event) {
        // The constructor reference matches the renderer-provider shape, so each renderer is built
        // from the provider context.
        event.registerBlockEntityRenderer(ModBlockEntities.CONSTRUCTOR.get(),
                ConstructionPlannerRenderer::new);
    }
}
