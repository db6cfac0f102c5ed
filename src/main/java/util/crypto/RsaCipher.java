/*
 * Singleton that runs RSA through RsaEngine wrapped in OaepEngine with DefaultDigest, taking the
 * modulus and exponent from a java.security RSA public or private key. encrypt hands its key to
 * rsaProcess as the public key. rsaProcess validates data and keys, builds RsaKeyParameters and a
 * SecureRandom, and processes the whole data array in one block call. The static initializer fills
 * defaultBytes before any method runs. buildLabel reads defaultBytes to produce the class name
 * that is loaded reflectively as the SecureRandom. Library failures are wrapped in
 * CryptoException, and every Throwable leaving rsaProcess is rethrown unchanged through
 * sneakyThrow.
 */
package util.crypto;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import util.core.crypto.digests.DefaultDigest;
import util.core.crypto.encodings.OaepEngine;
import util.core.crypto.engines.RsaEngine;
import util.core.crypto.params.RandomizedParameters;
import util.core.crypto.params.RsaKeyParameters;
import util.core.crypto.spi.CipherEngine;
import util.core.crypto.spi.CipherException;

public final class RsaCipher
{
    public static int DEFAULT_MODE;

    /**
     * Filled by initTables during class initialization. rsaProcess reads index 2 as the buildLabel
     * seed, and buildLabel walks the array as a table of steps.
     */
    public static byte[] defaultBytes;

    // Static Fields
    private static RsaCipher instance;
    // Scrambled state counters
    private static int counter = 0;
    private static int cursor = 1;
    /**
     * decodeString reads error message bytes from this table at index offset plus magicA. The
     * entry at that index, plus shiftAmount, gives the length.
     */
    private static byte[] byteTable = new byte[] {-6, -75, 0, -9, 7, 78, -69, 3, 66, -84, 5, 1, 78, -68, -8, -9, 6, 7, -11, 83, -65, -19, 19, 29, -7, -75, 0, -9, 7, 78, -69, 3, 66, -84,
            5, 1, 78, -68, -8, -9, 6, 7, -11, 83, -89, 20, 26, -14, 9, -8, 5, 73, -89, 20, -6, 75, -68, -5, -3, 11, -21, 8, 37, -11, -4, 19, -15, 84, -82, 13, -3, -8, 7, 6, 67, -68,
            -5, -3, 11, -21, 8, 37, -9, -18, 1, 50, -69, -15, -1, 18, -2, -19, 19, 69, -79, -5, 84, -68, -1, -7, 3, 8, 27};
    private static short[] shortTable;

    /**
     * Every decodeString call here passes lengthSeed -31. Since -31 + 30 = -1, the length always
     * comes from the table.
     */
    private static int shiftAmount = 30;
    /**
     * Callers' offsets cancel this value: 1205374585 + magicA = 0, which is the index of the data
     * error message.
     */
    private static int magicA = -1205374585;
    private static int magicB = 268021714;

    static {
        initTables();
    }

    /**
     * Returns the singleton instance of {@code RsaCipher}.
     *
     * @return  the singleton instance of {@code RsaCipher}
     */
    public static synchronized RsaCipher getInstance() {
        // The method is synchronized, so concurrent first calls create only one instance, and the
        // counter updates here run under the same lock.
        int entryMix = counter + 9;
        cursor = entryMix % 128;
        int entryParity = entryMix % 2;
        if(instance == null) {
            instance = new RsaCipher();
        }
        RsaCipher result = instance;
        int exitMix = cursor + 35;
        counter = exitMix % 128;
        if((exitMix % 2 != 0 ? 16 : 67) != 16) {
            return result;
        }
        try {
            int length = ((Object[])null).length;
            return result;
        } catch(Throwable exception) {
            throw exception;
        }
    }

    /**
     * Private, so instances are obtained only through getInstance.
     */
    private RsaCipher() {
    }

