package util.memory3;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import util.ciphers.CharCipher;

public class NativeBuffer {

    // Call counters; the parity of each step decides the guard branches, which throw when taken.
    private static int guardState = 1;

    private static int guardNext;

    class MemoryBlock extends Memory {

        private static int guardState = 1;

        private static int guardNext;

        public MemoryBlock(long size) {
            super(size);
        }

        @Override
        public void dispose() {
            int step = guardState + 41;
            guardNext = step % 128;
            super.dispose();
            step = guardNext + 77;
            guardState = step % 128;
            if (step % 2 == 0) {
                int quotient = 1 / 0;
            }
        }
    }

    private static long  key;

    public static String label;

    static {
        initKey();
        label = new String(decodeString("").intern());
        primarySize = 121;
        offset = 98;
        byteStride = 107;
        baseOffset = 94;
        intStride = 95;
        longOffset = 72;
        bias = 105;
        fieldOffset = 76;
        int step = guardState + 13;
        guardNext = step % 128;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    private MemoryBlock primaryBuffer=null;
    private MemoryBlock secondaryBuffer=null;
    private MemoryBlock tertiaryBuffer=null;
    private int size=0;

    private MemoryBlock byteBuffer=null;
    private MemoryBlock pointerBuffer=null;
    private MemoryBlock offsetBuffer=null;

    private MemoryBlock intBuffer=null;
    private MemoryBlock longBuffer=null;

    private MemoryBlock readIntBuffer=null;
    private MemoryBlock readPointerBuffer=null;
    private MemoryBlock readLongBuffer=null;

    private static int primarySize;
    private static int offset;
    private static int byteStride;
    private static int baseOffset;
    private static int intStride;
    private static int longOffset;
    private static int bias;
    private static int fieldOffset;

    @Override
    protected void finalize() {
        int step = guardState + 57;
        guardNext = step % 128;
        boolean guardTripped = step % 2 != 0;
        this.disposeAll();
        if (guardTripped) {
            int length = ((Object[]) null).length;
        }
    }


    private static String decodeString(String input) {
        int step = guardNext + 91;
        guardState = step % 128;
        char[] chars = (input != null ? input.toCharArray() : (char[]) null);
        chars = CharCipher.decode(key,chars);
        int loc = 4;
        while (loc < chars.length) {
            step = guardNext + 33;
            guardState = step % 128;
            if (step % 2 != 0) {
                chars[loc] = (char)(chars[loc] ^ chars[loc % 4] ^ (loc-4)*key);
                loc++;
                continue;
            }
            chars[loc] = (char) (chars[loc] & chars[loc >>> 5] | loc * 5 + key);
            loc += 71;
        }
        return new String(chars,4,chars.length-4);
    }


    protected void disposePrimaryBuffers() {
        int step = guardState + 85;
        guardNext = step % 128;
        if (primaryBuffer != null) {
            step = guardNext + 75;
            guardState = step % 128;
            try {
                primaryBuffer.dispose();
            } finally {
                primaryBuffer = null;
            }
            if (step % 2 == 0) {
                ((NativeBuffer) null).hashCode();
            }
        }

        if (secondaryBuffer != null) {
            step = guardState + 17;
            guardNext = step % 128;
            try {
                secondaryBuffer.dispose();
            } finally {
                secondaryBuffer = null;
            }
            if (step % 2 != 0) {
                int quotient = 4 / 0;
            }
            step = guardNext + 45;
            guardState = step % 128;
        }

        if (tertiaryBuffer != null) {
            step = guardNext + 125;
            guardState = step % 128;
            try {
                tertiaryBuffer.dispose();
            } finally {
                tertiaryBuffer = null;
            }
            if (step % 2 == 0) {
                ((NativeBuffer) null).hashCode();
            }
        }
        step = guardNext + 67;
        guardState = step % 128;
    }


    private MemoryBlock newLongBlock(long value) {
        try {
            MemoryBlock rv = new MemoryBlock(Native.getNativeSize(long.class) * 1);
            value = value ^ 0x6309930B;
            Method writeMethod = null;
            try {
                writeMethod = rv.getClass().getMethod("setLong",long.class,long.class);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if(cause != null) throw cause;
                throw t;
            }
            try {
                writeMethod.invoke(rv,0L,value);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if(cause != null) throw cause;
                throw t;
            }
            int step = guardState + 95;
            guardNext = step % 128;
            return rv;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public void allocate() {
        try {
            int step = guardNext + 47;
            guardState = step % 128;
            if (step % 2 == 0) {
                ((NativeBuffer) null).hashCode();
            }
            if (primaryBuffer != null) {
                step = guardNext + 51;
                guardState = step % 128;
                try {
                    primaryBuffer.dispose();
                } finally {
                    primaryBuffer = null;
                }
                if (step % 2 == 0) {
                    ((NativeBuffer) null).hashCode();
                }
            }
            primaryBuffer = new MemoryBlock((1*Native.POINTER_SIZE)+primarySize);

            if (secondaryBuffer != null) {
                step = guardState + 67;
                guardNext = step % 128;
                try {
                    secondaryBuffer.dispose();
                } finally {
                    secondaryBuffer = null;
                }
                step = guardState + 97;
                guardNext = step % 128;
            }
            secondaryBuffer = new MemoryBlock(Native.getNativeSize(long.class) * 1);

            long primaryAddr;
            try {
                primaryAddr = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, primaryBuffer);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if(cause != null) throw cause;
                throw t;
            }
            long dAddr = primaryAddr + offset;
            Class<?> pointerClazz = null;
            try {
                pointerClazz = Class.forName("");
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if(cause != null) throw cause;
                throw t;
            }
            Constructor<?> pointerConstructor = null;
            try {
                pointerConstructor = pointerClazz.getDeclaredConstructor(long.class);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if(cause != null) throw cause;
                throw t;
            }
            Object ptr = null;
            try {
                ptr = pointerConstructor.newInstance(dAddr);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if(cause != null) throw cause;
                throw t;
            }
            Method writeMethod = null;
            try {
                writeMethod = MemoryBlock.class.getMethod("setPointer",long.class,Class.forName(""));
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if(cause != null) throw cause;
                throw t;
            }
            try {
                writeMethod.invoke(secondaryBuffer,0L,ptr);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if(cause != null) throw cause;
                throw t;
            }
            if (tertiaryBuffer != null) {
                step = guardNext + 39;
                guardState = step % 128;
                try {
                    tertiaryBuffer.dispose();
                } finally {
                    tertiaryBuffer = null;
                }
                if (step % 2 == 0) {
                    int quotient = 89 / 0;
                }
                step = guardState + 77;
                guardNext = step % 128;
            }
            long secondaryAddr;
            try {
                secondaryAddr = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, secondaryBuffer);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if(cause != null) throw cause;
                throw t;
            }
            tertiaryBuffer = newLongBlock(secondaryAddr);
            step = guardNext + 107;
            guardState = step % 128;
            if (step % 2 == 0) {
                int quotient = 33 / 0;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public Pointer getPointer() {
        int step = guardNext + 45;
        guardState = step % 128;
        if (primaryBuffer == null) {
            step = guardNext + 117;
            guardState = step % 128;
            boolean guardTripped = step % 2 == 0;
            this.allocate();
            if (guardTripped) {
                int length = ((Object[]) null).length;
            }
            step = guardNext + 21;
            guardState = step % 128;
        }
        Pointer pointer = primaryBuffer.getPointer(0+NativeBuffer.offset);
        step = guardNext + 95;
        guardState = step % 128;
        if (step % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return pointer;
    }

    protected void disposeSecondaryBuffers() {
        int step = guardState + 117;
        guardNext = step % 128;
        if (byteBuffer != null) {
            step = guardNext + 21;
            guardState = step % 128;
            try {
                byteBuffer.dispose();
            } finally {
                byteBuffer = null;
            }
            if (step % 2 == 0) {
                ((NativeBuffer) null).hashCode();
            }
        }

        if (pointerBuffer != null) {
            step = guardNext + 111;
            guardState = step % 128;
            try {
                pointerBuffer.dispose();
            } finally {
                pointerBuffer = null;
            }
            step = guardNext + 75;
            guardState = step % 128;
        }

        if (offsetBuffer != null) {
            step = guardNext + 71;
            guardState = step % 128;
            try {
                offsetBuffer.dispose();
            } finally {
                offsetBuffer = null;
            }
            if (step % 2 == 0) {
                int quotient = 76 / 0;
            }
            step = guardState + 59;
            guardNext = step % 128;
        }
        step = guardState + 89;
        guardNext = step % 128;
        if (step % 2 != 0) {
            ((NativeBuffer) null).hashCode();
        }
    }


    private MemoryBlock newOffsetBlock(long value) {
        try {
            MemoryBlock rv = new MemoryBlock(Native.getNativeSize(long.class) * 1);
            value = value ^ 0x518B7AC8;
            Method writeMethod = null;
            try {
                writeMethod = rv.getClass().getMethod("setLong",long.class,long.class);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if(cause != null) throw cause;
                throw t;
            }
            try {
                writeMethod.invoke(rv,0L,value);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if(cause != null) throw cause;
                throw t;
            }
            int step = guardNext + 41;
            guardState = step % 128;
            return rv;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public void allocateBytes(int count) {
        try {
            int step = guardNext + 17;
            guardState = step % 128;
            size = count;
            if (step % 2 == 0) {
                int length = ((Object[]) null).length;
            }
            if (byteBuffer != null) {
                step = guardState + 59;
                guardNext = step % 128;
                try {
                    byteBuffer.dispose();
                } finally {
                    byteBuffer = null;
                }
                if (step % 2 != 0) {
                    int length = ((Object[]) null).length;
                }
            }
            byteBuffer = new MemoryBlock(Native.getNativeSize(byte.class)*count + byteStride);

            if (pointerBuffer != null) {
                step = guardState + 79;
                guardNext = step % 128;
                try {
                    pointerBuffer.dispose();
                } finally {
                    pointerBuffer = null;
                }
                if (step % 2 != 0) {
                    int length = ((Object[]) null).length;
                }
                step = guardNext + 55;
                guardState = step % 128;
            }
            pointerBuffer = new MemoryBlock(Native.getNativeSize(long.class) * 1);
            long bDispAddr;
            try {
                bDispAddr = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, byteBuffer);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if(cause != null) throw cause;
                throw t;
            }
            long dAddr = bDispAddr + baseOffset;
            Class<?> pointerClazz = null;
            try {
                pointerClazz = Class.forName("");
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if(cause != null) throw cause;
                throw t;
            }
            Constructor<?> pointerConstructor = null;
            try {
                pointerConstructor = pointerClazz.getDeclaredConstructor(long.class);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if(cause != null) throw cause;
                throw t;
            }
            Object ptr = null;
            try {
                ptr = pointerConstructor.newInstance(dAddr);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if(cause != null) throw cause;
                throw t;
            }
            Method writeMethod = null;
            try {
                writeMethod = MemoryBlock.class.getMethod("setPointer",long.class,Class.forName(""));
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if(cause != null) throw cause;
                throw t;
            }
            try {
                writeMethod.invoke(pointerBuffer,0L,ptr);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if(cause != null) throw cause;
                throw t;
            }
            if (offsetBuffer != null) {
                step = guardState + 15;
                guardNext = step % 128;
                try {
                    offsetBuffer.dispose();
                } finally {
                    offsetBuffer = null;
                }
                if (step % 2 != 0) {
                    int quotient = 54 / 0;
                }
                step = guardState + 125;
                guardNext = step % 128;
            }
            long pointerAddr;
            try {
                pointerAddr = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, pointerBuffer);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if(cause != null) throw cause;
                throw t;
            }
            offsetBuffer = newOffsetBlock(pointerAddr);
            step = guardState + 65;
            guardNext = step % 128;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }


    public void setPointer(Pointer value) {
        try {
            int step = guardState + 55;
            guardNext = step % 128;
            allocateBytes(Native.POINTER_SIZE);
            Class<?> pointerClazz = null;
            try {
                pointerClazz = Class.forName("");
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if(cause != null) throw cause;
                throw t;
            }
            Method writeMethod = null;
            try {
                writeMethod = pointerBuffer.getClass().getMethod("setPointer",long.class,pointerClazz);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if(cause != null) throw cause;
                throw t;
            }
            try {
                writeMethod.invoke(pointerBuffer,0L,value);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if(cause != null) throw cause;
                throw t;
            }
            step = guardNext + 75;
            guardState = step % 128;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    protected void disposeIntBuffers() {
        int step = guardState + 113;
        guardNext = step % 128;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        if (intBuffer != null) {
            step = guardNext + 13;
            guardState = step % 128;
            try {
                intBuffer.dispose();
            } finally {
                intBuffer = null;
            }
            if (step % 2 == 0) {
                ((NativeBuffer) null).hashCode();
            }
        }

        if (longBuffer != null) {
            step = guardState + 97;
            guardNext = step % 128;
            try {
                longBuffer.dispose();
            } finally {
                longBuffer = null;
            }
            if (step % 2 != 0) {
                int length = ((Object[]) null).length;
            }
            step = guardNext + 49;
            guardState = step % 128;
        }
        step = guardNext + 61;
        guardState = step % 128;
        if (step % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }


    private MemoryBlock newHashedBlock(long value) {
        try {
            int hash = 1805042189;
            MemoryBlock buff = new MemoryBlock(Native.getNativeSize(long.class) * 1);
            byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
            int step = guardNext + 29;
            guardState = step % 128;
            // Split the value into its bytes, low byte first.
            int index = 0;
            while (index < bytes.length) {
                step = guardNext + 81;
                guardState = step % 128;
                if (step % 2 == 0) {
                    bytes[index] = (byte) (((255L << (index >> 4)) | value) << (index - 1));
                    index += 86;
                } else {
                    int shift = index * 8;
                    bytes[index] = (byte) ((255L << shift & value) >> shift);
                    index++;
                }
                step = guardNext + 115;
                guardState = step % 128;
            }
            step = guardNext + 81;
            guardState = step % 128;
            // Mask each byte with the rolling hash, then rotate the hash and multiply it by the inverted byte.
            for (int i = 0; i < bytes.length; i++) {
                step = guardState + 119;
                guardNext = step % 128;
                int multiplier = ~(bytes[i] & 0xFF);
                bytes[i] = (byte)(bytes[i] ^ (byte)(hash & 0xFF));
                int bits = Native.getNativeSize(int.class) * 8;
                int rotation = i % bits;
                hash = ((hash << rotation) | (hash >>> (bits - 1 - rotation))) * multiplier;
                step = guardNext + 21;
                guardState = step % 128;
            }
            step = guardNext + 67;
            guardState = step % 128;
            long rv = 0;
            for (int i = 0; i < bytes.length; i++) {
                step = guardState + 29;
                guardNext = step % 128;
                rv |= ((long)(bytes[i] & 0xFF)) << (i*8);
                step = guardState + 61;
                guardNext = step % 128;
            }
            Method writeMethod = null;
            try {
                writeMethod = buff.getClass().getMethod("setLong",long.class,long.class);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if(cause != null) throw cause;
                throw t;
            }
            try {
                writeMethod.invoke(buff,0L,rv);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if(cause != null) throw cause;
                throw t;
            }
            step = guardNext + 91;
            guardState = step % 128;
            if (step % 2 == 0) {
                ((NativeBuffer) null).hashCode();
            }
            return buff;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public void setInt(int value) {
        try {
            int step = guardState + 27;
            guardNext = step % 128;
            if (intBuffer != null) {
                step = guardNext + 79;
                guardState = step % 128;
                try {
                    intBuffer.dispose();
                } finally {
                    intBuffer = null;
                }
                if (step % 2 == 0) {
                    int quotient = 49 / 0;
                }
            }
            intBuffer = new MemoryBlock((Native.getNativeSize(int.class)*1+intStride));
            Method writeMethod = null;
            try {
                writeMethod = intBuffer.getClass().getMethod("setInt",long.class,int.class);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if(cause != null) throw cause;
                throw t;
            }
            try {
                writeMethod.invoke(intBuffer,0L+longOffset,value);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if(cause != null) throw cause;
                throw t;
            }

            if (longBuffer != null) {
                step = guardNext + 75;
                guardState = step % 128;
                try {
                    longBuffer.dispose();
                } finally {
                    longBuffer = null;
                }
                if (step % 2 == 0) {
                    int quotient = 89 / 0;
                }
                step = guardState + 65;
                guardNext = step % 128;
            }
            long dataLongPointer;
            try {
                dataLongPointer = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, intBuffer);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if(cause != null) throw cause;
                throw t;
            }
            longBuffer = newHashedBlock(dataLongPointer+longOffset);
            step = guardNext + 65;
            guardState = step % 128;
            if (step % 2 == 0) {
                int length = ((Object[]) null).length;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    protected void disposeReadBuffers() {
        int step = guardState + 67;
        guardNext = step % 128;
        if (step % 2 != 0) {
            ((NativeBuffer) null).hashCode();
        }
        if (readIntBuffer != null) {
            step = guardNext + 1;
            guardState = step % 128;
            try {
                readIntBuffer.dispose();
            } finally {
                readIntBuffer = null;
            }
            if (step % 2 == 0) {
                int quotient = 5 / 0;
            }
            step = guardNext + 99;
            guardState = step % 128;
        }
        if (readPointerBuffer != null) {
            step = guardNext + 67;
            guardState = step % 128;
            try {
                readPointerBuffer.dispose();
            } finally {
                readPointerBuffer = null;
            }
            step = guardNext + 105;
            guardState = step % 128;
        }
        if (readLongBuffer != null) {
            step = guardNext + 13;
            guardState = step % 128;
            try {
                readLongBuffer.dispose();
            } finally {
                readLongBuffer = null;
            }
            step = guardState + 35;
            guardNext = step % 128;
        }
        step = guardState + 11;
        guardNext = step % 128;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }


    private MemoryBlock newMaskedBlock(long value) {
        try {
            int hash = 1224625094;
            MemoryBlock buff = new MemoryBlock(Native.getNativeSize(long.class) * 1);

            byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
            int step = guardNext + 15;
            guardState = step % 128;
            // Split the value into its bytes, low byte first.
            int index = 0;
            while (index < bytes.length) {
                step = guardNext + 115;
                guardState = step % 128;
                if (step % 2 != 0) {
                    int shift = index * 8;
                    bytes[index] = (byte) ((255L << shift & value) >> shift);
                    index++;
                    continue;
                }
                bytes[index] = (byte) ((value / (255L >>> (index >>> 9))) >>> (index * 79));
            }
            step = guardNext + 87;
            guardState = step % 128;
            // Mask each byte with the rolling hash, then rotate the hash and multiply it by the inverted byte.
            for (int i = 0; i < bytes.length; i++) {
                step = guardNext + 69;
                guardState = step % 128;
                int multiplier = ~(bytes[i] & 0xFF);
                bytes[i] = (byte)(bytes[i] ^ (byte)(hash & 0xFF));
                int bits = Native.getNativeSize(int.class) * 8;
                int rotation = i % bits;
                hash = ((hash << rotation) | (hash >>> (bits - 1 - rotation))) * multiplier;
                step = guardState + 17;
                guardNext = step % 128;
            }
            step = guardNext + 7;
            guardState = step % 128;
            long rv = 0;
            for (int i = 0; i < bytes.length; i++) {
                step = guardNext + 49;
                guardState = step % 128;
                rv |= ((long)(bytes[i] & 0xFF)) << (i*8);
                step = guardNext + 63;
                guardState = step % 128;
            }
            Method writeMethod = null;
            try {
                writeMethod = buff.getClass().getMethod("setLong",long.class,long.class);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if(cause != null) throw cause;
                throw t;
            }
            try {
                writeMethod.invoke(buff,0L,rv);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if(cause != null) throw cause;
                throw t;
            }
            step = guardNext + 13;
            guardState = step % 128;
            return buff;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public int readInt() throws IOException {
        try {
            int step = guardNext + 29;
            guardState = step % 128;
            if (step % 2 == 0) {
                int length = ((Object[]) null).length;
            }
            if (tertiaryBuffer != null) {
                step = guardState + 79;
                guardNext = step % 128;
                if (step % 2 != 0) {
                    ((NativeBuffer) null).hashCode();
                }
                if (offsetBuffer != null && longBuffer != null) {
                    step = guardNext + 89;
                    guardState = step % 128;
                    if (readIntBuffer != null) {
                        step = guardNext + 45;
                        guardState = step % 128;
                        try {
                            readIntBuffer.dispose();
                        } finally {
                            readIntBuffer = null;
                        }
                        step = guardNext + 81;
                        guardState = step % 128;
                    }
                    readIntBuffer = new MemoryBlock((Native.getNativeSize(int.class)*1+bias));

                    if (readPointerBuffer != null) {
                        step = guardState + 19;
                        guardNext = step % 128;
                        try {
                            readPointerBuffer.dispose();
                        } finally {
                            readPointerBuffer = null;
                        }
                        step = guardNext + 23;
                        guardState = step % 128;
                    }
                    readPointerBuffer = new MemoryBlock(Native.getNativeSize(long.class) * 1);
                    long bDispAddr;
                    try {
                        bDispAddr = (Long) Class.forName("")
                                .getMethod("nativeValue", Class.forName("")).invoke(null, readIntBuffer);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if(cause != null) throw cause;
                        throw t;
                    }
                    long dAddr = bDispAddr + fieldOffset;
                    Class<?> pointerClazz = null;
                    try {
                        pointerClazz = Class.forName("");
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if(cause != null) throw cause;
                        throw t;
                    }
                    Constructor<?> pointerConstructor = null;
                    try {
                        pointerConstructor = pointerClazz.getDeclaredConstructor(long.class);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if(cause != null) throw cause;
                        throw t;
                    }
                    Object ptr = null;
                    try {
                        ptr = pointerConstructor.newInstance(dAddr);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if(cause != null) throw cause;
                        throw t;
                    }
                    Method writeMethod = null;
                    try {
                        writeMethod = MemoryBlock.class.getMethod("setPointer",long.class,Class.forName(""));
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if(cause != null) throw cause;
                        throw t;
                    }
                    try {
                        writeMethod.invoke(readPointerBuffer,0L,ptr);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if(cause != null) throw cause;
                        throw t;
                    }

                    if (readLongBuffer != null) {
                        step = guardState + 61;
                        guardNext = step % 128;
                        try {
                            readLongBuffer.dispose();
                        } finally {
                            readLongBuffer = null;
                        }
                        if (step % 2 != 0) {
                            int quotient = 97 / 0;
                        }
                        step = guardState + 5;
                        guardNext = step % 128;
                    }
                    long dataLongPointer;
                    try {
                        dataLongPointer = (Long) Class.forName("")
                                .getMethod("nativeValue", Class.forName("")).invoke(null, readPointerBuffer);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if(cause != null) throw cause;
                        throw t;
                    }
                    readLongBuffer = newMaskedBlock(dataLongPointer);
                    IdpSharedOpsLibrary4.LIBRARY._83GRp1fHQTXy9Q7iUzAdaaGFGjTe5rTuz(readLongBuffer,tertiaryBuffer,offsetBuffer,longBuffer);
                    int rv = readIntBuffer.getInt(fieldOffset);
                    step = guardNext + 23;
                    guardState = step % 128;
                    return rv;
                }
            }
            throw new IOException(decodeString("").intern());
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }


    public void disposeAll() {
        int step = guardState + 21;
        guardNext = step % 128;
        this.disposePrimaryBuffers();
        this.disposeSecondaryBuffers();
        this.disposeIntBuffers();
        this.disposeReadBuffers();
        step = guardState + 59;
        guardNext = step % 128;
    }

    static void initKey() {
        key = 1140133884260952290L;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
