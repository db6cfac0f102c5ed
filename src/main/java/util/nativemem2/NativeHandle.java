/*
 * Keeps six JNA native memory blocks per instance and links them by address. allocate builds a
 * main block and an 8-byte holder with the address 76 bytes into it, then stores that holder's own
 * address, scrambled with a rolling byte key, in a third block. readPointer runs allocate on first
 * use and reads the pointer at offset 76 of the main block. readInt needs a prior allocate: it
 * builds a data block and a holder for the address 90 bytes into it, masks that holder's address,
 * passes both wrapped blocks to a native library call and reads the int at offset 90. release,
 * also run from finalize, disposes every block.
 */
package util.nativemem2;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

/**
 * Each block field starts null and is replaced only after its previous block has been disposed and
 * the field nulled, so a field owns at most one live allocation at a time.
 */
public class NativeHandle {

    // Block of native memory that is freed by dispose().
    class NativeBlock extends Memory {

        public static int marker;
        /**
         * Byte table read by decodeName; reads begin at index start+5, because position starts at
         * start+4 and is incremented before each lookup.
         */
        public static byte[] stringBytes;
        /**
         * stateFlag and stateIndex are rewritten around super.dispose() and only pick the branch
         * taken after the memory is freed.
         */
        private static int stateFlag;
        private static int stateIndex;

        static {
            // initBytes fills stringBytes and marker before any decodeName call can read them.
            NativeBlock.initBytes();
            NativeBlock.stateFlag = 0;
            NativeBlock.stateIndex = 1;
        }

        /**
         * Allocates size bytes through the JNA Memory constructor; every caller here passes a size
         * built from Native size queries plus fixed offsets.
         */
        public NativeBlock(long size) {
            super(size);
        }

        /**
         * Builds a string of count*3+8 bytes from a running sum: the first byte is 104 - base*3,
         * and each later byte adds table[position] + 3. The String(byte[], int) constructor turns
         * each byte into a char with a zero high byte. With count 0 the result is 8 characters
         * long.
         */
        private static String decodeName(int count, int start, short base) {
            int position = start + 4;
            byte[] table = NativeBlock.stringBytes;
            int current = 104 - base * 3;
            int length = count * 3 + 8;
            byte[] out = new byte[length];
            int lastIndex = length - 1;
            int index;
            if (table == null) {
                index = 0;
                current = current + position + 3;
            } else {
                index = 0;
            }
            while (true) {
                out[index] = (byte) current;
                position++;
                // The loop returns right after filling the last slot, so it never reads a table
                // entry that no output byte needs.
                if (index == lastIndex) {
                    return new String(out, 0);
                }
                index++;
                current = current + table[position] + 3;
            }
        }

