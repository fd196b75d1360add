/*
 * Keeps a blueprint paper's state in the item's custom data tag: two capture corners packed as
 * longs, and a saved structure as a byte array with an optional name. Each helper reads the tag
 * with getCustomTag, edits it and writes it back with setCustomTag, which removes the component
 * once the tag is empty. useOn drives capture: the first click stores corner A, a later click at
 * the same Y stores corner B and opens the height screen on the client, and sneaking clears
 * everything. The glint and the tooltip both depend on whether structure bytes are present.
 */
package com.example.examplemod.item;

import com.example.examplemod.client.PaperHeightScreen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class BlueprintItem extends Item {
    /**
     * Keys inside the custom data tag; the two capture keys hold BlockPos.asLong values.
     */
    public static final String TAG_STRUCTURE_BYTES = "StructureBytes";
    public static final String TAG_NAME = "StructureName";
    private static final String TAG_CAPTURE_A = "CaptureA";
    private static final String TAG_CAPTURE_B = "CaptureB";

    public BlueprintItem(Properties properties) {
        super(properties);
    }

    /**
     * Returns a tag even when the stack has no custom data, by falling back to the empty
     * component, so callers can edit it without a null check; changes reach the stack only through
     * setCustomTag.
     */
    public static CompoundTag getCustomTag(ItemStack stack) {
        CustomData data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        return data.copyTag();
    }

    /**
     * A null or empty tag removes the component instead of storing an empty one, so removing every
     * key leaves the stack with no custom data.
     */
    public static void setCustomTag(ItemStack stack, CompoundTag tag) {
        if (tag == null || tag.isEmpty()) {
            stack.remove(DataComponents.CUSTOM_DATA);
        } else {
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        }
    }

    /**
     * True only for a non-empty blueprint stack whose tag holds the structure key as a byte array;
     * a value of another type under that key does not count.
     */
    public static boolean hasStructure(ItemStack stack) {
        if (stack.isEmpty() || !(stack.getItem() instanceof BlueprintItem)) return false;
        CompoundTag tag = getCustomTag(stack);
        return tag != null && tag.contains(TAG_STRUCTURE_BYTES, Tag.TAG_BYTE_ARRAY);
    }

    /**
     * Removes the structure and its name but keeps the capture corners.
     */
    public static void clear(ItemStack stack) {
        CompoundTag tag = getCustomTag(stack);
        tag.remove(TAG_STRUCTURE_BYTES);
        tag.remove(TAG_NAME);
        setCustomTag(stack, tag);
    }

    public static BlockPos getCaptureA(ItemStack stack) {
        CompoundTag tag = getCustomTag(stack);
        return tag.contains(TAG_CAPTURE_A) ? BlockPos.of(tag.getLong(TAG_CAPTURE_A)) : null;
    }

    public static BlockPos getCaptureB(ItemStack stack) {
        CompoundTag tag = getCustomTag(stack);
        return tag.contains(TAG_CAPTURE_B) ? BlockPos.of(tag.getLong(TAG_CAPTURE_B)) : null;
    }

    public static void clearCapture(ItemStack stack) {
        CompoundTag tag = getCustomTag(stack);
        tag.remove(TAG_CAPTURE_A);
        tag.remove(TAG_CAPTURE_B);
        setCustomTag(stack, tag);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return hasStructure(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
        CompoundTag tag = getCustomTag(stack);
        if (tag.contains(TAG_STRUCTURE_BYTES, Tag.TAG_BYTE_ARRAY)) {
            String name = tag.getString(TAG_NAME);
            if (name == null || name.isBlank()) {
                tooltipComponents.add(Component.translatable("tooltip.builtin.paper_full"));
            } else {
                tooltipComponents.add(Component.translatable("tooltip.builtin.paper_full_named", name));
            }
        } else {
            tooltipComponents.add(Component.translatable("tooltip.builtin.paper_empty"));
        }
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        // Both sides keep the points on their copy of the paper (the server's is the one kept); the client shows messages and the screen.
        Level level = ctx.getLevel();
        if (ctx.getPlayer() == null) {
            return InteractionResult.SUCCESS;
        }
        ItemStack stack = ctx.getItemInHand();
        BlockPos clicked = ctx.getClickedPos();

        // Sneak-use resets both the capture corners and any saved structure.
        if (ctx.getPlayer().isShiftKeyDown()) {
            clearCapture(stack);
            clear(stack);
            if (level.isClientSide) {
                ctx.getPlayer().displayClientMessage(Component.translatable("msg.builtin.paper_reset"), true);
            }
            return InteractionResult.SUCCESS;
        }
        CompoundTag tag = getCustomTag(stack);
        // A is stored only while it is missing; once A exists, every later click goes to B, so
        // clicking again replaces B and leaves A in place.
        if (!tag.contains(TAG_CAPTURE_A)) {
            tag.putLong(TAG_CAPTURE_A, clicked.asLong());
            setCustomTag(stack, tag);
            if (level.isClientSide) {
                ctx.getPlayer().displayClientMessage(
                    Component.translatable("msg.builtin.paper_a_set", clicked.getX(), clicked.getY(), clicked.getZ()),
                    true
                );
            }
            return InteractionResult.SUCCESS;
        }
        BlockPos a = BlockPos.of(tag.getLong(TAG_CAPTURE_A));
        // B must lie on A's layer: with A at (10, 64, 5), a click on (20, 65, 8) shows the
        // mismatch message with 64 and stores nothing.
        if (clicked.getY() != a.getY()) {
            if (level.isClientSide) {
                ctx.getPlayer().displayClientMessage(Component.translatable("msg.builtin.paper_y_mismatch", a.getY()), true);
            }
            return InteractionResult.SUCCESS;
        }

        tag.putLong(TAG_CAPTURE_B, clicked.asLong());
        setCustomTag(stack, tag);
        // The server only records B; the message and the height screen are client-only, and the
        // screen is given the hand so it can find this stack.
        if (!level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        ctx.getPlayer().displayClientMessage(
            Component.translatable("msg.builtin.paper_b_set", clicked.getX(), clicked.getY(), clicked.getZ()),
            true
        );
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(new PaperHeightScreen(ctx.getHand()));
        return InteractionResult.SUCCESS;
    }
}
