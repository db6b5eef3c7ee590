package com.mediatek.socket.base;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The wire format shared by every LPPe message: a little-endian buffer, the Codable messages
 * written into it, and the interfaces that join a UDP server to its protocol handler.
 */
public class SocketUtils {

    /**
     * Throws IllegalArgumentException when the length is outside [minSize, maxSize]; a String is
     * measured by its length().
     */
    public static void assertSize(byte[] array, int maxSize, int minSize) {
        // A null array throws NullPointerException before the range is checked.
        assertLength(array.length, maxSize, minSize);
    }

    public static void assertSize(Object[] array, int maxSize, int minSize) {
        assertLength(array.length, maxSize, minSize);
    }

    /**
     * Counts UTF-16 chars, not the UTF-8 bytes that putString writes, so a string within maxSize
     * can encode to more bytes than that.
     */
    public static void assertSize(String str, int maxSize, int minSize) {
        assertLength(str.length(), maxSize, minSize);
    }

    /**
     * Note the argument order: the maximum comes before the minimum.
     */
    private static void assertLength(int length, int maxSize, int minSize) {
        // Both bounds are inclusive. With maxSize 64 and minSize 0, lengths 0 to 64 pass and 65
        // throws.
        if (length > maxSize || length < minSize) {
            throw new IllegalArgumentException("size " + length + " is out of range ["
                    + minSize + ", " + maxSize + "]");
        }
    }

    /**
     * A message that writes itself into a buffer and reads a new instance of itself back.
     */
    public interface Codable {
        void encode(BaseBuffer buff);

        /**
         * In the classes here, the receiver only serves as a prototype, and the result is a new
         * instance read from the buffer.
         */
        Codable decode(BaseBuffer buff);
    }

    /**
     * Decodes one received datagram; false when its message type is unknown.
     */
    public interface ProtocolHandler {
        boolean decode(UdpServerInterface server);
    }

    public interface UdpServerInterface {
        BaseBuffer getBuff();
    }

    /**
     * A byte array of fixed size with one offset that every put and get advances.
     */
    public static class BaseBuffer {
        private final ByteBuffer mBuff;

        /**
         * A put past the capacity throws BufferOverflowException, and a get past it throws
         * BufferUnderflowException.
         */
        public BaseBuffer(int size) {
            // Every multi-byte value is little-endian: the int 1 is written as 01 00 00 00.
            mBuff = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        }

        public byte[] getBuff() {
            // Returns the whole backing array, not a copy. Only bytes before getOffset() hold the
            // current message.
            return mBuff.array();
        }

        public int getOffset() {
            return mBuff.position();
        }

        public void setOffset(int offset) {
            // A negative offset, or one past the capacity, throws IllegalArgumentException.
            mBuff.position(offset);
        }

        public void putBool(boolean value) {
            // One byte per boolean: 1 for true, 0 for false.
            mBuff.put((byte) (value ? 1 : 0));
        }

        public boolean getBool() {
            return mBuff.get() != 0;
        }

        public void putByte(byte value) {
            mBuff.put(value);
        }

        public byte getByte() {
            return mBuff.get();
        }

        public void putShort(short value) {
            mBuff.putShort(value);
        }

        public short getShort() {
            return mBuff.getShort();
        }

        public void putInt(int value) {
            mBuff.putInt(value);
        }

        public int getInt() {
            return mBuff.getInt();
        }

        public void putLong(long value) {
            mBuff.putLong(value);
        }

        public long getLong() {
            return mBuff.getLong();
        }

        public void putFloat(float value) {
            mBuff.putFloat(value);
        }

        public float getFloat() {
            return mBuff.getFloat();
        }

        public void putDouble(double value) {
            mBuff.putDouble(value);
        }

        public double getDouble() {
            return mBuff.getDouble();
        }

        /** An int length, then the bytes. */
        public void putArrayByte(byte[] array) {
            // The prefix counts bytes, so {7, 8} is written as 02 00 00 00 07 08.
            mBuff.putInt(array.length);
            mBuff.put(array);
        }

        public byte[] getArrayByte() {
            // A negative count throws NegativeArraySizeException. A count larger than the bytes
            // left throws BufferUnderflowException.
            byte[] array = new byte[mBuff.getInt()];
            mBuff.get(array);
            return array;
        }

        /** An int length, then the UTF-8 bytes. */
        public void putString(String str) {
            // The prefix counts UTF-8 bytes, not chars: "é" is sent with a length of 2.
            putArrayByte(str.getBytes(StandardCharsets.UTF_8));
        }

        public String getString() {
            // Malformed UTF-8 decodes to replacement characters instead of throwing.
            return new String(getArrayByte(), StandardCharsets.UTF_8);
        }

        public void putCodable(Codable codable) {
            // No type tag is written, so the reader must already know which prototype to pass.
            codable.encode(this);
        }

        public Codable getCodable(Codable prototype) {
            return prototype.decode(this);
        }

        /** An int count, then each element. */
        public void putArrayCodable(Codable[] array) {
            // Only the count is prefixed, with no per-element length. Each element must decode
            // exactly the bytes it encoded, or every element after it is misread.
            mBuff.putInt(array.length);
            for (Codable codable : array) {
                codable.encode(this);
            }
        }

        public Codable[] getArrayCodable(Codable prototype) {
            // Returns Codable[], not the prototype's own array type, so callers convert it.
            Codable[] array = new Codable[mBuff.getInt()];
            for (int i = 0; i < array.length; i++) {
                array[i] = prototype.decode(this);
            }
            return array;
        }
    }
}
