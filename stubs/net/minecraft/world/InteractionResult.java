// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, SUCCESS_NO_ITEM_USED, CONSUME, CONSUME_PARTIAL, PASS, FAIL;

    public boolean consumesAction() {
        return this != PASS && this != FAIL;
    }
}
