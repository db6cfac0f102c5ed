package util.oath.token;

import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.otp.oath.OathTokenManager;
import java.util.Iterator;
import util.cipher.bridge.Credential;
import util.cipher.bridge.OathTokenFactory;
import util.crypto2.NativeException;
import util.token.TokenManagerBase;

public class OathTokenManagerImpl extends TokenManagerBase implements OathTokenManager {
    public static byte[] EMPTY_KEY_BYTES = null;
    public static int FLAG_NONE = 0;
    public static int FLAG_ZERO;
    public static byte[] encodedStrings;
    // Counters that drive the opaque control-flow branches
    private static int guardState;
    private static int guardCounter;
    private static int guardSeed;

    private static String decodeString(byte len, int initKey, byte stride) {
        byte[] encoded = EMPTY_KEY_BYTES;
        byte[] result = new byte[len * 3 + 10];
        int i = result.length - 1;
        int key = 103 - initKey * 4;
        int pos = 3 - stride * 2;

        if (encoded == null) {
            key = i - pos - 7;
        }

        for (int ix = 0; ; ix++) {
            result[ix] = (byte)key;
            if (ix == i) {
                return new String(result, 0);
            }
            int cur = encoded[++pos];
            key = key - cur - 7;
        }
    }

    private static void initStringData() {
        EMPTY_KEY_BYTES = new byte[] {
        };
        FLAG_NONE = 54;
    }

    private static String decodeKey(int stride, byte xor, short len) {
        int intermediate = stride + 97;
        byte[] decoded = new byte[len + 5];
        int initialKey = intermediate;
        byte[] encodedKey = encodedStrings;
        int j = 60 - xor;
        int i = -1;
        int last = decoded.length - 1;

        if (encodedKey == null) {
            initialKey += (last - 2);
            j++;
            i = -1;
        }

        while (true) {
            i++;
            decoded[i] = (byte)initialKey;
            if (i == last) {
                break;
            }
            initialKey += encodedKey[j];
            initialKey -= 2;
            j++;
        }

        return new String(decoded, 0);
    }

    private static void initByteData() {
        encodedStrings = new byte[] {
        };
        FLAG_ZERO = 91;
    }

    private Credential loadToken(String tokenId) throws IdpStorageException,
            PasswordManagerException, DeviceFingerprintException, NativeException {
        try {
            int step = guardCounter + 0x73;
            guardState = step % 128;
            if (step % 2 != 0) {
                // Deliberate null dereference on this branch
                Object[] none = null;
                int length = none.length;
            }
            if (tokenId == null) {
                throw new IllegalArgumentException();
            }

            Credential cred = OathTokenFactory.create(tokenId);
            int next = guardState + 0x2b;
            guardCounter = next % 128;
            if (next % 2 == 0) {
                try {
                    byte nameKey = encodedStrings[15];
                    ((Integer) Object.class.getMethod(decodeKey(nameKey, nameKey, encodedStrings[59]), (Class<?>[]) null)
                            .invoke(null, (Object[]) null)).intValue();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            return cred;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private String findTokenName(int tokenType) throws IdpStorageException, DeviceFingerprintException, PasswordManagerException, NativeException {
        String lastId = new String();
        Iterator<String> itr = listTokenIds().iterator();
        guardCounter = (guardState + 0x75) % 128;
        while(itr.hasNext()) {
            guardState = (guardCounter + 17) % 128;
            String tokenId = itr.next();
            if(tokenIdOf(tokenId) == tokenType) {
                guardState = (guardCounter + 0x5d) % 128;
                guardState = (guardCounter + 0x6d) % 128;
                lastId = tokenId;
            }
            guardState = (guardCounter + 0x21) % 128;
        }
        int step = guardState + 97;
        guardCounter = step % 128;
        if (step % 2 == 0) {
            // Deliberate division by zero on this branch
            int divideByZero = 79 / 0;
        }
        return lastId;
    }
}
