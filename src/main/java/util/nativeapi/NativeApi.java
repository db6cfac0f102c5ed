/*
 * Provides one shared object that wraps a set of native call objects. Each method creates one call
 * object, fills in its inputs through setters, runs execute(), and returns the resulting status,
 * count or flag. A produced pointer is written into the caller's PointerByReference, and produced
 * bytes are copied into the caller's array. An IOException from a call is caught in every method
 * and becomes a fixed result: -100 for most int methods, -300 for readCount, and false for the
 * boolean checks. The static initializer loads the cipher keys before it builds the instance,
 * because the constructor can reach decode, which reads them.
 */
package util.nativeapi;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import util.callbacks.CallbackHandler;
import util.nativemem2.IdpNativeSession;
import util.nativemem2.NativeBlock;
import util.nativemem2.NativeBuffer;
import util.nativemem2.NativeBuffer2;
import util.core.bridge.calls.NativeBufferIo;
import util.core.bridge.calls.NativeComparator;
import util.core.bridge.calls.NativeCounter;
import util.core.bridge.calls.NativeFlag;
import util.nativemem2.NativeHandle;
import util.nativemem2.NativeHandle2;
import util.nativemem2.NativeHolder;
import util.core.bridge.calls.NativeLength;
import util.core.bridge.calls.NativeLock;
import util.core.bridge.calls.NativePending;
import util.core.bridge.calls.NativeReader;
import util.core.bridge.calls.NativeRelease;
import util.core.bridge.calls.NativeStatus;
import util.sdk.core.cipher.CharCipher2;
import util.crypto2.DetectionManager;
import util.core.bridge.guard.GuardSettings;
import util.core.bridge.guard.Reporter;

public class NativeApi {

    /**
     * Four 16-bit keys that decode passes to CharCipher2.decipher. They are passed in the order
     * second, fourth, third, first, not in the order declared here, and initKeys sets them once,
     * from the static initializer.
     */
    private static char keyFirst;
    private static char keySecond;
    private static char keyThird;
    private static char keyFourth;
    // Counters that every method keeps updating; their values are never used otherwise.
    private static int stateSeed;
    /**
     * Built once when the class loads. The constructor is private, so this field is the only way
     * to reach the instance methods from outside the class.
     */
    public static NativeApi instance;
    private static int stateIndex;

