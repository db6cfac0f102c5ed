/*
 * Manages a chain of JNA native buffers and reads one int back through a native bridge call.
 * allocateBuffer, or bindPointer, which calls it, fills the primary, secondary and tertiary
 * blocks. Secondary holds an address, either 70 bytes into primary or the pointer given to
 * bindPointer, and tertiary holds secondary's own address XORed with a fixed mask. readInt then
 * builds the read, write and result blocks, passes result and tertiary to NativeBridge and returns
 * an int taken from the read block; called before either setup method, it throws IOException
 * instead. release and finalize dispose all six blocks, and a static initializer fills the key and
 * byte tables that strings are decoded from.
 */
package util.memory.jna.buffers;

import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

/**
 * Instance state is the six MemoryBlock fields plus length, each owned by one instance. The static
 * counters phaseA and phaseB are shared by every instance and every thread, and most methods
 * rewrite them on entry and exit.
 */
public class PinProvisioner {

    /**
     * Set once by the static initializer to a fresh copy of the interned string returned by
     * decodeString.
     */
    public static String decodedName;

    /**
     * phaseA and phaseB are each stored as a step value reduced modulo 128, and the step's parity
     * selects between alternative branches in many methods. Because they are static, calls on any
     * instance change which branch the next call takes.
     */
    private static int phaseA;
    private static int phaseB;

