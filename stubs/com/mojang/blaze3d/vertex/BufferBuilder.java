// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/** Records the vertices it is given: position and colour; uv and normal are ignored. */
public class BufferBuilder implements VertexConsumer {
    public final List<Vertex> vertices = new ArrayList<>();

    public record Vertex(float x, float y, float z, int red, int green, int blue, int alpha) {
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        // A vertex never given a colour stays opaque white here; the game's builder throws for a
        // vertex missing an element of its format.
        vertices.add(new Vertex(x, y, z, 255, 255, 255, 255));
        return this;
    }

    @Override
    public VertexConsumer setColor(int r, int g, int b, int a) {
        if (vertices.isEmpty()) throw new IllegalStateException("Not building a vertex");
        Vertex v = vertices.get(vertices.size() - 1);
        vertices.set(vertices.size() - 1, new Vertex(v.x(), v.y(), v.z(), r, g, b, a));
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer setUv1(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer setUv2(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        return this;
    }
}
