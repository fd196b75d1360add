/*
 * Drives a scripted run from start to finish. It starts the game, prints each registry id in the
 * builtin namespace and the main creative tab's contents, and lays a stone floor. It then gives
 * the server-side player a constructor item and right-clicks twice, first to place the planner and
 * then, aiming at it, to open it. Last, it prints the open screen and the texts and items of one
 * rendered frame. The second pick has to come after the first use, because only then is the
 * planner the block under the crosshair.
 */
package example;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Plays the game's part: starts the stand-in game with the mod, prints what it registered, places a planner
 * in front of the player, right-clicks it and prints what the planner screen shows.
 */
public final class PlannerExample {
    public static void main(String[] args) {
        Minecraft mc = Minecraft.start();
        // Only ids in the builtin namespace are printed, one line per registry and id, so vanilla
        // entries stay out of the output.
        BuiltInRegistries.REGISTRIES.forEach((key, registry) -> registry.keySet().stream()
                .filter(id -> id.getNamespace().equals("builtin"))
                .forEach(id -> System.out.println("registered " + key.location().getPath() + " " + id)));
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.fromNamespaceAndPath("builtin", "main"));
        // The tab's display items are filled only by buildContents, so it has to run before
        // getDisplayItems is printed.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.DEFAULT_FLAGS, false));
        System.out.println("creative tab builtin:main \"" + tab.getDisplayName().getString() + "\" lists " + tab.getDisplayItems());

        ServerLevel level = mc.getSingleplayerServer().overworld();
        // Lays a floor of 7 by 10 stone blocks at y 63, with x from -3 to 3 and z from -3 to 6, 70
        // blocks in all, so the look ray has a surface to hit.
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 6; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
        }
        // A pitch of 45 degrees aims the look ray down at the floor instead of the horizon.
        mc.player.setXRot(45);
        // The item goes into slot 0 of the server-side player's inventory, the stack that the
        // main-hand use below acts with.
        mc.getSingleplayerServer().getPlayer(mc.player.getUUID()).getInventory().setItem(0, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("builtin", "constructor"))));
        // The first use places the planner on the floor block under the crosshair.
        mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND, (BlockHitResult) mc.player.pick(mc.player.blockInteractionRange(), 0, false));
        BlockHitResult onPlanner = (BlockHitResult) mc.player.pick(mc.player.blockInteractionRange(), 0, false);
        System.out.println("looking at " + level.getBlockState(onPlanner.getBlockPos()) + " at " + onPlanner.getBlockPos());
        // The second use hits the planner itself and opens its screen.
        mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND, onPlanner);
        mc.tick();
        GuiGraphics frame = mc.render(0, 0, 0);
        System.out.println("open screen: " + (mc.screen == null ? "none" : mc.screen.getClass().getSimpleName()));
        frame.texts.forEach(text -> System.out.println("  text: " + text));
        System.out.println("  items: " + frame.items);
    }
}
