/*
 * Sends one HTTP request and returns its headers, body, status code and reason phrase as a
 * RequestData, using one of two paths chosen by platform API level. request validates the URL and
 * method and appends an encoded query string. It then hands off to executeApache, which uses a
 * DefaultHttpClient built by HttpClientFactory, or to executeHttpUrl, which uses an
 * HttpURLConnection. Both paths run checkUrl first, pass pinnedHosts on to their socket layer, and
 * turn status 504, status 408 and read failures into HttpException. Messages, scheme lists and
 * method names all come from decode, so the static initializer must fill the decode state before
 * any other member runs.
 */
package util.http;

import android.os.Build;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import util.config.codec.ByteArrays;
import util.net.core.request.RequestOptions;

public final class HttpTransport {

    /**
     * XOR key used by decode; it is set once in initDecodeTable.
     */
    private static long decodeKey;
    /**
     * Shared character table that decode slices by start offset and length; it is filled before
     * TAG and the name arrays are built.
     */
    private static char[] decodeTable;
    private static final String TAG;
    /**
     * Request methods accepted by executeApache; configure also enables output for the same two
     * names.
     */
    private static final String[] methodNames;
    /**
     * Schemes checkUrl accepts at all; secureSchemes is the subset that checkUrl requires unless
     * insecure URLs are allowed.
     */
    private static final String[] allowedSchemes;
    /**
     * Seed bytes that decodeName reads, both as its table and through indexed seeds passed by
     * callers.
     */
    private static final String[] secureSchemes;
    public static byte[] EMPTY;
    /**
     * The initializer here runs before the static block, so initBytes later overwrites the 0 with
     * 97.
     */
    public static int decodeOffset = 0;
    /**
     * Supplies timeouts and the insecure-URL, custom-trust and hostname-check switches.
     */
    private final RequestOptions config;
    /**
     * Pinned host list forwarded to HttpClientFactory and TlsSocketFactory; it stays null until
     * setPinnedHosts is called.
     */
    private List<String> pinnedHosts;
    /**
     * Injected trust manager; when it is null, getTrustManager falls back to the platform default.
     */
    private final X509TrustManager trustManager;
    /**
     * Trust manager that throws CertificateException for every client or server chain and reports
     * no accepted issuers.
     */
    private X509TrustManager rejectingTrustManager = new X509TrustManager() {
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

        @Override
        public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
            throw new CertificateException();
        }

