package util.nativemem;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

@SuppressWarnings("ALL")
public class NativeHandle2 {

    // cursor and phase are scrambling counters; their parity picks the trap branches below
    private static int cursor = 1;
    private static long xorKey;
    public static String tag;
    private static int baseSize;
    private static int pointerOffset;
    private static int scratchSize;
    private static int intOffset;
    private static int phase;

    static {
        initKey();
        tag = new String(decodeString("").intern());
        baseSize = 123;
        pointerOffset = 88;
        scratchSize = 135;
        intOffset = 82;
        int step = cursor + 74 - 1;
        phase = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 1) {
            try {
                int trap = 84 / 0;
            } catch (Throwable t) {
                throw t;
            }
        }
    }

    private int size = 0;
    private NativeBlock buffer = null;
    private NativeBlock pointerBuffer = null;
    private NativeBlock source = null;
    private NativeBlock intBuffer = null;
    private NativeBlock pointerSlot = null;
    private NativeBlock target = null;

    @Override
    protected void finalize() {
        int step = phase + 67 - 1 + 0 - 1;
        cursor = step % 128;
        int parity = step % 2;

        close();

        int step2 = phase + 39;
        cursor = step2 % 128;
        int parity2 = step2 % 2;
    }

    protected void releaseBuffers() {
        int start = cursor;
        int step = (start ^ 0x1d) - ~-(-((start & 0x1d) << 1)) - 1;
        phase = step % 128;
        release: {
            if ((step % 2 != 0 ? 0 : 1) != 0) {
                if ((buffer != null ? 22 : 46) == 46) {
                    break release;
                }
            } else {
                NativeBlock current = buffer;
                int present;
                try {
                    int length = ((Object[]) null).length;
                    present = current != null ? 10 : 75;
                } catch (Throwable e) {
                    throw e;
                }
                if (present == 75) {
                    break release;
                }
            }
            try {
                buffer.dispose();
            } finally {
                buffer = null;
            }
            int k = phase;
            int sum = (k & 0x18) + (k | 0x18);
            int next = ~sum + ((sum & ~0) << 1);
            cursor = next % 128;
            int parity = next % 2;
        }
        if ((pointerBuffer != null ? 86 : 82) != 82) {
            int k = phase;
            int doubled = (k ^ 0x3b | k & 0x3b) << 1;
            int negated = -(~k & 0x3b | k & ~0x3b);
            int sum = ((doubled | negated) << 1) - (negated ^ doubled);
            cursor = sum % 128;
            int parity = sum % 2;
            try {
                pointerBuffer.dispose();
            } finally {
                pointerBuffer = null;
            }
            int k2 = cursor;
            int low = k2 & ~9 | ~k2 & 9;
            int carry = (k2 & 9) << 1;
            int sum2 = (low ^ carry) + ((carry & low) << 1);
            phase = sum2 % 128;
            int parity2 = sum2 % 2;
        }
        if ((source != null ? 1 : 0) == 1) {
            int k = cursor;
            int low = k ^ 0x7d;
            int carry = -(-((k & 0x7d) << 1));
            int sum = ((low | carry) << 1) - (carry ^ low);
            phase = sum % 128;
            int branch = sum % 2 != 0 ? 38 : 92;
            disposed: {
                try {
                    if (branch != 38) {
                        source.dispose();
                        break disposed;
                    }
                    source.dispose();
                } finally {
                    source = null;
                }
                try {
                    int trap = 0 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            }
            int k2 = phase;
            int doubled = (k2 ^ 0x67 | k2 & 0x67) << 1;
            int negated = -(~k2 & 0x67 | k2 & ~0x67);
            int sum2 = (doubled ^ negated) + ((negated & doubled) << 1);
            cursor = sum2 % 128;
            int parity = sum2 % 2;
        }
        int tail = cursor + 26;
        int tailSum = (tail & ~0) + (tail | 0xffffffff);
        phase = tailSum % 128;
        int tailParity = tailSum % 2;
    }

    // The first char is the key; every other char is XOR-ed with its position times the key and with xorKey.
    private static String decodeString(String input) {
        Object value = input;
        int step = phase + 73;
        cursor = step % 128;
        if ((step % 2 == 0 ? 33 : 99) != 33) {
            if ((input != null ? 88 : 40) != 40) {
                value = input.toCharArray();
            }
        } else {
            try {
                int trap = 86 / 0;
            } catch (Throwable e) {
                throw e;
            }
            if (input != null) {
                value = input.toCharArray();
            }
        }
        char[] chars = (char[]) value;
        char magic = chars[0];
        int length = chars.length;
        int index = 1;
        char[] result = new char[length - 1];
        while (true) {
            if ((index < chars.length ? 11 : 3) != 11) {
                String decoded = new String(result);
                int step2 = cursor + 31;
                phase = step2 % 128;
                if (step2 % 2 != 0) {
                    try {
                        ((NativeHandle2) null).superHashCode();
                        return decoded;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                return decoded;
            }
            int step2 = phase + 83;
            cursor = step2 % 128;
            if (step2 % 2 == 0) {
                result[index + 0] = (char) (int) (chars[index] ^ index * magic | xorKey);
                index += 78;
                continue;
            }
            result[index - 1] = (char) (int) (chars[index] ^ index * magic ^ xorKey);
            index++;
        }
    }

    // Splits the value into bytes, masks them with a rolling key and stores the result in a new long-sized block.
    private NativeBlock bufferFromLong(long input) {
        try {
            int flagMask = 2131673027;
            int one = 1;
            NativeBlock block = new NativeBlock(Native.getNativeSize(long.class) * 1);
            byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
            int k = cursor;
            int low = k & ~0x1f | ~k & 0x1f;
            int carry = (k & 0x1f) << 1;
            int sum = (low & carry) + (carry | low);
            phase = sum % 128;
            int parity = sum % 2;
            int i = 0;
            while ((i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 1 : 0) != 0) {
                int k1 = phase;
                int both = k1 & 9;
                int either = (k1 | 9) & ~both;
                int doubled = both << 1;
                int total = ((either | doubled) << 1) - (either ^ doubled);
                cursor = total % 128;
                int bit = total % 2;
                int shift = i * 8;
                bytes[i] = (byte) (int) ((255L << shift & input) >> shift);
                i++;
                int next = cursor + 122 - 1;
                phase = next % 128;
                int nextParity = next % 2;
            }
            int k2 = phase;
            int step = ((k2 | 0x44) << 1) - (k2 ^ 0x44);
            int next2 = ~step + ((step & ~0) << 1);
            cursor = next2 % 128;
            int parity2 = next2 % 2;
            int j = 0;
            while ((j < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 0 : 1) != 1) {
                int k3 = phase;
                int total = (k3 & 0x33) + (k3 | 0x33);
                cursor = total % 128;
                int bit = total % 2;
                int unsigned = bytes[j] & 0xff;
                int masked = unsigned & ~0;
                byte original = bytes[j];
                byte keyByte = (byte) (flagMask & 0xff);
                bytes[j] = (byte) (~original & keyByte | ~keyByte & original);
                int left = flagMask << j % (Native.getNativeSize(int.class) * 8);
                int width = Native.getNativeSize(int.class) * 8;
                int widthSum = (width ^ 0) + ((width & 0) << 1);
                int widthNeg = ~widthSum + ((widthSum & ~0) << 1);
                int shiftNeg = -(j % (Native.getNativeSize(int.class) * 8));
                int right = flagMask >>> ((widthNeg | shiftNeg) << 1) - (widthNeg ^ shiftNeg);
                int both = left & right;
                int either = (right | left) & ~both;
                flagMask = (either & both | either ^ both) * ((~unsigned | masked) & (masked & 0 | ~masked & ~0));
                j++;
                int k4 = cursor;
                int common = k4 & 0x67;
                int doubled = (k4 ^ 0x67 | common) << 1;
                int negated = -((k4 | 0x67) & ~common);
                int sum4 = (doubled & negated) + (negated | doubled);
                phase = sum4 % 128;
                int parity4 = sum4 % 2;
            }
            int k5 = cursor;
            int sum5 = ((k5 ^ 0x63 | k5 & 0x63) << 1) - (~k5 & 0x63 | k5 & ~0x63);
            phase = sum5 % 128;
            int parity5 = sum5 % 2;
            long combined = 0L;
            int stepLow;
            int stepHigh;
            for (int n = 0; (n < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 80 : 40)
                    != 40; n = stepLow + stepHigh) {
                int k6 = cursor;
                int both = k6 & 0xf;
                int either = k6 | 0xf;
                int total = (both & either) + (either | both);
                phase = total % 128;
                if ((total % 2 != 0 ? 21 : 6) != 6) {
                    byte current = bytes[n];
                    int inverted = ~(current & ~0) & (current | 0xffffffff) & 0x35bf;
                    int rest = current & ~0x35bf;
                    combined &= (long) (rest & inverted | inverted ^ rest) >> n / 2;
                    int plus = ((n ^ 0x2d | n & 0x2d) << 1) - (~n & 0x2d | n & ~0x2d);
                    int common = plus & 0x2a;
                    int other = -(-(plus ^ 0x2a | common));
                    stepLow = common & other;
                    stepHigh = common | other;
                } else {
                    combined |= (long) (bytes[n] & 0xff) << n * 8;
                    int lowBits = n ^ 0x3b;
                    int carryBits = (n & 0x3b) << 1;
                    int plus = (lowBits ^ carryBits) + ((carryBits & lowBits) << 1);
                    int doubled = (plus ^ 0xffffffc6 | plus & ~0x39) << 1;
                    int negated = -(~0x39 & ~plus | plus & 0x39);
                    stepLow = doubled & negated;
                    stepHigh = negated | doubled;
                }
            }
            try {
                Object[] args = new Object[2];
                args[1] = combined;
                args[0] = 0L;
                NativeBlock.class.getMethod("setLong", long.class, long.class).invoke(block, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) throw cause;
                throw e;
            }
            int k7 = phase;
            int common = k7 & 0x3f;
            int doubled = (k7 ^ 0x3f | common) << 1;
            int negated = -((k7 | 0x3f) & ~common);
            int sum7 = ((doubled | negated) << 1) - (negated ^ doubled);
            cursor = sum7 % 128;
            if ((sum7 % 2 == 0 ? 0 : one) != 0) {
                return block;
            }
            try {
                int length = ((Object[]) null).length;
                return block;
            } catch (Throwable e) {
                throw e;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Stores the value XOR-ed with a fixed constant in a new long-sized block.
    private NativeBlock xorBuffer(long input) {
        try {
            int one = 1;
            NativeBlock block = new NativeBlock(Native.getNativeSize(long.class) * 1);
            long xored = input ^ 0x3bb77a1dL;

            try {
                Object[] args = new Object[2];
                args[1] = xored;
                args[0] = 0L;
                NativeBlock.class.getMethod("setLong", long.class, long.class).invoke(block, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) throw cause;
                throw e;
            }

            int step = cursor + 49;
            phase = step % 128;
            if ((step % 2 != 0 ? 0 : one) != 0) {
                return block;
            }
            try {
                int trap = 63 / 0;
                return block;
            } catch (Throwable e) {
                throw e;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Allocates the data buffer and a slot pointing into it; source keeps the slot's address in masked form.
    public void allocate(int capacity) {
        try {
            int start = cursor;
            int common = start & 0x31;
            int either = (start | 0x31) & ~common;
            int doubled = -(-(common << 1));
            int sum = (either & doubled) + (either | doubled);
            phase = sum % 128;
            int parity = sum % 2;
            size = capacity;

            if ((buffer != null ? 31 : 51) == 31) {
                int k = cursor;
                int low = k ^ 0x65;
                int carry = (k & 0x65) << 1;
                int total = ((low | carry) << 1) - (carry ^ low);
                phase = total % 128;
                int branch = total % 2 != 0 ? 88 : 84;
                disposed: {
                    trap: {
                        try {
                            if (branch != 84) {
                                buffer.dispose();
                                break trap;
                            }
                            buffer.dispose();
                        } finally {
                            buffer = null;
                        }
                        break disposed;
                    }
                    try {
                        int crash = 43 / 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                int next = phase + 77 - 1 - 0 - 1;
                cursor = next % 128;
                int nextParity = next % 2;
            }

            int requested = Native.getNativeSize(byte.class) * capacity;
            int extra = baseSize;
            int bothBits = requested & extra;
            int anyBits = -(-(extra | requested));
            buffer = new NativeBlock(((bothBits | anyBits) << 1) - (anyBits ^ bothBits));

            if ((pointerBuffer != null ? 0 : 1) != 1) {
                int k = phase + 5;
                cursor = k % 128;
                int kParity = k % 2;
                try {
                    pointerBuffer.dispose();
                } finally {
                    pointerBuffer = null;
                }
                int k2 = phase + 21;
                cursor = k2 % 128;
                int k2Parity = k2 % 2;
            }

            NativeBlock slot = pointerBuffer = new NativeBlock(Native.getNativeSize(long.class) * 1);
            NativeBlock data = buffer;

            long rawPointer;
            try {
                Object[] args = {data};
                rawPointer = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) throw cause;
                throw e;
            }

            long shifted = rawPointer + pointerOffset;
            Object realPointer;
            try {
                Object[] args = {shifted};
                realPointer = Class.forName("").getDeclaredConstructor(long.class).newInstance(args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) throw cause;
                throw e;
            }

            try {
                Object[] args = new Object[2];
                args[1] = realPointer;
                args[0] = 0L;
                NativeBlock.class.getMethod("setPointer", long.class, Class.forName("")).invoke(slot, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) throw cause;
                throw e;
            }

            if ((source != null ? 1 : 0) != 0) {
                int k = cursor;
                int carry = k & 0x45;
                int total = ((k | 0x45) & ~carry) - ~-(-(carry << 1)) - 1;
                phase = total % 128;
                int branch = total % 2 != 0 ? 51 : 17;
                disposed: {
                    trap: {
                        try {
                            if (branch != 17) {
                                source.dispose();
                                break trap;
                            }
                            source.dispose();
                        } finally {
                            source = null;
                        }
                        break disposed;
                    }
                    try {
                        ((NativeHandle2) null).superHashCode();
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                int k2 = cursor;
                int shared = k2 & 0x67;
                int mixed = k2 ^ 0x67 | shared;
                int total2 = (shared & mixed) + (mixed | shared);
                phase = total2 % 128;
                int parity2 = total2 % 2;
            }

            NativeBlock slotBlock = pointerBuffer;
            long ptrValue;
            try {
                Object[] args = {slotBlock};
                ptrValue = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) throw cause;
                throw e;
            }

            source = bufferFromLong(ptrValue);

            int p4 = cursor;
            int carry4 = p4 & 0x49;
            int mixed4 = -(-(p4 ^ 0x49 | carry4));
            int total4 = ((carry4 | mixed4) << 1) - (mixed4 ^ carry4);
            phase = total4 % 128;
            if ((total4 % 2 != 0 ? 71 : 95) != 95) {
                try {
                    int length = ((Object[]) null).length;
                    return;
                } catch (Throwable e) {
                    throw e;
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void setPointer(Pointer pointer) {
        try {
            int k = cursor;
            int sum = (k & 0x39) + (k | 0x39);
            phase = sum % 128;
            int parity = sum % 2;
            allocate(Native.POINTER_SIZE);
            NativeBlock slot = pointerBuffer;

            try {
                Object[] args = new Object[2];
                args[1] = pointer;
                args[0] = 0L;
                NativeBlock.class.getMethod("setPointer", long.class, Class.forName("")).invoke(slot, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) throw cause;
                throw e;
            }

            int next = cursor + 75;
            phase = next % 128;
            int nextParity = next % 2;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    protected void releaseTargets() {
        int start = phase;
        int flag = start & 0x45;
        int sum = flag - ~(start ^ 0x45 | flag) - 1;
        cursor = sum % 128;
        int parity = sum % 2;

        if ((intBuffer != null ? 26 : 99) == 26) {
            int k = phase;
            int total = (k & ~0x79 | ~k & 0x79) - ~((k & 0x79) << 1) - 1;
            cursor = total % 128;
            int branch = total % 2 == 0 ? 3 : 70;
            disposed: {
                try {
                    if (branch != 3) {
                        intBuffer.dispose();
                        break disposed;
                    }
                    intBuffer.dispose();
                } finally {
                    intBuffer = null;
                }
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
            }
        }

        if ((pointerSlot != null ? 88 : 76) != 76) {
            int k = phase;
            int total = ((k | 0xd) << 1) - ~-(~k & 0xd | k & ~0xd) - 1;
            cursor = total % 128;
            int totalParity = total % 2;
            try {
                pointerSlot.dispose();
            } finally {
                pointerSlot = null;
            }
            int k2 = cursor;
            int either = k2 | 0x49;
            int doubled = either << 1;
            int negated = -(~(k2 & 0x49) & either);
            int total2 = (doubled ^ negated) + ((negated & doubled) << 1);
            phase = total2 % 128;
            int parity2 = total2 % 2;
        }

        if ((target != null ? 5 : 89) != 89) {
            int k = cursor;
            int both = k & 0x69;
            int either = (k | 0x69) & ~both;
            int doubled = -(-(both << 1));
            int total = (either ^ doubled) + ((either & doubled) << 1);
            phase = total % 128;
            int totalParity = total % 2;
            try {
                target.dispose();
            } finally {
                target = null;
            }
            int k2 = cursor;
            int doubled2 = (k2 ^ 0x7d | k2 & 0x7d) << 1;
            int negated = -(~k2 & 0x7d | k2 & ~0x7d);
            int total2 = (doubled2 ^ negated) + ((negated & doubled2) << 1);
            phase = total2 % 128;
            int parity2 = total2 % 2;
        }

        int tail = cursor;
        int result = (tail ^ 0x2a) + ((tail & 0x2a) << 1) + 0 - 1;
        phase = result % 128;
        int tailParity = result % 2;
    }

    public int readInt() throws IOException {
        try {
            int step = phase + 53;
            cursor = step % 128;
            ready: {
                if ((step % 2 == 0 ? 0 : 1) != 0) {
                    if (source == null) {
                        break ready;
                    }
                } else {
                    NativeBlock current = source;
                    try {
                        int crash = 35 / 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (current == null) {
                        break ready;
                    }
                }

                int k = cursor;
                int doubled = (k ^ 0x4b | k & 0x4b) << 1;
                int negated = -(~k & 0x4b | k & ~0x4b);
                int total = (doubled & negated) + (negated | doubled);
                phase = total % 128;
                int parity = total % 2;
                int k2 = cursor;
                int total2 = (k2 & 0x31) + (k2 | 0x31);
                phase = total2 % 128;
                int parity2 = total2 % 2;

                if ((intBuffer != null ? 9 : 76) != 76) {
                    int k3 = phase;
                    int both = k3 & 0x4b;
                    int either = -(-(k3 | 0x4b));
                    int total3 = ((both | either) << 1) - (either ^ both);
                    cursor = total3 % 128;
                    int parity3 = total3 % 2;
                    try {
                        intBuffer.dispose();
                    } finally {
                        intBuffer = null;
                    }
                    int k4 = cursor;
                    int common = k4 & 0x75;
                    int rest = k4 ^ 0x75 | common;
                    int total4 = (common & rest) + (rest | common);
                    phase = total4 % 128;
                    int parity4 = total4 % 2;
                }

                int intSize = Native.getNativeSize(int.class) * 1;
                int extra = scratchSize;
                int bothBits = intSize & extra;
                intBuffer = new NativeBlock(((intSize ^ extra | bothBits) << 1) - ((intSize | extra) & ~bothBits));

                if ((pointerSlot != null ? 0 : 1) != 1) {
                    int k5 = phase;
                    int common5 = k5 & 0x75;
                    int either5 = (k5 | 0x75) & ~common5;
                    int doubled5 = common5 << 1;
                    int total5 = ((either5 | doubled5) << 1) - (either5 ^ doubled5);
                    cursor = total5 % 128;
                    int parity5 = total5 % 2;
                    try {
                        pointerSlot.dispose();
                    } finally {
                        pointerSlot = null;
                    }
                    int k6 = cursor;
                    int sum6 = (k6 & 0x6e) + (k6 | 0x6e);
                    int total6 = ((sum6 | 0xffffffff) << 1) - ~sum6;
                    phase = total6 % 128;
                    int parity6 = total6 % 2;
                }

                NativeBlock slot = pointerSlot = new NativeBlock(Native.getNativeSize(long.class) * 1);
                NativeBlock data = intBuffer;
                long addr;

                try {
                    Object[] args = {data};
                    addr = (Long) Class.forName("")
                            .getMethod("nativeValue", Class.forName("")).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) throw cause;
                    throw e;
                }

                long shifted = addr + intOffset;
                Object offsetPtr;

                try {
                    Object[] args = {shifted};
                    offsetPtr = Class.forName("").getDeclaredConstructor(long.class).newInstance(args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) throw cause;
                    throw e;
                }

                try {
                    Object[] args = new Object[2];
                    args[1] = offsetPtr;
                    args[0] = 0L;
                    NativeBlock.class.getMethod("setPointer", long.class, Class.forName("")).invoke(slot, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) throw cause;
                    throw e;
                }

                replaced: {
                    if ((target != null ? 82 : 34) != 34) {
                        int k7 = cursor + 38;
                        int total7 = ((k7 | 0xffffffff) << 1) - ~k7;
                        phase = total7 % 128;
                        int branch = total7 % 2 != 0 ? 0 : 1;
                        trap: {
                            try {
                                if (branch != 1) {
                                    target.dispose();
                                    break trap;
                                }
                                target.dispose();
                            } finally {
                                target = null;
                            }
                            break replaced;
                        }
                        try {
                            int crash = 94 / 0;
                        } catch (Throwable e) {
                            throw e;
                        }
                    }
                }

                NativeBlock slotBlock = pointerSlot;
                long addr2;

                try {
                    Object[] args = {slotBlock};
                    addr2 = (Long) Class.forName("")
                            .getMethod("nativeValue", Class.forName("")).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) throw cause;
                    throw e;
                }

                target = xorBuffer(addr2);
                IdpSharedCall2Args9.INSTANCE.call(target, source);

                NativeBlock ints = intBuffer;
                long offset = intOffset;
                int result;
                try {
                    Object[] args = {offset};
                    result = (Integer) NativeBlock.class.getMethod("getInt", long.class).invoke(ints, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) throw cause;
                    throw e;
                }

                int k8 = cursor;
                int total8 = ((k8 ^ 0x53 | k8 & 0x53) << 1) - ~-(~k8 & 0x53 | k8 & ~0x53) - 1;
                phase = total8 % 128;
                if ((total8 % 2 != 0 ? 96 : 73) != 96) {
                    return result;
                }
                try {
                    int crash = 47 / 0;
                    return result;
                } catch (Throwable e) {
                    throw e;
                }
            }
            throw new IOException(decodeString("").intern());
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void close() {
        int k = cursor;
        int common = k & 0x43;
        int rest = k ^ 0x43 | common;
        int total = ((common | rest) << 1) - (rest ^ common);
        phase = total % 128;
        int parity = total % 2;
        releaseBuffers();
        releaseTargets();
        int next = cursor + 123;
        phase = next % 128;
        int nextParity = next % 2;
    }

    static void initKey() {
        xorKey = -3953319460908455408L;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    class NativeBlock extends Memory {
        public static int ZERO = 0;
        public static byte[] table = null;
        private static int withOffset;
        private static int requiredCapacity;

        static {
            initStatics();
            withOffset = 0;
            requiredCapacity = 1;
        }

        public NativeBlock(long offset) {
            super(offset);
        }

        @Override
        public void dispose() {
            try {
                int k = requiredCapacity;
                int common = k & 3;
                int total = common - ~-(-(k ^ 3 | common)) - 1;
                withOffset = total % 128;
                int trap = total % 2 != 0 ? 1 : 0;

                super.dispose();

                if (trap == 1) {
                    try {
                        Class<Object> type = Object.class;
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        ((Integer) type.getMethod(decodeName(zero, zeroCopy, (byte) zeroCopy), null).invoke(null, null)).intValue();
                    } catch (Throwable e) {
                        try {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        } catch (Throwable e1) {
                            throw e1;
                        }
                    }
                }
                int k2 = requiredCapacity;
                int total2 = ((k2 ^ 0x11 | k2 & 0x11) << 1) - (~k2 & 0x11 | k2 & ~0x11);
                withOffset = total2 % 128;
                int parity2 = total2 % 2;
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }

        private static void initStatics() {
            table = new byte[] {};
            ZERO = 192;
        }

        private static String decodeName(int lengthKey, short valueKey, short indexKey) {
            int length = 8 - lengthKey * 4;
            int offset = 104 - valueKey * 2;
            int index = 4 - indexKey * 4;
            byte[] xorKey = table;

            byte[] result = new byte[length];
            int position = -1;
            int lastIndex = length - 1;

            if (xorKey == null) {
                position = -1;
                offset = index + -offset + 3;
                index++;
            }

            while (true) {
                position++;
                result[position] = (byte) offset;

                if (position == lastIndex) {
                    return new String(result, 0);
                }

                byte delta = xorKey[index];
                index++;
                offset = offset + -delta + 3;
            }
        }

        private <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
            throw (T) t;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
