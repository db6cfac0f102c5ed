/*
 * Builds and links JNA native memory blocks: reserve allocates a data block, a block holding a
 * pointer into it at a fixed offset, and a block holding that pointer block's address XORed with a
 * constant. readInt builds a second chain around a size block, passes a scrambled address block
 * and the value block to FFIUtil.INSTANCE, then reads an int from the size block. Blocks live in
 * instance fields, so reserve (directly or through writePointer) must run before readInt, which
 * throws IOException when no value block exists. close, also run by finalize, frees both chains.
 * The static counters index and seed are updated by nearly every method and shared by all
 * instances and threads with no locking.
 */
package util.nativemem;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

public class NativeBuffer2 {
    // Call counters; the parity of their updated values picks branches, some of which throw.
    private static int index = 1;
    /**
     * Second call counter, updated alongside index.
     */
    private static int seed;
    /**
     * Mixed into every char that decodeString produces; set by initKey before the first decode.
     */
    private static long key;
    /**
     * Extra bytes added to the data block that reserve allocates, beyond the n bytes asked for.
     */
    private static int size;
    /**
     * Added to the data block's address to form the pointer stored in pointerBlock; it is below
     * size, so that pointer stays inside the data block for any n of zero or more.
     */
    private static int address_offset;
    /**
     * Extra bytes added to the four-byte size block in readInt.
     */
    private static int t1;
    /**
     * Used twice in readInt: added to the size block's address for the pointer in resultBlock, and
     * as the offset the result int is read from, so both name the same spot.
     */
    private static int offset_modifier;

    static {
        // Must run first, because decodeString XORs key into every char and key is zero until
        // initKey sets it.
        NativeBuffer2.initKey();
        label = new String(decodeString("").intern());
        NativeBuffer2.size = 125;
        NativeBuffer2.address_offset = 94;
        NativeBuffer2.t1 = 101;
        NativeBuffer2.offset_modifier = 78;
        // index starts at 1, so seed begins at (1 + 0x73) % 128 = 116.
        NativeBuffer2.seed = (NativeBuffer2.index + 0x73) % 128;
    }

    /**
     * Data area of offset + size bytes, rebuilt on each reserve.
     */
    private Block block;
    /**
     * Last byte count passed to reserve.
     */
    private int offset;
    /**
     * One native long holding a pointer to block plus address_offset.
     */
    private Block pointerBlock;
    public static String label;
    /**
     * Native int plus t1 bytes; readInt reads its result from here.
     */
    private Block sizeBlock;
    /**
     * Holds a pointer into sizeBlock at offset_modifier.
     */
    private Block resultBlock;
    /**
     * Holds resultBlock's address in the byte-scrambled form made by createLongBlock.
     */
    private Block tempBlock;
    /**
     * Holds pointerBlock's address XORed with a constant; readInt requires it to be non-null.
     */
    private Block valueBlock;

    /**
     * All blocks start null, so the dispose methods skip them until reserve or readInt allocates.
     */
    public NativeBuffer2() {
        this.offset = 0;
        this.block = null;
        this.pointerBlock = null;
        this.valueBlock = null;
        this.sizeBlock = null;
        this.resultBlock = null;
        this.tempBlock = null;
    }

    /**
     * Frees native memory for instances that were never closed; since every dispose path nulls its
     * field, running close again here does not free a block twice.
     */
    @Override
    protected void finalize() {
        final int counter = NativeBuffer2.index + 4 - 1;
        NativeBuffer2.seed = counter % 128;
        final boolean even = counter % 2 == 0;
        this.close();
        if (!even) {
            final Object[] missing = (Object[]) null;
            int length = missing.length;
        }
        final int nextCounter = NativeBuffer2.index + 0x3d;
        NativeBuffer2.seed = nextCounter % 128;
        if (nextCounter % 2 != 0) {
            int quotient = 31 / 0;
        }
    }

