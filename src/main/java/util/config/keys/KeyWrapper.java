/*
 * Wraps key material into ASN.1 structures. buildKeyBlock derives a 16 byte key through deriveMac,
 * pads the DER encoding of an octet string with random bytes through appendRandomBytes and
 * roundUpToBlock, passes it through the AES helper with a zero IV and pairs the result with an
 * algorithm identifier. wrapKey identifies a public key by a hash of its key bits, RSA-encrypts an
 * explicitly tagged sequence of two octet strings under that key and pairs the two. Most methods
 * rewrite the shared static counters stateA and stateB modulo 128, and their parity selects
 * branches. Object identifiers and reflective class and method names come from decodeString and
 * decodeName, so the static block must fill their tables first.
 */
package util.config.keys;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;

import util.asn1.ASN1Typed;
import util.lib.security.asn1.Asn1Identifier;
import util.lib.security.asn1.Asn1Object;
import util.lib.security.asn1.Asn1ObjectId;
import util.lib.security.asn1.Asn1OctetString;
import util.lib.security.asn1.Asn1Sequence;
import util.lib.security.asn1.Asn1Tagged;
import util.lib.security.cms.EncryptedKeyInfo;
import util.crypto.AesCipher;
import util.crypto.ByteUtils;
import util.lib.security.crypto.CipherException;
import util.crypto.HashCipher;
import util.crypto.RsaCipher;
import util.lib.security.digests.HashOids;
import util.lib.security.errors.CryptoException;
import util.lib.security.rsa.RsaOids;
import util.lib.security.x509.AlgorithmId;
import util.lib.security.x509.KeyIdentifier;
import util.lib.security.x509.PublicKeyInfo;

/**
 * Utility class providing key wrapping functionality.
 */
class KeyWrapper {

  /**
   * Set to 85 by initDecodeTable during class initialisation.
   */
  public static int marker = 0;

  /**
   * Mixed into every character decodeString produces, multiplied by the character's position.
   */
  private static long xorSeed;

  /**
   * Byte table that decodeName walks to build class and method names; the reflective calls also
   * read single entries from it as seeds.
   */
  public static byte[] decodeKey = null;

  /**
   * Source characters for decodeString, addressed by a start index plus the character position.
   */
  private static char[] decodeChars;

  // State of the opaque branch conditions.
  private static int stateA;
  private static int stateB;

  private final static Asn1ObjectId hashAlgorithm;
  private final static Asn1ObjectId rsaAlgorithm;

  private final static Asn1ObjectId oidRoot;
  private final static Asn1ObjectId oidDigest;
  private final static Asn1ObjectId oidPadding;
  private final static Asn1ObjectId oidSpec;

  private final static AlgorithmId algorithmParams;
  /**
   * Sixteen zero bytes passed as the IV to the AES helper in buildKeyBlock.
   */
  private final static byte[] zeroIv;

  private RsaCipher cipherUtil = RsaCipher.getInstance();
  private AesCipher randomSource = AesCipher.getInstance();

  static {

    // Both tables and xorSeed must be set before the decodeString calls below, because those calls
    // read decodeChars and xorSeed.
    initDecodeTable();
    stateA = 0;
    stateB = 1;
    initSeeds();

    hashAlgorithm = HashOids.HASH_ALGORITHM;
    rsaAlgorithm = RsaOids.RSA_ALGORITHM;

    // oidDigest and oidPadding are built as branches of this root, so it must exist before them.
    oidRoot = new Asn1ObjectId(decodeString(99, '\u4d49', 17).intern());
    oidDigest = oidRoot.branch(decodeString(116, '\ua385', 7).intern());
    oidPadding = oidRoot.branch(decodeString(123, '\u4d55', 7).intern());
    oidSpec = new Asn1ObjectId(decodeString(130, '\0', 20).intern());

    algorithmParams = new AlgorithmId(oidSpec);
    zeroIv = new byte[16];

    int counter = stateB;
    // XOR gives the sum without carries and the shifted AND gives the carries, so this equals
    // counter + 0x2d; with stateB at 1 the result is 46 and stateA becomes 46.
    int mixed = (counter ^ 0x2d) + ((counter & 0x2d) << 1);
    stateA = mixed % 128;
    int parity = mixed % 2;

  }

