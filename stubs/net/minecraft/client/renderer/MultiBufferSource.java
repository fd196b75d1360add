// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Keeps the vertices it got per render type, to be read after the frame. */
    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, BufferBuilder> drawn = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return drawn.computeIfAbsent(type, t -> new BufferBuilder());
        }

        /** Nothing to flush in the stand-in: the recorded vertices stay. */
        public void endBatch() {
        }

        public void endBatch(RenderType type) {
        }

        /** Forgets everything recorded; called at the start of each frame. */
        public void clear() {
            drawn.clear();
        }
    }
}
