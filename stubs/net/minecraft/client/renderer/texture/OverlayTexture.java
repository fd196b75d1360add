// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int NO_OVERLAY = 10 << 16;
}
