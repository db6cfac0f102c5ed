/*
 * Builds a biometric authentication service from an AuthenticationModule. create reads an int
 * through reflection, passes the module to Preconditions.check, and then constructs the service,
 * whose constructor registers a shared ModuleListener and NativeCallback with PointerBridge once
 * per class load. Each instance lazily creates and caches its BiometricAuthMode and its
 * BiometricAuthenticator container, and canAuthenticate reports a fresh AuthStatus. Static
 * initializers set keyBytes, NONE and keyOffset before any method runs, and the two string helpers
 * depend on those values.
 */
package com.welrotec.idp.mobile.authentication.mode.biometric;

import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.authentication.AuthenticationModule;

import util.auth.biometric.core.AuthStatus;
import util.auth.biometric.BiometricAuthenticator;
import util.biometric.Initializer;
import util.auth.biometric.mode.ModuleListener;
import util.biometric.NativeCallback;
import util.biometric.PointerBridge;
import util.secure.buffer.Preconditions;

public class BiometricAuthService {

    /**
     * Null until the first getAuthMode call, which caches it.
     */
    private BiometricAuthMode authMode;

    /**
     * Shared by all instances and rewritten by most methods as (other counter + constant) % 128,
     * so it stays within 0..127.
     */
    private static int stateCounter = 0;

    private static int opCounter = 1;

    private BiometricAuthenticator biometricContainer;

    /**
     * Public and mutable; initKeyBytes sets it to 68 at class load.
     */
    public static int NONE = 0;

    /**
     * Shared by all instances; a null value means PointerBridge registration has not happened yet.
     */
    private static ModuleListener moduleListener = null;

    private static NativeCallback moduleObserver = null;

    /**
     * Set to 39 by the second static initializer; buildString subtracts it from every output char.
     */
    private static int keyOffset;
    /**
     * decodeString reads it as running deltas, and create reads its entries at indices 7 and 11.
     */
    public static byte[] keyBytes = null;

