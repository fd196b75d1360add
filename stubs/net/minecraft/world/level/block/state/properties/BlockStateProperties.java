// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    /**
     * The game types this property as a DirectionProperty.
     */
    public static final EnumProperty<Direction> HORIZONTAL_FACING =
            EnumProperty.create("facing", List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));
    public static final EnumProperty<Direction.Axis> AXIS = EnumProperty.create("axis", List.of(Direction.Axis.values()));

    private BlockStateProperties() {
    }
}
