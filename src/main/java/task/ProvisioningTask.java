/*
 * Provisions an OATH token in a fixed order. A key is derived from the registration code with
 * PBKDF2 over a fresh random nonce, and the nonce and its HMAC are posted to AppData.getStrURI().
 * The reply's AES-GCM encrypted seed is then decrypted and stored as a token with the reply's
 * algorithm, digit count and period. doInBackground runs these steps, and post, deriveKey,
 * hashAlgorithm, hex and unhex are static helpers with no shared state. A failure is kept in error
 * for getError and ends the run as false, and the code copy and any key or seed bytes are zeroed
 * on every path.
 */
package task;

import android.content.Context;
import android.os.AsyncTask;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.oath.OathService;
import com.welrotec.idp.mobile.otp.oath.OathTokenManager;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathSettings;

import entities.AppData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import loading.ILoadingTimerListener;

import util.provisioning.ProvisionedSeedConfiguration;

/**
 * Provisions an OATH token in the background with the registration code, against the provisioning
 * server at AppData's URL. The code itself never travels: the request carries a random nonce and an
 * HMAC over it keyed with a key derived from the code, and the server returns the token seed encrypted
 * under that key. The token is stored through the OATH token manager, its seed wrapped under the
 * registration code. onPostExecute receives true when the token was stored, false when the server
 * refused the code or the exchange failed.
 */
public class ProvisioningTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * The server must use the same count, with the nonce as salt, or both the HMAC check and the
     * decryption fail.
     */
    private static final int ITERATIONS = 10000;
    /**
     * Applied to connecting and to each read, so a stalled server ends the run as false through a
     * timeout exception, which is an IOException.
     */
    private static final int TIMEOUT_MS = 30000;

    private final Context context;
    private final OathService oathService;
    private final SecureString registrationCode;
    private final ILoadingTimerListener listener;
    private Exception error;

    public ProvisioningTask(Context context, OathService oathService, SecureString registrationCode,
            ILoadingTimerListener listener) {
        this.context = context;
        this.oathService = oathService;
        this.registrationCode = registrationCode;
        this.listener = listener;
    }

    /**
     * @return why the last run failed, or null.
     */
    public Exception getError() {
        return error;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        char[] code = registrationCode.toCharArray();
        byte[] key = null;
        byte[] seed = null;
        try {
            // A fresh nonce per run serves as PBKDF2 salt, HMAC message and GCM associated data,
            // which ties the key and the accepted reply to this one request.
            byte[] nonce = new byte[16];
            new SecureRandom().nextBytes(nonce);
            key = deriveKey(code, nonce);
            Mac hmac = Mac.getInstance("HmacSHA256");
            hmac.init(new SecretKeySpec(key, "HmacSHA256"));
            // The same 32 bytes serve as the HMAC key here and as the AES-256 key below. Hex
            // encoding keeps the body free of characters that need escaping: 16 nonce bytes become
            // 32 digits.
            String body = "nonce=" + hex(nonce) + "&mac=" + hex(hmac.doFinal(nonce));

            Map<String, String> reply = post(AppData.getStrURI(), body);
            // post returns null for any non-200 status, and a reply without status=ok is refused
            // too; neither case sets error.
            if (reply == null || !"ok".equals(reply.get("status"))) {
                return false;
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new GCMParameterSpec(128, unhex(reply.get("iv"))));
            // The nonce must be added as associated data before doFinal. A reply made for another
            // nonce, or an altered secret, fails the tag check with AEADBadTagException and the
            // run ends as false.
            cipher.updateAAD(nonce);
            seed = cipher.doFinal(unhex(reply.get("secret")));

            SoftOathSettings settings = new SoftOathSettings();
            settings.setHashAlgorithm(hashAlgorithm(reply.get("algorithm")));
            // A missing digits or period field makes parseInt throw, and a missing iv or secret
            // makes unhex throw; the RuntimeException clause turns these into false.
            settings.setOtpLength(Integer.parseInt(reply.get("digits")));
            settings.setTimestep(SoftOathSettings.OathTimestepType.SECONDS, Integer.parseInt(reply.get("period")));

            ProvisionedSeedConfiguration config = new ProvisionedSeedConfiguration(seed, settings);
            try {
                OathTokenManager tokenManager = oathService.getTokenManager();
                tokenManager.createToken(reply.get("tokenId"), config, registrationCode);
            } finally {
                // Runs whether or not createToken throws; the seed array is also zeroed in the
                // outer finally.
                config.wipe();
            }
            return true;
        } catch (IOException | GeneralSecurityException | IdpException | RuntimeException e) {
            error = e;
            return false;
        } finally {
            Arrays.fill(code, '\0');
            if (key != null) {
                Arrays.fill(key, (byte) 0);
            }
            if (seed != null) {
                Arrays.fill(seed, (byte) 0);
            }
        }
    }

    /**
     * Posts the form body and parses the form-encoded reply; null when the server refused (HTTP 401).
     */
    private static Map<String, String> post(String address, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            Map<String, String> map = new HashMap<>();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    buffer.write(chunk, 0, n);
                }
                // Example: "status=ok&digits=6" maps status to ok and digits to 6. Pairs without
                // '=' or with an empty name are skipped. Values are URL-decoded ('+' becomes a
                // space) but names are not, and a repeated name keeps its last value.
                for (String pair : buffer.toString("UTF-8").split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            return map;
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] deriveKey(char[] code, byte[] salt) throws GeneralSecurityException {
        // 256 bits give a 32-byte key; clearPassword clears the spec's copy of the code even when
        // the factory throws.
        PBEKeySpec spec = new PBEKeySpec(code, salt, ITERATIONS, 256);
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } finally {
            spec.clearPassword();
        }
    }

    private static SoftOathSettings.OathHashAlgorithm hashAlgorithm(String name) {
        if ("HmacSHA256".equals(name)) {
            return SoftOathSettings.OathHashAlgorithm.SHA256;
        }
        if ("HmacSHA512".equals(name)) {
            return SoftOathSettings.OathHashAlgorithm.SHA512;
        }
        // Any other name, including a missing algorithm field (null), falls back to SHA1.
        return SoftOathSettings.OathHashAlgorithm.SHA1;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Example: byte 0xA5 is -91. The shift sign-extends it to ...FA and the mask keeps
            // 0xa, so the output is "a5".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    private static byte[] unhex(String text) {
        if (text == null || text.length() % 2 != 0) {
            throw new IllegalArgumentException("bad hex");
        }
        byte[] out = new byte[text.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Example: "a5" parses to 165 and the cast gives -91; a non-hex pair throws
            // NumberFormatException.
            out[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
