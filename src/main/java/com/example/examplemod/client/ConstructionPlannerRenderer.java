/*
 * Block entity renderer registered for the planner; its render method is empty, and ghost blocks
 * come from the world-stage listener instead.
 */
package com.example.examplemod.client;

import com.example.examplemod.blockentity.ConstructionPlannerBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

/**
 * Block entity renderer for the planner; it draws nothing itself.
 */
public class ConstructionPlannerRenderer implements BlockEntityRenderer<ConstructionPlannerBlockEntity> {

    /**
     * The context is accepted so the constructor fits the provider reference used at registration;
     * it is not stored.
     */
    public ConstructionPlannerRenderer(BlockEntityRendererProvider.Context ctx) {}

    /**
     * Left empty, so the planner block entity adds no geometry of its own each frame.
     */
    @Override
    public void render(ConstructionPlannerBlockEntity be, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int packedLight, int packedOverlay) {
    }
}
