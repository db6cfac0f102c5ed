/*
 * Holds a PIN in native memory and exposes it through JNA pointers. The constructor passes the PIN
 * bytes and an encoding array to a native transform and wraps the result in a PinHandle. It then
 * asks native code for a second pointer derived from that handle and wraps it in a ContextHandle.
 * Reading, comparing and releasing all go through NativeApi.instance with these handles, and most
 * native status results pass through DeviceFingerprintCheck.check. An IdpException becomes an
 * IllegalStateException whose message is fetched by reflection. The static tempState and opState
 * counters are rewritten by most methods, so every instance shares them.
 */
package util.nativeapi;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.core.IdpException;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import util.auth.NativeAuthInput;
import util.secure.buffer.ByteSource;
import util.secure.buffer.DeviceFingerprintCheck;
import util.secure.buffer.Preconditions;
import util.core.db.Checked;
import util.core.secure.factory.PinInputFactory;

public class NativePinInput implements PinAuthInput, NativeAuthInput {

    /**
     * Filled by initStringTable in the static initializer and read by decodeString, which builds
     * the reflective method names used in the error paths.
     */
    public static byte[]                   stringTable;
    public static int                      stringTableSize;
    /**
     * Added to every key-table index in decryptLabel; toPinBlock passes an s4 chosen so that the
     * sum can come out as zero.
     */
    private static int                     keyOffset           = 15858684;
    /**
     * Added to s1 in decryptLabel to form the first character of a label.
     */
    private static int                     offsetBase          = 1478089450;
    private static byte[]                  byteKeyTable        = new byte[] {};
    /**
     * Consulted by decryptLabel only while byteKeyTable is null.
     */
    private static short[]                 shortKeyTable;
    // state counters that drive the opaque branches below
    private static int                     tempState;
    /**
     * Added to s5 to give the label length; a sum of exactly -1 makes decryptLabel read the length
     * from the key table instead.
     */
    private static int                     keyBias             = 64;
    private static int                     opState;
    static {
        // Must run before any decodeString call, because it installs the table that decodeString
        // reads.
        initStringTable();
        opState = 0;
        tempState = 1;
    }

    /**
     * Obtained from fetchData on pinHandle, so it can exist only after pinHandle does; getHandle
     * returns it.
     */
    private ContextHandle                  contextHandle;
    private PinHandle                      pinHandle;
    /**
     * PIN byte count; toPinBlock sizes its read buffer at twice this value.
     */
    private int                            dataLength;

