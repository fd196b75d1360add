// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class LevelRenderer {
    /** No lighting in the stand-in: full block and sky light everywhere. */
    public static int getLightColor(Level level, BlockPos pos) {
        return LightTexture.FULL_BRIGHT;
    }
}
