/*
 * Holds process-wide static detection state: one hooking listener, one virtual-environment
 * listener, a boolean flag, a lazily created ResourceLoader, and the stateIndex/stateIndexB
 * counters that most methods advance. Before doing their own work, the public check methods
 * (checkSecureList, checkEnvironment, checkDeviceState, checkRootState) call ensureInit.
 * ensureInit inspects this class and SecurityDetectionService through ByteCipher, then either
 * halts the cipher or registers a CallbackHandler, depending on the result and the hooking
 * listener's answer. Every counter update reduces to adding a constant to the other counter and
 * keeping the remainder mod 128, and its parity picks between branches.
 */
package util.crypto2;

import com.welrotec.idp.mobile.core.ApplicationContextHolder;
import com.welrotec.idp.mobile.core.HookingDetectionListener;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpSecurityDetectorException;
import com.welrotec.idp.mobile.core.SecurityDetectionService;
import com.welrotec.idp.mobile.core.VirtualEnvironmentDetectionListener;
import com.welrotec.idp.mobile.core.util.SecureList;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import util.core.db.Checked;
import util.callbacks.CallbackHandler;
import util.core.sdk.check.BufferGuard;
import util.secure.buffer.ContextStateCheck;
import util.secure.buffer.Preconditions;
import util.ciphers.CharCipher;
import util.error.CodedException;
import util.error.KeyValue;
import util.error.ObjectList;
import util.error.ResourceLoader;
import util.error.Slots;

/**
 * Detection manager.
 * Manages registration of security detection listeners, and provide a mechanism for external callers  to query currently active hooking or virtual environment by registered listeners.
 * <p>
 * Call {@link #setHookingDetectionListener(HookingDetectionListener)} method to register detection listener or {@link #clearHookingDetectionListener()} to clear (remove) registered listener.
 * <p>
 * Call {@link #isHookingDetected()} method to query to check if any of registered listeners has detected hooking.
 * <p>
 * Call {@link #isVirtualEnvironmentDetected()} to query to check if registered listeners have detected virtual environment.
 */
public final class DetectionManager {
    /**
     * Key passed to CharCipher.decode and mixed into each char by decryptString; initKey sets it
     * from the static initializer, so it is in place before any method can decode.
     */
    private static long stringKey;
    public static int sentinel = 0;
    /**
     * Table that decodeFromTable reads as a running series of offsets; initTables assigns it
     * during class initialization.
     */
    public static byte[] encodedBytes;
    // Rolling counters mixed on each call; on some parities a branch throws
    // (division by zero, null dereference, out-of-range index).
    private static int stateIndex;
    /**
     * Like stateIndex, each update stores a nonnegative sum mod 128, so both counters stay within
     * 0..127; the bit expressions all reduce to plain addition, for example ((s | 8) << 1) - (s ^
     * 8) equals s + 8.
     */
    private static int stateIndexB;
    /**
     * Starts as the inner HookingHandler, so until a caller replaces or clears it, hooking checks
     * consult a listener that answers false; a null value turns off the inspection in ensureInit.
     */
    private static HookingDetectionListener hookingListener;
    private static boolean detectionFlag;
    /**
     * Created on first use by getDetectedNames or checkEnvironment, then shared by both.
     */
    private static ResourceLoader detector;
    /**
     * Null until setVirtualEnvironmentListener runs; isVirtualEnvironmentDetected treats null as
     * detected.
     */
    private static VirtualEnvironmentDetectionListener virtualListener;

    static {
        initTables();
        stateIndex = 0;
        stateIndexB = 1;
        initKey();
        // Installing a listener here means ensureInit performs its inspection from class load on,
        // without any caller setup.
        hookingListener = new HookingHandler();
        detectionFlag = true;
        detector = null;
        virtualListener = null;
        // Traced from stateIndexB = 1: s2 = ((1 | 8) << 1) - (1 ^ 8) = 18 - 9 = 9, and s3 = 9 + (9
        // | -1) = 9 - 1 = 8, so stateIndex becomes 8 and, 8 being even, class initialization
        // completes normally.
        int s1 = stateIndexB;
        int s2 = ((s1 | 8) << 1) - (s1 ^ 8);
        int s3 = (s2 & ~0) + (s2 | 0xffffffff);
        stateIndex = s3 % 128;
        if ((s3 % 2 != 0 ? 1 : 0) == 1) {
            int trap = 9 / 0;
        }
    }

    /**
     * Stores the listener later asked by isVirtualEnvironmentDetected. The s2 expression equals
     * stateIndexB + 0x77, because xor plus twice the and is a sum. On an odd sum the first branch
     * stores into a zero-length array, which throws ArrayIndexOutOfBoundsException before the
     * field changes. On an even sum the listener itself goes through Preconditions.checkNotNull
     * before it is stored.
     */
    @Checked
    public static void setVirtualEnvironmentListener(VirtualEnvironmentDetectionListener listener) {
        int s1 = stateIndexB;
        int s2 = (s1 & ~0x77 | ~s1 & 0x77) + ((s1 & 0x77) << 1);
        stateIndex = s2 % 128;
        if ((s2 % 2 != 0 ? 1 : 0) != 0) {
            Object[] objArr = new Object[0];
            objArr[0] = listener;
            Preconditions.checkNotNull(objArr);
        } else {
            Preconditions.checkNotNull(listener);
        }
        virtualListener = listener;
    }

