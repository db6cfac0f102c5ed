package util.oath.token;

import com.welrotec.idp.mobile.otp.oath.OathTokenManager;

import java.nio.ByteBuffer;
import util.token.TokenManagerBase;

public class OathTokenManagerImpl extends TokenManagerBase implements OathTokenManager {

    // Decodes the character pool from its ISO-8859-1 packed form and sets the key.
    static void initTables() {
        try {
            char[] chars = new char[1057];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 1057);
            charPool = chars;
            key = 5282796957096970073L;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

	private static char[] charPool;
    public static final byte[] encodedStrings;
    private static long key;


}