    static {
        stateIndex = 1;
        // This must precede the constructor call below, since the guard path in the constructor
        // calls decode, which reads the keys.
        initKeys();
        instance = new NativeApi();
        int seed = stateSeed;
        int next = (seed & 0x60) + (seed | 0x60) - 1;
        stateIndex = next % 128;
        if ((next % 2 == 0 ? 64 : 71) != 71) {
            try {
                int unused = 83 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Runs only when GuardSettings enables the guard. It asks DetectionManager to scan with
     * ScanTarget as the single target, which fills a 128-byte buffer and returns indices into it.
     * A report is sent only when the scan returns three usable indices and the bytes they select
     * pass a range and ordering test. Every other outcome registers a CallbackHandler with the
     * manager instead.
     */
    private NativeApi() {
        if (GuardSettings.isEnabled()) {
            List list = new ArrayList<>();
            list.add(ScanTarget.class);
            byte[] buffer = new byte[128];
            DetectionManager manager = DetectionManager.INSTANCE;
            // Stays 1 only on the path that reaches the report. Both failing branches clear it,
            // and that triggers the registration at the end.
            int passed = 1;
            byte[] indices = manager.scan(true, buffer, list);
            // The indices must be non-null, exactly three, non-negative and pairwise distinct. A
            // non-negative byte is at most 127, so each accepted index lies inside the 128-byte
            // buffer and the reads below cannot go out of bounds.
            if ((indices == null || indices.length != 3 || indices[0] != 0 || indices[1] != 0 || indices[2] != 0)
                    && indices != null && indices.length == 3 && indices[0] >= 0 && indices[1] >= 0
                    && indices[2] >= 0 && indices[0] != indices[1] && indices[1] != indices[2]
                    && indices[0] != indices[2]) {
                byte first = buffer[indices[0]];
                byte second = buffer[indices[1]];
                byte third = buffer[indices[2]];
                // Each selected byte must lie in 0..100, and the order must be third < first <
                // second. Example: values 40, 70 and 10 pass (10 < 40 < 70). Values 40, 30 and 10
                // fail because first is not below second.
                if (first < second && first >= 0 && first <= 100 && second >= 0 && second <= 100 && third >= 0
                        && third <= 100 && third < first) {
                    // The two report arguments are strings produced by decode, each interned
                    // before being passed to Reporter.
                    Reporter.report(decode("").intern(),
                            decode("").intern());
                    // After a report, the manager is reset only when the follow-up setting is also
                    // on. Otherwise its state is left as the scan produced it.
                    if (GuardSettings.isFollowUpEnabled()) {
                        DetectionManager.INSTANCE.reset();
                    }
                } else {
                    passed = 0;
                }
            } else {
                passed = 0;
            }
            if (passed == 0) {
                // Reached when the indices or the byte values fail a check. A new handler is
                // registered rather than a report being sent.
                DetectionManager.INSTANCE.register(new CallbackHandler());
            }
        }
    }

    // Deciphers the characters in pairs; the first deciphered character holds the result's length.
    private static String decode(String encoded) {
        Object source = encoded;
        if ((encoded != null ? 21 : 61) != 61) {
            int next = stateSeed + 111;
            stateIndex = next % 128;
            int parity = next % 2;
            source = encoded.toCharArray();
            int next2 = stateSeed + 13;
            stateIndex = next2 % 128;
            int parity2 = next2 % 2;
        }
        char[] input = (char[]) source;
        char[] output = new char[input.length];
        char[] pair = new char[2];
        // Walks two characters at a time and always reads pos + 1. The input length must therefore
        // be even, or the last pair reads past the end of the array.
        for (int pos = 0; (pos < input.length ? 0 : 1) != 1; pos += 2) {
            pair[0] = input[pos];
            int second = pos + 1;
            pair[1] = input[second];
            // decipher rewrites the two-element pair in place. Its two characters go back to the
            // same positions they came from, so the output keeps the input's length and layout.
            CharCipher2.decipher(pair, keySecond, keyFourth, keyThird, keyFirst);
            output[pos] = pair[0];
            output[second] = pair[1];
        }
        // The first deciphered character is treated as a count, not as text. With a count of 5,
        // the result is output[1] through output[5], so the count plus one must not exceed the
        // input length.
        char length = output[0];
        return new String(output, 1, length);
    }

    /**
     * Returns the int read by a fresh IdpNativeSession. The -300 set before the try is what the
     * caller gets when readInt throws IOException, so the catch does not need to assign it.
     */
    public int readCount() {
        int result = -300;
        // Breaking out of this block on IOException skips only the counter update inside it. The
        // update after the block runs whether or not the read failed.
        block: {
            try {
                result = new IdpNativeSession().readInt();
            } catch (IOException e) {
                break block;
            }
            int seed = stateSeed;
            int mask = seed & 0x37;
            int next = ((seed | 0x37) & ~mask) - ~-(-(mask << 1)) - 1;
            stateIndex = next % 128;
            int parity = next % 2;
        }
        int seed = stateSeed;
        int mask = seed & 0x43;
        int next = mask + (seed ^ 0x43 | mask);
        stateIndex = next % 128;
        int parity = next % 2;
        return result;
    }

    /**
     * Loads data, length, values and flags into a new NativeBuffer, runs it, and returns execute's
     * status. The buffer's result pointer goes into reference only after execute returns, so a
     * failure inside execute leaves reference unset and yields -100.
     */
    public int transform(PointerByReference reference, byte[] data, int length, short[] values, int flags) {
        int status;
        block: {
            try {
                NativeBuffer buffer = new NativeBuffer();
                // init is called before any setter, the same order that fetchData and open use for
                // their call objects.
                buffer.init();
                buffer.setData(data);
                buffer.setLength(length);
                buffer.setValues(values);
                buffer.setFlags(flags);
                status = buffer.execute();
                reference.setValue(buffer.getResult());
            } catch (IOException e) {
                status = -100;
                break block;
            }
            int next = stateSeed + 14 - 1;
            stateIndex = next % 128;
            int parity = next % 2;
        }
        int index = stateIndex;
        int next = (index & 0x5d) - ~-(-(index | 0x5d)) - 1;
        stateSeed = next % 128;
        int parity = next % 2;
        return status;
    }

    /**
     * Runs a NativeReader on pointer and hands its result pointer out through reference. It
     * returns the reader's status, or -100 on IOException, in which case reference is not written
     * once the failure happens at or before execute.
     */
    public int fetchData(PointerByReference reference, Pointer pointer) {
        int status;
        block: {
            try {
                NativeReader reader = new NativeReader();
                reader.init();
                reader.setPointer(pointer);
                status = reader.execute();
                reference.setValue(reader.getResult());
            } catch (IOException e) {
                status = -100;
                break block;
            }
            int seed = stateSeed;
            int next = ((seed | 0x19) << 1) - (seed ^ 0x19);
            stateIndex = next % 128;
            int parity = next % 2;
        }
        int index = stateIndex;
        int mask = index & 0x5b;
        int merged = index ^ 0x5b | mask;
        int next = (mask & merged) + (merged | mask);
        stateSeed = next % 128;
        int parity = next % 2;
        return status;
    }

    /**
     * Sends buffer and pointer through NativeBufferIo and returns its status, or -100 on
     * IOException. The bytes the call object hands back are then copied into the caller's array.
     */
    int readInto(byte[] buffer, Pointer pointer) {
        int even = 0;
        int status;
        block: {
            try {
                NativeBufferIo io = new NativeBufferIo();
                io.setBuffer(buffer);
                io.setPointer(pointer);
                status = io.execute();
                byte[] output = io.getBuffer();
                // The copy length is that of the returned array. If it is longer than buffer,
                // arraycopy throws. If it is shorter, the tail of buffer keeps its old bytes.
                System.arraycopy(output, 0, buffer, 0, output.length);
            } catch (IOException e) {
                status = -100;
                break block;
            }
            int seed = stateSeed;
            int low = seed ^ 0x79;
            int carry = (seed & 0x79) << 1;
            int next = (low ^ carry) + ((carry & low) << 1);
            stateIndex = next % 128;
            int parity = next % 2;
        }
        int next = stateIndex + 98 - 1;
        stateSeed = next % 128;
        if ((next % 2 != 0 ? 1 : even) != 1) {
            return status;
        }
        try {
            int length = ((Object[]) null).length;
            return status;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Returns NativeStatus.execute's int for pointer unchanged. The -100 preset is returned only
     * when the call throws IOException.
     */
    int getFlag(Pointer pointer) {
        int result = -100;
        block: {
            try {
                NativeStatus status = new NativeStatus();
                status.setPointer(pointer);
                result = status.execute();
            } catch (IOException e) {
                break block;
            }
            int seed = stateSeed;
            int mask = seed & 0x47;
            int next = mask - ~(seed ^ 0x47 | mask) - 1;
            stateIndex = next % 128;
            int parity = next % 2;
        }
        int seed = stateSeed;
        int mask = seed & 0x29;
        int next = mask - ~(seed ^ 0x29 | mask) - 1;
        stateIndex = next % 128;
        if ((next % 2 == 0 ? 4 : 36) != 4) {
            return result;
        }
        try {
            int length = ((Object[]) null).length;
            return result;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Returns NativeLength.execute's int for pointer, or -100 on IOException. Unlike the other
     * methods, it returns from inside the catch rather than breaking out of a labeled block.
     */
    int getLength(Pointer pointer) {
        int result = -100;
        try {
            NativeLength length = new NativeLength();
            length.setPointer(pointer);
            result = length.execute();
        } catch (IOException e) {
            int next = stateSeed + 82 - 1;
            stateIndex = next % 128;
            int parity = next % 2;
            return result;
        }
        int seed = stateSeed;
        int next = ((seed | 0x75) << 1) - (seed ^ 0x75);
        stateIndex = next % 128;
        int parity = next % 2;
        int next2 = stateSeed + 82 - 1;
        stateIndex = next2 % 128;
        int parity2 = next2 % 2;
        return result;
    }

    /**
     * Runs NativeHandle2 on pointer but discards what execute returns. The result only says
     * whether the call completed: 0 on success, -100 on IOException.
     */
    int release(Pointer pointer) {
        int result = -100;
        block: {
            try {
                NativeHandle2 handle = new NativeHandle2();
                handle.setPointer(pointer);
                handle.execute();
            } catch (IOException e) {
                break block;
            }
            int seed = stateSeed;
            int next = (seed ^ 0x56) + ((seed & 0x56) << 1) - 0 - 1;
            stateIndex = next % 128;
            int parity = next % 2;
            // Assigned only after execute has returned without throwing, so the catch path keeps
            // the -100 preset.
            result = 0;
        }
        int seed = stateSeed;
        int doubled = (seed | 0xb) << 1;
        int negated = -(~seed & 0xb | seed & ~0xb);
        int next = ((doubled | negated) << 1) - (negated ^ doubled);
        stateIndex = next % 128;
        if ((next % 2 == 0 ? 46 : 27) != 27) {
            try {
                int unused = 29 / 0;
                return result;
            } catch (Throwable e) {
                throw e;
            }
        }
        return result;
    }

    /**
     * Runs NativeRelease on pointer and ignores its return value. The default here is 0, and only
     * an IOException turns it into -100, which is the reverse of release's preset.
     */
    int flush(Pointer pointer) {
        int result = 0;
        block: {
            try {
                NativeRelease release = new NativeRelease();
                release.setPointer(pointer);
                release.execute();
            } catch (IOException e) {
                result = -100;
                break block;
            }
            int index = stateIndex;
            int next = (index & ~0x15 | ~index & 0x15) + ((index & 0x15) << 1);
            stateSeed = next % 128;
            int parity = next % 2;
        }
        int index = stateIndex;
        int next = ((index | 7) << 1) - (index ^ 7);
        stateSeed = next % 128;
        int parity = next % 2;
        return result;
    }

    /**
     * Creates a NativeHandle, initializes and runs it, and publishes the produced pointer through
     * reference. It returns execute's status, or -100 when the call throws IOException.
     */
    int open(PointerByReference reference) {
        int status;
        block: {
            try {
                NativeHandle handle = new NativeHandle();
                handle.init();
                status = handle.execute();
                reference.setValue(handle.getResult());
            } catch (IOException e) {
                status = -100;
                break block;
            }
            int index = stateIndex;
            int next = (index & 0x51) - ~-(-(index | 0x51)) - 1;
            stateSeed = next % 128;
            int parity = next % 2;
        }
        int index = stateIndex;
        int next = (index & ~0x55 | ~index & 0x55) - ~((index & 0x55) << 1) - 1;
        stateSeed = next % 128;
        if ((next % 2 != 0 ? 23 : 75) != 75) {
            try {
                int unused = 60 / 0;
                return status;
            } catch (Throwable e) {
                throw e;
            }
        }
        return status;
    }

    /**
     * Passes pointer, text and value to a NativeBuffer2 and returns execute's int. An IOException
     * leaves the -100 preset in place.
     */
    int configure(Pointer pointer, String text, int value) {
        int result = -100;
        block: {
            try {
                NativeBuffer2 buffer = new NativeBuffer2();
                buffer.setPointer(pointer);
                buffer.setText(text);
                buffer.setValue(value);
                result = buffer.execute();
            } catch (IOException e) {
                break block;
            }
            int seed = stateSeed;
            int doubled = (seed ^ 0x4d | seed & 0x4d) << 1;
            int negated = -(~seed & 0x4d | seed & ~0x4d);
            int next = ((doubled | negated) << 1) - (negated ^ doubled);
            stateIndex = next % 128;
            int parity = next % 2;
        }
        int next = stateIndex + 41;
        stateSeed = next % 128;
        if ((next % 2 != 0 ? 70 : 89) != 89) {
            try {
                int length = ((Object[]) null).length;
                return result;
            } catch (Throwable e) {
                throw e;
            }
        }
        return result;
    }

    /**
     * Returns NativeCounter.execute's int for pointer, or -100 on IOException. The caller cannot
     * tell a real result of -100 apart from a failure.
     */
    int getCount(Pointer pointer) {
        int result = -100;
        block: {
            try {
                NativeCounter counter = new NativeCounter();
                counter.setPointer(pointer);
                result = counter.execute();
            } catch (IOException e) {
                break block;
            }
            int seed = stateSeed;
            int flipped = seed & ~0x73 | ~seed & 0x73;
            int carry = -(-((seed & 0x73) << 1));
            int next = (flipped & carry) + (carry | flipped);
            stateIndex = next % 128;
            int parity = next % 2;
        }
        int index = stateIndex;
        int next = (index ^ 0x1e) + ((index & 0x1e) << 1) + 0 - 1;
        stateSeed = next % 128;
        int parity = next % 2;
        return result;
    }

    /**
     * Returns NativeFlag.execute's boolean for pointer. Because IOException also yields false,
     * false does not tell a negative answer apart from a failed call.
     */
    boolean isValid(Pointer pointer) {
        int even = 0;
        boolean valid = false;
        block: {
            try {
                NativeFlag flag = new NativeFlag();
                flag.setPointer(pointer);
                valid = flag.execute();
            } catch (IOException e) {
                break block;
            }
            int seed = stateSeed;
            int mask = seed & 0x43;
            int doubled = (seed ^ 0x43 | mask) << 1;
            int negated = -((seed | 0x43) & ~mask);
            int next = (doubled ^ negated) + ((negated & doubled) << 1);
            stateIndex = next % 128;
            int parity = next % 2;
        }
        int index = stateIndex;
        int next = (index ^ 0x30) + ((index & 0x30) << 1) - 0 - 1;
        stateSeed = next % 128;
        if ((next % 2 != 0 ? 1 : even) != 1) {
            return valid;
        }
        try {
            ((NativeApi) null).baseHashCode();
            return valid;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * True only when NativeComparator, given first and then second, reports a match. A mismatch
     * and an IOException both give false.
     */
    boolean verify(Pointer first, Pointer second) {
        boolean matches = false;
        block: {
            try {
                NativeComparator comparator = new NativeComparator();
                comparator.setFirst(first);
                comparator.setSecond(second);
                matches = comparator.execute();
            } catch (IOException e) {
                break block;
            }
            int seed = stateSeed;
            int mask = seed & 0x39;
            int merged = seed | 0x39;
            int next = (mask ^ merged) + ((merged & mask) << 1);
            stateIndex = next % 128;
            int parity = next % 2;
        }
        int seed = stateSeed;
        int doubled = (seed ^ 0x53 | seed & 0x53) << 1;
        int negated = -(~seed & 0x53 | seed & ~0x53);
        int next = (doubled & negated) + (negated | doubled);
        stateIndex = next % 128;
        int parity = next % 2;
        return matches;
    }

    /**
     * Hands pointer and the two ints to a NativeBlock and returns whether execute accepted them.
     * An IOException counts as not accepted.
     */
    boolean submit(Pointer pointer, int first, int second) {
        boolean accepted = false;
        block: {
            try {
                NativeBlock block = new NativeBlock();
                block.setPointer(pointer);
                block.setFirst(first);
                block.setSecond(second);
                accepted = block.execute();
            } catch (IOException e) {
                break block;
            }
            int next = stateIndex + 16 - 0 - 1;
            stateSeed = next % 128;
            int parity = next % 2;
        }
        int seed = stateSeed;
        int sum = (seed & 0x60) + (seed | 0x60);
        int next = ~sum + ((sum & ~0) << 1);
        stateIndex = next % 128;
        int parity = next % 2;
        return accepted;
    }

    /**
     * Returns NativeLock.execute's boolean for pointer, with false also standing for a call that
     * threw IOException.
     */
    boolean isActive(Pointer pointer) {
        boolean active = false;
        block: {
            try {
                NativeLock lock = new NativeLock();
                lock.setPointer(pointer);
                active = lock.execute();
            } catch (IOException e) {
                break block;
            }
            int seed = stateSeed;
            int next = (seed & 0x31) + (seed | 0x31);
            stateIndex = next % 128;
            int parity = next % 2;
        }
        int seed = stateSeed;
        int next = (seed & 0x2f) + (seed | 0x2f);
        stateIndex = next % 128;
        int parity = next % 2;
        return active;
    }

    /**
     * Returns NativePending.execute's boolean for pointer. An IOException leaves pending at false,
     * the same result as nothing pending.
     */
    boolean hasPending(Pointer pointer) {
        boolean pending = false;
        block: {
            try {
                NativePending check = new NativePending();
                check.setPointer(pointer);
                pending = check.execute();
            } catch (IOException e) {
                break block;
            }
            int seed = stateSeed;
            int next = (seed & ~0xf | ~seed & 0xf) + ((seed & 0xf) << 1);
            stateIndex = next % 128;
            int parity = next % 2;
        }
        int index = stateIndex;
        int merged = index | 0x6d;
        int doubled = merged << 1;
        int negated = -(~(index & 0x6d) & merged);
        int next = (doubled & negated) + (negated | doubled);
        stateSeed = next % 128;
        int parity = next % 2;
        return pending;
    }

    /**
     * Returns NativeHolder.execute's boolean for pointer. On IOException it reports false, which
     * matches a negative answer.
     */
    boolean isConnected(Pointer pointer) {
        int even = 0;
        boolean connected = false;
        block: {
            try {
                NativeHolder holder = new NativeHolder();
                holder.setPointer(pointer);
                connected = holder.execute();
            } catch (IOException e) {
                break block;
            }
            int shifted = stateSeed + 16;
            int next = ((shifted | 0xffffffff) << 1) - ~shifted;
            stateIndex = next % 128;
            int parity = next % 2;
        }
        int index = stateIndex;
        int mask = index & 0x5d;
        int merged = index | 0x5d;
        int next = (mask ^ merged) + ((merged & mask) << 1);
        stateSeed = next % 128;
        if ((next % 2 != 0 ? 1 : even) != 1) {
            return connected;
        }
        try {
            ((NativeApi) null).baseHashCode();
            return connected;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Called from the static initializer before the instance is built. decode depends on these
     * values, so calling it before this method runs deciphers with unset keys.
     */
    static void initKeys() {
        keySecond = '\ud400';
        keyThird = '\u7108';
        keyFirst = '\u421d';
        keyFourth = '\ue5f9';
    }

    /**
     * Calls Object's hashCode directly through super, so the value is the identity hash regardless
     * of any override in this class.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
