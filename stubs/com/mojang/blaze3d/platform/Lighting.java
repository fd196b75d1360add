// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package com.mojang.blaze3d.platform;

/** No renderer in the stand-in: lighting setup does nothing. */
public final class Lighting {
    private Lighting() {
    }

    public static void setupFor3DItems() {
    }

    public static void setupForFlatItems() {
    }
}