    /**
     * Returns true exactly when virtualListener is non-null; the counter work does not affect the
     * answer. stateIndex first becomes stateIndexB + 51. With a listener, stateIndexB becomes
     * stateIndex + 19; without one, stateIndex becomes stateIndexB + 41. Both paths end with
     * stateIndex = stateIndexB + 115, all mod 128.
     */
    @Checked
    public static boolean hasVirtualEnvironmentListener() {
        int s1 = stateIndexB + 52 - 1;
        stateIndex = s1 % 128;
        int s2 = s1 % 2;
        int s3 = virtualListener != null ? 58 : 25;
        boolean hasListener = false;
        if (s3 != 25) {
            int s4 = stateIndex;
            int s5 = s4 ^ 0x13;
            int s6 = (s4 & 0x13) << 1;
            int s7 = (s5 & s6) + (s6 | s5);
            stateIndexB = s7 % 128;
            hasListener = true;
        } else {
            int s8 = stateIndexB;
            int s9 = s8 & 0x29;
            int s10 = (s8 ^ 0x29 | s9) << 1;
            int s11 = -((s8 | 0x29) & ~s9);
            int s12 = ((s10 | s11) << 1) - (s11 ^ s10);
            stateIndex = s12 % 128;
            int s13 = s12 % 2;
        }
        int s14 = stateIndexB;
        int s15 = (s14 ^ 0x73 | s14 & 0x73) << 1;
        int s16 = -(~s14 & 0x73 | s14 & ~0x73);
        int s17 = (s15 ^ s16) + ((s16 & s15) << 1);
        stateIndex = s17 % 128;
        int s18 = s17 % 2;
        return hasListener;
    }

    /**
     * The field is nulled before either parity test, so the listener is gone even when the call
     * ends in an exception; stateIndexB becomes stateIndex + 91 and then stateIndex + 61.
     */
    public static void clearVirtualEnvironmentListener() {
        int s1 = stateIndex;
        int s2 = s1 & 0x5b;
        int s3 = -(-(s1 ^ 0x5b | s2));
        int s4 = ((s2 | s3) << 1) - (s3 ^ s2);
        stateIndexB = s4 % 128;
        int s5 = s4 % 2 == 0 ? 1 : 0;
        virtualListener = null;
        if (s5 == 1) {
            int trap1 = ((Object[]) null).length;
        }
        int s6 = stateIndex + 63 - 1 - 0 - 1;
        stateIndexB = s6 % 128;
        if ((s6 % 2 == 0 ? 56 : 74) != 74) {
            int trap2 = ((Object[]) null).length;
        }
    }

    /**
     * Returns the listener's answer when one is set and true when none is set, so an unset
     * listener counts as detected. The listener is called at most once per call; on the odd path
     * the division after the call throws, so its answer is computed but not returned.
     */
    @Checked
    public static synchronized boolean isVirtualEnvironmentDetected() {
        int s1 = stateIndex + 33;
        stateIndexB = s1 % 128;
        int s2 = s1 % 2;
        VirtualEnvironmentDetectionListener listener = virtualListener;
        boolean onVirtualEnvironmentDetected = true;
        if ((listener != null ? 0 : 1) == 0) {
            int s3 = stateIndexB + 119;
            stateIndex = s3 % 128;
            if (s3 % 2 != 0) {
                onVirtualEnvironmentDetected = virtualListener.onVirtualEnvironmentDetected();
                int i = 48 / 0;
            } else {
                onVirtualEnvironmentDetected = virtualListener.onVirtualEnvironmentDetected();
            }
        }
        // Advances stateIndex to stateIndexB + 21 after the listener call, whatever the answer
        // was.
        int s4 = stateIndexB + 21;
        stateIndex = s4 % 128;
        if ((s4 % 2 != 0 ? (char) '\r' : 'C') != 'C') {
            Object obj = null;
            obj.hashCode();
        }
        return onVirtualEnvironmentDetected;
    }

    /**
     * Returns true only when a hooking listener is set and it answers false.
     */
    @Checked
    public static synchronized boolean isHookingDetected() {
        // The local copy is used only for the null test; the listener is then called through the
        // field, and both happen under the class lock that the hooking setters also hold. With the
        // default HookingHandler, whose answer is false, this method yields true.
        HookingDetectionListener listener = hookingListener;
        boolean result = true;
        if ((listener != null ? 1 : 0) != 1 || hookingListener.onHookingDetected()) {
            result = false;
        } else {
            int s1 = stateIndex + 49;
            stateIndexB = s1 % 128;
        }
        int s2 = stateIndexB + 21;
        stateIndex = s2 % 128;
        if ((s2 % 2 != 0 ? 15 : 43) == 15) {
            int trap = 77 / 0;
        }
        return result;
    }

    /**
     * Both parity branches make the same Preconditions.checkNotNull call before storing, so parity
     * only moves stateIndex to stateIndexB + 15. ensureInit is synchronized on the same class
     * lock, so a listener swap cannot happen in the middle of an inspection.
     */
    @Checked
    public static synchronized void setHookingDetectionListener(HookingDetectionListener listener) {
        int s1 = stateIndexB + 15;
        stateIndex = s1 % 128;
        if ((s1 % 2 != 0 ? 1 : 0) != 1) {
            Preconditions.checkNotNull(listener);
        } else {
            Preconditions.checkNotNull(listener);
        }
        hookingListener = listener;
    }

    /**
     * The null branch always yields false, so no listener means false; stateIndex moves by 47,
     * then by 23 or 51 depending on the branch.
     */
    @Checked
    public static synchronized boolean hasHookingDetectionListener() {
        int s1 = stateIndexB + 47;
        stateIndex = s1 % 128;
        int s2 = s1 % 2;
        int s3 = hookingListener != null ? 35 : 99;
        boolean hasListener = false;
        if (s3 != 35) {
            int s4 = stateIndexB + 23;
            stateIndex = s4 % 128;
            int s5 = s4 % 2;
        } else {
            int s6 = stateIndexB + 51;
            stateIndex = s6 % 128;
            if (s6 % 2 == 0) {
                hasListener = true;
            }
        }
        return hasListener;
    }