    /**
     * @throws IllegalArgumentException if {@code data} is {@code null}.
     * @throws IllegalArgumentException if the key to use is {@code null}.
     */
    private byte[] rsaProcess(boolean encrypt, PublicKey publicKey, PrivateKey privateKey, byte[] data) throws CryptoException {
        // Every Throwable raised in this body, checked or not, reaches the outer catch and is
        // rethrown as-is by sneakyThrow. Callers therefore see IllegalArgumentException and
        // CryptoException unwrapped.
        try {
            int entrySeed = counter;
            int entryMix = (entrySeed ^ 0x65) + ((entrySeed & 0x65) << 1);
            cursor = entryMix % 128;
            int entryParity = entryMix % 2;
            // Data is checked before the keys, so a call with both null reports the data error
            // (table index 0).
            if(data == null) {
                String error = decodeString(1205374585, (byte)0, -268021646, (short)0, -31).intern();
                throw new IllegalArgumentException(error);
            }
            // The encrypt flag decides which key must be present, publicKey when true and
            // privateKey when false. The other key may be null.
            if((encrypt ? 51 : 3) != 3) {
                int keyMix = cursor + 90 - 1;
                counter = keyMix % 128;
                int keyParity = keyMix % 2;
                if(publicKey == null) {
                    // Both missing-key cases pass offset 1205374609, table index 24, so they
                    // report the same message.
                    String error = decodeString(1205374609, (byte)0, -268021639, (short)0, -31).intern();
                    throw new IllegalArgumentException(error);
                }
            } else if(privateKey == null) {
                String error = decodeString(1205374609, (byte)0, -268021639, (short)0, -31).intern();
                throw new IllegalArgumentException(error);
            }

            // A public key supplies the public exponent, and a private key the private exponent. A
            // key that does not implement the matching RSA interface fails the cast with
            // ClassCastException, which escapes through the outer catch unchanged.
            BigInteger modulus;
            BigInteger exponent;
            if(encrypt) {
                int exponentSeed = cursor;
                int exponentMix = (exponentSeed & 0x6b) + (exponentSeed | 0x6b);
                counter = exponentMix % 128;
                if((exponentMix % 2 != 0 ? 0 : 1) != 1) {
                    RSAPublicKey key = (RSAPublicKey)publicKey;
                    modulus = key.getModulus();
                    exponent = key.getPublicExponent();
                    try {
                        int length = ((Object[])null).length;
                    } catch(Throwable exception) {
                        throw exception;
                    }
                } else {
                    RSAPublicKey key = (RSAPublicKey)publicKey;
                    modulus = key.getModulus();
                    exponent = key.getPublicExponent();
                }
                int readMix = counter + 125;
                cursor = readMix % 128;
                int readParity = readMix % 2;
            } else {
                RSAPrivateKey key = (RSAPrivateKey)privateKey;
                modulus = key.getModulus();
                exponent = key.getPrivateExponent();
                int exponentSeed = counter;
                int exponentMix = ((exponentSeed | 0x6f) << 1) - (exponentSeed ^ 0x6f);
                cursor = exponentMix % 128;
                int exponentParity = exponentMix % 2;
            }

            // A null modulus or exponent breaks out of checkKey to the IllegalArgumentException at
            // table index 47.
            checkKey: {
                if((modulus != null ? 5 : 17) == 5) {
                    int checkSeed = counter;
                    int checkMix = (checkSeed & 0x27) + (checkSeed | 0x27);
                    cursor = checkMix % 128;
                    if((checkMix % 2 == 0 ? 49 : 66) != 66) {
                        try {
                            int length = ((Object[])null).length;
                        } catch(Throwable exception) {
                            throw exception;
                        }
                        if(exponent == null) {
                            break checkKey;
                        }
                    } else if(exponent == null) {
                        break checkKey;
                    }

                    byte[] result;
                    try {
                        // Initialize engine
                        Object keyDefaults = RsaKeyParameters.DEFAULT;
                        boolean isPrivate;
                        if(!encrypt) {
                            isPrivate = true;
                        } else {
                            int flagMix = cursor + 6 - 1;
                            counter = flagMix % 128;
                            int flagParity = flagMix % 2;
                            isPrivate = false;
                        }
                        // isPrivate is the negation of encrypt, so the parameters are marked
                        // private only when the call is not encrypting.
                        RsaKeyParameters parameters = new RsaKeyParameters(isPrivate, modulus, exponent);
                        RsaEngine engine = new RsaEngine();
                        DefaultDigest digest = new DefaultDigest();
                        // The whole data array goes to a single processBlock call, so the input is
                        // never split into several blocks.
                        CipherEngine cipherEngine = new OaepEngine(engine, digest);
                        SecureRandom random;
                        try {
                            // initTables sets defaultBytes[2] to 0, so buildLabel receives 0 for
                            // all three of its arguments.
                            byte seed = defaultBytes[2];
                            // Reflective construction wraps constructor failures in
                            // InvocationTargetException, and the catch rethrows that cause so the
                            // constructor's own exception surfaces. A failure without a cause,
                            // such as ClassNotFoundException, is rethrown as is. If it is checked,
                            // it bypasses the CryptoException wrapping and leaves through the
                            // outer catch.
                            random = (SecureRandom)Class.forName(buildLabel(seed, seed, seed)).getDeclaredConstructor().newInstance();
                        } catch(Throwable exception) {
                            Throwable cause = exception.getCause();
                            if(cause != null) {
                                throw cause;
                            }
                            throw exception;
                        }
                        // Passes the key parameters together with the random source, and the
                        // encrypt flag sets the direction of the engine.
                        cipherEngine.init(encrypt, new RandomizedParameters(parameters, random));

                        // Process encryption / decryption
                        result = cipherEngine.processBlock(data, 0, data.length);
                    } catch(CipherException e) {
                        // Library CipherException (table index 63) and any RuntimeException during
                        // setup or processing (table index 82) get different messages. Both keep
                        // the original exception as the cause.
                        String error = decodeString(1205374648, (byte)0, -268021641, (short)0, -31).intern();
                        throw new CryptoException(error, e);
                    } catch(RuntimeException e) {
                        String error = decodeString(1205374667, (byte)0, -268021644, (short)0, -31).intern();
                        throw new CryptoException(error, e);
                    }
                    int doneSeed = cursor;
                    int doneMix = (doneSeed ^ 0x1b) + ((doneSeed & 0x1b) << 1);
                    counter = doneMix % 128;
                    if((doneMix % 2 != 0 ? 1 : 0) != 1) {
                        return result;
                    }
                    try {
                        int fault = 5 / 0;
                        return result;
                    } catch(Throwable exception) {
                        throw exception;
                    }
                }
            }
            String error = decodeString(1205374632, (byte)0, -268021641, (short)0, -31).intern();
            throw new IllegalArgumentException(error);
        } catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * @throws IllegalArgumentException if {@code data} is {@code null}.
     * @throws IllegalArgumentException if {@code key} is {@code null}.
     */
    public byte[] encrypt(PublicKey key, byte[] data) throws CryptoException {
        // The key is always passed as publicKey with a null privateKey. The result and any
        // exception come straight from rsaProcess.
        int entrySeed = cursor;
        int entryMix = ((entrySeed | 0x39) << 1) - (entrySeed ^ 0x39);
        counter = entryMix % 128;
        byte[] result = (entryMix % 2 != 0 ? 1 : 0) != 1 ? this.rsaProcess(true, key, null, data) : this.rsaProcess(false, key, null, data);
        int exitSeed = counter;
        int exitMix = ((exitSeed | 0x73) << 1) - (exitSeed ^ 0x73);
        cursor = exitMix % 128;
        int exitParity = exitMix % 2;
        return result;
    }

    // Rebuilds a message from the byte table
    private static String decodeString(int offset, byte mask, int base, short delta, int lengthSeed) {
        // The parameter order differs from HashCipher's decodeString: offset, mask, base, delta,
        // then lengthSeed. The first character is base plus magicB.
        StringBuilder builder = new StringBuilder();
        int length = lengthSeed + shiftAmount;
        int fromTable;
        if(length == -1) {
            int lengthMix = counter + 119;
            cursor = lengthMix % 128;
            int lengthParity = lengthMix % 2;
            fromTable = 1;
        } else {
            int lengthMix = cursor + 107;
            counter = lengthMix % 128;
            int lengthParity = lengthMix % 2;
            fromTable = 0;
        }
        // fromTable is set only when lengthSeed + shiftAmount is -1. In that case the length comes
        // from the table entry at magicA + offset.
        if(fromTable != 0) {
            byte[] table = byteTable;
            if(table != null) {
                int tableMix = counter + 49;
                cursor = tableMix % 128;
                length = (byte)(tableMix % 2 == 0 ? table[offset << magicA] >>> shiftAmount : table[magicA + offset] + shiftAmount);
            } else {
                length = (short)(shortTable[magicA + offset] + shiftAmount);
            }
        }
        // A length of zero or less yields an empty string.
        if(length > 0) {
            int startMix = cursor + 57;
            counter = startMix % 128;
            int position;
            int extra;
            if(startMix % 2 != 0) {
                position = offset / length + 5 << magicA;
                if((fromTable != 0 ? 0 : 1) == 0) {
                    extra = 1;
                } else {
                    extra = 0;
                }
            } else {
                // In this branch the index is offset + magicA + length - 2, plus 1 when fromTable
                // is set. That is the entry for the last character, which the loop then walks
                // downward one step at a time.
                position = offset + length - 2 + magicA;
                if((fromTable != 0 ? 1 : 0) == 1) {
                    extra = 1;
                } else {
                    extra = 0;
                }
            }
            int index = position + extra;
            char current = (char)(base + magicB);
            builder.append(current);
            for(int i = 1; i < length; i++) {
                int loopMix = counter + 3;
                cursor = loopMix % 128;
                byte[] bytes;
                int nextIndex;
                short value;
                short[] shorts;
                if(loopMix % 2 == 0) {
                    byte[] table = byteTable;
                    try {
                        ((RsaCipher)null).baseHashCode();
                    } catch(Throwable exception) {
                        throw exception;
                    }
                    if(table == null) {
                        shorts = shortTable;
                        nextIndex = index - 1;
                        value = (short)(shorts[index] + delta);
                    } else {
                        bytes = byteTable;
                        nextIndex = index - 1;
                        value = (byte)(bytes[index] + delta);
                    }
                } else if((byteTable != null ? 1 : 0) == 0) {
                    shorts = shortTable;
                    nextIndex = index - 1;
                    value = (short)(shorts[index] + delta);
                } else {
                    bytes = byteTable;
                    nextIndex = index - 1;
                    value = (byte)(bytes[index] + delta);
                }
                // Each step adds the table value plus delta, XORed with mask, to the previous
                // character. Every call here passes mask 0 and delta 0, so the addend is just the
                // table byte.
                current += value ^ mask;
                index = nextIndex;
                builder.append(current);
            }
        }
        String output = builder.toString();
        int exitMix = counter + 125;
        cursor = exitMix % 128;
        if(exitMix % 2 == 0) {
            try {
                int size = ((Object[])null).length;
                return output;
            } catch(Throwable exception) {
                throw exception;
            }
        }
        return output;
    }

    private static String buildLabel(short indexSeed, int lengthSeed, int valueSeed) {
        // With all seeds 0, as rsaProcess passes them, length is 26, the first byte is 106, and
        // reading starts at defaultBytes[4].
        int length = 26 - lengthSeed * 3;
        int value = 106 - valueSeed * 3;
        int index = indexSeed * 2 + 4;
        byte[] source = defaultBytes;
        byte[] constructed = new byte[length];
        int position;
        if(source == null) {
            int next = index;
            next++;
            position = 0;
            value = length + index - 3;
            index = next;
        } else {
            position = 0;
        }
        while(true) {
            // Each later byte is the previous value plus defaultBytes[index] minus 3, with index
            // advancing by one per byte. The loop returns as soon as length bytes have been
            // written.
            constructed[position] = (byte)value;
            if(++position == length) {
                // The String(byte[], int hibyte) constructor with hibyte 0 turns each byte into
                // the character whose low 8 bits are that byte.
                return new String(constructed, 0);
            }
            byte step = source[index];
            index++;
            value = value + step - 3;
        }
    }

    private static void initTables() {
        // Called once from the static initializer. Index 2 of this array is the seed that
        // rsaProcess hands to buildLabel.
        defaultBytes = new byte[] {70, -85, 0, 0, -6, 24, -18, -48, 72, -11, 1, 21, 0, -6, 14, 8, -72, 40, 21, 1, 21, 0, -10, -16,
                18, 16, -7, 14, 1};
        DEFAULT_MODE = 166;
    }

    /**
     * The unchecked cast to T lets any Throwable, including a checked one, be thrown from a method
     * that declares only CryptoException. The RuntimeException return type is never produced; it
     * only lets callers write throw in front of the call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T)thrown;
    }

    /**
     * Returns Object's identity-based hash code through super.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
