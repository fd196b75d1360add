// Stand-in of Minecraft 1.21.1's net.minecraft.nbt (not the real game; see README).
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ListTag implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    public ListTag() {}

    ListTag(byte type) { this.type = type; }

    public boolean add(Tag tag) {
        byte id = tag.getId();
        if (id == TAG_END || !list.isEmpty() && id != type) return false;
        type = id;
        return list.add(tag);
    }

    public int size() { return list.size(); }
    public boolean isEmpty() { return list.isEmpty(); }
    public byte getElementType() { return type; }
    /**
     * An index out of range gives null here, where the game's list throws.
     */
    public Tag get(int i) { return i >= 0 && i < list.size() ? list.get(i) : null; }
    public CompoundTag getCompound(int i) { return get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    public int getInt(int i) { return get(i) instanceof IntTag t ? t.getAsInt() : 0; }
    public String getString(int i) { return get(i) instanceof ValueTag v && v.value instanceof String s ? s : ""; }

    @Override public byte getId() { return TAG_LIST; }

    @Override public ListTag copy() {
        ListTag l = new ListTag(type);
        for (Tag t : list) l.list.add(t.copy());
        return l;
    }

    @Override public boolean equals(Object o) { return o instanceof ListTag l && l.list.equals(list); }
    @Override public int hashCode() { return list.hashCode(); }
    @Override public String toString() { return list.stream().map(String::valueOf).collect(Collectors.joining(",", "[", "]")); }
}
