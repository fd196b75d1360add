// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    protected Level level;
    private final UUID uuid;
    private double x;
    private double y;
    private double z;
    private float xRot;
    private float yRot;
    private boolean shiftKeyDown;
    public int tickCount;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public ChunkPos chunkPosition() {
        return new ChunkPos(blockPosition());
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public Vec3 getEyePosition() {
        // The eye height here is a fixed 1.62 for every entity, while the game takes it from the
        // entity's type and pose.
        return new Vec3(x, y + 1.62, z);
    }

    public Vec3 getViewVector(float partialTick) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** Casts a ray from the eyes along the look direction; answers the first non-air block, or a miss. */
    public HitResult pick(double distance, float partialTick, boolean hitFluids) {
        // Unlike the game, which clips against real block shapes and fluids, this stub samples the
        // ray every 0.01 blocks, treats any non-air block as a full cube and ignores hitFluids and
        // partialTick.
        Vec3 from = getEyePosition();
        Vec3 dir = getViewVector(partialTick);
        BlockPos previous = BlockPos.containing(from.x, from.y, from.z);
        for (double t = 0; t <= distance; t += 0.01) {
            Vec3 at = from.add(dir.x * t, dir.y * t, dir.z * t);
            BlockPos pos = BlockPos.containing(at.x, at.y, at.z);
            if (!pos.equals(previous) && !level.getBlockState(pos).isAir()) {
                Direction face = pos.getX() != previous.getX() ? (pos.getX() > previous.getX() ? Direction.WEST : Direction.EAST)
                        : pos.getY() != previous.getY() ? (pos.getY() > previous.getY() ? Direction.DOWN : Direction.UP)
                        : pos.getZ() > previous.getZ() ? Direction.NORTH : Direction.SOUTH;
                return new BlockHitResult(at, face, pos, false);
            }
            previous = pos;
        }
        Vec3 end = from.add(dir.x * distance, dir.y * distance, dir.z * distance);
        return BlockHitResult.miss(end, Direction.UP, BlockPos.containing(end.x, end.y, end.z));
    }

    public void sendSystemMessage(Component message) {
    }
}
