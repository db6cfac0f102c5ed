package util.config.codec;

import android.webkit.URLUtil;

import java.io.UnsupportedEncodingException;
import java.security.AccessControlException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Map;

import util.text.StringNormalizer;

/**
 * PropertyDecoder — looks up a property and compares its normalized value
 * with a marker string decoded from an internal character table.
 *
 * <h3>Decoding pipeline (see {@link #decode}):</h3>
 * <ol>
 *   <li>Read start, length, shift and rotation from the packed {@code int[]}</li>
 *   <li>Copy that range out of the character table</li>
 *   <li>If a bit string is given, apply a differential decoding loop</li>
 *   <li>Rotate left by the rotation amount</li>
 *   <li>If requested, reverse the characters</li>
 *   <li>Subtract the shift value from each character</li>
 * </ol>
 */
public class PropertyDecoder {

    // ---- State ------------------------------------------------------------

    /**
     * Per-thread property value overrides. If a thread sets a map here,
     * {@link #lookupProperty} checks it before falling back to the system.
     */
    private static final ThreadLocal overrides = new ThreadLocal();

    /** Character table that {@link #decode} reads its ranges from. */
    private static char[] table;

    static {
        initTable();
    }

    // ---- Public API -----------------------------------------------------------

    /**
     * Looks up the property named {@code name} and compares its normalized
     * value with the decoded marker string.
     *
     * @param name the property name
     * @return {@code true} if the values match; {@code false} if the property
     *         is not set or access to it is denied
     */
    public static boolean isEnabled(String name) {
        try {
            String val = lookupProperty(name);
            if (val == null) return false;
            return decode(new int[0], null, URLUtil.isFileUrl("file://"))
                    .intern()
                    .equals(StringNormalizer.normalize(val));
        } catch (AccessControlException e) {
            return false;
        }
    }

    // ---- Property lookup ----------------------------------------------------

    /**
     * Looks up the system property by name, checking per-thread overrides first.
     */
    private static String lookupProperty(final String property) {
        return (String) AccessController.doPrivileged(new PrivilegedAction() {
            @Override
            public Object run() {
                Map m = (Map) overrides.get();
                if (m != null) {
                    return m.get(property);
                }
                return System.getProperty(property);
            }
        });
    }

    // ---- Decoder ------------------------------------------------------------

    /**
     * Decodes a string from a range of {@link #table}.
     *
     * @param packed  start, length, shift value and rotation amount
     * @param data    optional bit string for differential decoding; may be null
     * @param reverse if true, reverse the characters
     * @return the decoded string
     */
    private static String decode(int[] packed, String data, boolean reverse) {
        // Step 1: Extract range from packed data
        int rangeStart    = packed[0];
        int rangeLen      = packed[1];
        int rangeEnd      = rangeLen;
        int shiftValue    = packed[2];
        int rotationAmount= packed[3];

        // Step 2: Convert data string to bytes
        byte[] byteData = null;
        if (data != null) {
            try {
                byteData = data.getBytes("ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        // Step 3: Extract table range into working array
        char[] arr = new char[rangeEnd];
        System.arraycopy(table, rangeStart, arr, 0, rangeEnd);

        // Step 4: Apply diff-decoding if a bit string was given
        if (byteData != null) {
            char prev = 0;
            char[] temp = new char[rangeEnd];

            for (int i = 0; i < rangeEnd; ++i) {
                if (byteData[i] == 1) {
                    // Bit set: compute arr[i]*2 + 1 - prev
                    temp[i] = (char)((arr[i] << 1) + 1 - prev);
                } else {
                    // Bit clear: compute arr[i]*2 - prev
                    temp[i] = (char)((arr[i] << 1) - prev);
                }
                prev = temp[i];
            }

            arr = temp;
        }

        // Step 5: Apply rotation if nonzero (left-rotation by rotationAmount)
        if (rotationAmount > 0) {
            char[] temp2 = new char[rangeEnd];
            System.arraycopy(arr, 0, temp2, 0, rangeEnd);
            System.arraycopy(temp2, 0, arr, rangeEnd - rotationAmount, rotationAmount);
            System.arraycopy(temp2, rotationAmount, arr, 0, rangeEnd - rotationAmount);
        }

        // Step 6: Reverse character order if requested
        if (reverse) {
            char[] local = new char[rangeEnd];
            for (int i = 0; i < rangeEnd; ++i) {
                int dst = i;
                int src = rangeEnd - i - 1;
                local[dst] = arr[src];
            }
            arr = local;
        }

        // Step 7: Subtract shiftValue from each character if shiftValue > 0
        if (shiftValue > 0) {
            for (int i = 0; i < rangeEnd; ++i) {
                arr[i] -= packed[2];
            }
        }

        // Step 8: Create the result string
        return new String(arr);
    }

    /**
     * Initializes the character table as an empty {@code char[]}.
     */
    static void initTable() {
        table = new char[]{};
    }
}
