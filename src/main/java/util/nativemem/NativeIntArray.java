/*
 * Keeps a byte region, an int region and a one-int result region in native memory. Each region is
 * allocated with extra padding, is reached through a separate pointer block that holds the region
 * address plus a fixed offset, and has a key block derived from that pointer block's address.
 * Callers fill the byte and int regions first; computeResult then builds the result region, hands
 * the three key blocks to a native function and reads the int stored at the result offset. The
 * release methods free the blocks and null their fields; releaseAll runs all three and also runs
 * from finalize. The label and error texts come from decode, which uses a static cipher key.
 */
package util.nativemem;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

import util.ciphers.CharCipher;

public class NativeIntArray {
    /**
     * Read by decode, so initKey must set it before any string is decoded.
     */
    private static long cipherKey;
    public static String LABEL;
    /**
     * Each padding exceeds its matching offset (119 > 84, 109 > 74, 103 > 74), so data placed at
     * the offset always fits inside a block of length times element size plus padding.
     */
    private static int bytePadding;
    private static int byteOffset;
    private static int intPadding;
    private static int intOffset;
    private static int resultPadding;
    private static int resultOffset;
    private int byteLength = 0;
    private NativeBlock byteBlock = null;
    private NativeBlock bytePointerBlock = null;
    private NativeBlock byteKeyBlock = null;
    private int intLength = 0;
    private NativeBlock intBlock = null;
    private NativeBlock intPointerBlock = null;
    private NativeBlock intKeyBlock = null;
    private NativeBlock resultBlock = null;
    private NativeBlock resultPointerBlock = null;
    private NativeBlock resultKeyBlock = null;

    static {
        // Must come first: the decode call on the next line reads cipherKey.
        initKey();
        LABEL = new String(decode("").intern());
        bytePadding = 119;
        byteOffset = 84;
        intPadding = 109;
        intOffset = 74;
        resultPadding = 103;
        resultOffset = 74;
    }

    /**
     * Frees native memory when the object is collected, for callers that never call releaseAll.
     */
    @Override
    protected void finalize() {
        releaseAll();
    }

