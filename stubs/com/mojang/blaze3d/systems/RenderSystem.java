// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package com.mojang.blaze3d.systems;

/** No renderer in the stand-in: state changes do nothing. */
public final class RenderSystem {
    private RenderSystem() {
    }

    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }

    public static void depthMask(boolean flag) {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }
}
