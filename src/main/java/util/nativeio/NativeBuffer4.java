/*
 * Builds chains of JNA native memory blocks that pass an int and a pointer to a native routine and
 * read an int back. allocateBuffer or setPointerValue set up primaryBlock, secondaryBlock and
 * readBlock. writeInt sets up auxBlock and dataBlock. readInt then builds handleBlock,
 * pendingBlock and tempBlock, passes tempBlock, readBlock and dataBlock to NativeBridge.instance,
 * and returns the int found at a fixed offset of handleBlock. readInt throws IOException unless
 * readBlock and dataBlock already exist, so those setup calls must come first. The static
 * initializer fixes layout offsets shared by all instances, and the release methods, releaseAll
 * and finalize dispose the blocks.
 */
package util.nativeio;

import android.text.TextUtils;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

import util.block.BlockCipher;

public class NativeBuffer4 {
    public static int tableMarker = 0;
    /**
     * Delta table read by decodeByteString. initByteTable fills it at the start of the static
     * initializer, before the first decodeByteString call.
     */
    public static byte[] tableBytes = null;
    /**
     * Eighteen-word key array for decodeIntString. Each call clones it, so the stored array is
     * never handed out. The static initializer runs initIntKeys before any decoding.
     */
    private static int[] keyWords;
    // Control-flow counters updated by every method.
    private static int flowState;
    /**
     * Methods read one counter, add a constant through bitwise identities and store the result
     * modulo 128 in the other; the result's parity picks between two paths. Most of the identities
     * equal a plain sum. For example, (a ^ b) + ((a & b) << 1) with a = 5 and b = 0x2b gives 46 +
     * 2 = 48, which is 5 + 43.
     */
    private static int flowCounter;
    /**
     * Holds a fresh String built from the interned decoded text, so it is a distinct object with
     * the same characters as the pooled one.
     */
    public static String decodedText;
    /**
     * Extra bytes added to the requested size of primaryBlock: allocateBuffer(8) allocates 111
     * bytes.
     */
    private static int headerSize;
    /**
     * Byte offset into primaryBlock that allocateBuffer stores in secondaryBlock. At 88 it is
     * below headerSize, so the target lies inside primaryBlock even for size 0.
     */
    private static int pointerOffset;
    /**
     * Added to the 4-byte int size to give writeInt a 119-byte auxBlock.
     */
    private static int intSlotSize;
    /**
     * Offset in auxBlock where writeInt stores its int, bytes 102 to 105 of 119. Also added to
     * auxBlock's address to form the value that dataBlock masks.
     */
    private static int addressOffset;
    /**
     * Sets handleBlock's size in readInt: 4 - ~79 - 1 is 4 + 80 - 1 = 83 bytes.
     */
    private static int elementCount;
    /**
     * Offset in handleBlock that pendingBlock points at and that readInt reads its result from,
     * bytes 66 to 69 of 83.
     */
    private static int bufferBias;
    /**
     * Last size passed to allocateBuffer; it is stored before any block is replaced.
     */
    private int size = 0;
    /**
     * Each MemoryBlock field owns one block. Every replacing method disposes the old block first
     * and nulls the field in a finally clause, so a field holds either null or a block that has
     * not been disposed.
     */
    private MemoryBlock primaryBlock = null;
    /**
     * Eight-byte slot holding a pointer. After allocateBuffer it holds primaryBlock's address plus
     * pointerOffset; after setPointerValue it holds the caller's pointer.
     */
    private MemoryBlock secondaryBlock = null;
    /**
     * Scrambled copy of secondaryBlock's own address, made by allocateLongBlock, not a copy of the
     * slot's contents.
     */
    private MemoryBlock readBlock = null;
    /**
     * 119-byte block holding the int from writeInt at offset addressOffset.
     */
    private MemoryBlock auxBlock = null;
    /**
     * Address of the int inside auxBlock XOR 0x2a73938c, made by allocateMaskedBlock.
     */
    private MemoryBlock dataBlock = null;
    /**
     * 83-byte block whose int at bufferBias is readInt's result.
     */
    private MemoryBlock handleBlock = null;
    /**
     * Eight-byte slot pointing at handleBlock plus bufferBias.
     */
    private MemoryBlock pendingBlock = null;
    /**
     * pendingBlock's address XOR 0x70fb7ac, made by allocateOffsetBlock and handed to the native
     * call.
     */
    private MemoryBlock tempBlock = null;

