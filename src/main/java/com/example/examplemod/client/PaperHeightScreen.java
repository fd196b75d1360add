/*
 * Shows a non-pausing panel where the player types a height for the region between the two capture
 * points stored on the item in the given hand, with a spinning live preview, and turns that region
 * into a saved paper blueprint. init lays out the height box and the Add and Back buttons; render
 * reparses the height every frame and rebuilds the preview only when it changes. add then builds
 * the blueprint, writes a user structure file, stores the compressed bytes and a name in the
 * item's custom tag, clears the capture points, tells the server the hand and height, reloads the
 * blueprint list and closes.
 */
package com.example.examplemod.client;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.blueprint.Blueprint;
import com.example.examplemod.blueprint.Blueprints;
import com.example.examplemod.item.BlueprintItem;
import com.example.examplemod.item.PaperCapturePayload;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

public class PaperHeightScreen extends Screen {
    /**
     * Which hand's stack is read for capture points, both for the preview and in add, and sent to
     * the server with the height.
     */
    private final InteractionHand hand;

    private static final int W = 326;
    private static final int H = 206;
    private static final int PREVIEW_W = 128;
    private static final int PREVIEW_H = 60;
    private int left;
    private int top;

    private EditBox heightBox;
    private Blueprint previewBlueprint;
    /**
     * Height the current preview was built for; -1 forces a build on the first frame, since
     * parseHeight never returns less than 1.
     */
    private int lastHeight = -1;

    public PaperHeightScreen(InteractionHand hand) {
        super(Component.translatable("screen.builtin.paper_title"));
        this.hand = hand;
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Drawn once, first in render(): super.render would draw it again over the panel.
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    protected void init() {
        // Recomputed here because init runs again on a resize, so the panel is centred for the new
        // window size.
        left = (width - W) / 2;
        top = (height - H) / 2;

        // When init runs again (a resize) keep what was typed.
        String typed = heightBox == null ? "10" : heightBox.getValue();
        heightBox = new EditBox(font, left + 16, top + 34, 60, 16, Component.empty());
        heightBox.setValue(typed);
        // Four characters cap typed heights at 9999.
        heightBox.setMaxLength(4);
        addRenderableWidget(heightBox);

        int btnY = top + H - 28;
        int btnW = 96;

        addRenderableWidget(Button.builder(Component.translatable("screen.builtin.capture_add"), btn -> add())
                .bounds(left + W - 10 - (btnW * 2 + 6), btnY, btnW, 18)
                .build());
        addRenderableWidget(Button.builder(Component.translatable("screen.builtin.back"), btn -> onClose())
                .bounds(left + W - 10 - btnW, btnY, btnW, 18)
                .build());
    }

    /**
     * Text that fails to parse, including blank or non-numeric input, yields 1, and parsed values
     * below 1 are raised to 1, so "-5" and "0" both give 1.
     */
    private int parseHeight() {
        try {
            return Math.max(1, Integer.parseInt(heightBox.getValue().trim()));
        } catch (Exception e) {
            return 1;
        }
    }

    private void add() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        ItemStack stack = mc.player.getItemInHand(hand);
        BlockPos a = BlueprintItem.getCaptureA(stack);
        BlockPos b = BlueprintItem.getCaptureB(stack);
        // Without both capture points there is no region, so the click does nothing and the screen
        // stays open.
        if (a == null || b == null) return;
        int h = parseHeight();
        try {
            String name = "user_paper";
            // The file written below spans Y from the lower of the two points' Y up h blocks: a.y
            // = 64, b.y = 70 and h = 10 cover 64 to 73 inclusive.
            Blueprint bp = ClientStructureStore.blueprintFromWorldXZWithHeight(mc.level, a, b, h, name);
            // Persist as user file and store in item
            Path out = ClientStructureStore.writeUserStructureFromWorld(mc.level,
                    new BlockPos(a.getX(), Math.min(a.getY(), b.getY()), a.getZ()),
                    new BlockPos(b.getX(), Math.min(a.getY(), b.getY()) + h - 1, b.getZ()),
                    "paper");
            ExampleMod.LOGGER.info("Wrote paper structure {}", out);

            byte[] bytes = ClientStructureStore.compressedStructureBytes(bp);

            // The tag is changed here and then handed back to the stack through setCustomTag.
            CompoundTag tag = BlueprintItem.getCustomTag(stack);
            tag.putByteArray(BlueprintItem.TAG_STRUCTURE_BYTES, bytes);
            tag.putString(BlueprintItem.TAG_NAME, "user_paper");
            BlueprintItem.setCustomTag(stack, tag);

            // Clear points after creating the paper
            BlueprintItem.clearCapture(stack);
            // The server does the same on its copy of the paper, the one kept
            PacketDistributor.sendToServer(new PaperCapturePayload(hand, h));

            // Make sure blueprint list picks up the new file
            Blueprints.reloadFromConfigStructuresIfChanged();

            // Close the screen immediately
            onClose();
        } catch (Exception e) {
            // Steps already done before the exception stay done, and the screen stays open.
            ExampleMod.LOGGER.warn("Failed creating paper blueprint", e);
        }
    }

    @Override
    public void onClose() {
        // Closes to no screen, returning straight to the game.
        Minecraft.getInstance().setScreen(null);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Translucent dark layer over the whole window, then the more opaque panel on top of it.
        graphics.fill(0, 0, this.width, this.height, 0x80101010);
        graphics.fill(left, top, left + W, top + H, 0xD0101010);
        graphics.renderOutline(left, top, W, H, 0xFF606060);

        graphics.drawString(font, title, left + W / 2 - font.width(title) / 2, top + 6, 0xFFFFFF, false);

        graphics.drawString(font, Component.translatable("screen.builtin.paper_height"), left + 16, top + 22, 0xFFB0B0B0, false);

        // Live preview with capture bounds + height
        Minecraft mc = Minecraft.getInstance();
        Level level = mc.level;
        if (level != null && mc.player != null) {
            ItemStack stack = mc.player.getItemInHand(hand);
            BlockPos a = BlueprintItem.getCaptureA(stack);
            BlockPos b = BlueprintItem.getCaptureB(stack);
            int h = parseHeight();
            if (a != null && b != null) {
                // Built on the first frame and afterwards only when the parsed height differs from
                // lastHeight.
                if (previewBlueprint == null || lastHeight != h) {
                    previewBlueprint = ClientStructureStore.blueprintFromWorldXZWithHeight(level, a, b, h, "preview");
                    lastHeight = h;
                }
                int px = left + 99 + 50; // right side preview
                int py = top + 52;
                // 1.8 degrees per tick, with partialTick smoothing between ticks: one full turn
                // every 200 ticks.
                float spin = (mc.player.tickCount + partialTick) * 1.8f;
                BlueprintGuiPreviewRenderer.render(graphics, mc, previewBlueprint, 0, spin, px, py, PREVIEW_W, PREVIEW_H);
            }
        }

        // Called last so the height box and buttons draw over the panel and preview.
        super.render(graphics, mouseX, mouseY, partialTick);
    }
}