    /**
     * Frees the three blocks reserve creates, in the order block, pointerBlock, valueBlock.
     */
    protected void disposePrimary() {
        final int counter = NativeBuffer2.seed + 0xb;
        NativeBuffer2.index = counter % 128;
        if (counter % 2 == 0) {
            final int quotient = 3 / 0;
        }
        if (this.block != null) {
            // The finally clears the field even when dispose throws, so a later call never
            // disposes the same block again.
            try {
                this.block.dispose();
            } finally {
                this.block = null;
            }
            NativeBuffer2.seed = (NativeBuffer2.index + 0x65) % 128;
        }
        if (this.pointerBlock != null) {
            final int pointerCounter = NativeBuffer2.index + 30 - 1;
            NativeBuffer2.seed = pointerCounter % 128;
            try {
                this.pointerBlock.dispose();
            } finally {
                this.pointerBlock = null;
            }
            if (pointerCounter % 2 != 0) {
                final Object[] missing = (Object[]) null;
                int length = missing.length;
            }
        }
        if (this.valueBlock != null) {
            final int valueCounter = NativeBuffer2.index + 123;
            NativeBuffer2.seed = valueCounter % 128;
            try {
                this.valueBlock.dispose();
            } finally {
                this.valueBlock = null;
            }
            if (valueCounter % 2 != 0) {
                final int quotient = 49 / 0;
            }
        }
        NativeBuffer2.seed = (NativeBuffer2.index + 0x15) % 128;
    }

    // The first char is the key; every further char is XORed with its position times the key and the static key.
    private static String decodeString(String s) {
        char[] chars = null;
        if (s != null) {
            final int counter = NativeBuffer2.seed + 103;
            NativeBuffer2.index = counter % 128;
            chars = s.toCharArray();
            if (counter % 2 == 0) {
                ((NativeBuffer2) null).baseHashCode();
            }
        }
        final char c = chars[0];
        final char[] decoded = new char[chars.length - 1];
        for (int position = 1; position < chars.length; ++position) {
            final int loopCounter = NativeBuffer2.index + 33;
            NativeBuffer2.seed = loopCounter % 128;
            // The XOR is computed in long arithmetic and the cast keeps only the low 16 bits; for
            // position 2 and a first char of 5, the position term is 10.
            decoded[position - 1] = (char) (int) (chars[position] ^ position * c ^ NativeBuffer2.key);
        }
        return new String(decoded);
    }

