// Stand-in of Minecraft 1.21.1's net.minecraft.nbt (not the real game; see README).
package net.minecraft.nbt;

public final class NbtAccounter {
    private NbtAccounter() {}

    /**
     * Counts nothing; the game's accounter caps bytes read.
     */
    public static NbtAccounter unlimitedHeap() { return new NbtAccounter(); }
}
