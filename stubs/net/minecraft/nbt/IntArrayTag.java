// Stand-in of Minecraft 1.21.1's net.minecraft.nbt (not the real game; see README).
package net.minecraft.nbt;

public final class IntArrayTag extends ValueTag implements Tag {
    public IntArrayTag(int[] value) { super(TAG_INT_ARRAY, value); }

    public int[] getAsIntArray() { return (int[]) value; }

    @Override public IntArrayTag copy() { return new IntArrayTag(getAsIntArray().clone()); }
}