  /**
   * Builds the sequence first; the counter update only picks which of two returns hands it back.
   */
  private Asn1Sequence newSequence(ASN1Typed... objects) {

    Asn1Sequence sequence = new Asn1Sequence(objects);
    int counter = stateB + 74 - 1;
    stateA = counter % 128;
    if ((counter % 2 != 0 ? 82 : 12) != 12) {
      try {
        ((KeyWrapper) null).baseHashCode();
        return sequence;
      } catch (Throwable e) {
        throw e;
      }
    }
    return sequence;

  }

  /**
   * Builds length characters, where each is decodeChars[index + position] XORed with position
   * times xorSeed and with key; reads past the end of decodeChars throw
   * ArrayIndexOutOfBoundsException.
   */
  private static String decodeString(int index, char key, int length) {

    char[] temp = new char[length];
    int shift = 0;

    while (shift < length) {

      int counter = stateA + 119;
      stateB = counter % 128;
      // The parity of stateA + 119 picks between the two decoding formulas; only the else branch
      // advances one character at a time.
      if ((counter % 2 == 0 ? 67 : 4) != 4) {

        temp[shift] = (char) (int) ((decodeChars[index >> shift] ^ shift / xorSeed)
            % key);
        shift += 81;

      } else {

        temp[shift] = (char) (int) (decodeChars[index + shift] ^ shift * xorSeed
            ^ key);
        shift++;

      }

      int next = stateA + 43;
      stateB = next % 128;
      int parity = next % 2;

    }

    return new String(temp);

  }

  /**
   * Append random padding bytes up to the next multiple of the block size.
   * Data that is already aligned is returned as a copy.
   * 
   * @param random source of the padding bytes
   * @param data the data to pad
   * @param knownBlockSize the block size
   * @return the padded data
   */
  byte[] appendRandomBytes(SecureRandom random, byte[] data,
      int knownBlockSize) {

    try {

      // The state updates in this method only steer branches; the returned bytes depend on data,
      // the block size and random alone.
      int counter = stateA;
      int flag = 1;
      int mixed = (counter ^ 0x33) + ((counter & 0x33) << 1);
      stateB = mixed % 128;
      int parity = mixed % 2;

      // With the flag false an aligned length yields 0; for example 20 bytes with a block of 16
      // gives 12, while 32 bytes gives 0.
      int paddingLength = roundUpToBlock(data.length, knownBlockSize, false);
      // When no padding is needed a clone is returned, so the caller gets a new array either way.
      if ((paddingLength == 0 ? 0 : 1) != 1) {
        int current = stateA;
        int next = (current & 0x6f) + (current | 0x6f);
        stateB = next % 128;
        int odd = next % 2 != 0 ? 0 : flag;
        byte[] copy = (byte[]) data.clone();
        if (odd != 0) {
          try {
            int length = ((Object[]) null).length;
            return copy;
          } catch (Throwable e) {
            throw e;
          }
        }
        return copy;
      }

      int length = data.length;
      // The XOR plus shifted AND equals length + paddingLength, so 20 + 12 gives a 32 byte result.
      byte[] result = new byte[(length ^ paddingLength)
          + ((length & paddingLength) << 1)];
      byte[] padding = new byte[paddingLength];

      try {
        Object[] arguments = {padding};
        // Resolves a class and a one byte[] parameter method from decodeName and invokes it on
        // random, which fills padding in place.
        Class.forName(decodeName((byte) (decodeKey[3] + 1), (byte) 25,
            (byte) decodeKey[20]))
            .getMethod(decodeName((byte) decodeKey[34], (byte) 33,
                (byte) -decodeKey[11]), byte[].class)
            .invoke(random, arguments);
      } catch (Throwable e) {
        // Unwraps the cause of a reflective failure so the exception thrown by the invoked method
        // itself reaches the caller.
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }

      // Input first, then the random bytes, filling the result exactly.
      System.arraycopy(data, 0, result, 0, data.length);
      System.arraycopy(padding, 0, result, data.length, paddingLength);

      int current = stateB;
      int next = (current ^ 0x53) + ((current & 0x53) << 1);
      stateA = next % 128;
      if ((next % 2 != 0 ? 12 : 64) != 64) {
        try {
          int quotient = 2 / 0;
          return result;
        } catch (Throwable e) {
          throw e;
        }
      }

      return result;

    } catch (Throwable undeclared) {
      // Rethrows checked exceptions unchanged even though this method declares none.
      throw rethrow(undeclared);
    }

  }

