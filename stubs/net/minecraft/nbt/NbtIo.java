// Stand-in of Minecraft 1.21.1's net.minecraft.nbt (not the real game; see README).
package net.minecraft.nbt;

import static net.minecraft.nbt.Tag.*;

import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

public final class NbtIo {
    private NbtIo() {}

    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        try (OutputStream out = Files.newOutputStream(file)) { writeCompressed(tag, out); }
    }

    public static void writeCompressed(CompoundTag tag, OutputStream out) throws IOException {
        GZIPOutputStream gz = new GZIPOutputStream(out);
        gz.write(toBytes(tag));
        // The given stream is left open here; the game's writer closes it along with the
        // compressing stream.
        gz.finish();
    }

    public static CompoundTag readCompressed(Path file, NbtAccounter acc) throws IOException {
        try (InputStream in = Files.newInputStream(file)) { return readCompressed(in, acc); }
    }

    public static CompoundTag readCompressed(InputStream in, NbtAccounter acc) throws IOException {
        // The accounter is ignored, so no size or nesting limit applies here; the game's reader
        // throws once the data exceeds the accounter's quota.
        return fromBytes(new GZIPInputStream(in).readAllBytes());
    }

    public static CompoundTag read(Path file) throws IOException {
        return Files.exists(file) ? fromBytes(Files.readAllBytes(file)) : null;
    }

    public static void write(CompoundTag tag, Path file) throws IOException { Files.write(file, toBytes(tag)); }

    private static byte[] toBytes(CompoundTag tag) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(TAG_COMPOUND);
        out.writeUTF("");
        write(tag, out);
        return bytes.toByteArray();
    }

    private static void write(Tag tag, DataOutputStream out) throws IOException {
        Object v = tag instanceof ValueTag t ? t.value : null;
        switch (tag.getId()) {
            case TAG_BYTE -> out.writeByte((Byte) v);
            case TAG_SHORT -> out.writeShort((Short) v);
            case TAG_INT -> out.writeInt((Integer) v);
            case TAG_LONG -> out.writeLong((Long) v);
            case TAG_FLOAT -> out.writeFloat((Float) v);
            case TAG_DOUBLE -> out.writeDouble((Double) v);
            case TAG_STRING -> out.writeUTF((String) v);
            case TAG_BYTE_ARRAY -> { out.writeInt(((byte[]) v).length); out.write((byte[]) v); }
            case TAG_INT_ARRAY -> { out.writeInt(((int[]) v).length); for (int i : (int[]) v) out.writeInt(i); }
            case TAG_LONG_ARRAY -> { out.writeInt(((long[]) v).length); for (long l : (long[]) v) out.writeLong(l); }
            case TAG_LIST -> {
                ListTag l = (ListTag) tag;
                out.writeByte(l.getElementType());
                out.writeInt(l.size());
                for (int i = 0; i < l.size(); i++) write(l.get(i), out);
            }
            default -> {
                CompoundTag c = (CompoundTag) tag;
                for (String k : c.getAllKeys()) {
                    out.writeByte(c.getTagType(k));
                    out.writeUTF(k);
                    write(c.get(k), out);
                }
                out.writeByte(TAG_END);
            }
        }
    }

    private static CompoundTag fromBytes(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        if (in.readByte() != TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        return (CompoundTag) read(TAG_COMPOUND, in);
    }

    private static Tag read(byte id, DataInputStream in) throws IOException {
        return switch (id) {
            case TAG_BYTE -> new ValueTag(id, in.readByte());
            case TAG_SHORT -> new ValueTag(id, in.readShort());
            case TAG_INT -> IntTag.valueOf(in.readInt());
            case TAG_LONG -> new ValueTag(id, in.readLong());
            case TAG_FLOAT -> new ValueTag(id, in.readFloat());
            case TAG_DOUBLE -> new ValueTag(id, in.readDouble());
            case TAG_STRING -> new ValueTag(id, in.readUTF());
            case TAG_BYTE_ARRAY -> {
                byte[] a = new byte[in.readInt()];
                in.readFully(a);
                yield new ValueTag(id, a);
            }
            case TAG_INT_ARRAY -> {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                yield new IntArrayTag(a);
            }
            case TAG_LONG_ARRAY -> {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readLong();
                yield new ValueTag(id, a);
            }
            case TAG_LIST -> {
                byte type = in.readByte();
                int n = in.readInt();
                ListTag l = new ListTag(type);
                for (int i = 0; i < n; i++) l.add(read(type, in));
                yield l;
            }
            case TAG_COMPOUND -> {
                CompoundTag c = new CompoundTag();
                for (byte t; (t = in.readByte()) != TAG_END; ) c.put(in.readUTF(), read(t, in));
                yield c;
            }
            default -> throw new IOException("Unknown NBT tag id " + id);
        };
    }
}
