// Stand-in of Minecraft 1.21.1's net.minecraft.nbt (not the real game; see README).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    /**
     * Keeps insertion order for getAllKeys and toString, unlike the game's hash map, whose key
     * order is unspecified.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public Tag get(String key) { return tags.get(key); }
    public void putInt(String key, int value) { put(key, IntTag.valueOf(value)); }
    public void putLong(String key, long value) { put(key, new ValueTag(TAG_LONG, value)); }
    public void putString(String key, String value) { put(key, new ValueTag(TAG_STRING, value)); }
    public void putBoolean(String key, boolean value) { put(key, new ValueTag(TAG_BYTE, (byte) (value ? 1 : 0))); }
    public void putByteArray(String key, byte[] value) { put(key, new ValueTag(TAG_BYTE_ARRAY, value)); }

    public int getInt(String key) { return ValueTag.number(get(key)).intValue(); }
    public long getLong(String key) { return ValueTag.number(get(key)).longValue(); }
    public boolean getBoolean(String key) { return ValueTag.number(get(key)).byteValue() != 0; }
    public String getString(String key) { return get(key) instanceof ValueTag v && v.value instanceof String s ? s : ""; }
    public byte[] getByteArray(String key) { return get(key) instanceof ValueTag v && v.value instanceof byte[] b ? b : new byte[0]; }
    public int[] getIntArray(String key) { return get(key) instanceof IntArrayTag t ? t.getAsIntArray() : new int[0]; }
    public CompoundTag getCompound(String key) { return get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag getList(String key, int elementType) {
        return get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == elementType) ? l : new ListTag();
    }

    public boolean contains(String key) { return tags.containsKey(key); }

    public boolean contains(String key, int type) {
        byte id = getTagType(key);
        return id == type || type == 99 && id >= TAG_BYTE && id <= TAG_DOUBLE;
    }

    public byte getTagType(String key) { Tag t = get(key); return t == null ? TAG_END : t.getId(); }
    public void remove(String key) { tags.remove(key); }
    public boolean isEmpty() { return tags.isEmpty(); }
    public int size() { return tags.size(); }
    public Set<String> getAllKeys() { return tags.keySet(); }

    @Override public byte getId() { return TAG_COMPOUND; }

    @Override public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.put(k, v.copy()));
        return c;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }

    /**
     * Prints Java map text such as {a=1}; the game prints SNBT such as {a:1}.
     */
    @Override public String toString() { return tags.toString(); }
}
