/*
 * Registers one creative tab under the builtin namespace that lists the planner and blueprint
 * items, sorted after the vanilla building blocks tab and titled by the itemGroup.builtin
 * translation key.
 */
package com.example.examplemod;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {
    private ModCreativeTabs() {
    }

    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "builtin");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN =
            CREATIVE_TABS.register(
                    "main",
                    () -> CreativeModeTab.builder()
                            .title(Component.translatable("itemGroup.builtin"))
                            .withTabsBefore(CreativeModeTabs.BUILDING_BLOCKS)
                            .icon(() -> new ItemStack(ModItems.CONSTRUCTOR.get()))
                            .displayItems((params, output) -> {
                                // Items are listed in this order, planner first and blueprint
                                // second, and the list is rebuilt from the holders each time the
                                // tab's contents are generated.
                                output.accept(ModItems.CONSTRUCTOR.get());
                                output.accept(ModItems.BLUEPRINT.get());
                            })
                            .build()
            );
}
