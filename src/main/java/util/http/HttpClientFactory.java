/*
 * Builds Apache HttpClient instances whose timeouts come from RequestOptions, with a fixed user
 * agent, no automatic redirects and 8 KiB socket buffers. The base URL's protocol is compared with
 * a decoded constant, and the result picks one of two schemes: a PinnedSslSocketFactory given the
 * trust manager and certificate hashes, or the plain socket factory. Exactly one scheme is
 * registered per client, on a ThreadSafeClientConnManager. The returned client fills a fresh
 * context with its own auth schemes, cookie specs and credentials provider on each execution, and
 * appends the shared MainThreadGuard interceptor. The static initializer sets stringKey before
 * anything can call decode, which clones it.
 */
package util.http;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.List;

import javax.net.ssl.TrustManager;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpContext;

import util.net.core.request.RequestOptions;
import util.block.BlockCipher;

class HttpClientFactory {

    /**
     * Key material that decode clones on every call, so BlockCipher.transform can change the copy
     * while this shared array stays as initStringKey set it.
     */
    private static int[] stringKey;

    /**
     * Character table that decodeContextKey slices by offset and length before transforming the
     * slice.
     */
    private static char[] contextKeyChars = {};

    /**
     * One interceptor instance, added to the request processor of every client this class builds.
     */
    private static final HttpRequestInterceptor mainThreadGuard;

    static {
        initStringKey();
        mainThreadGuard = new MainThreadGuard();
    }



    /**
     * Public entry point that passes a null Context to buildClient, so callers cannot supply one.
     */
    public static DefaultHttpClient createClient(

            final TrustManager customTrustManager,

            final String userAgent,

            final List<String> sslCertificateSha256Hashes,

            final URL baseUrl,

            final RequestOptions requestOptions) throws HttpException {

        return buildClient(customTrustManager, userAgent, null, sslCertificateSha256Hashes, baseUrl, requestOptions);
    }



    // context is nullable
    static DefaultHttpClient buildClient(

            final TrustManager customTrustManager,

            final String userAgent,

            final Context context,

            final List<String> sslCertificateSha256Hashes,

            final URL baseUrl,

            final RequestOptions requestOptions) throws HttpException {
        // The same params object is handed to both the connection manager and the client, so both
        // see these settings.
        BasicHttpParams params = new BasicHttpParams();

        // With stale checking off, no check runs before reusing a pooled connection, so a
        // connection the server has closed fails only when it is used.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);

        // One timeout value is used for both connecting and waiting for data, in milliseconds.
        HttpConnectionParams.setConnectionTimeout(params, requestOptions.getTimeout());

        HttpConnectionParams.setSoTimeout(params, requestOptions.getTimeout());

        HttpConnectionParams.setSocketBufferSize(params, 8*1024);

        // Redirects are not followed, so 3xx responses reach the caller unchanged.
        HttpClientParams.setRedirecting(params, false);

        HttpProtocolParams.setUserAgent(params, userAgent);

        SchemeRegistry schemeRegistry = new SchemeRegistry();

        // Scheme backed by the pinning socket factory
        if (baseUrl.getProtocol().equalsIgnoreCase(decode(new int[]{}, 5).intern())) {
            PinnedSslSocketFactory sslSocketFactory = new PinnedSslSocketFactory(customTrustManager, sslCertificateSha256Hashes);

            String schemeName = decode(new int[]{}, 5).intern();

            // getPort returns -1 when the URL has no explicit port; a URL without a port gets 443,
            // while one ending in :8443 keeps 8443.
            int port = baseUrl.getPort() == -1 ? 443 : baseUrl.getPort();

            Scheme sslScheme = new Scheme(schemeName, sslSocketFactory, port);

            schemeRegistry.register(sslScheme);
        }
        // Scheme backed by the plain socket factory
        else {
            String schemeName = decode(new int[]{}, 4).intern();

            PlainSocketFactory plainSocketFactory = PlainSocketFactory.getSocketFactory();

            // Same defaulting as above, with 80 when no port is given.
            int port = baseUrl.getPort() == -1 ? 80 : baseUrl.getPort();

            Scheme plainScheme = new Scheme(schemeName, plainSocketFactory, port);

            schemeRegistry.register(plainScheme);
        }

        // The thread-safe manager pools connections, so one client can serve several threads at
        // once.
        ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);

