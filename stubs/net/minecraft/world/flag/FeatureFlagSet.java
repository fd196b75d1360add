// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.world.flag;

import java.util.Set;

public record FeatureFlagSet(Set<String> flags) {
}
