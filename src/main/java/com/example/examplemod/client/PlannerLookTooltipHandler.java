/*
 * Runs after the GUI is rendered and gives up if a screen is open, the HUD is hidden, or the block
 * under the crosshair within reach is not a planner whose ghosts are showing. Otherwise it sizes a
 * box from the name-sorted material list, picks a page by time, and draws the title, a header,
 * that page's rows and a page counter.
 */
package com.example.examplemod.client;

import com.example.examplemod.blockentity.ConstructionPlannerBlockEntity;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.TooltipRenderUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/**
 * While looking at an active {@link ConstructionPlannerBlockEntity} in the world, draws a tooltip next to the
 * crosshair listing the planner's required materials, paging through them when they don't fit.
 */
public final class PlannerLookTooltipHandler {
    private static final int TEXT_COLOR = 0xFFE0E0E0;
    private static final int SUB_COLOR = 0xFF9A9A9A;
    private static final int PAD = 4;
    private static final int ITEMS_PER_PAGE = 6;
    private static final int PAGE_COLS = 1;
    private static final int PAGE_ROWS = 6;

    private PlannerLookTooltipHandler() {
    }

    public static void onRenderGuiPost(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        // Only shown in plain gameplay: no open screen and the HUD not hidden with F1.
        if (mc.screen != null) return;
        if (mc.options.hideGui) return;

        float pt = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        double reach = mc.player.blockInteractionRange();
        HitResult hit = mc.player.pick(reach, pt, false);
        // Misses and entity hits end here; only a block hit is checked for a planner.
        if (!(hit instanceof BlockHitResult br) || hit.getType() != HitResult.Type.BLOCK) return;

        var be = mc.level.getBlockEntity(br.getBlockPos());
        if (!(be instanceof ConstructionPlannerBlockEntity planner)) return;
        if (!ConstructionGhostWorldRenderer.shouldShowGhosts(planner)) return;

        GuiGraphics g = event.getGuiGraphics();
        Font font = mc.font;

        int sw = mc.getWindow().getGuiScaledWidth();
        int sh = mc.getWindow().getGuiScaledHeight();

        Component title = planner.getBlueprint().title();
        Component header = Component.translatable("tooltip.builtin.materials_header");
        List<Map.Entry<Block, Integer>> rows = PlannerMaterialUiHelper.sortedMaterials(planner);

        final int ROW_H = PlannerMaterialUiHelper.ROW_HEIGHT;
        final int TITLE_LINE_H = 11;

        int maxLineW = 0;
        for (var e : rows) {
            String line = e.getKey().getName().getString() + " × " + e.getValue();
            // A row's width is the icon gap plus its text, matching how renderMaterialRow lays
            // rows out; the widest row sets the column width, which is at least 80.
            maxLineW = Math.max(maxLineW, PlannerMaterialUiHelper.ICON_TEXT_GAP + font.width(line));
        }
        int colW = Math.max(maxLineW, 80);

        // An empty list still counts as one page, so the counter line is hidden and only the title
        // and header draw.
        int totalPages = Math.max(1, (rows.size() + ITEMS_PER_PAGE - 1) / ITEMS_PER_PAGE);
        // The page turns every 60 ticks and wraps: with 14 materials there are (14 + 5) / 6 = 3
        // pages, and tickCount 130 gives 130 / 60 = 2, so page index 2 shows rows 12 and 13.
        int page = totalPages <= 1 ? 0 : ((mc.player.tickCount / 60) % totalPages);
        int startIdx = page * ITEMS_PER_PAGE;
        int endIdx = Math.min(rows.size(), startIdx + ITEMS_PER_PAGE);
        Component pageLine = totalPages <= 1
                ? Component.empty()
                : Component.literal("Page " + (page + 1) + "/" + totalPages);

        int innerW = Math.max(font.width(title), font.width(header));
        if (totalPages > 1) {
            innerW = Math.max(innerW, font.width(pageLine));
        }
        // Materials page: one item per row.
        int cols = PAGE_COLS;
        innerW = Math.max(innerW, cols * (colW + 8) - 8);
        int renderedCount = endIdx - startIdx;
        int renderedRows = Math.min(PAGE_ROWS, (renderedCount + cols - 1) / cols);

        // Title line, header row, material rows, 10 for the page line when there is more than one
        // page, and 4 spare: a full page of 6 with paging gives 11 + 18 + 108 + 10 + 4 = 151.
        int innerH = TITLE_LINE_H + ROW_H + renderedRows * ROW_H + (totalPages > 1 ? 10 : 0) + 4;

        // Place to the right of the screen center, clamped to the screen.
        int tx = sw / 2 + 14;
        // Lifts the box above the centre by its height plus 6, but by at most a third of the
        // screen height.
        int ty = sh / 2 - Math.min(innerH + 6, sh / 3);
        tx = Mth.clamp(tx, 4, sw - innerW - 4);
        ty = Mth.clamp(ty, 4, sh - innerH - 4);

        g.pose().pushPose();
        // The background is drawn at z 400 and the translation lifts the text to the same depth so
        // it is not hidden behind it; the push and pop keep that translation from reaching later
        // drawing.
        TooltipRenderUtil.renderTooltipBackground(g, tx, ty, innerW, innerH, 400);
        g.pose().translate(0f, 0f, 400f);

        int cy = ty;
        g.drawString(font, title, tx, cy, TEXT_COLOR);
        cy += TITLE_LINE_H;

        g.drawString(font, header, tx, cy, TEXT_COLOR);
        cy += ROW_H;

        int idx = startIdx;
        for (int r = 0; r < renderedRows; r++) {
            for (int c = 0; c < cols && idx < endIdx; c++, idx++) {
                var e = rows.get(idx);
                int x = tx + c * (colW + 8);
                int y = cy + r * ROW_H;
                PlannerMaterialUiHelper.renderMaterialRow(g, font, e.getKey(), e.getValue(), x, y, TEXT_COLOR);
            }
        }
        cy += renderedRows * ROW_H;

        if (totalPages > 1) {
            g.drawString(font, pageLine, tx, cy, SUB_COLOR);
        }

        g.pose().popPose();
    }
}