    static {
        // Order matters: initByteTable runs before decodeByteString reads tableBytes, and
        // initIntKeys runs before decodeIntString clones keyWords.
        try {
            initByteTable();
            // Starting counter values. decodeIntString below changes both before the final step of
            // this block.
            flowState = 0;
            flowCounter = 1;
            initIntKeys();
            // Eighteen ints decode to 36 chars, of which only the first length chars are kept.
            int[] encoded = {-1514486729, 1218830606, 1626407035, -303758924, 2083804425, 1016746527, 1912337917,
                    -418199383, -1752132591, -59660835, 498219103, 1242894720, 1025321942, -1602656550, 5003650,
                    -1235976167, -657030009, 1798118242};
            int lengthDelta;
            try {
                // The looked-up method is invoked with a null receiver and one String argument, so
                // it must be static, take a String and return an Integer, or the invoke or the
                // cast throws.
                Object[] args = {""};
                // The class name and the method name both come from decodeByteString with the
                // bytes at indices 21 and 7 of tableBytes, swapped between the two calls.
                byte classSeed = tableBytes[21];
                byte classKey = tableBytes[7];
                Class<?> lookupClass = Class.forName(decodeByteString(classSeed, classKey, classKey));
                byte methodSeed = tableBytes[7];
                byte methodKey = tableBytes[21];
                lengthDelta = (Integer) lookupClass.getMethod(decodeByteString(methodSeed, methodKey, methodKey),
                        String.class).invoke(null, args);
            } catch (Throwable e) {
                // Reflective invoke wraps a failure of the called method, so its cause is
                // rethrown. Lookup failures with no cause are rethrown unchanged.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // These lines compute 33 - lengthDelta. (negated ^ 0x21) + ((negated & 0x21) << 1)
            // equals negated + 0x21, and ((x | y) << 1) - (x ^ y) equals x + y. For example, a
            // lengthDelta of 3 gives length 30. The result must lie between 0 and 36, so
            // lengthDelta must lie between -3 and 33.
            int negated = -lengthDelta;
            int low = negated & 0x21;
            int xor = (negated | 0x21) & ~low;
            int carry = -(-(low << 1));
            String decoded = decodeIntString(encoded, ((xor | carry) << 1) - (xor ^ carry)).intern();
            decodedText = new String(decoded);
            // The layout offsets are set once per class load and shared by every instance. They
            // are set before any constructor can run.
            headerSize = 103;
            pointerOffset = 88;
            intSlotSize = 115;
            addressOffset = 102;
            elementCount = 79;
            bufferBias = 66;
            int counter = flowCounter;
            // (counter & 0x73) + (0x73 | counter) equals counter + 0x73, because (a & b) + (a | b)
            // equals a + b.
            int next = (counter & 0x73) + (0x73 | counter);
            flowState = next % 128;
            int parity = next % 2;
        } catch (Throwable thrown) {
            // Rethrows any failure unchanged; sneakyThrow lets checked throwables leave without a
            // throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Disposes this object's blocks through releaseAll when the collector finalizes the object, so
     * a buffer dropped without releaseAll still has its blocks disposed here.
     */
    @Override
    protected void finalize() {
        int state = flowState;
        int low = state & 0x43;
        int high = -(-(state ^ 0x43 | low));
        int next = (low & high) + (high | low);
        flowCounter = next % 128;
        int branch = next % 2 == 0 ? 0 : 1;
        releaseAll();
        if (branch == 0) {
            try {
                ((NativeBuffer4) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        int current = flowState;
        int after = ((current | 1) << 1) - (1 & ~current | current & ~1);
        flowCounter = after % 128;
        if ((after % 2 == 0 ? 49 : 51) != 49) {
            return;
        }
        try {
            int length = ((Object[]) null).length;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Disposes primaryBlock, secondaryBlock and readBlock in that order, each only if it is
     * non-null. The null assignment sits in finally, so the field is cleared even when dispose
     * throws, and a later release or allocation never disposes the same block again.
     */
    protected void releasePrimary() {
        int counter = flowCounter;
        // ((counter | 0x7d) << 1) - (counter ^ 0x7d) equals counter + 0x7d, and its parity selects
        // which null check runs.
        int next = ((counter | 0x7d) << 1) - (counter ^ 0x7d);
        flowState = next % 128;
        int branch = next % 2 != 0 ? 53 : 8;
        int zero = 0;
        primary: {
            if (branch != 8) {
                MemoryBlock block = primaryBlock;
                int missing;
                try {
                    int length = ((Object[]) null).length;
                    missing = block != null ? 0 : 1;
                } catch (Throwable e) {
                    throw e;
                }
                if (missing != 0) {
                    break primary;
                }
            } else if ((primaryBlock != null ? 42 : 35) == 35) {
                break primary;
            }
            // flowState + 26 - 0 - 1 is flowState + 25; the parity of that sum picks one of two
            // dispose paths.
            int step = flowState + 26 - 0 - 1;
            flowCounter = step % 128;
            int disposeBranch = step % 2 == 0 ? 74 : 44;
            released: {
                trap: {
                    try {
                        if (disposeBranch != 44) {
                            primaryBlock.dispose();
                            break trap;
                        }
                        primaryBlock.dispose();
                    } finally {
                        primaryBlock = null;
                    }
                    break released;
                }
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
            }
            int state = flowCounter;
            int low = state & 0x23;
            int high = state ^ 0x23 | low;
            int after = (low ^ high) + ((high & low) << 1);
            flowState = after % 128;
            int afterParity = after % 2;
        }
        secondary: {
            // Runs only for a non-null secondaryBlock, since the 99 / 37 choice is just a
            // disguised null test.
            if ((secondaryBlock != null ? 99 : 37) != 37) {
                int state = flowState;
                int low = state & 0x2b;
                int xor = (state | 0x2b) & ~low;
                int carry = low << 1;
                int step = (xor & carry) + (xor | carry);
                flowCounter = step % 128;
                int disposeBranch = step % 2 == 0 ? 87 : 71;
                trap: {
                    try {
                        if (disposeBranch != 71) {
                            secondaryBlock.dispose();
                            break trap;
                        }
                        secondaryBlock.dispose();
                    } finally {
                        secondaryBlock = null;
                    }
                    break secondary;
                }
                try {
                    ((NativeBuffer4) null).superHashCode();
                } catch (Throwable e) {
                    throw e;
                }
            }
        }
        // zero is 0, so this body runs only when readBlock is non-null.
        if ((readBlock == null ? 1 : zero) == 0) {
            int state = flowState;
            // doubled plus negated is 2 * (state | 0x79) - (state ^ 0x79), which equals state +
            // 0x79.
            int doubled = (state ^ 0x79 | state & 0x79) << 1;
            int negated = -(~state & 0x79 | state & ~0x79);
            int step = (doubled ^ negated) + ((negated & doubled) << 1);
            flowCounter = step % 128;
            int stepParity = step % 2;
            try {
                readBlock.dispose();
            } finally {
                readBlock = null;
            }
            int current = flowCounter;
            int afterDoubled = (current ^ 0x37 | current & 0x37) << 1;
            int afterNegated = -(~current & 0x37 | current & ~0x37);
            int after = (afterDoubled ^ afterNegated) + ((afterNegated & afterDoubled) << 1);
            flowState = after % 128;
            int afterParity = after % 2;
        }
        int state = flowState;
        int low = state & 0x35;
        // low + (0x35 ^ state | low) is (state & 0x35) + (state | 0x35), which equals state +
        // 0x35.
        int last = low + (0x35 ^ state | low);
        flowCounter = last % 128;
        int lastParity = last % 2;
    }

    // Stores a scrambled copy of the value in a new long-sized block.
    private MemoryBlock allocateLongBlock(long value) {
        try {
            // Seed of a rolling key. 770949697 is 0x2DF3C241, so the first byte is XORed with
            // 0x41.
            int key = 770949697;
            int one = 1;
            // Both the block and the byte array are 8 bytes, because Native.getNativeSize returns
            // 8 for long and 1 for byte.
            MemoryBlock block = new MemoryBlock(Native.getNativeSize(long.class) * 1);
            byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
            int counter = flowCounter;
            int low = counter & 0x3f;
            int step = ((counter | 0x3f) & ~low) - ~-(-(low << 1)) - 1;
            flowState = step % 128;
            int parity = step % 2;
            int split = 0;
            // While split is below 8, each pass stores byte split of value in little-endian order.
            // For example, value 0x0102 gives bytes[0] = 0x02 and bytes[1] = 0x01. When split
            // reaches 8 the mixing loop starts, and it ends in a return, so the outer loop never
            // resumes.
            while (true) {
                if ((split < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 51 : 17) != 51) {
                    int state = flowState;
                    int next = ((state ^ 0x3b | state & 0x3b) << 1) - (~state & 0x3b | state & ~0x3b);
                    flowCounter = next % 128;
                    int nextParity = next % 2;
                    int mix = 0;
                    while (true) {
                        // Once mix reaches 8, the packing loop runs. Before that, each pass XORs
                        // bytes[mix] with the key and then advances the key.
                        if ((mix < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 0 : 1) != 0) {
                            int packStep = flowCounter + 89;
                            flowState = packStep % 128;
                            int packParity = packStep % 2;
                            long packed = 0L;
                            int pack = 0;
                            while (true) {
                                // When pack reaches 8, the packed long is written at offset 0
                                // through a reflective setLong call and the block is returned.
                                if ((pack < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)
                                        ? 93 : 62) != 93) {
                                    try {
                                        Object[] args = new Object[2];
                                        args[1] = packed;
                                        args[0] = 0L;
                                        MemoryBlock.class.getMethod("setLong", long.class, long.class)
                                                .invoke(block, args);
                                    } catch (Throwable e) {
                                        // Unwraps the exception thrown by setLong itself from the
                                        // reflective wrapper so callers see the real cause.
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    }
                                    int exitStep = flowCounter + 115;
                                    flowState = exitStep % 128;
                                    if ((exitStep % 2 == 0 ? 0 : one) != 0) {
                                        try {
                                            int fault = 33 / 0;
                                            return block;
                                        } catch (Throwable e) {
                                            throw e;
                                        }
                                    }
                                    return block;
                                }
                                int current = flowCounter;
                                // (current & 0x2f) - ~current' - 1, where current' is current |
                                // 0x2f, reduces to (current & 0x2f) + (current | 0x2f), that is
                                // current + 47. Its parity chooses the packing step.
                                int loopStep = (current & 0x2f) - ~-(-(current | 0x2f)) - 1;
                                flowState = loopStep % 128;
                                if ((loopStep % 2 != 0 ? 1 : 0) != 1) {
                                    // On an even step each byte is ORed back in at bit pack * 8,
                                    // rebuilding a little-endian long. The chain below yields pack
                                    // + 1: (pack & 0x66) + (pack | 0x66) is pack + 102, and adding
                                    // ~0x64, which is -101, leaves pack + 1.
                                    packed |= (long) (bytes[pack] & 0xff) << pack * 8;
                                    int incLow = pack & 0x66;
                                    int incHigh = pack ^ 0x66 | incLow;
                                    int incSum = ((incLow | incHigh) << 1) - (incHigh ^ incLow);
                                    int incMasked = incSum & ~0x64;
                                    int incOr = -(-(incSum | 0xffffff9b));
                                    pack = (incMasked & incOr) + (incMasked | incOr);
                                } else {
                                    byte packedByte = bytes[pack];
                                    packed /= (long) (packedByte & 0x390 | packedByte ^ 0x390) >>> (pack >>> 123);
                                    int incLow = pack & 0x50;
                                    int incHigh = pack ^ 0x50 | incLow;
                                    int incSum = (incLow ^ incHigh) + ((incHigh & incLow) << 1) - 36;
                                    pack = ~incSum + ((incSum & ~0) << 1);
                                }
                                int tailStep = flowState + 1;
                                flowCounter = tailStep % 128;
                                int tailParity = tailStep % 2;
                            }
                        }
                        int current = flowCounter;
                        int mixStep = ((current | 0x11) << 1) - (current ^ 0x11);
                        flowState = mixStep % 128;
                        int mixParity = mixStep % 2;
                        // inverted is ~original, because (original | -1) & ~original reduces to
                        // ~original. It multiplies the next key.
                        int original = bytes[mix] & 0xff;
                        int inverted = (original | 0xffffffff) & ~(original & ~0);
                        byte source = bytes[mix];
                        byte keyByte = (byte) (key & 0xff);
                        int common = source & keyByte;
                        // Reduces to source ^ keyByte: (source ^ k | source & k) is source | k,
                        // and the mask with ~(source & k) clears the shared bits. For example,
                        // source 0x00 with the first key byte 0x41 stores 0x41.
                        bytes[mix] = (byte) ((source ^ keyByte | common) & (~(common & ~0) & (common | 0xffffffff)));
                        // key becomes (key << mix) | (key >>> (31 - mix)) multiplied by inverted.
                        // maxShift is 32 + (~32 | 32), which is 31, and rotatedAnd & rotatedXor is
                        // always zero, so the final OR collapses to shiftedLeft | shiftedRight.
                        // For mix 0 this is key | (key >>> 31).
                        int shiftedLeft = key << mix % (Native.getNativeSize(int.class) * 8);
                        int bits = Native.getNativeSize(int.class) * 8;
                        int bitsMasked = bits & ~0;
                        int maxShift = bitsMasked + (~bits | bitsMasked);
                        int negativeShift = -(mix % (Native.getNativeSize(int.class) * 8));
                        int shiftedRight = key >>> (maxShift & negativeShift) + (negativeShift | maxShift);
                        int rotatedXor = shiftedLeft ^ shiftedRight;
                        int rotatedAnd = shiftedRight & shiftedLeft;
                        key = (rotatedAnd & rotatedXor | rotatedXor ^ rotatedAnd) * inverted;
                        // mix advances by exactly one: incSum is mix + 79, and the next line
                        // subtracts 0x4d + 1, which is 78.
                        int incSum = (mix ^ 0x50) + ((mix & 0x50) << 1) - 1;
                        mix = ((~0x4d & incSum) << 1) + (incSum & 0x4d | ~incSum & ~0x4d);
                        int tail = flowCounter;
                        int tailLow = tail & 0x5f;
                        int tailHigh = tail ^ 0x5f | tailLow;
                        int tailStep = (tailLow ^ tailHigh) + ((tailHigh & tailLow) << 1);
                        flowState = tailStep % 128;
                        int tailParity = tailStep % 2;
                    }
                }
                int current = flowCounter;
                int splitLow = current & 0x39;
                int splitHigh = current ^ 0x39 | splitLow;
                int splitStep = (splitLow & splitHigh) + (splitHigh | splitLow);
                flowState = splitStep % 128;
                int splitParity = splitStep % 2;
                // (255L << shift & value) >> shift isolates byte split. The byte cast keeps only
                // the low 8 bits, so sign extension from >> on the top byte has no effect.
                int shift = split * 8;
                bytes[split] = (byte) (int) ((255L << shift & value) >> shift);
                // This chain yields split + 1. (split & ~0x33) plus (split | ~0x33) is split -
                // 0x34, and the next two lines add 0x35.
                int incMasked = split & ~0x33;
                int incOr = -(-(split | 0xffffffcc));
                int incSum = (incMasked ^ incOr) + ((incOr & incMasked) << 1);
                int incXor = incSum & ~0x35 | ~incSum & 0x35;
                int incCarry = (0x35 & incSum) << 1;
                split = ((incXor | incCarry) << 1) - (incCarry ^ incXor);
                int tail = flowState;
                int tailLow = tail & 0x1f;
                int tailStep = ((tail | 0x1f) & ~tailLow) - ~-(-(tailLow << 1)) - 1;
                flowCounter = tailStep % 128;
                int tailParity = tailStep % 2;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decrypts pairs of packed chars with the key words.
    private static String decodeIntString(int[] encoded, int length) {
        // Each int carries two chars, high 16 bits first, so two ints fill one 4-char block and
        // encoded must have even length. length must not exceed twice encoded.length, or the
        // String constructor throws.
        char[] block = new char[4];
        char[] chars = new char[encoded.length << 1];
        // Works on a clone, so whatever processBlock does with its key argument leaves keyWords
        // unchanged for later calls.
        int[] key = keyWords.clone();
        int step = flowCounter + 111;
        flowState = step % 128;
        int parity = step % 2;
        for (int index = 0; (index < encoded.length ? 92 : 60) == 92; index += 2) {
            int loopStep = flowState + 41;
            flowCounter = loopStep % 128;
            int loopParity = loopStep % 2;
            // The char casts truncate to 16 bits. For example, the int 0x00410042 yields chars
            // 0x0041 and 0x0042.
            block[0] = (char) (encoded[index] >> 16);
            block[1] = (char) encoded[index];
            int next = index + 1;
            block[2] = (char) (encoded[next] >> 16);
            block[3] = (char) encoded[next];
            // The output is read back from block after the call. Ints index and index + 1 map to
            // chars 2 * index through 2 * index + 3.
            BlockCipher.processBlock(block, key, false);
            int offset = index << 1;
            chars[offset] = block[0];
            chars[offset + 1] = block[1];
            chars[offset + 2] = block[2];
            chars[offset + 3] = block[3];
        }
        return new String(chars, 0, length);
    }

    /**
     * Rebuilds the primary chain for size data bytes. It replaces primaryBlock with size +
     * headerSize bytes, then secondaryBlock with an 8-byte slot holding primaryBlock's address
     * plus pointerOffset, then readBlock with a scrambled copy of secondaryBlock's own address.
     * For example, size 8 gives a 111-byte primaryBlock whose slot points 88 bytes in.
     */
    public void allocateBuffer(int size) {
        try {
            int state = flowState;
            int doubled = (state | 0xf) << 1;
            int altBranch = 15;
            int negated = -(~state & 0xf | state & ~0xf);
            int step = (doubled ^ negated) + ((negated & doubled) << 1);
            flowCounter = step % 128;
            primary: {
                if ((step % 2 == 0 ? 85 : 93) != 93) {
                    // size is recorded on both paths before the old block is checked.
                    this.size = size;
                    MemoryBlock block = primaryBlock;
                    int present;
                    try {
                        int length = ((Object[]) null).length;
                        present = block != null ? 7 : 2;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (present != 7) {
                        break primary;
                    }
                } else {
                    this.size = size;
                    if ((primaryBlock != null ? 72 : altBranch) != 72) {
                        break primary;
                    }
                }
                int current = flowState;
                int next = ((current ^ 0x7d | current & 0x7d) << 1) - ~-(~current & 0x7d | current & ~0x7d) - 1;
                flowCounter = next % 128;
                int disposeBranch = next % 2 == 0 ? 0 : 1;
                released: {
                    try {
                        if (disposeBranch != 0) {
                            primaryBlock.dispose();
                            break released;
                        }
                        primaryBlock.dispose();
                    } finally {
                        primaryBlock = null;
                    }
                    try {
                        int fault = 60 / 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            }
            // Native.getNativeSize(byte.class) is 1, so this allocates size + 103 bytes.
            primaryBlock = new MemoryBlock(Native.getNativeSize(byte.class) * size + headerSize);
            if ((secondaryBlock != null ? 1 : 0) != 0) {
                int current = flowCounter;
                int low = current & 0x77;
                int next = low + (current ^ 0x77 | low);
                flowState = next % 128;
                int nextParity = next % 2;
                try {
                    secondaryBlock.dispose();
                } finally {
                    secondaryBlock = null;
                }
                int after = flowState;
                int afterLow = after & 0x47;
                int afterStep = ((after ^ 0x47 | afterLow) << 1) - ((after | 0x47) & ~afterLow);
                flowCounter = afterStep % 128;
                int afterParity = afterStep % 2;
            }
            // Chained assignment: pointerBlock and secondaryBlock name the same new 8-byte block.
            MemoryBlock pointerBlock = secondaryBlock = new MemoryBlock(Native.getNativeSize(long.class) * 1);
            MemoryBlock target = primaryBlock;
            long address;
            try {
                Object[] args = {target};
                // Pointer.nativeValue returns the raw native address behind a Pointer; MemoryBlock
                // is a Pointer through Memory.
                address = (Long) Class.forName("com.sun.jna.Pointer")
                        .getMethod("nativeValue", Class.forName("com.sun.jna.Pointer")).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // For size 8 the result is 88 bytes into the 111-byte primaryBlock.
            long offsetAddress = address + pointerOffset;
            Object pointer;
            try {
                Object[] args = {offsetAddress};
                // Wraps the raw address in a new Pointer through its public long constructor.
                pointer = Class.forName("com.sun.jna.Pointer").getDeclaredConstructor(long.class).newInstance(args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                Object[] args = new Object[2];
                args[1] = pointer;
                args[0] = 0L;
                // Stores that pointer at offset 0 of the slot.
                MemoryBlock.class.getMethod("setPointer", long.class, Class.forName("com.sun.jna.Pointer"))
                        .invoke(pointerBlock, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            if ((readBlock != null ? 2 : 52) != 52) {
                int current = flowCounter;
                int low = current & 7;
                int shifted = (current ^ 7 | low) << 1;
                int inverse = -((current | 7) & ~low);
                int next = (shifted ^ inverse) + ((inverse & shifted) << 1);
                flowState = next % 128;
                int disposeBranch = next % 2 != 0 ? 13 : 78;
                released: {
                    trap: {
                        try {
                            if (disposeBranch != 78) {
                                readBlock.dispose();
                                break trap;
                            }
                            readBlock.dispose();
                        } finally {
                            readBlock = null;
                        }
                        break released;
                    }
                    try {
                        int fault = 30 / 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                int after = flowState;
                int afterLow = after & 0x7b;
                int afterStep = afterLow - ~-(-(after ^ 0x7b | afterLow)) - 1;
                flowCounter = afterStep % 128;
                int afterParity = afterStep % 2;
            }
            // readBlock records where the slot lives, not what it holds, so a later
            // setPointerValue can overwrite the slot without rebuilding readBlock.
            MemoryBlock source = secondaryBlock;
            long sourceAddress;
            try {
                Object[] args = {source};
                sourceAddress = (Long) Class.forName("com.sun.jna.Pointer")
                        .getMethod("nativeValue", Class.forName("com.sun.jna.Pointer")).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            readBlock = allocateLongBlock(sourceAddress);
            int current = flowState;
            int low = current & 0x7d;
            int next = ((current ^ 0x7d | low) << 1) - ((current | 0x7d) & ~low);
            flowCounter = next % 128;
            if ((next % 2 == 0 ? 6 : 90) != 90) {
                try {
                    ((NativeBuffer4) null).superHashCode();
                    return;
                } catch (Throwable e) {
                    throw e;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a pointer-sized primary chain through allocateBuffer, then overwrites slot 0 of
     * secondaryBlock with the given pointer, replacing the primaryBlock address that
     * allocateBuffer stored there. readBlock still locates the slot, because it encodes the slot's
     * address.
     */
    public void setPointerValue(Pointer pointer) {
        try {
            int counter = flowCounter;
            int step = (counter & 0x3f) - ~(counter | 0x3f) - 1;
            flowState = step % 128;
            int parity = step % 2;
            // Native.POINTER_SIZE is 8 on 64-bit and 4 on 32-bit runtimes, giving a primaryBlock
            // of 111 or 107 bytes.
            allocateBuffer(Native.POINTER_SIZE);
            MemoryBlock block = secondaryBlock;
            try {
                Object[] args = new Object[2];
                args[1] = pointer;
                args[0] = 0L;
                MemoryBlock.class.getMethod("setPointer", long.class, Class.forName("com.sun.jna.Pointer"))
                        .invoke(block, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int state = flowState;
            int low = state & 0x3b;
            int high = state ^ 0x3b | low;
            int next = (low ^ high) + ((high & low) << 1);
            flowCounter = next % 128;
            if ((next % 2 == 0 ? 32 : 33) != 33) {
                try {
                    ((NativeBuffer4) null).superHashCode();
                    return;
                } catch (Throwable e) {
                    throw e;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Disposes auxBlock and then dataBlock, skipping either one that is null. The finally clauses
     * clear each field even if dispose throws.
     */
    protected void releaseAux() {
        int state = flowState;
        int sum = (state & 0x6e) + (state | 0x6e);
        int step = ((sum | 0xffffffff) << 1) - ~sum;
        flowCounter = step % 128;
        int parity = step % 2;
        if ((auxBlock != null ? 1 : 92) == 1) {
            int current = flowState;
            int low = current & 0x3d;
            int next = low - ~-(-(current ^ 0x3d | low)) - 1;
            flowCounter = next % 128;
            int nextParity = next % 2;
            try {
                auxBlock.dispose();
            } finally {
                auxBlock = null;
            }
            int after = flowCounter + 82 - 1;
            flowState = after % 128;
            int afterParity = after % 2;
        }
        if ((dataBlock != null ? 1 : 0) != 0) {
            int current = flowState;
            int next = ((current ^ 0x5f | current & 0x5f) << 1) - (~current & 0x5f | current & ~0x5f);
            flowCounter = next % 128;
            int nextParity = next % 2;
            try {
                dataBlock.dispose();
            } finally {
                dataBlock = null;
            }
            int after = flowState;
            int xor = after ^ 0x63;
            int afterStep = ((after & 0x63 | xor) << 1) - xor;
            flowCounter = afterStep % 128;
            int afterParity = afterStep % 2;
        }
        int current = flowState;
        int xor = current ^ 0x1d;
        int carry = (current & 0x1d) << 1;
        int last = (xor & carry) + (carry | xor);
        flowCounter = last % 128;
        int lastParity = last % 2;
    }

    /**
     * Writes address XOR 0x2a73938c at offset 0 of a new 8-byte block; XORing the stored value
     * with the same constant restores the address. For example, 0x1000 becomes 0x2a73838c. Only
     * the low 32 bits can change, because the constant is a positive long.
     */
    private MemoryBlock allocateMaskedBlock(long address) {
        try {
            MemoryBlock block = new MemoryBlock(Native.getNativeSize(long.class) * 1);
            long masked = address ^ 0x2a73938cL;
            try {
                Object[] args = new Object[2];
                args[1] = masked;
                args[0] = 0L;
                MemoryBlock.class.getMethod("setLong", long.class, long.class).invoke(block, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int state = flowState;
            int low = state & 0x29;
            int doubled = (state ^ 0x29 | low) << 1;
            int negated = -((state | 0x29) & ~low);
            int next = (doubled & negated) + (negated | doubled);
            flowCounter = next % 128;
            if ((next % 2 == 0 ? 53 : 37) != 53) {
                return block;
            }
            try {
                int length = ((Object[]) null).length;
                return block;
            } catch (Throwable e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Replaces auxBlock with a 119-byte block holding value at offset 102, then replaces dataBlock
     * with a masked copy of that int's address. readInt needs this call first, or it throws
     * IOException.
     */
    public void writeInt(int value) {
        try {
            int counter = flowCounter + 6 - 1;
            flowState = counter % 128;
            int parity = counter % 2;
            if ((auxBlock != null ? 34 : 36) == 34) {
                int state = flowState;
                int xor = state ^ 0x25;
                int next = ((state & 0x25 | xor) << 1) - xor;
                flowCounter = next % 128;
                int nextParity = next % 2;
                try {
                    auxBlock.dispose();
                } finally {
                    auxBlock = null;
                }
                int after = flowState;
                int afterStep = (after ^ 0x1d) + ((after & 0x1d) << 1);
                flowCounter = afterStep % 128;
                int afterParity = afterStep % 2;
            }
            int intSize;
            int slot;
            int common;
            // The size expression is (a ^ b) + ((a & b) << 1), which equals a + b: 4 + 115 is 119,
            // so bytes 102 to 105 fit.
            MemoryBlock block = auxBlock = new MemoryBlock(
                    (((intSize = Native.getNativeSize(int.class) * 1) | (slot = intSlotSize)) & ~(common = intSize & slot))
                            + (common << 1));
            // position is just addressOffset, since offset & 0 is 0 and offset | 0 is offset,
            // widened to long for setInt.
            int offset = -(-addressOffset);
            int offsetLow = offset & 0;
            int offsetHigh = offset | 0;
            long position = (offsetLow & offsetHigh) + (offsetHigh | offsetLow);
            try {
                Object[] args = new Object[2];
                args[1] = value;
                args[0] = position;
                // Writes value in native byte order at offset 102 through a reflective setInt
                // call.
                MemoryBlock.class.getMethod("setInt", long.class, int.class).invoke(block, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            dataRelease: {
                if ((dataBlock != null ? 20 : 96) != 96) {
                    int state = flowState;
                    int xor = state & ~0xb | ~state & 0xb;
                    int carry = (state & 0xb) << 1;
                    int next = ((xor | carry) << 1) - (carry ^ xor);
                    flowCounter = next % 128;
                    int disposeBranch = next % 2 == 0 ? 74 : 82;
                    trap: {
                        try {
                            if (disposeBranch != 82) {
                                dataBlock.dispose();
                                break trap;
                            }
                            dataBlock.dispose();
                        } finally {
                            dataBlock = null;
                        }
                        break dataRelease;
                    }
                    try {
                        int length = ((Object[]) null).length;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            }
            MemoryBlock source = auxBlock;
            long address;
            try {
                Object[] args = {source};
                address = (Long) Class.forName("com.sun.jna.Pointer")
                        .getMethod("nativeValue", Class.forName("com.sun.jna.Pointer")).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Masks the address of the int itself, auxBlock plus 102, so dataBlock locates the
            // value rather than the block's start.
            dataBlock = allocateMaskedBlock(address + addressOffset);
            int current = flowCounter;
            int last = ((current | 0xb) << 1) - (current ^ 0xb);
            flowState = last % 128;
            if ((last % 2 != 0 ? 0 : 1) != 1) {
                try {
                    int fault = 45 / 0;
                    return;
                } catch (Throwable e) {
                    throw e;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Disposes handleBlock, pendingBlock and tempBlock in that order, skipping null fields and
     * clearing each one in finally.
     */
    protected void releaseHandles() {
        int state = flowState;
        int low = state & 0xd;
        int step = low - ~-(-(state ^ 0xd | low)) - 1;
        flowCounter = step % 128;
        int parity = step % 2;
        MemoryBlock handle = handleBlock;
        // The value 70 serves both as the "present" marker in the first test and as the odd-parity
        // branch value when tempBlock is disposed.
        int altBranch = 70;
        if ((handle != null ? 70 : 53) == 70) {
            int current = flowCounter;
            int merged = current | 0x31;
            int doubled = merged << 1;
            int negated = -(~(current & 0x31) & merged);
            int next = ((doubled | negated) << 1) - (negated ^ doubled);
            flowState = next % 128;
            int nextParity = next % 2;
            try {
                handleBlock.dispose();
            } finally {
                handleBlock = null;
            }
            int after = flowState;
            int afterLow = after & 0x29;
            int afterDoubled = (after ^ 0x29 | afterLow) << 1;
            int afterNegated = -((after | 0x29) & ~afterLow);
            int afterStep = ((afterDoubled | afterNegated) << 1) - (afterNegated ^ afterDoubled);
            flowCounter = afterStep % 128;
            int afterParity = afterStep % 2;
        }
        MemoryBlock pending = pendingBlock;
        int zero = 0;
        if ((pending != null ? 1 : 0) == 1) {
            int current = flowCounter;
            int doubled = (current ^ 0x7b | current & 0x7b) << 1;
            int negated = -(~current & 0x7b | current & ~0x7b);
            int next = ((doubled | negated) << 1) - (negated ^ doubled);
            flowState = next % 128;
            int nextParity = next % 2;
            try {
                pendingBlock.dispose();
            } finally {
                pendingBlock = null;
            }
            int after = flowState;
            int afterStep = ((after | 0x77) << 1) - (after ^ 0x77);
            flowCounter = afterStep % 128;
            int afterParity = afterStep % 2;
        }
        if ((tempBlock != null ? 1 : zero) == 1) {
            int current = flowCounter;
            int next = ((current | 0x40) << 1) - (current ^ 0x40) - 1;
            flowState = next % 128;
            int disposeBranch = next % 2 == 0 ? 15 : altBranch;
            released: {
                trap: {
                    try {
                        if (disposeBranch != 15) {
                            tempBlock.dispose();
                            break trap;
                        }
                        tempBlock.dispose();
                    } finally {
                        tempBlock = null;
                    }
                    break released;
                }
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
            }
            int after = flowCounter;
            int afterMerged = after | 0x65;
            int afterStep = (afterMerged << 1) - (~(after & 0x65) & afterMerged);
            flowState = afterStep % 128;
            int afterParity = afterStep % 2;
        }
        int current = flowState;
        int xor = current & ~0x15 | ~current & 0x15;
        int carry = -(-((current & 0x15) << 1));
        int last = ((xor | carry) << 1) - (carry ^ xor);
        flowCounter = last % 128;
        if ((last % 2 == 0 ? 41 : 8) != 41) {
            return;
        }
        try {
            int length = ((Object[]) null).length;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Writes address XOR 0x70fb7ac into a new 8-byte block, the same pattern as
     * allocateMaskedBlock with a different constant.
     */
    private MemoryBlock allocateOffsetBlock(long address) {
        try {
            MemoryBlock block = new MemoryBlock(Native.getNativeSize(long.class) * 1);
            long masked = address ^ 0x70fb7acL;
            try {
                Object[] args = new Object[2];
                args[1] = masked;
                args[0] = 0L;
                MemoryBlock.class.getMethod("setLong", long.class, long.class).invoke(block, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int sum = flowState + 101 - 1;
            // ~sum + (sum << 1) equals sum - 1, so the counter becomes flowState + 99 modulo 128.
            int step = ~sum + ((sum & ~0) << 1);
            flowCounter = step % 128;
            int parity = step % 2;
            return block;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Needs readBlock from allocateBuffer or setPointerValue and dataBlock from writeInt; if
     * either is null it throws IOException. Otherwise it replaces handleBlock with 83 bytes,
     * pendingBlock with a slot pointing at handleBlock + 66, and tempBlock with pendingBlock's
     * masked address. It then calls the native bridge and returns the int at offset 66 of
     * handleBlock.
     */
    public int readInt() throws IOException {
        try {
            int step = flowState + 41;
            flowCounter = step % 128;
            ready: {
                // On an odd step this is the plain readBlock null check.
                if ((step % 2 == 0 ? 64 : 54) != 64) {
                    if ((readBlock != null ? 60 : 36) != 60) {
                        break ready;
                    }
                } else {
                    MemoryBlock block = readBlock;
                    int present;
                    try {
                        int fault = 69 / 0;
                        present = block != null ? 65 : 29;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (present != 65) {
                        break ready;
                    }
                }
                // A null dataBlock falls through to the IOException below, just as a null
                // readBlock does.
                if (dataBlock != null) {
                    int current = flowCounter;
                    int low = current & 0x65;
                    int doubled = (current ^ 0x65 | low) << 1;
                    int negated = -((current | 0x65) & ~low);
                    int next = ((doubled | negated) << 1) - (negated ^ doubled);
                    flowState = next % 128;
                    int nextParity = next % 2;
                    int advance = flowState + 37;
                    flowCounter = advance % 128;
                    int advanceParity = advance % 2;
                    if ((handleBlock != null ? 2 : 10) != 10) {
                        int handleState = flowCounter;
                        int handleLow = handleState & 7;
                        int handleHigh = -(-(handleState ^ 7 | handleLow));
                        int handleStep = (handleLow ^ handleHigh) + ((handleHigh & handleLow) << 1);
                        flowState = handleStep % 128;
                        int disposeBranch = handleStep % 2 != 0 ? 1 : 0;
                        released: {
                            trap: {
                                try {
                                    if (disposeBranch != 0) {
                                        handleBlock.dispose();
                                        break trap;
                                    }
                                    handleBlock.dispose();
                                } finally {
                                    handleBlock = null;
                                }
                                break released;
                            }
                            try {
                                int length = ((Object[]) null).length;
                            } catch (Throwable e) {
                                throw e;
                            }
                        }
                        int after = flowState;
                        int afterLow = after & 0x43;
                        int afterStep = ((after ^ 0x43 | afterLow) << 1) - ((after | 0x43) & ~afterLow);
                        flowCounter = afterStep % 128;
                        int afterParity = afterStep % 2;
                    }
                    int padding;
                    // ~79 is -80, so the size is 4 + 80 - 1, which is 83, and the four bytes read
                    // at offset 66 fit.
                    handleBlock = new MemoryBlock(Native.getNativeSize(int.class) * 1
                            - (~(padding = -(-elementCount)) & ~0 | padding & 0) - 0 - 1);
                    if ((pendingBlock != null ? 68 : 34) == 68) {
                        int pendingState = flowState;
                        int pendingDoubled = (pendingState ^ 0x25 | pendingState & 0x25) << 1;
                        int pendingNegated = -(~pendingState & 0x25 | pendingState & ~0x25);
                        int pendingStep = (pendingDoubled & pendingNegated) + (pendingNegated | pendingDoubled);
                        flowCounter = pendingStep % 128;
                        int pendingParity = pendingStep % 2;
                        try {
                            pendingBlock.dispose();
                        } finally {
                            pendingBlock = null;
                        }
                        int after = flowCounter;
                        int afterLow = after & 0x21;
                        int afterStep = afterLow + (after ^ 0x21 | afterLow);
                        flowState = afterStep % 128;
                        int afterParity = afterStep % 2;
                    }
                    // Chained assignment: pointerBlock and pendingBlock name the same new slot.
                    MemoryBlock pointerBlock = pendingBlock = new MemoryBlock(Native.getNativeSize(long.class) * 1);
                    MemoryBlock handle = handleBlock;
                    long handleAddress;
                    try {
                        Object[] args = {handle};
                        handleAddress = (Long) Class.forName("com.sun.jna.Pointer")
                                .getMethod("nativeValue", Class.forName("com.sun.jna.Pointer")).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The raw address of handleBlock plus 66 is the target stored in pendingBlock.
                    long resultAddress = handleAddress + bufferBias;
                    Object pointer;
                    try {
                        Object[] args = {resultAddress};
                        pointer = Class.forName("com.sun.jna.Pointer").getDeclaredConstructor(long.class)
                                .newInstance(args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    try {
                        Object[] args = new Object[2];
                        args[1] = pointer;
                        args[0] = 0L;
                        MemoryBlock.class.getMethod("setPointer", long.class, Class.forName("com.sun.jna.Pointer"))
                                .invoke(pointerBlock, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    if ((tempBlock != null ? 1 : 0) == 1) {
                        int tempStep = flowState + 15 - 1 - 0 - 1;
                        flowCounter = tempStep % 128;
                        int tempParity = tempStep % 2;
                        try {
                            tempBlock.dispose();
                        } finally {
                            tempBlock = null;
                        }
                        int after = flowCounter + 121 - 1;
                        int afterStep = (after & ~0) + (after | 0xffffffff);
                        flowState = afterStep % 128;
                        int afterParity = afterStep % 2;
                    }
                    MemoryBlock pending = pendingBlock;
                    long pendingAddress;
                    try {
                        Object[] args = {pending};
                        pendingAddress = (Long) Class.forName("com.sun.jna.Pointer")
                                .getMethod("nativeValue", Class.forName("com.sun.jna.Pointer")).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // tempBlock holds pendingBlock's address XOR 0x70fb7ac, so the first argument
                    // to the native call leads to pendingBlock and then on to handleBlock + 66.
                    tempBlock = allocateOffsetBlock(pendingAddress);
                    // The argument order is tempBlock, then readBlock, then dataBlock. The
                    // returned value is whatever occupies handleBlock bytes 66 to 69 after this
                    // call returns.
                    NativeBridge.instance._5cpc72HoE2Lqw7kG6mDysuCP2UtbWjJnV(tempBlock, readBlock, dataBlock);
                    MemoryBlock result = handleBlock;
                    long resultOffset = bufferBias;
                    int value;
                    try {
                        Object[] args = {resultOffset};
                        // Reads the result through a reflective getInt at offset bufferBias and
                        // unwraps any reflective wrapper around a failure.
                        value = (Integer) MemoryBlock.class.getMethod("getInt", long.class).invoke(result, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    int last = flowCounter;
                    int lastXor = last ^ 0x1f;
                    int lastCarry = (last & 0x1f) << 1;
                    int lastStep = (lastXor & lastCarry) + (lastCarry | lastXor);
                    flowState = lastStep % 128;
                    int lastParity = lastStep % 2;
                    return value;
                }
            }
            int shift;
            // The message comes from 26 ints, or 52 chars, cut to the computed length and
            // interned.
            throw new IOException(decodeIntString(new int[]{-704829768, -64603266, -284600265, -39410834,
                    -254225942, -1327782645, -1918094703, 631424079, -1604115499, 469813320, -673497745, 341017890,
                    212731958, 1272869972, -210352878, 543369433, 725372716, -1232021905, 1473170786, -1777591262,
                    -982428034, -981970105, 1214798289, -733234686, 937863765, -1965032231},
                    ((shift = -TextUtils.lastIndexOf("", '0', 0)) ^ 0x31) + ((shift & 0x31) << 1)).intern());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs releasePrimary, releaseAux and releaseHandles in that order. Each one skips null
     * fields, so a repeated call finds only nulls and disposes nothing.
     */
    public void releaseAll() {
        int counter = flowCounter;
        int xor = counter & ~0x13 | ~counter & 0x13;
        int carry = -(-((counter & 0x13) << 1));
        // (xor ^ carry) + ((carry & xor) << 1) is xor + carry, which is counter + 0x13.
        int step = (xor ^ carry) + ((carry & xor) << 1);
        flowState = step % 128;
        int branch = step % 2 != 0 ? 1 : 0;
        releasePrimary();
        releaseAux();
        releaseHandles();
        if (branch == 1) {
            try {
                int fault = 99 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    private static void initByteTable() {
        // Thirty-three bytes. decodeByteString reads them from a start index chosen by its
        // position argument.
        tableBytes = new byte[]{58, 123, 57, -105, -15, 8, -16, 1, 4, 3, 52, -67, -6, 67, -36, -36, 1, 10, -4, -16,
                -2, 0, -17, 43, -36, 3, 28, -43, -5, 34, -21, -14, 6};
        tableMarker = 51;
    }

    // Rebuilds a string from the delta table, starting at the given seed.
    private static String decodeByteString(byte seed, int position, int length) {
        byte[] table = tableBytes;
        int size = length * 5 + 13;
        int current = seed * 6 + 97;
        int index = 21 - position * 17;
        byte[] decoded = new byte[size];
        int written = -1;
        int last = size - 1;
        if (table == null) {
            int previous = index;
            index++;
            current = previous + -last - 2;
            written = -1;
        }
        while (true) {
            written++;
            decoded[written] = (byte) current;
            if (written == last) {
                // The two-argument String(byte[], int) constructor makes each char (0 << 8) | (b &
                // 0xff), so byte -1 becomes U+00FF.
                return new String(decoded, 0);
            }
            byte delta = table[index];
            index++;
            // The byte cast on the next store keeps only the low 8 bits of current, so running
            // below zero simply wraps.
            current = current + -delta - 2;
        }
    }

    static void initIntKeys() {
        // Key words for decodeIntString (placeholder values).
        keyWords = new int[18];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At call sites T is inferred as RuntimeException, so the unchecked cast lets any
        // Throwable propagate without a throws clause. Callers write throw sneakyThrow(...) only
        // to end that path.
        throw (T) thrown;
    }

    /**
     * JNA Memory subclass whose public dispose lets the owner free a block as soon as it is
     * replaced, rather than waiting for collection. It keeps its own counter pair, separate from
     * the outer class's.
     */
    static class MemoryBlock extends Memory {
        private static int flowCounter = 1;
        private static int flowState;

        public MemoryBlock(long size) {
            super(size);
        }

        @Override
        public void dispose() {
            int counter = flowCounter;
            int low = counter & 0x39;
            int step = low - ~(counter ^ 0x39 | low) - 1;
            flowState = step % 128;
            int parity = step % 2;
            // Frees the native memory behind this block through Memory.dispose.
            super.dispose();
            int sum = flowState + 48;
            int next = ~sum + ((sum & ~0) << 1);
            flowCounter = next % 128;
            int nextParity = next % 2;
        }
    }

    /**
     * Returns Object's identity-based hashCode for this instance.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
