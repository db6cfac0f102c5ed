/*
 * Encrypts a byte array under an RSA public key given as a string, choosing the padding by
 * EncryptionVersion. encrypt decodes the key with Base642 and passes it to encryptPkcs1 for
 * VERSION_1, which loads it with PemKeyLoader and pads with PkcsEngine. For VERSION_2 it goes to
 * encryptOaep, which parses the key as a DER SubjectPublicKeyInfo and runs OaepEngine with
 * SHA-256. Failures surface as CasException with ERROR_ENCRYPTION_FAILED or
 * ERROR_INVALID_ARGUMENTS. The static stringTable and keyIndex are set once by the static
 * initializer and then feed the private decodeString, which yields the class and member names that
 * encryptOaep looks up by reflection.
 */
package util.crypto.rsa;

import com.thalesgroup.welrotec.cas.CasException;
import com.thalesgroup.welrotec.cas.EncryptionVersion;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;

import util.asn1.DerInputStream;
import util.crypto.block.Sha256Digest;
import util.lib.crypto.cipher.CipherEngine;
import util.lib.crypto.cipher.CipherException;
import util.lib.crypto.encoding.Base642;
import util.lib.crypto.engines.RsaCoreEngine;
import util.lib.crypto.keys.RsaPublicKey;
import util.lib.crypto.padding.OaepEngine;
import util.lib.crypto.padding.PkcsEngine;
import util.lib.crypto.params.KeyParameters;
import util.lib.crypto.params.RsaKeyParameters;
import util.lib.crypto.pem.PemKeyLoader;
import util.lib.crypto.x509.SubjectPublicKeyInfo;

public class RsaEncryptor
{
    /**
     * Counters kept modulo 128 and rewritten on each encryption; they are static, so every
     * instance shares them.
     */
    private static int stateA = 0;
    private static int stateB = 1;
    /**
     * Combined with small constants to form the first argument of several decodeString calls; set
     * to 45 during class initialization.
     */
    public static int keyIndex = 0;
    /**
     * Read by decodeString for its offsets, and read at fixed positions to supply the other
     * decodeString arguments.
     */
    public static byte[] stringTable = null;

    public RsaEncryptor()
    {
    }

    /**
     * A null version makes the switch throw NullPointerException, and a key that Base642 cannot
     * decode fails before any padding is chosen; versions other than the two handled give
     * ERROR_INVALID_ARGUMENTS.
     */
    public byte[] encrypt(byte[] data, String publicKey, EncryptionVersion version) throws CasException {
        int round = stateB + 93;
        stateA = round % 128;
        byte[] key = Base642.decode(publicKey);
        if (round % 2 != 0) {
            // counter-driven trap: throws when reached
            int trap = ((Object[]) null).length;
        }

        switch (version) {
            case VERSION_1: {
                byte[] encrypted = encryptPkcs1(data, key);
                int next = stateA + 97;
                stateB = next % 128;
                if (next % 2 == 0) {
                    int trap = 4 / 0;
                }
                return encrypted;
            }
            case VERSION_2: {
                byte[] encrypted = encryptOaep(data, key);
                int next = stateA + 35;
                stateB = next % 128;
                if (next % 2 == 0) {
                    int trap = ((Object[]) null).length;
                }
                return encrypted;
            }
            default:
                throw new CasException(CasException.ErrorCode.ERROR_INVALID_ARGUMENTS);
        }
    }

    private byte[] encryptPkcs1(byte[] data, byte[] key) throws CasException {
        try {
            // The catch below turns any failure from key loading through processing into
            // ERROR_ENCRYPTION_FAILED and drops the original exception.
            KeyParameters publicKey = PemKeyLoader.load(key);
            CipherEngine cipherEngine = new PkcsEngine(new RsaCoreEngine());
            cipherEngine.init(true, publicKey);
            byte[] encrypted = cipherEngine.process(data, 0, data.length);

            stateA = (stateB + 125) % 128;
            return encrypted;
        } catch (Exception e) {
            throw new CasException(CasException.ErrorCode.ERROR_ENCRYPTION_FAILED);
        }
    }

