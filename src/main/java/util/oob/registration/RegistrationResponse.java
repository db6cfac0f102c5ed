/*
 * Wraps the outcome of an out-of-band registration, either as a file reply whose body bytes become
 * the client ID or as an exception turned into an OobException with a null client ID. On the
 * exception path, two reflective no-argument calls on Exception read a cause and a message, and
 * decodeString builds their method names from decodeTable2. The static initializer fills that
 * table, so it is ready before any constructor runs.
 */
package util.oob.registration;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.registration.OobRegistrationResponse;

import java.lang.reflect.InvocationTargetException;

import util.oob.base.PendingResponse;
import util.message.Reply;

/**
 * Oob registration out-of-band response. The registration response contains only the client ID
 * read from the reply body, or null if there is none.
 */
public class RegistrationResponse extends PendingResponse implements OobRegistrationResponse {

    private final String clientId;

    public RegistrationResponse (final Reply.FileReply body, final String filename) {

        super(body, null, filename);

        // The bytes are decoded with the platform default charset, and a null body leaves the ID
        // null, which getClientId passes on unchanged.
        if (body.body != null) {
            this.clientId = new String(body.body);
        } else {
            this.clientId = null;
        }
    }

    public RegistrationResponse(final Exception e)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Cause and message come from the reflective helpers below, which throw instead of
        // returning if the lookup or the call fails.
        super(new OobException(readCause(e), readMessage(e)));

        this.clientId = null;
    }

    @Override
    public String getClientId() {
        return this.clientId;
    }

    private static Throwable readCause (Exception e) {
        try {
            //noinspection JavaReflectionMemberAccess
            return (Throwable) Exception.class.getMethod(decodeString((byte) 0, (byte) 0, (short) 0), new Class[0]).invoke(e, new Object[0]);
        } catch (Throwable t) {
            // When reflection wraps the failure, its cause is rethrown, and otherwise the caught
            // throwable itself is.
            Throwable cause = t.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(t);
        }
    }

    private static String readMessage (Exception e) {
        try {
            return (String) Exception.class.getMethod(decodeString((byte) 1, (byte) 1, (short) 0), new Class[0]).invoke(e, new Object[0]);
        } catch (Throwable t) {
            Throwable cause = t.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(t);
        }
    }

    public static int keySeed;
    public static byte[] decodeTable2;

    // Builds a string from the table: each char is the previous one plus a table step, minus 9.
    private static String decodeString(byte lengthCode, byte indexCode, short valueCode) {
        final byte[] table = decodeTable2;
        // A lengthCode of 0 gives 8 bytes and 1 gives 10. With indexCode 0 the steps are read from
        // 13 to 19, and with 1 they are read from 4 to 12, both within the 20-byte table.
        final int length = lengthCode * 2 + 8;
        int value = 103 - valueCode * 4;
        int index = 13 - indexCode * 9;
        final byte[] stateP = new byte[length];
        int i = 0;
        if (table == null) {
            index++;
            value = length + value - 9;
        }
        for (;;) {
            stateP[i] = (byte) value;
            if (++i == length)
                return new String(stateP, 0);
            byte step = table[index];
            index++;
            value = value + step - 9;
        }
    }

    private static void initTables() {
        decodeTable2 = new byte[] {
                80, 19, 71, 44, 7, 24, -30, 33, 23, 9, -9, 15, 7, 7, 24, -40, 39, 29, 7, -5
        };
        keySeed = 240;
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable escape without a throws clause. Callers
        // write throw rethrow(...) only so the compiler sees that the branch ends.
        throw (T) thrown;
    }

    static {
        initTables();
    }

}