    static {
        // Order matters here: initByteTable must run before decodeKeyString reads keyBytes, and
        // initIntTables must run before decodeString reads byteTable, tableShift, tableOffset and
        // charBase. The static fields are declared later in the class without initializers, so the
        // values set here survive. Adding an initializer such as "= 0" to one of those
        // declarations would overwrite the value set in this block.
        try {
            initByteTable();
            int falseFlag = 0;
            phaseA = 0;
            phaseB = 1;
            initIntTables();
            int mode = View.MeasureSpec.getMode(0);
            int modeMask = mode & 0xc495c272;
            // modeMask is mode & C and ((C | mode) & ~modeMask) is mode ^ C, so charArg works out
            // to mode + 0xc495c272. Subtracting ~(2 * modeMask) and then 1 is the same as adding 2
            // * modeMask.
            int charArg = ((0xc495c272 | mode) & ~modeMask) - ~(modeMask << 1) - 1;
            float pointLength = PointF.length(0.0F, 0.0F);
            // The length of the point (0, 0) is 0, so lengthSign is 0 here.
            int lengthSign = -(pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
            int lengthShifted = (lengthSign ^ 0xffffffec | lengthSign & ~0x13) << 1;
            int lengthNegated = -(lengthSign & 0x13 | ~lengthSign & ~0x13);
            // (x ^ y) + ((x & y) << 1) equals x + y. With lengthSign 0, lengthShifted is
            // 0xffffffec << 1 = -40 and lengthNegated is -(~0x13) = 20, so countArg is -20.
            int countArg = (lengthShifted ^ lengthNegated) + ((lengthNegated & lengthShifted) << 1);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int timeoutSign = -(zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
            // The expression reduces to timeoutSign + 28, since -~x - 1 equals x and (t & 0x1c) +
            // (t | 0x1c) equals t + 0x1c.
            short addend = (short) ((timeoutSign & 0x1c) - ~-(-(timeoutSign | 0x1c)) - 1);
            int offsetAfter = TextUtils.getOffsetAfter("", 0);
            int offsetLow = offsetAfter & ~0x63;
            int offsetHigh = -(-(offsetAfter | 0xffffff9c));
            // (a & b) + (a | b) equals a + b, so xorKey is the low byte of offsetLow + offsetHigh.
            byte xorKey = (byte) ((offsetLow & offsetHigh) + (offsetHigh | offsetLow));
            int intValue;
            // The class name and the name of a no-argument static method are both decoded from
            // keyBytes, and the method's Integer result feeds the string index. An
            // InvocationTargetException is unwrapped so the method's own exception propagates, and
            // the outer catch rethrows it through sneakyThrow.
            try {
                // classArg serves as both the length seed and the value seed, so the decoded class
                // name has classArg * 13 + 5 characters.
                byte classArg = (byte) -PinProvisioner.keyBytes[11];
                Class<?> type = Class.forName(decodeKeyString(classArg, (byte) classArg, (byte) -PinProvisioner.keyBytes[7]));
                byte methodArg = (byte) (PinProvisioner.keyBytes[11] + 1);
                byte methodArgCopy = (byte) methodArg;
                intValue = (Integer) type.getMethod(decodeKeyString(methodArg, methodArgCopy, (byte) (methodArgCopy | 0x14)), null)
                        .invoke(null, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int shiftedValue = intValue >> 22;
            int valueMask = shiftedValue & 0x58f684b1;
            int valueRest = (0x58f684b1 | shiftedValue) & ~valueMask;
            int valueCarry = valueMask << 1;
            // valueRest is shifted ^ M and valueCarry is (shifted & M) << 1, so the index is
            // (intValue >> 22) + 0x58f684b1. The count is -20 + tableShift 42 = 22, which is not
            // the -1 sentinel, so decodeString emits 22 characters without reading a length from
            // the table.
            String decoded = decodeString(charArg, countArg, addend, xorKey, (valueRest & valueCarry) + (valueRest | valueCarry)).intern();
            // Keeps a separate String object holding the interned result's characters.
            decodedName = new String(decoded);
            // These constants size and offset the native blocks. allocMask is added to the primary
            // allocation, addressOffset is the offset into primary stored in secondary, sizeSeed
            // is added to the read block's size, and secondaryOffset is where readInt writes its
            // pointer and reads its int.
            allocMask = 113;
            addressOffset = 70;
            sizeSeed = 137;
            secondaryOffset = 84;
            int exit = phaseA;
            int exitStep = ((exit | 0x69) << 1) - (exit ^ 0x69);
            phaseB = exitStep % 128;
            if ((exitStep % 2 == 0 ? 1 : falseFlag) == 1) {
                try {
                    int unused = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
            }
        } catch (Throwable undeclared) {
            // Any failure, checked or not, leaves the initializer unchanged. The JVM then wraps it
            // in ExceptionInInitializerError, and later uses of the class fail with
            // NoClassDefFoundError.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Sets the inputs decodeString uses: charBase is added to charArg to form the first character,
     * tableOffset is added to the index to locate table entries, and tableShift is added to the
     * count.
     */
    static void initIntTables() {
        charBase = 996818413;
        tableOffset = -1492550784;
        // decodeString reads these entries from a start index downward, one entry per character
        // after the first.
        byteTable = new byte[] {
                19, 19, 27, 21, -40, 127, 33, 71, 25, 70, 33, 74, -33, -124, 81, 24, 71, 37, 65, 35, 71, 27, 80, 19, 
                -42, 127, 19, 31, 67, 33, 74, 30, 65, 35, 67, -30, -122, 18, 29, -45, -122, 18, 29, 80, -43, 126, 19, 80, 
                26, 117, 108, 80, 123, 87, 110, -126, 49, -95, 95, 122, -109, 88, 98, 77, -116, 53, -94, 55, -106, 85, 0, 0
        };
        tableShift = 42;
    }

    /**
     * Fills the table that decodeKeyString walks forward from offsetSeed + 5.
     */
    private static void initByteTable() {
        keyBytes = new byte[] {
                118, -10, 41, -13, 14, -39, 27, -3, 15, -8, 16, -1, -4, -3, -52, 67, 6, -67, 36, 36, -1, -10, 4, 16, 2, 14, -35, 23, -3
        };
        keyOffset = 189;
    }

    /**
     * Public and mutable; changing an entry changes every later decodeKeyString result, including
     * the one on readInt's error path.
     */
    public static byte[] keyBytes;

    /**
     * Every block starts null, so release before any allocation disposes nothing, and readInt
     * before setup takes the IOException path.
     */
    public PinProvisioner() {
        length = 0;
        primaryBlock = null;
        secondaryBlock = null;
        tertiaryBlock = null;
        readBlock = null;
        writeBlock = null;
        resultBlock = null;
    }

    // Builds a string from the key table, each byte derived from the previous one
    private static String decodeKeyString(byte lengthSeed, int valueSeed, byte offsetSeed) {
        byte[] table = keyBytes;
        // The first byte is 109 - 12 * valueSeed and the length is 13 * lengthSeed + 5. For
        // example, lengthSeed 1 gives 18 bytes, which read 17 table entries.
        int value = 109 - valueSeed * 12;
        int size = lengthSeed * 13 + 5;
        // offset is incremented before each read, so the first entry used is table[offsetSeed +
        // 5].
        int offset = offsetSeed + 4;
        byte[] dst = new byte[size];
        int last = size - 1;
        int pos;
        if (table == null) {
            value = value + offset - 2;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            // Each value is kept only as its low 8 bits.
            dst[pos] = (byte) value;
            int nextPos = pos + 1;
            if (pos == last) {
                // The hibyte constructor with 0 makes each char equal to its byte & 0xff, so every
                // char lies in 0 to 255.
                return new String(dst, 0);
            }
            offset++;
            // Each byte is the previous one plus the next table entry minus 2. For example, 100
            // followed by an entry of 5 gives 103.
            value = value + table[offset] - 2;
            pos = nextPos;
        }
    }

    /**
     * Disposes the primary, secondary and tertiary group first, then the read, write and result
     * group. Both helpers clear every field, so a second call finds them null and frees nothing.
     */
    public void release() {
        int entry = phaseB;
        int entrySum = ((entry | 0x52) << 1) - (entry ^ 0x52);
        int entryStep = (entrySum & ~0) + (entrySum | 0xffffffff);
        phaseA = entryStep % 128;
        int variant = entryStep % 2 != 0 ? 1 : 0;
        releaseBuffers();
        releaseHandles();
        if (variant == 1) {
            try {
                int unused = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Lets the collector free the native blocks when release was never called. After an explicit
     * release, this finds every field null.
     */
    @Override
    protected void finalize() {
        int entry = phaseA;
        int entryStep = (entry & 0x4f) + (entry | 0x4f);
        phaseB = entryStep % 128;
        int variant = entryStep % 2 == 0 ? 0 : 1;
        release();
        if (variant != 1) {
            try {
                int unused = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Disposes primary, then secondary, then tertiary, skipping each null field. Each field is
     * cleared in a finally block, so a dispose that throws still drops the reference and a later
     * call cannot free it twice.
     */
    protected void releaseBuffers() {
        int entry = phaseB;
        int entryLow = entry & 0x69;
        int entryStep = entryLow - ~-(-(entry ^ 0x69 | entryLow)) - 1;
        phaseA = entryStep % 128;
        int entryParity = entryStep % 2;
        int falseFlag = 0;
        primary: {
            if ((entryParity != 0 ? 0 : 1) != 1) {
                MemoryBlock block = primaryBlock;
                int missing;
                try {
                    int unused = ((Object[]) null).length;
                    missing = block != null ? 0 : 1;
                } catch (Throwable e) {
                    throw e;
                }
                if (missing == 1) {
                    break primary;
                }
            } else if ((primaryBlock != null ? 10 : 9) == 9) {
                break primary;
            }
            // Only reached when primaryBlock is non-null.
            try {
                primaryBlock.dispose();
            } finally {
                primaryBlock = null;
            }
            int after = phaseA + 2;
            int afterStep = ~after + ((after & ~0) << 1);
            phaseB = afterStep % 128;
            int afterParity = afterStep % 2;
        }
        // Skipped when no block was ever allocated or it was already released.
        if ((secondaryBlock != null ? 87 : 7) != 7) {
            int before = phaseB;
            int beforeStep = (before ^ 0x77) + ((before & 0x77) << 1);
            phaseA = beforeStep % 128;
            int beforeParity = beforeStep % 2;
            try {
                secondaryBlock.dispose();
            } finally {
                secondaryBlock = null;
            }
            int afterStep = phaseA + 33;
            phaseB = afterStep % 128;
            int afterParity = afterStep % 2;
        }
        // tertiaryBlock holds secondary's masked address; it is freed after secondary, but the two
        // are independent allocations.
        if ((tertiaryBlock != null ? 1 : falseFlag) != 0) {
            int before = phaseA;
            int beforeLow = before & 0x69;
            int beforeHigh = -(-(before ^ 0x69 | beforeLow));
            int beforeStep = (beforeLow & beforeHigh) + (beforeHigh | beforeLow);
            phaseB = beforeStep % 128;
            int beforeParity = beforeStep % 2;
            try {
                tertiaryBlock.dispose();
            } finally {
                tertiaryBlock = null;
            }
            int after = phaseA;
            int afterOr = after | 0x57;
            int afterShifted = afterOr << 1;
            int afterNegated = -(~(after & 0x57) & afterOr);
            int afterStep = ((afterShifted | afterNegated) << 1) - (afterNegated ^ afterShifted);
            phaseB = afterStep % 128;
            int afterParity = afterStep % 2;
        }
        int exit = phaseB;
        int exitStep = (exit & 0x25) + (exit | 0x25);
        phaseA = exitStep % 128;
        int exitParity = exitStep % 2;
    }

    /**
     * Same pattern as releaseBuffers for the read, write and result blocks that readInt creates.
     */
    protected void releaseHandles() {
        int entry = phaseA + 74 - 1;
        phaseB = entry % 128;
        read: {
            if ((entry % 2 == 0 ? 90 : 32) != 90) {
                if ((readBlock != null ? 71 : 35) != 71) {
                    break read;
                }
            } else {
                MemoryBlock block = readBlock;
                int present;
                try {
                    ((PinProvisioner) null).superHashCode();
                    present = block != null ? 63 : 76;
                } catch (Throwable e) {
                    throw e;
                }
                if (present != 63) {
                    break read;
                }
            }
            // The finally block nulls readBlock even if dispose throws.
            try {
                readBlock.dispose();
            } finally {
                readBlock = null;
            }
            int after = phaseA + 11;
            phaseB = after % 128;
            int afterParity = after % 2;
        }
        // writeBlock holds a pointer into readBlock.
        if ((writeBlock != null ? 1 : 0) != 0) {
            int before = phaseA;
            int beforeSum = (before ^ 0x3a) + ((before & 0x3a) << 1);
            int beforeStep = ((beforeSum | 0xffffffff) << 1) - ~beforeSum;
            phaseB = beforeStep % 128;
            int variant = beforeStep % 2 == 0 ? 30 : 20;
            write: {
                try {
                    if (variant != 30) {
                        writeBlock.dispose();
                        break write;
                    }
                    writeBlock.dispose();
                } finally {
                    writeBlock = null;
                }
                try {
                    int unused = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
            }
            int after = phaseB;
            int afterLow = after & 0x27;
            int afterStep = afterLow + (after ^ 0x27 | afterLow);
            phaseA = afterStep % 128;
            int afterParity = afterStep % 2;
        }
        // resultBlock holds the scrambled address of writeBlock that wrapLong produced.
        if ((resultBlock != null ? 8 : 61) == 8) {
            int before = phaseA + 82 - 1;
            phaseB = before % 128;
            int variant = before % 2 == 0 ? 0 : 1;
            result: {
                disposed: {
                    try {
                        if (variant != 1) {
                            resultBlock.dispose();
                            break disposed;
                        }
                        resultBlock.dispose();
                    } finally {
                        resultBlock = null;
                    }
                    break result;
                }
                try {
                    int unused = 45 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            }
            int after = phaseB;
            int afterStep = (after & ~0x71 | ~after & 0x71) + ((after & 0x71) << 1);
            phaseA = afterStep % 128;
            int afterParity = afterStep % 2;
        }
        int exit = phaseA;
        int exitSum = (exit & 2) + (exit | 2);
        int exitStep = ~exitSum + ((exitSum & ~0) << 1);
        phaseB = exitStep % 128;
        int exitParity = exitStep % 2;
    }

    // Decodes a string from the byte table, or the short table when no byte table is set
    private static String decodeString(int charArg, int countArg, short addend, byte xorKey, int index) {
        final StringBuilder builder = new StringBuilder();

        // A count of -1 is a sentinel meaning the length is stored in the table at tableOffset +
        // index; any other value is used directly as the length.
        int count = countArg + tableShift;
        int extra = 0;
        int position = 1;
        int readCount;
        if (count == -1) {
            readCount = 1;
        } else {
            readCount = 0;
        }
        if ((readCount != 0 ? 0 : 1) != 1) {
            if ((byteTable != null ? 0 : 1) != 0) {
                // byteTable takes priority; shortTable is read only when byteTable is null, and
                // both results get tableShift added.
                count = (short) (shortTable[tableOffset + index] + tableShift);
            } else {
                int step = phaseA + 35;
                phaseB = step % 128;
                int parity = step % 2;
                // The byte cast keeps the stored length within -128 to 127 after the shift is
                // added.
                count = (byte) (byteTable[tableOffset + index] + tableShift);
            }
        }
        // A count of zero or less returns an empty string without touching the tables.
        if (count > 0) {
            int step = phaseA + 9;
            phaseB = step % 128;
            int start;
            startIndex: {
                if (step % 2 == 0) {
                    start = (index << count) % 2 + tableOffset;
                    if (readCount == 0) {
                        break startIndex;
                    }
                } else {
                    // On this path, start is index + count - 2 + tableOffset. When the length came
                    // from the table, extra shifts the cursor by one past the length entry.
                    start = index + count - 2 + tableOffset;
                    if (readCount == 0) {
                        break startIndex;
                    }
                }
                int skipStep = phaseA + 99;
                phaseB = skipStep % 128;
                int skipParity = skipStep % 2;
                extra = 1;
            }
            int cursor = start + extra;
            // The first character comes from charArg + charBase alone, truncated to 16 bits; no
            // table entry is read for it.
            char c = (char) (charArg + charBase);
            builder.append(c);
            // Each later character is the previous one plus (entry + addend) ^ xorKey, and the
            // cursor steps down by one each time. For example, c = 100, entry 3, addend 2 and
            // xorKey 0 give 105; char arithmetic wraps modulo 65536.
            for (; (position < count ? 17 : 78) == 17; position++) {
                byte[] table = byteTable;
                int nextCursor;
                short delta;
                if (table != null) {
                    nextCursor = cursor - 1;
                    // The sum is cast back to a signed byte, so an entry of 127 plus an addend of
                    // 1 becomes -128.
                    delta = (byte) (table[cursor] + addend);
                } else {
                    short[] shorts = shortTable;
                    nextCursor = cursor - 1;
                    delta = (short) (shorts[cursor] + addend);
                }
                c += delta ^ xorKey;
                cursor = nextCursor;
                builder.append(c);
            }
        }

        return builder.toString();
    }

    public static int keyOffset;
    private static int allocMask;
    private static int addressOffset;
    private static int sizeSeed;
    private static int secondaryOffset;
    private static int charBase;
    private static int tableOffset;
    private static short[] shortTable;
    private static int tableShift;
    private static byte[] byteTable;
    /**
     * The size most recently passed to allocateBuffer, stored before any block is replaced.
     */
    private int length;
    /**
     * primary, secondary and tertiary are rebuilt together by allocateBuffer. Each old block is
     * disposed before its replacement is assigned.
     */
    private MemoryBlock primaryBlock;
    private MemoryBlock secondaryBlock;
    private MemoryBlock tertiaryBlock;
    /**
     * read, write and result are rebuilt together on each successful readInt.
     */
    private MemoryBlock readBlock;
    private MemoryBlock writeBlock;
    private MemoryBlock resultBlock;

    /**
     * Erasure lets a checked Throwable escape without a throws clause. The RuntimeException return
     * type only lets call sites write "throw sneakyThrow(e)"; the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Stores the value xored with a fixed mask in a new native long
    private MemoryBlock wrapMaskedLong(long value) {
        try {
            // One native long wide; the value goes at offset 0.
            MemoryBlock block = new MemoryBlock(Native.getNativeSize(long.class) * 1);
            // The mask is a positive long, so only the low 32 bits change. For example,
            // 0x100000000 is stored as 0x17885a79f.
            long masked = value ^ 0x7885a79fL;
            try {
                Object[] args = new Object[2];
                args[1] = masked;
                args[0] = 0L;
                // args[0] is the offset and args[1] the value; an exception from the setter is
                // unwrapped from its InvocationTargetException before being rethrown.
                MemoryBlock.class.getMethod("setLong", long.class, long.class).invoke(block, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int exit = phaseA;
            int exitStep = (exit ^ 0x43) + ((exit & 0x43) << 1);
            phaseB = exitStep % 128;
            int exitParity = exitStep % 2;
            return block;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Rebuilds the primary, secondary and tertiary blocks, disposing any old ones first, so
     * repeated calls do not leak. When it returns, secondary points 70 bytes into primary and
     * tertiary holds secondary's masked address; readInt needs this chain.
     */
    public void allocateBuffer(int size) {
        try {
            int entry = phaseB;
            int trueFlag = 1;
            int entryStep = (entry ^ 0x78) + ((entry & 0x78) << 1) - 0 - 1;
            phaseA = entryStep % 128;
            int entryParity = entryStep % 2;
            int fallback = 97;
            primary: {
                if ((entryParity != 0 ? 97 : 36) != 97) {
                    length = size;
                    if ((primaryBlock != null ? 75 : 22) != 75) {
                        break primary;
                    }
                } else {
                    length = size;
                    MemoryBlock block = primaryBlock;
                    int present;
                    try {
                        int unused = ((Object[]) null).length;
                        present = block != null ? 1 : 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (present != 1) {
                        break primary;
                    }
                }
                int before = phaseA;
                int beforeStep = (before & 0x47) + (before | 0x47);
                phaseB = beforeStep % 128;
                int beforeParity = beforeStep % 2;
                try {
                    primaryBlock.dispose();
                } finally {
                    primaryBlock = null;
                }
                int after = phaseA;
                int afterLow = after & 0x25;
                int afterStep = afterLow - ~(after ^ 0x25 | afterLow) - 1;
                phaseB = afterStep % 128;
                int afterParity = afterStep % 2;
            }
            // getNativeSize(byte.class) is 1, so byteCount equals size.
            int byteCount = Native.getNativeSize(byte.class) * size;
            int padding = allocMask;
            // (b & p) + (p | b) equals b + p, so primary gets size + 113 bytes; size 8 gives 121.
            // The sum is an int, so a size within 113 of Integer.MAX_VALUE wraps negative.
            primaryBlock = new MemoryBlock((byteCount & padding) + (padding | byteCount));
            if ((secondaryBlock != null ? 91 : fallback) == 91) {
                int before = phaseA;
                int beforeXor = before ^ 0x63;
                int beforeShifted = (before & 0x63 | beforeXor) << 1;
                int beforeNegated = -beforeXor;
                int beforeStep = (beforeShifted ^ beforeNegated) + ((beforeShifted & beforeNegated) << 1);
                phaseB = beforeStep % 128;
                int beforeParity = beforeStep % 2;
                try {
                    secondaryBlock.dispose();
                } finally {
                    secondaryBlock = null;
                }
                int after = phaseA;
                int afterLow = after & 0xf;
                int afterHigh = after ^ 0xf | afterLow;
                int afterStep = (afterLow & afterHigh) + (afterHigh | afterLow);
                phaseB = afterStep % 128;
                int afterParity = afterStep % 2;
            }
            // secondary is one native long wide and is allocated after primary so it can store
            // primary's address.
            MemoryBlock pointerBlock = secondaryBlock = new MemoryBlock(Native.getNativeSize(long.class) * 1);
            MemoryBlock dataBlock = primaryBlock;
            long dataAddress;
            try {
                Object[] args = {dataBlock};
                // Pointer.nativeValue returns the raw native address held by the block.
                dataAddress = (Long) Class.forName("com.sun.jna.Pointer")
                        .getMethod("nativeValue", Class.forName("com.sun.jna.Pointer")).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Primary has at least 113 bytes, so offset 70 stays inside it and leaves size + 43
            // bytes after it.
            long address = dataAddress + addressOffset;
            Object offsetPointer;
            try {
                Object[] args = {address};
                offsetPointer = Class.forName("com.sun.jna.Pointer").getDeclaredConstructor(long.class).newInstance(args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                Object[] args = new Object[2];
                args[1] = offsetPointer;
                args[0] = 0L;
                // Writes the offset pointer into secondary at offset 0.
                MemoryBlock.class.getMethod("setPointer", long.class, Class.forName("com.sun.jna.Pointer")).invoke(pointerBlock, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The old tertiary holds the old secondary's address, so it is replaced here as well.
            if ((tertiaryBlock != null ? 0 : 1) == 0) {
                int before = phaseA + 27;
                phaseB = before % 128;
                int beforeParity = before % 2;
                try {
                    tertiaryBlock.dispose();
                } finally {
                    tertiaryBlock = null;
                }
                int after = phaseA + 116;
                int afterStep = ((after | 0xffffffff) << 1) - ~after;
                phaseB = afterStep % 128;
                int afterParity = afterStep % 2;
            }
            MemoryBlock addressBlock = secondaryBlock;
            long pointerAddress;
            try {
                Object[] args = {addressBlock};
                pointerAddress = (Long) Class.forName("com.sun.jna.Pointer")
                        .getMethod("nativeValue", Class.forName("com.sun.jna.Pointer")).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Tertiary receives secondary's address XORed with the mask, completing the chain from
            // tertiary to secondary to primary + 70.
            tertiaryBlock = wrapMaskedLong(pointerAddress);
            int exit = phaseB;
            int exitStep = (exit ^ 0x25) + ((exit & 0x25) << 1);
            phaseA = exitStep % 128;
            if ((exitStep % 2 == 0 ? 0 : trueFlag) != 0) {
                try {
                    int unused = 48 / 0;
                    return;
                } catch (Throwable e) {
                    throw e;
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Calls allocateBuffer with the pointer size, then overwrites secondary's slot with the
     * caller's pointer. The chain then ends at that pointer instead of inside primary, though
     * primary stays allocated until it is next replaced or released.
     */
    public void bindPointer(Pointer pointer) {
        try {
            int entry = phaseB;
            int entryStep = (entry ^ 0x11) + ((entry & 0x11) << 1);
            phaseA = entryStep % 128;
            int entryParity = entryStep % 2;
            // This also rebuilds tertiary, which still holds secondary's masked address because
            // the secondary block itself is not replaced below.
            allocateBuffer(Native.POINTER_SIZE);
            MemoryBlock block = secondaryBlock;
            int falseFlag;
            try {
                Object[] args = new Object[2];
                args[1] = pointer;
                Long offset = 0L;
                falseFlag = 0;
                args[0] = offset;
                // Uses offset 0, the slot allocateBuffer just filled.
                MemoryBlock.class.getMethod("setPointer", long.class, Class.forName("com.sun.jna.Pointer")).invoke(block, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int exit = phaseB;
            int exitLow = exit & 0x1d;
            int exitStep = ((exit ^ 0x1d | exitLow) << 1) - ((exit | 0x1d) & ~exitLow);
            phaseA = exitStep % 128;
            if ((exitStep % 2 != 0 ? 56 : falseFlag) != 56) {
                return;
            }
            try {
                int unused = ((Object[]) null).length;
                return;
            } catch (Throwable e) {
                throw e;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Splits the value into bytes, scrambles them with a rotating seed and stores the reassembled long
    private MemoryBlock wrapLong(long value) {
        try {
            int seed = 2090363251;
            // One native long wide; the byte array has one slot per byte of a long.
            MemoryBlock block = new MemoryBlock(Native.getNativeSize(long.class) * 1);
            byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
            int entry = phaseA;
            int entryStep = (entry ^ 0x51) + ((entry & 0x51) << 1);
            phaseB = entryStep % 128;
            int entryParity = entryStep % 2;
            int split = 0;
            // Splits the value little-endian: bytes[i] holds bits 8i to 8i + 7, so 0x0102 gives
            // bytes[0] = 2 and bytes[1] = 1. Adding 2 and then subtracting 1 advances split by
            // one.
            while ((split < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 4 : 78) != 78) {
                int before = phaseA;
                int beforeStep = (before ^ 0x6f) + ((before & 0x6f) << 1);
                phaseB = beforeStep % 128;
                int beforeParity = beforeStep % 2;
                int shift = split * 8;
                // For the top byte, the arithmetic shift sign-extends, but the byte cast keeps
                // only the low 8 bits.
                bytes[split] = (byte) (int) ((255L << shift & value) >> shift);
                split += 2;
                split--;
                int after = phaseB;
                int afterLow = after & 0x45;
                int afterStep = ((after | 0x45) & ~afterLow) + (afterLow << 1);
                phaseA = afterStep % 128;
                int afterParity = afterStep % 2;
            }
            int middle = phaseB;
            int middleLow = middle & 0x23;
            int middleStep = ((middle ^ 0x23 | middleLow) << 1) - ~-((middle | 0x23) & ~middleLow) - 1;
            phaseA = middleStep % 128;
            int middleParity = middleStep % 2;
            int scramble = 0;
            // Each byte is XORed with the seed's low byte, then the seed is replaced by ((seed <<
            // k) | (seed >>> (31 - k))) * ~b. Here k is i % 32 and b is the byte's unsigned value
            // before the XOR.
            while ((scramble < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 29 : 17) != 17) {
                int before = phaseB;
                int beforeLow = before & 0x17;
                int beforeStep = ((before | 0x17) & ~beforeLow) - ~-(-(beforeLow << 1)) - 1;
                phaseA = beforeStep % 128;
                int beforeParity = beforeStep % 2;
                int unsignedByte = bytes[scramble] & 0xff;
                int zeroMask = unsignedByte & 0;
                int inverted = (~unsignedByte & ~0 | unsignedByte & 0) & ~0;
                bytes[scramble] ^= (byte) (seed & 0xff);
                int rotatedLeft = seed << scramble % (Native.getNativeSize(int.class) * 8);
                int topBit = Native.getNativeSize(int.class) * 8 - 0 - 1;
                int negatedShift = -(scramble % (Native.getNativeSize(int.class) * 8));
                // negatedShift is -k and its complement is k - 1, so the right shift is topBit -
                // (k - 1) - 1 = 31 - k.
                int rotatedRight = seed >>> topBit - (~negatedShift & ~0 | negatedShift & 0) - 1;
                int rotatedXor = rotatedLeft ^ rotatedRight;
                int rotatedAnd = rotatedRight & rotatedLeft;
                // zeroMask is b & 0, which is 0, so the multiplier reduces to inverted, which is
                // ~b. With x = L ^ R and a = L & R, (a & x) | (x ^ a) equals L | R.
                seed = (rotatedAnd & rotatedXor | rotatedXor ^ rotatedAnd) * (inverted & zeroMask | zeroMask ^ inverted);
                scramble -= 109;
                int advanced = (scramble & ~0) + (scramble | 0xffffffff) + 112;
                // scramble becomes s - 109, then advanced = (s - 109) - 1 + 112 = s + 2, and the
                // last step subtracts 1, so the index advances by exactly one.
                scramble = ((advanced | 0xffffffff) << 1) - ~advanced;
                int after = phaseA;
                int afterSum = (after ^ 0x26) + ((after & 0x26) << 1);
                int afterStep = (afterSum & ~0) + (afterSum | 0xffffffff);
                phaseB = afterStep % 128;
                int afterParity = afterStep % 2;
            }
            int joined = phaseA;
            int joinedLow = joined & 0x5d;
            int joinedRest = (joined | 0x5d) & ~joinedLow;
            int joinedCarry = joinedLow << 1;
            int joinedStep = (joinedRest ^ joinedCarry) + ((joinedRest & joinedCarry) << 1);
            phaseB = joinedStep % 128;
            int joinedParity = joinedStep % 2;
            long result = 0L;
            int merge = 0;
            while ((merge < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 0 : 1) != 1) {
                int before = phaseA;
                int beforeLow = before & 0x65;
                int beforeStep = ((before ^ 0x65 | beforeLow) << 1) - ((before | 0x65) & ~beforeLow);
                phaseB = beforeStep % 128;
                if ((beforeStep % 2 == 0 ? 44 : 45) != 45) {
                    byte current = bytes[merge];
                    result &= (long) (current & ~0x48fe | ~current & 0x48fe) >>> (merge >> 117);
                    merge += 53;
                    merge--;
                    continue;
                }
                // Rebuilds the long little-endian from the scrambled bytes. Masking with 0xff
                // stops sign extension from setting higher bits.
                result |= (long) (bytes[merge] & 0xff) << merge * 8;
                int mergeXor = merge ^ 1;
                int mergeCarry = (merge & 1) << 1;
                // (m ^ 1) + ((m & 1) << 1) equals m + 1, and the expression computes that sum, so
                // merge advances by one.
                merge = ((mergeXor | mergeCarry) << 1) - (mergeCarry ^ mergeXor);
            }
            try {
                Object[] args = new Object[2];
                args[1] = result;
                args[0] = 0L;
                // The reassembled value is written at offset 0 of the new block.
                MemoryBlock.class.getMethod("setLong", long.class, long.class).invoke(block, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int exit = phaseA;
            int exitLow = exit & 0x3f;
            int exitHigh = -(-(exit ^ 0x3f | exitLow));
            int exitStep = (exitLow & exitHigh) + (exitHigh | exitLow);
            phaseB = exitStep % 128;
            if ((exitStep % 2 == 0 ? 84 : 61) != 84) {
                return block;
            }
            try {
                int unused = ((Object[]) null).length;
                return block;
            } catch (Throwable e) {
                throw e;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Requires a prior allocateBuffer or bindPointer, detected by a non-null tertiaryBlock. Each
     * call replaces the read, write and result blocks, calls the native bridge and returns the int
     * at offset 84 of the new read block.
     */
    public int readInt() throws IOException {
        try {
            int entry = phaseB + 31;
            phaseA = entry % 128;
            int entryParity = entry % 2;
            // Null tertiary means no setup has run, so control falls through to the IOException at
            // the end.
            if (tertiaryBlock != null) {
                int before = phaseA;
                int beforeLow = before & 3;
                int beforeRest = (before | 3) & ~beforeLow;
                int beforeCarry = beforeLow << 1;
                int beforeStep = (beforeRest ^ beforeCarry) + ((beforeRest & beforeCarry) << 1);
                phaseB = beforeStep % 128;
                int beforeParity = beforeStep % 2;
                read: {
                    if ((readBlock != null ? 1 : 0) == 1) {
                        int release = phaseB;
                        int releaseOr = release | 0x5d;
                        int releaseShifted = releaseOr << 1;
                        int releaseNegated = -(~(release & 0x5d) & releaseOr);
                        int releaseStep = (releaseShifted ^ releaseNegated) + ((releaseNegated & releaseShifted) << 1);
                        phaseA = releaseStep % 128;
                        int variant = releaseStep % 2 != 0 ? 53 : 7;
                        disposed: {
                            try {
                                if (variant != 7) {
                                    readBlock.dispose();
                                    break disposed;
                                }
                                readBlock.dispose();
                            } finally {
                                readBlock = null;
                            }
                            break read;
                        }
                        try {
                            ((PinProvisioner) null).superHashCode();
                        } catch (Throwable e) {
                            throw e;
                        }
                    }
                }
                int intSize = Native.getNativeSize(int.class) * 1;
                int seedSize = sizeSeed;
                int sizeXor = intSize ^ seedSize;
                int sizeCarry = -(-((intSize & seedSize) << 1));
                // The size is intSize + sizeSeed by the same sum identity; for a 4-byte int that
                // is 141 bytes.
                readBlock = new MemoryBlock((sizeXor ^ sizeCarry) + ((sizeCarry & sizeXor) << 1));
                if ((writeBlock != null ? 0 : 1) != 1) {
                    int release = phaseB + 108 - 1;
                    phaseA = release % 128;
                    int variant = release % 2 != 0 ? 1 : 0;
                    write: {
                        disposed: {
                            try {
                                if (variant != 0) {
                                    writeBlock.dispose();
                                    break disposed;
                                }
                                writeBlock.dispose();
                            } finally {
                                writeBlock = null;
                            }
                            break write;
                        }
                        try {
                            int unused = 0 / 0;
                        } catch (Throwable e) {
                            throw e;
                        }
                    }
                    int after = phaseB;
                    int afterLow = after & 0x1d;
                    int afterRest = (after | 0x1d) & ~afterLow;
                    int afterCarry = -(-(afterLow << 1));
                    int afterStep = (afterRest ^ afterCarry) + ((afterRest & afterCarry) << 1);
                    phaseA = afterStep % 128;
                    int afterParity = afterStep % 2;
                }
                // writeBlock is one long wide and will hold readBlock's address plus 84.
                MemoryBlock pointerBlock = writeBlock = new MemoryBlock(Native.getNativeSize(long.class) * 1);
                MemoryBlock dataBlock = readBlock;
                long dataAddress;
                try {
                    Object[] args = {dataBlock};
                    dataAddress = (Long) Class.forName("com.sun.jna.Pointer")
                            .getMethod("nativeValue", Class.forName("com.sun.jna.Pointer")).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // 84 + 4 is at most 141, so an int at this offset fits inside readBlock.
                long address = dataAddress + secondaryOffset;
                Object offsetPointer;
                try {
                    Object[] args = {address};
                    offsetPointer = Class.forName("com.sun.jna.Pointer").getDeclaredConstructor(long.class).newInstance(args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                try {
                    Object[] args = new Object[2];
                    args[1] = offsetPointer;
                    args[0] = 0L;
                    MemoryBlock.class.getMethod("setPointer", long.class, Class.forName("com.sun.jna.Pointer")).invoke(pointerBlock, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                result: {
                    if ((resultBlock != null ? 99 : 14) == 99) {
                        int release = phaseA;
                        int releaseStep = ((release ^ 0x41 | release & 0x41) << 1) - (~release & 0x41 | release & ~0x41);
                        phaseB = releaseStep % 128;
                        int variant = releaseStep % 2 == 0 ? 0 : 1;
                        disposed: {
                            try {
                                if (variant != 1) {
                                    resultBlock.dispose();
                                    break disposed;
                                }
                                resultBlock.dispose();
                            } finally {
                                resultBlock = null;
                            }
                            break result;
                        }
                        try {
                            ((PinProvisioner) null).superHashCode();
                        } catch (Throwable e) {
                            throw e;
                        }
                    }
                }
                MemoryBlock addressBlock = writeBlock;
                long pointerAddress;
                try {
                    Object[] args = {addressBlock};
                    pointerAddress = (Long) Class.forName("com.sun.jna.Pointer")
                            .getMethod("nativeValue", Class.forName("com.sun.jna.Pointer")).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // resultBlock receives writeBlock's address after the byte split, XOR and merge in
                // wrapLong.
                resultBlock = wrapLong(pointerAddress);
                // Both blocks are passed as native pointers, so they must stay allocated for the
                // whole call; running release concurrently would free them mid-call.
                NativeBridge.INSTANCE._KxFg3nbC2dmSsCDYGQHco(resultBlock, tertiaryBlock);
                MemoryBlock valueBlock = readBlock;
                long valueOffset = secondaryOffset;
                int value;
                try {
                    Object[] args = {valueOffset};
                    // Reads from offset 84 of readBlock, the address that writeBlock points to.
                    // The blocks remain allocated after return until the next readInt or release.
                    value = (Integer) MemoryBlock.class.getMethod("getInt", long.class).invoke(valueBlock, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int exit = phaseA;
                int exitLow = exit & 0x29;
                int exitRest = (exit | 0x29) & ~exitLow;
                int exitCarry = -(-(exitLow << 1));
                int exitStep = (exitRest ^ exitCarry) + ((exitRest & exitCarry) << 1);
                phaseB = exitStep % 128;
                int exitParity = exitStep % 2;
                return value;
            }
            // Reached only without setup. It builds the exception message with decodeString, using
            // Android framework values and the reflected int, then throws IOException, which the
            // outer catch rethrows unchanged.
            int charSeed = -(ViewConfiguration.getMaximumFlingVelocity() >> 16);
            int charXor = charSeed ^ 0xc495c280;
            int charCarry = (0xc495c280 & charSeed) << 1;
            // The same sum identity gives charArg = charSeed + 0xc495c280.
            int charArg = (charXor & charCarry) + (charCarry | charXor);
            int intValue;
            try {
                byte classArg = (byte) -keyBytes[11];
                Class<?> type = Class.forName(decodeKeyString(classArg, (byte) classArg, (byte) -keyBytes[7]));
                byte methodArg = (byte) (keyBytes[11] + 1);
                intValue = (Integer) type.getMethod(decodeKeyString(methodArg, (byte) methodArg, (byte) keyBytes[11]), null)
                        .invoke(null, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int pressedShift = ViewConfiguration.getPressedStateDuration() >> 16;
            int longPressShift = -(-(ViewConfiguration.getLongPressTimeout() >> 16));
            int longPressOr = longPressShift | 0x60;
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int timeoutSign = -(globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
            int indexLow = timeoutSign & 0x58f68481;
            int indexShifted = (timeoutSign ^ 0x58f68481 | indexLow) << 1;
            int indexNegated = -((timeoutSign | 0x58f68481) & ~indexLow);
            // The arguments reduce to count 8 + (intValue >> 22), addend 78 + pressedShift, xorKey
            // equal to the low byte of longPressShift + 0x60, and index timeoutSign + 0x58f68481.
            String message = decodeString(charArg, 8 - ~(intValue >> 22) - 1, (short) (78 - (~pressedShift & ~0 | pressedShift & 0) - 1),
                    (byte) ((longPressOr << 1) - (~(longPressShift & 0x60) & longPressOr)), (indexShifted & indexNegated) + (indexNegated | indexShifted)).intern();
            throw new IOException(message);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * A JNA Memory whose dispose is public, so the outer class can free native memory before
     * garbage collection. Its two static counters are shared by every block.
     */
    static class MemoryBlock extends Memory {
        private static int guardState = 1;
        private static int disposeState;

        public MemoryBlock(long size) {
            super(size);
        }

        /**
         * Frees the native allocation through Memory.dispose; the block must not be read or
         * written afterwards.
         */
        @Override
        public void dispose() {
            int entry = disposeState;
            int entryOr = entry | 0x29;
            int entryStep = (entryOr << 1) - (~(entry & 0x29) & entryOr);
            guardState = entryStep % 128;
            int entryParity = entryStep % 2;
            super.dispose();
            int exit = guardState;
            int exitShifted = (exit ^ 0xd | exit & 0xd) << 1;
            int exitNegated = -(~exit & 0xd | exit & ~0xd);
            int exitStep = (exitShifted ^ exitNegated) + ((exitNegated & exitShifted) << 1);
            disposeState = exitStep % 128;
            if ((exitStep % 2 != 0 ? 0 : 1) != 1) {
                try {
                    int unused = ((Object[]) null).length;
                    return;
                } catch (Throwable e) {
                    throw e;
                }
            }
        }
    }

    /**
     * Returns Object's identity hash code for this instance.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
