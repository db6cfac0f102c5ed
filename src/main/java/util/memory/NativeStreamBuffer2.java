package util.memory;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ExpandableListView;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

/**
 * Holds JNA memory blocks and hands their masked addresses to the native bridge.
 */
public class NativeStreamBuffer2 {
    private static int cipherOffset = 0;
    private static boolean useIndexMap = false;
    private static char[] charTable = null;
    private static boolean useCharTable = false;
    private static int opState = 1;
    public static String decodedLabel;
    private static int tempState = 0;
    private static int keyA = 125;
    private static int pointerOffsetA = 78;
    private static int byteScale = 125;
    private static int pointerOffsetB = 96;
    private static int shiftKey = 111;
    private static int addressOffset = 82;
    private static int mask = 143;
    private static int offsetC = 98;
    private static int sizeMask = 127;
    private static int dataOffset = 84;
    private static int intMask = 127;
    private static int pointerOffsetD = 102;
    private static int intKey = 125;
    private static int fieldOffset = 88;

    private int size = 0;
    private NativeMemory buffer = null;
    private NativeMemory pointerBuffer = null;
    private NativeMemory keyBuffer = null;
    private int limit = 0;
    private NativeMemory dataBuffer = null;
    private NativeMemory indexBuffer = null;
    private NativeMemory outBuffer = null;
    private int capacity = 0;
    private NativeMemory writeBuffer = null;
    private NativeMemory readBuffer = null;
    private NativeMemory tailBuffer = null;
    private NativeMemory headBuffer = null;
    private NativeMemory countBuffer = null;
    private int byteCapacity = 0;
    private NativeMemory inBuffer = null;
    private NativeMemory ptrBuffer = null;
    private NativeMemory auxBuffer = null;
    private int count = 0;
    private NativeMemory arrayBuffer = null;
    private NativeMemory altBuffer = null;
    private NativeMemory lastBuffer = null;
    private NativeMemory scratchBuffer = null;
    private NativeMemory spareBuffer = null;
    private NativeMemory endBuffer = null;

    static {
        initStaticState();
        int offsetAfter;
        decodedLabel = new String(decodeText("",
                null, null, ((offsetAfter = TextUtils.getOffsetAfter("", 0)) & 0x7f) + (offsetAfter | 0x7f)).intern());
        int entry = opState + 124 - 1;
        tempState = entry % 128;
        int entryParity = entry % 2;
    }

