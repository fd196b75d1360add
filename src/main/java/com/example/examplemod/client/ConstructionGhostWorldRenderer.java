/*
 * Draws a planner's blueprint as translucent blocks in the world where it would build. After the
 * world's translucent blocks are drawn each frame, the listener scans chunks within render
 * distance plus two around the player for planner block entities that are placing or previewing.
 * It renders each blueprint entry that differs from the world, turned by the planner's quarter
 * turns. All vertices pass through an alpha wrapper, so every ghost shares GHOST_ALPHA. Blending
 * and depth writes are set before the scan, then restored and the translucent batch flushed in a
 * finally block.
 */
package com.example.examplemod.client;

import com.example.examplemod.blockentity.ConstructionPlannerBlockEntity;
import com.example.examplemod.blueprint.Blueprint;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.model.data.ModelData;

/**
 * Translucent ghost blocks for planner blueprints.
 */
public final class ConstructionGhostWorldRenderer {

    /**
     * Opacity for ghost blocks.
     */
    public static final float GHOST_ALPHA = 0.38f;

    private ConstructionGhostWorldRenderer() {}

    /**
     * PLACING always shows ghosts; PREVIEW shows them only while the preview flag is on; every
     * other phase hides them.
     */
    public static boolean shouldShowGhosts(ConstructionPlannerBlockEntity be) {
        if (be.getPhase() == ConstructionPlannerBlockEntity.Phase.PLACING) {
            return true;
        }
        return be.isPreviewActive() && be.getPhase() == ConstructionPlannerBlockEntity.Phase.PREVIEW;
    }

    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Only this stage continues, so ghosts are drawn once per frame after the world's
        // translucent geometry.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        // Without a world or a player, such as on the title screen, nothing is drawn.
        if (mc.level == null || mc.player == null) {
            return;
        }

        BlockRenderDispatcher dispatcher = mc.getBlockRenderer();
        MultiBufferSource.BufferSource bufferSource = mc.renderBuffers().bufferSource();

        // Buffer wrapper that draws every ghost vertex at GHOST_ALPHA.
        GhostAlphaMultiBufferSource wrapped = new GhostAlphaMultiBufferSource(bufferSource, GHOST_ALPHA);

        Camera camera = event.getCamera();
        Vec3 cam = camera.getPosition();
        PoseStack pose = event.getPoseStack();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Depth writes are off so that overlapping translucent ghosts do not hide one another.
        RenderSystem.depthMask(false);

        try {
            ChunkPos origin = mc.player.chunkPosition();
            // The radius is in chunks: at render distance 12, r is 14 and 29 x 29 = 841 chunks are
            // checked each frame.
            int r = mc.options.renderDistance().get() + 2;
            for (int cx = -r; cx <= r; cx++) {
                for (int cz = -r; cz <= r; cz++) {
                    LevelChunk chunk = mc.level.getChunk(origin.x + cx, origin.z + cz);
                    for (BlockEntity be : chunk.getBlockEntities().values()) {
                        if (!(be instanceof ConstructionPlannerBlockEntity planner)) {
                            continue;
                        }
                        if (!shouldShowGhosts(planner)) {
                            continue;
                        }
                        renderGhostForPlanner(dispatcher, wrapped, pose, planner, cam);
                    }
                }
            }
        } finally {
            // Being in finally, the depth mask and blend state are restored even if rendering
            // throws.
            RenderSystem.depthMask(true);
            RenderSystem.disableBlend();
            // Ghosts are forced into the translucent render type, so flushing that one type draws
            // them.
            bufferSource.endBatch(RenderType.translucent());
        }
    }

    private static void renderGhostForPlanner(BlockRenderDispatcher dispatcher, MultiBufferSource buffers,
                                               PoseStack pose, ConstructionPlannerBlockEntity planner, Vec3 cam) {
        // A planner that is not in a level has no positions to check, so nothing is drawn.
        if (planner.getLevel() == null) {
            return;
        }
        for (Blueprint.BlueprintEntry entry : planner.getBlueprint().entries()) {
            BlockPos world = planner.worldPosFor(entry);
            // The state gets the planner's quarter turns, masked to 0..3, so it can be compared
            // with the placed block.
            BlockState state = entry.state().rotate(Rotation.values()[planner.getRotation() & 3]);
            BlockState inWorld = planner.getLevel().getBlockState(world);
            // An exact state match, properties included, counts as built and is skipped, so ghosts
            // vanish as blocks are placed.
            if (inWorld.equals(state)) {
                continue;
            }
            pose.pushPose();
            // Positions are offset by the camera position, so the ghost is placed relative to the
            // camera.
            pose.translate(world.getX() - cam.x, world.getY() - cam.y, world.getZ() - cam.z);
            // Light is taken from the target position, so a ghost is shaded like a real block at
            // that spot.
            int light = LevelRenderer.getLightColor(planner.getLevel(), world);
            dispatcher.renderSingleBlock(state, pose, buffers, light, OverlayTexture.NO_OVERLAY, ModelData.EMPTY,
                    RenderType.translucent());
            pose.popPose();
        }
    }
}
