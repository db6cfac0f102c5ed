package entities;

import java.nio.charset.StandardCharsets;

/**
 * App-wide data: the enrolment server's URL, set on the URL screen (or by whoever starts the app
 * against another server), and the custom data the device fingerprint of each token is bound to.
 */
public class AppData {
    private static String strURI;

    public static String getStrURI() {
        return strURI;
    }

    public static void setStrURI(String uri) {
        strURI = uri;
    }

    public static byte[] getDeviceFingerprintData() {
        return AppData.class.getPackage().getName().getBytes(StandardCharsets.UTF_8);
    }
}