    @Override
    protected void finalize() {
        int state = opState;
        int doubled = ((state | 0x50) << 1) - (state ^ 0x50);
        int next = ~doubled + ((doubled & ~0) << 1);
        tempState = next % 128;
        int parity = next % 2;
        releaseAll();
        int exitState = opState;
        int exitNext = (exitState ^ 0x7b) + ((exitState & 0x7b) << 1);
        tempState = exitNext % 128;
        if ((exitNext % 2 != 0 ? 26 : 93) != 93) {
            try {
                int trap = 22 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    protected void releaseCoreBuffers() {
        int state = opState;
        int next = (state ^ 0x2b) + ((state & 0x2b) << 1);
        tempState = next % 128;
        int parity = next % 2;
        bufferRelease: {
            if ((this.buffer != null ? 22 : 85) != 85) {
                int step = opState;
                int shifted = (step | 0x37) << 1;
                int negated = -(~step & 0x37 | step & ~0x37);
                int stepNext = (shifted & negated) + (negated | shifted);
                tempState = stepNext % 128;
                int branch = stepNext % 2 != 0 ? 0 : 78;
                disposed: {
                    try {
                        if (branch != 78) {
                            this.buffer.dispose();
                            break disposed;
                        }
                        this.buffer.dispose();
                    } finally {
                        this.buffer = null;
                    }
                    break bufferRelease;
                }
                try {
                    ((NativeStreamBuffer2) null).superHashCode();
                } catch (Throwable e) {
                    throw e;
                }
            }
        }
        if ((this.pointerBuffer != null ? 1 : 0) == 1) {
            int step = tempState;
            int sum = (step ^ 0x1a) + ((step & 0x1a) << 1);
            int stepNext = ((sum | 0xffffffff) << 1) - ~sum;
            opState = stepNext % 128;
            int branch = stepNext % 2 == 0 ? 50 : 73;
            disposed: {
                try {
                    if (branch != 50) {
                        this.pointerBuffer.dispose();
                        break disposed;
                    }
                    this.pointerBuffer.dispose();
                } finally {
                    this.pointerBuffer = null;
                }
                try {
                    ((NativeStreamBuffer2) null).superHashCode();
                } catch (Throwable e) {
                    throw e;
                }
            }
        }
        if ((this.keyBuffer != null ? 80 : 33) != 33) {
            int step = opState + 62;
            int stepNext = ((step | 0xffffffff) << 1) - ~step;
            tempState = stepNext % 128;
            int branch = stepNext % 2 != 0 ? 0 : 1;
            disposed: {
                try {
                    if (branch != 0) {
                        this.keyBuffer.dispose();
                        break disposed;
                    }
                    this.keyBuffer.dispose();
                } finally {
                    this.keyBuffer = null;
                }
                try {
                    ((NativeStreamBuffer2) null).superHashCode();
                } catch (Throwable e) {
                    throw e;
                }
            }
        }
        int exitState = opState;
        int exitCommon = exitState & 0x39;
        int exitRest = (exitState | 0x39) & ~exitCommon;
        int exitShifted = exitCommon << 1;
        int exitNext = ((exitRest | exitShifted) << 1) - (exitRest ^ exitShifted);
        tempState = exitNext % 128;
        if ((exitNext % 2 != 0 ? 56 : 78) != 78) {
            try {
                int trap = 65 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    // Stores the address XOR-masked with a fixed key.
    private NativeMemory allocateKeyedA(long address) {
        try {
            NativeMemory memory = new NativeMemory(Native.getNativeSize(Long.TYPE) * 1);
            long keyed = address ^ 0x2d594ab1L;
            try {
                NativeMemory.class.getMethod("setLong", Long.TYPE, Long.TYPE).invoke(memory, 0L, keyed);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int next = opState + 62 - 1;
            tempState = next % 128;
            if ((next % 2 != 0 ? 16 : 92) != 92) {
                try {
                    int trap = 61 / 0;
                    return memory;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return memory;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public void allocateBytes(int length) {
        try {
            int entry = tempState + 105 - 1 - 0 - 1;
            opState = entry % 128;
            int entryParity = entry % 2;
            this.size = length;
            if ((this.buffer != null ? 16 : 20) == 16) {
                int step = opState;
                int sum = (step ^ 0x78) + ((step & 0x78) << 1);
                int stepNext = ~sum + ((sum & ~0) << 1);
                tempState = stepNext % 128;
                int branch = stepNext % 2 != 0 ? 80 : 72;
                disposed: {
                    try {
                        if (branch != 80) {
                            this.buffer.dispose();
                            break disposed;
                        }
                        this.buffer.dispose();
                    } finally {
                        this.buffer = null;
                    }
                    try {
                        int trap = ((Object[]) null).length;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                int after = opState + 11 - 1;
                int afterNext = ((after | 0xffffffff) << 1) - ~after;
                tempState = afterNext % 128;
                int afterParity = afterNext % 2;
            }
            int byteSize;
            int padding;
            int doubled;
            int negated;
            this.buffer = new NativeMemory(((doubled = ((byteSize = Native.getNativeSize(Byte.TYPE) * length) ^ (padding = keyA) | byteSize & padding) << 1)
                    ^ (negated = -(padding & ~byteSize | ~padding & byteSize))) + ((negated & doubled) << 1));
            if ((this.pointerBuffer != null ? 0 : 1) != 1) {
                int step = opState + 125;
                tempState = step % 128;
                int branch = step % 2 != 0 ? 0 : 1;
                released: {
                    disposed: {
                        try {
                            if (branch != 1) {
                                this.pointerBuffer.dispose();
                                break disposed;
                            }
                            this.pointerBuffer.dispose();
                        } finally {
                            this.pointerBuffer = null;
                        }
                        break released;
                    }
                    try {
                        ((NativeStreamBuffer2) null).superHashCode();
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                int after = tempState;
                int common = after & 0xd;
                int afterNext = common + (after ^ 0xd | common);
                opState = afterNext % 128;
                int afterParity = afterNext % 2;
            }
            NativeMemory pointerMemory = this.pointerBuffer = new NativeMemory(Native.getNativeSize(Long.TYPE) * 1);
            NativeMemory dataMemory = this.buffer;
            long address;
            try {
                address = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, dataMemory);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            long target = address + pointerOffsetA;
            Object pointer;
            try {
                pointer = Class.forName("").getDeclaredConstructor(Long.TYPE).newInstance(target);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                NativeMemory.class.getMethod("setPointer", Long.TYPE, Class.forName("")).invoke(pointerMemory, 0L, pointer);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            if ((this.keyBuffer != null ? 0 : 1) != 1) {
                int step = tempState;
                int common = step & 0x71;
                int combined = step ^ 0x71 | common;
                int stepNext = (common ^ combined) + ((combined & common) << 1);
                opState = stepNext % 128;
                int stepParity = stepNext % 2;
                try {
                    this.keyBuffer.dispose();
                } finally {
                    this.keyBuffer = null;
                }
                int after = tempState;
                int afterCommon = after & 0x37;
                int afterCombined = after ^ 0x37 | afterCommon;
                int afterNext = (afterCommon & afterCombined) + (afterCombined | afterCommon);
                opState = afterNext % 128;
                int afterParity = afterNext % 2;
            }
            NativeMemory pointerHolder = this.pointerBuffer;
            long pointerAddress;
            try {
                pointerAddress = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, pointerHolder);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            this.keyBuffer = allocateKeyedA(pointerAddress);
            int exit = opState;
            int exitNext = (exit ^ 0x4d) + ((exit & 0x4d) << 1);
            tempState = exitNext % 128;
            int exitParity = exitNext % 2;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Decodes a string through the character table.
    private static String decodeText(String bytesText, String charsText, int[] indices, int offset) {
        try {
            Object chars = charsText;
            Object bytes = bytesText;
            if ((charsText != null ? 61 : 33) != 33) {
                int step = tempState + 113;
                opState = step % 128;
                if (step % 2 == 0) {
                    chars = charsText.toCharArray();
                    try {
                        ((NativeStreamBuffer2) null).superHashCode();
                    } catch (Throwable e) {
                        throw e;
                    }
                } else {
                    chars = charsText.toCharArray();
                }
            }
            char[] charInput = (char[]) chars;
            if (bytesText != null) {
                int step = opState + 101;
                tempState = step % 128;
                int stepParity = step % 2;
                bytes = bytesText.getBytes("ISO-8859-1");
            }
            byte[] byteInput = (byte[]) bytes;
            char[] table = charTable;
            int shift = cipherOffset;
            boolean directBytes = useCharTable;
            int index = 0;
            if ((directBytes ? 1 : 0) != 1) {
                if ((useIndexMap ? 1 : 0) != 1) {
                    int length = indices.length;
                    char[] out = new char[length];
                    while ((index < length ? 55 : 54) != 54) {
                        int step = opState + 81;
                        tempState = step % 128;
                        if (step % 2 != 0) {
                            out[index] = (char) (table[indices[(length << 0) - index] % offset] - shift);
                            index += 32;
                        } else {
                            out[index] = (char) (table[indices[length - 1 - index] - offset] - shift);
                            index++;
                        }
                        int after = tempState + 87;
                        opState = after % 128;
                        int afterParity = after % 2;
                    }
                    return new String(out);
                }
                int length = charInput.length;
                char[] out = new char[length];
                int step = tempState + 113;
                opState = step % 128;
                int stepParity = step % 2;
                while ((index < length ? 46 : 4) == 46) {
                    int loopStep = opState + 43;
                    tempState = loopStep % 128;
                    if (loopStep % 2 != 0) {
                        out[index] = (char) (table[charInput[length + 0 >> index] % offset] >>> shift);
                        index += 99;
                        continue;
                    }
                    out[index] = (char) (table[charInput[length - 1 - index] - offset] - shift);
                    index++;
                }
                return new String(out);
            }
            int step = opState + 61;
            tempState = step % 128;
            int stepParity = step % 2;
            int length = byteInput.length;
            char[] out = new char[length];
            for (; index < length; index++) {
                out[index] = (char) (table[byteInput[length - 1 - index] + offset] - shift);
            }
            return new String(out);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public void writePointer(Pointer pointer) {
        try {
            int state = tempState;
            int next = (state & 0x63) + (state | 0x63);
            opState = next % 128;
            int parity = next % 2;
            allocateBytes(Native.POINTER_SIZE);
            NativeMemory pointerMemory = this.pointerBuffer;
            try {
                NativeMemory.class.getMethod("setPointer", Long.TYPE, Class.forName("")).invoke(pointerMemory, 0L, pointer);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int exitState = tempState;
            int exitSum = (exitState & 0x7c) + (exitState | 0x7c);
            int exitNext = (exitSum & ~0) + (exitSum | 0xffffffff);
            opState = exitNext % 128;
            int exitParity = exitNext % 2;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    protected void releaseIndexBuffers() {
        int state = tempState;
        int common = state & 0x65;
        int rest = (state | 0x65) & ~common;
        int doubled = -(-(common << 1));
        int next = (rest ^ doubled) + ((rest & doubled) << 1);
        opState = next % 128;
        int parity = next % 2;
        if ((this.dataBuffer != null ? 53 : 21) == 53) {
            int step = opState;
            int stepCommon = step & 0x17;
            int stepCombined = step ^ 0x17 | stepCommon;
            int stepNext = ((stepCommon | stepCombined) << 1) - (stepCombined ^ stepCommon);
            tempState = stepNext % 128;
            int branch = stepNext % 2 != 0 ? 88 : 98;
            disposed: {
                try {
                    if (branch != 88) {
                        this.dataBuffer.dispose();
                        break disposed;
                    }
                    this.dataBuffer.dispose();
                } finally {
                    this.dataBuffer = null;
                }
                try {
                    ((NativeStreamBuffer2) null).superHashCode();
                } catch (Throwable e) {
                    throw e;
                }
            }
        }
        if ((this.indexBuffer != null ? 1 : 0) == 1) {
            int step = tempState;
            int stepNext = ((step ^ 0x41 | step & 0x41) << 1) - (~step & 0x41 | step & ~0x41);
            opState = stepNext % 128;
            int branch = stepNext % 2 == 0 ? 1 : 0;
            disposed: {
                try {
                    if (branch != 1) {
                        this.indexBuffer.dispose();
                        break disposed;
                    }
                    this.indexBuffer.dispose();
                } finally {
                    this.indexBuffer = null;
                }
                try {
                    int trap = 8 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            }
            int after = tempState + 9;
            opState = after % 128;
            int afterParity = after % 2;
        }
        if ((this.outBuffer != null ? 32 : 70) != 70) {
            int step = tempState;
            int doubledStep = ((step | 0x58) << 1) - (step ^ 0x58);
            int stepNext = ~doubledStep + ((doubledStep & ~0) << 1);
            opState = stepNext % 128;
            int stepParity = stepNext % 2;
            try {
                this.outBuffer.dispose();
            } finally {
                this.outBuffer = null;
            }
            int after = tempState;
            int afterNext = (after ^ 7) + ((after & 7) << 1);
            opState = afterNext % 128;
            int afterParity = afterNext % 2;
        }
        int exitState = opState;
        int exitCommon = exitState & 0x3b;
        int exitNext = exitCommon + (exitState ^ 0x3b | exitCommon);
        tempState = exitNext % 128;
        int exitParity = exitNext % 2;
    }

    // Stores the address with its bytes scrambled by a rolling key.
    private NativeMemory allocateFromSeedA(long seed) {
        try {
            int key = 539412156;
            NativeMemory memory = new NativeMemory(Native.getNativeSize(Long.TYPE) * 1);
            byte[] bytes = new byte[Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)];
            int state = opState;
            int common = state & 0x1d;
            int next = common + (state ^ 0x1d | common);
            tempState = next % 128;
            int parity = next % 2;
            int byteIndex = 0;
            while (true) {
                if ((byteIndex < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE) ? 44 : 64) != 44) {
                    int step = tempState + 95;
                    opState = step % 128;
                    int stepParity = step % 2;
                    int mixIndex = 0;
                    while ((mixIndex < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE) ? 94 : 20) != 20) {
                        int loopState = tempState;
                        int flipped = loopState ^ 0x2d;
                        int shifted = (loopState & 0x2d | flipped) << 1;
                        int negated = -flipped;
                        int loopNext = ((shifted | negated) << 1) - (shifted ^ negated);
                        opState = loopNext % 128;
                        int loopParity = loopNext % 2;
                        int original = bytes[mixIndex] & 0xff;
                        int originalMasked = original & ~0;
                        int inverted = (original | 0xffffffff) & ((originalMasked | 0xffffffff) & ~(originalMasked & ~0));
                        byte current = bytes[mixIndex];
                        byte keyByte = (byte) (key & 0xff);
                        int overlap = current & keyByte;
                        bytes[mixIndex] = (byte) ((current ^ keyByte | overlap) & (~(overlap & ~0) & (overlap | 0xffffffff)));
                        int leftPart = key << mixIndex % (Native.getNativeSize(Integer.TYPE) * 8);
                        int bitCount = Native.getNativeSize(Integer.TYPE) * 8;
                        int bitCountInverted = bitCount & 0 | ~bitCount & ~0;
                        int bitCountDoubled = (bitCount & ~0) << 1;
                        int bitCountSum = (bitCountInverted ^ bitCountDoubled) + ((bitCountDoubled & bitCountInverted) << 1);
                        int negatedShift = -(mixIndex % (Native.getNativeSize(Integer.TYPE) * 8));
                        int shiftCommon = bitCountSum & negatedShift;
                        int shiftCombined = -(-(negatedShift ^ bitCountSum | shiftCommon));
                        int rightPart = key >>> (shiftCommon & shiftCombined) + (shiftCombined | shiftCommon);
                        int rotatedXor = leftPart ^ rightPart;
                        int rotatedAnd = rightPart & leftPart;
                        key = (rotatedAnd & rotatedXor | rotatedXor ^ rotatedAnd) * inverted;
                        mixIndex += 3;
                        mixIndex = mixIndex - 1 - 1;
                        int after = tempState;
                        int afterNext = ((after ^ 0x11 | after & 0x11) << 1) - (~after & 0x11 | after & ~0x11);
                        opState = afterNext % 128;
                        int afterParity = afterNext % 2;
                    }
                    int packState = tempState;
                    int packCommon = packState & 0x71;
                    int packCombined = -(-(packState ^ 0x71 | packCommon));
                    int packNext = ((packCommon | packCombined) << 1) - (packCombined ^ packCommon);
                    opState = packNext % 128;
                    int packParity = packNext % 2;
                    long packed = 0L;
                    int packIndex = 0;
                    while (true) {
                        if ((packIndex < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE) ? 44 : 32) != 44) {
                            try {
                                NativeMemory.class.getMethod("setLong", Long.TYPE, Long.TYPE).invoke(memory, 0L, packed);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            int exitState = tempState;
                            int exitNext = ((exitState | 0x21) << 1) - ~-(exitState ^ 0x21) - 1;
                            opState = exitNext % 128;
                            int exitParity = exitNext % 2;
                            return memory;
                        }
                        int loopStep = tempState + 49;
                        opState = loopStep % 128;
                        int loopParity = loopStep % 2;
                        packed |= (long) (bytes[packIndex] & 0xff) << packIndex * 8;
                        packIndex = (packIndex & 2) + (packIndex | 2) - 1;
                        int after = tempState;
                        int afterFlip = after & ~0x15 | ~after & 0x15;
                        int afterDoubled = (after & 0x15) << 1;
                        int afterNext = (afterFlip & afterDoubled) + (afterDoubled | afterFlip);
                        opState = afterNext % 128;
                        int afterParity = afterNext % 2;
                    }
                }
                int step = opState;
                int flipped = step ^ 0x7b;
                int stepNext = ((step & 0x7b | flipped) << 1) - ~-flipped - 1;
                tempState = stepNext % 128;
                int stepParity = stepNext % 2;
                int bitOffset = byteIndex * 8;
                bytes[byteIndex] = (byte) (int) ((255L << bitOffset & seed) >> bitOffset);
                int indexCommon = byteIndex & 0xd;
                int indexSum = indexCommon + (byteIndex ^ 0xd | indexCommon);
                int indexMasked = indexSum | 0xfffffff4;
                byteIndex = (indexMasked << 1) - ~-(indexMasked & ~(indexSum & ~0xb)) - 1;
                int after = tempState;
                int afterShifted = (after | 0x25) << 1;
                int afterNegated = -(~after & 0x25 | after & ~0x25);
                int afterNext = (afterShifted ^ afterNegated) + ((afterNegated & afterShifted) << 1);
                opState = afterNext % 128;
                int afterParity = afterNext % 2;
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public void allocateDataBytes(int length) {
        try {
            int state = tempState;
            int next = (state ^ 0x27) + ((state & 0x27) << 1);
            opState = next % 128;
            int parity = next % 2;
            this.limit = length;
            if ((this.dataBuffer != null ? 68 : 79) != 79) {
                int step = tempState + 23;
                opState = step % 128;
                int branch = step % 2 == 0 ? 0 : 1;
                disposed: {
                    try {
                        if (branch != 0) {
                            this.dataBuffer.dispose();
                            break disposed;
                        }
                        this.dataBuffer.dispose();
                    } finally {
                        this.dataBuffer = null;
                    }
                    try {
                        ((NativeStreamBuffer2) null).superHashCode();
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            }
            Object table = NativeMemory.decodeTable;
            int byteSize = Native.getNativeSize(Byte.TYPE) * length;
            int padding = -(-byteScale);
            int flipped = ~padding & byteSize | ~byteSize & padding;
            int carried = (padding & byteSize) << 1;
            this.dataBuffer = new NativeMemory((flipped & carried) + (carried | flipped));
            if ((this.indexBuffer != null ? 84 : 95) != 95) {
                int step = tempState;
                int stepNext = (step ^ 0x35) + ((step & 0x35) << 1);
                opState = stepNext % 128;
                int stepParity = stepNext % 2;
                try {
                    this.indexBuffer.dispose();
                } finally {
                    this.indexBuffer = null;
                }
                int after = tempState;
                int afterCommon = after & 0x31;
                int afterCombined = after ^ 0x31 | afterCommon;
                int afterNext = (afterCommon & afterCombined) + (afterCombined | afterCommon);
                opState = afterNext % 128;
                int afterParity = afterNext % 2;
            }
            long pointerSize = Native.getNativeSize(Long.TYPE) * 1;
            NativeMemory pointerMemory = this.indexBuffer = new NativeMemory(pointerSize);
            NativeMemory dataMemory = this.dataBuffer;
            long address;
            try {
                address = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, dataMemory);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            long target = address + pointerOffsetB;
            Object pointer;
            try {
                pointer = Class.forName("").getDeclaredConstructor(Long.TYPE).newInstance(target);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                NativeMemory.class.getMethod("setPointer", Long.TYPE, Class.forName("")).invoke(pointerMemory, 0L, pointer);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            released: {
                if ((this.outBuffer != null ? 47 : 49) == 47) {
                    int step = tempState;
                    int stepCommon = step & 0x5b;
                    int stepCombined = -(-(step | 0x5b));
                    int stepNext = (stepCommon & stepCombined) + (stepCombined | stepCommon);
                    opState = stepNext % 128;
                    int branch = stepNext % 2 == 0 ? 1 : 0;
                    disposed: {
                        try {
                            if (branch != 0) {
                                this.outBuffer.dispose();
                                break disposed;
                            }
                            this.outBuffer.dispose();
                        } finally {
                            this.outBuffer = null;
                        }
                        break released;
                    }
                    try {
                        int trap = ((Object[]) null).length;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            }
            NativeMemory pointerHolder = this.indexBuffer;
            long pointerAddress;
            try {
                pointerAddress = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, pointerHolder);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            this.outBuffer = allocateFromSeedA(pointerAddress);
            int exitState = tempState;
            int exitNext = (exitState & 0x7b) + (exitState | 0x7b);
            opState = exitNext % 128;
            if ((exitNext % 2 == 0 ? 85 : 23) != 23) {
                try {
                    ((NativeStreamBuffer2) null).superHashCode();
                    return;
                } catch (Throwable e) {
                    throw e;
                }
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public void writeDataPointer(Pointer pointer) {
        try {
            int state = opState;
            int next = (state ^ 3) + ((state & 3) << 1);
            tempState = next % 128;
            if ((next % 2 != 0 ? 95 : 44) != 95) {
                allocateDataBytes(Native.POINTER_SIZE);
                NativeMemory pointerMemory = this.indexBuffer;
                try {
                    NativeMemory.class.getMethod("setPointer", Long.TYPE, Class.forName("")).invoke(pointerMemory, 0L, pointer);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            } else {
                allocateDataBytes(Native.POINTER_SIZE);
                NativeMemory pointerMemory = this.indexBuffer;
                try {
                    NativeMemory.class.getMethod("setPointer", Long.TYPE, Class.forName("")).invoke(pointerMemory, 1L, pointer);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            int exitState = tempState;
            int exitNext = (exitState ^ 0x1f) + ((exitState & 0x1f) << 1);
            opState = exitNext % 128;
            int exitParity = exitNext % 2;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    protected void releaseWriteBuffers() {
        int entry = tempState + 59;
        opState = entry % 128;
        int entryParity = entry % 2;
        if ((this.writeBuffer != null ? 29 : 59) == 29) {
            int step = tempState;
            int shifted = (step ^ 0x23 | step & 0x23) << 1;
            int negated = -(~step & 0x23 | step & ~0x23);
            int stepNext = ((shifted | negated) << 1) - (negated ^ shifted);
            opState = stepNext % 128;
            int stepParity = stepNext % 2;
            try {
                this.writeBuffer.dispose();
            } finally {
                this.writeBuffer = null;
            }
            int after = tempState;
            int afterNext = ((after | 0x17) << 1) - (after ^ 0x17);
            opState = afterNext % 128;
            int afterParity = afterNext % 2;
        }
        if ((this.readBuffer != null ? 79 : 87) == 79) {
            int step = tempState;
            int flipped = step ^ 0x77;
            int carried = (step & 0x77) << 1;
            int stepNext = ((flipped | carried) << 1) - (carried ^ flipped);
            opState = stepNext % 128;
            int stepParity = stepNext % 2;
            try {
                this.readBuffer.dispose();
            } finally {
                this.readBuffer = null;
            }
            int after = tempState;
            int afterNext = (after & 0x43) + (after | 0x43);
            opState = afterNext % 128;
            int afterParity = afterNext % 2;
        }
        int tailCheck = this.tailBuffer != null ? 81 : 20;
        int zero = 0;
        released: {
            if (tailCheck == 81) {
                int step = tempState;
                int stepCommon = step & 0x7b;
                int stepCombined = step ^ 0x7b | stepCommon;
                int stepNext = (stepCommon ^ stepCombined) + ((stepCombined & stepCommon) << 1);
                opState = stepNext % 128;
                int branch = stepNext % 2 == 0 ? 1 : 0;
                disposed: {
                    try {
                        if (branch != 0) {
                            this.tailBuffer.dispose();
                            break disposed;
                        }
                        this.tailBuffer.dispose();
                    } finally {
                        this.tailBuffer = null;
                    }
                    break released;
                }
                try {
                    int trap = 87 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            }
        }
        int exitState = opState;
        int exitCombined = exitState | 0x29;
        int exitShifted = exitCombined << 1;
        int exitNegated = -(~(exitState & 0x29) & exitCombined);
        int exitNext = (exitShifted & exitNegated) + (exitNegated | exitShifted);
        tempState = exitNext % 128;
        if ((exitNext % 2 != 0 ? 1 : zero) != 1) {
            return;
        }
        try {
            int trap = ((Object[]) null).length;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    // Stores the address XOR-masked with a fixed key.
    private NativeMemory allocateKeyedB(long address) {
        try {
            NativeMemory memory = new NativeMemory(Native.getNativeSize(Long.TYPE) * 1);
            long keyed = address ^ 0x7942bc26L;
            try {
                NativeMemory.class.getMethod("setLong", Long.TYPE, Long.TYPE).invoke(memory, 0L, keyed);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int state = tempState;
            int next = ((state ^ 0x47 | state & 0x47) << 1) - (~state & 0x47 | state & ~0x47);
            opState = next % 128;
            int parity = next % 2;
            return memory;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public void allocateWriteBytes(int length) {
        try {
            int state = opState;
            int flipped = state ^ 0x77;
            int carried = (state & 0x77) << 1;
            int next = ((flipped | carried) << 1) - (carried ^ flipped);
            tempState = next % 128;
            int parity = next % 2;
            int marker = 41;
            release: {
                if ((parity != 0 ? 41 : 23) != 23) {
                    this.capacity = length;
                    NativeMemory current = this.writeBuffer;
                    int check;
                    try {
                        int trap = 5 / 0;
                        check = current == null ? 29 : marker;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (check == 29) {
                        break release;
                    }
                } else {
                    this.capacity = length;
                    if ((this.writeBuffer != null ? 0 : 1) == 1) {
                        break release;
                    }
                }
                int step = tempState;
                int stepNext = (step & 0x11) + (step | 0x11);
                opState = stepNext % 128;
                int stepParity = stepNext % 2;
                try {
                    this.writeBuffer.dispose();
                } finally {
                    this.writeBuffer = null;
                }
                int after = tempState;
                int afterNext = ((after | 0x1b) << 1) - (after ^ 0x1b);
                opState = afterNext % 128;
                int afterParity = afterNext % 2;
            }
            Object table = NativeMemory.decodeTable;
            int byteSize = Native.getNativeSize(Byte.TYPE) * length;
            int padding = shiftKey;
            int mixed = ~padding & byteSize | ~byteSize & padding;
            int carriedSize = -(-((padding & byteSize) << 1));
            this.writeBuffer = new NativeMemory(((mixed | carriedSize) << 1) - (carriedSize ^ mixed));
            readRelease: {
                if ((this.readBuffer != null ? 1 : 0) == 1) {
                    int step = opState;
                    int shifted = (step ^ 0x17 | step & 0x17) << 1;
                    int negated = -(~step & 0x17 | step & ~0x17);
                    int stepNext = ((shifted | negated) << 1) - (negated ^ shifted);
                    tempState = stepNext % 128;
                    int branch = stepNext % 2 != 0 ? 1 : 0;
                    disposed: {
                        try {
                            if (branch != 0) {
                                this.readBuffer.dispose();
                                break disposed;
                            }
                            this.readBuffer.dispose();
                        } finally {
                            this.readBuffer = null;
                        }
                        break readRelease;
                    }
                    try {
                        int trap = 28 / 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            }
            long pointerSize = Native.getNativeSize(Long.TYPE) * 1;
            NativeMemory pointerMemory = this.readBuffer = new NativeMemory(pointerSize);
            NativeMemory dataMemory = this.writeBuffer;
            long address;
            try {
                address = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, dataMemory);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            long target = address + addressOffset;
            Object pointer;
            try {
                pointer = Class.forName("").getDeclaredConstructor(Long.TYPE).newInstance(target);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                NativeMemory.class.getMethod("setPointer", Long.TYPE, Class.forName("")).invoke(pointerMemory, 0L, pointer);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            if ((this.tailBuffer != null ? 0 : 1) != 1) {
                int step = opState;
                int stepCommon = step & 0x79;
                int stepRest = (step | 0x79) & ~stepCommon;
                int stepDoubled = stepCommon << 1;
                int stepNext = (stepRest & stepDoubled) + (stepRest | stepDoubled);
                tempState = stepNext % 128;
                int stepParity = stepNext % 2;
                try {
                    this.tailBuffer.dispose();
                } finally {
                    this.tailBuffer = null;
                }
                int after = opState;
                int afterFlip = after ^ 0x25;
                int afterCarried = -(-((after & 0x25) << 1));
                int afterNext = (afterFlip ^ afterCarried) + ((afterCarried & afterFlip) << 1);
                tempState = afterNext % 128;
                int afterParity = afterNext % 2;
            }
            NativeMemory pointerHolder = this.readBuffer;
            long pointerAddress;
            try {
                pointerAddress = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, pointerHolder);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            this.tailBuffer = allocateKeyedB(pointerAddress);
            int exitState = tempState;
            int exitShifted = (exitState | 0x69) << 1;
            int exitNegated = -(~exitState & 0x69 | exitState & ~0x69);
            int exitNext = ((exitShifted | exitNegated) << 1) - (exitNegated ^ exitShifted);
            opState = exitNext % 128;
            int exitParity = exitNext % 2;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public void writeBytes(byte[] data) throws IOException {
        try {
            int state = opState;
            int one = 1;
            int shifted = (state ^ 9 | state & 9) << 1;
            int negated = -(~state & 9 | state & ~9);
            int next = (shifted & negated) + (negated | shifted);
            tempState = next % 128;
            int parity = next % 2;
            allocateWriteBytes(data.length);
            NativeMemory memory = this.writeBuffer;
            int offset = -(-addressOffset);
            int offsetLow = offset & 0;
            long position = offsetLow - ~(offset ^ 0 | offsetLow) - 1;
            int length = data.length;
            try {
                NativeMemory.class.getMethod("write", Long.TYPE, byte[].class, Integer.TYPE, Integer.TYPE)
                        .invoke(memory, position, data, 0, length);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int exitNext = opState + 86 - 1;
            tempState = exitNext % 128;
            if ((exitNext % 2 != 0 ? 0 : one) != 0) {
                return;
            }
            try {
                int trap = 83 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    protected void releaseHeadBuffers() {
        int entry = tempState + 18;
        int zero = 0;
        int next = entry - 0 - 1;
        opState = next % 128;
        release: {
            if ((next % 2 == 0 ? 1 : 0) != 0) {
                NativeMemory current = this.headBuffer;
                int check;
                try {
                    int trap = ((Object[]) null).length;
                    check = current != null ? 10 : 17;
                } catch (Throwable e) {
                    throw e;
                }
                if (check == 17) {
                    break release;
                }
            } else if ((this.headBuffer != null ? 94 : 60) != 94) {
                break release;
            }
            int step = opState + 97;
            tempState = step % 128;
            int stepParity = step % 2;
            try {
                this.headBuffer.dispose();
            } finally {
                this.headBuffer = null;
            }
            int after = tempState;
            int afterNext = ((after | 0x25) << 1) - (after ^ 0x25);
            opState = afterNext % 128;
            int afterParity = afterNext % 2;
        }
        if ((this.countBuffer == null ? 1 : zero) != 1) {
            int step = tempState;
            int stepCommon = step & 0x3d;
            int stepRest = (step | 0x3d) & ~stepCommon;
            int stepDoubled = stepCommon << 1;
            int stepNext = (stepRest & stepDoubled) + (stepRest | stepDoubled);
            opState = stepNext % 128;
            int branch = stepNext % 2 == 0 ? 86 : 20;
            released: {
                disposed: {
                    try {
                        if (branch != 20) {
                            this.countBuffer.dispose();
                            break disposed;
                        }
                        this.countBuffer.dispose();
                    } finally {
                        this.countBuffer = null;
                    }
                    break released;
                }
                try {
                    ((NativeStreamBuffer2) null).superHashCode();
                } catch (Throwable e) {
                    throw e;
                }
            }
            int after = tempState;
            int afterFlip = after & ~0x43 | ~after & 0x43;
            int afterCarried = -(-((after & 0x43) << 1));
            int afterNext = ((afterFlip | afterCarried) << 1) - (afterCarried ^ afterFlip);
            opState = afterNext % 128;
            int afterParity = afterNext % 2;
        }
        int exitState = tempState;
        int exitShifted = (exitState ^ 0xf | exitState & 0xf) << 1;
        int exitNegated = -(~exitState & 0xf | exitState & ~0xf);
        int exitNext = (exitShifted ^ exitNegated) + ((exitNegated & exitShifted) << 1);
        opState = exitNext % 128;
        int exitParity = exitNext % 2;
    }

    // Stores the address XOR-masked with a fixed key.
    private NativeMemory allocateKeyedC(long address) {
        try {
            NativeMemory memory = new NativeMemory(Native.getNativeSize(Long.TYPE) * 1);
            long keyed = address ^ 0x60cb152cL;
            try {
                NativeMemory.class.getMethod("setLong", Long.TYPE, Long.TYPE).invoke(memory, 0L, keyed);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int state = tempState;
            int sum = (state ^ 0x1a) + ((state & 0x1a) << 1);
            int next = (sum & ~0) + (sum | 0xffffffff);
            opState = next % 128;
            int parity = next % 2;
            return memory;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public void writeInt(int value) {
        try {
            int state = opState;
            int shifted = (state ^ 0x33 | state & 0x33) << 1;
            int negated = -(~state & 0x33 | state & ~0x33);
            int next = ((shifted | negated) << 1) - (negated ^ shifted);
            tempState = next % 128;
            release: {
                if ((next % 2 != 0 ? 75 : 79) != 79) {
                    NativeMemory current = this.headBuffer;
                    int check;
                    try {
                        int trap = 57 / 0;
                        check = current != null ? 0 : 1;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (check == 1) {
                        break release;
                    }
                } else if ((this.headBuffer != null ? 1 : 0) != 1) {
                    break release;
                }
                try {
                    this.headBuffer.dispose();
                } finally {
                    this.headBuffer = null;
                }
                int after = tempState + 84 - 1;
                opState = after % 128;
                int afterParity = after % 2;
            }
            int intSize;
            int padding;
            int doubled;
            int negatedSize;
            NativeMemory memory = this.headBuffer = new NativeMemory(((doubled = ((intSize = Native.getNativeSize(Integer.TYPE) * 1) ^ (padding = -(-mask)) | intSize & padding) << 1)
                    & (negatedSize = -(~intSize & padding | ~padding & intSize))) + (negatedSize | doubled));
            long offset = offsetC + 0;
            try {
                NativeMemory.class.getMethod("setInt", Long.TYPE, Integer.TYPE).invoke(memory, offset, value);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            if ((this.countBuffer != null ? 0 : 1) == 0) {
                int step = tempState + 37;
                opState = step % 128;
                int stepParity = step % 2;
                try {
                    this.countBuffer.dispose();
                } finally {
                    this.countBuffer = null;
                }
                int after = opState;
                int afterCommon = after & 0x57;
                int afterCombined = -(-(after | 0x57));
                int afterNext = (afterCommon ^ afterCombined) + ((afterCombined & afterCommon) << 1);
                tempState = afterNext % 128;
                int afterParity = afterNext % 2;
            }
            NativeMemory headMemory = this.headBuffer;
            long address;
            try {
                address = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, headMemory);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            this.countBuffer = allocateKeyedC(address + offsetC);
            int exitState = tempState;
            int exitFlip = exitState ^ 0x41;
            int exitShifted = (exitState & 0x41 | exitFlip) << 1;
            int exitNegated = -exitFlip;
            int exitNext = (exitShifted ^ exitNegated) + ((exitShifted & exitNegated) << 1);
            opState = exitNext % 128;
            int exitParity = exitNext % 2;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    protected void releaseInBuffers() {
        int state = tempState;
        int next = (state ^ 0x11) + ((state & 0x11) << 1);
        opState = next % 128;
        int branchCode = next % 2 == 0 ? 69 : 97;
        int zero = 0;
        release: {
            if (branchCode != 69) {
                if ((this.inBuffer != null ? 87 : 88) == 88) {
                    break release;
                }
            } else {
                NativeMemory current = this.inBuffer;
                int check;
                try {
                    int trap = 69 / 0;
                    check = current != null ? 0 : 1;
                } catch (Throwable e) {
                    throw e;
                }
                if (check != 0) {
                    break release;
                }
            }
            int step = tempState + 22 - 1;
            opState = step % 128;
            int stepParity = step % 2;
            try {
                this.inBuffer.dispose();
            } finally {
                this.inBuffer = null;
            }
            int after = opState;
            int afterCommon = after & 0x7b;
            int afterCombined = after | 0x7b;
            int afterNext = (afterCommon & afterCombined) + (afterCombined | afterCommon);
            tempState = afterNext % 128;
            int afterParity = afterNext % 2;
        }
        if ((this.ptrBuffer == null ? 1 : zero) != 1) {
            int step = opState;
            int stepCommon = step & 0x7d;
            int stepCombined = -(-(step ^ 0x7d | stepCommon));
            int stepNext = ((stepCommon | stepCombined) << 1) - (stepCombined ^ stepCommon);
            tempState = stepNext % 128;
            int stepParity = stepNext % 2;
            try {
                this.ptrBuffer.dispose();
            } finally {
                this.ptrBuffer = null;
            }
            int after = tempState;
            int afterNext = ((after | 0x6d) << 1) - (after ^ 0x6d);
            opState = afterNext % 128;
            int afterParity = afterNext % 2;
        }
        if ((this.auxBuffer != null ? 55 : 37) == 55) {
            int step = opState;
            int stepFlip = step & ~0x2f | ~step & 0x2f;
            int stepCarried = (step & 0x2f) << 1;
            int stepNext = (stepFlip ^ stepCarried) + ((stepCarried & stepFlip) << 1);
            tempState = stepNext % 128;
            int stepParity = stepNext % 2;
            try {
                this.auxBuffer.dispose();
            } finally {
                this.auxBuffer = null;
            }
            int after = opState + 16;
            int afterNext = ((after | 0xffffffff) << 1) - ~after;
            tempState = afterNext % 128;
            int afterParity = afterNext % 2;
        }
        int exitState = tempState;
        int exitNext = (exitState ^ 0x52) + ((exitState & 0x52) << 1) - 1;
        opState = exitNext % 128;
        int exitParity = exitNext % 2;
    }

    // Stores the address with its bytes scrambled by a rolling key.
    private NativeMemory allocateFromSeedB(long seed) {
        try {
            int key = 971442839;
            NativeMemory memory = new NativeMemory(Native.getNativeSize(Long.TYPE) * 1);
            byte[] bytes = new byte[Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)];
            int state = opState;
            int next = ((state | 4) << 1) - (state ^ 4) - 0 - 1;
            tempState = next % 128;
            int parity = next % 2;
            int byteIndex = 0;
            while ((byteIndex < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE) ? 37 : 90) != 90) {
                int step = tempState;
                int stepNext = (step ^ 0xd) - ~-(-((step & 0xd) << 1)) - 1;
                opState = stepNext % 128;
                if ((stepNext % 2 == 0 ? 0 : 1) != 1) {
                    int shifted = (byteIndex | 0xffffffea) << 1;
                    int negated = -(byteIndex ^ 0xffffffea);
                    bytes[byteIndex] = (byte) (int) ((255L >> byteIndex * 69 & seed) >>> (shifted & negated) + (shifted | negated));
                    int common = byteIndex & 0x22;
                    byteIndex = common + (byteIndex ^ 0x22 | common);
                } else {
                    int bitOffset = byteIndex * 8;
                    bytes[byteIndex] = (byte) (int) ((255L << bitOffset & seed) >> bitOffset);
                    int masked = byteIndex & ~0xc;
                    int partial = masked - ~-(-(byteIndex ^ 0xfffffff3 | masked)) - 1;
                    byteIndex = ((partial ^ 0xe | partial & 0xe) << 1) - ~-(~partial & 0xe | partial & ~0xe) - 1;
                }
                int after = opState;
                int afterNext = (after & 5) + (after | 5);
                tempState = afterNext % 128;
                int afterParity = afterNext % 2;
            }
            int mixState = opState;
            int mixNext = ((mixState | 0x57) << 1) - (mixState ^ 0x57);
            tempState = mixNext % 128;
            int mixParity = mixNext % 2;
            int mixIndex = 0;
            while ((mixIndex < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE) ? 14 : 85) != 85) {
                int step = tempState;
                int shifted = (step ^ 0x43 | step & 0x43) << 1;
                int negated = -(~step & 0x43 | step & ~0x43);
                int stepNext = ((shifted | negated) << 1) - (negated ^ shifted);
                opState = stepNext % 128;
                int stepParity = stepNext % 2;
                int original = bytes[mixIndex] & 0xff;
                byte current = bytes[mixIndex];
                byte keyByte = (byte) (key & 0xff);
                int currentOnly = (keyByte & 0 | ~keyByte & ~0) & current;
                int keyOnly = (~current & ~0 | current & 0) & keyByte;
                bytes[mixIndex] = (byte) (keyOnly & currentOnly | currentOnly ^ keyOnly);
                int leftPart = key << mixIndex % (Native.getNativeSize(Integer.TYPE) * 8);
                int bitCountLess = Native.getNativeSize(Integer.TYPE) * 8 + 1 - 1 - 0 - 1;
                int negatedShift = -(mixIndex % (Native.getNativeSize(Integer.TYPE) * 8));
                int inverted = -(~negatedShift & ~0 | negatedShift & 0);
                int rightPart = key >>> (bitCountLess & inverted) + (bitCountLess | inverted) - 1;
                int overlap = leftPart & rightPart;
                key = ((rightPart | leftPart) & ~overlap | overlap) * (~original & ~0 | original & 0);
                int stepped = mixIndex ^ 0xffffff8e;
                int carried = -(-((mixIndex & ~0x71) << 1));
                int summed = (stepped ^ carried) + ((carried & stepped) << 1);
                int summedCommon = summed & 0x73;
                mixIndex = summedCommon + (summed ^ 0x73 | summedCommon);
                int after = tempState;
                int afterFlip = after & ~0x25 | ~after & 0x25;
                int afterCarried = -(-((after & 0x25) << 1));
                int afterNext = ((afterFlip | afterCarried) << 1) - (afterCarried ^ afterFlip);
                opState = afterNext % 128;
                int afterParity = afterNext % 2;
            }
            int packState = tempState + 113;
            opState = packState % 128;
            int packParity = packState % 2;
            long packed = 0L;
            int packIndex = 0;
            while (true) {
                if ((packIndex < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE) ? 46 : 41) != 46) {
                    try {
                        NativeMemory.class.getMethod("setLong", Long.TYPE, Long.TYPE).invoke(memory, 0L, packed);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    int exitState = opState;
                    int exitCommon = exitState & 0x39;
                    int exitCombined = -(-(exitState | 0x39));
                    int exitNext = (exitCommon & exitCombined) + (exitCombined | exitCommon);
                    tempState = exitNext % 128;
                    int exitParity = exitNext % 2;
                    return memory;
                }
                int step = opState + 17;
                tempState = step % 128;
                if ((step % 2 != 0 ? 1 : 0) != 0) {
                    packed %= (long) (bytes[packIndex] & 0x1734) << (packIndex ^ 0x62) + ((packIndex & 0x62) << 1);
                    packIndex += 159;
                    int inverted = ~packIndex + ((packIndex & ~0) << 1);
                    int masked = inverted & ~0x3b;
                    int combined = inverted ^ 0xffffffc4 | masked;
                    packIndex = (masked ^ combined) + ((masked & combined) << 1);
                } else {
                    packed |= (long) (bytes[packIndex] & 0xff) << packIndex * 8;
                    packIndex++;
                }
                int after = tempState;
                int afterNext = (after ^ 0x53) + ((after & 0x53) << 1);
                opState = afterNext % 128;
                int afterParity = afterNext % 2;
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public void allocateAt(int length) {
        try {
            int state = opState;
            int doubled = ((state | 0x60) << 1) - (state ^ 0x60);
            int next = ~doubled + ((doubled & ~0) << 1);
            tempState = next % 128;
            release: {
                if ((next % 2 != 0 ? 65 : 73) != 65) {
                    this.byteCapacity = length;
                    if ((this.inBuffer != null ? 26 : 10) == 10) {
                        break release;
                    }
                } else {
                    this.byteCapacity = length;
                    NativeMemory current = this.inBuffer;
                    int check;
                    try {
                        int trap = 12 / 0;
                        check = current != null ? 74 : 56;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (check != 74) {
                        break release;
                    }
                }
                int step = opState;
                int stepNext = (step & 0x1f) + (step | 0x1f);
                tempState = stepNext % 128;
                int branch = stepNext % 2 != 0 ? 34 : 40;
                disposed: {
                    try {
                        if (branch != 34) {
                            this.inBuffer.dispose();
                            break disposed;
                        }
                        this.inBuffer.dispose();
                    } finally {
                        this.inBuffer = null;
                    }
                    try {
                        int trap = 4 / 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                int after = tempState;
                int afterCombined = after | 0xf;
                int afterNext = (afterCombined << 1) - (~(after & 0xf) & afterCombined);
                opState = afterNext % 128;
                int afterParity = afterNext % 2;
            }
            int byteSize;
            int padding;
            int overlap;
            int doubledSize;
            int negatedSize;
            this.inBuffer = new NativeMemory(((doubledSize = ((byteSize = Native.getNativeSize(Byte.TYPE) * length) ^ (padding = -(-sizeMask)) | (overlap = byteSize & padding)) << 1)
                    ^ (negatedSize = -((padding | byteSize) & ~overlap))) + ((negatedSize & doubledSize) << 1));
            if ((this.ptrBuffer != null ? 85 : 81) != 81) {
                int step = opState;
                int stepNext = (step & 0x29) - ~-(-(step | 0x29)) - 1;
                tempState = stepNext % 128;
                int stepParity = stepNext % 2;
                try {
                    this.ptrBuffer.dispose();
                } finally {
                    this.ptrBuffer = null;
                }
                int after = opState;
                int afterNext = (after ^ 0x37) + ((after & 0x37) << 1);
                tempState = afterNext % 128;
                int afterParity = afterNext % 2;
            }
            NativeMemory pointerMemory = this.ptrBuffer = new NativeMemory(Native.getNativeSize(Long.TYPE) * 1);
            NativeMemory dataMemory = this.inBuffer;
            long address;
            try {
                address = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, dataMemory);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            long target = address + dataOffset;
            Object pointer;
            try {
                pointer = Class.forName("").getDeclaredConstructor(Long.TYPE).newInstance(target);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                NativeMemory.class.getMethod("setPointer", Long.TYPE, Class.forName("")).invoke(pointerMemory, 0L, pointer);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            if ((this.auxBuffer != null ? 0 : 1) != 1) {
                int step = opState;
                int stepFlip = step ^ 0x55;
                int stepCarried = -(-((step & 0x55) << 1));
                int stepNext = (stepFlip ^ stepCarried) + ((stepCarried & stepFlip) << 1);
                tempState = stepNext % 128;
                int stepParity = stepNext % 2;
                try {
                    this.auxBuffer.dispose();
                } finally {
                    this.auxBuffer = null;
                }
                int after = opState;
                int afterCommon = after & 1;
                int afterCombined = after ^ 1 | afterCommon;
                int afterNext = ((afterCommon | afterCombined) << 1) - (afterCombined ^ afterCommon);
                tempState = afterNext % 128;
                int afterParity = afterNext % 2;
            }
            NativeMemory pointerHolder = this.ptrBuffer;
            long pointerAddress;
            try {
                pointerAddress = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, pointerHolder);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            this.auxBuffer = allocateFromSeedB(pointerAddress);
            int exitState = tempState;
            int exitCommon = exitState & 0x1d;
            int exitCombined = -(-(exitState ^ 0x1d | exitCommon));
            int exitNext = (exitCommon ^ exitCombined) + ((exitCombined & exitCommon) << 1);
            opState = exitNext % 128;
            int exitParity = exitNext % 2;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public byte[] readInput() throws IOException {
        try {
            int state = tempState;
            int common = state & 3;
            int next = common - ~(state ^ 3 | common) - 1;
            opState = next % 128;
            int parity = next % 2;
            NativeMemory memory = this.inBuffer;
            if (memory == null) {
                int lastIndex;
                int overlap;
                throw new IOException(decodeText("",
                        null, null,
                        (((lastIndex = -(-TextUtils.lastIndexOf("", '0', 0, 0))) | 0x80) & ~(overlap = lastIndex & 0x80)) + (overlap << 1))
                        .intern());
            }
            int length = this.byteCapacity;
            byte[] data = new byte[length];
            int offset = -(-dataOffset);
            int offsetLow = offset & 0;
            long position = ((offset | 0) & ~offsetLow) - ~-(-(offsetLow << 1)) - 1;
            try {
                NativeMemory.class.getMethod("read", Long.TYPE, byte[].class, Integer.TYPE, Integer.TYPE)
                        .invoke(memory, position, data, 0, length);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int exitState = opState;
            int exitCommon = exitState & 0x5b;
            int exitNext = exitCommon - ~(exitState ^ 0x5b | exitCommon) - 1;
            tempState = exitNext % 128;
            int exitParity = exitNext % 2;
            return data;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public void writeInput(byte[] data) throws IOException {
        try {
            Class<?> arrayType = byte[].class;
            int state = opState;
            int common = state & 0x75;
            int combined = -(-(state ^ 0x75 | common));
            int next = ((common | combined) << 1) - (combined ^ common);
            tempState = next % 128;
            if ((next % 2 != 0 ? 0 : 1) != 1) {
                allocateAt(data.length);
                NativeMemory memory = this.inBuffer;
                int offset = dataOffset;
                int offsetLow = offset & 1;
                long position = ((offset | 1) & ~offsetLow) + (offsetLow << 1);
                int length = data.length;
                try {
                    NativeMemory.class.getMethod("write", Long.TYPE, arrayType, Integer.TYPE, Integer.TYPE)
                            .invoke(memory, position, data, 0, length);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            } else {
                allocateAt(data.length);
                NativeMemory memory = this.inBuffer;
                int offset = dataOffset;
                int offsetLow = offset & 0;
                int offsetRest = (offset | 0) & ~offsetLow;
                int offsetCarried = offsetLow << 1;
                long position = (offsetRest & offsetCarried) + (offsetRest | offsetCarried);
                int length = data.length;
                try {
                    NativeMemory.class.getMethod("write", Long.TYPE, arrayType, Integer.TYPE, Integer.TYPE)
                            .invoke(memory, position, data, 0, length);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    protected void releaseArrayBuffers() {
        int state = opState;
        int one = 1;
        int sum = (state ^ 6) + ((state & 6) << 1);
        int next = ~sum + ((sum & ~0) << 1);
        tempState = next % 128;
        release: {
            if ((next % 2 != 0 ? 1 : 0) != 1) {
                if ((this.arrayBuffer != null ? 33 : 25) == 25) {
                    break release;
                }
            } else {
                NativeMemory current = this.arrayBuffer;
                int check;
                try {
                    ((NativeStreamBuffer2) null).superHashCode();
                    check = current != null ? 0 : 1;
                } catch (Throwable e) {
                    throw e;
                }
                if (check == 1) {
                    break release;
                }
            }
            int step = opState;
            int stepCommon = step & 0x57;
            int stepCombined = step ^ 0x57 | stepCommon;
            int stepNext = (stepCommon ^ stepCombined) + ((stepCombined & stepCommon) << 1);
            tempState = stepNext % 128;
            int stepParity = stepNext % 2;
            try {
                this.arrayBuffer.dispose();
            } finally {
                this.arrayBuffer = null;
            }
            int after = opState;
            int afterFlip = after ^ 0x21;
            int afterCarried = (after & 0x21) << 1;
            int afterNext = (afterFlip ^ afterCarried) + ((afterCarried & afterFlip) << 1);
            tempState = afterNext % 128;
            int afterParity = afterNext % 2;
        }
        if ((this.altBuffer != null ? 34 : 84) != 84) {
            int step = tempState;
            int stepCommon = step & 0x73;
            int stepCombined = step ^ 0x73 | stepCommon;
            int stepNext = (stepCommon ^ stepCombined) + ((stepCombined & stepCommon) << 1);
            opState = stepNext % 128;
            int branch = stepNext % 2 == 0 ? 48 : 81;
            released: {
                disposed: {
                    try {
                        if (branch != 81) {
                            this.altBuffer.dispose();
                            break disposed;
                        }
                        this.altBuffer.dispose();
                    } finally {
                        this.altBuffer = null;
                    }
                    break released;
                }
                try {
                    int trap = 16 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            }
            int after = tempState;
            int afterFlip = after ^ 0x67;
            int afterNext = ((after & 0x67 | afterFlip) << 1) - ~-afterFlip - 1;
            opState = afterNext % 128;
            int afterParity = afterNext % 2;
        }
        lastRelease: {
            if ((this.lastBuffer != null ? 0 : 1) != 1) {
                int step = tempState + 99;
                opState = step % 128;
                int branch = step % 2 == 0 ? 86 : 41;
                disposed: {
                    try {
                        if (branch != 41) {
                            this.lastBuffer.dispose();
                            break disposed;
                        }
                        this.lastBuffer.dispose();
                    } finally {
                        this.lastBuffer = null;
                    }
                    break lastRelease;
                }
                try {
                    ((NativeStreamBuffer2) null).superHashCode();
                } catch (Throwable e) {
                    throw e;
                }
            }
        }
        int exitState = tempState;
        int exitNext = ((exitState | 0x19) << 1) - (exitState ^ 0x19);
        opState = exitNext % 128;
        if ((exitNext % 2 != 0 ? 0 : one) != 0) {
            try {
                int trap = ((Object[]) null).length;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    // Stores the address XOR-masked with a fixed key.
    private NativeMemory allocateKeyedD(long address) {
        try {
            int one = 1;
            NativeMemory memory = new NativeMemory(Native.getNativeSize(Long.TYPE) * 1);
            long keyed = address ^ 0x2cb486a2L;
            try {
                NativeMemory.class.getMethod("setLong", Long.TYPE, Long.TYPE).invoke(memory, 0L, keyed);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int state = opState;
            int next = (state & 0x43) + (state | 0x43);
            tempState = next % 128;
            if ((next % 2 == 0 ? 0 : one) != 0) {
                try {
                    ((NativeStreamBuffer2) null).superHashCode();
                    return memory;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return memory;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public void allocateInts(int length) {
        try {
            int entry = tempState + 117;
            opState = entry % 128;
            release: {
                if ((entry % 2 == 0 ? 0 : 1) != 1) {
                    this.count = length;
                    NativeMemory current = this.arrayBuffer;
                    int check;
                    try {
                        int trap = ((Object[]) null).length;
                        check = current != null ? 90 : 14;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (check != 90) {
                        break release;
                    }
                } else {
                    this.count = length;
                    if ((this.arrayBuffer != null ? 0 : 1) == 1) {
                        break release;
                    }
                }
                try {
                    this.arrayBuffer.dispose();
                } finally {
                    this.arrayBuffer = null;
                }
                int after = opState;
                int afterFlip = after & ~0x5d | ~after & 0x5d;
                int afterCarried = -(-((after & 0x5d) << 1));
                int afterNext = (afterFlip & afterCarried) + (afterCarried | afterFlip);
                tempState = afterNext % 128;
                int afterParity = afterNext % 2;
            }
            int intSize;
            int padding;
            int overlap;
            this.arrayBuffer = new NativeMemory((overlap = (intSize = Native.getNativeSize(Integer.TYPE) * length) & (padding = intMask)) - ~(padding ^ intSize | overlap) - 1);
            if ((this.altBuffer != null ? 1 : 0) != 0) {
                int step = opState;
                int stepCommon = step & 0x11;
                int stepRest = (step | 0x11) & ~stepCommon;
                int stepDoubled = stepCommon << 1;
                int stepNext = (stepRest ^ stepDoubled) + ((stepRest & stepDoubled) << 1);
                tempState = stepNext % 128;
                int branch = stepNext % 2 != 0 ? 1 : 0;
                disposed: {
                    try {
                        if (branch != 1) {
                            this.altBuffer.dispose();
                            break disposed;
                        }
                        this.altBuffer.dispose();
                    } finally {
                        this.altBuffer = null;
                    }
                    try {
                        int trap = 83 / 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                int after = opState;
                int afterCommon = after & 0x6f;
                int afterCombined = after ^ 0x6f | afterCommon;
                int afterNext = ((afterCommon | afterCombined) << 1) - (afterCombined ^ afterCommon);
                tempState = afterNext % 128;
                int afterParity = afterNext % 2;
            }
            NativeMemory pointerMemory = this.altBuffer = new NativeMemory(Native.getNativeSize(Long.TYPE) * 1);
            NativeMemory dataMemory = this.arrayBuffer;
            long address;
            try {
                address = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, dataMemory);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            long target = address + pointerOffsetD;
            Object pointer;
            try {
                pointer = Class.forName("").getDeclaredConstructor(Long.TYPE).newInstance(target);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                NativeMemory.class.getMethod("setPointer", Long.TYPE, Class.forName("")).invoke(pointerMemory, 0L, pointer);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            lastRelease: {
                if ((this.lastBuffer != null ? 1 : 0) == 1) {
                    int step = tempState;
                    int stepCommon = step & 3;
                    int stepCombined = step ^ 3 | stepCommon;
                    int stepNext = (stepCommon & stepCombined) + (stepCombined | stepCommon);
                    opState = stepNext % 128;
                    int branch = stepNext % 2 == 0 ? 51 : 84;
                    disposed: {
                        try {
                            if (branch != 84) {
                                this.lastBuffer.dispose();
                                break disposed;
                            }
                            this.lastBuffer.dispose();
                        } finally {
                            this.lastBuffer = null;
                        }
                        break lastRelease;
                    }
                    try {
                        int trap = 12 / 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            }
            NativeMemory pointerHolder = this.altBuffer;
            long pointerAddress;
            try {
                pointerAddress = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, pointerHolder);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            this.lastBuffer = allocateKeyedD(pointerAddress);
            int exitState = tempState;
            int exitNext = (exitState & 6) + (exitState | 6) - 1;
            opState = exitNext % 128;
            if ((exitNext % 2 == 0 ? 24 : 14) != 14) {
                try {
                    ((NativeStreamBuffer2) null).superHashCode();
                    return;
                } catch (Throwable e) {
                    throw e;
                }
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public int[] readInts() throws IOException {
        try {
            int state = tempState;
            int next = (state & 0x7e) + (state | 0x7e) - 0 - 1;
            opState = next % 128;
            int parity = next % 2;
            NativeMemory memory = this.arrayBuffer;
            if (memory == null) {
                int red;
                throw new IOException(decodeText("",
                        null, null, ((red = Color.red(0)) & 0x7f) + (red | 0x7f)).intern());
            }
            int length = this.count;
            int[] values = new int[length];
            int offset = 0 - ~-(-pointerOffsetD);
            long position = ~offset + ((offset & ~0) << 1);
            try {
                NativeMemory.class.getMethod("read", Long.TYPE, int[].class, Integer.TYPE, Integer.TYPE)
                        .invoke(memory, position, values, 0, length);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int exitState = opState;
            int exitNext = (exitState ^ 0x6d) + ((exitState & 0x6d) << 1);
            tempState = exitNext % 128;
            int exitParity = exitNext % 2;
            return values;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public void writeInts(int[] values) throws IOException {
        try {
            int state = tempState;
            int shifted = (state ^ 0x1f | state & 0x1f) << 1;
            int negated = -(~state & 0x1f | state & ~0x1f);
            int next = (shifted ^ negated) + ((negated & shifted) << 1);
            opState = next % 128;
            int parity = next % 2;
            allocateInts(values.length);
            NativeMemory memory = this.arrayBuffer;
            int offset = -(-pointerOffsetD);
            int offsetLow = offset & 0;
            int offsetRest = (offset | 0) & ~offsetLow;
            int offsetCarried = -(-(offsetLow << 1));
            long position = ((offsetRest | offsetCarried) << 1) - (offsetRest ^ offsetCarried);
            int length = values.length;
            try {
                NativeMemory.class.getMethod("write", Long.TYPE, int[].class, Integer.TYPE, Integer.TYPE)
                        .invoke(memory, position, values, 0, length);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int exitState = opState;
            int exitCommon = exitState & 0x2f;
            int exitNext = exitCommon + (exitState ^ 0x2f | exitCommon);
            tempState = exitNext % 128;
            if ((exitNext % 2 != 0 ? 30 : 42) != 30) {
                return;
            }
            try {
                int trap = ((Object[]) null).length;
                return;
            } catch (Throwable e) {
                throw e;
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    protected void releaseScratchBuffers() {
        int state = opState;
        int next = (state ^ 0x3f) + ((state & 0x3f) << 1);
        tempState = next % 128;
        int parity = next % 2;
        int zero = 0;
        release: {
            if ((parity != 0 ? 1 : 0) != 0) {
                NativeMemory current = this.scratchBuffer;
                int check;
                try {
                    int trap = 46 / 0;
                    check = current != null ? 15 : 35;
                } catch (Throwable e) {
                    throw e;
                }
                if (check != 15) {
                    break release;
                }
            } else if ((this.scratchBuffer != null ? 1 : 0) == 0) {
                break release;
            }
            try {
                this.scratchBuffer.dispose();
            } finally {
                this.scratchBuffer = null;
            }
            int after = opState;
            int afterFlip = after ^ 0x7d;
            int afterShifted = (after & 0x7d | afterFlip) << 1;
            int afterNegated = -afterFlip;
            int afterNext = ((afterShifted | afterNegated) << 1) - (afterShifted ^ afterNegated);
            tempState = afterNext % 128;
            int afterParity = afterNext % 2;
        }
        spareRelease: {
            if ((this.spareBuffer != null ? 1 : 0) != 0) {
                int step = tempState;
                int stepCommon = step & 0x35;
                int stepCombined = -(-(step ^ 0x35 | stepCommon));
                int stepNext = (stepCommon & stepCombined) + (stepCombined | stepCommon);
                opState = stepNext % 128;
                int branch = stepNext % 2 == 0 ? 1 : 0;
                disposed: {
                    try {
                        if (branch != 0) {
                            this.spareBuffer.dispose();
                            break disposed;
                        }
                        this.spareBuffer.dispose();
                    } finally {
                        this.spareBuffer = null;
                    }
                    break spareRelease;
                }
                try {
                    int trap = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
            }
        }
        if ((this.endBuffer != null ? 34 : 75) == 34) {
            int step = tempState + 122;
            int stepNext = ((step | 0xffffffff) << 1) - ~step;
            opState = stepNext % 128;
            int branch = stepNext % 2 != 0 ? 28 : zero;
            endRelease: {
                disposed: {
                    try {
                        if (branch != 28) {
                            this.endBuffer.dispose();
                            break disposed;
                        }
                        this.endBuffer.dispose();
                    } finally {
                        this.endBuffer = null;
                    }
                    break endRelease;
                }
                try {
                    int trap = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
            }
            int after = tempState + 43;
            opState = after % 128;
            int afterParity = after % 2;
        }
        int exitState = tempState;
        int exitCommon = exitState & 0x69;
        int exitCombined = -(-(exitState ^ 0x69 | exitCommon));
        int exitNext = ((exitCommon | exitCombined) << 1) - (exitCombined ^ exitCommon);
        opState = exitNext % 128;
        int exitParity = exitNext % 2;
    }

    // Stores the address with its bytes scrambled by a rolling key.
    private NativeMemory allocateFromSeedC(long seed) {
        try {
            int key = 1413305670;
            NativeMemory memory = new NativeMemory(Native.getNativeSize(Long.TYPE) * 1);
            byte[] bytes = new byte[Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)];
            int state = opState;
            int next = (state & 4) + (state | 4) - 1;
            tempState = next % 128;
            int parity = next % 2;
            int byteIndex = 0;
            while (true) {
                if ((byteIndex < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE) ? 0 : 1) != 0) {
                    int mixState = tempState;
                    int mixNext = (mixState ^ 0x5d) + ((mixState & 0x5d) << 1);
                    opState = mixNext % 128;
                    int mixParity = mixNext % 2;
                    int mixIndex = 0;
                    while (true) {
                        if ((mixIndex < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE) ? 1 : 0) != 1) {
                            int packState = tempState + 1;
                            opState = packState % 128;
                            int packParity = packState % 2;
                            long packed = 0L;
                            int packIndex = 0;
                            while ((packIndex < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE) ? 1 : 0)
                                    != 0) {
                                int step = tempState;
                                int stepNext = (step & ~0x3b | ~step & 0x3b) + ((step & 0x3b) << 1);
                                opState = stepNext % 128;
                                if ((stepNext % 2 == 0 ? 0 : 1) != 1) {
                                    byte current = bytes[packIndex];
                                    int overlap = current & 0x20ef;
                                    int difference = (current | 0x20ef) & ~overlap;
                                    packed &= (long) (difference & overlap | difference ^ overlap) << (packIndex >>> 44);
                                    int flipped = packIndex & ~0x67 | ~packIndex & 0x67;
                                    int carried = -(-((packIndex & 0x67) << 1));
                                    packIndex = (flipped & carried) + (carried | flipped);
                                } else {
                                    packed |= (long) (bytes[packIndex] & 0xff) << packIndex * 8;
                                    packIndex = (packIndex & 2) + (packIndex | 2) - 1;
                                }
                                int after = tempState + 110 - 1;
                                opState = after % 128;
                                int afterParity = after % 2;
                            }
                            try {
                                NativeMemory.class.getMethod("setLong", Long.TYPE, Long.TYPE).invoke(memory, 0L, packed);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            int exitState = tempState;
                            int exitCommon = exitState & 0x7d;
                            int exitCombined = -(-(exitState | 0x7d));
                            int exitNext = (exitCommon & exitCombined) + (exitCombined | exitCommon);
                            opState = exitNext % 128;
                            if ((exitNext % 2 == 0 ? 25 : 53) != 25) {
                                return memory;
                            }
                            try {
                                int trap = 60 / 0;
                                return memory;
                            } catch (Throwable e) {
                                throw e;
                            }
                        }
                        int step = tempState;
                        int stepFlip = step ^ 0x63;
                        int stepCarried = (step & 0x63) << 1;
                        int stepNext = (stepFlip & stepCarried) + (stepCarried | stepFlip);
                        opState = stepNext % 128;
                        int stepParity = stepNext % 2;
                        int original = bytes[mixIndex] & 0xff;
                        bytes[mixIndex] ^= (byte) (key & 0xff);
                        int leftPart = key << mixIndex % (Native.getNativeSize(Integer.TYPE) * 8);
                        int bitCountLess = Native.getNativeSize(Integer.TYPE) * 8 - 1;
                        int negatedShift = -(mixIndex % (Native.getNativeSize(Integer.TYPE) * 8));
                        int shiftCommon = bitCountLess & negatedShift;
                        int shiftRest = (bitCountLess | negatedShift) & ~shiftCommon;
                        int shiftCarried = -(-(shiftCommon << 1));
                        int rightPart = key >>> (shiftRest ^ shiftCarried) + ((shiftRest & shiftCarried) << 1);
                        key = (rightPart & leftPart | (~rightPart & leftPart | ~leftPart & rightPart)) * (~original & ~0 | original & 0);
                        int indexFlip = mixIndex & ~1 | ~mixIndex & 1;
                        int indexCarried = (mixIndex & 1) << 1;
                        mixIndex = ((indexCarried & indexFlip) << 1) + (indexFlip ^ indexCarried);
                        int after = opState;
                        int afterFlip = after ^ 0x67;
                        int afterNext = ((after & 0x67 | afterFlip) << 1) - ~-afterFlip - 1;
                        tempState = afterNext % 128;
                        int afterParity = afterNext % 2;
                    }
                }
                int step = opState;
                int stepCommon = step & 0x37;
                int stepNext = ((step | 0x37) & ~stepCommon) + (stepCommon << 1);
                tempState = stepNext % 128;
                int stepParity = stepNext % 2;
                int bitOffset = byteIndex * 8;
                bytes[byteIndex] = (byte) (int) ((255L << bitOffset & seed) >> bitOffset);
                byteIndex++;
                int after = tempState;
                int afterSum = (after ^ 0x7e) + ((after & 0x7e) << 1);
                int afterNext = ((afterSum | 0xffffffff) << 1) - ~afterSum;
                opState = afterNext % 128;
                int afterParity = afterNext % 2;
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public int execute() throws IOException {
        try {
            int state = tempState;
            int one = 1;
            int next = (state ^ 9) + ((state & 9) << 1);
            opState = next % 128;
            int parity = next % 2;
            ready: {
                if ((this.keyBuffer != null ? 1 : 0) != 0) {
                    int keyState = opState;
                    int keyShifted = (keyState ^ 0x5f | keyState & 0x5f) << 1;
                    int keyNegated = -(~keyState & 0x5f | keyState & ~0x5f);
                    int keyNext = ((keyShifted | keyNegated) << 1) - (keyNegated ^ keyShifted);
                    tempState = keyNext % 128;
                    if ((keyNext % 2 != 0 ? 98 : 55) != 98) {
                        if ((this.outBuffer != null ? 96 : 21) == 21) {
                            break ready;
                        }
                    } else {
                        NativeMemory current = this.outBuffer;
                        int check;
                        try {
                            int trap = ((Object[]) null).length;
                            check = current != null ? 94 : 10;
                        } catch (Throwable e) {
                            throw e;
                        }
                        if (check != 94) {
                            break ready;
                        }
                    }
                    if ((this.tailBuffer != null ? 0 : 1) == 0) {
                        int tailState = tempState;
                        int tailFlip = tailState ^ 0xb;
                        int tailCarried = -(-((tailState & 0xb) << 1));
                        int tailNext = ((tailFlip | tailCarried) << 1) - (tailCarried ^ tailFlip);
                        opState = tailNext % 128;
                        if ((tailNext % 2 == 0 ? 0 : 1) != 0) {
                            if ((this.countBuffer != null ? 1 : 0) == 0) {
                                break ready;
                            }
                        } else {
                            NativeMemory current = this.countBuffer;
                            int check;
                            try {
                                int trap = 1 / 0;
                                check = current != null ? 0 : 1;
                            } catch (Throwable e) {
                                throw e;
                            }
                            if (check == 1) {
                                break ready;
                            }
                        }
                        int countState = opState;
                        int countCommon = countState & 0x63;
                        int countCombined = countState | 0x63;
                        int countNext = (countCommon ^ countCombined) + ((countCombined & countCommon) << 1);
                        tempState = countNext % 128;
                        int countParity = countNext % 2;
                        if ((this.auxBuffer != null ? 1 : 0) != 0) {
                            int auxState = opState;
                            int auxShifted = (auxState ^ 0x47 | auxState & 0x47) << 1;
                            int auxNegated = -(~auxState & 0x47 | auxState & ~0x47);
                            int auxNext = (auxShifted & auxNegated) + (auxNegated | auxShifted);
                            tempState = auxNext % 128;
                            if ((auxNext % 2 != 0 ? 1 : 0) != 0) {
                                NativeMemory current = this.lastBuffer;
                                try {
                                    int trap = ((Object[]) null).length;
                                } catch (Throwable e) {
                                    throw e;
                                }
                                if (current == null) {
                                    break ready;
                                }
                            } else if (this.lastBuffer == null) {
                                break ready;
                            }
                            int lastState = opState;
                            int lastNext = (lastState & 0x63) + (lastState | 0x63);
                            tempState = lastNext % 128;
                            int lastParity = lastNext % 2;
                            if ((this.scratchBuffer != null ? 1 : 0) == 1) {
                                int step = tempState;
                                int stepShifted = (step ^ 0x19 | step & 0x19) << 1;
                                int stepNegated = -(~step & 0x19 | step & ~0x19);
                                int stepNext = (stepShifted ^ stepNegated) + ((stepNegated & stepShifted) << 1);
                                opState = stepNext % 128;
                                int stepParity = stepNext % 2;
                                try {
                                    this.scratchBuffer.dispose();
                                } finally {
                                    this.scratchBuffer = null;
                                }
                                int after = tempState + 40;
                                int afterNext = ~after + ((after & ~0) << 1);
                                opState = afterNext % 128;
                                int afterParity = afterNext % 2;
                            }
                            Object table = NativeMemory.decodeTable;
                            int intSize = Native.getNativeSize(Integer.TYPE) * 1;
                            int padding = intKey;
                            this.scratchBuffer = new NativeMemory((~padding & intSize | ~intSize & padding) + ((intSize & padding) << 1));
                            spareRelease: {
                                if ((this.spareBuffer != null ? 59 : 92) == 59) {
                                    int step = tempState;
                                    int stepSum = (step & 0x52) + (step | 0x52);
                                    int stepNext = (stepSum & ~0) + (stepSum | 0xffffffff);
                                    opState = stepNext % 128;
                                    int branch = stepNext % 2 == 0 ? 37 : 60;
                                    disposed: {
                                        try {
                                            if (branch != 60) {
                                                this.spareBuffer.dispose();
                                                break disposed;
                                            }
                                            this.spareBuffer.dispose();
                                        } finally {
                                            this.spareBuffer = null;
                                        }
                                        break spareRelease;
                                    }
                                    try {
                                        int trap = 73 / 0;
                                    } catch (Throwable e) {
                                        throw e;
                                    }
                                }
                            }
                            long pointerSize = Native.getNativeSize(Long.TYPE) * 1;
                            NativeMemory pointerMemory = this.spareBuffer = new NativeMemory(pointerSize);
                            NativeMemory dataMemory = this.scratchBuffer;
                            long address;
                            try {
                                address = (Long) Class.forName("")
                                        .getMethod("nativeValue", Class.forName("")).invoke(null, dataMemory);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            long target = address + fieldOffset;
                            Object pointer;
                            try {
                                pointer = Class.forName("").getDeclaredConstructor(Long.TYPE)
                                        .newInstance(target);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            try {
                                NativeMemory.class.getMethod("setPointer", Long.TYPE, Class.forName(""))
                                        .invoke(pointerMemory, 0L, pointer);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            if ((this.endBuffer != null ? 78 : 14) != 14) {
                                int step = opState;
                                int stepFlip = step & ~0x55 | ~step & 0x55;
                                int stepCarried = (step & 0x55) << 1;
                                int stepNext = (stepFlip ^ stepCarried) + ((stepCarried & stepFlip) << 1);
                                tempState = stepNext % 128;
                                int branch = stepNext % 2 != 0 ? 0 : 1;
                                disposed: {
                                    try {
                                        if (branch != 0) {
                                            this.endBuffer.dispose();
                                            break disposed;
                                        }
                                        this.endBuffer.dispose();
                                    } finally {
                                        this.endBuffer = null;
                                    }
                                    try {
                                        int trap = ((Object[]) null).length;
                                    } catch (Throwable e) {
                                        throw e;
                                    }
                                }
                            }
                            NativeMemory pointerHolder = this.spareBuffer;
                            long pointerAddress;
                            try {
                                pointerAddress = (Long) Class.forName("")
                                        .getMethod("nativeValue", Class.forName("")).invoke(null, pointerHolder);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            this.endBuffer = allocateFromSeedC(pointerAddress);
                            IdpCryptoLibrary.INSTANCE._Smm1KwaVWWLSo81Qs6rKSN(this.endBuffer, this.keyBuffer, this.outBuffer,
                                    this.tailBuffer, this.countBuffer, this.auxBuffer, this.lastBuffer);
                            NativeMemory resultMemory = this.scratchBuffer;
                            long resultOffset = fieldOffset;
                            int result;
                            try {
                                result = (Integer) NativeMemory.class.getMethod("getInt", Long.TYPE).invoke(resultMemory, resultOffset);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            int exitNext = tempState + 50 - 0 - 1;
                            opState = exitNext % 128;
                            if ((exitNext % 2 == 0 ? 0 : one) != 0) {
                                return result;
                            }
                            try {
                                int trap = ((Object[]) null).length;
                                return result;
                            } catch (Throwable e) {
                                throw e;
                            }
                        }
                    }
                }
            }
            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
            int sign = -(packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
            int signCommon = sign & 0x7f;
            String message = decodeText("",
                    null, null, ((sign | 0x7f) & ~signCommon) + (signCommon << 1)).intern();
            throw new IOException(message);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public void releaseAll() {
        int state = opState;
        int flipped = state ^ 5;
        int next = ((state & 5 | flipped) << 1) - ~-flipped - 1;
        tempState = next % 128;
        int branch = next % 2 != 0 ? 14 : 34;
        releaseCoreBuffers();
        releaseIndexBuffers();
        releaseWriteBuffers();
        releaseHeadBuffers();
        releaseInBuffers();
        releaseArrayBuffers();
        releaseScratchBuffers();
        if (branch == 14) {
            try {
                ((NativeStreamBuffer2) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    static void initStaticState() {
        cipherOffset = 256;
        useIndexMap = true;
        useCharTable = true;
        charTable = new char[]{};
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    class NativeMemory extends Memory {
        public static byte[] decodeTable = null;
        public static int stateCode = 0;
        private static int disposeState;
        private static int disposeCounter;

        static {
            initTables();
            disposeState = 0;
            disposeCounter = 1;
        }

        public NativeMemory(long size) {
            super(size);
        }

        @Override
        public void dispose() {
            try {
                int state = disposeCounter;
                int common = state & 1;
                int next = common - ~-(-(state ^ 1 | common)) - 1;
                disposeState = next % 128;
                int branch = next % 2 != 0 ? 68 : 51;
                super.dispose();
                if (branch == 68) {
                    try {
                        Class<Object> objectType = Object.class;
                        byte zero = (byte) 0;
                        byte seed = (byte) zero;
                        ((Integer) objectType.getMethod(decodeName(zero, seed, (byte) seed), null).invoke(null, null)).intValue();
                    } catch (Throwable e) {
                        try {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        } catch (Throwable rethrown) {
                            throw rethrown;
                        }
                    }
                }
                int exitState = disposeCounter;
                int exitCommon = exitState & 0x47;
                int exitCombined = -(-(exitState ^ 0x47 | exitCommon));
                int exitNext = (exitCommon & exitCombined) + (exitCombined | exitCommon);
                disposeState = exitNext % 128;
                int exitParity = exitNext % 2;
            } catch (Throwable error) {
                throw rethrowUnchecked(error);
            }
        }

        // Builds a name from the byte table.
        private static String decodeName(short indexSeed, short valueSeed, short lengthSeed) {
            byte[] table = decodeTable;
            int index = 3 - indexSeed * 3;
            int value = 104 - valueSeed * 4;
            int length = lengthSeed * 2 + 8;
            byte[] out = new byte[length];
            int position;
            if (table == null) {
                value = value + length + 3;
                position = 0;
            } else {
                position = 0;
            }
            while (true) {
                out[position] = (byte) value;
                position++;
                index++;
                if (position == length) {
                    return new String(out, 0);
                }
                value = value + table[index] + 3;
            }
        }

        private static void initTables() {
            decodeTable = new byte[]{};
            stateCode = 126;
        }

        private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
