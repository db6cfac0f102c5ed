package util.nativeio;

import android.telephony.PhoneNumberUtils;
import android.view.View;

import com.sun.jna.Memory;
import com.sun.jna.Native;

import java.io.IOException;

public class NativeBuffer7
{
    private int position = 0;
    private Block mainBlock = null;
    private Block scratchBlock = null;
    private Block tableBlock = null;
    private Block indexBlock = null;
    private Block auxBlock = null;
    private Block pointerBlock = null;
    private static int tableOffset;
    private static boolean indexedMode;
    private static boolean reversedMode;
    private static char[] charTable;
    // Counters that only steer the opaque branches below.
    private static int opSeed;
    private static int opCursor;

    public static String errorMessage;
    private static int blockSize;
    private static int pointerOffset;
    private static int intOffset;
    private static int valueOffset;

    static
    {
        NativeBuffer7.opCursor = 1;
        initTables();
        int size;
        NativeBuffer7.errorMessage = new String(decodeString("",
                null, null, (~(size = -(-View.MeasureSpec.getSize(0))) & 0x7f | size & ~0x7f) + ((size & 0x7f) << 1)).intern());
        NativeBuffer7.blockSize = 149;
        NativeBuffer7.pointerOffset = 104;
        NativeBuffer7.intOffset = 145;
        NativeBuffer7.valueOffset = 102;
        final int seed = NativeBuffer7.opSeed;
        final int next = (seed ^ 0x77) - ~((seed & 0x77) << 1) - 1;
        NativeBuffer7.opCursor = next % 128;
        if ((next % 2 == 0 ? 65 : 16) != 16) {
            try {
                int trap = 29 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    @Override
    protected void finalize() {
        final int step = NativeBuffer7.opSeed + 46 - 1;
        NativeBuffer7.opCursor = step % 128;
        final int parity = step % 2;
        this.close();
        final int cur = NativeBuffer7.opCursor;
        final int both = cur & 0x79;
        final int left = (cur ^ 0x79 | both) << 1;
        final int right = -((cur | 0x79) & ~both);
        final int next = ((left | right) << 1) - (right ^ left);
        NativeBuffer7.opSeed = next % 128;
        final int parity2 = next % 2;
    }

    protected void releaseResources() {
        final int step = NativeBuffer7.opCursor + 11 - 1 - 1;
        NativeBuffer7.opSeed = step % 128;
        final int parity = step % 2;
        final int mainState = this.mainBlock != null ? 69 : 76;
        final int zero = 0;
        if (mainState != 76) {
            final int seed = NativeBuffer7.opSeed;
            final int next = (seed ^ 1) + ((seed & 1) << 1);
            NativeBuffer7.opCursor = next % 128;
            final int odd = next % 2 == 0 ? 0 : 1;
            releaseMain: {
                try {
                    if (odd != 0) {
                        this.mainBlock.dispose();
                        break releaseMain;
                    }
                    this.mainBlock.dispose();
                }
                finally {
                    this.mainBlock = null;
                }
                try {
                    int trap = 97 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            }
        }
        if ((this.scratchBlock != null ? 1 : 0) == 1) {
            final int cur = NativeBuffer7.opCursor;
            final int left = (cur | 0x2b) << 1;
            final int right = -(cur ^ 0x2b);
            final int next = (left & right) + (right | left);
            NativeBuffer7.opSeed = next % 128;
            final int parity2 = next % 2;
            try {
                this.scratchBlock.dispose();
            }
            finally {
                this.scratchBlock = null;
            }
            final int seed = NativeBuffer7.opSeed;
            final int both = seed & 0x3d;
            final int next2 = both + (seed ^ 0x3d | both);
            NativeBuffer7.opCursor = next2 % 128;
            final int parity3 = next2 % 2;
        }
        if ((this.tableBlock != null ? 93 : 8) != 8) {
            final int seed = NativeBuffer7.opSeed;
            final int next = (seed ^ 3) + ((seed & 3) << 1);
            NativeBuffer7.opCursor = next % 128;
            final int odd = next % 2 != 0 ? 1 : zero;
            releaseTable: {
                try {
                    if (odd != 0) {
                        this.tableBlock.dispose();
                        break releaseTable;
                    }
                    this.tableBlock.dispose();
                }
                finally {
                    this.tableBlock = null;
                }
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
            }
        }
        final int seed = NativeBuffer7.opSeed;
        final int both = seed & 0xb;
        final int rest = (seed | 0xb) & ~both;
        final int carry = both << 1;
        final int next = ((rest | carry) << 1) - (rest ^ carry);
        NativeBuffer7.opCursor = next % 128;
        if ((next % 2 == 0 ? 62 : 14) != 14) {
            try {
                ((NativeBuffer7) null).superHashCode();
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    private Block wrapLong(final long value) {
        try {
            int key = 901384962;
            final Block block = new Block(Native.getNativeSize(long.class) * 1);
            final byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
            final int seed = NativeBuffer7.opSeed;
            final int both = seed & 0x1d;
            final int either = seed ^ 0x1d | both;
            final int next = ((both | either) << 1) - (either ^ both);
            NativeBuffer7.opCursor = next % 128;
            final int parity = next % 2;
            int index = 0;
            // Split the value into its bytes, lowest first.
            while ((index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 1 : 0) != 0) {
                final int seed2 = NativeBuffer7.opSeed;
                final int step = (seed2 ^ 0x39) + ((seed2 & 0x39) << 1);
                NativeBuffer7.opCursor = step % 128;
                if ((step % 2 == 0 ? 0 : 1) != 0) {
                    final int shift = index * 8;
                    bytes[index] = (byte) (int) ((255L << shift & value) >> shift);
                    final int low = index & ~0x10;
                    final int high = (index | 0xffffffef) & ~low;
                    final int doubled = low << 1;
                    final int sum = (high ^ doubled) + ((high & doubled) << 1);
                    index = (sum ^ 0x12) + ((sum & 0x12) << 1);
                }
                else {
                    bytes[index] = (byte) (int) ((255L << index % 125) + value << index * 59);
                    index += 17;
                    index--;
                }
                final int cur = NativeBuffer7.opCursor;
                final int both2 = cur & 0x39;
                final int either2 = cur ^ 0x39 | both2;
                final int next2 = ((both2 | either2) << 1) - (either2 ^ both2);
                NativeBuffer7.opSeed = next2 % 128;
                final int parity2 = next2 % 2;
            }
            final int seed3 = NativeBuffer7.opSeed;
            final int diff = seed3 ^ 0x67;
            final int left = (seed3 & 0x67 | diff) << 1;
            final int negDiff = -diff;
            final int next3 = (left & negDiff) + (left | negDiff);
            NativeBuffer7.opCursor = next3 % 128;
            final int parity3 = next3 % 2;
            int pos = 0;
            while (true) {
                if ((pos < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 1 : 0) != 1) {
                    final int step = NativeBuffer7.opCursor + 28 - 1;
                    NativeBuffer7.opSeed = step % 128;
                    final int parity4 = step % 2;
                    long packed = 0L;
                    int byteIndex = 0;
                    // Reassemble the scrambled bytes and store them in the block.
                    while (true) {
                        if ((byteIndex < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 1 : 0) != 1) {
                            try {
                                final Object[] args = new Object[2];
                                args[1] = packed;
                                args[0] = 0L;
                                Block.class.getMethod("setLong", long.class, long.class).invoke(block, args);
                            } catch (Throwable e) {
                                final Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            final int cur = NativeBuffer7.opSeed;
                            final int both2 = cur & 0x17;
                            final int left2 = (cur ^ 0x17 | both2) << 1;
                            final int right2 = -((cur | 0x17) & ~both2);
                            final int next4 = (left2 & right2) + (right2 | left2);
                            NativeBuffer7.opCursor = next4 % 128;
                            final int parity5 = next4 % 2;
                            return block;
                        }
                        final int cur = NativeBuffer7.opSeed;
                        final int step2 = (cur ^ 0x5c) + ((cur & 0x5c) << 1) - 1;
                        NativeBuffer7.opCursor = step2 % 128;
                        if ((step2 % 2 == 0 ? 31 : 0) != 31) {
                            packed |= (long) (bytes[byteIndex] & 0xff) << byteIndex * 8;
                            final int sum = (byteIndex ^ 2) + ((byteIndex & 2) << 1);
                            byteIndex = ((sum | 0xffffffff) << 1) - ~sum;
                        }
                        else {
                            packed /= (long) (bytes[byteIndex] & 0x415e) << (byteIndex >> 40);
                            byteIndex += 70;
                            byteIndex--;
                        }
                        final int cur2 = NativeBuffer7.opSeed;
                        final int both3 = cur2 & 0x17;
                        final int next5 = ((cur2 | 0x17) & ~both3) - ~(both3 << 1) - 1;
                        NativeBuffer7.opCursor = next5 % 128;
                        final int parity6 = next5 % 2;
                    }
                }
                final int seed4 = NativeBuffer7.opSeed;
                final int step3 = (seed4 ^ 0x4b) + ((seed4 & 0x4b) << 1);
                NativeBuffer7.opCursor = step3 % 128;
                final int parity7 = step3 % 2;
                final int unsigned = bytes[pos] & 0xff;
                final int kept = unsigned & ~0;
                final int inverted = (~unsigned | kept) & (kept & 0 | ~kept & ~0);
                final byte current = bytes[pos];
                final byte keyByte = (byte) (key & 0xff);
                final int onlyCurrent = ~keyByte & current;
                final int onlyKey = (~current & ~0 | current & 0) & keyByte;
                bytes[pos] = (byte) (onlyKey & onlyCurrent | onlyCurrent ^ onlyKey);
                final int rotatedLeft = key << pos % (Native.getNativeSize(int.class) * 8);
                final int bits = Native.getNativeSize(int.class) * 8;
                final int left3 = (~bits | bits & ~0) << 1;
                final int right3 = -(~0 & ~bits | bits & 0);
                final int width = ((left3 | right3) << 1) - (right3 ^ left3);
                final int negShift = -(pos % (Native.getNativeSize(int.class) * 8));
                final int diff2 = width ^ negShift;
                final int carry = -(-((negShift & width) << 1));
                final int rotatedRight = key >>> ((diff2 | carry) << 1) - (carry ^ diff2);
                final int onlyOne = ~rotatedRight & rotatedLeft | ~rotatedLeft & rotatedRight;
                final int both4 = rotatedRight & rotatedLeft;
                key = (both4 & onlyOne | onlyOne ^ both4) * inverted;
                final int low = pos & 1;
                final int high = -(-(pos ^ 1 | low));
                pos = ((low | high) << 1) - (high ^ low);
                final int step4 = NativeBuffer7.opSeed + 47;
                NativeBuffer7.opCursor = step4 % 128;
                final int parity8 = step4 % 2;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Maps the given codes through the character table, last code first.
    private static String decodeString(final String s, final String s2, final int[] array, final int n) {
        try {
            final int step = NativeBuffer7.opCursor + 73;
            NativeBuffer7.opSeed = step % 128;
            final int parity = step % 2;
            final char[] charArray = (char[]) (s2 != null ? s2.toCharArray() : s2);
            final byte[] bytes = (byte[]) (s != null ? s.getBytes("ISO-8859-1") : s);
            final char[] table = NativeBuffer7.charTable;
            final int offset = NativeBuffer7.tableOffset;
            final boolean reversed = NativeBuffer7.reversedMode;
            final int marker = 37;
            int k = 0;
            if (reversed) {
                final int length = bytes.length;
                final char[] value = new char[length];
                int i = 0;
                while (i < length) {
                    final int step2 = NativeBuffer7.opSeed + 37;
                    NativeBuffer7.opCursor = step2 % 128;
                    if ((step2 % 2 == 0 ? 1 : 0) != 1) {
                        value[i] = (char) (table[bytes[length - 1 - i] + n] - offset);
                        i++;
                        continue;
                    }
                    value[i] = (char) (table[bytes[length + 1 >> i] / n] + offset);
                    i += 11;
                }
                return new String(value);
            }
            if ((!NativeBuffer7.indexedMode ? 49 : marker) != 49) {
                final int step2 = NativeBuffer7.opCursor + 73;
                NativeBuffer7.opSeed = step2 % 128;
                final int length2;
                final char[] value2;
                int j;
                if ((step2 % 2 != 0 ? 1 : 0) != 1) {
                    length2 = charArray.length;
                    value2 = new char[length2];
                    j = 0;
                }
                else {
                    length2 = charArray.length;
                    value2 = new char[length2];
                    j = 1;
                }
                while ((j < length2 ? 1 : 0) != 0) {
                    value2[j] = (char) (table[charArray[length2 - 1 - j] - n] - offset);
                    j++;
                    final int step3 = NativeBuffer7.opSeed + 71;
                    NativeBuffer7.opCursor = step3 % 128;
                    final int parity2 = step3 % 2;
                }
                return new String(value2);
            }
            final int length3 = array.length;
            final char[] value3 = new char[length3];
            for (; k < length3; k++) {
                value3[k] = (char) (table[array[length3 - 1 - k] - n] - offset);
            }
            return new String(value3);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public void reserve(final int position) {
        try {
            final int seed = NativeBuffer7.opSeed;
            final int sum = (seed ^ 0x74) + ((seed & 0x74) << 1);
            final int next = ~sum + ((sum & ~0) << 1);
            NativeBuffer7.opCursor = next % 128;
            releaseMain: {
                if ((next % 2 == 0 ? 0 : 1) != 1) {
                    this.position = position;
                    final Block current = this.mainBlock;
                    int absent;
                    try {
                        ((NativeBuffer7) null).superHashCode();
                        absent = current != null ? 0 : 1;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (absent == 1) {
                        break releaseMain;
                    }
                }
                else {
                    this.position = position;
                    if ((this.mainBlock != null ? 1 : 0) == 0) {
                        break releaseMain;
                    }
                }
                try {
                    this.mainBlock.dispose();
                }
                finally {
                    this.mainBlock = null;
                }
                final int seed2 = NativeBuffer7.opSeed;
                final int both = seed2 & 0x59;
                final int next2 = ((seed2 ^ 0x59 | both) << 1) - ((seed2 | 0x59) & ~both);
                NativeBuffer7.opCursor = next2 % 128;
                final int parity = next2 % 2;
            }
            int bytes;
            int padding;
            int diff;
            int carry;
            this.mainBlock = new Block((((diff = (bytes = Native.getNativeSize(long.class) * position) ^ (padding = -(-NativeBuffer7.blockSize)))
                    | (carry = -(-((padding & bytes) << 1)))) << 1) - (carry ^ diff));
            if ((this.scratchBlock != null ? 0 : 1) == 0) {
                final int seed2 = NativeBuffer7.opSeed;
                final int next2 = (seed2 & ~0x29 | ~seed2 & 0x29) + ((seed2 & 0x29) << 1);
                NativeBuffer7.opCursor = next2 % 128;
                final int odd = next2 % 2 == 0 ? 0 : 1;
                releaseScratch: {
                    try {
                        if (odd != 0) {
                            this.scratchBlock.dispose();
                            break releaseScratch;
                        }
                        this.scratchBlock.dispose();
                    }
                    finally {
                        this.scratchBlock = null;
                    }
                    try {
                        int trap = 30 / 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            }
            final Block scratch = this.scratchBlock = new Block(Native.getNativeSize(long.class) * 1);
            final Block main = this.mainBlock;
            long mainAddress;
            try {
                final Object[] args = {main};
                mainAddress = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, args);
            } catch (Throwable e) {
                final Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            final long address = mainAddress + NativeBuffer7.pointerOffset;
            Object pointer;
            try {
                final Object[] args = {address};
                pointer = Class.forName("").getDeclaredConstructor(long.class).newInstance(args);
            } catch (Throwable e) {
                final Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                final Object[] args = new Object[2];
                args[1] = pointer;
                args[0] = 0L;
                Block.class.getMethod("setPointer", long.class, Class.forName("")).invoke(scratch, args);
            } catch (Throwable e) {
                final Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            if ((this.tableBlock != null ? 10 : 60) == 10) {
                final int seed2 = NativeBuffer7.opSeed;
                final int next2 = (seed2 & 0x11) - ~-(-(seed2 | 0x11)) - 1;
                NativeBuffer7.opCursor = next2 % 128;
                final int parity = next2 % 2;
                try {
                    this.tableBlock.dispose();
                }
                finally {
                    this.tableBlock = null;
                }
                final int step = NativeBuffer7.opCursor + 53;
                NativeBuffer7.opSeed = step % 128;
                final int parity2 = step % 2;
            }
            final Block scratchRef = this.scratchBlock;
            long scratchAddress;
            try {
                final Object[] args = {scratchRef};
                scratchAddress = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, args);
            } catch (Throwable e) {
                final Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            this.tableBlock = this.wrapLong(scratchAddress);
            final int seed2 = NativeBuffer7.opSeed;
            final int both = seed2 & 0x53;
            final int either = -(-(seed2 ^ 0x53 | both));
            final int next2 = (both & either) + (either | both);
            NativeBuffer7.opCursor = next2 % 128;
            final int parity = next2 % 2;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public long readLong(final int n) throws IOException {
        try {
            final int seed = NativeBuffer7.opSeed;
            final int either = seed | 0x21;
            final int doubled = either << 1;
            final int negOnly = -(~(seed & 0x21) & either);
            final int next = (doubled & negOnly) + (negOnly | doubled);
            NativeBuffer7.opCursor = next % 128;
            readMain: {
                if ((next % 2 == 0 ? 50 : 52) != 50) {
                    if (this.mainBlock == null) {
                        break readMain;
                    }
                }
                else {
                    final Block current = this.mainBlock;
                    try {
                        ((NativeBuffer7) null).superHashCode();
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (current == null) {
                        break readMain;
                    }
                }
                final Block current = this.mainBlock;
                final int offset = -(-NativeBuffer7.pointerOffset);
                final int shifted = n - (~offset & ~0 | offset & 0);
                final long address = ((shifted | 0xffffffff) << 1) - ~shifted;
                long value;
                try {
                    final Object[] args = {address};
                    value = (Long) Block.class.getMethod("getLong", long.class).invoke(current, args);
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                final int seed2 = NativeBuffer7.opSeed;
                final int diff = seed2 ^ 0x17;
                final int carry = (seed2 & 0x17) << 1;
                final int next2 = (diff ^ carry) + ((carry & diff) << 1);
                NativeBuffer7.opCursor = next2 % 128;
                final int parity = next2 % 2;
                return value;
            }
            int mode;
            int low;
            int rest;
            int carry;
            throw new IOException(decodeString("",
                    null, null,
                    ((rest = ((mode = -View.MeasureSpec.getMode(0)) | 0x7f) & ~(low = mode & 0x7f)) ^ (carry = low << 1))
                    + ((rest & carry) << 1)).intern());
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public void writeLongs(final long[] array) throws IOException {
        try {
            final int cur = NativeBuffer7.opCursor;
            final int one = 1;
            final int sum = ((cur | 0x60) << 1) - (cur ^ 0x60);
            final int next = (sum & ~0) + (sum | 0xffffffff);
            NativeBuffer7.opSeed = next % 128;
            final int parity = next % 2;
            this.reserve(array.length);
            final Block main = this.mainBlock;
            final int offset = NativeBuffer7.pointerOffset;
            final long address = 0 - ~-((offset | 0xffffffff) & ~(offset & ~0)) - 1 - 1;
            final int length = array.length;
            try {
                final Object[] args = new Object[4];
                args[3] = length;
                args[2] = 0;
                args[1] = array;
                args[0] = address;
                Block.class.getMethod("write", long.class, long[].class, int.class, int.class).invoke(main, args);
            } catch (Throwable e) {
                final Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            final int seed = NativeBuffer7.opSeed;
            final int next2 = (seed & ~0x1d | ~seed & 0x1d) - ~((seed & 0x1d) << 1) - 1;
            NativeBuffer7.opCursor = next2 % 128;
            if ((next2 % 2 == 0 ? 0 : one) != 0) {
                return;
            }
            try {
                ((NativeBuffer7) null).superHashCode();
                return;
            } catch (Throwable e) {
                throw e;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    protected void releaseBuffers() {
        final int cur = NativeBuffer7.opCursor;
        final int both = cur & 0x59;
        final int next = ((cur | 0x59) & ~both) - ~-(-(both << 1)) - 1;
        NativeBuffer7.opSeed = next % 128;
        final int parity = next % 2;
        if ((this.indexBlock != null ? 1 : 0) == 1) {
            final int seed = NativeBuffer7.opSeed;
            final int next2 = ((seed | 3) << 1) - (seed ^ 3);
            NativeBuffer7.opCursor = next2 % 128;
            final int parity2 = next2 % 2;
            try {
                this.indexBlock.dispose();
            }
            finally {
                this.indexBlock = null;
            }
            final int step = NativeBuffer7.opCursor + 7;
            NativeBuffer7.opSeed = step % 128;
            final int parity3 = step % 2;
        }
        if ((this.auxBlock != null ? 84 : 34) == 84) {
            final int cur2 = NativeBuffer7.opCursor;
            final int both2 = cur2 & 7;
            final int either = -(-(cur2 ^ 7 | both2));
            final int next2 = (both2 & either) + (either | both2);
            NativeBuffer7.opSeed = next2 % 128;
            final int parity2 = next2 % 2;
            try {
                this.auxBlock.dispose();
            }
            finally {
                this.auxBlock = null;
            }
            final int cur3 = NativeBuffer7.opCursor;
            final int both3 = cur3 & 0x51;
            final int rest = (cur3 | 0x51) & ~both3;
            final int carry = -(-(both3 << 1));
            final int next3 = ((rest | carry) << 1) - (rest ^ carry);
            NativeBuffer7.opSeed = next3 % 128;
            final int parity3 = next3 % 2;
        }
        if ((this.pointerBlock != null ? 90 : 69) == 90) {
            final int cur2 = NativeBuffer7.opCursor;
            final int sum = (cur2 ^ 0x2e) + ((cur2 & 0x2e) << 1);
            final int next2 = (sum & ~0) + (sum | 0xffffffff);
            NativeBuffer7.opSeed = next2 % 128;
            final int parity2 = next2 % 2;
            try {
                this.pointerBlock.dispose();
            }
            finally {
                this.pointerBlock = null;
            }
            final int seed = NativeBuffer7.opSeed;
            final int next3 = ((seed ^ 0x47 | seed & 0x47) << 1) - ~-(~seed & 0x47 | seed & ~0x47) - 1;
            NativeBuffer7.opCursor = next3 % 128;
            final int parity3 = next3 % 2;
        }
        final int step = NativeBuffer7.opCursor + 77;
        NativeBuffer7.opSeed = step % 128;
        final int parity2 = step % 2;
    }

    private Block maskLong(final long value) {
        try {
            final Block block = new Block(Native.getNativeSize(long.class) * 1);
            final long masked = value ^ 0x85b4acdL;
            try {
                final Object[] args = new Object[2];
                args[1] = masked;
                args[0] = 0L;
                Block.class.getMethod("setLong", long.class, long.class).invoke(block, args);
            } catch (Throwable e) {
                final Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            final int seed = NativeBuffer7.opSeed;
            final int both = seed & 0x4f;
            final int next = both + (seed ^ 0x4f | both);
            NativeBuffer7.opCursor = next % 128;
            if ((next % 2 == 0 ? 79 : 96) != 79) {
                return block;
            }
            try {
                int length = ((Object[]) null).length;
                return block;
            } catch (Throwable e) {
                throw e;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public int readInt() throws IOException {
        try {
            final int cur = NativeBuffer7.opCursor;
            final int next = (cur ^ 0x19) + ((cur & 0x19) << 1);
            NativeBuffer7.opSeed = next % 128;
            final int parity = next % 2;
            if (this.tableBlock == null) {
                int toa;
                int inverted;
                throw new IOException(decodeString("",
                        null, null,
                        ~(inverted = 256 - (((toa = -PhoneNumberUtils.toaFromString("")) | 0xffffffff) & ~(toa & ~0)))
                        + ((inverted & ~0) << 1)).intern());
            }
            final int seed = NativeBuffer7.opSeed;
            final int both = seed & 3;
            final int next2 = both - ~-(-(seed ^ 3 | both)) - 1;
            NativeBuffer7.opCursor = next2 % 128;
            final int parity2 = next2 % 2;
            final int cur2 = NativeBuffer7.opCursor;
            final int both2 = cur2 & 0x6f;
            final int next3 = ((cur2 ^ 0x6f | both2) << 1) - ~-((cur2 | 0x6f) & ~both2) - 1;
            NativeBuffer7.opSeed = next3 % 128;
            releaseIndex: {
                if ((next3 % 2 != 0 ? 1 : 0) != 0) {
                    final Block current = this.indexBlock;
                    int present;
                    try {
                        int length = ((Object[]) null).length;
                        present = current != null ? 1 : 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (present != 1) {
                        break releaseIndex;
                    }
                }
                else if ((this.indexBlock != null ? 1 : 0) != 1) {
                    break releaseIndex;
                }
                try {
                    this.indexBlock.dispose();
                }
                finally {
                    this.indexBlock = null;
                }
                final int seed2 = NativeBuffer7.opSeed;
                final int both3 = seed2 & 0x69;
                final int next4 = both3 + (seed2 ^ 0x69 | both3);
                NativeBuffer7.opCursor = next4 % 128;
                final int parity3 = next4 % 2;
            }
            int bytes;
            int padding;
            int adjusted;
            this.indexBlock = new Block(((bytes = Native.getNativeSize(int.class) * 1) ^ (adjusted = -(~(padding = NativeBuffer7.intOffset) & ~0 | padding & 0)))
                    + ((bytes & adjusted) << 1) - 0 - 1);
            if ((this.auxBlock != null ? 1 : 0) != 0) {
                final int seed2 = NativeBuffer7.opSeed;
                final int next4 = ((seed2 | 0x51) << 1) - (seed2 ^ 0x51);
                NativeBuffer7.opCursor = next4 % 128;
                final int parity3 = next4 % 2;
                try {
                    this.auxBlock.dispose();
                }
                finally {
                    this.auxBlock = null;
                }
                final int step = NativeBuffer7.opCursor + 11;
                NativeBuffer7.opSeed = step % 128;
                final int parity4 = step % 2;
            }
            final Block aux = this.auxBlock = new Block(Native.getNativeSize(long.class) * 1);
            final Block index = this.indexBlock;
            long indexAddress;
            try {
                final Object[] args = {index};
                indexAddress = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, args);
            } catch (Throwable e) {
                final Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            final long address = indexAddress + NativeBuffer7.valueOffset;
            Object pointer;
            try {
                final Object[] args = {address};
                pointer = Class.forName("").getDeclaredConstructor(long.class).newInstance(args);
            } catch (Throwable e) {
                final Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                final Object[] args = new Object[2];
                args[1] = pointer;
                args[0] = 0L;
                Block.class.getMethod("setPointer", long.class, Class.forName("")).invoke(aux, args);
            } catch (Throwable e) {
                final Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            releasePointer: {
                if ((this.pointerBlock != null ? 0 : 1) == 0) {
                    final int seed2 = NativeBuffer7.opSeed;
                    final int diff = seed2 ^ 0x79;
                    final int left = (seed2 & 0x79 | diff) << 1;
                    final int negDiff = -diff;
                    final int next4 = ((left | negDiff) << 1) - (left ^ negDiff);
                    NativeBuffer7.opCursor = next4 % 128;
                    final int state = next4 % 2 == 0 ? 93 : 35;
                    disposePointer: {
                        try {
                            if (state != 35) {
                                this.pointerBlock.dispose();
                                break disposePointer;
                            }
                            this.pointerBlock.dispose();
                        }
                        finally {
                            this.pointerBlock = null;
                        }
                        break releasePointer;
                    }
                    try {
                        int length = ((Object[]) null).length;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            }
            final Block auxRef = this.auxBlock;
            long auxAddress;
            try {
                final Object[] args = {auxRef};
                auxAddress = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, args);
            } catch (Throwable e) {
                final Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            this.pointerBlock = this.maskLong(auxAddress);
            NativeCalls.INSTANCE._DfQnnyFarJz3jwtxTC8BNt(this.pointerBlock, this.tableBlock);
            final Block indexRef = this.indexBlock;
            final long offset = NativeBuffer7.valueOffset;
            int result;
            try {
                final Object[] args = {offset};
                result = (Integer) Block.class.getMethod("getInt", long.class).invoke(indexRef, args);
            } catch (Throwable e) {
                final Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            final int step = NativeBuffer7.opCursor + 15;
            NativeBuffer7.opSeed = step % 128;
            final int parity5 = step % 2;
            return result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public void close() {
        final int cur = NativeBuffer7.opCursor;
        final int left = (cur ^ 0x75 | cur & 0x75) << 1;
        final int right = -(~cur & 0x75 | cur & ~0x75);
        final int next = (left ^ right) + ((right & left) << 1);
        NativeBuffer7.opSeed = next % 128;
        final int parity = next % 2;
        this.releaseResources();
        this.releaseBuffers();
        final int seed = NativeBuffer7.opSeed;
        final int next2 = (seed & ~0x4b | ~seed & 0x4b) - ~-(-((seed & 0x4b) << 1)) - 1;
        NativeBuffer7.opCursor = next2 % 128;
        final int parity2 = next2 % 2;
    }

    static void initTables() {
        NativeBuffer7.tableOffset = 243;
        NativeBuffer7.indexedMode = true;
        NativeBuffer7.reversedMode = true;
        NativeBuffer7.charTable = new char[]{};
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    class Block extends Memory
    {
        private static int initialized = 1;
        private static int cachedState;

        public Block(final long n) {
            super(n);
        }

        @Override
        public void dispose() {
            final int cur = Block.initialized;
            final int sum = (cur ^ 0x34) + ((cur & 0x34) << 1);
            final int next = (sum & ~0) + (sum | 0xffffffff);
            Block.cachedState = next % 128;
            final int parity = next % 2;
            super.dispose();
            final int state = Block.cachedState;
            final int next2 = ((state | 0x69) << 1) - (state ^ 0x69);
            Block.initialized = next2 % 128;
            final int parity2 = next2 % 2;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
