// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    /**
     * Only this getter here; Minecraft's also gives delta ticks.
     */
    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