    private static String decode(String s) {
        // Decrypts with the static key, then XORs each char from index 4 onward with one of the
        // first four chars and with (i - 4) * cipherKey cut to 16 bits; for example, index 5 uses
        // chars[1] and the low 16 bits of cipherKey. The first four chars are never changed and
        // are left out of the result.
        char[] chars = s != null ? s.toCharArray() : null;
        chars = CharCipher.decrypt(cipherKey, chars);
        // The first four chars are the seed for the remaining ones
        for (int i = 4; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ chars[i % 4] ^ (i - 4) * cipherKey);
        }
        return new String(chars, 4, chars.length - 4);
    }

    protected void releaseBytes() {
        // Each finally nulls the field even if dispose throws, so a later call never disposes the
        // same block twice; such an exception still skips the blocks that follow.
        if (byteBlock != null) {
            try {
                byteBlock.dispose();
            } finally {
                byteBlock = null;
            }
        }
        if (bytePointerBlock != null) {
            try {
                bytePointerBlock.dispose();
            } finally {
                bytePointerBlock = null;
            }
        }
        if (byteKeyBlock != null) {
            try {
                byteKeyBlock.dispose();
            } finally {
                byteKeyBlock = null;
            }
        }
    }

    /**
     * Splits the value into bytes, low byte first, XORs each with the low byte of a rolling mask
     * and packs them back in the same order.
     */
    private NativeBlock newByteKeyBlock(long value) {
        int mask = 1311529527;
        NativeBlock block = new NativeBlock(Native.getNativeSize(long.class) * 1);
        byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
            int shift = i * 8;
            // For i = 7 the right shift sign-extends, but the byte cast keeps only the low 8 bits,
            // so each byte is still correct.
            bytes[i] = (byte) ((255L << shift & value) >> shift);
        }
        // Each byte is XORed with a rolling mask that is fed by the original bytes
        for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
            // Taken from the byte before it is XORed, so the next mask depends on the input byte
            // and not on the output.
            int inverted = ~(bytes[i] & 0xff);
            bytes[i] = (byte) (bytes[i] ^ (byte) (mask & 0xff));
            int bits = Native.getNativeSize(int.class) * 8;
            int rotation = i % bits;
            // The mask is shifted left by i and ORed with itself shifted right by 31 - i, then
            // multiplied by the complement of the input byte.
            mask = ((mask << rotation) | (mask >>> (bits - 1 - rotation))) * inverted;
        }
        long scrambled = 0L;
        for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
            // The & 0xff keeps a negative byte from sign-extending into the higher bits of the
            // long.
            scrambled |= (long) (bytes[i] & 0xff) << i * 8;
        }
        block.setLong(0L, scrambled);
        return block;
    }

    /**
     * Frees and rebuilds all three byte-side blocks. The key block is derived from the new pointer
     * block's address, so it must be rebuilt whenever the pointer block is. A length of 0 still
     * allocates the padding bytes.
     */
    public void allocateBytes(int length) {
        byteLength = length;
        if (byteBlock != null) {
            try {
                byteBlock.dispose();
            } finally {
                byteBlock = null;
            }
        }
        byteBlock = new NativeBlock(Native.getNativeSize(byte.class) * length + bytePadding);
        if (bytePointerBlock != null) {
            try {
                bytePointerBlock.dispose();
            } finally {
                bytePointerBlock = null;
            }
        }
        bytePointerBlock = new NativeBlock(Native.getNativeSize(long.class) * 1);
        putPointer(bytePointerBlock, newPointer(nativeValue(byteBlock) + byteOffset));
        if (byteKeyBlock != null) {
            try {
                byteKeyBlock.dispose();
            } finally {
                byteKeyBlock = null;
            }
        }
        byteKeyBlock = newByteKeyBlock(nativeValue(bytePointerBlock));
    }

    public void storePointer(Pointer pointer) {
        // After allocation the pointer block is overwritten with the given pointer, so it no
        // longer refers into byteBlock. The key block still encodes the pointer block's own
        // address.
        allocateBytes(Native.POINTER_SIZE);
        putPointer(bytePointerBlock, pointer);
    }

    protected void releaseInts() {
        if (intBlock != null) {
            try {
                intBlock.dispose();
            } finally {
                intBlock = null;
            }
        }
        if (intPointerBlock != null) {
            try {
                intPointerBlock.dispose();
            } finally {
                intPointerBlock = null;
            }
        }
        if (intKeyBlock != null) {
            try {
                intKeyBlock.dispose();
            } finally {
                intKeyBlock = null;
            }
        }
    }

    private NativeBlock newIntKeyBlock(long value) {
        NativeBlock block = new NativeBlock(Native.getNativeSize(long.class) * 1);
        // Unlike the byte key, the int key is the pointer-block address XORed with a constant.
        block.setLong(0L, value ^ 0x50944e03L);
        return block;
    }

    /**
     * Same order as allocateBytes: data block, then pointer block at intBlock plus intOffset, then
     * key block.
     */
    public void allocateInts(int length) {
        intLength = length;
        if (intBlock != null) {
            try {
                intBlock.dispose();
            } finally {
                intBlock = null;
            }
        }
        intBlock = new NativeBlock(Native.getNativeSize(int.class) * length + intPadding);
        if (intPointerBlock != null) {
            try {
                intPointerBlock.dispose();
            } finally {
                intPointerBlock = null;
            }
        }
        intPointerBlock = new NativeBlock(Native.getNativeSize(long.class) * 1);
        putPointer(intPointerBlock, newPointer(nativeValue(intBlock) + intOffset));
        if (intKeyBlock != null) {
            try {
                intKeyBlock.dispose();
            } finally {
                intKeyBlock = null;
            }
        }
        intKeyBlock = newIntKeyBlock(nativeValue(intPointerBlock));
    }

    public int[] readInts() throws IOException {
        // Throws before anything is allocated and after releaseInts.
        if (intBlock == null) {
            throw new IOException(decode("").intern());
        }
        int[] values = new int[intLength];
        // Copies intLength ints starting at intOffset, the address stored in intPointerBlock.
        intBlock.read(intOffset, values, 0, intLength);
        return values;
    }

    public void writeInts(int[] values) throws IOException {
        // Reallocates on every call, so earlier int contents are discarded even when the length is
        // unchanged.
        allocateInts(values.length);
        intBlock.write(intOffset, values, 0, values.length);
    }

    protected void releaseResult() {
        if (resultBlock != null) {
            try {
                resultBlock.dispose();
            } finally {
                resultBlock = null;
            }
        }
        if (resultPointerBlock != null) {
            try {
                resultPointerBlock.dispose();
            } finally {
                resultPointerBlock = null;
            }
        }
        if (resultKeyBlock != null) {
            try {
                resultKeyBlock.dispose();
            } finally {
                resultKeyBlock = null;
            }
        }
    }

    private NativeBlock newResultKeyBlock(long value) {
        NativeBlock block = new NativeBlock(Native.getNativeSize(long.class) * 1);
        block.setLong(0L, value ^ 0x49e5c2b6L);
        return block;
    }

    /**
     * Requires both the byte side and the int side to be allocated and not released; otherwise it
     * throws. The result blocks are rebuilt on each call.
     */
    public int computeResult() throws IOException {
        if (byteKeyBlock != null && intKeyBlock != null) {
            if (resultBlock != null) {
                try {
                    resultBlock.dispose();
                } finally {
                    resultBlock = null;
                }
            }
            resultBlock = new NativeBlock(Native.getNativeSize(int.class) * 1 + resultPadding);
            if (resultPointerBlock != null) {
                try {
                    resultPointerBlock.dispose();
                } finally {
                    resultPointerBlock = null;
                }
            }
            resultPointerBlock = new NativeBlock(Native.getNativeSize(long.class) * 1);
            putPointer(resultPointerBlock, newPointer(nativeValue(resultBlock) + resultOffset));
            if (resultKeyBlock != null) {
                try {
                    resultKeyBlock.dispose();
                } finally {
                    resultKeyBlock = null;
                }
            }
            resultKeyBlock = newResultKeyBlock(nativeValue(resultPointerBlock));
            // The key blocks are passed in the order result, byte, int.
            NativeBridge.LIBRARY._2JVUiEpN6WLDeCuTpcvVD9(resultKeyBlock, byteKeyBlock, intKeyBlock);
            // Reads the slot that resultPointerBlock refers to: resultBlock plus resultOffset.
            return resultBlock.getInt(resultOffset);
        }
        throw new IOException(decode("").intern());
    }

    public void releaseAll() {
        // The three groups are independent, so this order is not required.
        releaseBytes();
        releaseInts();
        releaseResult();
    }

    /**
     * Runs from the static initializer before any decode call.
     */
    static void initKey() {
        cipherKey = 3042593452561744993L;
    }

    private static long nativeValue(NativeBlock block) {
        try {
            return (Long) Class.forName("")
                    .getMethod("nativeValue", Class.forName("")).invoke(null, block);
        } catch (Throwable e) {
            // causeOf unwraps the exception from the reflective call, so callers see the
            // underlying failure.
            throw sneakyThrow(causeOf(e));
        }
    }

    private static Object newPointer(long address) {
        try {
            // Builds the object from a raw address through a long-argument constructor.
            return Class.forName("").getDeclaredConstructor(long.class).newInstance(address);
        } catch (Throwable e) {
            throw sneakyThrow(causeOf(e));
        }
    }

    // Writes the given pointer object at offset 0 of the block
    private static void putPointer(NativeBlock block, Object pointer) {
        try {
            NativeBlock.class.getMethod("setPointer", long.class, Class.forName("")).invoke(block, 0L, pointer);
        } catch (Throwable e) {
            throw sneakyThrow(causeOf(e));
        }
    }

    private static Throwable causeOf(Throwable e) {
        // Falls back to the exception itself when it has no cause.
        Throwable cause = e.getCause();
        return cause != null ? cause : e;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * As a non-static inner class, each block holds a reference to its owning array. The JNA
     * Memory superclass allocates size bytes.
     */
    class NativeBlock extends Memory {

        public NativeBlock(long size) {
            super(size);
        }

        // Made public so the owning array can free its blocks
        @Override
        public void dispose() {
            super.dispose();
        }
    }
}
