/*
 * Draws the construction planner's control screen inside a 326×206 frame: a scrollable materials
 * grid on the left and, on the right, a blueprint preview with arrows and rows of placement,
 * rotation, move and confirm buttons. Most buttons only send a numeric menu button id through
 * sendButton, so the menu code holds the logic; delete and capture act locally. Every tick,
 * containerTick reads the planner block entity at the menu's position and enables each button
 * according to the planner's phase. The grid geometry helpers are shared by the wheel, click, drag
 * and render code, which all read and clamp the one materialScrollRow field.
 */
package com.example.examplemod.client;

import com.example.examplemod.blockentity.ConstructionPlannerBlockEntity;
import com.example.examplemod.blueprint.Blueprints;
import com.example.examplemod.menu.ConstructionPlannerMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

public class ConstructionPlannerScreen extends AbstractContainerScreen<ConstructionPlannerMenu> {
    private static final int PREVIEW_W = 128;
    private static final int PREVIEW_H = 60;
    private static final int ARROW_W = 18;
    /**
     * Width of the arrow, preview, arrow group with 3 px gaps: 18 + 3 + 128 + 3 + 18 = 170.
     */
    private static final int PREVIEW_GROUP_W = ARROW_W + 3 + PREVIEW_W + 3 + ARROW_W;
    private static final int PANEL_GAP = 10;
    private static final int MATERIALS_PANEL_W = 118;
    private static final int MATERIAL_CELL = 18;
    /**
     * Reserved from the panel width for the scrollbar, leaving 118 − 8 = 110 px of content, which
     * fits 6 columns of 18 px.
     */
    private static final int MATERIAL_SCROLLBAR_W = 8;

    private Button btnBlueprintPrev;
    private Button btnBlueprintNext;
    private Button btnPlacement;

    private Button btnRotCw;
    private Button btnRotCcw;

    private Button btnConfirm;
    private Button btnCancel;

    private Button btnDeleteStructure;

    /**
     * Even indices hold the ▼ (negative) buttons and odd indices the ▲ (positive) buttons, in X,
     * Y, Z pairs.
     */
    private final Button[] btnMove = new Button[6];
    /**
     * Index of the first grid row shown; render clamps it every frame because the material list
     * can shrink.
     */
    private int materialScrollRow = 0;
    private boolean draggingMaterialsScrollbar = false;
    /**
     * Distance from the thumb's top to the grabbed point, so the thumb keeps that point under the
     * cursor while dragging.
     */
    private int materialsScrollbarDragOffsetY = 0;
    /**
     * Set in init from the move button columns and read in render to place the X/Y/Z letters
     * between the arrow rows.
     */
    private int moveLabelY;
    private int moveLabelXx;
    private int moveLabelXy;
    private int moveLabelXz;

    public ConstructionPlannerScreen(ConstructionPlannerMenu menu, Inventory inv, Component title) {
        // The title argument is not used; render draws the current blueprint's title instead.
        super(menu, inv, Component.empty());
        this.imageWidth = 326;
        this.imageHeight = 206;
        // Etiqueta del inventario fuera de pantalla.
        this.inventoryLabelY = 10000;
    }