    /**
     * Both arrays must be non-null, and encoding is passed with its own length. If any step fails,
     * wipe releases whichever handles were already built before the failure propagates unchecked.
     * The caller keeps ownership of the pin array, which is not cleared here.
     */
    public NativePinInput(byte[] pin, short[] encoding) {
        try {
            Preconditions.checkNotNull(new Object[] { pin });
            Preconditions.checkNotNull(new Object[] { encoding });
            try {
                try {
                    this.dataLength = pin.length;
                    PointerByReference pinPointerRef = new PointerByReference();
                    // transform stores the new native pointer in pinPointerRef; it must succeed
                    // before fetchData, which takes the wrapped pin handle.
                    DeviceFingerprintCheck.check(NativeApi.instance.transform(pinPointerRef, pin, this.dataLength, encoding,
                            encoding.length));
                    Pointer pinPointer = pinPointerRef.getValue();
                    this.pinHandle = new PinHandle(pinPointer);
                    PointerByReference contextPointerRef = new PointerByReference();
                    DeviceFingerprintCheck.check(NativeApi.instance.fetchData(contextPointerRef, this.pinHandle));
                    Pointer contextPointer = contextPointerRef.getValue();
                    this.contextHandle = new ContextHandle(contextPointer);
                    return;
                } catch (IdpException idpE) {
                    String message;
                    try {
                        // invokes a method of IdpException whose name is decoded at runtime
                        Class<?> exceptionClass = IdpException.class;
                        byte seed = (byte) 0;
                        byte seedCopy = (byte) seed;
                        // The name of a no-argument method is built by decodeString from zero
                        // arguments; its String result becomes the message.
                        message = (String) exceptionClass
                                .getMethod(decodeString(seed, seedCopy, (byte) seedCopy), (Class<?>[]) null)
                                .invoke(idpE, (Object[]) null);
                    } catch (Throwable invokeError) {
                        // Method.invoke wraps an error thrown by the target in
                        // InvocationTargetException, so unwrapping the cause rethrows the
                        // underlying error.
                        Throwable cause = invokeError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw invokeError;
                    }
                    throw new IllegalStateException(message);
                }
            } catch (Throwable failure) {
                // Handles may still be null here, for example when transform fails, which is why
                // wipe checks each field before releasing it.
                wipe();
                throw failure;
            }
        } catch (Throwable thrown) {
            // Passes checked throwables through without declaring them on the constructor.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Creates a clone of the input
     */
    @Override
    public PinAuthInput clone() {
        // Delegates to copyFromString; the surrounding lines only advance the shared counters.
        tempState = (opState + 0x5f) % 128;
        NativePinInput clone = copyFromString();
        opState = (tempState + 107) % 128;
        return clone;
    }

    public NativePinInput copyFromString() {
        PinInputFactory inputFactory = new PinInputFactory();
        // The clone's content comes from PinInputFactory.fromString applied to the string form of
        // toPinBlock's ByteSource, so the copy depends on those two string formats matching.
        NativePinInput clone = inputFactory.fromString(this.toPinBlock().toString());
        opState = (tempState + 1) % 128;
        return clone;
    }

    /**
     * Copies the native PIN data into a new ByteSource.
     */
    public ByteSource toPinBlock() {
        try {
            // Twice dataLength, for example 8 bytes for a 4-byte PIN, for readInto to fill from
            // the pin handle.
            final byte[] cleartext = new byte[this.dataLength * 2];
            ByteSource pinBlock;
            try {
                DeviceFingerprintCheck.check(NativeApi.instance.readInto(cleartext, this.pinHandle));
                // The values read here feed the five decryptLabel arguments below through bit
                // arithmetic, and the interned result becomes the ByteSource label.
                int touchSlop = ViewConfiguration.getTouchSlop() >> 8;
                int offset = -TextUtils.getOffsetBefore("", 0);
                short blue = (short) Color.blue(0);
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // With a positive elapsed time this is 1, so s4 becomes 1 + 0xff0e0403 =
                // 0xff0e0404, which is -15858684 and cancels keyOffset in decryptLabel.
                int elapsedSign = elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1;
                float scrollFriction = ViewConfiguration.getScrollFriction();
                // With a positive friction this is -1, giving highBits -64, mixed 63 and doubled
                // -128, so s5 is 0 + (-65) = -65. Adding keyBias gives -1, and the label length is
                // then read from the table.
                int frictionSign = -(scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                int highBits = frictionSign & ~0x3f;
                int mixed = (frictionSign | 0xffffffc0) & ~highBits;
                int doubled = -(-(highBits << 1));
                String label = decryptLabel(-1478089365 - ~-((touchSlop | 0xffffffff) & ~(touchSlop & ~0)) - 1 - 1,
                        (byte) (-28 - ((offset | 0xffffffff) & ~(offset & ~0)) - 1), blue,
                        (elapsedSign & ~0xf1fbfc) + (0xff0e0403 | elapsedSign),
                        (mixed & doubled) + (mixed | doubled)).intern();
                pinBlock = new ByteSource(cleartext, label, false);
            } catch (IdpException idpE) {
                String message;
                try {
                    Class<?> exceptionClass = IdpException.class;
                    byte seed = (byte) 0;
                    byte seedCopy = (byte) seed;
                    message = (String) exceptionClass
                            .getMethod(decodeString(seed, seedCopy, (byte) seedCopy), (Class<?>[]) null)
                            .invoke(idpE, (Object[]) null);
                } catch (Throwable invokeError) {
                    Throwable cause = invokeError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw invokeError;
                }
                throw new IllegalStateException(message);
            } finally {
                // Runs on every exit from the try, including the IdpException path, so the
                // cleartext buffer is zeroed whether or not readInto succeeded.
                Preconditions.clear(cleartext);
            }
            tempState = (opState + 0x63) % 128;
            return pinBlock;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Overloads rather than overrides Object.equals; a non-NativePinInput argument fails with
     * ClassCastException. The verify result is returned directly and is not passed through
     * DeviceFingerprintCheck.
     */
    @Override
    public boolean equals(PinAuthInput other) {
        tempState = (opState + 0x5b) % 128;
        Pointer otherByteSourceHandle = ((NativePinInput) other).getHandle2();
        // Compares the two pin handles in native code, using getHandle2 of the other input.
        boolean matches = NativeApi.instance.verify(this.pinHandle, otherByteSourceHandle);
        int state = tempState + 0x79;
        opState = state % 128;
        if (state % 2 != 0) {
            ((NativePinInput) null).superHashCode();
        }
        return matches;
    }

    /**
     * Wipes the secret data held by the input.
     */
    @Override
    @Checked
    public void wipe() {
        // Releases the pin handle with release, then the context handle with getFlag. Each step is
        // skipped when its field is null, which lets the constructor call this after a partial
        // build.
        try {
            opState = (tempState + 0x19) % 128;
            // Null when transform failed during construction; if fetchData failed, only this
            // branch runs.
            if (this.pinHandle != null) {
                int state = tempState + 0x77;
                opState = state % 128;
                try {
                    DeviceFingerprintCheck.check(NativeApi.instance.release(this.pinHandle));
                } catch (IdpException idpE) {
                    String message;
                    try {
                        Class<?> exceptionClass = IdpException.class;
                        byte seed = (byte) 0;
                        byte seedCopy = (byte) seed;
                        message = (String) exceptionClass
                                .getMethod(decodeString(seed, seedCopy, (byte) seedCopy), (Class<?>[]) null)
                                .invoke(idpE, (Object[]) null);
                    } catch (Throwable invokeError) {
                        Throwable cause = invokeError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw invokeError;
                    }
                    throw new IllegalStateException(message);
                }
                if (state % 2 != 0) {
                    // always throws an ArithmeticException
                    int unused = 33 / 0;
                }
            }
            // Null when fetchData failed or never ran.
            if (this.contextHandle != null) {
                tempState = (opState + 81) % 128;
                try {
                    DeviceFingerprintCheck.check(NativeApi.instance.getFlag(this.contextHandle));
                } catch (IdpException idpE) {
                    String message;
                    try {
                        Class<?> exceptionClass = IdpException.class;
                        byte seed = (byte) 0;
                        byte seedCopy = (byte) seed;
                        message = (String) exceptionClass
                                .getMethod(decodeString(seed, seedCopy, (byte) seedCopy), (Class<?>[]) null)
                                .invoke(idpE, (Object[]) null);
                    } catch (Throwable invokeError) {
                        Throwable cause = invokeError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw invokeError;
                    }
                    throw new IllegalStateException(message);
                }
                tempState = (opState + 85) % 128;
            }
            int state = tempState + 0x7d;
            opState = state % 128;
            if (state % 2 != 0) {
                ((NativePinInput) null).superHashCode();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the context handle, not the pin handle; NativeAuthInput callers receive this
     * pointer.
     */
    @Override
    public Pointer getHandle() {
        int state = tempState + 27;
        opState = state % 128;
        ContextHandle contextHandleClone = this.contextHandle;
        if (state % 2 != 0) {
            ((NativePinInput) null).superHashCode();
        }
        return contextHandleClone;
    }

    /**
     * Returns the pin handle; equals reads it from the other operand.
     */
    public Pointer getHandle2() {
        tempState = (opState + 49) % 128;
        PinHandle pinHandleRef = this.pinHandle;
        opState = (tempState + 37) % 128;
        return pinHandleRef;
    }

    /**
     * Decodes an obfuscated label from the key tables.
     */
    private static String decryptLabel(int s1, byte s2, short s3, int s4, int s5) {
        // The first character is s1 + offsetBase. Each later character adds (table entry + s3) XOR
        // s2 to the previous one, walking the table downward. A length of zero or less yields an
        // empty string.
        StringBuilder labelResult = new StringBuilder();
        int length = s5 + keyBias;
        boolean countFlag = length == -1;
        if (countFlag) {
            int state = tempState + 117;
            opState = state % 128;
            if (state % 2 != 0) {
                // always throws a NullPointerException
                int unused = ((Object[]) null).length;
            }
            // byteKeyTable takes precedence, and the entry at keyOffset + s4 plus keyBias gives
            // the character count.
            if (byteKeyTable == null) {
                length = (short) (shortKeyTable[keyOffset + s4] + keyBias);
            } else {
                length = (byte) (byteKeyTable[keyOffset + s4] + keyBias);
            }
        }
        byte counter = (byte) (length > 0 ? 0x47 : 0x34);
        if (counter == 0x47) {
            // Start of the backward walk. Example: keyOffset + s4 = 0 and a stored length of 3
            // give k = 1, bumped to 2, so entries 2 and 1 are read and entry 0, which held the
            // length, is skipped.
            int k = s4 + length - 0x2 + keyOffset;
            if (countFlag) {
                opState = (tempState + 91) % 128;
                k++;
            }
            char currentChar = (char) (s1 + offsetBase);
            labelResult.append(currentChar);
            int diff = 1;
            while (diff < length) {
                short delta;
                if (byteKeyTable == null) {
                    delta = (short) (shortKeyTable[k--] + s3);
                } else {
                    opState = (tempState + 109) % 128;
                    delta = (byte) (byteKeyTable[k--] + s3);
                }
                // char arithmetic wraps modulo 65536, so large deltas roll over instead of
                // failing.
                currentChar += delta ^ s2;
                labelResult.append(currentChar);
                diff++;
            }
        }
        return labelResult.toString();
    }

    private static void initStringTable() {
        stringTable = new byte[] {};
        stringTableSize = 12;
    }

    /**
     * Decodes an obfuscated string from the string table.
     */
    private static String decodeString(byte length, short index, byte prefix) {
        // Builds 10 - 3 * length bytes. The first byte is 3 * prefix + 103, and each later byte is
        // the previous one minus a table byte minus 7. With all arguments zero it reads table
        // indices 4 through 12. String(byte[], int) places each byte in the low half of a char
        // with a zero high byte.
        int tmpPrefix = prefix * 3 + 103;
        byte[] tmpBytes = stringTable;
        int size = 10 - length * 3;
        int tmpIdx2 = 3 - index * 2;
        byte[] tempBytesArray = new byte[size];
        int endIdx = size - 1;
        int tmpIndex;
        // With no table, only the first byte is adjusted; reaching the loop's table read would
        // then fail.
        if (tmpBytes == null) {
            tmpIndex = 0;
            tmpPrefix = endIdx + -tmpPrefix - 7;
        } else {
            tmpIndex = 0;
        }
        while (true) {
            tempBytesArray[tmpIndex] = (byte) tmpPrefix;
            int nextIndex = tmpIndex + 1;
            tmpIdx2++;
            if (tmpIndex == endIdx) {
                return new String(tempBytesArray, 0);
            }
            byte next = tmpBytes[tmpIdx2];
            tmpIndex = nextIndex;
            tmpPrefix = tmpPrefix + -next - 7;
        }
    }

    /**
     * The cast to the erased type T is unchecked, so a checked throwable escapes undeclared. The
     * RuntimeException return type lets callers write throw sneakyThrow(...) to end a path.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A JNA Pointer carrying the native PIN address; its finalizer hands that address to
     * NativeApi.instance.flush when the object is collected.
     */
    class PinHandle extends Pointer {

        public static byte[]       stringTable;
        public static int          stringTableSize;
        private static int         opCounter;
        private static int         opCounterB;
        static {
            initStringTable();
            opCounter = 0;
            opCounterB = 1;
        }

        PinHandle(Pointer ptr) {
            // Copies only the native address, so this object and ptr refer to the same memory.
            super(Pointer.nativeValue(ptr));
        }

        @Override
        public void finalize() {
            try {
                int state = opCounter + 0x43;
                opCounterB = state % 128;
                try {
                    try {
                        DeviceFingerprintCheck.check(NativeApi.instance.flush(PinHandle.this));
                    } catch (IdpException idpE) {
                        String message;
                        try {
                            Class<?> errCls = IdpException.class;
                            // The reflective method name here depends on stringTable[2], unlike
                            // the outer class, which passes zeros.
                            byte tmpX = (byte) (stringTable[2] + 1);
                            byte tmpXCopy = (byte) tmpX;
                            message = (String) errCls
                                    .getMethod(decodeString(tmpX, tmpXCopy, (byte) tmpXCopy), (Class<?>[]) null)
                                    .invoke(idpE, (Object[]) null);
                        } catch (Throwable invokeError) {
                            Throwable cause = invokeError.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw invokeError;
                        }
                        throw new IllegalStateException(message);
                    }
                } catch (Throwable failure) {
                    // The superclass finalizer still runs when flush fails, and its own errors are
                    // dropped so that the flush failure is the one rethrown.
                    try {
                        super.finalize();
                    } catch (Throwable ignored) {
                    }
                    throw failure;
                }
                try {
                    super.finalize();
                    if (state % 2 == 0) {
                        // always throws an ArithmeticException
                        int unused = 61 / 0;
                    }
                    opCounterB = (opCounter + 0x69) % 128;
                } catch (Throwable ignored) {
                    // errors of the superclass finalizer are swallowed
                }
                opCounter = (opCounterB + 0x1f) % 128;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        private static void initStringTable() {
            stringTable = new byte[] {};
            stringTableSize = 172;
        }

        /**
         * Builds 10 + 3 * length bytes. The first byte is 103 - 4 * prefix, and each later byte
         * adds a table byte minus 7, reading from index 4 - 3 * index upward. Zero arguments read
         * indices 4 through 12.
         */
        private static String decodeString(short length, int index, short prefix) {
            int tmpIdx2 = 4 - index * 3;
            int tmpPrefix = 103 - prefix * 4;
            int size = length * 3 + 10;
            byte[] tmpBytes = stringTable;
            byte[] tempBytesArray = new byte[size];
            int endIdx = size - 1;
            int tmpIndex;
            if (tmpBytes == null) {
                tmpIndex = 0;
                tmpPrefix = tmpIdx2++ + tmpPrefix - 7;
            } else {
                tmpIndex = 0;
            }
            while (true) {
                tempBytesArray[tmpIndex] = (byte) tmpPrefix;
                if (tmpIndex == endIdx) {
                    return new String(tempBytesArray, 0);
                }
                tmpIndex++;
                byte next = tmpBytes[tmpIdx2];
                tmpIdx2++;
                tmpPrefix = tmpPrefix + next - 7;
            }
        }

        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * A JNA Pointer carrying the native context address; its finalizer passes the address to
     * NativeApi.instance.getLength.
     */
    class ContextHandle extends Pointer {

        public static byte[]          stringTable;
        public static int             stringTableSize;
        private static int            opCounter;
        private static int            opCounterB;
        static {
            initStringTable();
            opCounter = 0;
            opCounterB = 1;
        }

        ContextHandle(Pointer ptr) {
            super(Pointer.nativeValue(ptr));
        }

        @Override
        public void finalize() {
            try {
                int state = opCounterB + 0x13;
                opCounter = state % 128;
                try {
                    try {
                        DeviceFingerprintCheck.check(NativeApi.instance.getLength(ContextHandle.this));
                    } catch (IdpException idpE) {
                        String message;
                        try {
                            Class<?> errCls = IdpException.class;
                            // Calls decodeString with length 0, index -1 and prefix 0.
                            byte seed = (byte) 0;
                            byte index = (byte) (seed - 1);
                            message = (String) errCls
                                    .getMethod(decodeString(seed, index, (byte) (index + 1)), (Class<?>[]) null)
                                    .invoke(idpE, (Object[]) null);
                        } catch (Throwable invokeError) {
                            Throwable cause = invokeError.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw invokeError;
                        }
                        throw new IllegalStateException(message);
                    }
                } catch (Throwable failure) {
                    // Mirrors PinHandle: the superclass finalizer runs even on failure, and its
                    // errors are discarded in favour of the original one.
                    try {
                        super.finalize();
                    } catch (Throwable ignored) {
                    }
                    throw failure;
                }
                try {
                    super.finalize();
                    if (state % 2 != 0) {
                        // always throws an ArithmeticException
                        int unused = 43 / 0;
                    }
                    opCounter = (opCounterB + 0x6f) % 128;
                } catch (Throwable ignored) {
                    // errors of the superclass finalizer are swallowed
                }
                opCounter = (opCounterB + 21) % 128;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        private static void initStringTable() {
            stringTable = new byte[] {};
            stringTableSize = 246;
        }

        /**
         * Builds 10 + 2 * length bytes. The first byte is 2 * prefix + 103, and each later byte
         * adds a table byte minus 7, with the index raised before each read. The finalizer's
         * arguments (0, -1, 0) start at index 3, so they read entries 4 through 12 and produce 10
         * bytes.
         */
        private static String decodeString(byte length, byte index, int prefix) {
            int tmpIdx2 = index + 4;
            int size = length * 2 + 10;
            int tmpPrefix = prefix * 2 + 103;
            byte[] tmpBytes = stringTable;
            byte[] tempBytesArray = new byte[size];
            int endIdx = size - 1;
            int tmpIndex;
            if (tmpBytes == null) {
                tmpIndex = 0;
                tmpPrefix = endIdx + tmpPrefix - 7;
            } else {
                tmpIndex = 0;
            }
            while (true) {
                tmpIdx2++;
                tempBytesArray[tmpIndex] = (byte) tmpPrefix;
                if (tmpIndex == endIdx) {
                    return new String(tempBytesArray, 0);
                }
                tmpIndex++;
                tmpPrefix = tmpPrefix + tmpBytes[tmpIdx2] - 7;
            }
        }

        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Gives the identity-based Object.hashCode of this instance, bypassing any override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