    /**
     * The field is nulled before the parity tests, so it is cleared even if the call throws.
     * Afterwards isHookingDetected returns false, and ensureInit skips both its inspection and the
     * callback registration.
     */
    public static synchronized void clearHookingDetectionListener() {
        int s1 = stateIndex + 105;
        stateIndexB = s1 % 128;
        int s2 = s1 % 2 == 0 ? 6 : 97;
        hookingListener = null;
        if (s2 == 6) {
            int trap1 = 90 / 0;
        }
        int s3 = stateIndex + 41;
        stateIndexB = s3 % 128;
        if (s3 % 2 == 0) {
            int trap2 = ((Object[]) null).length;
        }
    }

    /**
     * Decodes with CharCipher using stringKey, then unmixes every char from index 4 on. Each such
     * char is xored with one of the first four chars (index i % 4) and with (i - 4) * stringKey,
     * and the cast to char keeps only the low 16 bits. The first four chars are never rewritten,
     * because i % 4 is always below 4 while the loop starts at 4. They are also left out of the
     * returned string.
     */
    private static String decryptString(String encString) {
        char[] input;
        int s1 = stateIndex + 121;
        stateIndexB = s1 % 128;
        int s2 = s1 % 2;
        // A null input reaches CharCipher.decode as a null array; nothing here rejects it.
        if ((encString != null ? 0 : 1) == 0) {
            int s3 = stateIndexB + 85;
            stateIndex = s3 % 128;
            int s4 = s3 % 2;
            input = encString.toCharArray();
        } else {
            input = null;
        }
        char[] decoded = CharCipher.decode(stringKey, input);
        // the first four chars are the seed for the rest
        for (int i = 4; (i < decoded.length ? 95 : 2) == 95; i++) {
            int s5 = stateIndexB + 119;
            stateIndex = s5 % 128;
            int s6 = s5 % 2;
            // For i = 6 the char is xored with decoded[2] and with 2 * stringKey cut to 16 bits;
            // for i = 4 the multiplier is 0, so only decoded[0] is mixed in.
            decoded[i] = (char) (decoded[i] ^ (decoded[i % 4] ^ ((i - 4) * stringKey)));
        }
        // Needs at least four decoded chars; with fewer, the negative length makes the String
        // constructor throw.
        return new String(decoded, 4, decoded.length - 4);
    }

    /**
     * decryptString depends on this value; the static initializer calls this right after seeding
     * the counters.
     */
    static void initKey() {
        stringKey = 2450446959135229847L;
    }

    private static void initTables() {
        encodedBytes = new byte[]{};
        sentinel = 244;
    }

    // Builds an ASCII string as running sums over encodedBytes.
    private static String decodeFromTable(int count, byte offset, int start) {
        // The start index is 3 - 3 * offset, the first byte is 103 - 2 * start, and the output
        // length is 3 * count + 10, so count 0 gives 10 chars. Each later byte adds table[index] -
        // 7 after index advances. The reads therefore run from 4 - 3 * offset to 4 - 3 * offset +
        // length - 2, and the table must reach that far.
        int index = 3 - offset * 3;
        int value = 103 - start * 2;
        int length = count * 3 + 10;
        byte[] table = encodedBytes;
        byte[] out = new byte[length];
        int pos;
        if (table == null) {
            pos = 0;
            value = length + index - 7;
        } else {
            pos = 0;
        }
        while (true) {
            out[pos] = (byte) value;
            pos++;
            index++;
            if (pos == length) {
                // The String(byte[], int hibyte) constructor with hibyte 0 maps each byte b to the
                // char b & 0xff, so only chars 0..255 can appear.
                return new String(out, 0);
            }
            value = value + table[index] - 7;
        }
    }

    /**
     * Stores the flag that getDetectionFlag returns; the write precedes both parity tests, so it
     * holds even when the call throws. ((s1 | -1) << 1) - ~s1 equals s1 - 1, so stateIndex becomes
     * stateIndexB + 89, and stateIndexB then becomes stateIndex + 67.
     */
    @Checked
    public static void setDetectionFlag(boolean aFlag) {
        int s1 = stateIndexB + 90;
        int s2 = ((s1 | 0xffffffff) << 1) - ~s1;
        stateIndex = s2 % 128;
        int s3 = s2 % 2 != 0 ? 35 : 16;
        detectionFlag = aFlag;
        if (s3 == 35) {
            int trap1 = ((Object[]) null).length;
        }
        int s4 = stateIndex;
        int s5 = (s4 ^ 0x43) + ((s4 & 0x43) << 1);
        stateIndexB = s5 % 128;
        if ((s5 % 2 == 0 ? 55 : 65) != 65) {
            int trap2 = 62 / 0;
        }
    }

    /**
     * Returns detectionFlag, which is true from class initialization until setDetectionFlag
     * changes it; s2 simplifies to stateIndex + 0x73, since ~-x equals x - 1.
     */
    @Checked
    public static boolean getDetectionFlag() {
        int s1 = stateIndex;
        int s2 = ((s1 | 0x73) << 1) - ~-(s1 ^ 0x73) - 1;
        stateIndexB = s2 % 128;
        boolean flag;
        if ((s2 % 2 == 0 ? 0 : 1) != 1) {
            flag = detectionFlag;
            ((Object) null).hashCode();
        } else {
            flag = detectionFlag;
        }
        return flag;
    }

