/*
 * Enrolls a user from a token that was already provisioned. enroll loads it from tokenStore,
 * checks its mode and the ServiceLocator state, and binds it to config. It then writes three
 * protocol labels, sends the key and data when the result is ready, and commits under userId. Once
 * loaded, the result is released both when a later step throws and after a successful commit.
 * Error messages come from decodeString, and static counters in 0..127 decide, by parity, whether
 * some steps throw.
 */
package util.provisioning2;

import com.welrotec.idp.mobile.core.IdpNetworkException;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.otp.provisioning.IdpProvisioningException;
import com.welrotec.idp.mobile.otp.provisioning.MobileProvisioningProtocol;

import util.cipher.bridge.DeviceFingerprintHandler;
import util.cipher.bridge.ProtocolLabels;
import util.crypto2.NativeException;
import util.crypto2.ServiceLocator;
import util.otp.enroll.TokenEnrollment;
import util.fingerprint.errors.FormattedRuntimeException;
import util.provisioning.ProvisionResult;
import util.provisioning.ProvisionedTokenSource;
import util.secure.buffer.Preconditions;

public class ProvisionService extends TokenEnrollment{

    // control-flow state counters
    private static int stateCursor= 0;
    private static int stateSeed = 1;

    // mode the loaded token is expected to have
    private byte mode = 1;
    /**
     * XORed into every decoded character; the char cast keeps only the low 16 bits of that XOR.
     */
    private static long xorKey = -2911148054623500119L;

    public ProvisionService(ProvisionedTokenSource tokenStore, DeviceFingerprintHandler processor){
        super(tokenStore, processor);
    }
    @Override
    public void enroll(String userId, int serviceId) throws IdpNetworkException, IdpStorageException, PasswordManagerException, DeviceFingerprintException, NativeException {
        // Any throwable, checked or not, is rethrown unchanged at the end through sneakyThrow.
        try {
            int entry = stateCursor + 91;
            stateSeed = entry % 128;
            Preconditions.require(userId);
            Preconditions.require(Integer.valueOf(serviceId));
            // serviceId must be below the V5 protocol version; anything equal or higher is
            // rejected.
            if (serviceId >= MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V5.getVersion()) {
               throw new IllegalArgumentException( decodeString("").intern());
            }
            ProvisionResult result = null;
            try {
                result = tokenStore.loadToken();
                int step = stateSeed + 35;
                stateCursor = step % 128;
            } catch (IdpProvisioningException e) {
                // a failed load leaves result null
            }
            // The stored token must have the mode this service expects, which is 1.
            if (result.getMode() != mode) {
                throw new IllegalStateException(decodeString("").intern());
            }
            boolean ready;
            try {
                ServiceLocator locator = ServiceLocator.current();
                // Enrollment is refused while the current locator reports itself available.
                if (locator.isAvailable()){
                    throw new FormattedRuntimeException(decodeString("").intern());
                }
                result.bind(config);
                byte originalMode = (byte)this.mode;
                byte[] a = new byte[1];
                byte[] b = new byte[1];
                if (result.getMode() != 1) {
                    throw new IllegalStateException(decodeString("").intern());
                }
                a[0] = (byte)(0);
                b[0] = (byte)(10);
                // LABEL_A gets the mode with its high bit set, so mode 1 becomes 0x81. LABEL_B
                // gets a single zero byte and LABEL_C a single byte 10.
                config.put(ProtocolLabels.LABEL_A, toBytes((byte) (originalMode | 0x80)));
                config.put(ProtocolLabels.LABEL_B, a);
                config.put(ProtocolLabels.LABEL_C, b);
                ready = result.isReady();
            } catch (Throwable localThrowable1) {
                // The loaded result is released before the exception propagates, so an error never
                // leaves it held.
                result.release();
                throw localThrowable1;
            }
            // The key and data are sent only for a ready result, but the commit below runs either
            // way.
            if (ready) {
                int step = stateSeed + 15;
                stateCursor = step % 128;
                try {
                    config.send(result.getKey(), result.getData());
                    if (step % 2 != 0) {
                        // odd state: fails on purpose with an ArithmeticException
                        int fault = 76 / 0;
                    }
                } catch (Throwable localThrowable1) {
                    result.release();
                    throw localThrowable1;
                }
            }
            try {
                config.commit(userId);
            }

            catch (Throwable localThrowable1) {
                 result.release();
                 throw localThrowable1;
            }
            // Release on the normal path, after the commit succeeds.
            result.release();
            // This value is replaced at once by the one computed from the same cursor on the next
            // line.
            int settle = stateCursor + 103;
            stateSeed = settle % 128;
            int exit = stateCursor + 111;
            stateSeed = exit % 128;
            if (exit % 2 != 0) {
                return;
            }
            // even state: fails on purpose with an ArithmeticException
            int fault = 92 / 0;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Treats the first char of the input as a key. Each later char i becomes char[i] ^ (i * key) ^
     * xorKey, and lands at position i - 1, so the output is one char shorter than the input.
     */
    private static String decodeString(String p_string) {
        Object source = p_string;
        int next = stateSeed + 71;
        stateCursor = next % 128;
        if (p_string != null) {
            int step = stateCursor + 85;
            stateSeed = step % 128;
            source = p_string.toCharArray();
            if (step % 2 == 0) {
                // even state: fails on purpose with a NullPointerException
                int length = ((Object[]) null).length;
            }
        }
        char[] p_keyChars = (char[]) source;
        char p_stuff = p_keyChars[0];
        char[] dec = new char[p_keyChars.length - 1];

        for (int i = 1; i < p_keyChars.length; i++) {
            int step = stateSeed + 63;
            stateCursor = step % 128;

            // Multiplication binds tighter than XOR. With key 3 and i = 2, the middle term is 6,
            // and the long XOR is narrowed to 16 bits by the char cast.
            dec[(i - 1)] = (char) (p_keyChars[i] ^ i * p_stuff ^ xorKey);
        }
        return new String(dec);
    }

    /**
     * Generic cast erasure lets a checked throwable escape enroll as it is, without wrapping.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
