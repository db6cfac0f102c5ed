/*
 * Encrypts a string's bytes under a public key built from the given modulus and exponent bytes,
 * and decrypts data back to plaintext, both through one crypto token held in a field. Either
 * method creates that token on first use, and it is kept until release erases it, so successive
 * calls share it. encrypt records the vector as context. unwrap returns plaintext only if an
 * earlier encrypt recorded a non-empty context and the result came from the default decryptor.
 * Crypto library failures are rethrown as ApplicationException.
 */
package util.crypto2;

import com.welrotec.idp.mobile.core.util.Tools;

import java.security.PublicKey;

import util.app.idp.check.Checks;
import util.crypto.token.Crypto;
import util.crypto.token.CryptoException;
import util.crypto.token.Decryptor;
import util.crypto.token.DecryptionResult;
import util.crypto.token.CryptoToken;
import util.errors2.ApplicationException;
import util.app.idp.text.CharCodec;

/**
 * Encrypts data with a public key and unwraps encrypted data, using a lazily created crypto session.
 */
public class CryptoHelper {
    private CryptoToken session;
    private String context;

    /**
     * Erasing before dropping the reference makes the next encrypt or unwrap build a fresh token;
     * a second call finds null and does nothing.
     */
    public void release() {
        if (session != null) {
            session.erase();
            session = null;
        }
    }

    public byte[] encrypt(String code, String vector, byte[] modulus, byte[] exponent) throws ApplicationException {
        Checks.check(code, vector);
        Checks.check(modulus, decodeString("").intern());
        Checks.check(exponent, decodeString("").intern());
        // Set before the try block, so the context is recorded even when encryption then fails;
        // unwrap checks it later.
        context = vector;
        try {
            if (session == null) {
                session = Crypto.createToken();
            }
            PublicKey key = Tools.generatePublicKeyFromByteArray(exponent, modulus);
            // getBytes() uses the platform default charset, so the bytes encrypted for non-ASCII
            // codes depend on device settings.
            return Crypto.encrypt(session, key, vector, code.getBytes()).getCiphertext();
        } catch (CryptoException ex) {
            throw new ApplicationException(decodeString("").intern(), ex);
        }
    }

    public byte[] unwrap(byte[] encrypted) throws ApplicationException {
        Checks.check(encrypted, decodeString("").intern());
        try {
            if (session == null) {
                session = Crypto.createToken();
            }
            DecryptionResult result = Crypto.decrypt(encrypted, session);
            // This test runs after decryption, so a CryptoException from decrypt is reported even
            // when no context has been recorded.
            if (context == null || context.length() == 0) {
                throw new ApplicationException(decodeString("").intern());
            }
            // Compared by reference; a result from any other decryptor is rejected even though
            // decryption succeeded.
            if (Decryptor.DEFAULT_TYPE != result.getDecryptor()) {
                throw new ApplicationException(decodeString("").intern());
            }
            return result.getPlaintext();
        } catch (CryptoException ex) {
            throw new ApplicationException(decodeString("").intern(), ex);
        }
    }

    /**
     * Seed passed to CharCodec.transform and reused in every character's mask below.
     */
    private static long xorKey = -4228286326849591911L;

    // Decodes an obfuscated string; the first four characters seed the XOR mask for the rest.
    private static String decodeString(String in)
    {
        char[] chars = CharCodec.transform(xorKey, (in != null ? in.toCharArray() : null));
        for (int i = 4; i < chars.length; i++)
        {
            // Each character past the first four is XORed with one of those four (cycling by i %
            // 4) and with (i - 4) * xorKey; the char cast keeps only the low 16 bits of that long.
            chars[i] = (char) (chars[i] ^ chars[i % 4] ^ ((i - 4) * xorKey));
        }
        // The four leading seed characters are dropped, so the result is four characters shorter
        // than the transformed array.
        return new String(chars, 4, chars.length - 4);
    }
}