        @Override
        public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
            throw new CertificateException();
        }
    };

    public HttpTransport(RequestOptions options, X509TrustManager customTrustManager) throws HttpException {
        trustManager = customTrustManager;
        config = options;
    }

    /**
     * Stores the list reference as given; later requests read it when they build their socket
     * factories.
     */
    public void setPinnedHosts(List<String> hosts) {
        pinnedHosts = hosts;
    }

    /**
     * Empty or null URL and method fail before any network work. The retries argument is not read
     * on either path.
     */
    public RequestData request(String url, Map<String, String> params, byte[] body, String method, Map<String, byte[]> headers, int retries) throws HttpException {
        if (url == null || url.length() == 0) {
            throw new HttpException(decode('\u6ff6', 0, 43).intern());
        }
        if (method == null || method.length() == 0) {
            throw new HttpException(decode('\0', 43, 27).intern());
        }
        if (params != null && !params.isEmpty()) {
            // Query parameters are only appended here, so both transport paths receive a URL that
            // is already complete.
            url = url + decode('\0', 70, 1).intern() + buildQuery(params);
        }
        // very old platforms use the Apache client instead of HttpURLConnection
        if (Build.VERSION.SDK_INT <= 8) {
            // Level 8 and below take the Apache path; every later level uses HttpURLConnection.
            return executeApache(url, body, method, headers);
        }
        return executeHttpUrl(url, body, method, headers);
    }

    private RequestData executeApache(String url, byte[] body, String method, Map<String, byte[]> headers) throws HttpException {
        URL targetUrl;
        URI targetUri;
        try {
            // The string is parsed twice: the URL is needed for checkUrl and the client factory,
            // and the URI is needed by the Apache request constructors.
            targetUrl = new URL(url);
            checkUrl(targetUrl);
            targetUri = new URI(url);
        } catch (MalformedURLException e) {
            throw new HttpException(decode('\0', 71, 49).intern(), e);
        } catch (URISyntaxException e) {
            throw new HttpException(decode('\u6ff6', 0, 43).intern(), e);
        }
        // Unlike applyHeaders on the other path, this path rejects a null or empty header map.
        if (headers == null || headers.isEmpty()) {
            throw new HttpException(decode('\0', 120, 32).intern());
        }
        HttpEntityEnclosingRequestBase request = null;
        // Only the first two entries of methodNames create a request; a name outside the list
        // leaves request null and produces an error that lists the allowed names.
        for (String methodName : methodNames) {
            if (methodName.equals(method)) {
                if (method.equals(decode('\ue877', 152, 4).intern())) {
                    request = new HttpPost(targetUri);
                } else if (method.equals(decode('\0', 156, 3).intern())) {
                    request = new HttpPut(targetUri);
                }
                break;
            }
        }
        if (request == null) {
            throw new HttpException(decode('\0', 159, 16).intern() + method + decode('\0', 175, 18).intern()
                    + Arrays.toString(methodNames));
        }
        for (String key : headers.keySet()) {
            byte[] headerBytes = headers.get(key);
            // Header bytes become a String using the platform default charset.
            request.setHeader(key, new String(headerBytes));
        }
        request.setEntity(new ByteArrayEntity(body));
        String clientOption = decode('\u1dcc', 193, 22).intern();
        DefaultHttpClient client = HttpClientFactory.createClient(getTrustManager(), clientOption, pinnedHosts, targetUrl, config);
        HttpContext context = new BasicHttpContext();
        // A new cookie store is created for each call, so cookies set by one response never reach
        // a later request.
        BasicCookieStore store = new BasicCookieStore();
        context.setAttribute(decode('\0', 215, 17).intern(), store);
        try {
            for (Header header : request.getAllHeaders()) {
                log(TAG, decode(';', 232, 28).intern() + header.getName() + decode('\u5c13', 260, 30).intern() + header.getValue());
            }
            // ConnectTimeoutException is caught before the general IOException because it is a
            // subtype of it.
            HttpResponse response = client.execute(request, context);
            return toResult(response);
        } catch (ConnectTimeoutException e) {
            throw new HttpException(decode('\0', 290, 24).intern(), e);
        } catch (IOException e) {
            throw new HttpException(decode('\0', 314, 18).intern());
        }
    }

    /**
     * Copies every response header into a map, so a repeated header name keeps only its last
     * value.
     */
    private RequestData toResult(HttpResponse response) throws HttpException {
        Map<String, String> resultHeaders = new HashMap<>();
        Header[] headers = response.getAllHeaders();
        int length = headers.length;
        for (int counter = 0; counter < length; counter++) {
            Header header = headers[counter];
            log(TAG, decode('\uc0d1', 332, 29).intern() + header.getName() + decode('\0', 361, 31).intern() + header.getValue());
            resultHeaders.put(header.getName(), header.getValue());
        }
        StatusLine statusLine = response.getStatusLine();
        int statusCode = statusLine.getStatusCode();
        // A 504 or 408 status throws the same message used for a connect timeout, before the body
        // is read.
        if (statusCode != 504) {
            if (statusCode == 408) {
                throw new HttpException(decode('\0', 290, 24).intern());
            }
        } else {
            throw new HttpException(decode('\0', 290, 24).intern());
        }
        String message = statusLine.getReasonPhrase();
        ProtocolVersion protocolVersion = statusLine.getProtocolVersion();
        log(TAG, decode('\0', 392, 24).intern() + statusCode + decode('\0', 416, 16).intern() + message + decode('\0', 432, 17).intern() + protocolVersion.toString());
        HttpEntity entity = response.getEntity();
        byte[] responseBody = null;
        BufferedInputStream inputStream = null;
        InputStream networkInputStream = null;
        try {
            networkInputStream = entity.getContent();
            inputStream = new BufferedInputStream(networkInputStream);
            responseBody = readAll(inputStream);
        } catch (IOException e) {
            throw new HttpException(decode('\0', 314, 18).intern());
        } catch (IllegalStateException e) {
            throw new HttpException(decode('\0', 314, 18).intern());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    log(TAG, decode('\u81bc', 449, 34).intern());
                }
            }
            if (networkInputStream != null) {
                try {
                    networkInputStream.close();
                } catch (IOException e) {
                    log(TAG, decode('\0', 483, 25).intern());
                }
            }
            if (entity != null) {
                try {
                    entity.consumeContent();
                } catch (IOException e) {
                    log(TAG, decode('\0', 508, 27).intern());
                }
            }
        }
        return new RequestData(resultHeaders, responseBody, statusCode, message);
    }

    /**
     * Steps run in order: URL check, open, method, TLS and timeouts, headers, body, then connect
     * and read. Properties must be set before the body is written or before connect, or the
     * connection rejects them.
     */
    private RequestData executeHttpUrl(String url, byte[] body, String method, Map<String, byte[]> headers) throws HttpException {
        HttpURLConnection connection = null;
        try {
            URL targetUrl = new URL(url);
            // checkUrl throws IllegalArgumentException, which is not caught below and reaches the
            // caller unwrapped.
            checkUrl(targetUrl);
            connection = (HttpURLConnection) targetUrl.openConnection();
            if (connection == null) {
                throw new HttpException(decode('\0', 71, 49).intern());
            }
            connection.setRequestMethod(method);
            configure(connection, method, this.config.getTimeout());
            applyHeaders(connection, headers);
            // Above API level 13 one more fixed request property is added after the caller's
            // headers, so it overrides a caller header with the same name.
            if (Build.VERSION.SDK_INT > 13) {
                connection.setRequestProperty(decode('\u408c', 535, 10).intern(), decode('\u5bb1', 545, 5).intern());
            }
            writeBody(connection, body);
            // The caller's body array is passed to ByteArrays.wipe once it has been written, so
            // callers must not reuse it after the call.
            ByteArrays.wipe(body);
            log(TAG, decode('\uc5b0', 550, 19).intern() + url + decode('\ubdca', 569, 15).intern() + connection.getRequestMethod() + decode('\0', 584, 16).intern() + connection.getConnectTimeout() + decode('\0', 600, 14).intern() + connection.getReadTimeout());
            connection.connect();
            // Any HttpException from readResponse propagates directly, since only I/O exceptions
            // are caught here.
            RequestData result = readResponse(connection);
            if (connection != null) {
                connection.disconnect();
            }
            return result;
        } catch (SocketTimeoutException e1) {
            if (connection != null) {
                connection.disconnect();
            }
            String errorMessage;
            try {
                // Calls a no-argument method on the exception, whose name decodeName builds at run
                // time, and logs its String result.
                errorMessage = (String) SocketTimeoutException.class
                        .getMethod(decodeName((byte) -EMPTY[4], (byte) -EMPTY[26], EMPTY[12]), (Class<?>[]) null)
                        .invoke(e1, (Object[]) null);
            } catch (Throwable reflectionError) {
                // Reflection wraps a failure inside the invoked method, so the cause is unwrapped
                // and rethrown unchecked.
                Throwable cause = reflectionError.getCause();
                throw rethrow(cause != null ? cause : reflectionError);
            }
            log(TAG, decode('\0', 614, 15).intern() + errorMessage);
            throw new HttpException(decode('\0', 290, 24).intern(), e1);
        } catch (IOException e) {
            if (connection != null) {
                connection.disconnect();
            }
            String errorMessage;
            try {
                errorMessage = (String) IOException.class
                        .getMethod(decodeName((byte) -EMPTY[4], (byte) -EMPTY[26], EMPTY[12]), (Class<?>[]) null)
                        .invoke(e, (Object[]) null);
            } catch (Throwable reflectionError) {
                Throwable cause = reflectionError.getCause();
                throw rethrow(cause != null ? cause : reflectionError);
            }
            log(TAG, decode('\0', 614, 15).intern() + errorMessage);
            throw new HttpException(decode('\0', 314, 18).intern(), e);
        } finally {
            // Runs on every exit, so disconnect can be called twice on the same connection; the
            // earlier calls only release the connection sooner.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private RequestData readResponse(HttpURLConnection connection) throws HttpException {
        byte[] body = null;
        Map<String, String> headers = new HashMap<String, String>();

        // Header indexes start at 0 and rise until both key and value are null, so the scan covers
        // the status line entry too.
        int counter = 0;
        while (true) {
            String key = connection.getHeaderFieldKey(counter);
            String value = connection.getHeaderField(counter);
            // the status line has no key, so only a missing key and value ends the list
            if (key == null && value == null) {
                break;
            }
            // A null key, such as the status line entry, is stored under the map's null key.
            headers.put(key, value);
            log(TAG, decode('\uc0d1', 332, 29).intern() + key + decode('\u1602', 629, 15).intern() + value);
            counter++;
        }
        int code;
        String message;
        try {
            code = connection.getResponseCode();
            message = connection.getResponseMessage();
        } catch (IOException e) {
            throw new HttpException(decode('\0', 314, 18).intern(), e);
        }
        log(TAG, decode('\0', 644, 34).intern() + code + decode('\u89d7', 678, 22).intern() + message);
        // Same 504 and 408 rule as toResult, applied before any body bytes are read.
        if (code != 504) {
            if (code == 408) {
                throw new HttpException(decode('\0', 290, 24).intern());
            }
        } else {
            throw new HttpException(decode('\0', 290, 24).intern());
        }
        BufferedInputStream inputStream = null;
        try {
            boolean useErrorStream = false;
            try {
                // getInputStream throws for many error statuses, which switches reading to the
                // error stream below.
                inputStream = new BufferedInputStream(connection.getInputStream());
                try {
                    body = readAll(inputStream);
                    inputStream.close();
                } catch (IOException e) {
                    // the stream is closed once more below
                }
                inputStream.close();
            } catch (IOException e) {
                // the input stream failed, so the error stream is read instead
                useErrorStream = true;
            }
            // When the input stream has failed, the error stream supplies the body; if that read
            // fails too, body stays null.
            if (useErrorStream) {
                inputStream = new BufferedInputStream(connection.getErrorStream());
                try {
                    body = readAll(inputStream);
                    inputStream.close();
                } catch (IOException e) {
                    // the stream is closed once more below
                }
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            // Closes whichever stream was opened last; closing an already closed
            // BufferedInputStream does nothing.
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        } catch (Throwable t) {
            // Closes the stream on an unexpected throwable and rethrows it unchanged.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            throw t;
        }
        return new RequestData(headers, body, code, message);
    }

    /**
     * Joins the encoded key=value pairs with '&' in the map's iteration order; a null key or a
     * null value aborts with HttpException. Example: {a="1", b="x y"} gives a=1&b=x+y&, and the
     * trailing separator is then cut.
     */
    private String buildQuery(Map<String, String> arguments) throws HttpException {
        StringBuffer queryBuffer = new StringBuffer();
        try {
            Iterator<String> iterator = arguments.keySet().iterator();
            while (true) {
                if (iterator.hasNext()) {
                    String k = iterator.next();
                    if (k != null) {
                        String v = arguments.get(k);
                        if (v != null) {
                            queryBuffer.append(encode(k));
                            queryBuffer.append('=');
                            queryBuffer.append(encode(v));
                            queryBuffer.append('&');
                        } else {
                            throw new HttpException(decode('\ua313', 719, 21).intern());
                        }
                    } else {
                        throw new HttpException(decode('\u5804', 700, 19).intern());
                    }
                } else {
                    break;
                }
            }
            // drops the trailing '&'
            String substring = queryBuffer.substring(0, queryBuffer.length() > 0 ? queryBuffer.length() - 1 : 0);
            // The shared buffer is cleared on both the normal path and the error path before
            // returning.
            queryBuffer.delete(0, queryBuffer.length());
            return substring;
        } catch (Throwable t) {
            queryBuffer.delete(0, queryBuffer.length());
            throw t;
        }
    }

    /**
     * A null item encodes to an empty string, though buildQuery rejects null keys and values
     * before calling this.
     */
    private String encode(String item) throws HttpException {
        if (item == null) {
            return "";
        } else {
            try {
                // URLEncoder produces form encoding, so a space becomes '+' rather than %20.
                String encoded = URLEncoder.encode(item, decode('\uc004', 740, 5).intern());
                return encoded;
            } catch (UnsupportedEncodingException e) {
                throw new HttpException(decode('\u014f', 745, 21).intern(), e);
            }
        }
    }

    /**
     * The scheme must appear in allowedSchemes; unless config.allowInsecure() is true, it must
     * also appear in secureSchemes.
     */
    private void checkUrl(URL target) throws HttpException {
        if (!isAllowedScheme(target)) {
            throw new IllegalArgumentException(decode('\udbe8', 766, 29).intern());
        } else {
            if (!this.config.allowInsecure()) {
                if (!isSecureUrl(target)) {
                    throw new IllegalArgumentException(decode('\0', 795, 33).intern());
                }
            }
        }
    }

    /**
     * A null body sends nothing and sets no length. Otherwise the exact byte count is fixed before
     * the output stream is opened, as HttpURLConnection requires.
     */
    private void writeBody(HttpURLConnection connection, byte[] body) throws IOException {
        if (body == null) {
            return;
        }

        connection.setFixedLengthStreamingMode(body.length);

        OutputStream stream = null;
        try {
            stream = connection.getOutputStream();
            if (stream != null) {
                stream.write(body);
                stream.flush();
                stream.close();
            }
        } catch (IOException e) {
            // A write failure closes the stream and disconnects but does not propagate, so the
            // later connect in executeHttpUrl reports the failure.
            if (stream != null) {
                stream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * A null map adds no headers. Each value is decoded with the platform default charset, and a
     * header the connection rejects is logged and skipped while the loop continues.
     */
    private void applyHeaders(HttpURLConnection connection, Map<String, byte[]> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<String, byte[]> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = new String(entry.getValue());
            log(TAG, decode(';', 232, 28).intern() + entry.getKey() + decode('\u5c13', 260, 30).intern() + new String(entry.getValue()));
            try {
                connection.setRequestProperty(key, value);
            } catch (IllegalArgumentException e) {
                String errorMessage;
                try {
                    errorMessage = (String) IllegalArgumentException.class
                            .getMethod(decodeName((byte) -EMPTY[4], (byte) -EMPTY[26], EMPTY[12]), (Class<?>[]) null)
                            .invoke(e, (Object[]) null);
                } catch (Throwable reflectionError) {
                    Throwable cause = reflectionError.getCause();
                    throw rethrow(cause != null ? cause : reflectionError);
                }
                log(TAG, errorMessage);
            }
        }
    }

    /**
     * Linear, case-sensitive search; value must be non-null because equals is called on it.
     */
    private boolean containsString(String value, String[] collection) {
        int length = collection.length;
        int i = 0;
        while (i < length) {
            if (value.equals(collection[i])) {
                return true;
            }
            i++;
        }
        return false;
    }

    private boolean isSecureUrl(URL targetUrl) {
        return containsString(targetUrl.getProtocol(), secureSchemes);
    }

    private boolean isAllowedScheme(URL targetUrl) {
        return containsString(targetUrl.getProtocol(), allowedSchemes);
    }

    /**
     * The counter argument is not used; timeouts come from config instead. The cast in the secure
     * branch relies on secureSchemes only holding schemes that open HttpsURLConnection instances.
     */
    private void configure(HttpURLConnection connection, String method, int counter) throws ProtocolException, HttpException {
        if (isSecureUrl(connection.getURL())) {
            HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) connection;
            configureHostnameVerifier(httpsUrlConnection);
            configureSsl(httpsUrlConnection);
        }
        connection.setConnectTimeout(config.getTimeout());
        connection.setReadTimeout(config.getTimeout());
        // Caching is turned off so a response is never served from a local cache.
        connection.setUseCaches(false);
        // Output is enabled only for the two names in methodNames; any other method sends no body
        // stream.
        if (!method.equals(decode('\ue877', 152, 4).intern())) {
            if (method.equals(decode('\0', 156, 3).intern())) {
                connection.setDoOutput(true);
            }
        } else {
            connection.setDoOutput(true);
        }
    }

    /**
     * Installs a TlsSocketFactory carrying pinnedHosts on the connection. It must run before
     * connect, because the socket factory is read when the connection opens.
     */
    private void configureSsl(HttpsURLConnection connection) throws HttpException {
        SecureRandom secureRandom;
        try {
            String algorithm = decode('\0', 828, 8).intern();
            try {
                byte classSeed = EMPTY[12];
                // The class name and a static factory method name are built by decodeName; the
                // factory is invoked with a null receiver and the algorithm string, and its result
                // is cast to SecureRandom.
                Class<?> randomClass = Class.forName(decodeName(classSeed, (byte) (classSeed | 0x20), (byte) -EMPTY[22]));
                byte methodSeed = EMPTY[45];
                byte methodOffset = EMPTY[12];
                secureRandom = (SecureRandom) randomClass
                        .getMethod(decodeName(methodSeed, methodOffset, (byte) (methodOffset | 0xd)), String.class)
                        .invoke(null, algorithm);
            } catch (Throwable reflectionError) {
                Throwable cause = reflectionError.getCause();
                Throwable thrown = cause != null ? cause : reflectionError;
                // A NoSuchAlgorithmException raised inside the reflective call is unwrapped so
                // that it maps to HttpException; other failures are rethrown unchecked.
                if (thrown instanceof NoSuchAlgorithmException) {
                    throw (NoSuchAlgorithmException) thrown;
                }
                throw rethrow(thrown);
            }
        } catch (NoSuchAlgorithmException e) {
            throw new HttpException(decode('\0', 836, 17).intern());
        }

        SSLSocketFactory socketFactory = null;
        // Without custom trust the default factory is used and secureRandom goes unused, though a
        // failure to create it still aborts the request.
        if (!this.config.useCustomTrust()) {
            socketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        } else {
            try {
                TrustManager[] trustManagers = {getTrustManager()};
                SSLContext sslContext = SSLContext.getInstance(decode('\0', 853, 3).intern());
                // No key managers are passed, so no client certificate is offered; trust comes
                // only from getTrustManager.
                sslContext.init(null, trustManagers, secureRandom);
                socketFactory = sslContext.getSocketFactory();
            } catch (KeyManagementException e) {
                throw new HttpException(decode('\0', 836, 17).intern());
            } catch (NoSuchAlgorithmException e) {
                throw new HttpException(decode('\0', 836, 17).intern());
            }
        }
        TlsSocketFactory newSocketFactory = new TlsSocketFactory(socketFactory, pinnedHosts);
        connection.setSSLSocketFactory(newSocketFactory);
        // configure sets the same timeout again right after this returns.
        connection.setConnectTimeout(config.getTimeout());
    }

    /**
     * Returns the injected manager when there is one. Otherwise it returns the first
     * X509TrustManager from the platform default factory, which a null KeyStore initializes with
     * the system trust store.
     */
    private X509TrustManager getTrustManager() throws HttpException {
        if (trustManager != null) {
            return trustManager;
        }
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            for (TrustManager trustManager : trustManagers) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
            throw new HttpException(decode('\0', 836, 17).intern());
        } catch (Exception e) {
            throw new HttpException(decode('\0', 836, 17).intern());
        }
    }

    @SuppressWarnings("deprecation")
    private void configureHostnameVerifier(HttpsURLConnection httpsUrlConnection) {
        X509HostnameVerifier verifier;
        // a set option turns host name checks off
        if (this.config.verifyHostname()) {
            verifier = org.apache.http.conn.ssl.SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER;
        } else {
            verifier = org.apache.http.conn.ssl.SSLSocketFactory.STRICT_HOSTNAME_VERIFIER;
        }
        // The verifier is set on this connection only, not as the process-wide default.
        httpsUrlConnection.setHostnameVerifier(verifier);
    }

    /**
     * Reads in 1024-byte chunks until end of stream and leaves closing to the caller; an empty
     * stream yields an empty array, not null.
     */
    private byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1024);
        byte[] buffer = new byte[1024];
        int bytesRead = inputStream.read(buffer);
        while (bytesRead != -1) {
            outputStream.write(buffer, 0, bytesRead);
            bytesRead = inputStream.read(buffer);
        }
        return outputStream.toByteArray();
    }

    // logging is disabled
    private void log(String tag, String message) {
    }

    static {
        // Both init calls must come first: decode reads decodeTable and decodeKey, and decodeName
        // reads EMPTY.
        initBytes();
        initDecodeTable();
        TAG = decode('\ud5b6', 856, 5).intern() + HttpTransport.class.getSimpleName();
        methodNames = new String[]{decode('\ue877', 152, 4).intern(), decode('\0', 156, 3).intern()};
        allowedSchemes = new String[]{decode('\0', 861, 4).intern(), decode('\u7fc4', 865, 5).intern()};
        secureSchemes = new String[]{decode('\u7fc4', 865, 5).intern()};
    }

    /**
     * Each output char is table[start+i] XOR (i*decodeKey) XOR init, truncated to 16 bits, so a
     * message is fixed by its (init, start, len) triple and reused triples yield equal strings.
     */
    private static String decode(char init, int start, int len) {
        char[] chars = new char[len];
        for (int index = 0; index < len; index++) {
            chars[index] = (char) (decodeTable[start + index] ^ index * decodeKey ^ init);
        }
        return new String(chars);
    }

    /**
     * The unchecked cast lets any throwable, checked or not, escape without a throws clause. The
     * RuntimeException return type lets callers write throw rethrow(x) so the compiler sees the
     * path ends.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable ex)
            throws T {
        throw (T) ex;
    }

    static void initDecodeTable() {
        try {
            decodeKey = 8977670689801899345L;
            final char[] table = new char[870];
            // The table length is fixed at 870 chars, and every decode call reads a slice inside
            // that range.
            ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 870);
            decodeTable = table;
        } catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    private static void initBytes() {
        EMPTY = new byte[]{};
        decodeOffset = 97;
    }

    /**
     * Builds an ASCII-range name byte by byte: the first byte is 116 - valueSeed, and each later
     * byte adds table[++index] - 3 to the previous one. The length is 26 - 3*lengthSeed, so a seed
     * of 2 gives 20 bytes.
     */
    @SuppressWarnings("deprecation")
    private static String decodeName(int lengthSeed, int indexSeed, byte valueSeed) {
        int index = 35 - indexSeed;
        int length = 26 - lengthSeed * 3;
        byte[] table = EMPTY;
        int value = 116 - valueSeed;
        byte[] result = new byte[length];
        int last = length - 1;
        int position = 0;
        // With a null table the start value also folds in the index before the loop begins.
        if (table == null) {
            value = index + value - 3;
        }
        while (true) {
            index++;
            result[position] = (byte) value;
            if (position == last) {
                // This deprecated constructor maps each byte to a char with a zero high byte, with
                // no charset lookup.
                return new String(result, 0);
            }
            position++;
            value = value + table[index] - 3;
        }
    }
}