  /**
   * Number of bytes needed to fill the value up to a multiple of the block
   * size. A zero value, or an aligned value when fullBlockWhenAligned is set,
   * yields a whole block.
   * 
   * @param value the length to pad
   * @param blockSize the block size
   * @param fullBlockWhenAligned whether aligned values get a whole block
   * @return the padding length
   */
  int roundUpToBlock(int value, int blockSize, boolean fullBlockWhenAligned) {
    int counter = stateA;
    // (a & b) + (a | b) equals a + b, so mixed is stateA + 37 and branch is 61 whenever stateA is
    // even.
    int mixed = (counter & 0x25) + (counter | 0x25);
    stateB = mixed % 128;
    int branch = mixed % 2 == 0 ? 83 : 61;
    int zero = 0;

    nonZero: {
      if (branch != 61) {
        int isNonZero;
        try {
          int quotient = 36 / 0;
          isNonZero = value == 0 ? 0 : 1;
        } catch (Throwable e) {
          throw e;
        }
        if (isNonZero != 0) {
          break nonZero;
        }
      } else if ((value == 0 ? 0 : 1) == 1) {
        break nonZero;
      }
      int current = stateA;
      int next = (current ^ 0x23) + ((current & 0x23) << 1);
      stateB = next % 128;
      int parity = next % 2;
      return blockSize;
    }

    // Math.ceil on the double quotient rounds up; 20 with a block of 16 gives 2 blocks, so rounded
    // is 32.
    int rounded = (int) Math.ceil((double) value / blockSize) * blockSize;
    int negated = -value;
    // The AND plus OR equals rounded + negated, that is rounded minus value: 32 - 20 gives 12, and
    // an aligned 32 gives 0.
    int padding = (rounded & negated) + (negated | rounded);

    if ((fullBlockWhenAligned ? 29 : 12) == 29) {
      int current = stateB + 11;
      stateA = current % 128;
      int parity = current % 2;
      // Only reached with the flag set; an aligned value then yields a whole block instead of 0.
      if ((padding != 0 ? 1 : zero) != 1) {
        int next = stateB + 103;
        stateA = next % 128;
        int nextParity = next % 2;
        return blockSize;
      }
    }

    int current = stateA;
    int next = (current ^ 0x23) + ((current & 0x23) << 1);
    stateB = next % 128;
    int parity = next % 2;
    blockSize = padding;
    return blockSize;
  }

