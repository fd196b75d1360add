/*
 * Forwards every vertex attribute unchanged to the wrapped consumer, except colour, whose alpha is
 * multiplied by alphaScale first. Each method returns the wrapper rather than the inner consumer,
 * so chained calls such as addVertex(...).setColor(...) keep going through the scaling; returning
 * inner would let later colours through at full alpha.
 */
package com.example.examplemod.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Passes every vertex call on to the inner consumer, scaling the alpha of each colour by alphaScale. */
public record GhostAlphaVertexConsumer(VertexConsumer inner, float alphaScale) implements VertexConsumer {
    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        inner.addVertex(x, y, z);
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        // The cast truncates toward zero: alpha 255 with alphaScale 0.5 gives 127.5 and so 127.
        inner.setColor(red, green, blue, (int) (alpha * alphaScale));
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        inner.setUv(u, v);
        return this;
    }

    @Override
    public VertexConsumer setUv1(int u, int v) {
        inner.setUv1(u, v);
        return this;
    }

    @Override
    public VertexConsumer setUv2(int u, int v) {
        inner.setUv2(u, v);
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        inner.setNormal(x, y, z);
        return this;
    }
}
