/*
 * Carries a hand and a height from the client to the server. On arrival, the handler reads the two
 * capture corners stored on the stack in that hand and builds a blueprint of the box between them,
 * that many layers high. It writes the blueprint's compressed bytes and the name user_paper into
 * the stack's custom tag, then clears the corners. Nothing happens if either corner is unset, and
 * an IOException is only logged.
 */
package com.example.examplemod.item;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.blueprint.Blueprint;
import com.example.examplemod.client.ClientStructureStore;

import java.io.IOException;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Add in the paper's height screen: the server stores the structure between the corners, that high, on its copy of the paper. */
public record PaperCapturePayload(InteractionHand hand, int height) implements CustomPacketPayload {
    public static final Type<PaperCapturePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("builtin", "paper_capture"));
    /**
     * The hand goes on the wire as an enum ordinal and then the height as a VarInt, and the
     * decoder must read them in that same order.
     */
    public static final StreamCodec<FriendlyByteBuf, PaperCapturePayload> STREAM_CODEC = CustomPacketPayload.codec(
            (payload, buf) -> buf.writeEnum(payload.hand()).writeVarInt(payload.height()),
            buf -> new PaperCapturePayload(buf.readEnum(InteractionHand.class), buf.readVarInt()));

    @Override
    public Type<PaperCapturePayload> type() {
        return TYPE;
    }

    public static void handle(PaperCapturePayload payload, IPayloadContext context) {
        Player player = context.player();
        ItemStack stack = player.getItemInHand(payload.hand());
        BlockPos a = BlueprintItem.getCaptureA(stack);
        BlockPos b = BlueprintItem.getCaptureB(stack);
        // Both corners are needed, so a stack with only corner A set, or with neither, is left as
        // it is.
        if (a == null || b == null) return;
        try {
            // The blocks are read from the server's own level, so the stored structure is what the
            // server sees between the corners.
            Blueprint bp = ClientStructureStore.blueprintFromWorldXZWithHeight(player.level(), a, b, payload.height(), "user_paper");
            CompoundTag tag = BlueprintItem.getCustomTag(stack);
            tag.putByteArray(BlueprintItem.TAG_STRUCTURE_BYTES, ClientStructureStore.compressedStructureBytes(bp));
            tag.putString(BlueprintItem.TAG_NAME, "user_paper");
            // The edited tag is written back onto the stack before clearCapture edits the same
            // stack.
            BlueprintItem.setCustomTag(stack, tag);
            BlueprintItem.clearCapture(stack);
        } catch (IOException e) {
            ExampleMod.LOGGER.warn("Failed storing paper blueprint", e);
        }
    }
}