        return new DefaultHttpClient(ccm, params) {

            @Override
            protected HttpContext createHttpContext() {

                // A new context is built for each execution, so attributes set during one request
                // do not carry into the next.
                HttpContext context = new BasicHttpContext();

                context.setAttribute(decodeContextKey("", new int[]{}, false).intern(), getAuthSchemes());

                context.setAttribute(decodeContextKey("", new int[]{}, false).intern(), getCookieSpecs());

                context.setAttribute(decodeContextKey("", new int[]{}, false).intern(), getCredentialsProvider());

                return context;
            }



            @Override
            protected BasicHttpProcessor createHttpProcessor() {

                // The default interceptors from the superclass are kept, and the guard is appended
                // after them.
                BasicHttpProcessor httpProcessor = super.createHttpProcessor();

                httpProcessor.addRequestInterceptor(mainThreadGuard);

                return httpProcessor;
            }
        };
    }



    // Decodes an obfuscated attribute name from the character table
    private static String decodeContextKey(final String flags, final int[] key, final boolean reverse) {
        // Key layout: key[0] is the offset into the table, key[1] the length, key[2] the shift and
        // key[3] the rotation. The steps run in a fixed order (difference undo, rotation,
        // reversal, shift), and changing that order changes the output.
        byte[] flagBytes;
        try {
            flagBytes = flags != null ? flags.getBytes("") : null;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        int offset = key[0];
        int length = key[1];
        int shift = key[2];
        int rotation = key[3];
        char[] chars = new char[length];
        System.arraycopy(contextKeyChars, offset, chars, 0, length);
        // Each output char is twice the table char, plus one where the flag byte is 1, minus the
        // previous output char. For example, table chars 50 and 60 with flags 0 and 1 give 100 - 0
        // = 100, then 120 + 1 - 100 = 21.
        if (flagBytes != null) {
            char[] decoded = new char[length];
            char previous = '\0';
            for (int i = 0; i < length; i++) {
                if (flagBytes[i] == 1) {
                    decoded[i] = (char) ((chars[i] << 1) + 1 - previous);
                } else {
                    decoded[i] = (char) ((chars[i] << 1) - previous);
                }
                previous = decoded[i];
            }
            chars = decoded;
        }
        // Rotates left by rotation places: for length 5 and rotation 2, split is 3, so "ABCDE"
        // becomes "CDEAB".
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(chars, 0, copy, 0, length);
            int split = length - rotation;
            System.arraycopy(copy, 0, chars, split, rotation);
            System.arraycopy(copy, rotation, chars, 0, split);
        }
        if (reverse) {
            char[] reversed = new char[length];
            for (int i = 0; i < length; i++) {
                reversed[i] = chars[length - i - 1];
            }
            chars = reversed;
        }
        // Subtracts key[2] from every char, and char arithmetic wraps modulo 65536.
        if (shift > 0) {
            for (int i = 0; i < length; i++) {
                chars[i] -= key[2];
            }
        }
        return new String(chars);
    }



    // Decodes an obfuscated string constant in blocks of four characters
    private static String decode(final int[] encoded, final int length) {
        char[] block = new char[4];
        // Each int supplies two chars, so the buffer is twice the int count, and length then trims
        // the unused tail. encoded.length must be even, or encoded[next] goes out of bounds, and
        // length must not exceed twice encoded.length.
        char[] result = new char[encoded.length << 1];
        int[] keyCopy = (int[]) stringKey.clone();
        for (int i = 0; i < encoded.length; i += 2) {
            // An int's high 16 bits become the first char and its low 16 bits the second, so a
            // pair of ints fills one four-char block.
            block[0] = (char) (encoded[i] >> 16);
            block[1] = (char) encoded[i];
            int next = i + 1;
            block[2] = (char) (encoded[next] >> 16);
            block[3] = (char) encoded[next];
            // Transforms the block in place with the shared key copy, so each block is processed
            // with whatever state earlier blocks left in keyCopy.
            BlockCipher.transform(block, keyCopy, false);
            int position = i << 1;
            result[position] = block[0];
            result[position + 1] = block[1];
            result[position + 2] = block[2];
            result[position + 3] = block[3];
        }
        return new String(result, 0, length);
    }



    static void initStringKey() {
        stringKey = new int[]{};
    }

}