    /**
     * Collects values from the primary list of the Slots the loader returns, but only when bit 2
     * of its flags is set; otherwise the set stays empty. Entries are taken out of slots.primary
     * with removeAt as they are read. The loader is created here if no earlier call has created
     * it.
     */
    @Checked
    public static Set<String> getDetectedNames() {
        int s1 = stateIndex;
        int s2 = s1 & ~0x7d | ~s1 & 0x7d;
        int s3 = (s1 & 0x7d) << 1;
        int s4 = (s2 & s3) + (s3 | s2);
        stateIndexB = s4 % 128;
        int s5 = s4 % 2;
        int index = 0;
        ResourceLoader current;
        if ((s5 == 0 ? 0 : 1) != 0) {
            current = detector;
        } else {
            current = detector;
            ((Object) null).hashCode();
        }
        if (current == null) {
            detector = new ResourceLoader();
            int s6 = stateIndex;
            int s7 = (s6 & 0x78) + (s6 | 0x78);
            int s8 = (s7 & ~0) + (s7 | 0xffffffff);
            stateIndexB = s8 % 128;
            int s9 = s8 % 2;
        }
        Set<String> names = new HashSet<>();
        try {
            // Unlike checkEnvironment, which converts only CodedException and lets the rest
            // through, this method lets the catch below absorb every Throwable from the load, the
            // cast and the loop.
            Slots slots = (Slots) detector.loadResource(ApplicationContextHolder.getContext(), 65664);
            if ((slots.flags & 2) == 2) {
                int s10 = stateIndex;
                int s11 = ((s10 | 0x47) << 1) - (s10 ^ 0x47);
                stateIndexB = s11 % 128;
                int s12 = s11 % 2;
                ObjectList<KeyValue> objectList;
                // The parity of stateIndex + 0x47 sets the starting entry: an odd sum starts at
                // entry 0, an even one at entry 1.
                if ((s12 == 0 ? 0 : 1) != 0) {
                    objectList = slots.primary;
                } else {
                    objectList = slots.primary;
                    index = 1;
                }
                int s13 = stateIndexB;
                int s14 = (s13 | 0x67) << 1;
                int s15 = -(~s13 & 0x67 | s13 & ~0x67);
                int s16 = ((s14 | s15) << 1) - (s15 ^ s14);
                while (true) {
                    stateIndex = s16 % 128;
                    int s17 = s16 % 2;
                    // getSize is called again on each pass, so the bound follows the list's
                    // current size.
                    if ((index < objectList.getSize() ? 94 : 83) == 83) {
                        break;
                    }
                    int s18 = stateIndex;
                    int s19 = s18 & 0x6d;
                    int s20 = s18 | 0x6d;
                    int s21 = (s19 & s20) + (s20 | s19);
                    stateIndexB = s21 % 128;
                    int s22 = s21 % 2;
                    if ((s22 == 0 ? 63 : 93) != 93) {
                        // Each removed entry contributes its value field, and duplicate values
                        // collapse because names is a HashSet.
                        names.add(objectList.removeAt(index).value);
                        index += 124;
                    } else {
                        names.add(objectList.removeAt(index).value);
                        // This equals index + 1: with m = ~0x4e, (index ^ m) + 2 * (index & m) is
                        // index + m = index - 79, and adding 80 gives index + 1.
                        index = (index ^ 0xffffffb1) + ((index & ~0x4e) << 1) + 81 - 1;
                    }
                    int s23 = stateIndexB;
                    int s24 = s23 & 0x53;
                    // Reduces to stateIndexB + 0x53, which becomes stateIndex at the top of the
                    // next pass.
                    s16 = s24 - ~-(-(s23 ^ 0x53 | s24)) - 1;
                }
            }
            int s25 = stateIndexB;
            int s26 = (s25 ^ 0x43) - ~((s25 & 0x43) << 1) - 1;
            stateIndex = s26 % 128;
            int s27 = s26 % 2;
        } catch (Throwable ignored) {
            // a failed lookup returns the names collected so far
        }
        int s28 = stateIndexB;
        int s29 = (s28 ^ 0x35) + ((s28 & 0x35) << 1);
        stateIndex = s29 % 128;
        int s30 = s29 % 2;
        return names;
    }