    private void sendButton(int id) {
        assert minecraft != null;
        assert minecraft.gameMode != null;
        // Sends the id to the server through the vanilla container button packet, so every state
        // change waits for the server to act.
        minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, id);
    }

    private int padX() {
        return 8;
    }

    private int innerW() {
        // 326 − 16 = 310 px usable width.
        return this.imageWidth - 2 * padX();
    }

    private int materialsX() {
        return this.leftPos + padX();
    }

    private int materialsW() {
        return MATERIALS_PANEL_W;
    }

    private int rightX() {
        // leftPos + 8 + 118 + 10 = leftPos + 136; rightW gives 310 − 118 − 10 = 182 px.
        return this.leftPos + padX() + materialsW() + PANEL_GAP;
    }

    private int rightW() {
        return innerW() - materialsW() - PANEL_GAP;
    }

    private int materialsViewportTop() {
        // 11 px below the "materials" heading, which render draws at topPos + 36.
        return this.topPos + 36 + 11;
    }

    private int materialsViewportHeight() {
        // (topPos + 196) − (topPos + 47) = 149 px, which gives 149 / 18 = 8 visible rows.
        return Math.max(MATERIAL_CELL, (this.topPos + this.imageHeight - 10) - materialsViewportTop());
    }

    private int materialsContentW() {
        return Math.max(MATERIAL_CELL, materialsW() - MATERIAL_SCROLLBAR_W);
    }

    private int materialsCols() {
        return Math.max(1, materialsContentW() / MATERIAL_CELL);
    }

    private int materialsVisibleRows() {
        return Math.max(1, materialsViewportHeight() / MATERIAL_CELL);
    }

    private int materialsTotalRows(int totalItems) {
        int cols = materialsCols();
        // Ceiling division: 13 items in 6 columns give 3 rows; an empty list gives 0 rows.
        return (totalItems + cols - 1) / cols;
    }

    private int materialsMaxScrollRow(int totalItems) {
        // For example, 60 items make 10 rows; with 8 visible the last scroll row is 2.
        return Math.max(0, materialsTotalRows(totalItems) - materialsVisibleRows());
    }

    /** Posición X del track del scrollbar (dentro del panel, a la derecha). */
    private int materialsTrackX() {
        // Must match the track x that render draws, or clicks would miss the visible bar.
        return materialsX() + materialsW() - 6;
    }

    private int materialsTrackY() {
        return this.topPos + 36 + 11;
    }

    private int materialsTrackH() {
        return materialsVisibleRows() * MATERIAL_CELL;
    }

    private int materialsThumbH(int totalItems) {
        int totalRows = Math.max(1, materialsTotalRows(totalItems));
        int visibleRows = materialsVisibleRows();
        int trackH = materialsTrackH();
        // Thumb height follows the visible share: track 144, 8 of 10 rows visible → 144 × 8 / 10 =
        // 115 px, never under 10 px. Total rows is floored at 1 so an empty list does not divide
        // by zero.
        return Math.max(10, (int) ((double) trackH * visibleRows / totalRows));
    }

    private int materialsThumbY(int totalItems) {
        int maxScroll = materialsMaxScrollRow(totalItems);
        if (maxScroll <= 0) {
            return materialsTrackY();
        }
        int trackH = materialsTrackH();
        int thumbH = materialsThumbH(totalItems);
        int travel = trackH - thumbH;
        // With track 144 and thumb 115 the travel is 29 px; scroll row 1 of max 2 puts the thumb
        // 14 px down.
        return materialsTrackY() + (int) (travel * ((double) materialScrollRow / maxScroll));
    }

    private boolean isMouseOverMaterialsScrollbar(int mouseX, int mouseY) {
        // The hit area starts 2 px left of the track and is 8 px wide, wider than the 4 px bar
        // drawn, so the bar is easier to grab.
        int x0 = materialsTrackX() - 2;
        int x1 = x0 + MATERIAL_SCROLLBAR_W;
        int y0 = materialsTrackY();
        int y1 = y0 + materialsTrackH();
        return mouseX >= x0 && mouseX < x1 && mouseY >= y0 && mouseY < y1;
    }

    private void setMaterialsScrollFromThumbY(int totalItems, int desiredThumbY) {
        int maxScroll = materialsMaxScrollRow(totalItems);
        if (maxScroll <= 0) {
            materialScrollRow = 0;
            return;
        }
        int trackY = materialsTrackY();
        int trackH = materialsTrackH();
        int thumbH = materialsThumbH(totalItems);
        // Floored at 1 so the division below never divides by zero.
        int travel = Math.max(1, trackH - thumbH);
        int clamped = Math.max(trackY, Math.min(trackY + trackH - thumbH, desiredThumbY));
        double t = (double) (clamped - trackY) / travel;
        // Inverts materialsThumbY: travel 29, thumb 20 px down → t ≈ 0.69, × 2 ≈ 1.38, rounded to
        // row 1.
        materialScrollRow = Math.max(0, Math.min(maxScroll, (int) Math.round(t * maxScroll)));
    }

    private boolean isMouseOverMaterials(int mouseX, int mouseY) {
        int x0 = materialsX();
        int x1 = x0 + materialsW();
        int y0 = materialsViewportTop();
        int y1 = y0 + materialsViewportHeight();
        return mouseX >= x0 && mouseX < x1 && mouseY >= y0 && mouseY < y1;
    }

    @Override
    protected void init() {
        super.init();

        int top = this.topPos;
        int rx = rightX();
        // Centres the 170 px preview group in the 182 px column: rx + 6.
        int px0 = rx + (rightW() - PREVIEW_GROUP_W) / 2;
        int py = top + 22;

        // Both arrows are as tall as the preview and flank it; renderBg draws the preview in the
        // 128 px gap between them.
        btnBlueprintPrev = Button.builder(Component.translatable("screen.builtin.blueprint_prev"), b -> sendButton(ConstructionPlannerMenu.BT_BLUEPRINT_PREV))
                .bounds(px0, py, ARROW_W, PREVIEW_H)
                .build();
        btnBlueprintNext = Button.builder(Component.translatable("screen.builtin.blueprint_next"), b -> sendButton(ConstructionPlannerMenu.BT_BLUEPRINT_NEXT))
                .bounds(px0 + ARROW_W + 3 + PREVIEW_W + 3, py, ARROW_W, PREVIEW_H)
                .build();
        this.addRenderableWidget(btnBlueprintPrev);
        this.addRenderableWidget(btnBlueprintNext);

        // Each row below starts from this running y, so changing one height shifts every later
        // row.
        int y = py + PREVIEW_H + 5;
        int btnFullW = rightW();
        btnPlacement = Button.builder(Component.translatable("screen.builtin.place_in_world"), b -> sendButton(ConstructionPlannerMenu.BT_PLACEMENT))
                .bounds(rx, y, btnFullW, 18)
                .build();
        this.addRenderableWidget(btnPlacement);
        y += 21;

        // Two buttons share the row with a 4 px gap: (182 − 4) / 2 = 89 px each.
        int half = (btnFullW - 4) / 2;
        btnRotCw = Button.builder(Component.translatable("screen.builtin.rot_cw"), b -> sendButton(ConstructionPlannerMenu.BT_ROT_CW))
                .bounds(rx, y, half, 16)
                .build();
        btnRotCcw = Button.builder(Component.translatable("screen.builtin.rot_ccw"), b -> sendButton(ConstructionPlannerMenu.BT_ROT_CCW))
                .bounds(rx + half + 4, y, half, 16)
                .build();
        this.addRenderableWidget(btnRotCw);
        this.addRenderableWidget(btnRotCcw);
        y += 19;

        int stepW = 18;
        int stepH = 14;
        int colGap = 8;
        // Three 18 px columns with 8 px gaps make 70 px, centred at rx + (182 − 70) / 2 = rx + 56.
        int colsW = 3 * stepW + 2 * colGap;
        int mx0 = rx + (rightW() - colsW) / 2;

        int upY = y;
        // ▲ row on top, axis letters 2 px below it, then the ▼ row 10 px under the letters.
        moveLabelY = y + stepH + 2;
        int downY = moveLabelY + 10;

        int xCol = mx0 + (stepW + colGap) * 0;
        int yCol = mx0 + (stepW + colGap) * 1;
        int zCol = mx0 + (stepW + colGap) * 2;

        btnMove[0] = Button.builder(Component.literal("▼"), b -> sendButton(ConstructionPlannerMenu.BT_MOVE_XN)).bounds(xCol, downY, stepW, stepH).build();
        btnMove[1] = Button.builder(Component.literal("▲"), b -> sendButton(ConstructionPlannerMenu.BT_MOVE_XP)).bounds(xCol, upY, stepW, stepH).build();
        btnMove[2] = Button.builder(Component.literal("▼"), b -> sendButton(ConstructionPlannerMenu.BT_MOVE_YN)).bounds(yCol, downY, stepW, stepH).build();
        btnMove[3] = Button.builder(Component.literal("▲"), b -> sendButton(ConstructionPlannerMenu.BT_MOVE_YP)).bounds(yCol, upY, stepW, stepH).build();
        btnMove[4] = Button.builder(Component.literal("▼"), b -> sendButton(ConstructionPlannerMenu.BT_MOVE_ZN)).bounds(zCol, downY, stepW, stepH).build();
        btnMove[5] = Button.builder(Component.literal("▲"), b -> sendButton(ConstructionPlannerMenu.BT_MOVE_ZP)).bounds(zCol, upY, stepW, stepH).build();

        // Column centres; render centres each axis letter on these.
        moveLabelXx = xCol + stepW / 2;
        moveLabelXy = yCol + stepW / 2;
        moveLabelXz = zCol + stepW / 2;

        for (Button b : btnMove) {
            this.addRenderableWidget(b);
        }

        y = downY + stepH + 5;
        btnConfirm = Button.builder(Component.translatable("screen.builtin.confirm_lock"), b -> sendButton(ConstructionPlannerMenu.BT_CONFIRM))
                .bounds(rx, y, half, 18)
                .build();
        btnCancel = Button.builder(Component.translatable("screen.builtin.cancel"), b -> sendButton(ConstructionPlannerMenu.BT_CANCEL))
                .bounds(rx + half + 4, y, half, 18)
                .build();
        this.addRenderableWidget(btnConfirm);
        this.addRenderableWidget(btnCancel);

        // Borrar (X): solo estructuras guardadas por usuario.
        int titleY = this.topPos + 4;
        // Delete sits at rightEdge − 18; capture spans rightEdge − 72 to rightEdge − 22, leaving a
        // 4 px gap before delete.
        int rightEdge = this.leftPos + this.imageWidth - 10;
        // Deletion is handled on the client through ClientStructureStore and does not send a menu
        // button id.
        btnDeleteStructure = Button.builder(Component.literal("✕"), b -> deleteCurrentIfUser())
                .bounds(rightEdge - 18, titleY, 18, 18)
                .build();
        this.addRenderableWidget(btnDeleteStructure);
        // The capture screen gets this screen as well as the menu, so it can come back to it.
        this.addRenderableWidget(Button.builder(Component.translatable("screen.builtin.capture"),
                b -> Minecraft.getInstance().setScreen(new StructureCaptureScreen(this.menu, this))).bounds(rightEdge - 72, titleY, 50, 18).build());
    }

    private void deleteCurrentIfUser() {
        ConstructionPlannerBlockEntity p = planner();
        if (p == null) {
            return;
        }
        String id = p.getBlueprint().id();
        boolean deleted = ClientStructureStore.deleteIfUserStructure(id);
        if (deleted) {
            // The blueprint list is reloaded only when a file was really deleted.
            Blueprints.reloadFromConfigStructuresIfChanged();
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Only vertical wheel motion over the materials panel scrolls the grid; anything else goes
        // to the default handling.
        if (scrollY != 0.0 && isMouseOverMaterials((int) mouseX, (int) mouseY)) {
            ConstructionPlannerBlockEntity p = planner();
            if (p != null) {
                int total = PlannerMaterialUiHelper.sortedMaterials(p).size();
                int cols = materialsCols();
                int visibleRows = materialsVisibleRows();
                // The same row math as materialsMaxScrollRow, written out inline.
                int totalRows = (total + cols - 1) / cols;
                int maxScroll = Math.max(0, totalRows - visibleRows);
                if (maxScroll > 0) {
                    // Wheel up (positive scrollY) moves one row toward the top, wheel down one row
                    // toward the end.
                    int delta = scrollY > 0 ? -1 : 1;
                    materialScrollRow = Math.max(0, Math.min(maxScroll, materialScrollRow + delta));
                    // The event is consumed only when the list can scroll; otherwise it falls
                    // through to super.
                    return true;
                }
            }
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            ConstructionPlannerBlockEntity p = planner();
            if (p != null) {
                int totalItems = PlannerMaterialUiHelper.sortedMaterials(p).size();
                int maxScroll = materialsMaxScrollRow(totalItems);
                // Only a left click on the scrollbar strip is taken, and only when the list
                // overflows the viewport.
                if (maxScroll > 0 && isMouseOverMaterialsScrollbar((int) mouseX, (int) mouseY)) {
                    int thumbY = materialsThumbY(totalItems);
                    int thumbH = materialsThumbH(totalItems);
                    int my = (int) mouseY;
                    // A click on the thumb keeps its grab offset; a click elsewhere on the track
                    // first centres the thumb on the cursor, then drags from its middle.
                    if (my >= thumbY && my < thumbY + thumbH) {
                        draggingMaterialsScrollbar = true;
                        materialsScrollbarDragOffsetY = my - thumbY;
                    } else {
                        setMaterialsScrollFromThumbY(totalItems, my - thumbH / 2);
                        draggingMaterialsScrollbar = true;
                        materialsScrollbarDragOffsetY = thumbH / 2;
                    }
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // The drag flag is set only by mouseClicked and cleared by mouseReleased.
        if (button == 0 && draggingMaterialsScrollbar) {
            ConstructionPlannerBlockEntity p = planner();
            if (p != null) {
                int totalItems = PlannerMaterialUiHelper.sortedMaterials(p).size();
                // Subtracting the grab offset converts the cursor position back into the thumb's
                // top edge.
                setMaterialsScrollFromThumbY(totalItems, (int) mouseY - materialsScrollbarDragOffsetY);
                return true;
            }
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Releasing the left button anywhere ends the drag, even outside the scrollbar.
            draggingMaterialsScrollbar = false;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        ConstructionPlannerBlockEntity p = planner();
        if (p == null) {
            return;
        }

        // Blueprint choice and placement are open only while the planner is IDLE.
        boolean idle = p.getPhase() == ConstructionPlannerBlockEntity.Phase.IDLE;
        /* Controles de retoque solo activos cuando el preview ya está en mundo. */
        boolean inWorldPreview = p.getPhase() == ConstructionPlannerBlockEntity.Phase.PREVIEW
                && p.isPreviewActive();
        boolean placing = p.getPhase() == ConstructionPlannerBlockEntity.Phase.PLACING;

        btnBlueprintPrev.active = idle;
        btnBlueprintNext.active = idle;
        btnPlacement.active = idle;

        btnRotCw.active = inWorldPreview;
        btnRotCcw.active = inWorldPreview;
        for (Button b : btnMove) {
            b.active = inWorldPreview;
        }
        // Confirm also needs the planner's own canConfirmPlacement check.
        btnConfirm.active = inWorldPreview && p.canConfirmPlacement();
        // Cancel stays usable during PLACING, so a build in progress can be stopped.
        btnCancel.active = inWorldPreview || placing;

        String bid = p.getBlueprint().id();
        String base = ClientStructureStore.baseNameFromBlueprintId(bid);
        // Delete is enabled only when idle and the blueprint's base name belongs to a user-saved
        // structure; deleteCurrentIfUser still checks this through deleteIfUserStructure.
        btnDeleteStructure.active = idle && ClientStructureStore.isUserStructureBaseName(base);
    }

    @Nullable
    private ConstructionPlannerBlockEntity planner() {
        BlockPos pos = this.menu.getPos();
        // Null when no level is loaded or the block at the position is not a planner; every caller
        // checks for null.
        BlockEntity be = Minecraft.getInstance().level != null ? Minecraft.getInstance().level.getBlockEntity(pos) : null;
        return be instanceof ConstructionPlannerBlockEntity p ? p : null;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;
        // A translucent dark fill followed by a gray border around the whole frame.
        graphics.fill(x, y, x + this.imageWidth, y + this.imageHeight, 0xD0101010);
        graphics.renderOutline(x, y, this.imageWidth, this.imageHeight, 0xFF606060);

        // The same centring as px0 in init, plus the arrow width and 3 px gap, so the preview
        // lands between the arrows at rx + 27.
        int px = rightX() + (rightW() - PREVIEW_GROUP_W) / 2 + ARROW_W + 3;
        int py = y + 22;
        ConstructionPlannerBlockEntity planner = planner();
        if (planner != null) {
            Minecraft mc = Minecraft.getInstance();
            // 1.8 degrees per tick, about 36 degrees per second at 20 ticks per second; adding
            // partialTick smooths the spin between ticks, and with no player it stays at 0.
            float spinDegrees = (mc.player != null ? mc.player.tickCount + partialTick : 0f) * 1.8f;
            BlueprintGuiPreviewRenderer.render(graphics, mc, planner.getBlueprint(), planner.getRotation(), spinDegrees, px, py, PREVIEW_W, PREVIEW_H);
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Background and widgets are drawn first, so everything below is overlaid on top of them.
        super.render(graphics, mouseX, mouseY, partialTick);
        BlockPos pos = this.menu.getPos();
        BlockEntity be = Minecraft.getInstance().level != null ? Minecraft.getInstance().level.getBlockEntity(pos) : null;
        int matTitleY = this.topPos + 36;
        if (be instanceof ConstructionPlannerBlockEntity planner) {
            Component titleComp = planner.getBlueprint().title();
            graphics.drawString(this.font, titleComp, this.leftPos + imageWidth / 2 - font.width(titleComp) / 2, this.topPos + 6, 0xFFFFFF, false);

            int mx = materialsX();
            graphics.drawString(this.font, Component.translatable("screen.builtin.materials"), mx, matTitleY, 0xFFFFFF, false);
            int matTop = matTitleY + 11;
            List<Map.Entry<Block, Integer>> rows = PlannerMaterialUiHelper.sortedMaterials(planner);
            int viewportH = materialsViewportHeight();
            int cols = materialsCols();
            // Recomputed like materialsVisibleRows so the drawing matches the hit-test helpers.
            int visibleRows = Math.max(1, viewportH / MATERIAL_CELL);
            int totalRows = (rows.size() + cols - 1) / cols;
            int maxScroll = Math.max(0, totalRows - visibleRows);
            // The list can shrink between frames, so the saved row is pulled back into
            // 0..maxScroll before use.
            materialScrollRow = Math.max(0, Math.min(maxScroll, materialScrollRow));
            // The panel's fill and outline extend 2 px beyond the grid on every side.
            graphics.fill(mx - 2, matTop - 2, mx + materialsW(), matTop + visibleRows * MATERIAL_CELL + 2, 0x40101010);
            graphics.renderOutline(mx - 2, matTop - 2, materialsW() + 2, visibleRows * MATERIAL_CELL + 4, 0xFF404040);

            // Renderizar iconos por encima del panel para que no queden "bajo" el fondo.
            graphics.pose().pushPose();
            // Raises the icons in z above the panel fill.
            graphics.pose().translate(0, 0, 200);
            int clipBottom = matTop + visibleRows * MATERIAL_CELL;
            // The clip stops at the content width, so icons never cover the scrollbar strip.
            graphics.enableScissor(mx - 2, matTop - 2, mx + materialsContentW(), clipBottom + 2);
            for (int r = 0; r < visibleRows; r++) {
                int rowIdx = materialScrollRow + r;
                int base = rowIdx * cols;
                for (int c = 0; c < cols; c++) {
                    int idx = base + c;
                    // The last row can be partly filled; stop at the end of the list.
                    if (idx >= rows.size()) {
                        break;
                    }
                    var e = rows.get(idx);
                    PlannerMaterialUiHelper.renderMaterialIcon(graphics, this.font, e.getKey(), e.getValue(),
                            mx + c * MATERIAL_CELL, matTop + r * MATERIAL_CELL);
                }
            }
            graphics.disableScissor();
            graphics.pose().popPose();

            // Indicador de scroll (barra a la derecha), dentro del panel
            if (maxScroll > 0) {
                // Duplicates materialsTrackX/Y/H so the drawn bar matches the mouse hit tests.
                int trackX = mx + materialsW() - 6;
                int trackY = matTop;
                int trackW = 4;
                int trackH = visibleRows * MATERIAL_CELL;
                graphics.fill(trackX, trackY, trackX + trackW, trackY + trackH, 0x80202020);

                // The same formula as materialsThumbH, using the values computed for this frame.
                int thumbH = Math.max(10, (int) ((double) trackH * visibleRows / Math.max(1, totalRows)));
                int thumbTravel = trackH - thumbH;
                int thumbY = trackY + (int) (thumbTravel * ((double) materialScrollRow / maxScroll));
                graphics.fill(trackX, thumbY, trackX + trackW, thumbY + thumbH, 0xFFC0C0C0);
            }

            // With 8 visible rows this is topPos + 197, so the cap at topPos + 192 keeps the
            // offset line inside the frame.
            int belowMat = matTop + visibleRows * MATERIAL_CELL + 6;
            graphics.drawString(this.font,
                    Component.translatable("screen.builtin.offset", planner.getOffX(), planner.getOffY(), planner.getOffZ(), planner.getRotation()),
                    rightX(), Math.min(belowMat, this.topPos + imageHeight - 14), 0xFFAAAAAA, false);

            int labelColor = 0xFFB0B0B0;
            graphics.drawString(this.font, "X", moveLabelXx - this.font.width("X") / 2, moveLabelY, labelColor, false);
            graphics.drawString(this.font, "Y", moveLabelXy - this.font.width("Y") / 2, moveLabelY, labelColor, false);
            graphics.drawString(this.font, "Z", moveLabelXz - this.font.width("Z") / 2, moveLabelY, labelColor, false);

            if (isMouseOverMaterials(mouseX, mouseY) && !rows.isEmpty()) {
                int relX = mouseX - mx;
                int relY = mouseY - matTop;
                // Excludes the scrollbar strip on the right, so hovering the bar shows no tooltip.
                if (relX >= 0 && relY >= 0 && relX < materialsContentW()) {
                    int c = relX / MATERIAL_CELL;
                    int r = relY / MATERIAL_CELL;
                    if (c >= 0 && c < cols && r >= 0 && r < visibleRows) {
                        // For example, scroll row 2, hovered row 1, column 3 and 6 columns give
                        // index (2 + 1) × 6 + 3 = 21.
                        int idx = (materialScrollRow + r) * cols + c;
                        if (idx >= 0 && idx < rows.size()) {
                            var e = rows.get(idx);
                            ItemStack stack = PlannerMaterialUiHelper.stackFor(e.getKey());
                            List<Component> lines = new ArrayList<>();
                            lines.add(stack.getHoverName());
                            lines.add(Component.literal("× " + e.getValue()));
                            // Asegura que el tooltip se dibuje por encima de botones/widgets.
                            graphics.pose().pushPose();
                            // A z offset of 500 draws the tooltip above the buttons and icons.
                            graphics.pose().translate(0, 0, 500);
                            graphics.renderTooltip(this.font, lines, stack.getTooltipImage(), stack, mouseX, mouseY);
                            graphics.pose().popPose();
                        }
                    }
                }
            }
        }

        // Draws the vanilla hovered-slot tooltip after the custom drawing.
        this.renderTooltip(graphics, mouseX, mouseY);
    }
}