        /**
         * Frees the native memory through Memory.dispose, then updates the class counters; any
         * Throwable, checked or not, leaves through rethrowUnchecked.
         */
        @Override public void dispose() {
            try {
                int seed = NativeBlock.stateIndex + 107 - 1 - 1;
                NativeBlock.stateFlag = seed % 128;
                int parity = seed % 2;
                // JNA frees the native memory here; every caller in NativeHandle nulls its
                // reference right after, in a finally block.
                super.dispose();
                int current = NativeBlock.stateFlag;
                int sum = (current & 0x41) + (current | 0x41);
                NativeBlock.stateIndex = sum % 128;
                if ((sum % 2 != 0 ? 0 : 1) != 0) {
                    try {
                        Class<Object> type = Object.class;
                        byte zero = (byte) 0;
                        byte minusOne = (byte) (zero - 1);
                        ((Integer) type.getMethod(NativeBlock.decodeName(zero, minusOne, (byte) (minusOne + 1)), null).invoke(null, null)).intValue();
                        return;
                    }
                    catch (Throwable e) {
                        try {
                            // A reflective call wraps failures, so the cause is rethrown when
                            // there is one and the caller sees the underlying exception.
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        catch (Throwable inner) {
                            throw inner;
                        }
                    }
                }
            }
            catch (Throwable undeclared) {
                throw this.rethrowUnchecked(undeclared);
            }
        }

        private static void initBytes() {
            NativeBlock.stringBytes = new byte[0];
            NativeBlock.marker = 138;
        }

        /**
         * Always throws its argument unchanged. T is inferred as RuntimeException at the call
         * site, so checked exceptions pass without a throws clause, and the RuntimeException
         * return type lets callers write throw for flow analysis.
         */
        private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * 8-byte holder that allocate fills with the address pointerOffset bytes into mainBlock.
     */
    private NativeBlock auxBlock;
    /**
     * Sized intSize + sizeBase (4 + 127 = 131 bytes for a 4-byte int); readInt reads its result at
     * intOffset.
     */
    private NativeBlock dataBlock;
    /**
     * Character source for decodeString, indexed from the start argument; initTables sets it.
     */
    private static char[] decodeTable;

    /**
     * Multiplied by the character index and XORed into each decoded char.
     */
    private static long decodeKey;
    /**
     * Computed once in the static initializer and interned, so equal strings share one instance.
     */
    public static String decodedText;


    /**
     * Added to the pointer size to size mainBlock: with 8-byte pointers, 8 + 121 = 129 bytes.
     */
    private static int mask;
    /**
     * Offset into mainBlock: auxBlock holds its address and readPointer reads from it; 76 + 8 = 84
     * stays inside the 129-byte block.
     */
    private static int pointerOffset;
    /**
     * allocate-side arithmetic turns this into 128 and then subtracts one, so dataBlock gets
     * intSize + 127 bytes.
     */
    private static int sizeBase;
    /**
     * Offset into dataBlock for the int that readInt returns; 90 + 4 = 94 stays inside the
     * 131-byte block.
     */
    private static int intOffset;

    /**
     * 8-byte holder that readInt fills with the address intOffset bytes into dataBlock.
     */
    private NativeBlock indexBlock;
    /**
     * POINTER_SIZE + mask bytes, created by allocate or lazily by readPointer.
     */
    private NativeBlock mainBlock;
    private static int opCounter;
    /**
     * Holds auxBlock's address scrambled by wrapKeyedLong; readInt treats null here as allocate
     * not having finished and throws IOException.
     */
    private NativeBlock scratchBlock;
    /**
     * Holds indexBlock's address XORed with a fixed mask; it is the first argument of the native
     * call.
     */
    private NativeBlock tempBlock;
    // opCounter and stateIndex only drive the opaque branches below.
    private static int stateIndex = 1;

    static {
        // Static initializers run in text order, so the table and key must be set before
        // decodeString reads them below.
        NativeHandle.initTables();
        int tapShift;
        int tapCommon;
        int tapEither;
        int flingShift;
        int lastIndex;
        int indexRaised;
        int indexNegated;
        // The three decodeString arguments are built from shifted ViewConfiguration values and a
        // TextUtils lookup; the resulting string is interned.
        NativeHandle.decodedText = new String(NativeHandle.decodeString(((tapCommon = (tapShift = ViewConfiguration.getDoubleTapTimeout() >> 16) & 0x32) ^ (tapEither = tapShift | 0x32))
                + ((tapEither & tapCommon) << 1),
                (char) ((~(flingShift = -(ViewConfiguration.getMaximumFlingVelocity() >> 16)) & 0xb02c | ~0xb02c & flingShift)
                - ~((0xb02c & flingShift) << 1) - 1),
                ((indexRaised = ((lastIndex = -(-TextUtils.lastIndexOf("", '0', 0, 0))) | 0x2e) << 1) ^ (indexNegated = -(lastIndex ^ 0x2e)))
                + ((indexNegated & indexRaised) << 1)).intern());
        // These offsets and sizes are read only by instance methods, which run after class
        // initialization has finished.
        NativeHandle.mask = 121;
        NativeHandle.pointerOffset = 76;
        NativeHandle.sizeBase = 127;
        NativeHandle.intOffset = 90;
        int seed = NativeHandle.stateIndex;
        int common = seed & 0x49;
        int merged = seed ^ 0x49 | common;
        int next = (common ^ merged) + ((merged & common) << 1);
        NativeHandle.opCounter = next % 128;
        if ((next % 2 != 0 ? 0 : 19) == 0) {
            try {
                int trap = 79 / 0;
            }
            catch (Throwable e) {
                throw e;
            }
        }
    }
    /**
     * Nothing native is allocated here; memory is allocated only by allocate, readPointer or
     * readInt.
     */
    public NativeHandle() {
        super();
        this.mainBlock = null;
        this.auxBlock = null;
        this.scratchBlock = null;
        this.dataBlock = null;
        this.indexBlock = null;
        this.tempBlock = null;
    }

    /**
     * Gives native memory a release path when the GC finalizes a handle whose owner never called
     * release; after an explicit release, every field is null and nothing is freed twice.
     */
    @Override protected void finalize() {
        int seed = NativeHandle.stateIndex;
        int next = ((seed | 0x53) << 1) - (seed ^ 0x53);
        NativeHandle.opCounter = next % 128;
        int branch = next % 2 != 0 ? 21 : 30;
        // release frees the main-side blocks first and the data-side blocks second.
        this.release();
        if (branch != 30) {
            try {
                ((NativeHandle) null).superHashCode();
            }
            catch (Throwable e) {
                throw e;
            }
        }
    }

    // Allocates the main block and stores in the aux block a pointer into it.
    public void allocate() {
        // Every Throwable from the reflective steps is rethrown unchecked at the bottom, so
        // allocate declares no exceptions.
        try {
            int seed = NativeHandle.opCounter;
            int common = seed & 0x5f;
            int merged = seed ^ 0x5f | common;
            int next = (common ^ merged) + ((merged & common) << 1);
            NativeHandle.stateIndex = next % 128;
            int parity = next % 2;
            // A repeated allocate frees the old main block first; the finally nulls the field even
            // if dispose throws, so a later release won't dispose it again.
            NativeBlock previous = this.mainBlock;
            int zero = 0;
            if ((previous != null ? 1 : 0) == 1) {
                int current = NativeHandle.stateIndex;
                int currentCommon = current & 0x45;
                int currentMerged = current ^ 0x45 | currentCommon;
                int sum = (currentCommon & currentMerged) + (currentMerged | currentCommon);
                NativeHandle.opCounter = sum % 128;
                int sumParity = sum % 2;
                try {
                    this.mainBlock.dispose();
                }
                finally {
                    this.mainBlock = null;
                }
                int after = NativeHandle.opCounter;
                int afterSum = (after & 0x61) + (after | 0x61);
                NativeHandle.stateIndex = afterSum % 128;
                int afterParity = afterSum % 2;
            }
            int pointerSize;
            int extra;
            int diff;
            int doubled;
            int negDiff;
            // The expression reduces to POINTER_SIZE + mask: doubled is 2*(p|m), negDiff is
            // -(p^m), and (x & y) + (x | y) equals x + y. With 8-byte pointers that gives 8 + 121
            // = 129 bytes.
            this.mainBlock = new NativeBlock(((doubled = ((pointerSize = Native.POINTER_SIZE * 1) & (extra = NativeHandle.mask) | (diff = pointerSize ^ extra)) << 1) & (negDiff = -diff))
                    + (doubled | negDiff));
            // Both arms of the inner branch dispose the old holder, and the finally clears the
            // field either way.
            if ((this.auxBlock != null ? 75 : 6) == 75) {
                int current = NativeHandle.opCounter;
                int flipped = current ^ 0x7b;
                int sum = ((current & 0x7b | flipped) << 1) - ~-flipped - 1;
                NativeHandle.stateIndex = sum % 128;
                int branch = sum % 2 == 0 ? 0 : 1;
                disposed: {
                    try {
                        if (branch != 0) {
                            this.auxBlock.dispose();
                            break disposed;
                        }
                        this.auxBlock.dispose();
                    }
                    finally {
                        this.auxBlock = null;
                    }
                    try {
                        ((NativeHandle) null).superHashCode();
                    }
                    catch (Throwable e) {
                        throw e;
                    }
                }
                int after = NativeHandle.opCounter;
                int afterSum = (after & 0x41) + (after | 0x41);
                NativeHandle.stateIndex = afterSum % 128;
                int afterParity = afterSum % 2;
            }
            // The holder is sized to a native long, enough for one 64-bit address.
            NativeBlock pointerHolder = this.auxBlock = new NativeBlock(Native.getNativeSize(long.class) * 1);
            NativeBlock source = this.mainBlock;
            long address;
            try {
                // nativeValue, invoked reflectively as a static method, returns the main block's
                // address as a Long.
                Object[] args = {source};
                address = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, args);
            }
            catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Address 76 bytes into the main block; readPointer later reads from this same offset.
            long target = address + NativeHandle.pointerOffset;
            Object pointer;
            try {
                Object[] args = {target};
                // A pointer object at that address is built through a constructor taking a long,
                // looked up by reflection.
                pointer = Class.forName("").getDeclaredConstructor(long.class).newInstance(args);
            }
            catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                // setPointer(0, pointer) writes the address at offset 0 of the holder, so auxBlock
                // now points into mainBlock.
                Object[] args = new Object[2];
                args[1] = pointer;
                args[0] = 0L;
                NativeBlock.class.getMethod("setPointer", long.class, Class.forName("")).invoke(pointerHolder, args);
            }
            catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            scratch: {
                // An old scratch block is disposed and its field nulled before a new one is made.
                // If a later step throws, the field stays null and readInt keeps refusing.
                if ((this.scratchBlock != null ? 1 : 0) == 1) {
                    int current = NativeHandle.stateIndex;
                    int currentCommon = current & 0x13;
                    int raised = (current ^ 0x13 | currentCommon) << 1;
                    int lowered = -((current | 0x13) & ~currentCommon);
                    int sum = ((raised | lowered) << 1) - (lowered ^ raised);
                    NativeHandle.opCounter = sum % 128;
                    int branch = sum % 2 != 0 ? 0 : 1;
                    disposed: {
                        try {
                            if (branch != 1) {
                                this.scratchBlock.dispose();
                                break disposed;
                            }
                            this.scratchBlock.dispose();
                        }
                        finally {
                            this.scratchBlock = null;
                        }
                        break scratch;
                    }
                    try {
                        int length = ((Object[]) null).length;
                    }
                    catch (Throwable e) {
                        throw e;
                    }
                }
            }
            NativeBlock auxSource = this.auxBlock;
            long auxAddress;
            try {
                Object[] args = {auxSource};
                // This is the holder's own address, so scratchBlock ends up describing where the
                // pointer into mainBlock is stored.
                auxAddress = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, args);
            }
            catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // scratchBlock is set as the last real step. readInt relies on it being non-null as a
            // sign that the whole chain was built.
            this.scratchBlock = this.wrapKeyedLong(auxAddress);
            int last = NativeHandle.opCounter;
            int lastSum = (last ^ 0x45) + ((last & 0x45) << 1);
            NativeHandle.stateIndex = lastSum % 128;
            if ((lastSum % 2 == 0 ? 1 : zero) != 1) {
                return;
            }
            try {
                int length = ((Object[]) null).length;
                return;
            }
            catch (Throwable e) {
                throw e;
            }
        }
        catch (Throwable undeclared) {
            throw NativeHandle.rethrowUnchecked(undeclared);
        }
    }

    // Returns the pointer stored in the main block, allocating it first if needed.
    public Pointer readPointer() {
        try {
            int seed = NativeHandle.stateIndex;
            int next = (seed ^ 0x2b) + ((seed & 0x2b) << 1);
            NativeHandle.opCounter = next % 128;
            int parity = next % 2;
            // First read triggers allocate; afterwards mainBlock is non-null unless allocate
            // threw.
            if ((this.mainBlock == null ? 0 : 1) != 1) {
                int current = NativeHandle.opCounter;
                int flipped = current & ~0x4b | ~current & 0x4b;
                int carry = -(-((current & 0x4b) << 1));
                int sum = ((flipped | carry) << 1) - (carry ^ flipped);
                NativeHandle.stateIndex = sum % 128;
                int sumParity = sum % 2;
                this.allocate();
                int after = NativeHandle.stateIndex + 66 - 1;
                NativeHandle.opCounter = after % 128;
                int afterParity = after % 2;
            }
            NativeBlock block = this.mainBlock;
            // offset and position both reduce to pointerOffset: ((76|0)<<1) - (76^0) = 152 - 76 =
            // 76.
            int offset = -(-NativeHandle.pointerOffset);
            long position = ((offset | 0) << 1) - (offset ^ 0);
            Pointer pointer;
            try {
                Object[] args = {position};
                // Reads a pointer-sized value at offset 76. The Java code here never writes that
                // offset, but its address is reachable through scratchBlock and auxBlock, which
                // readInt passes to the native call.
                pointer = (Pointer) NativeBlock.class.getMethod("getPointer", long.class).invoke(block, args);
            }
            catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int last = NativeHandle.stateIndex + 50 - 0 - 1;
            NativeHandle.opCounter = last % 128;
            if ((last % 2 != 0 ? 0 : 1) != 1) {
                try {
                    int trap = 70 / 0;
                    return pointer;
                }
                catch (Throwable e) {
                    throw e;
                }
            }
            return pointer;
        }
        catch (Throwable undeclared) {
            throw NativeHandle.rethrowUnchecked(undeclared);
        }
    }

    /**
     * Runs first in the static initializer; decodeString reads both values.
     */
    static void initTables() {
        NativeHandle.decodeTable = new char[0];
        NativeHandle.decodeKey = -6799992064457131464L;
    }

    // Sets up the data and index blocks, runs the native call and reads the resulting int.
    public int readInt() throws IOException {
        // Every Throwable from the reflective steps, including the IOException below, leaves
        // through rethrowUnchecked.
        try {
            int seed = NativeHandle.opCounter + 114;
            int one = 1;
            int next = ~seed + ((seed & ~0) << 1);
            NativeHandle.stateIndex = next % 128;
            int parity = next % 2;
            // scratchBlock is set only at the end of allocate, so readInt fails with this
            // IOException until allocate or readPointer has succeeded.
            if (this.scratchBlock == null) {
                int notFound;
                int complementRaised;
                int complementNegated;
                int pressShift;
                int pressCommon;
                int delayShift;
                // The message text comes from decodeString, with arguments derived from
                // ViewConfiguration values and a TextUtils lookup.
                throw new IOException(NativeHandle.decodeString((((complementRaised = (~(notFound = -TextUtils.indexOf("", '0', 0)) | notFound & ~0) << 1)
                        | (complementNegated = -(notFound & 0 | ~notFound & ~0))) << 1) - (complementNegated ^ complementRaised),
                        (char) ((((pressShift = -(ViewConfiguration.getLongPressTimeout() >> 16)) ^ 0x2c01 | (pressCommon = pressShift & 0x2c01))
                        << 1) - ((pressShift | 0x2c01) & ~pressCommon)),
                        ((delayShift = -~-(ViewConfiguration.getScrollDefaultDelay() >> 16)) & 0x32) + (delayShift | 0x32) - 0 - 1)
                        .intern());
            }
            int current = NativeHandle.stateIndex;
            int raised = (current ^ 3 | current & 3) << 1;
            int lowered = -(~current & 3 | current & ~3);
            int sum = ((raised | lowered) << 1) - (lowered ^ raised);
            NativeHandle.opCounter = sum % 128;
            int sumParity = sum % 2;
            int check = NativeHandle.stateIndex;
            int checkSum = ((check | 0x37) << 1) - (check ^ 0x37);
            NativeHandle.opCounter = checkSum % 128;
            // A data block left from an earlier readInt is freed before a new one is made, so
            // repeated calls don't accumulate native memory.
            cleanup: {
                if ((checkSum % 2 != 0 ? 56 : 54) != 56) {
                    if ((this.dataBlock != null ? 43 : 86) != 43) {
                        break cleanup;
                    }
                } else {
                    NativeBlock existing = this.dataBlock;
                    int state;
                    try {
                        ((NativeHandle) null).superHashCode();
                        state = existing != null ? 97 : 94;
                    }
                    catch (Throwable e) {
                        throw e;
                    }
                    if (state != 97) {
                        break cleanup;
                    }
                }
                try {
                    this.dataBlock.dispose();
                }
                finally {
                    this.dataBlock = null;
                }
                int after = NativeHandle.stateIndex + 51;
                NativeHandle.opCounter = after % 128;
                int afterParity = after % 2;
            }
            int intSize;
            int bumped;
            // The size reduces to intSize + sizeBase: bumped = -~127 = 128, ((a|b)<<1) - (a^b) = a
            // + b, then minus 1. For a 4-byte int that is 4 + 128 - 1 = 131 bytes.
            this.dataBlock = new NativeBlock((((intSize = Native.getNativeSize(int.class) * 1) | (bumped = -~NativeHandle.sizeBase)) << 1) - (intSize ^ bumped) - 1);
            // An index holder from an earlier call is disposed and nulled the same way before it
            // is replaced.
            if ((this.indexBlock != null ? 0 : 1) != 1) {
                int indexSeed = NativeHandle.stateIndex + 70;
                int indexNext = (indexSeed & ~0) + (indexSeed | 0xffffffff);
                NativeHandle.opCounter = indexNext % 128;
                int indexParity = indexNext % 2;
                try {
                    this.indexBlock.dispose();
                }
                finally {
                    this.indexBlock = null;
                }
                int after = NativeHandle.opCounter;
                int afterCommon = after & 0x33;
                int afterSum = afterCommon + (after ^ 0x33 | afterCommon);
                NativeHandle.stateIndex = afterSum % 128;
                int afterParity = afterSum % 2;
            }
            // The new holder is sized to a native long and later receives the data block's
            // address.
            NativeBlock pointerHolder = this.indexBlock = new NativeBlock(Native.getNativeSize(long.class) * 1);
            NativeBlock source = this.dataBlock;
            long address;
            try {
                Object[] args = {source};
                address = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, args);
            }
            catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Address 90 bytes into the data block; the int returned below is read from this same
            // offset.
            long target = address + NativeHandle.intOffset;
            Object pointer;
            try {
                Object[] args = {target};
                pointer = Class.forName("").getDeclaredConstructor(long.class).newInstance(args);
            }
            catch (Throwable e) {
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
                // setPointer(0, pointer) writes that address at the start of indexBlock.
                NativeBlock.class.getMethod("setPointer", long.class, Class.forName("")).invoke(pointerHolder, args);
            }
            catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Both arms of the inner branch dispose the old temp block; the finally clears the
            // field either way.
            if ((this.tempBlock != null ? 0 : 1) == 0) {
                int tempSeed = NativeHandle.stateIndex;
                int tempRaised = ((tempSeed | 0x64) << 1) - (tempSeed ^ 0x64);
                int tempNext = (tempRaised & ~0) + (tempRaised | 0xffffffff);
                NativeHandle.opCounter = tempNext % 128;
                int branch = tempNext % 2 != 0 ? 43 : 75;
                disposed: {
                    try {
                        if (branch != 43) {
                            this.tempBlock.dispose();
                            break disposed;
                        }
                        this.tempBlock.dispose();
                    }
                    finally {
                        this.tempBlock = null;
                    }
                    try {
                        ((NativeHandle) null).superHashCode();
                    }
                    catch (Throwable e) {
                        throw e;
                    }
                }
                int after = NativeHandle.stateIndex;
                int afterRaised = ((after | 0x2c) << 1) - (after ^ 0x2c);
                int afterNext = ~afterRaised + ((afterRaised & ~0) << 1);
                NativeHandle.opCounter = afterNext % 128;
                int afterParity = afterNext % 2;
            }
            NativeBlock indexSource = this.indexBlock;
            long indexAddress;
            try {
                Object[] args = {indexSource};
                // This is indexBlock's own address, so the masked value leads to the holder and
                // not directly to the data.
                indexAddress = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, args);
            }
            catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Uses the fixed XOR mask of wrapMaskedLong, not the rolling key that wrapKeyedLong
            // applies to scratchBlock.
            this.tempBlock = this.wrapMaskedLong(indexAddress);
            // The masked index holder goes first and the scrambled aux holder second. The int read
            // next is whatever sits at intOffset in dataBlock once this call returns.
            IdpPairCallA.library._D77kJfwkbn5UJDdtnZxnBCnmPSud6pvzkiw8p5Y8Hv6E(this.tempBlock, this.scratchBlock);
            NativeBlock data = this.dataBlock;
            long valueOffset = NativeHandle.intOffset;
            int value;
            try {
                Object[] args = {valueOffset};
                // getInt(90) on dataBlock, invoked reflectively; the Integer result is unboxed
                // into value.
                value = (Integer) NativeBlock.class.getMethod("getInt", long.class).invoke(data, args);
            }
            catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int last = NativeHandle.opCounter;
            int lastCommon = last & 0x45;
            int lastSum = ((last | 0x45) & ~lastCommon) - ~-(-(lastCommon << 1)) - 1;
            NativeHandle.stateIndex = lastSum % 128;
            if ((lastSum % 2 != 0 ? 0 : one) != 0) {
                try {
                    int trap = 70 / 0;
                    return value;
                }
                catch (Throwable e) {
                    throw e;
                }
            }
            return value;
        }
        catch (Throwable undeclared) {
            throw NativeHandle.rethrowUnchecked(undeclared);
        }
    }

    /**
     * Each helper disposes only non-null fields and nulls each field in a finally, so release run
     * twice, or before any allocate, frees nothing more.
     */
    public void release() {
        int seed = NativeHandle.opCounter;
        int either = seed | 0x6f;
        int next = (either << 1) - (~(seed & 0x6f) & either);
        NativeHandle.stateIndex = next % 128;
        int branch = next % 2 == 0 ? 73 : 18;
        this.releaseMainBlocks();
        this.releaseDataBlocks();
        if (branch == 73) {
            try {
                ((NativeHandle) null).superHashCode();
            }
            catch (Throwable e) {
                throw e;
            }
        }

    }

    /**
     * Frees dataBlock, indexBlock and tempBlock, in that order, each only when present. Afterwards
     * readInt rebuilds all three on its next call.
     */
    protected void releaseDataBlocks() {
        int seed = NativeHandle.opCounter + 111;
        NativeHandle.stateIndex = seed % 128;
        int parity = seed % 2;
        int present = this.dataBlock != null ? 44 : 17;
        int zero = 0;
        if (present == 44) {
            int current = NativeHandle.stateIndex;
            int sum = (current & 0x4b) + (current | 0x4b);
            NativeHandle.opCounter = sum % 128;
            int branch = sum % 2 != 0 ? 42 : 12;
            disposed: {
                try {
                    if (branch != 42) {
                        this.dataBlock.dispose();
                        break disposed;
                    }
                    this.dataBlock.dispose();
                }
                finally {
                    // Nulling in finally keeps a failed dispose from leaving a freed block
                    // reachable through the field.
                    this.dataBlock = null;
                }
                try {
                    int trap = 99 / 0;
                }
                catch (Throwable e) {
                    throw e;
                }
            }
        }
        if ((this.indexBlock != null ? 1 : 0) != 0) {
            int current = NativeHandle.opCounter;
            int common = current & 0x5f;
            int merged = current ^ 0x5f | common;
            int sum = (common ^ merged) + ((merged & common) << 1);
            NativeHandle.stateIndex = sum % 128;
            int branch = sum % 2 == 0 ? 1 : 0;
            disposed: {
                try {
                    if (branch != 1) {
                        this.indexBlock.dispose();
                        break disposed;
                    }
                    this.indexBlock.dispose();
                }
                finally {
                    this.indexBlock = null;
                }
                try {
                    int length = ((Object[]) null).length;
                }
                catch (Throwable e) {
                    throw e;
                }
            }
            int after = NativeHandle.stateIndex + 116 - 0 - 1;
            NativeHandle.opCounter = after % 128;
            int afterParity = after % 2;
        }
        if ((this.tempBlock != null ? 0 : 1) != 1) {
            int current = NativeHandle.stateIndex;
            int raised = ((current | 6) << 1) - (current ^ 6);
            int sum = ((raised | 0xffffffff) << 1) - ~raised;
            NativeHandle.opCounter = sum % 128;
            int branch = sum % 2 != 0 ? 1 : 0;
            released: {
                disposed: {
                    try {
                        if (branch != 0) {
                            this.tempBlock.dispose();
                            break disposed;
                        }
                        this.tempBlock.dispose();
                    }
                    finally {
                        this.tempBlock = null;
                    }
                    break released;
                }
                try {
                    int length = ((Object[]) null).length;
                }
                catch (Throwable e) {
                    throw e;
                }
            }
            int after = NativeHandle.opCounter;
            int afterSum = (after & 0x11) + (after | 0x11);
            NativeHandle.stateIndex = afterSum % 128;
            int afterParity = afterSum % 2;
        }
        int last = NativeHandle.stateIndex;
        int lastCommon = last & 0x57;
        int lastSum = lastCommon - ~-(-(last ^ 0x57 | lastCommon)) - 1;
        NativeHandle.opCounter = lastSum % 128;
        if ((lastSum % 2 != 0 ? 1 : zero) != 0) {
            try {
                ((NativeHandle) null).superHashCode();
                return;
            }
            catch (Throwable e) {
                throw e;
            }
        }

    }

    /**
     * Frees mainBlock, auxBlock and scratchBlock, in that order. Afterwards readPointer allocates
     * again, and readInt throws IOException until allocate runs.
     */
    protected void releaseMainBlocks() {
        int seed = NativeHandle.opCounter;
        int next = ((seed | 0x29) << 1) - ~-(seed ^ 0x29) - 1;
        NativeHandle.stateIndex = next % 128;
        int parity = next % 2;
        NativeBlock block = this.mainBlock;
        int fallback = 6;
        if ((block != null ? 6 : 31) != 31) {
            int current = NativeHandle.stateIndex;
            int sum = (current & 0x57) + (current | 0x57);
            NativeHandle.opCounter = sum % 128;
            int sumParity = sum % 2;
            try {
                this.mainBlock.dispose();
            }
            finally {
                // Cleared even when dispose throws, so finalize running later won't dispose the
                // same block again.
                this.mainBlock = null;
            }
            int after = NativeHandle.stateIndex + 7;
            NativeHandle.opCounter = after % 128;
            int afterParity = after % 2;
        }

        if ((this.auxBlock != null ? 54 : fallback) == 54) {
            int current = NativeHandle.opCounter;
            int common = current & 0x17;
            int merged = current ^ 0x17 | common;
            int sum = ((common | merged) << 1) - (merged ^ common);
            NativeHandle.stateIndex = sum % 128;
            int sumParity = sum % 2;
            try {
                this.auxBlock.dispose();
            }
            finally {
                this.auxBlock = null;
            }
            int after = NativeHandle.opCounter + 34 - 1;
            NativeHandle.stateIndex = after % 128;
            int afterParity = after % 2;
        }

        scratch: {
            if ((this.scratchBlock != null ? 15 : 55) == 15) {
                int current = NativeHandle.stateIndex;
                int common = current & 0x27;
                int rest = (current | 0x27) & ~common;
                int doubled = -(-(common << 1));
                int sum = (rest & doubled) + (rest | doubled);
                NativeHandle.opCounter = sum % 128;
                int branch = sum % 2 != 0 ? 0 : 1;
                disposed: {
                    try {
                        if (branch != 1) {
                            this.scratchBlock.dispose();
                            break disposed;
                        }
                        this.scratchBlock.dispose();
                    }
                    finally {
                        // Once scratchBlock is null, readInt refuses to run until a new allocate.
                        this.scratchBlock = null;
                    }
                    break scratch;
                }
                try {
                    int length = ((Object[]) null).length;
                }
                catch (Throwable e) {
                    throw e;
                }
            }
        }

        int last = NativeHandle.stateIndex;
        int lastCommon = last & 0x7d;
        int lastNext = ((last ^ 0x7d | lastCommon) << 1) - ~-((last | 0x7d) & ~lastCommon) - 1;
        NativeHandle.opCounter = lastNext % 128;
        int lastParity = lastNext % 2;
    }

    // Decodes text from decodeTable.
    private static String decodeString(int start, char key, int length) {
        // The output has exactly length characters; a length of 0 gives an empty string without
        // reading the table.
        char[] chars = new char[length];
        int seed = NativeHandle.opCounter + 73;
        NativeHandle.stateIndex = seed % 128;
        int parity = seed % 2;
        int index = 0;
        while ((index < length ? 0 : 1) != 1) {
            int step = NativeHandle.opCounter + 57;
            NativeHandle.stateIndex = step % 128;
            if ((step % 2 == 0 ? 1 : 0) != 1) {
                // Each char is decodeTable[start + index] XOR index*decodeKey XOR key, cut to 16
                // bits. At index 0 the product is 0, so the char is decodeTable[start] ^ key.
                chars[index] = (char) (int) (NativeHandle.decodeTable[start + index] ^ index * NativeHandle.decodeKey ^ key);
                index++;
                continue;
            }
            chars[index] = (char) (int) (NativeHandle.decodeTable[start % index] % (index ^ NativeHandle.decodeKey) & key);
            index += 41;
        }

        String result = new String(chars);
        int after = NativeHandle.stateIndex + 27;
        NativeHandle.opCounter = after % 128;
        int afterParity = after % 2;
        return result;
    }

    // Scrambles the bytes of value with a rolling key and stores the result in a new block.
    private NativeBlock wrapKeyedLong(long value) {
        try {
            // Starting key; its low byte, 242 (242919154 mod 256), is XORed into the first byte.
            int key = 242919154;
            NativeBlock block = new NativeBlock(Native.getNativeSize(long.class) * 1);
            // One array slot per byte of a native long, 8 in all.
            byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
            int seed = NativeHandle.opCounter + 107 - 1;
            int next = (seed & ~0) + (seed | 0xffffffff);
            NativeHandle.stateIndex = next % 128;
            int parity = next % 2;
            int index = 0;
            while (true) {
                // Once index has passed the last byte, the filled array is scrambled, packed and
                // stored; until then each pass of the loop fills one byte.
                if ((index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 70 : 36) != 70) {
                    int current = NativeHandle.stateIndex;
                    int flipped = current ^ 0x2f;
                    int carry = (current & 0x2f) << 1;
                    int sum = (flipped & carry) + (carry | flipped);
                    NativeHandle.opCounter = sum % 128;
                    int sumParity = sum % 2;
                    int position = 0;
                    while ((position < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 1 : 0) != 0) {
                        int loopSeed = NativeHandle.opCounter;
                        int loopCommon = loopSeed & 0x4d;
                        int loopSum = loopCommon + (loopSeed ^ 0x4d | loopCommon);
                        NativeHandle.stateIndex = loopSum % 128;
                        int loopParity = loopSum % 2;
                        // unsigned is taken before the XOR, so the key update depends on the plain
                        // byte and not on the scrambled one.
                        int unsigned = bytes[position] & 0xff;
                        int unsignedCopy = unsigned & ~0;
                        byte original = bytes[position];
                        byte keyByte = (byte) (key & 0xff);
                        int both = original & keyByte;
                        // The expression is (o ^ k | o & k) & ~(o & k), which equals o ^ k.
                        bytes[position] = (byte) ((original ^ keyByte | both) & (both & 0 | ~both & ~0));
                        int shiftedLeft = key << position % (Native.getNativeSize(int.class) * 8);
                        int bits = Native.getNativeSize(int.class) * 8;
                        int topBit = ((bits | 0xffffffff) << 1) - ~bits;
                        int negOffset = -(position % (Native.getNativeSize(int.class) * 8));
                        // topBit works out to ((32 | -1) << 1) - ~32 = -2 + 33 = 31, so the right
                        // shift is by 31 - s, where s = position % 32.
                        int shiftedRight = key >>> (topBit ^ negOffset) - ~((negOffset & topBit) << 1) - 1;
                        // (a & b | a ^ b) equals a | b, and the second factor reduces to
                        // ~unsigned. For example, a plain byte of 0 multiplies the combined key by
                        // -1.
                        key = (shiftedRight & shiftedLeft | shiftedLeft ^ shiftedRight) * ((~unsigned | unsignedCopy) & (unsignedCopy & 0 | ~unsignedCopy & ~0));
                        int stepped = ((position | 0x6a) << 1) - (position ^ 0x6a);
                        // stepped is position + 106, and (x & ~104) + (x | ~104) equals x - 104 -
                        // 1, so position advances by exactly one.
                        position = (stepped & ~0x68) + (stepped | 0xffffff97);
                        int tail = NativeHandle.stateIndex;
                        int tailFlipped = tail & ~0x39 | ~tail & 0x39;
                        int tailCarry = -(-((tail & 0x39) << 1));
                        int tailSum = (tailFlipped & tailCarry) + (tailCarry | tailFlipped);
                        NativeHandle.opCounter = tailSum % 128;
                        int tailParity = tailSum % 2;
                    }
                    int packSeed = NativeHandle.opCounter;
                    int packFlipped = packSeed ^ 0x65;
                    int packCarry = (packSeed & 0x65) << 1;
                    int packSum = (packFlipped ^ packCarry) + ((packCarry & packFlipped) << 1);
                    NativeHandle.stateIndex = packSum % 128;
                    int packParity = packSum % 2;
                    long packed = 0L;
                    int offset = 0;
                    while ((offset < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 93 : 53) != 53) {
                        int shiftSeed = NativeHandle.stateIndex;
                        int shiftFlipped = shiftSeed & ~0xd | ~shiftSeed & 0xd;
                        int shiftCarry = (shiftSeed & 0xd) << 1;
                        int shiftSum = (shiftFlipped ^ shiftCarry) + ((shiftCarry & shiftFlipped) << 1);
                        NativeHandle.opCounter = shiftSum % 128;
                        int shiftParity = shiftSum % 2;
                        // Little-endian packing: byte k lands in bits 8k through 8k+7 of packed.
                        packed |= (long) (bytes[offset] & 0xff) << offset * 8;
                        int kept = offset & ~0x48;
                        int raised = kept + (offset ^ 0xffffffb7 | kept);
                        int advanced = (raised ^ 0x4b) + ((raised & 0x4b) << 1);
                        // The steps reduce to offset + 1: raised is offset - 73, advanced adds 75,
                        // and the last step adds -1.
                        offset = (advanced | 0xffffffff) + (advanced & ~0);
                        int endSeed = NativeHandle.stateIndex;
                        int endCommon = endSeed & 0xb;
                        int endMerged = endSeed ^ 0xb | endCommon;
                        int endSum = (endCommon ^ endMerged) + ((endMerged & endCommon) << 1);
                        NativeHandle.opCounter = endSum % 128;
                        int endParity = endSum % 2;
                    }
                    try {
                        Object[] args = new Object[2];
                        args[1] = packed;
                        args[0] = 0L;
                        // setLong(0, packed) writes the scrambled long at the start of the new
                        // block, which the method returns.
                        NativeBlock.class.getMethod("setLong", long.class, long.class).invoke(block, args);
                    }
                    catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    int finalSeed = NativeHandle.opCounter;
                    int finalCommon = finalSeed & 0x21;
                    int finalSum = finalCommon - ~-(-(finalSeed ^ 0x21 | finalCommon)) - 1;
                    NativeHandle.stateIndex = finalSum % 128;
                    if ((finalSum % 2 == 0 ? 38 : 65) != 38) {
                        return block;
                    }
                    try {
                        int trap = 15 / 0;
                        return block;
                    }
                    catch (Throwable e) {
                        throw e;
                    }
                }
                int fillSeed = NativeHandle.opCounter;
                int fillSum = (fillSeed & 0x4c) + (fillSeed | 0x4c) - 0 - 1;
                NativeHandle.stateIndex = fillSum % 128;
                if ((fillSum % 2 == 0 ? 1 : 0) != 0) {
                    bytes[index] = (byte) (int) ((255L << index / 55 & value) >> index % 15);
                    index += 120;
                    int back = index - 1;
                    index = (back ^ 0xffffffb8) + ((back & ~0x47) << 1);
                } else {
                    // Byte index takes bits index*8 through index*8+7 of value. index then moves
                    // up by one: raised is index + 18, and the final step adds -17.
                    int shift = index * 8;
                    bytes[index] = (byte) (int) ((255L << shift & value) >> shift);
                    int raised = (index & 0x12) + (index | 0x12);
                    index = ((raised | 0xffffffef) << 1) - (raised ^ 0xffffffef);
                }
                int loopEnd = NativeHandle.opCounter + 24 - 1;
                NativeHandle.stateIndex = loopEnd % 128;
                int loopEndParity = loopEnd % 2;
            }
        }
        catch (Throwable undeclared) {
            throw NativeHandle.rethrowUnchecked(undeclared);
        }
    }

    // Stores value XOR a fixed mask in a new block.
    private NativeBlock wrapMaskedLong(long value) {
        try {
            NativeBlock block = new NativeBlock(Native.getNativeSize(long.class) * 1);
            // XOR with the fixed mask; applying the same XOR again gives back the original
            // address.
            long masked = value ^ 0x2885ee37L;
            try {
                Object[] args = new Object[2];
                args[1] = masked;
                args[0] = 0L;
                // setLong(0, masked) fills the whole 8-byte block.
                NativeBlock.class.getMethod("setLong", long.class, long.class).invoke(block, args);
            }
            catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int seed = NativeHandle.opCounter;
            int common = seed & 0x29;
            int sum = common + (seed ^ 0x29 | common);
            NativeHandle.stateIndex = sum % 128;
            int parity = sum % 2;
            return block;
        }
        catch (Throwable undeclared) {
            throw NativeHandle.rethrowUnchecked(undeclared);
        }
    }

    /**
     * Same unchecked rethrow as in NativeBlock, used by the outer class's static and instance
     * methods.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Returns Object's identity-based hash code for this instance.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
