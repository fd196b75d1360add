package com.example.examplemod;

import com.example.examplemod.blockentity.ConstructionPlannerBlockEntity;
import com.example.examplemod.blueprint.Blueprint;
import com.example.examplemod.blueprint.BlueprintStructureNbtWriter;
import com.example.examplemod.blueprint.Blueprints;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.FMLPaths;

/** Plays the stand-in game as a player does, for the tests. */
public final class Play {
    public static Minecraft mc;
    public static ServerLevel level;

    private Play() {
    }

    /** A new world in a new game dir, on a stone floor at y 63; the mod loads once a test class (one process each). */
    public static Minecraft start(Path gameDir) {
        // Set before Minecraft.start so the new game runs in the test's own directory.
        System.setProperty("gameDir", gameDir.toString());
        mc = Minecraft.start();
        level = mc.getSingleplayerServer().overworld();
        // A 17 by 25 stone floor, x -8 to 8 and z -8 to 16, under every planner the tests place.
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 16; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
        }
        return mc;
    }

    public static Path structures() {
        return FMLPaths.CONFIGDIR.get().resolve("builtin").resolve("Structure");
    }

    /** Writes a structure file and lets the library see it at once (the reload is throttled to once a second). */
    public static void blueprint(String name, Blueprint.BlueprintEntry... entries) throws Exception {
        BlueprintStructureNbtWriter.writeCompressed(new Blueprint(name, Component.literal(name), List.of(entries)), structures().resolve(name + ".nbt"));
        reload();
    }

    public static Blueprint.BlueprintEntry at(int dx, int dy, int dz, Block block) {
        return new Blueprint.BlueprintEntry(dx, dy, dz, block.defaultBlockState());
    }

    /** A structure template's NBT: palette "stone oak_stairs[facing=east]", then per block x, y, z, palette index. */
    public static CompoundTag template(String palette, int... blocks) {
        CompoundTag root = new CompoundTag();
        ListTag pal = new ListTag(), list = new ListTag();
        // Entries are split on spaces, so no block name or property value may hold one.
        for (String s : palette.split(" ")) {
            // Splitting on brackets, commas and equals turns "oak_stairs[facing=east]" into
            // oak_stairs, facing, east: odd slots are keys, each followed by its value.
            String[] p = s.split("[\\[\\],=]");
            CompoundTag e = new CompoundTag(), props = new CompoundTag();
            e.putString("Name", p[0]);
            for (int i = 1; i < p.length; i += 2) props.putString(p[i], p[i + 1]);
            // A bare name such as "stone" gets no Properties tag at all.
            if (p.length > 1) e.put("Properties", props);
            pal.add(e);
        }
        // Blocks come in fours, and a count not divisible by four throws on the short last group;
        // 0, 0, 0, 0 is one block at the origin using palette entry 0.
        for (int i = 0; i < blocks.length; i += 4) {
            CompoundTag b = new CompoundTag();
            ListTag pos = new ListTag();
            for (int j = 0; j < 3; j++) pos.add(IntTag.valueOf(blocks[i + j]));
            b.put("pos", pos);
            b.putInt("state", blocks[i + 3]);
            list.add(b);
        }
        root.put("palette", pal);
        root.put("blocks", list);
        return root;
    }

    public static void reload() throws Exception {
        // The private static field is found by name, so renaming it breaks this at run time; zero
        // makes the last check look long past.
        var throttle = Blueprints.class.getDeclaredField("lastReloadCheckMs");
        throttle.setAccessible(true);
        throttle.setLong(null, 0L);
        Blueprints.reloadFromConfigStructuresIfChanged();
    }

    /** The server's player, whose inventory is the one kept; the client's copy follows it. */
    public static ServerPlayer server() {
        // The same player on the server, found by the client player's UUID.
        return mc.getSingleplayerServer().getPlayer(mc.player.getUUID());
    }

    /** Gives the selected hotbar slot that stack on the server, which sends it to the client. */
    public static void hold(ItemLike item, int count) {
        // The slot is the client's selected one; a null item empties it.
        server().getInventory().setItem(mc.player.getInventory().selected, item == null ? ItemStack.EMPTY : new ItemStack(item, count));
        server().broadcastChanges();
    }

    /** A right-click with the main hand on the top of the block. */
    public static InteractionResult use(BlockPos pos) {
        // The hit is at the block's centre on its top face, not from inside the block.
        return mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /** Places a planner from its item on the floor at (x, 63, z); answers where it stands. */
    public static BlockPos placePlanner(int x, int z) {
        hold(ModItems.CONSTRUCTOR.get(), 1);
        // Clicking the top of the floor block at y 63 puts the planner at y 64.
        use(new BlockPos(x, 63, z));
        return new BlockPos(x, 64, z);
    }

    public static ConstructionPlannerBlockEntity planner(BlockPos pos) {
        // Null when nothing stands there; a cast failure when another block entity does.
        return (ConstructionPlannerBlockEntity) level.getBlockEntity(pos);
    }

    /** Clicks the open screen's widget with that label (an inactive one does nothing). */
    public static void click(String label) {
        // Throws when no widget has that label; with several, the first one added is clicked.
        AbstractWidget w = mc.screen.children().stream().filter(c -> c.getMessage().getString().equals(label)).findFirst().orElseThrow();
        // One pixel inside the widget's top-left corner, with button 0.
        mc.screen.mouseClicked(w.getX() + 1, w.getY() + 1, 0);
    }

    /** The texts one frame shows. */
    public static List<String> frame() {
        return mc.render(0, 0, 0).texts;
    }

    public static String actionBar() {
        // The latest line; fails when none has been shown yet.
        return mc.player.actionBarLines.get(mc.player.actionBarLines.size() - 1).getString();
    }

    /** Places a planner at (x, 64, z), opens its screen, clicks these labels (a tick after each) and closes it. */
    public static BlockPos plannerAfter(int x, int z, String... labels) {
        BlockPos p = placePlanner(x, z);
        // An empty hand, so the right-click opens the planner instead of using a held item.
        hold(null, 0);
        use(p);
        for (String label : labels) {
            click(label);
            mc.tick();
        }
        mc.player.closeContainer();
        return p;
    }
}
