package com.example.examplemod.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

/** Aplica escala de alpha a todos los vértices emitidos por el buffer interno. */
public record GhostAlphaMultiBufferSource(MultiBufferSource inner, float alphaScale) implements MultiBufferSource {
    @Override
    public VertexConsumer getBuffer(RenderType renderType) {
        // A new wrapper is made for every requested buffer, so each render type gets the same
        // alpha scale.
        return new GhostAlphaVertexConsumer(inner.getBuffer(renderType), alphaScale);
    }
}
