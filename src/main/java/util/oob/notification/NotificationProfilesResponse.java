package util.oob.notification;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.notification.OobNotificationProfile;
import com.welrotec.idp.mobile.oob.notification.OobNotificationProfilesResponse;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import util.oob.base.OobResponseError;
import util.message.Reply;

/**
 * Response of notification profile retrieval.
 * 
 */
public final class NotificationProfilesResponse extends OobResponseError
        implements OobNotificationProfilesResponse {

    /**
     * Model of the notification profiles.
     */
    private final List<OobNotificationProfile> profiles;

    /**
     * Constructor for this response.
     * @param response
     *      The reply
     * @param profiles
     *      The retrieved profiles; null gives an empty list
     * @param path
     *      Passed on to the base response
     */
    public NotificationProfilesResponse (final Reply.ListReply response,
            final List<OobNotificationProfile> profiles,
            final String path) {

        super(response, null, path);
        // A null list is replaced, so getNotificationProfiles never returns null.
        if (profiles == null) {
            this.profiles = new ArrayList<OobNotificationProfile>();
        } else {
            // A non-null list is kept by reference, so later changes by the caller show through.
            this.profiles = profiles;
        }
    }

    /**
     * Constructor that wraps an exception in a response. The profile
     * list of this response is empty.
     * 
     * @param t exception
     */
    public NotificationProfilesResponse(final Exception t)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Reflective reads rethrow failures unchecked, with InvocationTargetException unwrapped to
        // the invoked method's own exception.
        super(new OobException(readCause(t), readMessage(t)));

        // Error responses still expose an empty, non-null list.
        this.profiles = new ArrayList<OobNotificationProfile>();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<OobNotificationProfile> getNotificationProfiles() {
        // This returns the internal list itself, not a copy.
        return profiles;
    }

    private static Throwable readCause (Exception e) {
        try {
            //noinspection JavaReflectionMemberAccess
            byte seed = decodeTable[2];
            return (Throwable) Exception.class.getMethod(decodeString(seed, (byte) (seed + 1), decodeTable[2]), new Class[0]).invoke(e, new Object[0]);
        } catch (Throwable t) {
            Throwable cause = t.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(t);
        }
    }

    private static String readMessage (final Exception e) {
        try {
            byte seed = decodeTable[2];
            return (String) Exception.class.getMethod(decodeString((byte)(seed+1), seed, (byte)seed), new Class[0]).invoke(e, new Object[0]);
        } catch (Throwable t) {
            Throwable cause = t.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(t);
        }
    }

    public static int keySeed;
    public static byte[] decodeTable;

    private static void initTables() {
        decodeTable = new byte[] {
                70, -85, 0, 0, -7, -24, 30, -33, -23, -9, 9, -15, -7, -7, -24, 40, -39, -29, -7, 5
        };
        keySeed = 158;
    }

    // Builds a string from the table: each char is the previous one minus a table step, minus 9.
    private static String decodeString(short indexCode, short lengthCode, byte valueCode) {
        // lengthCode 0 gives 10 chars and 1 gives 8. A value of 5 or more makes the array empty or
        // negative and throws.
        final int length = 10 - lengthCode * 2;
        final byte[] q = decodeTable;
        int value = valueCode * 4 + 103;
        int index = 12 - indexCode * 9;
        final byte[] stateP = new byte[length];
        int i = 0;
        if (q == null) {
            value = index + -value - 9;
        }
        for (;;) {
            int next = i + 1;
            // index advances before the read, so the first step read is at the start index plus 1.
            index++;
            stateP[i] = (byte) value;
            if (next == length)
                return new String(stateP, 0);
            byte step = q[index];
            i = next;
            value = value + -step - 9;
        }
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original throwable propagates unchanged.
        throw (T) thrown;
    }

    static {
        // initTables must run before the static readers, and it runs at class initialization.
        initTables();
    }

}
