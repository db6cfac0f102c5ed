/*
 * Copies two strings into native memory and passes them, through masked address cells, to a native
 * call that returns an int. writeText and writeTextAlt (or their writeBytes forms) each call their
 * allocate method. That method builds three blocks: a padded payload block, a cell holding the
 * payload's address, and a cell holding that cell's address XORed with a fixed constant. readInt
 * needs both string paths filled, builds a similar triple for its result, calls the native method
 * and reads the int back. close (also reached from finalize) frees all nine blocks, and nearly
 * every memory access goes through reflection that rethrows the underlying exception unchecked.
 */
package util.nativeio;

import android.graphics.ImageFormat;
import android.view.ViewConfiguration;

import com.sun.jna.Memory;
import com.sun.jna.Native;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class NativeBuffer5 {
    /**
     * Set once at class load from decodeString.
     */
    public static String label;
    /**
     * Byte count last passed to allocate; when set through writeBytes it includes the terminating
     * zero.
     */
    private int size = 0;
    /**
     * First text triple: A holds the payload from offset keyB, B holds the address of that
     * payload, and C holds B's own address XORed with a constant.
     */
    private NativeBlock bufferA = null;
    private NativeBlock bufferB = null;
    private NativeBlock bufferC = null;
    /**
     * Length last passed to allocateAlt, the counterpart of size for the second triple.
     */
    private int offset = 0;
    /**
     * Second text triple, laid out like A, B and C but using keyC and keyD.
     */
    private NativeBlock bufferD = null;
    private NativeBlock bufferE = null;
    private NativeBlock bufferF = null;
    private NativeBlock bufferG = null;
    private NativeBlock bufferH = null;
    private NativeBlock bufferI = null;
    /**
     * keyA and keyC are padding added to payload blocks, keyB and keyD are payload offsets, keyE
     * pads the result block and keyF is the result offset. Each offset is smaller than its
     * padding, so the data fits: 66 < 91, 94 < 121, and 72 + 4 ≤ 4 + 109.
     */
    private static int keyA = 0x5b;
    private static int keyB = 0x42;
    private static int keyC = 0x79;
    private static int keyD = 0x5e;
    private static int keyE = 0x6d;
    private static int keyF = 0x48;

    static {
        // initConstants must run first because decodeString reads the table, offset and flags it
        // sets.
        initConstants();
        label = new String(decodeString("", null, null, 127 -
                (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern());
    }

    @Override
    protected void finalize() {
        // Frees native memory if close was never called; calling close again does nothing, because
        // each release nulls its fields.
        close();
    }

    /**
     * Each field is nulled in a finally block, so a dispose that throws still leaves the field
     * cleared and later releases skip it.
     */
    protected void releaseFirst() {
        if (bufferA != null) {
            try {
                bufferA.dispose();
            } finally {
                bufferA = null;
            }
        }
        if (bufferB != null) {
            try {
                bufferB.dispose();
            } finally {
                bufferB = null;
            }
        }
        if (bufferC != null) {
            try {
                bufferC.dispose();
            } finally {
                bufferC = null;
            }
        }
    }

    /**
     * Stores value XORed with a fixed constant in a block one native long wide; XORing with the
     * same constant gives the value back.
     */
    private NativeBlock newBuffer(long value) {
        NativeBlock memory = new NativeBlock(Native.getNativeSize(long.class) * 1);
        try {
            NativeBlock.class.getMethod("setLong", long.class, long.class)
                    .invoke(memory, 0L, value ^ 0x107bc38L);
        } catch (Throwable e) {
            // Method.invoke wraps the callee's exception in an InvocationTargetException, so the
            // cause is unwrapped and the original is rethrown.
            throw sneakyThrow(e.getCause() != null ? e.getCause() : e);
        }
        return memory;
    }

    /**
     * Blocks are rebuilt in the order A, B, C because B stores an address inside A and C stores
     * B's address; reordering would record freed addresses.
     */
    public void allocate(int size) {
        this.size = size;
        if (bufferA != null) {
            try {
                bufferA.dispose();
            } finally {
                bufferA = null;
            }
        }
        // Room for the payload plus keyA extra bytes; the payload starts at offset keyB.
        bufferA = new NativeBlock(Native.getNativeSize(byte.class) * size + keyA);
        if (bufferB != null) {
            try {
                bufferB.dispose();
            } finally {
                bufferB = null;
            }
        }
        // One native long wide, to hold the payload address.
        bufferB = new NativeBlock(Native.getNativeSize(long.class) * 1);
        long ptr;
        try {
            // Address of A plus keyB, the spot where writeBytes puts the first payload byte.
            ptr = (Long) Class.forName("")
                    .getMethod("nativeValue", Class.forName("")).invoke(null, bufferA)
                    + keyB;
        } catch (Throwable e) {
            throw sneakyThrow(e.getCause() != null ? e.getCause() : e);
        }
        try {
            // Wraps the raw address in a pointer object made by reflection and stores it at offset
            // 0 of B.
            Object pointer = Class.forName("").getDeclaredConstructor(long.class).newInstance(ptr);
            NativeBlock.class.getMethod("setPointer", long.class, Class.forName(""))
                    .invoke(bufferB, 0L, pointer);
        } catch (Throwable e) {
            throw sneakyThrow(e.getCause() != null ? e.getCause() : e);
        }

        if (bufferC != null) {
            try {
                bufferC.dispose();
            } finally {
                bufferC = null;
            }
        }
        long bufferBAddress;
        try {
            // B's own address, which newBuffer masks into C.
            bufferBAddress = (Long) Class.forName("")
                    .getMethod("nativeValue", Class.forName("")).invoke(null, bufferB);
        } catch (Throwable e) {
            throw sneakyThrow(e.getCause() != null ? e.getCause() : e);
        }
        bufferC = newBuffer(bufferBAddress);
    }

    /**
     * flagB selects the Latin-1 bytes of latin, adding adj to each as the table index; otherwise
     * flagA selects cyrillic's chars and subtracts adj, and failing both it uses raw, also
     * subtracting adj. Output runs in reverse, so output i comes from input j−1−i, and charOffset
     * is subtracted from each looked-up char. Java bytes are signed, so bytes above 0x7F give a
     * negative value before adj is added.
     */
    private static String decodeString(String latin, String cyrillic, int[] raw, int adj) {
        char[] chars = cyrillic != null ? cyrillic.toCharArray() : null;
        byte[] data = latin != null ? latin.getBytes(StandardCharsets.ISO_8859_1) : null;
        char[] table = charTable;
        int pc = charOffset;
        if (!flagB) {
            if (!flagA) {
                int j = raw.length;
                char[] dst = new char[j];
                for (int i = 0; i < j; i++) {
                    dst[i] = (char) (table[raw[j - 1 - i] - adj] - pc);
                }
                return new String(dst);
            }
            int j = chars.length;
            char[] dst = new char[j];
            for (int i = 0; i < j; i++) {
                dst[i] = (char) (table[chars[j - 1 - i] - adj] - pc);
            }
            return new String(dst);
        }
        int j = data.length;
        char[] dst = new char[j];
        for (int i = 0; i < j; i++) {
            dst[i] = (char) (table[data[j - 1 - i] + adj] - pc);
        }
        return new String(dst);
    }

    /**
     * Encodes with the platform default charset, so the byte count depends on the device.
     */
    public void writeText(String text) throws IOException {
        writeBytes(text, Charset.defaultCharset());
    }

    /**
     * Every call reallocates the first triple, dropping any earlier text.
     */
    protected void writeBytes(String data, Charset charset) throws IOException {
        byte[] bytes = data.getBytes(charset);
        // One extra byte for the terminating zero.
        allocate(bytes.length + 1);
        try {
            // Copies the bytes to offset keyB, where B's stored pointer points.
            NativeBlock.class.getMethod("write", long.class, byte[].class, int.class, int.class)
                    .invoke(bufferA, (long) keyB, bytes, 0, bytes.length);
        } catch (Throwable e) {
            throw sneakyThrow(e.getCause() != null ? e.getCause() : e);
        }
        try {
            // Zero goes just past the payload; for "abc", allocate(4) gives a 95-byte block, bytes
            // at 66–68 and zero at 69.
            NativeBlock.class.getMethod("setByte", long.class, byte.class)
                    .invoke(bufferA, (long) (bytes.length + keyB), (byte) 0);
        } catch (Throwable e) {
            throw sneakyThrow(e.getCause() != null ? e.getCause() : e);
        }
    }

    /**
     * Frees the second triple, using the same null-in-finally pattern as releaseFirst.
     */
    protected void releaseSecond() {
        if (bufferD != null) {
            try {
                bufferD.dispose();
            } finally {
                bufferD = null;
            }
        }
        if (bufferE != null) {
            try {
                bufferE.dispose();
            } finally {
                bufferE = null;
            }
        }
        if (bufferF != null) {
            try {
                bufferF.dispose();
            } finally {
                bufferF = null;
            }
        }
    }

    /**
     * Same as newBuffer but with its own XOR constant; builds bufferF.
     */
    private NativeBlock wrapNativeAlt(long handle) {
        NativeBlock block = new NativeBlock(Native.getNativeSize(long.class) * 1);
        try {
            NativeBlock.class.getMethod("setLong", long.class, long.class)
                    .invoke(block, 0L, handle ^ 0x3078f5cfL);
        } catch (Throwable e) {
            throw sneakyThrow(e.getCause() != null ? e.getCause() : e);
        }
        return block;
    }

    /**
     * Mirrors allocate for the second triple: D first, then E pointing into D, then F masking E's
     * address.
     */
    public void allocateAlt(int length) {
        offset = length;
        if (bufferD != null) {
            try {
                bufferD.dispose();
            } finally {
                bufferD = null;
            }
        }
        // Room for the payload plus keyC extra bytes; the payload starts at offset keyD.
        bufferD = new NativeBlock(Native.getNativeSize(byte.class) * length + keyC);
        if (bufferE != null) {
            try {
                bufferE.dispose();
            } finally {
                bufferE = null;
            }
        }
        bufferE = new NativeBlock(Native.getNativeSize(long.class) * 1);
        long nativePtr;
        try {
            // Address of D plus keyD, where writeBytesAlt writes.
            nativePtr = (Long) Class.forName("")
                    .getMethod("nativeValue", Class.forName("")).invoke(null, bufferD)
                    + keyD;
        } catch (Throwable e) {
            throw sneakyThrow(e.getCause() != null ? e.getCause() : e);
        }
        try {
            Object pointer = Class.forName("").getDeclaredConstructor(long.class).newInstance(nativePtr);
            NativeBlock.class.getMethod("setPointer", long.class, Class.forName(""))
                    .invoke(bufferE, 0L, pointer);
        } catch (Throwable e) {
            throw sneakyThrow(e.getCause() != null ? e.getCause() : e);
        }
        if (bufferF != null) {
            try {
                bufferF.dispose();
            } finally {
                bufferF = null;
            }
        }
        long bufferEAddress;
        try {
            bufferEAddress = (Long) Class.forName("")
                    .getMethod("nativeValue", Class.forName("")).invoke(null, bufferE);
        } catch (Throwable e) {
            throw sneakyThrow(e.getCause() != null ? e.getCause() : e);
        }
        // F holds E's address XORed with wrapNativeAlt's constant.
        bufferF = wrapNativeAlt(bufferEAddress);
    }

    public void writeTextAlt(String content) throws IOException {
        writeBytesAlt(content, Charset.defaultCharset());
    }

    /**
     * For "abc", allocateAlt(4) gives a 4 + 121 = 125-byte block, bytes at 94–96 and zero at 97.
     */
    protected void writeBytesAlt(String text, Charset charset) throws IOException {
        byte[] stuff = text.getBytes(charset);
        // One extra byte for the terminating zero.
        allocateAlt(stuff.length + 1);
        try {
            NativeBlock.class.getMethod("write", long.class, byte[].class, int.class, int.class)
                    .invoke(bufferD, (long) keyD, stuff, 0, stuff.length);
        } catch (Throwable e) {
            throw sneakyThrow(e.getCause() != null ? e.getCause() : e);
        }
        try {
            NativeBlock.class.getMethod("setByte", long.class, byte.class)
                    .invoke(bufferD, (long) (stuff.length + keyD), (byte) 0);
        } catch (Throwable e) {
            throw sneakyThrow(e.getCause() != null ? e.getCause() : e);
        }
    }

    /**
     * Frees the result triple created by readInt.
     */
    protected void releaseThird() {
        if (bufferG != null) {
            try {
                bufferG.dispose();
            } finally {
                bufferG = null;
            }
        }
        if (bufferH != null) {
            try {
                bufferH.dispose();
            } finally {
                bufferH = null;
            }
        }
        if (bufferI != null) {
            try {
                bufferI.dispose();
            } finally {
                bufferI = null;
            }
        }
    }

    /**
     * Masks an address byte by byte instead of with one XOR. The 8 bytes, low first, are each
     * XORed with the seed's low byte, and the seed then changes based on the unmasked byte. The
     * first byte is XORed with 0xCD, the low byte of 669763277. Because each step uses the
     * previous original byte, unmasking must process the bytes in the same order.
     */
    private NativeBlock makeBuffer(long address) {
        int seed = 669763277;
        NativeBlock buffer = new NativeBlock(Native.getNativeSize(long.class) * 1);

        // Eight entries, native long size divided by byte size.
        byte[] parts = new byte[Native.getNativeSize(long.class) /
                Native.getNativeSize(byte.class)];

        // Split the address into little-endian bytes.
        for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
            int shift = i * 8;
            // For i = 7 the shift is 56; the arithmetic right shift sign-extends, but the byte
            // cast keeps only the low 8 bits.
            parts[i] = (byte) (int) ((255L << shift & address) >> shift);
        }

        // XOR each byte with the low byte of a rolling seed.
        for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
            int original = parts[i] & 0xff;
            parts[i] = (byte) (parts[i] ^ (byte) (seed & 0xff));
            int intBits = Native.getNativeSize(int.class) * 8;
            // i runs only to 7, so the rotation equals i.
            int rotation = i % intBits;
            // Left shift by rotation combined with an unsigned right shift by 31 minus rotation,
            // then multiplied by the complement of the unmasked byte.
            seed = ((seed << rotation) | (seed >>> (intBits - rotation - 1))) * ~original;
        }

        long value = 0L;
        for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
            // The & 0xff stops a negative byte from sign-extending over the higher bytes.
            value |= (long) (parts[i] & 0xff) << i * 8;
        }
        try {
            NativeBlock.class.getMethod("setLong", long.class, long.class)
                    .invoke(buffer, 0L, value);
        } catch (Throwable e) {
            throw sneakyThrow(e.getCause() != null ? e.getCause() : e);
        }
        return buffer;
    }

    /**
     * Needs both string triples; each call frees and rebuilds G, H and I, which stay allocated
     * until the next readInt or close.
     */
    public int readInt() throws IOException {
        if (bufferC != null && bufferF != null) {
            if (bufferG != null) {
                try {
                    bufferG.dispose();
                } finally {
                    bufferG = null;
                }
            }
            // 4 + 109 = 113 bytes, enough for the int written at offset 72.
            bufferG = new NativeBlock(Native.getNativeSize(int.class) * 1 + keyE);

            if (bufferH != null) {
                try {
                    bufferH.dispose();
                } finally {
                    bufferH = null;
                }
            }
            bufferH = new NativeBlock(Native.getNativeSize(long.class) * 1);
            long nativePtr;
            try {
                nativePtr = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, bufferG)
                        + keyF;
            } catch (Throwable e) {
                throw sneakyThrow(e.getCause() != null ? e.getCause() : e);
            }
            try {
                Object pointer = Class.forName("").getDeclaredConstructor(long.class).newInstance(nativePtr);
                NativeBlock.class.getMethod("setPointer", long.class, Class.forName(""))
                        .invoke(bufferH, 0L, pointer);
            } catch (Throwable e) {
                throw sneakyThrow(e.getCause() != null ? e.getCause() : e);
            }

            if (bufferI != null) {
                try {
                    bufferI.dispose();
                } finally {
                    bufferI = null;
                }
            }
            long bufferHAddress;
            try {
                bufferHAddress = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, bufferH);
            } catch (Throwable e) {
                throw sneakyThrow(e.getCause() != null ? e.getCause() : e);
            }
            bufferI = makeBuffer(bufferHAddress);
            // Receives the masked result cell first, then the masked cells of the first and second
            // strings.
            IdpSharedBindingAt.INSTANCE._DpyeEcyKbppXmdMXryLK9w(bufferI, bufferC, bufferF);
            // The native call leaves its result at offset keyF of bufferG.
            int value;
            try {
                value = (Integer) NativeBlock.class.getMethod("getInt", long.class)
                        .invoke(bufferG, (long) keyF);
            } catch (Throwable e) {
                throw sneakyThrow(e.getCause() != null ? e.getCause() : e);
            }
            return value;
        }
        // Reached when either write path has not run, or close has cleared it.
        throw new IOException(decodeString("", null, null,
                -ImageFormat.getBitsPerPixel(0) + 0x7e).intern());
    }

    /**
     * Releases every triple; after that, readInt throws until both strings are written again.
     */
    public void close() {
        releaseFirst();
        releaseSecond();
        releaseThird();
    }

    /**
     * No other code in this class assigns these fields, so with flagB true decodeString always
     * takes the Latin-1 path.
     */
    static void initConstants() {
        charOffset = 51;
        flagA = true;
        flagB = true;
        charTable = new char[]{};
    }

    private static int charOffset;
    private static boolean flagA;
    private static boolean flagB;
    private static char[] charTable;

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call sites, and the cast is unchecked after
        // erasure, so checked exceptions pass through undeclared. The return type lets callers
        // write throw sneakyThrow(...) so the compiler sees that branch end.
        throw (T) thrown;
    }

    /**
     * Inner class, so each block keeps a reference to the NativeBuffer5 that made it; dispose only
     * delegates to Memory.
     */
    class NativeBlock extends Memory {

        public NativeBlock(long size) {
            super(size);
        }

        @Override
        public void dispose() {
            super.dispose();
        }
    }
}
