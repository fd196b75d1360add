/*
 * Registers the planner's menu type under the builtin namespace, with a client-side factory that
 * rebuilds ConstructionPlannerMenu from the buffer the server writes when it opens the menu.
 */
package com.example.examplemod;

import com.example.examplemod.menu.ConstructionPlannerMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.network.IContainerFactory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenuTypes {
    private ModMenuTypes() {
    }

    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(Registries.MENU, "builtin");

    /**
     * The cast selects NeoForge's IContainerFactory, whose create method receives that extra-data
     * buffer, so fromNetwork can read the planner's block position.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<ConstructionPlannerMenu>> CONSTRUCTOR =
            MENU_TYPES.register("constructor", () -> new MenuType<>((IContainerFactory<ConstructionPlannerMenu>) ConstructionPlannerMenu::fromNetwork, FeatureFlags.DEFAULT_FLAGS));
}
