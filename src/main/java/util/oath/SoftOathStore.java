/*
 * Keeps software OATH tokens in one private SharedPreferences file, each under keys of the form
 * t.<Base64 name>.<field>, with the set of token names under its own key. create writes a token's
 * settings, counter, version, user id and PIN-wrapped seed in one commit. putWrap, unwrapSeed,
 * hasWrap, wrapModes and removeWrap then manage one wrapped copy of the seed per auth mode, each
 * sealed with AES-GCM under a PBKDF2 key derived from that mode's secret. Reading a seed needs the
 * matching secret, because a failed GCM tag check becomes a wrong-PIN error. The synchronized
 * methods serialize the read-modify-write of the name set, the uid counter and the HOTP counter.
 */
package util.oath;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.authentication.IdpAuthException;
import com.welrotec.idp.mobile.core.ApplicationContextHolder;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathSettings;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Plain persistent store of software OATH tokens, kept in the app's SharedPreferences.
 * Each seed is stored wrapped (AES-GCM) under a key derived from the PIN (PBKDF2), one wrapped copy per
 * active auth mode ("pin", or the mode's class name). The GCM tag is the PIN verifier: a wrong PIN fails
 * to unwrap and is refused.
 */
public final class SoftOathStore {
    /**
     * All tokens share this one preferences file, so renaming it leaves existing tokens
     * unreachable.
     */
    private static final String PREFS = "welrotec_oath_tokens";
    private static final String NAMES = "names";
    /** Record format version; records below it need the Android Q migration. */
    public static final int VERSION = 2;
    /**
     * The iteration count is not stored in a record, so every wrap is opened with the current
     * value; a record wrapped under another count fails its tag check and reads as a wrong PIN.
     */
    private static final int ITERATIONS = 20000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private SoftOathStore() {
    }

    /**
     * Every store call goes through here, so each one fails with a storage error until the
     * application context has been set.
     */
    private static SharedPreferences prefs() throws IdpStorageException {
        Context context = ApplicationContextHolder.getContext();
        if (context == null) {
            throw new IdpStorageException("No application context set");
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Base64 of the UTF-8 name keeps arbitrary names out of the key syntax. Since '.' is not a
     * Base64 character, the prefix t.<name>. matches only this token's keys; for example, name
     * "ab" and field "len" give t.YWI=.len.
     */
    private static String key(String name, String field) {
        return "t." + Base64.encodeToString(name.getBytes(java.nio.charset.StandardCharsets.UTF_8), Base64.NO_WRAP)
                + "." + field;
    }

    /**
     * Returns a copy because the set Android hands out from getStringSet must not be modified in
     * place; create and remove change the copy and write it back.
     */
    public static synchronized Set<String> names() throws IdpStorageException {
        return new HashSet<>(prefs().getStringSet(NAMES, new HashSet<>()));
    }

    public static boolean exists(String name) throws IdpStorageException {
        return names().contains(name);
    }

    /**
     * Stores a new token; the seed is wrapped under the PIN.
     */
    public static synchronized void create(String name, byte[] seed, SoftOathSettings settings, byte[] pin)
            throws IdpException {
        // A duplicate name is refused before anything is written.
        if (exists(name)) {
            throw new IdpStorageException("Token already exists: " + name);
        }
        Set<String> names = names();
        names.add(name);
        // Every field goes into one editor and one commit, so a token is stored entirely or not at
        // all.
        SharedPreferences.Editor editor = prefs().edit();
        editor.putStringSet(NAMES, names);
        editor.putString(key(name, "wrap.pin"), wrap(seed, pin));
        editor.putString(key(name, "alg"), settings.getHashAlgorithm().name());
        editor.putInt(key(name, "len"), settings.getOtpLength());
        editor.putString(key(name, "stepType"), settings.getTimestepType().name());
        editor.putInt(key(name, "step"), settings.getTimestepLength());
        editor.putLong(key(name, "start"), settings.getStartTime());
        // The HOTP counter starts at 0, and nextCounter hands that value out first.
        editor.putLong(key(name, "counter"), 0L);
        editor.putInt(key(name, "version"), VERSION);
        // User ids come from a shared counter starting at 1, so the first token gets 1 and leaves
        // nextUid at 2; 0 never names a stored token, which lets nameOfUserTokenId use it as its
        // missing-field default.
        int uid = prefs().getInt("nextUid", 1);
        editor.putInt(key(name, "uid"), uid);
        editor.putInt("nextUid", uid + 1);
        if (!editor.commit()) {
            throw new IdpStorageException("Token could not be stored: " + name);
        }
    }

    public static synchronized boolean remove(String name) throws IdpStorageException {
        Set<String> names = names();
        // An unknown name returns false without touching storage.
        if (!names.remove(name)) {
            return false;
        }
        SharedPreferences prefs = prefs();
        SharedPreferences.Editor editor = prefs.edit();
        // An empty field gives the bare prefix t.<name>., so the loop drops every field of this
        // token, wrapped seeds included, and no key of any other token.
        String prefix = key(name, "");
        for (String k : prefs.getAll().keySet()) {
            if (k.startsWith(prefix)) {
                editor.remove(k);
            }
        }
        editor.putStringSet(NAMES, names);
        return editor.commit();
    }

    public static SoftOathSettings settings(String name) throws IdpStorageException {
        SharedPreferences prefs = prefs();
        SoftOathSettings settings = new SoftOathSettings();
        // Missing fields fall back to SHA1, 6 digits, a 30 SECONDS time step and start time 0.
        settings.setHashAlgorithm(SoftOathSettings.OathHashAlgorithm.valueOf(prefs.getString(key(name, "alg"), "SHA1")));
        settings.setOtpLength(prefs.getInt(key(name, "len"), 6));
        settings.setTimestep(SoftOathSettings.OathTimestepType.valueOf(prefs.getString(key(name, "stepType"), "SECONDS")),
                prefs.getInt(key(name, "step"), 30));
        settings.setStartTime(prefs.getLong(key(name, "start"), 0L));
        return settings;
    }

    /**
     * Returns the HOTP counter to use now and stores the next one.
     */
    public static synchronized long nextCounter(String name) throws IdpStorageException {
        SharedPreferences prefs = prefs();
        // Persists value + 1 before returning the stored value, so a fresh token yields 0, then 1.
        // A failed commit returns no counter, and synchronization keeps two callers in this
        // process from getting the same value.
        long counter = prefs.getLong(key(name, "counter"), 0L);
        if (!prefs.edit().putLong(key(name, "counter"), counter + 1).commit()) {
            throw new IdpStorageException("Counter could not be stored: " + name);
        }
        return counter;
    }

    /**
     * Name of the token with the given user token id, or null.
     */
    public static String nameOfUserTokenId(int id) throws IdpStorageException {
        SharedPreferences prefs = prefs();
        for (String name : names()) {
            // Linear scan over all names; 0 is the default when a token has no uid field.
            if (prefs.getInt(key(name, "uid"), 0) == id) {
                return name;
            }
        }
        return null;
    }

    public static int version(String name) throws IdpStorageException {
        // Records without a version field read as 0, which is below VERSION.
        return prefs().getInt(key(name, "version"), 0);
    }

    public static void setVersion(String name, int version) throws IdpStorageException {
        if (!prefs().edit().putInt(key(name, "version"), version).commit()) {
            throw new IdpStorageException("Token could not be stored: " + name);
        }
    }

    public static boolean hasWrap(String name, String mode) throws IdpStorageException {
        return prefs().contains(key(name, "wrap." + mode));
    }

    /**
     * Collects the part after t.<name>.wrap. in each key, that is "pin" and the class names of any
     * other activated modes.
     */
    public static Set<String> wrapModes(String name) throws IdpStorageException {
        Set<String> modes = new HashSet<>();
        String prefix = key(name, "wrap.");
        for (String k : prefs().getAll().keySet()) {
            if (k.startsWith(prefix)) {
                modes.add(k.substring(prefix.length()));
            }
        }
        return modes;
    }

    /**
     * Unwraps the seed with the secret of the given mode; a wrong secret is refused.
     */
    public static byte[] unwrapSeed(String name, String mode, byte[] secret) throws IdpException {
        String stored = prefs().getString(key(name, "wrap." + mode), null);
        if (stored == null) {
            // A mode with no stored copy is reported as an auth error, the same kind of error as a
            // wrong secret.
            throw new IdpAuthException("Auth mode not active for token %s", name);
        }
        return unwrap(stored, secret);
    }

    public static void putWrap(String name, String mode, byte[] seed, byte[] secret) throws IdpException {
        // Overwrites any earlier copy for the mode; wrap picks a new salt and IV each time.
        if (!prefs().edit().putString(key(name, "wrap." + mode), wrap(seed, secret)).commit()) {
            throw new IdpStorageException("Token could not be stored: " + name);
        }
    }

    public static void removeWrap(String name, String mode) throws IdpStorageException {
        if (!prefs().edit().remove(key(name, "wrap." + mode)).commit()) {
            throw new IdpStorageException("Token could not be stored: " + name);
        }
    }

    /**
     * Returns the secret carried by an auth input (PIN bytes or released key).
     */
    public static byte[] secretOf(AuthInput input) throws IdpException {
        // AuthSecret is checked before SecureString, so an input that is both gives its AuthSecret
        // bytes; any other input is refused.
        if (input instanceof AuthSecret) {
            return ((AuthSecret) input).getSecret();
        }
        if (input instanceof SecureString) {
            return ((SecureString) input).toByteArray();
        }
        throw new IdpAuthException("Unsupported auth input");
    }

    private static byte[] deriveKey(byte[] secret, byte[] salt) throws GeneralSecurityException {
        // PBEKeySpec takes chars, so each byte becomes the char with its unsigned value; the &
        // 0xff turns byte -1 into 255 rather than 0xFFFF.
        char[] chars = new char[secret.length];
        for (int i = 0; i < secret.length; i++) {
            chars[i] = (char) (secret[i] & 0xff);
        }
        // The 256-bit output is used directly as an AES-256 key.
        PBEKeySpec spec = new PBEKeySpec(chars, salt, ITERATIONS, 256);
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        } finally {
            // The spec's password copy and the local char array are cleared even when derivation
            // fails.
            spec.clearPassword();
            Arrays.fill(chars, '\0');
        }
    }

    private static String wrap(byte[] seed, byte[] secret) throws IdpException {
        // A fresh 16-byte salt and 12-byte IV are drawn per wrap, so wrapping the same seed twice
        // gives different records.
        byte[] salt = new byte[16];
        byte[] iv = new byte[12];
        RANDOM.nextBytes(salt);
        RANDOM.nextBytes(iv);
        byte[] kek = null;
        try {
            kek = deriveKey(secret, salt);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(kek, "AES"), new GCMParameterSpec(128, iv));
            // doFinal appends the 16-byte GCM tag to the ciphertext.
            byte[] body = cipher.doFinal(seed);
            // The record layout is salt | IV | ciphertext+tag. A 20-byte seed gives 16 + 12 + 36 =
            // 64 bytes, which is 88 Base64 characters.
            byte[] out = new byte[salt.length + iv.length + body.length];
            System.arraycopy(salt, 0, out, 0, salt.length);
            System.arraycopy(iv, 0, out, salt.length, iv.length);
            System.arraycopy(body, 0, out, salt.length + iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IdpStorageException(e, "Seed could not be wrapped");
        } finally {
            if (kek != null) {
                Arrays.fill(kek, (byte) 0);
            }
        }
    }

    private static byte[] unwrap(String stored, byte[] secret) throws IdpException {
        byte[] in = Base64.decode(stored, Base64.NO_WRAP);
        byte[] kek = null;
        try {
            // The offsets mirror wrap's layout: salt at 0..16, IV at 16..28 and ciphertext+tag
            // from 28. For the 64-byte record above, doFinal reads 36 bytes and returns the
            // 20-byte seed.
            kek = deriveKey(secret, Arrays.copyOfRange(in, 0, 16));
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(kek, "AES"),
                    new GCMParameterSpec(128, in, 16, 12));
            return cipher.doFinal(in, 28, in.length - 28);
        } catch (javax.crypto.AEADBadTagException e) {
            throw new IdpAuthException("Wrong PIN");
        } catch (GeneralSecurityException e) {
            throw new IdpStorageException(e, "Seed could not be unwrapped");
        } finally {
            if (kek != null) {
                Arrays.fill(kek, (byte) 0);
            }
        }
    }
}
