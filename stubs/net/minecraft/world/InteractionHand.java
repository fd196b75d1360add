// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
