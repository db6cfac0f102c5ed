/*
 * Holds a request's headers, body, retry count and URL. It copies the header map and body array
 * both on construction and on reads, so neither the caller's originals nor returned values can
 * change the stored data.
 */
package util.http;

import java.util.HashMap;
import java.util.Map;

public final class RequestData {

    private final Map<String,String> headers;

    private byte[] bodyBytes = null;

    private final int retries;

    private final String url;



    public RequestData(final Map<String,String> headers, final byte[] body, final int retries, final String url) {

        // A null headers map throws NullPointerException in the HashMap copy constructor.
        this.headers = new HashMap<String, String>(headers);

        this.retries = retries;

        this.url = url;

        // A null body stays null, and getBody then returns null.
        if(body != null) {

            bodyBytes = new byte[body.length];

            System.arraycopy(body, 0, bodyBytes, 0, body.length);
        }
    }



    public Map<String,String> getHeaders() {

        // Returns a new map on each call, so edits by the caller do not reach the stored headers.
        return new HashMap<String, String>(headers);
    }



    public String getHeader(final String key) {

        // Looks the key up directly, with exact, case-sensitive matching, and gives null when it
        // is absent.
        return headers.get(key);
    }



    public byte[] getBody() {

        // Each call returns a fresh copy of the body, or null if none was given.
        byte[] copy = null;

        if(bodyBytes != null) {

            copy = new byte[bodyBytes.length];

            System.arraycopy(bodyBytes, 0, copy, 0, bodyBytes.length);
        }

        return copy;
    }



    public int getRetries() {

        return retries;
    }



    public String getUrl() {

        return url;
    }
}
