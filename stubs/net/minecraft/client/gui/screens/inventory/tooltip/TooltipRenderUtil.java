// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.GuiGraphics;

public class TooltipRenderUtil {
    private static final int BACKGROUND = 0xF0100010;
    private static final int BORDER = 0x505000FF;

    /** Background and border around the given inner box; z is the layer, which the stand-in doesn't keep. */
    public static void renderTooltipBackground(GuiGraphics graphics, int x, int y, int width, int height, int z) {
        graphics.fill(x - 3, y - 4, x + width + 3, y - 3, BACKGROUND);
        graphics.fill(x - 3, y + height + 3, x + width + 3, y + height + 4, BACKGROUND);
        graphics.fill(x - 4, y - 3, x + width + 4, y + height + 3, BACKGROUND);
        graphics.renderOutline(x - 3, y - 3, width + 6, height + 6, BORDER);
    }
}
