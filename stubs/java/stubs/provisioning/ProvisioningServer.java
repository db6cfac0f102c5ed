// A stand-in for the token provisioning server, which cannot be had. It speaks the plain exchange that
// task.ProvisioningTask sends and reads (see below), on localhost, and accepts one registration code.
// It serves http and https; the https key is the JVM's (javax.net.ssl.keyStore, made by the build with keytool).
package stubs.provisioning;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;

/**
 * Provisioning server stand-in. One POST to any path provisions one OATH token:
 * <pre>
 * request  (application/x-www-form-urlencoded):
 *   nonce=&lt;hex, 16 random bytes&gt;&amp;mac=&lt;hex HMAC-SHA256(K, nonce)&gt;
 *   K = PBKDF2WithHmacSHA256(registration code, salt = nonce, {@value #ITERATIONS} rounds, 256 bits)
 * reply 200 on the right code:
 *   status=ok&amp;tokenId=&lt;user id&gt;&amp;iv=&lt;hex 12 bytes&gt;&amp;secret=&lt;hex AES-GCM(K, iv, aad = nonce) of the token seed&gt;
 *   &amp;algorithm=HmacSHA1&amp;digits=6&amp;period=30
 * reply 401 on a wrong code: status=refused
 * </pre>
 * The URL screen's probe (METHOD=GETAPPLICATIONSCREDENTIALS with an empty ENC_QUERY_DATA) is answered the
 * way a reachable enrolment server refuses it: 200 {"X-ENROLMENT-MESSAGE":"FAILED","X-ENROLMENT-STATUS-CODE":"1"}.
 * The registration code never travels; the seed is only readable with a key derived from the code.
 */
public class ProvisioningServer {

    public static final int ITERATIONS = 10000;

    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private HttpsServer httpsServer;
    private String userId;
    private char[] regCode;
    private byte[] seed;
    private int refusals;
    private int provisioned;

    /**
     * Starts the server on localhost.
     *
     * @param port    port to listen on, 0 for any free port (see {@link #getPort()})
     * @param userId  name the provisioned token gets
     * @param regCode the registration code that is accepted; every other code is refused
     */
    public synchronized void start(int port, String userId, String regCode) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started");
        }
        this.userId = userId;
        this.regCode = regCode.toCharArray();
        this.seed = new byte[20];
        random.nextBytes(seed);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        httpsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        try {
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        httpsServer.createContext("/", this::handle);
        httpsServer.start();
    }

    /** Stops the server. */
    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            httpsServer.stop(0);
            httpsServer = null;
        }
    }

    /** @return the port the server listens on. */
    public synchronized int getPort() {
        return server.getAddress().getPort();
    }

    /** @return the URL to give the app (AppData's URL setting). */
    public String getUrl() {
        return "http://localhost:" + getPort() + "/provision";
    }

    /** @return the https URL (any free port on localhost). */
    public synchronized String getHttpsUrl() {
        return "https://localhost:" + httpsServer.getAddress().getPort() + "/provision";
    }

    /** @return the seed handed out, so a test can check the OTPs of the provisioned token. */
    public byte[] getSeed() {
        return seed.clone();
    }

    /** @return how many requests were refused. */
    public synchronized int getRefusals() {
        return refusals;
    }

    /** @return how many tokens were provisioned. */
    public synchronized int getProvisioned() {
        return provisioned;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, "status=error");
                return;
            }
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            if ("GETAPPLICATIONSCREDENTIALS".equals(form.get("METHOD"))) {
                reply(exchange, 200, "{\"X-ENROLMENT-MESSAGE\":\"FAILED\",\"X-ENROLMENT-STATUS-CODE\":\"1\"}");
                return;
            }
            byte[] nonce = HexFormat.of().parseHex(form.getOrDefault("nonce", ""));
            byte[] mac = HexFormat.of().parseHex(form.getOrDefault("mac", ""));
            if (nonce.length < 16) {
                reply(exchange, 400, "status=error");
                return;
            }
            byte[] key = deriveKey(regCode, nonce);
            Mac hmac = Mac.getInstance("HmacSHA256");
            hmac.init(new SecretKeySpec(key, "HmacSHA256"));
            if (!MessageDigest.isEqual(hmac.doFinal(nonce), mac)) {
                synchronized (this) {
                    refusals++;
                }
                reply(exchange, 401, "status=refused");
                return;
            }
            byte[] iv = new byte[12];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            cipher.updateAAD(nonce);
            byte[] wrapped = cipher.doFinal(seed);
            synchronized (this) {
                provisioned++;
            }
            reply(exchange, 200, "status=ok&tokenId=" + java.net.URLEncoder.encode(userId, StandardCharsets.UTF_8)
                    + "&iv=" + HexFormat.of().formatHex(iv) + "&secret=" + HexFormat.of().formatHex(wrapped)
                    + "&algorithm=HmacSHA1&digits=6&period=30");
        } catch (IllegalArgumentException e) {
            reply(exchange, 400, "status=error");
        } catch (GeneralSecurityException e) {
            reply(exchange, 500, "status=error");
        }
    }

    /** PBKDF2WithHmacSHA256 over the registration code, the same derivation the client uses. */
    static byte[] deriveKey(char[] code, byte[] salt) throws GeneralSecurityException {
        PBEKeySpec spec = new PBEKeySpec(code, salt, ITERATIONS, 256);
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } finally {
            spec.clearPassword();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0 && out.size() < 65536) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(byte[] body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Usage: ProvisioningServer &lt;port|0&gt; &lt;userId&gt; &lt;registrationCode&gt;. Prints the URL to set in the app.
     */
    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("usage: ProvisioningServer <port|0> <userId> <registrationCode>");
            System.exit(2);
        }
        ProvisioningServer server = new ProvisioningServer();
        server.start(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("Provisioning server listening at " + server.getUrl() + " and " + server.getHttpsUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }
}
