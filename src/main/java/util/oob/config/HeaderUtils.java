package util.oob.config;

import com.welrotec.idp.mobile.oob.OobException;

import java.util.HashMap;
import java.util.Map;

/**
 * Helpers for the headers of OOB requests and the header fields of OOB messages.
 */
public final class HeaderUtils {

    private HeaderUtils() {
    }

    /**
     * Copies the caller's request headers into a new map; null gives an empty map.
     */
    public static Map<String, String> convertHeaders(Map<String, String> headers) {
        Map<String, String> result = new HashMap<>();
        if (headers != null) {
            result.putAll(headers);
        }
        return result;
    }

    /**
     * Fails when a parsed message is missing.
     */
    public static void checkMessage(Object message, String label) throws OobException {
        if (message == null) {
            throw new OobException(label);
        }
    }

    /**
     * Fails when a required header field of a parsed message is missing.
     */
    public static void checkHeader(Object value, String label, String field) throws OobException {
        if (value == null) {
            throw new OobException(label + " " + field);
        }
    }
}
