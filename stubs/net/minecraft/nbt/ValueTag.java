// Stand-in of Minecraft 1.21.1's net.minecraft.nbt (not the real game; see README).
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.Objects;

// Every tag kind except list and compound: a value (boxed number, String or primitive array) plus its tag id.
class ValueTag implements Tag {
    final byte id;
    final Object value;

    ValueTag(byte id, Object value) { this.id = id; this.value = value; }

    @Override public byte getId() { return id; }

    @Override public ValueTag copy() {
        return value instanceof byte[] b ? new ValueTag(id, b.clone()) : value instanceof long[] l ? new ValueTag(id, l.clone()) : this;
    }

    @Override public boolean equals(Object o) { return o instanceof ValueTag t && t.id == id && Objects.deepEquals(t.value, value); }
    @Override public int hashCode() { return Arrays.deepHashCode(new Object[] {value}); }

    @Override public String toString() {
        return value.getClass().isArray() ? Arrays.deepToString(new Object[] {value}) : value.toString();
    }

    static Number number(Tag tag) { return tag instanceof ValueTag v && v.value instanceof Number n ? n : 0; }
}
