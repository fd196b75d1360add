/*
 * Lets the player type or step two corner positions A and B, previews the box between them, and
 * writes it out as a user structure file while staying open. init fills the six coordinate boxes
 * from the player's position, or from what was typed before a resize, and wires -/+ buttons to
 * each box. render reparses all six boxes every frame and rebuilds the preview only when either
 * corner changes. addStructure writes the file and reloads the blueprint list; Back returns to the
 * parent screen.
 */
package com.example.examplemod.client;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.blueprint.Blueprint;
import com.example.examplemod.blueprint.Blueprints;
import com.example.examplemod.menu.ConstructionPlannerMenu;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class StructureCaptureScreen extends Screen {
    private final ConstructionPlannerMenu menu;
    /**
     * Screen reopened by onClose, so Back returns to where this screen was opened from.
     */
    private final Screen parent;

    private static final int W = 326;
    private static final int H = 206;

    private static final int PREVIEW_W = 128;
    private static final int PREVIEW_H = 60;
    private int left;
    private int top;

    /**
     * Only used inside init to seed the boxes; every other method reads the edit boxes instead.
     */
    private BlockPos a = BlockPos.ZERO;
    private BlockPos b = BlockPos.ZERO;

    private EditBox ax, ay, az, bx, by, bz;

    private Blueprint previewBlueprint;
    /**
     * Null until the first frame, so the first render always builds a preview.
     */
    private BlockPos lastA = null;
    private BlockPos lastB = null;

    public StructureCaptureScreen(ConstructionPlannerMenu menu, Screen parent) {
        super(Component.translatable("screen.builtin.capture_title"));
        this.menu = menu;
        this.parent = parent;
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
        left = (width - W) / 2;
        top = (height - H) / 2;

        // Default to current player position; when init runs again (a resize) keep what was typed.
        Minecraft mc = Minecraft.getInstance();
        // A non-null ax means init already ran once (a resize), so the typed values are reread and
        // unparsable text becomes 0. The first time, both corners start at the player's block, or
        // stay at the origin when there is no player.
        if (ax != null) {
            a = new BlockPos(parse(ax.getValue(), 0), parse(ay.getValue(), 0), parse(az.getValue(), 0));
            b = new BlockPos(parse(bx.getValue(), 0), parse(by.getValue(), 0), parse(bz.getValue(), 0));
        } else if (mc.player != null) {
            BlockPos p = mc.player.blockPosition();
            a = p;
            b = p;
        }

        int x0 = left + 10;
        int y0 = top + 24;

        ax = numberBox(x0 + 20, y0, 58, a.getX());
        ay = numberBox(x0 + 20, y0 + 18, 58, a.getY());
        az = numberBox(x0 + 20, y0 + 36, 58, a.getZ());

        bx = numberBox(x0 + 20, y0 + 74, 58, b.getX());
        by = numberBox(x0 + 20, y0 + 92, 58, b.getY());
        bz = numberBox(x0 + 20, y0 + 110, 58, b.getZ());

        addRenderableWidget(ax); addRenderableWidget(ay); addRenderableWidget(az);
        addRenderableWidget(bx); addRenderableWidget(by); addRenderableWidget(bz);

        // Must run after the boxes are assigned: each -/+ button captures the box instance that
        // axOrBx returns at this moment.
        addStepButtons("A", x0, y0, true);
        // B's rows start 74 below A's, matching the offset of its boxes and of its labels in
        // render.
        addStepButtons("B", x0, y0 + 74, false);

        int btnY = top + H - 28;
        int btnW = 96;

        addRenderableWidget(Button.builder(Component.translatable("screen.builtin.capture_use_player"), btn -> setBothToPlayer())
                .bounds(left + 10, btnY, 106, 18)
                .build());

        addRenderableWidget(Button.builder(Component.translatable("screen.builtin.capture_add"), btn -> addStructure())
                .bounds(left + W - 10 - (btnW * 2 + 6), btnY, btnW, 18)
                .build());
        addRenderableWidget(Button.builder(Component.translatable("screen.builtin.back"), btn -> onClose())
                .bounds(left + W - 10 - btnW, btnY, btnW, 18)
                .build());
    }

    private EditBox numberBox(int x, int y, int w, int initial) {
        EditBox box = new EditBox(font, x, y, w, 16, Component.empty());
        box.setValue(Integer.toString(initial));
        // Twelve characters allow text beyond int range; such text parses to the fallback 0.
        box.setMaxLength(12);
        return box;
    }

    private void addStepButtons(String label, int x0, int y0, boolean isA) {
        addAxisRow(label, "X", x0, y0, isA, axOrBx(isA, 0));
        addAxisRow(label, "Y", x0, y0 + 18, isA, axOrBx(isA, 1));
        addAxisRow(label, "Z", x0, y0 + 36, isA, axOrBx(isA, 2));
    }

    /**
     * Axis 0, 1 and 2 pick X, Y and Z; any other value falls through to Z.
     */
    private EditBox axOrBx(boolean isA, int axis) {
        if (isA) {
            return axis == 0 ? ax : axis == 1 ? ay : az;
        }
        return axis == 0 ? bx : axis == 1 ? by : bz;
    }

    private void addAxisRow(String label, String axis, int x0, int y, boolean isA, EditBox box) {
        // Buttons sit 6 pixels right of the 58-wide box that starts at x0 + 20, with the + button
        // 18 further right.
        int btnX = x0 + 20 + 58 + 6;
        addRenderableWidget(Button.builder(Component.literal("-"), btn -> step(box, -1))
                .bounds(btnX, y, 16, 16)
                .build());
        addRenderableWidget(Button.builder(Component.literal("+"), btn -> step(box, 1))
                .bounds(btnX + 18, y, 16, 16)
                .build());
    }

    private void step(EditBox box, int delta) {
        // Unparsable text is treated as 0 before stepping, so "abc" becomes "1" on + or "-1" on -.
        int v = parse(box.getValue(), 0);
        v += delta;
        box.setValue(Integer.toString(v));
    }

    /**
     * Any exception, such as from blank or non-numeric text, returns fallback; whitespace around
     * the number is ignored.
     */
    private int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private void setBothToPlayer() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        BlockPos p = mc.player.blockPosition();
        setBox(ax, p.getX()); setBox(ay, p.getY()); setBox(az, p.getZ());
        setBox(bx, p.getX()); setBox(by, p.getY()); setBox(bz, p.getZ());
    }

    private void setBox(EditBox box, int v) { box.setValue(Integer.toString(v)); }

    private void addStructure() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;

        try {
            BlockPos pa = new BlockPos(parse(ax.getValue(), 0), parse(ay.getValue(), 0), parse(az.getValue(), 0));
            BlockPos pb = new BlockPos(parse(bx.getValue(), 0), parse(by.getValue(), 0), parse(bz.getValue(), 0));
            // Corners are passed exactly as typed, with no reordering here; the screen stays open
            // afterwards so more captures can be added.
            Path out = ClientStructureStore.writeUserStructureFromWorld(mc.level, pa, pb, "capture");
            ExampleMod.LOGGER.info("Wrote user structure {}", out);

            // Make sure blueprint list picks up the new file
            Blueprints.reloadFromConfigStructuresIfChanged();
        } catch (Exception e) {
            // On failure only a warning is logged; nothing is shown on screen.
            ExampleMod.LOGGER.warn("Failed writing user structure", e);
        }
    }

    @Override
    public void onClose() {
        // Reopens parent, so Back returns to it; with a null parent this returns to the game.
        Minecraft.getInstance().setScreen(parent);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, this.width, this.height, 0x80101010);

        graphics.fill(left, top, left + W, top + H, 0xD0101010);
        graphics.renderOutline(left, top, W, H, 0xFF606060);

        graphics.drawString(font, title, left + W / 2 - font.width(title) / 2, top + 6, 0xFFFFFF, false);

        int x0 = left + 10;
        int y0 = top + 24;
        // Labels line up with the boxes: the corner headers sit 12 above the first box, and the
        // axis letters sit 4 below each box's top.
        graphics.drawString(font, Component.literal("A"), x0, y0 - 12, 0xFFB0B0B0, false);
        graphics.drawString(font, Component.literal("X"), x0, y0 + 4, 0xFFB0B0B0, false);
        graphics.drawString(font, Component.literal("Y"), x0, y0 + 22, 0xFFB0B0B0, false);
        graphics.drawString(font, Component.literal("Z"), x0, y0 + 40, 0xFFB0B0B0, false);

        int y1 = y0 + 74;
        graphics.drawString(font, Component.literal("B"), x0, y1 - 12, 0xFFB0B0B0, false);
        graphics.drawString(font, Component.literal("X"), x0, y1 + 4, 0xFFB0B0B0, false);
        graphics.drawString(font, Component.literal("Y"), x0, y1 + 22, 0xFFB0B0B0, false);
        graphics.drawString(font, Component.literal("Z"), x0, y1 + 40, 0xFFB0B0B0, false);

        // Live preview of the current A/B region
        Minecraft mc = Minecraft.getInstance();
        Level level = mc.level;
        if (level != null) {
            BlockPos pa = new BlockPos(parse(ax.getValue(), 0), parse(ay.getValue(), 0), parse(az.getValue(), 0));
            BlockPos pb = new BlockPos(parse(bx.getValue(), 0), parse(by.getValue(), 0), parse(bz.getValue(), 0));
            // Built on the first frame and afterwards only when a parsed corner differs from the
            // one the preview was built for.
            if (!pa.equals(lastA) || !pb.equals(lastB) || previewBlueprint == null) {
                previewBlueprint = ClientStructureStore.blueprintFromWorld(level, pa, pb, "preview");
                lastA = pa;
                lastB = pb;
            }
            int px = left + 99 + 60; // right side preview area
            int py = top + 42;
            // With no player the preview still draws, but without spinning.
            float spin = (mc.player != null ? (mc.player.tickCount + partialTick) : 0) * 1.8f;
            BlueprintGuiPreviewRenderer.render(graphics, mc, previewBlueprint, 0, spin, px, py, PREVIEW_W, PREVIEW_H);
        }

        // Called last so the boxes and buttons draw above the panel and preview.
        super.render(graphics, mouseX, mouseY, partialTick);
    }
}
