/*
 * Shared drawing helpers for planner material lists: they turn a block into a displayable item
 * stack, sort a planner's material counts by display name, and draw either a row of icon, name and
 * count or an icon with a compact count in its corner.
 */
package com.example.examplemod.client;

import com.example.examplemod.blockentity.ConstructionPlannerBlockEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

public final class PlannerMaterialUiHelper {
    public static final int ROW_HEIGHT = 18;
    public static final int ICON_TEXT_GAP = 18;

    private PlannerMaterialUiHelper() {
    }

    public static ItemStack stackFor(Block block) {
        ItemStack stack = new ItemStack(block.asItem());
        // Blocks with no item form give an empty stack, shown as a barrier instead.
        if (stack.isEmpty()) {
            return new ItemStack(Items.BARRIER);
        }
        return stack;
    }

    public static List<Map.Entry<Block, Integer>> sortedMaterials(ConstructionPlannerBlockEntity planner) {
        List<Map.Entry<Block, Integer>> rows = new ArrayList<>(planner.materialCounts().entrySet());
        // Sorted by the displayed name string, so the order follows the client's language.
        rows.sort(Comparator.comparing(e -> e.getKey().getName().getString()));
        return rows;
    }

    public static void renderMaterialIcon(GuiGraphics g, Font font, Block block, int count, int x, int y) {
        ItemStack stack = stackFor(block);
        g.renderItem(stack, x, y);

        String s = formatCountCompact(count);
        if (!s.isEmpty()) {
            // Vanilla-like bottom-right count with subtle scaling for 3+ chars (e.g. 999K).
            float scale = s.length() >= 3 ? 0.75f : 1.0f;
            g.pose().pushPose();
            // z 250 lifts the count above the item just rendered.
            g.pose().translate(0f, 0f, 250f);
            g.pose().scale(scale, scale, 1.0f);
            // Positions are divided by scale because the pose is scaled: after scaling, the text
            // ends one pixel inside the slot's right edge and sits 8 pixels above its bottom.
            int sx = (int) ((x + 16 - 1) / scale) - font.width(s);
            int sy = (int) ((y + 16 - 8) / scale);
            g.drawString(font, s, sx, sy, 0xFFFFFFFF, true);
            g.pose().popPose();
        }
    }

    public static String formatCountCompact(int count) {
        if (count <= 0) return "";
        // Examples: 999 stays "999", 1234 gives tenths 12 and "1.2k", 5000 gives "5k", 25600 gives
        // "25K"; zero and negatives give an empty string, which renderMaterialIcon skips.
        if (count < 1_000) return String.valueOf(count);
        if (count < 10_000) {
            // 1.2k, 9.9k
            int tenths = (count * 10) / 1000;
            int whole = tenths / 10;
            int dec = tenths % 10;
            if (dec == 0) return whole + "k";
            return whole + "." + dec + "k";
        }
        // 10K and above
        int k = count / 1000;
        return k + "K";
    }

    public static void renderMaterialRow(GuiGraphics g, Font font, Block block, int count, int x, int y, int textColor) {
        ItemStack stack = stackFor(block);
        g.renderItem(stack, x, y);
        g.renderItemDecorations(font, stack, x, y);
        g.drawString(font, block.getName().getString() + " × " + count, x + ICON_TEXT_GAP, y + 4, textColor);
    }
}
