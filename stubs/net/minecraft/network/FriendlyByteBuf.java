// Stand-in of Minecraft 1.21.1 (not the real game; see README).
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.util.Arrays;

import net.minecraft.core.BlockPos;

/** A byte buffer read in the order it was written. */
public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int readerIndex;
    private int writerIndex;

    public FriendlyByteBuf writeLong(long value) {
        if (writerIndex + 8 > data.length) data = Arrays.copyOf(data, data.length * 2);
        ByteBuffer.wrap(data).putLong(writerIndex, value);
        writerIndex += 8;
        return this;
    }

    public long readLong() {
        if (readerIndex + 8 > writerIndex) throw new IndexOutOfBoundsException("readerIndex " + readerIndex + " + 8 > writerIndex " + writerIndex);
        long value = ByteBuffer.wrap(data).getLong(readerIndex);
        readerIndex += 8;
        return value;
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        return writeLong(pos.asLong());
    }

    public BlockPos readBlockPos() {
        return BlockPos.of(readLong());
    }

    /**
     * Always eight bytes here; the game writes a variable-length int of one to five bytes, so byte
     * counts differ.
     */
    public FriendlyByteBuf writeVarInt(int value) {
        return writeLong(value);
    }

    public int readVarInt() {
        return (int) readLong();
    }

    public FriendlyByteBuf writeEnum(Enum<?> value) {
        return writeVarInt(value.ordinal());
    }

    public <T extends Enum<T>> T readEnum(Class<T> type) {
        return type.getEnumConstants()[readVarInt()];
    }
}
