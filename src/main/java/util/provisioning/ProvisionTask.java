/*
 * Provisions a token from a SplitKey session. loadToken copies the control key, collects the
 * primary and optional secondary secrets, and builds a ProvisionRequest and a SecureBlob. It then
 * asks ByteCodec for the ProvisioningStrategy matching the session version and returns that
 * strategy's result, or null if provisioning fails. An ApplicationException is wrapped, logged and
 * thrown, and a finally block wipes every secret and calls Loader.release on every path. Static
 * helpers turn a char key and a byte table into strings, and rethrow lets checked throwables
 * escape undeclared.
 */
package util.provisioning;

import com.welrotec.idp.mobile.core.IdpRuntimeException;
import com.welrotec.idp.mobile.otp.provisioning.IdpProvisioningException;

import util.sdk.core.cipher.CharCipher2;
import util.errors2.ApplicationException;
import util.crypto2.NativeException;
import util.token.Loader;
import util.crypto2.SecureLogger;
import util.secure.buffer.Preconditions;
import util.secure.buffer.SecureBuffer;

public class ProvisionTask implements ProvisionedTokenSource{

    private SplitKey session = null;
    /**
     * 构造函数，表示要用哪个session进行provision
     */
    public ProvisionTask(SplitKey session) {
        // Rejecting a null session here lets loadToken dereference it without further checks.
        Preconditions.checkNotNull(session);
        this.session = session;
    }

    @Override
    public ProvisionResult loadToken() {
        try {
            byte[] plainControlKey = null;
            SecureBuffer ca1 = null;
            SecureBuffer ca2 = null;
            ProvisionResult result = null;
            ProvisionRequest request = null;
            SecureBlob newToken = null;
            try {
                plainControlKey = session.getControlKey().toByteArray();
                ca1 = session.getPrimarySecret();
                // ca2 stays null when the session has no secondary secret; the finally block and
                // wipeSecrets both rely on that null check.
                if (session.getSecondarySecret() != null) {
                    ca2 = session.getSecondarySecret();
                }
                // The session version doubles as the request size, and the payload is left null.
                request = new ProvisionRequest(session.getVersion(), ca1, ca2,null);
                // newToken shares the plainControlKey array, which the finally block also wipes on
                // its own.
                newToken = new SecureBlob(0,null,plainControlKey,session.getVersion());

                // The strategy is chosen by the session version, so the request, the token and the
                // strategy all agree on it.
                final ProvisioningStrategy provisioningStrategy = ByteCodec.strategyFor(session.getVersion());
                try {
                    result = provisioningStrategy.provision(request,newToken);
                    return result;
                } catch (IdpProvisioningException | NativeException idpProvisioningException) {
                    // a failed provisioning yields no result
                    return null;
                }
            } catch (ApplicationException applicationException) {
                String message;
                try {
                    byte zero = (byte) 0;
                    // The message comes from a no-argument ApplicationException method called by
                    // reflection, its name built by decodeString.
                    message = (String) ApplicationException.class
                            .getMethod(decodeString(zero, zero, zero), (Class<?>[]) null)
                            .invoke(applicationException, (Object[]) null);
                } catch (Throwable reflectionError) {
                    // An invoked method's own exception arrives wrapped, so its cause is thrown
                    // instead; otherwise the reflection error itself propagates.
                    Throwable cause = reflectionError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectionError;
                }
                IdpRuntimeException runtimeException = new IdpRuntimeException(applicationException, message, new Object[0]);
                // The log tag is produced by decryptString.
                SecureLogger.logException(decryptString("").intern(), runtimeException);
                throw runtimeException;
            } finally {
                // This runs after a result, after a null return and after a throw, so no copy of
                // the key or the secrets outlives the call.
                Preconditions.wipe(plainControlKey);
                if (ca1 != null) {
                    ca1.wipe();
                }
                if (ca2 != null) {
                    ca2.wipe();
                }
                if (request != null ) {
                    request.wipeSecrets();
                }
                if(newToken != null ){
                    newToken.wipe();
                }
                Loader.release();
            }
        } catch (Throwable throwable) {
            // Every throwable, including checked ones thrown inside the ApplicationException
            // handler, passes through rethrow, so loadToken needs no throws clause.
            throw rethrow(throwable);
        }

    }


    /**
     * 解码参数
     */
    private static char key0 = (char) 0x337c;
    /**
     * With key0, these chars are the fixed key passed to CharCipher2.decryptPair in the order
     * key0, key1, key2, key3, not in their declaration order.
     */
    private static char key2 = (char) 0xddf6;
    private static char key3 = (char) 0xb222;
    private static char key1 = (char) 0x9245;

    /**
     * The static initializer fills this through initKeyBytes; decodeString reads it.
     */
    public static byte[] keyBytes = null;
    public static int keyLength = 0;

    static {
        initKeyBytes();
    }

    /**
     * Chars are decrypted two at a time, so the input length must be even. For example, a 6-char
     * input whose first decrypted char equals 3 returns decrypted chars 1 to 3.
     */
    private static String decryptString(String string) {
        char[] array = (string != null ? string.toCharArray() : null);
        char[] block = new char[array.length];
        char[] pair = new char[2];
        for (int i = 0; i < array.length; i += 2) {
            pair[0] = array[i];
            pair[1] = array[i + 1];
            CharCipher2.decryptPair(pair, key0, key1, key2, key3);
            block[i] = pair[0];
            block[i + 1] = pair[1];
        }
        // the first decrypted char holds the length of the text that follows
        return new String(block, 1, block[0]);
    }

    private static void initKeyBytes() {
        keyBytes = new byte[]{};
        keyLength = 95;
    }

    // Builds a name used for a reflective lookup from keyBytes
    private static String decodeString(byte start, int seed, short index) {
        // The output holds 10 - 3 * start bytes. Each later byte equals the previous one plus
        // keyBytes[index_in] - 7, with reading starting at index 4 - 4 * index.
        int incrementer = (103 - (seed * 2));
        int buf_len = (10 - (start * 3));
        int index_in = (4 - (index * 4));
        byte[] buffer = new byte[buf_len];
        int i = 0;
        // With no table, the starting value and the read position are derived from the length
        // instead.
        if (keyBytes == null) {
            incrementer = buf_len + index_in - 7;
            index_in = index_in + 1;
        }
        while (true) {
            buffer[i] = (byte) incrementer;
            // The loop stops once buf_len bytes are written. new String(buffer, 0) maps each byte
            // to a char with a zero high byte.
            if (++i != buf_len) incrementer += keyBytes[index_in++] - 7;
            else return new String(buffer, 0);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
