/*
 * Builds and reads a DER-encoded key-exchange message from an RSA public key and a KeyHolder
 * session token. createExchange checks the RSA key, derives cipher and MAC keys from the holder,
 * has KeyWrapper wrap them and build the inner key block, and seals a header and that block with a
 * keyed hash inside a tagged envelope. openSession parses a tagged envelope, checks the version,
 * identifier length and message code, verifies a keyed hash in constant time, and then
 * AES-decrypts the inner key blob. createNewSession fills five fresh byte arrays through a
 * reflectively resolved object and builds the KeyHolder that both paths cast their token to.
 * String literals and reflective names come from two static tables, which the static initializer
 * fills before the identifier fields are built.
 */
package util.config.keys;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;

import util.crypto.core.algorithm.Oid;
import util.config.codec.ByteArrays;
import util.asn1.ASN1Element;
import util.crypto.core.asn1.ASN1Identifier;
import util.crypto.core.asn1.ASN1Integer;
import util.crypto.core.asn1.ASN1KeyBlob;
import util.crypto.core.asn1.ASN1ObjectIdentifier;
import util.crypto.core.asn1.ASN1OctetString;
import util.crypto.core.asn1.ASN1Sequence;
import util.crypto.core.asn1.ASN1Tagged;
import util.asn1.ASN1Typed;
import util.crypto.core.asn1.ASN1Wrapper;
import util.asn1.DerInputStream;
import util.crypto.core.asn1.DerSequence;
import util.crypto.core.digest.DigestIds;
import util.crypto.core.encoding.EncodingIds;
import util.crypto.core.engines.ByteSink;
import util.crypto.core.keyinfo.ParsedKeyInfo;
import util.crypto.core.params.KeyMaterial;
import util.crypto.AesCipher;
import util.crypto.ByteUtils;
import util.crypto.core.support.CipherException;
import util.crypto.HashCipher;
import util.crypto.core.token.CryptoException;
import util.crypto.token.DecryptionResult;
import util.crypto.token.Decryptor;
import util.crypto.token.EncryptedData;
import util.crypto.token.CryptoToken;

public final class RsaKeyExchange {

    /**
     * Char data that decodeString reads by offset and length. initTable fills it, and it must be
     * set before any decodeString call.
     */
    private static char[] stringTable;
    /**
     * Multiplier mixed with each character's index in decodeString.
     */
    private static long stringKey;
    /**
     * Public and mutable. createNewSession feeds its low two bits into decodeTable as the base for
     * the reflective class name.
     */
    public static int seed;
    /**
     * Byte table walked by decodeTable. Its entries also supply the keys and shifts that
     * createNewSession passes to decodeTable.
     */
    public static byte[] dataBytes;

    // The string table has to be ready before the identifiers below are decoded.
    static {
        seed = 0;
        dataBytes = null;
        // initData overwrites the null and zero assigned just above.
        initData();
        initTable();
    }

    private static final ASN1ObjectIdentifier encodingOid = EncodingIds.ENCODING_OID;
    private static final Oid defaultParams = new Oid(encodingOid);
    private static final ASN1ObjectIdentifier digestOid = DigestIds.DIGEST_OID;
    /**
     * Static initializers run in textual order, so this decodeString call runs after the static
     * block has filled stringTable.
     */
    private static final ASN1ObjectIdentifier algorithmOid = new ASN1ObjectIdentifier(decodeString(598, '\0', 17).intern());
    /**
     * readSession requires the parsed key info's algorithm to equal this child OID.
     */
    private static final ASN1ObjectIdentifier keyOid = algorithmOid.branch(decodeString(615, '\0', 7).intern());

    /**
     * Each public entry point creates a new instance, so this helper and the cipher below are
     * never shared between calls.
     */
    private KeyWrapper helper = new KeyWrapper();
    /**
     * Used only to decrypt the inner key blob in readSession.
     */
    private AesCipher random = AesCipher.getInstance();

    private RsaKeyExchange() {
    }

