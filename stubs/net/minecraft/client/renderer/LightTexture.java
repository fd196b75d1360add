// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.client.renderer;

public class LightTexture {
    /** Packed block and sky light 15. */
    public static final int FULL_BRIGHT = 0x00F000F0;
}
