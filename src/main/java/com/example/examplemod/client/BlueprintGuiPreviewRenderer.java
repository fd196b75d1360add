/*
 * Draws a small 3D picture of a blueprint inside a GUI box, turned by the same quarter turns used
 * for placement and spun by a caller-supplied angle. One pass over the entries finds their rotated
 * bounding box, which gives the centre and a scale that fits the box. A second pass draws each
 * block around that centre, using depth testing and 3D item lighting. Afterwards flat item
 * lighting is restored and depth testing is turned off.
 */
package com.example.examplemod.client;

import com.example.examplemod.blockentity.ConstructionPlannerBlockEntity;
import com.example.examplemod.blueprint.Blueprint;
import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

public final class BlueprintGuiPreviewRenderer {

    private BlueprintGuiPreviewRenderer() {}

    /**
     * Renders a small spinning preview of the blueprint, rotated by the given quarter turns,
     * scaled to fit the given box.
     */
    public static void render(GuiGraphics g, Minecraft mc, Blueprint blueprint, int rotationQuarters,
                                float spinDegrees, int left, int top, int width, int height) {
        // The box and outline are drawn before the bounds check, so an empty blueprint still shows
        // an empty dark frame.
        g.fill(left, top, left + width, top + height, 0xFF181818);
        g.renderOutline(left, top, width, height, 0xFF505050);

        // Bounds start at the opposite extremes so the first entry sets them; they are taken after
        // rotation so the centre matches what is drawn.
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int maxZ = Integer.MIN_VALUE;

        for (var e : blueprint.entries()) {
            BlockPos p = ConstructionPlannerBlockEntity.rotateY(new BlockPos(e.dx(), e.dy(), e.dz()), rotationQuarters);
            minX = Math.min(minX, p.getX());
            minY = Math.min(minY, p.getY());
            minZ = Math.min(minZ, p.getZ());
            maxX = Math.max(maxX, p.getX());
            maxY = Math.max(maxY, p.getY());
            maxZ = Math.max(maxZ, p.getZ());
        }
        // With no entries the minimum is never lowered, so nothing 3D is drawn.
        if (minX == Integer.MAX_VALUE) return;

        // Each block fills a unit cube from its corner, so 0.5 is added: blocks at x 0..2 centre
        // at 1.5.
        float cx = (minX + maxX) / 2f + 0.5f;
        float cy = (minY + maxY) / 2f + 0.5f;
        float cz = (minZ + maxZ) / 2f + 0.5f;

        float dx = maxX - minX + 1;
        float dy = maxY - minY + 1;
        float dz = maxZ - minZ + 1;
        float maxDim = Math.max(dx, Math.max(dy, dz));
        // The full 3D diagonal bounds the model at any spin angle; for a 3x1x4 blueprint it is
        // about 5.10, and in a 100 px box the scale is 100 / (5.10 * 1.55), about 12.65 px per
        // block.
        float diag3 = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        float fitDim = Math.max(maxDim, diag3);
        float scale = Math.min(width, height) / (fitDim * 1.55f);

        BlockRenderDispatcher dispatcher = mc.getBlockRenderer();
        MultiBufferSource.BufferSource buffer = g.bufferSource();
        int packedLight = LightTexture.FULL_BRIGHT;

        PoseStack pose = g.pose();
        pose.pushPose();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        Lighting.setupFor3DItems();

        float centerX = left + width / 2f;
        float centerY = top + height / 2f;
        // The preview is moved to the box centre and lifted along z so it draws over the box fill.
        pose.translate(centerX, centerY, 120f);
        // Y is negated because GUI y grows downward while block y grows upward.
        pose.scale(scale, -scale, scale);
        // Applied in this order, the model is first moved so its centre sits at the origin, then
        // spun about Y, then tilted 22 degrees about X, so it turns in place.
        pose.mulPose(Axis.XP.rotationDegrees(22f));
        pose.mulPose(Axis.YP.rotationDegrees(spinDegrees));
        pose.translate(-cx, -cy, -cz);

        for (var e : blueprint.entries()) {
            BlockPos rel = ConstructionPlannerBlockEntity.rotateY(new BlockPos(e.dx(), e.dy(), e.dz()), rotationQuarters);
            // The block state gets the same quarter turns as its position; the & 3 mask keeps the
            // index in 0..3, so -1 maps to 3.
            BlockState state = e.state().rotate(Rotation.values()[rotationQuarters & 3]);
            pose.pushPose();
            pose.translate(rel.getX(), rel.getY(), rel.getZ());
            dispatcher.renderSingleBlock(state, pose, buffer, packedLight, OverlayTexture.NO_OVERLAY, ModelData.EMPTY, null);
            pose.popPose();
        }

        // The batch is flushed while the depth and lighting settings are still active, so the
        // blocks are drawn with them.
        buffer.endBatch();
        pose.popPose();
        Lighting.setupForFlatItems();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(true);
    }
}