    /**
     * Allocates one native long and stores value XORed with a fixed constant at offset 0; reserve
     * uses it to keep pointerBlock's address in encoded form.
     */
    private Block allocateBlock(final long value) {
        try {
            final Block block = new Block(Native.getNativeSize(Long.TYPE) * 1);
            try {
                Block.class.getMethod("setLong", Long.TYPE, Long.TYPE).invoke(block, 0L, value ^ 0x1233BE43L);
            } catch (Throwable t) {
                // A reflective call wraps the target's exception in InvocationTargetException;
                // rethrowing the cause lets callers see the original exception.
                final Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            final int counter = NativeBuffer2.index + 89;
            NativeBuffer2.seed = counter % 128;
            if (counter % 2 != 0) {
                ((NativeBuffer2) null).baseHashCode();
            }
            return block;
        } catch (Throwable t) {
            // sneakyThrow lets checked throwables leave without a throws clause.
            throw sneakyThrow(t);
        }
    }

    /**
     * Each call first frees the blocks a previous call made, so repeated reserves replace rather
     * than accumulate native memory.
     */
    public void reserve(final int n) {
        try {
            final int counter = NativeBuffer2.seed + 0x52 - 1;
            NativeBuffer2.index = counter % 128;
            this.offset = n;
            if (this.block != null) {
                final int blockCounter = NativeBuffer2.seed + 0x71;
                NativeBuffer2.index = blockCounter % 128;
                try {
                    this.block.dispose();
                } finally {
                    this.block = null;
                }
                if (blockCounter % 2 == 0) {
                    final int quotient = 84 / 0;
                }
            }
            // A byte is one native byte, so n = 8 gives 8 + 125 = 133 bytes.
            this.block = new Block(1 * Native.getNativeSize(Byte.TYPE) * this.offset + NativeBuffer2.size);
            if (this.pointerBlock != null) {
                NativeBuffer2.seed = (NativeBuffer2.index + 0x33) % 128;
                try {
                    this.pointerBlock.dispose();
                } finally {
                    this.pointerBlock = null;
                }
                NativeBuffer2.index = (NativeBuffer2.seed + 71 - 1 - 1) % 128;
            }
            this.pointerBlock = new Block(1 * Native.getNativeSize(Long.TYPE));
            long blockAddress;
            try {
                // Takes the data block's address through a static nativeValue method found by
                // reflection.
                blockAddress = (Long) Class.forName("").getMethod("nativeValue", Class.forName("")).invoke(null, this.block);
            } catch (Throwable t) {
                final Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            Object pointer;
            try {
                // For a data block at address A, the new pointer names A + 94, which lies within
                // the block's first 125 bytes.
                pointer = Class.forName("").getDeclaredConstructor(Long.TYPE).newInstance(blockAddress + NativeBuffer2.address_offset);
            } catch (Throwable t) {
                final Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            try {
                // Stored at offset 0 of pointerBlock, so pointerBlock now refers into block.
                Block.class.getMethod("setPointer", Long.TYPE, Class.forName("")).invoke(this.pointerBlock, 0L, pointer);
            } catch (Throwable t) {
                final Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            // The old valueBlock is freed before a new one is built from the new pointerBlock's
            // address.
            if (this.valueBlock != null) {
                final int valueCounter = NativeBuffer2.index + 0x67;
                NativeBuffer2.seed = valueCounter % 128;
                try {
                    this.valueBlock.dispose();
                } finally {
                    this.valueBlock = null;
                }
                if (valueCounter % 2 != 0) {
                    ((NativeBuffer2) null).baseHashCode();
                }
            }
            long pointerAddress;
            try {
                pointerAddress = (Long) Class.forName("").getMethod("nativeValue", Class.forName("")).invoke(null, this.pointerBlock);
            } catch (Throwable t) {
                final Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            // After this the chain reads valueBlock (encoded address) to pointerBlock to block +
            // address_offset.
            this.valueBlock = this.allocateBlock(pointerAddress);
            NativeBuffer2.seed = (NativeBuffer2.index + 0x47) % 128;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Both branches reserve a pointer-sized data area and then write value into pointerBlock; the
     * parity of seed + 53 picks offset 1 or offset 0. At offset 0 the caller's pointer replaces
     * the one reserve just stored there.
     */
    public void writePointer(final Pointer value) {
        try {
            final int counter = NativeBuffer2.seed + 53;
            NativeBuffer2.index = counter % 128;
            if (counter % 2 == 0) {
                this.reserve(Native.POINTER_SIZE);
                try {
                    Block.class.getMethod("setPointer", Long.TYPE, Class.forName("")).invoke(this.pointerBlock, 1L, value);
                } catch (Throwable t) {
                    final Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            } else {
                this.reserve(Native.POINTER_SIZE);
                try {
                    Block.class.getMethod("setPointer", Long.TYPE, Class.forName("")).invoke(this.pointerBlock, 0L, value);
                } catch (Throwable t) {
                    final Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Frees the three blocks readInt creates, in the order sizeBlock, resultBlock, tempBlock.
     */
    protected void disposeSecondary() {
        final int counter = NativeBuffer2.index + 0x4d;
        NativeBuffer2.seed = counter % 128;
        if (counter % 2 != 0) {
            final Object[] missing = (Object[]) null;
            int length = missing.length;
        }
        if (this.sizeBlock != null) {
            NativeBuffer2.seed = (NativeBuffer2.index + 0x63) % 128;
            try {
                this.sizeBlock.dispose();
            } finally {
                this.sizeBlock = null;
            }
            NativeBuffer2.index = (NativeBuffer2.seed + 0x39) % 128;
        }
        if (this.resultBlock != null) {
            NativeBuffer2.index = (NativeBuffer2.seed + 0x1a - 1) % 128;
            try {
                this.resultBlock.dispose();
            } finally {
                this.resultBlock = null;
            }
            NativeBuffer2.seed = (NativeBuffer2.index + 0x1e - 1) % 128;
        }
        if (this.tempBlock != null) {
            final int tempCounter = NativeBuffer2.index + 0x37;
            NativeBuffer2.seed = tempCounter % 128;
            try {
                this.tempBlock.dispose();
            } finally {
                this.tempBlock = null;
            }
            if (tempCounter % 2 != 0) {
                final int quotient = 27 / 0;
            }
        }
        NativeBuffer2.index = (NativeBuffer2.seed + 80 - 1) % 128;
    }

    // Scrambles the bytes of the value with a rolling mask and stores the result in a new block.
    private Block createLongBlock(final long value) {
        try {
            int mask = 2015917821;
            final Block block = new Block(1 * Native.getNativeSize(Long.TYPE));
            // One byte slot per byte of a native long, which is 8 slots where a long is 8 bytes.
            final byte[] bytes = new byte[Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)];
            NativeBuffer2.index = (NativeBuffer2.seed + 0x45) % 128;
            for (int byteIndex = 0; byteIndex < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); byteIndex++) {
                NativeBuffer2.seed = (NativeBuffer2.index + 0x31) % 128;
                final int shift = byteIndex * 8;
                // Extracts bytes little-endian: for byteIndex 1 the shift is 8, and value 0x1234
                // yields 0x12.
                bytes[byteIndex] = (byte) (int) ((255L << shift & value) >> shift);
                NativeBuffer2.seed = (NativeBuffer2.index + 0x47) % 128;
            }
            NativeBuffer2.index = (NativeBuffer2.seed + 0x59) % 128;
            for (int i = 0; i < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); ++i) {
                NativeBuffer2.seed = (NativeBuffer2.index + 0x29) % 128;
                // The unmasked unsigned byte is kept so the next mask depends on the plain data,
                // not the scrambled byte.
                final int original = bytes[i] & 0xFF;
                final byte current = bytes[i];
                // Only the low byte of the 32-bit mask is applied to each data byte.
                final byte maskByte = (byte) (mask & 0xFF);
                bytes[i] = (byte) (current ^ maskByte);
                final int bits = Native.getNativeSize(Integer.TYPE) * 8;
                // Combines a left shift by i with an unsigned right shift by 31 - i; for i = 0
                // this is mask | mask >>> 31.
                final int rotated = (mask << (i % bits)) | (mask >>> (bits - 1 - i % bits));
                // Multiplying by the complement of the plain byte chains each mask to earlier
                // bytes; a plain byte of 0 gives a factor of -1, which negates the mask.
                mask = rotated * ~original;
                NativeBuffer2.index = (NativeBuffer2.seed + 0x31) % 128;
            }
            NativeBuffer2.index = (NativeBuffer2.seed + 54 - 1) % 128;
            long result = 0L;
            for (int j = 0; j < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); ++j) {
                NativeBuffer2.seed = (NativeBuffer2.index + 0x53) % 128;
                // Reassembles the scrambled bytes in the same little-endian order they were
                // extracted.
                result |= (long) (bytes[j] & 0xFF) << j * 8;
                NativeBuffer2.index = (NativeBuffer2.seed + 0x27) % 128;
            }
            try {
                Block.class.getMethod("setLong", Long.TYPE, Long.TYPE).invoke(block, 0L, result);
            } catch (Throwable t) {
                final Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            final int counter = NativeBuffer2.seed + 0x74 - 1;
            NativeBuffer2.index = counter % 128;
            if (counter % 2 == 0) {
                final Object[] missing = (Object[]) null;
                int length = missing.length;
            }
            return block;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Rebuilds its three blocks on every call, freeing any left from a previous call, then returns
     * the int found in sizeBlock after the call into FFIUtil.INSTANCE.
     */
    public int readInt() throws IOException {
        try {
            NativeBuffer2.seed = (NativeBuffer2.index + 0x35) % 128;
            // Without a prior reserve there is no valueBlock to pass on, so the call fails before
            // allocating anything.
            if (this.valueBlock == null) {
                final String message = decodeString("").intern();
                throw new IOException(message);
            }
            NativeBuffer2.seed = (NativeBuffer2.index + 0x63) % 128;
            if (this.sizeBlock != null) {
                final int sizeCounter = NativeBuffer2.index + 0x2b;
                NativeBuffer2.seed = sizeCounter % 128;
                try {
                    this.sizeBlock.dispose();
                } finally {
                    this.sizeBlock = null;
                }
                if (sizeCounter % 2 != 0) {
                    final int quotient = 5 / 0;
                }
                NativeBuffer2.index = (NativeBuffer2.seed + 0x5a - 1) % 128;
            }
            // 4 + 101 = 105 bytes, where a native int is 4 bytes.
            this.sizeBlock = new Block(1 * Native.getNativeSize(Integer.TYPE) + NativeBuffer2.t1);
            if (this.resultBlock != null) {
                NativeBuffer2.seed = (NativeBuffer2.index + 22 - 1) % 128;
                try {
                    this.resultBlock.dispose();
                } finally {
                    this.resultBlock = null;
                }
                NativeBuffer2.seed = (NativeBuffer2.index + 1) % 128;
            }
            this.resultBlock = new Block(1 * Native.getNativeSize(Long.TYPE));
            long sizeAddress;
            try {
                sizeAddress = (Long) Class.forName("").getMethod("nativeValue", Class.forName("")).invoke(null, this.sizeBlock);
            } catch (Throwable t) {
                final Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            Object pointer;
            try {
                // The pointer names sizeBlock's address + 78; an int there ends at byte 82, inside
                // the 105-byte block.
                pointer = Class.forName("").getDeclaredConstructor(Long.TYPE).newInstance(sizeAddress + NativeBuffer2.offset_modifier);
            } catch (Throwable t) {
                final Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            try {
                Block.class.getMethod("setPointer", Long.TYPE, Class.forName("")).invoke(this.resultBlock, 0L, pointer);
            } catch (Throwable t) {
                final Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            if (this.tempBlock != null) {
                NativeBuffer2.index = (NativeBuffer2.seed + 0x1f) % 128;
                try {
                    this.tempBlock.dispose();
                } finally {
                    this.tempBlock = null;
                }
                NativeBuffer2.index = (NativeBuffer2.seed + 0x73) % 128;
            }
            long resultAddress;
            try {
                resultAddress = (Long) Class.forName("").getMethod("nativeValue", Class.forName("")).invoke(null, this.resultBlock);
            } catch (Throwable t) {
                final Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            // resultBlock's address is encoded by the byte scrambling in createLongBlock, unlike
            // valueBlock's plain XOR.
            this.tempBlock = this.createLongBlock(resultAddress);
            // Receives both encoded blocks; the int read next comes from the sizeBlock offset that
            // resultBlock points at.
            FFIUtil.INSTANCE._Gss9mxWU1kt9xrB3TEiXPi8GQcwnTEw4K(this.tempBlock, this.valueBlock);
            int result;
            try {
                // Offset offset_modifier matches the pointer stored in resultBlock, so the int
                // read is at the address that chain names.
                result = (Integer) Block.class.getMethod("getInt", Long.TYPE).invoke(this.sizeBlock, (long) NativeBuffer2.offset_modifier);
            } catch (Throwable t) {
                final Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            NativeBuffer2.index = (NativeBuffer2.seed + 28 - 0 - 1) % 128;
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Frees reserve's blocks, then readInt's blocks; because both helpers null each field they
     * free, a second close finds nulls and skips every dispose.
     */
    public void close() {
        NativeBuffer2.seed = (NativeBuffer2.index + 0x11) % 128;
        this.disposePrimary();
        this.disposeSecondary();
        final int counter = NativeBuffer2.index + 0x6b;
        NativeBuffer2.seed = counter % 128;
        if (counter % 2 != 0) {
            final Object[] missing = (Object[]) null;
            final int length = missing.length;
        }
    }

    /**
     * Called from the static initializer before label is decoded.
     */
    static void initKey() {
        key = 1021026137520405755L;
    }

    /**
     * The cast to T is erased and does nothing at runtime, so any Throwable, checked ones
     * included, propagates unchanged. The RuntimeException return type lets callers write throw
     * sneakyThrow(t), which satisfies the compiler's flow analysis although the method never
     * returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A Memory subclass whose dispose also updates its own static counters, kept apart from the
     * outer class's counters.
     */
    class Block extends Memory
    {
        private static int seed;
        private static int index = 1;

        public Block(final long n) {
            // Memory's constructor allocates n bytes of native memory.
            super(n);
        }

        /**
         * super.dispose releases the native allocation; it runs before the counter check that
         * follows.
         */
        @Override
        public void dispose() {
            Block.index = (Block.seed + 0x47) % 128;
            super.dispose();
            final int counter = Block.seed + 85;
            Block.index = counter % 128;
            if (counter % 2 == 0) {
                final Object[] missing = (Object[]) null;
                final int length = missing.length;
            }
        }
    }

    /**
     * Returns Object's identity-based hashCode, bypassing any override.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
