// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Draws each block as one white quad: the top face of its unit cube. */
public class BlockRenderDispatcher {
    private static final float[][] TOP_FACE = {{0, 1, 0, 0, 0}, {0, 1, 1, 0, 1}, {1, 1, 1, 1, 1}, {1, 1, 0, 1, 0}};

    /**
     * modelData is ignored here, whereas NeoForge's version hands it to the block's baked model.
     */
    public void renderSingleBlock(BlockState state, PoseStack pose, MultiBufferSource buffers, int packedLight, int packedOverlay,
                                  ModelData modelData, RenderType renderType) {
        if (state.isAir()) return;
        VertexConsumer out = buffers.getBuffer(renderType != null ? renderType : RenderType.solid());
        Matrix4f matrix = pose.last().pose();
        for (float[] c : TOP_FACE) {
            Vector3f p = matrix.transformPosition(new Vector3f(c[0], c[1], c[2]));
            out.addVertex(p.x, p.y, p.z)
                    .setColor(255, 255, 255, 255)
                    .setUv(c[3], c[4])
                    .setUv1(packedOverlay & 0xFFFF, packedOverlay >>> 16)
                    .setUv2(packedLight & 0xFFFF, packedLight >>> 16)
                    .setNormal(0, 1, 0);
        }
    }
}
