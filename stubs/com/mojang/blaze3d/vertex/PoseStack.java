// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.addLast(new Matrix4f());
    }

    public void pushPose() {
        stack.addLast(new Matrix4f(stack.getLast()));
    }

    public void popPose() {
        if (stack.size() <= 1) throw new IllegalStateException("Pose stack underflow");
        stack.removeLast();
    }

    public void translate(float x, float y, float z) {
        stack.getLast().translate(x, y, z);
    }

    public void translate(double x, double y, double z) {
        translate((float) x, (float) y, (float) z);
    }

    public void scale(float x, float y, float z) {
        stack.getLast().scale(x, y, z);
    }

    public void mulPose(Quaternionf rotation) {
        stack.getLast().rotate(rotation);
    }

    public Pose last() {
        return new Pose(stack.getLast());
    }

    /**
     * Holds only the position matrix; the game's Pose also holds a normal matrix, which scale and
     * mulPose update there.
     */
    public static final class Pose {
        private final Matrix4f pose;

        private Pose(Matrix4f pose) {
            this.pose = pose;
        }

        public Matrix4f pose() {
            return pose;
        }
    }
}
