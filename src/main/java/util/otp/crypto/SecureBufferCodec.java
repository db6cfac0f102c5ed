/*
 * Reads data items from the native DCV layer into a fixed 18-byte scratch buffer, copies out only
 * the length the native call reports, and wipes the scratch buffer afterwards. Both fetch methods
 * share one flow: the native call fills buf and updates blen[0],
 * DeviceFingerprintCheck.checkStatus turns the returned status into an exception, and any
 * IdpException becomes an IllegalStateException carrying a message read reflectively from it. The
 * static string table used for that reflective lookup is filled by the class initializer before
 * any method can run.
 */
package util.otp.crypto;

import com.welrotec.idp.mobile.core.IdpException;

import util.auth.NativeAuthInput;
import util.secure.buffer.DeviceFingerprintCheck;
import util.secure.buffer.Preconditions;
import util.otp.sdk.dcv.DcvBridge;
import util.errors2.ApplicationException;
import util.a.y.nativehandle.KeyRef;
import util.a.y.nativehandle.NativeHandleHolder;

public final class SecureBufferCodec {

    /**
     * Read by unscramble and assigned once by initStringTable during class initialization.
     */
    public static byte[] stringTable = null;
    public static int tableKey = 0;

    static {
        initStringTable();
    }

    public static byte[] fetchBytes(KeyRef k, NativeHandleHolder holder, NativeAuthInput input, int data_type, int data_id)
            throws ApplicationException, IdpException {

        // blen[0] starts at this capacity and is read back after the call as the byte count to
        // copy, e.g. a reported 8 gives an 8-byte result while all 18 bytes of buf are then wiped.
        byte[] buf = new byte[18];

        try {
            int[] blen = new int[1];

            blen[0] = buf.length;

            DeviceFingerprintCheck.checkStatus(DcvBridge.instance.fetch(k.getKey(), holder.getPointer(),
                    input.getHandle(), data_type, data_id, buf, blen));

            byte[] out = new byte[blen[0]];

            for (int i = 0; i < out.length; i++) {
                out[i] = buf[i];
            }

            return out;

        } catch (IdpException ex) {
            // Calls an IdpException method whose name is stored encoded.
            String message;
            try {
                // The method name is produced by unscramble, and the String the invoked method
                // returns becomes the IllegalStateException message.
                message = (String) IdpException.class.getMethod(unscramble((byte) 0, (byte) 0, (short) 0)).invoke(ex);
            } catch (Throwable t) {
                // Reflection wraps failures of the invoked method in InvocationTargetException, so
                // its cause is rethrown to surface the original exception; without a cause the
                // reflective error itself is rethrown.
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(t);
            }
            throw new IllegalStateException(message);
        } finally {
            // Runs on success and on every exception path, so the scratch buffer is wiped even
            // after the copy has been returned.
            Preconditions.wipe(buf);
        }
    }

    /**
     * Same flow as fetchBytes but also passes data_input and its length to the native call;
     * data_input must not be null because its length is read.
     */
    public static byte[] fetchBytesWithInput(KeyRef k, NativeHandleHolder holder, NativeAuthInput input, int data_type,
                                             int data_id, byte[] data_input) throws ApplicationException,
            IdpException {

        byte[] buf = new byte[18];

        try {
            int[] blen = new int[1];

            blen[0] = buf.length;

            DeviceFingerprintCheck.checkStatus(DcvBridge.instance.fetchWithInput(k.getKey(), holder.getPointer(),
                    input.getHandle(), data_type, data_id, data_input, data_input.length, buf, blen));

            byte[] out = new byte[blen[0]];

            for (int i = 0; i < out.length; i++) {
                out[i] = buf[i];
            }

            return out;

        } catch (IdpException ex) {
            // Calls an IdpException method whose name is stored encoded.
            String message;
            try {
                message = (String) IdpException.class.getMethod(unscramble((byte) 0, (byte) 0, (short) 0)).invoke(ex);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(t);
            }
            throw new IllegalStateException(message);
        } finally {
            Preconditions.wipe(buf);
        }
    }

    private static void initStringTable() {
        byte[] data = {};
        stringTable = data;
        tableKey = 0xdb;
    }

    // Decodes a string from the string table.
    private static String unscramble(byte indexSeed, byte valueSeed, short lengthSeed) {
        int value = 0x67 - valueSeed * 0x2;
        byte[] table = stringTable;
        // The output length depends only on lengthSeed: 0 gives 10 bytes, 1 gives 14.
        int size = lengthSeed * 4 + 10;
        int key = 0x4 - indexSeed * 0x2;

        byte[] schars = new byte[size];
        int x = -1;
        int delta = size - 1;
        if (table == null) {
            value = value + -delta - 7;
            key++;
            x = -1;
        }
        while (true) {
            x++;
            schars[x] = (byte) value;
            if (x == delta)
                return new String(schars, 0);
            value = value + -table[key] - 7;
            key++;
        }
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets any Throwable be thrown without a throws clause; the
        // RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
