/*
 * Wraps a NativeException in an IdpAuthException and hands it to the callbacks' onError. run reads
 * the error code directly. It gets the message by calling a public no-argument NativeException
 * method through reflection, whose name decodeName builds from byteTable. It then reports both.
 * Any throwable leaves run through rethrow, even a checked one that Runnable.run cannot declare.
 */
package util.auth.biometric;

import com.welrotec.idp.mobile.authentication.IdpAuthException;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthenticationCallbacks;

import java.lang.reflect.Method;

import util.crypto2.NativeException;

/**
 * Reports a native failure to the biometric callbacks as an {@link IdpAuthException}.
 */
class BiometricAuthenticator$1 implements Runnable {

    /**
     * Table read by decodeName; the static initializer fills it through initTables before any
     * instance exists.
     */
    public static byte[] byteTable = null;
    public static int offsetBias = 0;
    private static int opCounter;
    private static int opState;

    static {
        initTables();
        opCounter = 0;
        opState = 1;
    }

    final BiometricAuthenticationCallbacks callbacks;
    final NativeException exception;
    final BiometricAuthenticator authenticator;

    BiometricAuthenticator$1(BiometricAuthenticator biometricAuthenticator, BiometricAuthenticationCallbacks biometricAuthenticationCallbacks, NativeException nativeException) {
        this.authenticator = biometricAuthenticator;
        this.callbacks = biometricAuthenticationCallbacks;
        this.exception = nativeException;
    }

    @Override
    public void run() {
        try {
            BiometricAuthenticationCallbacks biometricAuthenticationCallbacks = this.callbacks;
            int code = this.exception.getCode();
            NativeException nativeException = this.exception;
            String message;
            try {
                Class<NativeException> cls = NativeException.class;
                byte b = 0;
                byte b2 = 0;
                // getMethod with null parameter types looks up a public method taking no
                // arguments, and invoke with a null argument array calls it on the stored
                // exception.
                Method method = cls.getMethod(decodeName(b, (byte) b2, (byte) (b2 - 1)), (Class<?>[]) null);
                message = (String) method.invoke(nativeException, (Object[]) null);
            } catch (Throwable e) {
                // Reflection wraps a failure thrown inside the invoked method, so its cause is
                // rethrown to surface the original error; lookup failures carry no cause and are
                // rethrown as they are.
                Throwable cause = e.getCause();
                if (cause == null) {
                    throw e;
                }
                throw cause;
            }
            biometricAuthenticationCallbacks.onError(new IdpAuthException(code, message, new Object[0]));
            int i = (opCounter + 92) - 1;
            opState = i % 128;
            if (i % 2 == 0) {
                Object nothing = null;
                nothing.hashCode();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Initialises the encoded name table.
     */
    private static void initTables() {
        byteTable = new byte[]{};
        offsetBias = 252;
    }

    // Decodes a method name hidden in the byte table.
    private static String decodeName(short seed, int lengthSeed, byte start) {
        // Emits size bytes, where size is lengthSeed * 3 + 10 (a lengthSeed of 1 gives 13). The
        // first byte is value, and each later byte adds table[index] - 7 to the one before, with
        // index moved forward before each read.
        byte[] table = byteTable;
        int value = seed * 4 + 103;
        int index = start + 4;
        int size = lengthSeed * 3 + 10;
        byte[] out = new byte[size];
        int pos = 0;
        if (table == null) {
            value = size + value - 7;
        }

        while (true) {
            int next = pos + 1;
            out[pos] = (byte) value;
            index++;
            if (next == size) {
                // String(byte[], int hibyte) uses each byte as the low eight bits of a char with
                // high byte 0, so no charset is applied.
                return new String(out, 0);
            }
            value = value + table[index] - 7;
            pos = next;
        }
    }

    /**
     * The cast to T is erased, so the original throwable is thrown unchanged; the RuntimeException
     * return type lets callers write throw rethrow(x) so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