    /**
     * Null arguments and unsuitable keys are rejected with IllegalArgumentException before any key
     * material is derived. The token is cast outside the try block, so a non-KeyHolder token fails
     * with ClassCastException rather than CryptoException.
     */
    private EncryptedData createSession(PublicKey key, String sourceType, byte[] data, CryptoToken token) throws CryptoException {
        if (key == null) {
            throw new IllegalArgumentException(decodeString(0, '\u4a3a', 22).intern());
        }
        if (sourceType == null) {
            throw new IllegalArgumentException(decodeString(22, '\0', 29).intern());
        }
        if (data == null) {
            throw new IllegalArgumentException(decodeString(51, '\u66eb', 24).intern());
        }
        if (!(key instanceof RSAPublicKey)) {
            throw new IllegalArgumentException(decodeString(114, '\u011d', 21).intern());
        }
        if (((RSAPublicKey) key).getPublicExponent() == null) {
            throw new IllegalArgumentException(decodeString(75, '\0', 20).intern());
        }
        if (((RSAPublicKey) key).getModulus() == null) {
            throw new IllegalArgumentException(decodeString(95, '\u9022', 19).intern());
        }
        // toByteArray keeps the value, sign byte included, so this is the modulus bit length: a
        // 2047-bit modulus is rejected and a 2048-bit one passes.
        if (new BigInteger(((RSAPublicKey) key).getModulus().toByteArray()).bitLength() < 2048) {
            throw new IllegalArgumentException(decodeString(75, '\0', 20).intern());
        }

        KeyHolder holder = ((KeyHolder) token);
        holder.validate();
        byte[] keyData;
        ASN1Tagged encrypted;
        try {
            // Header of five items: version, payload, tag, the current time in milliseconds as 8
            // big-endian bytes (ByteBuffer's default order), and the digest OID.
            DerSequence sequence = newSequence(
                new ASN1Integer(holder.getVersion()),
                new ASN1OctetString(holder.getPayload()),
                new ASN1OctetString(holder.getTag()),
                new ASN1OctetString(ByteBuffer.allocate(8).putLong(System.currentTimeMillis()).array()),
                new Oid(digestOid)
            );
            keyData = holder.computeCipher();
            byte[] macKey = holder.computeMac();

            // wrapKey and buildKeyBlock both need keyData and macKey, so neither key is wiped
            // until both calls are done.
            DerSequence wrapped = helper.wrapKey(key, keyData, macKey);
            DerSequence inner = helper.buildKeyBlock(holder.getPayload(), holder.getTag(), keyData, macKey, data, sourceType);
            ByteUtils.wipe(keyData);
            // The hash key is derived from macKey with value 1, which is why macKey is wiped only
            // after this line.
            byte[] childKey = deriveKeyBlock(holder.getTag(), holder.getPayload(), (byte) 1, macKey);
            ByteUtils.wipe(macKey);
            // Outer sequence of four items. The last is a keyed hash, keyed with childKey, over
            // the DER encodings of the header and the inner block in that order.
            DerSequence encryptedData = newSequence(
                sequence,
                wrapped,
                inner,
                new ASN1OctetString(hashElements(childKey, sequence, inner))
            );
            encrypted = newEnvelope(0, encryptedData);
        } catch (Exception e) {
            throw new CryptoException(decodeString(135, '\u8593', 36).intern(), e);
        }

        KeyExchangeResult result = new KeyExchangeResult(holder, encodeToBytes(encrypted));
        return result;
    }

    private byte[] encodeToBytes(ASN1Element element) throws CryptoException {
        try {
            // An IOException here becomes a CryptoException that does not carry the original
            // cause.
            return element.getEncoded(decodeString(171, '\0', 3).intern());
        } catch (IOException e) {
            throw new CryptoException(decodeString(174, '\u2526', 26).intern());
        }
    }

    private ASN1Tagged newEnvelope(int tag, ASN1Typed element) throws IOException {
        return new ASN1Tagged(true, tag, element);
    }

    /**
     * The casts are unchecked. A wrong element type fails with ClassCastException where the result
     * is assigned, and readSession does not catch that exception.
     */
    private <T extends ASN1Typed> T getFirstItem(ASN1Sequence sequence) {
        return (T) sequence.getItem(0);
    }