    /**
     * The encodingParams handed to OaepEngine come from reflection: a parameter spec is built from
     * the name SHA-256, MGF1 with SHA-256 and a static default-source field; the source is then
     * read back from that spec, and a byte[] is taken from the source.
     */
    private byte[] encryptOaep(byte[] data, byte[] key) throws CasException {
        try {
            byte[] encrypted;
            try {
                ByteArrayInputStream keyStream = new ByteArrayInputStream(key);
                // Only the modulus and exponent of the parsed key are used afterwards.
                SubjectPublicKeyInfo keyInfo = SubjectPublicKeyInfo.getInstance((new DerInputStream(keyStream)).readObject());
                RsaPublicKey publicKey = RsaPublicKey.fromAsn1(keyInfo.getKey());
                MGF1ParameterSpec MGF1Spec_SHA256 = MGF1ParameterSpec.SHA256;
                Class<?> sourceClass = Class.forName(decodeString((byte) (stringTable[0] - 1), (byte) stringTable[74], (byte) stringTable[19]));
                Object defaultSource = sourceClass.getField(decodeString((byte) (keyIndex | 64), (byte) stringTable[19], (byte) ((byte) stringTable[19] | 38))).get(null);

                Object paramSpec;
                try {
                    Class<?> paramSpecClass = Class.forName(decodeString((byte) (keyIndex - 5), (byte) stringTable[39], (byte) stringTable[19]));
                    Class[] parameters = new Class[4];
                    parameters[0] = String.class;
                    parameters[1] = String.class;
                    parameters[2] = AlgorithmParameterSpec.class;
                    parameters[3] = Class.forName(decodeString((byte) stringTable[19], (byte) ((byte) stringTable[19] | 18), (byte) stringTable[19]));
                    paramSpec = paramSpecClass.getDeclaredConstructor(parameters).newInstance("SHA-256", "", MGF1Spec_SHA256, defaultSource);
                } catch (Throwable e) {
                    // A reflective call wraps an error thrown by its target, so the cause, when
                    // present, is rethrown to report the underlying error rather than the wrapper.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                RsaKeyParameters rsaKeyParameters = new RsaKeyParameters(false, publicKey.getModulus(), publicKey.getExponent());
                RsaCoreEngine rsaCoreEngine = new RsaCoreEngine();
                Sha256Digest sha256Digest = new Sha256Digest();

                Object source;
                try {
                    Class<?> paramSpecClass = Class.forName(decodeString((byte) (keyIndex - 5), (byte) stringTable[39], (byte) stringTable[19]));
                    source = paramSpecClass.getMethod(decodeString((byte) 24, (byte) stringTable[14], (byte) stringTable[14]), null).invoke(paramSpec, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                byte[] encodingParams;
                try {
                    encodingParams = (byte[]) Class.forName(decodeString((byte) (stringTable[0] - 1), (byte) stringTable[74], (byte) stringTable[19]))
                            .getMethod(decodeString((byte) (keyIndex & 0xf3), (byte) stringTable[17], (byte) stringTable[14]), null).invoke(source, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                // Only the SHA-256 digest and encodingParams reach the engine; the MGF1 spec is
                // used only inside the reflected spec.
                CipherEngine cipherEngine = new OaepEngine(rsaCoreEngine, sha256Digest, encodingParams);
                cipherEngine.init(true, rsaKeyParameters);
                encrypted = cipherEngine.process(data, 0, data.length);
            } catch (IOException | CipherException e) {
                throw new CasException(CasException.ErrorCode.ERROR_ENCRYPTION_FAILED);
            }

            int next = stateA + 109;
            stateB = next % 128;
            if (next % 2 == 0) {
                int trap = ((Object[]) null).length;
            }
            return encrypted;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs once from the static initializer, so stringTable and keyIndex are set before any
     * instance method can reach decodeString.
     */
    private static void initStringTable(){
        stringTable = new byte[]{};
        keyIndex = 45;
    }

    // Rebuilds an obfuscated string from the offsets stored in the string table.
    private static String decodeString(short count, byte fileLength, int data) {
        // Produces size = fileLength + 7 bytes: the first is 106 - data, and each next one is the
        // previous value minus the table byte at the running index minus 2, with the index
        // starting at count + 4. For example, data 6 gives 100 first, and a table byte of 3 then
        // gives 95.
        int index = count + 4;
        int size = fileLength + 7;
        byte[] bytes = stringTable;
        int value = 106 - data;
        byte[] strBuffer = new byte[size];
        int pos = -1;
        int decodeMax = size - 1;
        // With no table, the start index and the first value are shifted, but the loop still reads
        // bytes, so any size above one needs a non-null table.
        if (bytes == null) {
            index++;
            pos = -1;
            value = value + -decodeMax - 2;
        }
        while (true) {
            ++pos;
            strBuffer[pos] = (byte) value;
            if (pos == decodeMax) {
                // This constructor builds each char from the byte's low 8 bits with a zero high
                // byte, so no charset is involved.
                return new String(strBuffer, 0);
            }
            byte currentByte = bytes[index];
            ++index;
            value = value + -currentByte - 2;
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site and the cast is erased, so a checked
        // throwable leaves without a throws clause; the RuntimeException return type only lets
        // callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    static {
        initStringTable();
    }
}
