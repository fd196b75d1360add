// Stand-in of Minecraft 1.21.1's net.minecraft.nbt (not the real game; see README).
package net.minecraft.nbt;

public final class IntTag extends ValueTag implements Tag {
    private IntTag(int value) { super(TAG_INT, value); }

    public static IntTag valueOf(int value) { return new IntTag(value); }

    public int getAsInt() { return (Integer) value; }
}