    /**
     * Any Throwable, checked or not, is rethrown unchanged through sneakyThrow, so callers see the
     * original type without a throws clause.
     */
    public static BiometricAuthService create(AuthenticationModule module) {
        try {
            int key = 134 - TextUtils.indexOf("", "");
            int sdk;
            try {
                byte classKey = (byte) (-keyBytes[11]);
                // The class and static method names both come from decodeString; the method is
                // invoked without arguments and its result is unboxed to an int.
                sdk = (Integer) Class.forName(
                        decodeString(
                                classKey,
                                (byte) (classKey - 1),
                                (byte) (-keyBytes[7])))
                        .getMethod(
                                decodeString(
                                        (byte) (keyBytes[11] + 1),
                                        (byte) (-keyBytes[11]),
                                        keyBytes[11]),
                                (Class<?>[]) null)
                        .invoke(null, (Object[]) null);
            } catch (Throwable e) {
                // Method.invoke wraps the target's exception in InvocationTargetException, so the
                // cause is rethrown when present to surface the real error.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            // The reflected value shifted right by 22 lowers the rotation amount passed to
            // buildString.
            int relatedArg = sdk >> 22;
            Preconditions.check(module, buildString("",
                    key,
                    35 - relatedArg,
                    ExpandableListView.getPackedPositionChild(0L) + 38,
                    !URLUtil.isCookielessProxyUrl(null)).intern());
            // The service is constructed only after Preconditions.check returns.
            BiometricAuthService service = new BiometricAuthService(module);
            int step = opCounter + 21;
            stateCounter = step % 128;
            int parity = step % 2;
            return service;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The module is not stored; the constructor only performs the one-time static registration.
     */
    private BiometricAuthService(AuthenticationModule module) {
        if(moduleListener == null) {
            moduleListener = new ModuleListener();
            moduleObserver = new NativeCallback();
            PointerBridge.INSTANCE.dispatch(moduleListener, moduleObserver);
        }
    }

    /**
     * Creates an Initializer the first time authMode is null; later calls return that same object.
     */
    public BiometricAuthMode getAuthMode() {
        int step = opCounter + 99;
        stateCounter = step % 128;
        // break check skips creation once a mode exists, whichever branch runs.
        check: {
            if (step % 2 != 0) {
                BiometricAuthMode mode = authMode;
                int length = ((Object[]) null).length;
                if (mode != null) {
                    break check;
                }
            } else if (authMode != null) {
                break check;
            }
            authMode = new Initializer();
        }
        BiometricAuthMode mode = authMode;
        int next = opCounter + 67;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            return mode;
        }
        ((BiometricAuthService) null).superHashCode();
        return mode;
    }

    /**
     * Builds a new AuthStatus on each call; nothing is cached.
     */
    public int canAuthenticate() {
        int status = new AuthStatus().getStatus();
        int step = stateCounter + 83;
        opCounter = step % 128;
        int parity = step % 2;
        return status;
    }

    /**
     * Synchronized so concurrent callers share one BiometricAuthenticator, which is built with
     * this service and returned as a BiometricContainer.
     */
    public synchronized BiometricContainer getBiometricContainer() {
        if (biometricContainer == null) {
            biometricContainer = new BiometricAuthenticator(this);
            int step = stateCounter + 97;
            opCounter = step % 128;
            int parity = step % 2;
        }
        BiometricAuthenticator container = biometricContainer;
        int step = stateCounter + 95;
        opCounter = step % 128;
        if (step % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return container;
    }

    /**
     * Decodes an obfuscated string: shifts each char by {@code key}, rotates the result left
     * by {@code val} and reverses it if {@code reverseBool} is set.
     */
    private static String buildString(String str, int key, int val, int len, boolean reverseBool) {
        // str must be non-null and hold at least len chars, or the loop throws.
        char[] tempChar = str != null ? str.toCharArray() : (char[]) (Object) str;
        char[] tempKeyBytes = new char[len];
        for (int tempCounter = 0; tempCounter < len; tempCounter++) {
            int step = stateCounter + 45;
            opCounter = step % 128;
            int parity = step % 2;
            // Adds key and then subtracts keyOffset: with key 134, a char of value 10 becomes 10 +
            // 134 - 39 = 105.
            tempKeyBytes[tempCounter] = (char) (tempChar[tempCounter] + key);
            tempKeyBytes[tempCounter] -= keyOffset;
        }
        // Rotates left by val: with len 5 and val 2, abcde becomes cdeab. val must not exceed len,
        // or arraycopy throws.
        if (!(val <= 0)) {
            int step = opCounter + 15;
            stateCounter = step % 128;
            int parity = step % 2;
            char[] tempToKeyBytes = new char[len];
            System.arraycopy(tempKeyBytes, 0, tempToKeyBytes, 0, len);
            System.arraycopy(tempToKeyBytes, 0, tempKeyBytes, len - val, val);
            System.arraycopy(tempToKeyBytes, val, tempKeyBytes, 0, len - val);
        }
        if(reverseBool) {
            int step = stateCounter + 23;
            opCounter = step % 128;
            int parity = step % 2;
            char[] reversedChar = new char[len];
            step = stateCounter + 101;
            opCounter = step % 128;
            parity = step % 2;
            int counter = 0;
            for (counter = 0; counter < len; counter++) {
                step = opCounter + 107;
                stateCounter = step % 128;
                parity = step % 2;
                reversedChar[counter] = tempKeyBytes[len - counter - 1];
            }
            tempKeyBytes = reversedChar;
        }

        return new String(tempKeyBytes);
    }

    private static void initKeyBytes() {
        keyBytes = new byte[]{};
        NONE = 68;
    }

    static {
        // Runs at class load, so keyBytes is non-null before create reads it.
        initKeyBytes();
    }

    /**
     * Builds a string whose bytes are a running sum of the deltas stored in {@link #keyBytes}.
     */
    private static String decodeString(int keyA, byte keyB, short keyC) {
        // The output has 18 - 13*keyB bytes and starts at 109 - 12*keyA; each later byte adds
        // source[sourceIndex] - 2 to the previous byte, reading from index keyC + 5 onward. For
        // example, keyA 1 and keyB 1 give 5 bytes starting at 97.
        int sourceIndex = keyC + 4;
        int length = 18 - keyB * 13;
        byte[] source = keyBytes;
        int value = 109 - keyA * 12;
        byte[] output = new byte[length];
        int last = length - 1;
        int position = 0;
        if (source == null) {
            value = last + value - 2;
        }
        while (true) {
            sourceIndex++;
            output[position] = (byte) value;
            if (position == last) {
                // String(byte[], int) with hibyte 0 maps each byte to its unsigned value, 0 to
                // 255, without any charset decoding.
                return new String(output, 0);
            }
            position++;
            value = value + source[sourceIndex] - 2;
        }
    }

    static void initKeyOffset() {
        keyOffset = 39;
    }

    static {
        initKeyOffset();
        int step = opCounter + 39;
        stateCounter = step % 128;
        int parity = step % 2;
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown as-is; the RuntimeException return
        // type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