    /**
     * Decodes the list and reports POSITIVE only when the three returned indices
     * are distinct, in range, and the third value is below the first.
     */
    @Checked
    public static SecurityDetectionService.DetectorResult checkSecureList(SecureList<Object> secList) throws IdpSecurityDetectorException {
        // The wrapping array, not secList itself, is what Preconditions.checkNotNull receives;
        // ensureInit then runs its hooking inspection before the list is read.
        Object[] args = new Object[1];
        args[0] = secList;
        Preconditions.checkNotNull(args);
        ensureInit();
        List entries = new ArrayList();
        int s1 = stateIndexB;
        int s2 = s1 & 0x15;
        int s3 = -(-(s1 | 0x15));
        int s4 = (s2 & s3) + (s3 | s2);
        stateIndex = s4 % 128;
        int s5 = s4 % 2;
        int i = 0;
        while ((i < secList.size() ? 1 : 0) != 0) {
            int s6 = stateIndexB + 110 - 1;
            stateIndex = s6 % 128;
            int s7 = s6 % 2;
            entries.add(secList.get(i));
            i += 2;
            // Together with the line above this adds one in total: ((i | -1) << 1) - ~i is -2 + i
            // + 1, so i + 2 turns into i + 1 and every element of secList is copied in order.
            i = ((i | 0xffffffff) << 1) - ~i;
            int s8 = stateIndex;
            int s9 = s8 | 0x41;
            int s10 = s9 << 1;
            int s11 = -(~(s8 & 0x41) & s9);
            int s12 = (s10 ^ s11) + ((s11 & s10) << 1);
            stateIndexB = s12 % 128;
            int s13 = s12 % 2;
        }
        // A nonnegative byte is at most 127, so any index that passes the >= 0 tests below is
        // always in range for this 128-byte buffer; the buffer goes to decode and is then read at
        // the returned indices.
        byte[] values = new byte[128];
        byte[] indices;
        try {
            // Called with false and a null last argument, while the inspect call in ensureInit
            // passes true.
            indices = ByteCipher.instance.decode(false, values, entries, null);
        } catch (IdpException e) {
            int code = e.getCode();
            // An IdpException becomes code 3301, with its numeric code formatted into the
            // decrypted pattern using the US locale.
            throw new IdpSecurityDetectorException(3301, String.format(Locale.US, decryptString("").intern(), Integer.valueOf(code)), null);
        } catch (IllegalArgumentException iae) {
            // The message is fetched by reflection. A public no-argument method of
            // IllegalArgumentException, named by decodeFromTable, is looked up and invoked on the
            // caught exception. Its String result becomes the message of code 3300, with the
            // original exception as cause; null as the argument arrays means no parameters.
            Method reflMethod = null;
            String message = null;
            try {
                reflMethod = IllegalArgumentException.class.getMethod(decodeFromTable(0, (byte) 0, 0), null);
            } catch (Throwable t) {
                // Lookup and invocation failures are rethrown unchecked through sneakyThrow. When
                // the failure wraps another exception, as InvocationTargetException wraps what the
                // invoked method threw, the wrapped cause is thrown instead.
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(t);
            }
            try {
                message = (String) reflMethod.invoke(iae, null);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(t);
            }
            throw new IdpSecurityDetectorException(3300, message, iae);
        }
        int s14 = stateIndexB + 37 - 1;
        int s15 = (s14 & ~0) + (s14 | 0xffffffff);
        stateIndex = s15 % 128;
        int s16 = s15 % 2;
        int s17 = stateIndex;
        int s18 = s17 & ~0x69 | ~s17 & 0x69;
        int s19 = (s17 & 0x69) << 1;
        int s20 = (s18 ^ s19) + ((s19 & s18) << 1);
        stateIndexB = s20 % 128;
        // The result starts as NEGATIVE, and only a full pass through the range tests replaces it
        // with POSITIVE; every break evaluation keeps NEGATIVE.
        SecurityDetectionService.DetectorResult detectorResult;
        evaluation:
        {
            zeroCheck:
            {
                // A null result jumps past this block, and the next block opens with indices !=
                // null, so it ends as NEGATIVE.
                if (s20 % 2 == 0) {
                    detectorResult = SecurityDetectionService.DetectorResult.NEGATIVE;
                    int trap1 = 90 / 0;
                    if (indices == null) {
                        break zeroCheck;
                    }
                } else {
                    detectorResult = SecurityDetectionService.DetectorResult.NEGATIVE;
                    if (indices == null) {
                        break zeroCheck;
                    }
                }
                // An all-zero triple counts as a clean result and leaves at once as NEGATIVE.
                if (indices.length == 3) {
                    int s21 = stateIndex;
                    int s22 = (s21 & 0x4f) + (0x4f | s21);
                    stateIndexB = s22 % 128;
                    if ((s22 % 2 == 0 ? indices[1] == 0 : indices[0] == 0) && indices[1] == 0) {
                        int s23 = stateIndex + 49;
                        stateIndexB = s23 % 128;
                        int s24 = s23 % 2;
                        if (indices[2] == 0) {
                            int s25 = stateIndex + 48 - 1;
                            stateIndexB = s25 % 128;
                            int s26 = s25 % 2;
                            break evaluation;
                        }
                    }
                }
            }
            // Only non-null results other than the all-zero triple reach the range tests below.
            if (indices != null) {
                int s27 = stateIndex + 107 - 1 - 1;
                stateIndexB = s27 % 128;
                if (s27 % 2 != 0) {
                    if (96 == 51) {
                        break evaluation;
                    }
                } else {
                    ((Object) null).hashCode();
                    if (1 == 0) {
                        break evaluation;
                    }
                }
                int s28 = stateIndexB + 58 - 1;
                stateIndex = s28 % 128;
                int s29 = s28 % 2;
                // Both sides of this conditional test the same length of 3.
                if (s29 != 0 ? indices.length == 3 : indices.length == 3) {
                    int s30 = stateIndexB;
                    int s31 = s30 & 0x5d;
                    int s32 = s31 - ~-(-(s30 ^ 0x5d | s31)) - 1;
                    stateIndex = s32 % 128;
                    int s33 = s32 % 2;
                    if (indices[0] >= 0) {
                        int s34 = stateIndex;
                        int s35 = ((s34 | 0x1d) << 1) - (s34 ^ 0x1d);
                        stateIndexB = s35 % 128;
                        int s36 = s35 % 2;
                        if (indices[1] >= 0) {
                            int s37 = stateIndexB + 58 - 1;
                            stateIndex = s37 % 128;
                            if (s37 % 2 == 0 ? indices[2] >= 0 : indices[3] >= 0) {
                                int s38 = stateIndex;
                                int s39 = ((s38 | 0x19) << 1) - (s38 ^ 0x19);
                                stateIndexB = s39 % 128;
                                // The indices must be pairwise distinct: 0 against 1 and 1 against
                                // 2 here, then 0 against 2 next, where equality keeps NEGATIVE.
                                if ((s39 % 2 == 0 ? indices[0] != indices[1] : indices[0] != indices[1])
                                        && indices[1] != indices[2]) {
                                    int s40 = stateIndexB;
                                    int s41 = (s40 & ~0x61 | ~s40 & 0x61) - ~-(-((0x61 & s40) << 1)) - 1;
                                    stateIndex = s41 % 128;
                                    if (s41 % 2 == 0 ? indices[0] == indices[2] : indices[0] == indices[3]) {
                                        int s42 = stateIndexB + 78 - 1;
                                        stateIndex = s42 % 128;
                                        int s43 = s42 % 2;
                                    } else {
                                        // Example with the bounds at 100: values 10, 20, 5 pass
                                        // first < second and each range, and 5 < 10 gives
                                        // POSITIVE. Values 10, 20, 15 reach third >= first and
                                        // stay NEGATIVE, as do 30, 20, 5, where first < second
                                        // fails. On some parities the bound on first is 98 and on
                                        // third 43.
                                        byte first = values[indices[0]];
                                        byte second = values[indices[1]];
                                        byte third = values[indices[2]];
                                        if (first < second) {
                                            int s44 = stateIndexB;
                                            int s45 = s44 & 0x23;
                                            int s46 = s45 + (s44 ^ 0x23 | s45);
                                            stateIndex = s46 % 128;
                                            if (s46 % 2 != 0) {
                                                int trap2 = 53 / 0;
                                                if (first < 0) {
                                                    break evaluation;
                                                }
                                            } else if (first < 0) {
                                                break evaluation;
                                            }
                                            int s47 = stateIndexB;
                                            int s48 = s47 & 0x11;
                                            int s49 = s48 + (s47 ^ 0x11 | s48);
                                            stateIndex = s49 % 128;
                                            if ((s49 % 2 != 0 ? first <= 98 : first <= 100) && second >= 0) {
                                                int s50 = stateIndexB;
                                                int s51 = (s50 & ~0x23 | ~s50 & 0x23) - ~((s50 & 0x23) << 1) - 1;
                                                stateIndex = s51 % 128;
                                                int s52 = s51 % 2;
                                                if (second <= 100) {
                                                    int s53 = stateIndex;
                                                    int s54 = s53 & 0x43;
                                                    int s55 = s54 + (s53 ^ 0x43 | s54);
                                                    stateIndexB = s55 % 128;
                                                    if (s55 % 2 != 0) {
                                                        if (third < 0) {
                                                            break evaluation;
                                                        }
                                                    } else {
                                                        ((Object) null).hashCode();
                                                        if (third < 0) {
                                                            break evaluation;
                                                        }
                                                    }
                                                    int s56 = stateIndexB;
                                                    int s57 = (s56 & 0x48) + (s56 | 0x48) - 1;
                                                    stateIndex = s57 % 128;
                                                    if (s57 % 2 == 0 ? third <= 100 : third <= 43) {
                                                        // Both inner branches keep NEGATIVE; only third <
                                                        // first reaches the POSITIVE assignment in the else
                                                        // below.
                                                        if (third >= first) {
                                                            if (third >= second) {
                                                                int s58 = stateIndexB;
                                                                int s59 = s58 & 5;
                                                                int s60 = s59 + (s58 ^ 5 | s59);
                                                                stateIndex = s60 % 128;
                                                                if (s60 % 2 == 0) {
                                                                    detectorResult = SecurityDetectionService.DetectorResult.NEGATIVE;
                                                                } else {
                                                                    detectorResult = SecurityDetectionService.DetectorResult.NEGATIVE;
                                                                    int trap3 = ((Object[]) null).length;
                                                                }
                                                            } else if (third >= first) {
                                                                int s61 = stateIndexB;
                                                                int s62 = s61 & ~0x45 | ~s61 & 0x45;
                                                                int s63 = -(-((s61 & 0x45) << 1));
                                                                int s64 = (s62 & s63) + (s63 | s62);
                                                                stateIndex = s64 % 128;
                                                                int s65 = s64 % 2;
                                                                if (third < second) {
                                                                    int s66 = stateIndexB;
                                                                    int s67 = (s66 & 0x12) + (s66 | 0x12) - 0 - 1;
                                                                    stateIndex = s67 % 128;
                                                                    int s68 = s67 % 2;
                                                                }
                                                            }
                                                        } else {
                                                            int s69 = stateIndex + 5 - 1;
                                                            int s70 = (s69 & ~0) + (s69 | 0xffffffff);
                                                            stateIndexB = s70 % 128;
                                                            if (s70 % 2 == 0) {
                                                                detectorResult = SecurityDetectionService.DetectorResult.POSITIVE;
                                                                int trap4 = ((Object[]) null).length;
                                                            } else {
                                                                detectorResult = SecurityDetectionService.DetectorResult.POSITIVE;
                                                            }
                                                            int s71 = stateIndexB;
                                                            int s72 = (s71 ^ 0x5f) + ((s71 & 0x5f) << 1);
                                                            stateIndex = s72 % 128;
                                                            int s73 = s72 % 2;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        int s74 = stateIndexB;
        int s75 = s74 ^ 0x3d;
        int s76 = (s74 & 0x3d) << 1;
        int s77 = (s75 & s76) + (s76 | s75);
        stateIndex = s77 % 128;
        if (s77 % 2 != 0) {
            int trap5 = ((Object[]) null).length;
        }
        return detectorResult;
    }

    /**
     * Reports POSITIVE when bit 4 of the flags in the loaded Slots is set, and NEGATIVE otherwise.
     * ensureInit runs first, and the loader is created here if getDetectedNames has not already
     * created it.
     */
    @Checked
    public static SecurityDetectionService.DetectorResult checkEnvironment() throws IdpSecurityDetectorException {
        int s1 = stateIndex;
        int s2 = ((s1 | 0x39) << 1) - (s1 ^ 0x39);
        stateIndexB = s2 % 128;
        ResourceLoader current;
        if (s2 % 2 != 0) {
            ensureInit();
            current = detector;
        } else {
            ensureInit();
            current = detector;
            int trap1 = ((Object[]) null).length;
        }
        if (current == null) {
            detector = new ResourceLoader();
            int s3 = stateIndexB;
            int s4 = ((s3 | 0x6f) << 1) - (s3 ^ 0x6f);
            stateIndex = s4 % 128;
            int s5 = s4 % 2;
        }
        SecurityDetectionService.DetectorResult detectorResult;
        try {
            // Both parity branches below assign POSITIVE; only the flags test decides between the
            // two results.
            if ((((Slots) detector.loadResource(ApplicationContextHolder.getContext(), 131200)).flags & 4) != 4) {
                detectorResult = SecurityDetectionService.DetectorResult.NEGATIVE;
                int s6 = stateIndex;
                int s7 = ((s6 | 0x13) << 1) - (s6 ^ 0x13);
                stateIndexB = s7 % 128;
                int s8 = s7 % 2;
            } else {
                int s9 = stateIndexB;
                int s10 = s9 ^ 0x3f;
                int s11 = (s9 & 0x3f | s10) << 1;
                int s12 = -s10;
                int s13 = ((s11 | s12) << 1) - (s11 ^ s12);
                stateIndex = s13 % 128;
                int s14 = s13 % 2;
                if (s14 == 0) {
                    detectorResult = SecurityDetectionService.DetectorResult.POSITIVE;
                } else {
                    detectorResult = SecurityDetectionService.DetectorResult.POSITIVE;
                    int trap2 = 24 / 0;
                }
                int s15 = stateIndex + 35;
                stateIndexB = s15 % 128;
                int s16 = s15 % 2;
            }
        } catch (CodedException e) {
            // Only CodedException is converted, into code 3302 with its code and message formatted
            // in; any other exception from the load, including a failed cast to Slots, propagates
            // unchanged.
            throw new IdpSecurityDetectorException(3302, String.format(Locale.US, decryptString("").intern(), Integer.valueOf(e.getCode()), e.getMessage()), e);
        }
        int s17 = stateIndex;
        int s18 = s17 & 0x17;
        int s19 = (0x17 | s17) & ~s18;
        int s20 = s18 << 1;
        int s21 = ((s19 | s20) << 1) - (s19 ^ s20);
        stateIndexB = s21 % 128;
        int s22 = s21 % 2;
        int s23 = stateIndex;
        int s24 = ((s23 | 0x1a) << 1) - (s23 ^ 0x1a);
        int s25 = (s24 & ~0) + (s24 | 0xffffffff);
        stateIndexB = s25 % 128;
        int s26 = s25 % 2;
        int s27 = stateIndexB;
        int s28 = (s27 ^ 0x13) + ((s27 & 0x13) << 1);
        stateIndex = s28 % 128;
        if (s28 % 2 != 0) {
            int trap3 = ((Object[]) null).length;
        }
        return detectorResult;
    }

    /**
     * Reports POSITIVE when BufferGuard.isSafe() is true, and otherwise returns whatever
     * ByteCipher.instance.isActive() reports; ensureInit runs first, and a new BufferGuard is
     * built on each call.
     */
    @Checked
    public static SecurityDetectionService.DetectorResult checkDeviceState() throws IdpSecurityDetectorException {
        ensureInit();
        BufferGuard bufferGuard = new BufferGuard();
        SecurityDetectionService.DetectorResult detectorResult;
        // (isSafe ? 0 : 1) != 0 is true only when the guard does not report safe.
        if ((bufferGuard.isSafe() ? 0 : 1) != 0) {
            detectorResult = ByteCipher.instance.isActive();
            int s1 = stateIndexB;
            int s2 = s1 & 0x6b;
            int s3 = (s1 ^ 0x6b | s2) << 1;
            int s4 = -((s1 | 0x6b) & ~s2);
            int s5 = (s3 ^ s4) + ((s4 & s3) << 1);
            stateIndex = s5 % 128;
            int s6 = s5 % 2;
        } else {
            int s7 = stateIndex;
            int s8 = (s7 & 0x60) + (s7 | 0x60) - 0 - 1;
            stateIndexB = s8 % 128;
            int s9 = s8 % 2;
            detectorResult = SecurityDetectionService.DetectorResult.POSITIVE;
            int s10 = stateIndex;
            int s11 = s10 & 0x6f;
            int s12 = s10 | 0x6f;
            int s13 = (s11 & s12) + (s12 | s11);
            stateIndexB = s13 % 128;
            int s14 = s13 % 2;
        }
        int s15 = stateIndexB + 83;
        stateIndex = s15 % 128;
        int s16 = s15 % 2;
        return detectorResult;
    }

    /**
     * Maps ContextStateCheck.isContextSecure() to the result after ensureInit has run: true gives
     * POSITIVE and false gives NEGATIVE.
     */
    @Checked
    public static SecurityDetectionService.DetectorResult checkRootState() throws IdpSecurityDetectorException {
        ensureInit();
        // A new ContextStateCheck is built on each call and asked once.
        boolean isContextSecure = new ContextStateCheck().isContextSecure();
        SecurityDetectionService.DetectorResult detectorResult;
        int s1;
        if ((isContextSecure ? 0 : 1) != 1) {
            int s2 = stateIndexB + 27 - 1;
            // (x & ~0) + (x | -1) is x - 1, so stateIndex becomes stateIndexB + 25.
            int s3 = (s2 & ~0) + (s2 | 0xffffffff);
            stateIndex = s3 % 128;
            if (s3 % 2 == 0) {
                detectorResult = SecurityDetectionService.DetectorResult.POSITIVE;
            } else {
                detectorResult = SecurityDetectionService.DetectorResult.POSITIVE;
                int trap1 = ((Object[]) null).length;
            }
            int s4 = stateIndexB;
            int s5 = s4 & 0x73;
            int s6 = -(-(s4 ^ 0x73 | s5));
            s1 = ((s5 | s6) << 1) - (s6 ^ s5);
            stateIndex = s1 % 128;
        } else {
            detectorResult = SecurityDetectionService.DetectorResult.NEGATIVE;
            int s7 = stateIndex;
            s1 = (s7 & ~0x5b | ~s7 & 0x5b) + ((s7 & 0x5b) << 1);
            stateIndexB = s1 % 128;
        }
        int s8 = s1 % 2;
        int s9 = stateIndex;
        int s10 = s9 & 0x1d;
        int s11 = (s9 ^ 0x1d | s10) << 1;
        int s12 = -((s9 | 0x1d) & ~s10);
        int s13 = ((s11 | s12) << 1) - (s12 ^ s11);
        stateIndexB = s13 % 128;
        if (s13 % 2 == 0) {
            int trap2 = 9 / 0;
        }
        return detectorResult;
    }

    /**
     * Checks this class and SecurityDetectionService for hooking. On a hit the
     * listener is asked; if it answers false the cipher is halted. Without a hit
     * a callback handler is registered.
     */
    private static synchronized void ensureInit() {
        // The inspection and the callback registration happen only while a hooking listener is
        // set; with none, the method only advances the counter. The method holds the class lock,
        // the same one the hooking-listener setters use.
        if (hookingListener != null) {
            List classes = new ArrayList();
            classes.add(DetectionManager.class);
            classes.add(SecurityDetectionService.class);
            byte[] values = new byte[128];
            boolean detected = true;
            // Inspects this class and SecurityDetectionService; the returned indices point into
            // values and go through the same range tests as in checkSecureList.
            byte[] indices = ByteCipher.instance.inspect(true, values, classes);
            hookingCheck:
            {
                notDetected:
                {
                    // An all-zero result jumps to detected = false, so the callback handler gets
                    // registered.
                    if (indices != null) {
                        int s1 = stateIndex + 19;
                        stateIndexB = s1 % 128;
                        if ((s1 % 2 != 0 ? indices.length == 3 : indices.length == 4)
                                && indices[0] == 0 && indices[1] == 0) {
                            int s2 = stateIndexB + 11;
                            stateIndex = s2 % 128;
                            if (s2 % 2 != 0 ? indices[3] == 0 : indices[2] == 0) {
                                break notDetected;
                            }
                        }
                    }
                    // Any non-null result other than the all-zero case reaches these tests.
                    if (indices != null && 90 != 67 && indices.length == 3 && indices[0] >= 0) {
                        int s3 = stateIndexB + 51;
                        stateIndex = s3 % 128;
                        if ((s3 % 2 != 0 ? indices[0] >= 0 : indices[1] >= 0) && indices[2] >= 0
                                && indices[0] != indices[1]) {
                            int s4 = stateIndexB + 27;
                            stateIndex = s4 % 128;
                            if ((s4 % 2 != 0 ? indices[1] != indices[3] : indices[1] != indices[2])
                                    && indices[0] != indices[2]) {
                                byte first = values[indices[0]];
                                byte second = values[indices[1]];
                                byte third = values[indices[2]];
                                // A hit needs a length-3 result of nonnegative, pairwise distinct
                                // indices whose values satisfy first < second, all three in
                                // 0..100, and third < first; any failed test falls through to
                                // detected = false.
                                if (first < second && first >= 0 && first <= 100) {
                                    int s5 = stateIndex + 107;
                                    stateIndexB = s5 % 128;
                                    if (s5 % 2 != 0) {
                                        if (second < 0) {
                                            break notDetected;
                                        }
                                    } else {
                                        ((Object) null).hashCode();
                                        if (second < 0) {
                                            break notDetected;
                                        }
                                    }
                                    int s6 = stateIndexB + 119;
                                    stateIndex = s6 % 128;
                                    int s7 = s6 % 2;
                                    if (second <= 100) {
                                        int s8 = stateIndexB + 93;
                                        stateIndex = s8 % 128;
                                        int s9 = s8 % 2;
                                        if (third >= 0 && third <= 100 && third < first) {
                                            // On a hit the error is logged and the listener is
                                            // asked, and a false answer, which the default
                                            // HookingHandler gives, halts the cipher. Either way
                                            // the break leaves detected true, so no callback
                                            // handler is registered on this call.
                                            SecureLogger.logError(decryptString("").intern(), decryptString("").intern());
                                            if (!hookingListener.onHookingDetected()) {
                                                int s10 = stateIndexB + 65;
                                                stateIndex = s10 % 128;
                                                if (s10 % 2 != 0) {
                                                    ByteCipher.instance.halt();
                                                    int trap = 66 / 0;
                                                    break hookingCheck;
                                                }
                                                ByteCipher.instance.halt();
                                            }
                                            break hookingCheck;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                detected = false;
            }
            if (!detected) {
                // A new CallbackHandler is created each time this runs, that is on every
                // ensureInit call that finds no hit while a listener is set.
                ByteCipher.instance.register(new CallbackHandler());
            }
        }
        int s11 = stateIndexB + 35;
        stateIndex = s11 % 128;
        int s12 = s11 % 2;
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased, so the throwable leaves unchanged whatever its
        // type. At the call sites T is inferred as RuntimeException, and the declared return type
        // lets callers write throw sneakyThrow(...), so the compiler treats the branch as ending.
        throw (T) thrown;
    }

    // Default listener; always answers false.
    private static final class HookingHandler implements HookingDetectionListener {

        /**
         * Counters that each onHookingDetected call advances; the two static blocks start seed at
         * 1 and cursor at 0.
         */
        private static int cursor;
        private static int seed;

        static
        {
            seed = 1;
        }

        @Override
        public boolean onHookingDetected() {
            // seed + 65 becomes cursor and cursor + 61 becomes seed, both mod 128. From seed 1 the
            // first call gives cursor 66 and seed 127, and the second gives cursor 64 and seed
            // 125. The answer does not depend on either value.
            int s1 = seed;
            int s2 = s1 & 0x41;
            int s3 = ((s1 | 0x41) & ~s2) + (s2 << 1);
            cursor = s3 % 128;
            int s4 = s3 % 2;
            int s5 = cursor;
            int s6 = s5 & 0x3d;
            int s7 = s5 ^ 0x3d | s6;
            int s8 = (s6 & s7) + (s7 | s6);
            seed = s8 % 128;
            int s9 = s8 % 2;
            return false;
        }

        static {
            cursor = 0;
        }
    }
}