    private <T extends ASN1Typed> T getSecondItem(ASN1Sequence sequence) {
        return (T) sequence.getItem(1);
    }

    /**
     * Always index 2, not the final item. In the four-item outer sequence this is the third
     * element.
     */
    private <T extends ASN1Typed> T getLastItem(ASN1Sequence sequence) {
        return (T) sequence.getItem(2);
    }

    private <T extends ASN1Typed> T unwrapNode(ASN1Wrapper tagged) {
        return (T) tagged.getPrimitive();
    }

    // Hashes [2, value, 0, data, tag] with the key and keeps the first 16 bytes.
    private byte[] deriveKeyBlock(byte[] tag, byte[] data, byte value, byte[] key) {
        // With a 16-byte tag and 16-byte data, size is 35: bytes 0..2 are [2, value, 0], data goes
        // to 3..18 and tag to 19..34.
        int size = tag.length + 1 + 1 + 1 + data.length;
        byte[] combined = new byte[size];
        combined[0] = 2;
        combined[1] = value;
        combined[2] = 0;
        System.arraycopy(data, 0, combined, 3, data.length);
        System.arraycopy(tag, 0, combined, data.length + 3, tag.length);

        // Assumes the keyed hash yields at least 16 bytes; a shorter result would make arraycopy
        // throw.
        byte[] hashed = HashCipher.transform(key, combined);
        byte[] shortened = new byte[16];
        System.arraycopy(hashed, 0, shortened, 0, 16);
        return shortened;
    }

    private byte[] hashElements(byte[] salt, ASN1Element... elements) throws CryptoException {
        byte[][] encoded = new byte[elements.length][];
        // Elements are encoded and hashed in argument order, so swapping arguments gives a
        // different hash.
        for (int index = 0; index < elements.length; ++index) {
            encoded[index] = encodeToBytes(elements[index]);
        }
        return hashChunks(salt, encoded);
    }

    private byte[] hashChunks(byte[] tag, byte[]... hashData) throws CryptoException {
        // A null or empty key is rejected before any hashing starts.
        if (tag != null && tag.length != 0) {
            ByteSink engine = HashCipher.createEncoder();
            engine.init(new KeyMaterial(tag));
            for (byte[] chunk : hashData) {
                engine.update(chunk, 0, chunk.length);
            }
            // The output buffer is sized from the engine, so its length follows whatever hash
            // HashCipher.createEncoder sets up.
            byte[] output = new byte[engine.getOutputSize()];
            engine.doFinal(output, 0);
            return output;
        } else {
            throw new CryptoException(decodeString(200, '\0', 15).intern());
        }
    }

    // Like deriveKeyBlock, but with a leading 1 and the full hash wiped afterwards.
    private byte[] deriveKeyBlockAlt(byte[] checksum, byte[] data, byte value, byte[] key) throws CryptoException, InvalidKeyException, NoSuchAlgorithmException {
        // Same 3 + data + checksum layout as deriveKeyBlock; readSession calls it with value 2 and
        // the holder's cipher key.
        byte[] combined = new byte[checksum.length + 1 + 1 + 1 + data.length];
        combined[0] = 1;
        combined[1] = value;
        combined[2] = 0;
        System.arraycopy(data, 0, combined, 3, data.length);
        System.arraycopy(checksum, 0, combined, data.length + 3, checksum.length);

        byte[] hashed = HashCipher.transform(key, combined);
        byte[] shortened = new byte[16];
        System.arraycopy(hashed, 0, shortened, 0, 16);
        ByteUtils.wipe(hashed);
        return shortened;
    }

    private DerSequence newSequence(ASN1Typed... elements) {
        return new DerSequence(elements);
    }