  /**
   * Build a key block holding the algorithm name and the encrypted, padded
   * encoding of the given data.
   * 
   * @throws CipherException
   * @throws InvalidKeyException
   * @throws NoSuchAlgorithmException
   * @throws CryptoException
   */
  Asn1Sequence buildKeyBlock(byte[] publicKey, byte[] salt, byte[] wrapIv,
      byte[] encodedValue, byte[] fingerprint, String passwordAlgorithm)
          throws CipherException, InvalidKeyException, NoSuchAlgorithmException,
          CryptoException {

    try {

      Asn1Identifier algorithmIdentifier =
          new Asn1Identifier(passwordAlgorithm);

      // Passes salt as deriveMac's wrapIv, publicKey as its encodedValue, type byte 1 and wrapIv
      // as its key, so the argument names differ between the two methods.
      byte[] mac = deriveMac(salt, publicKey, (byte) 0x01, wrapIv);
      Asn1OctetString encodedPrivateKey = new Asn1OctetString(fingerprint);

      byte[] paddingBytes;
      try {
        // The DER encoding of the fingerprint octet string becomes the plaintext; the encoding
        // name passed comes from decodeString.
        paddingBytes = encodedPrivateKey
            .getEncoded(decodeString(47, '\ub4a0', 3).intern());
      } catch (IOException e) {
        // IOException is converted so callers only see the declared crypto exceptions.
        throw new CryptoException(decodeString(50, '\0', 24).intern());
      }

      int counter = stateB + 31;
      stateA = counter % 128;
      int parity = counter % 2;

      SecureRandom random;
      try {
        String randomFactory = decodeString(74, '\0', 8).intern();
        try {
          Object[] arguments = {randomFactory};
          // Looks up a static method taking one String and invokes it with randomFactory; the
          // result is cast to SecureRandom.
          Class<?> randomClass = Class.forName(decodeName(
              (byte) (decodeKey[3] + 1), (byte) 25, (byte) decodeKey[20]));
          byte first = (byte) decodeKey[20];
          byte second = (byte) first;
          random = (SecureRandom) randomClass
              .getMethod(decodeName(first, second, (byte) (second | 0xf)),
                  String.class)
              .invoke(null, arguments);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
      } catch (NoSuchAlgorithmException e) {
        // A NoSuchAlgorithmException unwrapped from the reflective call above is reported as a
        // CryptoException.
        throw new CryptoException(decodeString(82, '\u2b25', 17).intern());
      }

      int next = stateB + 2 - 1;
      stateA = next % 128;
      int nextParity = next % 2;

      // Pads to the AES helper's block size with bytes from the SecureRandom just obtained.
      byte[] paddedPrivateKey = appendRandomBytes(random, paddingBytes,
          randomSource.getBlockSize());

      // Uses the 16 byte value from deriveMac as key material and the all-zero IV.
      byte[] encryptedKey = randomSource.decrypt(mac, paddedPrivateKey, zeroIv);

      AlgorithmId algorithm = new AlgorithmId(rsaAlgorithm);
      EncryptedKeyInfo keyLocation = new EncryptedKeyInfo(oidPadding, algorithm,
          new Asn1OctetString(encryptedKey));
      return newSequence(algorithmIdentifier, keyLocation);

    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }

  }

  /**
   * Derive a 16 byte key from the header 01, typeIdentifier, 00 followed by
   * encodedValue and wrapIv.
   * 
   * @param wrapIv data appended last
   * @param encodedValue data appended after the header
   * @param typeIdentifier the second header byte
   * @param algorithmIdentifier the key for the transform
   * @return the first 16 bytes of the transform
   * @throws CryptoException
   * @throws InvalidKeyException
   * @throws NoSuchAlgorithmException
   */
  byte[] deriveMac(byte[] wrapIv, byte[] encodedValue, byte typeIdentifier,
      byte[] algorithmIdentifier)
          throws CryptoException, InvalidKeyException, NoSuchAlgorithmException {

    int counter = stateA + 41;
    stateB = counter % 128;
    int parity = counter % 2;

    // Layout is three header bytes, then encodedValue, then wrapIv; a 4 byte value and an 8 byte
    // IV give 15 bytes with the IV at indexes 7 to 14.
    byte[] data = new byte[2 + 1 + encodedValue.length + wrapIv.length];

    data[0] = (byte) 0x01;
    data[1] = typeIdentifier;
    data[2] = (byte) 0x00;

    System.arraycopy(encodedValue, 0, data, 3, encodedValue.length);
    System.arraycopy(wrapIv, 0, data, data.length - wrapIv.length,
        wrapIv.length);

    // algorithmIdentifier is passed as the first argument of the transform, with the assembled
    // buffer as the data.
    byte[] hash = HashCipher.transform(algorithmIdentifier, data);

    byte[] result = new byte[16];

    // The transform output must be at least 16 bytes, otherwise arraycopy throws
    // IndexOutOfBoundsException.
    System.arraycopy(hash, 0, result, 0, 16);

    // The full transform output is wiped after the first 16 bytes are copied out.
    ByteUtils.wipe(hash);

    int next = stateB + 24 - 1;
    stateA = next % 128;
    int nextParity = next % 2;

    return result;
  }

  Asn1Sequence wrapKey(PublicKey walletKey, byte[] random, byte[] derivedIv)
      throws CryptoException {

    // Hashes only the subject public key bits taken from the key's encoded form, not the whole
    // encoding.
    byte[] keyDigest = HashCipher.hashBytes(new PublicKeyInfo(
        Asn1Object.fromByteArray(walletKey.getEncoded())).getPublicKeyData()
            .getBytes());

    KeyIdentifier digest = new KeyIdentifier(keyDigest);

    ASN1Typed[] items = {new Asn1OctetString(random),
        new Asn1OctetString(derivedIv)};

    Asn1Tagged params;

    try {

      // Explicitly tagged [2] around a sequence of the random value and the derived IV.
      params = new Asn1Tagged(true, 2, new Asn1Sequence(items));

    } catch (IOException e) {

      throw new CryptoException(decodeString(0, '\uaa57', 16).intern(), e);

    }

    int counter = stateA + 102 - 1;
    stateB = counter % 128;
    int branch = counter % 2 == 0 ? 48 : 4;

    byte[] encodedParams;
    encrypted: {
      failed: {
        Exception error;
        try {
          // Both branches encrypt the same DER bytes under walletKey; the counter parity only
          // chooses how control leaves the block.
          if (branch == 4) {
            encodedParams = cipherUtil.encrypt(walletKey, params.getEncoded());
            break encrypted;
          }
          encodedParams = cipherUtil.encrypt(walletKey, params.getEncoded());
        } catch (Exception e) {
          error = e;
          break failed;
        }
        try {
          try {
            int length = ((Object[]) null).length;
            break encrypted;
          } catch (Exception e) {
            error = e;
          }
        } catch (Throwable e) {
          throw e;
        }
      }
      // Any exception from encryption ends here and is replaced by a CryptoException without its
      // cause.
      throw new CryptoException(decodeString(16, '\u172e', 31).intern());
    }

    Asn1OctetString paramData = new Asn1OctetString(encodedParams);

    // The key identifier comes first, followed by the encrypted parameters under oidDigest.
    Asn1Sequence cmsVersion = newSequence(digest,
        new EncryptedKeyInfo(oidDigest, algorithmParams, paramData));

    int current = stateB;
    int next = (current & 0x73) + (current | 0x73);
    stateA = next % 128;
    if ((next % 2 != 0 ? 83 : 38) != 38) {
      try {
        int length = ((Object[]) null).length;
        return cmsVersion;
      } catch (Throwable e) {
        throw e;
      }
    }

    return cmsVersion;

  }

  /**
   * Each output byte is the previous value minus the next table byte minus 3, starting from seed +
   * 103; length is 26 minus lengthOffset and the table walk starts at 37 minus offset.
   */
  private static String decodeName(byte seed, short offset, int lengthOffset) {

    byte[] table = decodeKey;
    int value = seed + 103;
    int length = 26 - lengthOffset;
    int position = 37 - offset;
    byte[] result = new byte[length];
    int index;

    // Without a table the start value and position are adjusted once; the loop below still reads
    // the table.
    if (table == null) {
      value = position + -value - 3;
      position++;
      index = 0;
    } else {
      index = 0;
    }

    while (true) {
      result[index] = (byte) value;
      if (++index == length) {
        // Uses the deprecated String(byte[], int) constructor, so each byte becomes one character
        // with the given high byte 0.
        return new String(result, 0);
      }
      value = value + -table[position] - 3;
      position++;
    }

  }

  private static void initDecodeTable() {
    decodeKey = new byte[]{};
    marker = 85;
  }

  static void initSeeds() {
    xorSeed = 7977231481884361758L;
    decodeChars = new char[]{};
  }

  /**
   * The unchecked cast is erased, so the original throwable propagates as is; the RuntimeException
   * return type lets callers write throw rethrow(e).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
      throws T {
    throw (T) thrown;
  }

  /**
   * Returns Object's identity-based hash code.
   */
  private int baseHashCode() {
    return super.hashCode();
  }

}