    private DecryptionResult readSession(byte[] data, CryptoToken token) throws CryptoException {
        if (token == null) {
            throw new IllegalArgumentException(decodeString(215, '\u81a2', 26).intern());
        }
        if (data == null) {
            throw new IllegalArgumentException(decodeString(241, '\u092a', 32).intern());
        }

        DecryptionResult result = null;
        // The outer reader is closed in the finally block on every path, including failures.
        DerInputStream reader = new DerInputStream(data);
        try {
            KeyHolder holder = (KeyHolder) token;
            // The first DER object must be a tagged element. Any other type throws
            // ClassCastException, which is not caught here.
            ASN1Tagged encrypted = (ASN1Tagged) reader.readObject();
            if (encrypted == null) {
                throw new CryptoException(decodeString(273, '\u19da', 20).intern());
            }
            // Only tag number 1 is accepted; the message appends the tag that was found.
            if (encrypted.getTagNo() != 1) {
                throw new CryptoException(decodeString(293, '\u8ed0', 22).intern() + encrypted.getTagNo());
            }
            ASN1Sequence payload = extractPayload(encrypted);
            ASN1Sequence sequence = getFirstItem(payload);
            ASN1Integer versionNode = getFirstItem(sequence);
            int versionValue = versionNode.getValue().intValue();
            // The header version must match the holder's version exactly.
            if (versionValue != holder.getVersion()) {
                throw new CryptoException(decodeString(315, '\0', 30).intern() + versionNode);
            }
            ASN1OctetString innerIdentifier = getSecondItem(sequence);
            byte[] idBytes = innerIdentifier.getOctets();
            // The second header item must be exactly 4 bytes long; the error reports the actual
            // length.
            if (idBytes.length != 4) {
                throw new CryptoException(decodeString(345, '\uadcc', 32).intern() + idBytes.length);
            }
            ASN1Integer messageCodeNode = getLastItem(sequence);
            int messageCodeValue = messageCodeNode.getValue().intValue();
            // Only message code 0 carries key material. Every other code skips the hash check and
            // decryption and yields a type-only result.
            if (messageCodeValue == 0) {
                ASN1Wrapper wrappedKey = getSecondItem(payload);
                ASN1Sequence keyRoot = unwrapNode(wrappedKey);
                // Item 1 of the payload is the wrapped key sequence and item 2 is the provided
                // hash.
                ASN1Wrapper wrappedSource = getLastItem(payload);
                ASN1OctetString providedHash = unwrapNode(wrappedSource);
                byte[] macKey = holder.computeMac();
                // Hash key derived with value 2 from the MAC key. The MAC key is wiped as soon as
                // the derivation is done.
                byte[] childKey = deriveKeyBlock(holder.getTag(), holder.getPayload(), (byte) 2, macKey);
                ByteUtils.wipe(macKey);
                byte[] localHash = hashElements(childKey, sequence, wrappedKey);
                // Compared in constant time, so the time taken does not show how many leading
                // bytes matched. The key fields are read only after this check passes.
                if (!ByteArrays.constantTimeEquals(localHash, providedHash.getOctets())) {
                    throw new CryptoException(decodeString(377, '\0', 13).intern());
                }
                ASN1Identifier extraRoot = getFirstItem(keyRoot);
                ASN1Typed payloadRoot = getSecondItem(keyRoot);
                ParsedKeyInfo encoding = ParsedKeyInfo.parse(payloadRoot);
                Oid usedDigest = encoding.getOid();
                // A missing OID is rejected before equals is called. Otherwise it must equal
                // defaultParams, and both values go into the formatted message.
                if (usedDigest == null || !usedDigest.equals(defaultParams)) {
                    throw new CryptoException(String.format(decodeString(390, '\ue8e5', 53).intern(), usedDigest, defaultParams));
                }
                if (!encoding.getAlgorithm().equals(keyOid)) {
                    throw new CryptoException(decodeString(443, '\0', 42).intern() + encoding.getAlgorithm());
                }
                ASN1KeyBlob innerWrapped = encoding.getKeyBlob();
                // The IV is 16 zero bytes.
                byte[] iv = new byte[16];
                byte[] cipherKey = holder.computeCipher();
                // The AES key comes from deriveKeyBlockAlt with value 2, and the cipher key it was
                // derived from is wiped right after.
                byte[] aesKey = deriveKeyBlockAlt(holder.getTag(), holder.getPayload(), (byte) 2, cipherKey);
                ByteUtils.wipe(cipherKey);
                byte[] innerBytes = random.decrypt(aesKey, innerWrapped.getKeyBytes(), iv);
                DerInputStream innerReader = new DerInputStream(innerBytes);
                // The decrypted bytes must themselves DER-decode to a key blob, whose key bytes
                // become the result payload.
                ASN1KeyBlob blob = (ASN1KeyBlob) innerReader.readObject();
                byte[] payloadBytes = blob.getKeyBytes();
                innerReader.close();
                // The type comes from message code 0, which maps to ZERO, plus the identifier
                // value from the key root.
                result = new SourcedData(codeToType(messageCodeValue), extraRoot.getValue(), payloadBytes);
            } else {
                result = new SourcedData(codeToType(messageCodeNode.getValue().intValue()), null, null);
            }
        } catch (IOException e) {
            throw new CryptoException(decodeString(485, '\u0165', 24).intern(), e);
        } catch (CipherException e) {
            throw new CryptoException(decodeString(509, '\0', 28).intern(), e);
        } catch (InvalidKeyException e) {
            throw new CryptoException(decodeString(537, '\0', 32).intern(), e);
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(decodeString(569, '\0', 21).intern(), e);
        } finally {
            // Close errors are ignored so they cannot hide the result or an exception already in
            // flight.
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
        return result;
    }

    private Decryptor codeToType(int value) {
        // Codes 0 and 10 through 14 each have their own value; any other code, for example 7,
        // yields NONE.
        Decryptor type = Decryptor.NONE;
        switch (value) {
            case 0:
                type = Decryptor.ZERO;
                break;
            case 10:
                type = Decryptor.TEN;
                break;
            case 11:
                type = Decryptor.ELEVEN;
                break;
            case 12:
                type = Decryptor.TWELVE;
                break;
            case 13:
                type = Decryptor.THIRTEEN;
                break;
            case 14:
                type = Decryptor.FOURTEEN;
                break;
        }
        return type;
    }

    private ASN1Sequence extractPayload(ASN1Tagged element) throws IOException {
        return DerSequence.fromElement(element.getObject());
    }

    public static EncryptedData createExchange(CryptoToken token, PublicKey key, String source, byte[] data) throws CryptoException {
        // Static entry points. Each call builds a fresh instance with its own helper and cipher.
        return new RsaKeyExchange().createSession(key, source, data, token);
    }

    public static DecryptionResult openSession(byte[] data, CryptoToken token) throws CryptoException {
        return new RsaKeyExchange().readSession(data, token);
    }

    // Class and method names are resolved reflectively from the byte table.
    public static CryptoToken createNewSession() throws CryptoException {
        // Every throwable, checked ones included, is rethrown unchanged through sneakyThrow, even
        // though only CryptoException is declared.
        try {
            Object instance;
            try {
                Object[] arguments = {decodeString(590, '\0', 8).intern()};
                try {
                    // Resolves a class and calls one of its static methods that takes a single
                    // String, with the argument decoded above; null is passed as the receiver.
                    Class<?> type = Class.forName(decodeTable((byte) (seed & 3), (byte) (dataBytes[13] + 1), dataBytes[11]));
                    byte nameKey = dataBytes[20];
                    instance = type.getMethod(decodeTable(nameKey, nameKey, (byte) -dataBytes[9]), String.class).invoke(null, arguments);
                } catch (Throwable e) {
                    // Reflective calls wrap failures, so the cause is rethrown instead; this is
                    // what lets the NoSuchAlgorithmException catch below see the real exception.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            } catch (NoSuchAlgorithmException e) {
                // The algorithm failure becomes a CryptoException without its cause.
                throw new CryptoException(decodeString(569, '\0', 21).intern());
            }
            // One 4-byte version array and four 16-byte key arrays.
            byte[] versionData = new byte[4];
            byte[] payload = new byte[16];
            byte[] tag = new byte[16];
            byte[] cipher = new byte[16];
            byte[] mac1 = new byte[16];
            try {
                // The same class is resolved again, and a one-argument byte[] method on the
                // instance fills each array in place, one call per array in this order.
                Class.forName(decodeTable((byte) (seed & 3), (byte) (dataBytes[13] + 1), dataBytes[11]))
                    .getMethod(decodeTable((byte) -dataBytes[34], (byte) 33, dataBytes[20]), byte[].class)
                    .invoke(instance, new Object[]{versionData});
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                Class.forName(decodeTable((byte) (seed & 3), (byte) (dataBytes[13] + 1), dataBytes[11]))
                    .getMethod(decodeTable((byte) -dataBytes[34], (byte) 33, dataBytes[20]), byte[].class)
                    .invoke(instance, new Object[]{payload});
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                Class.forName(decodeTable((byte) (seed & 3), (byte) (dataBytes[13] + 1), dataBytes[11]))
                    .getMethod(decodeTable((byte) -dataBytes[34], (byte) 33, dataBytes[20]), byte[].class)
                    .invoke(instance, new Object[]{tag});
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                Class.forName(decodeTable((byte) (seed & 3), (byte) (dataBytes[13] + 1), dataBytes[11]))
                    .getMethod(decodeTable((byte) -dataBytes[34], (byte) 33, dataBytes[20]), byte[].class)
                    .invoke(instance, new Object[]{cipher});
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                Class.forName(decodeTable((byte) (seed & 3), (byte) (dataBytes[13] + 1), dataBytes[11]))
                    .getMethod(decodeTable((byte) -dataBytes[34], (byte) 33, dataBytes[20]), byte[].class)
                    .invoke(instance, new Object[]{mac1});
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The holder is built with version 1 and the 4-byte version data, then given the four
            // 16-byte arrays.
            KeyHolder holder = new KeyHolder(1, versionData);
            holder.initialize(payload, tag, cipher, mac1);
            // The four local key arrays are zeroed once handed to initialize; versionData is left
            // as it is.
            ByteUtils.wipe(payload);
            ByteUtils.wipe(tag);
            ByteUtils.wipe(cipher);
            ByteUtils.wipe(mac1);
            return holder;
        } catch (Throwable e) {
            // sneakyThrow never returns normally; the throw keyword only satisfies the compiler.
            throw sneakyThrow(e);
        }
    }

    // Decodes an entry of the obfuscated string table.
    private static String decodeString(int offset, char key, int length) {
        // Each output char is the stored char XORed with (index * stringKey) ^ key, cut to 16
        // bits. At index 0 with key '\0' the stored char comes out unchanged.
        char[] result = new char[length];
        for (int index = 0; index < length; ++index) {
            int mixer = index;
            char c = stringTable[offset + index];
            result[index] = (char) (c ^ (mixer * stringKey ^ key));
        }
        return new String(result);
    }

    // Builds a string from the byte table; used for reflective class and method names.
    private static String decodeTable(byte base, short shift, short extra) {
        // The first byte is base + 103, and there are extra + 9 bytes in all. Each later byte adds
        // table[position] - 3, where position starts just past 36 - shift. For example, base 0
        // gives a first byte of 103, and extra 0 gives a 9-character name.
        int value = base + 103;
        int count = extra + 9;
        byte[] table = dataBytes;
        int position = 36 - shift;

        byte[] result = new byte[count];
        int index = 0;
        if (table == null) {
            value = value + position - 3;
        }
        for (;;) {
            result[index] = (byte) value;
            if (++index == count) {
                // The hibyte-0 String constructor maps each byte to the char (byte & 0xff).
                return new String(result, 0);
            }
            value += table[++position] - 3;
        }
    }

    private static void initData() {
        dataBytes = new byte[]{};
        seed = 143;
    }

    /**
     * The 622 chars are read as big-endian pairs from ISO-8859-1 bytes. 622 equals the largest
     * offset plus length used (615 + 7).
     */
    static void initTable() {
        stringKey = -2143926007340069316L;
        char[] charData = new char[622];
        ByteBuffer.wrap("".getBytes(StandardCharsets.ISO_8859_1)).asCharBuffer().get(charData, 0, 622);
        stringTable = charData;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so a checked throwable passes
        // through without a throws clause.
        throw (T) thrown;
    }

}
