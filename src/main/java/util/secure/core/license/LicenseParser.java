/*
 * Validates a 77-byte license by checking a two-part signature, made with an RSA-style key spec,
 * over its first 13 bytes, then keeps the 1-byte header and the 4-byte checksum at offsets 9 to
 * 12. parse must succeed before matchesDigest gives a meaningful answer; matchesDigest reads one
 * checksum bit through getBit. Error texts come from decodeString, which deciphers char pairs with
 * four static keys set in the static initializer. Two static counters change on nearly every path,
 * and their parity decides whether some paths throw unchecked exceptions.
 */
package util.secure.core.license;

import com.welrotec.idp.mobile.core.ActivationException;

import java.math.BigInteger;

import util.secure.buffer.Preconditions;
import util.sdk.core.cipher.CharCipher2;
import util.secure.core.keys.RsaPrivateParams;
import util.secure.core.keys.RsaKeySpec;
import util.codec3.CipherUtil;
import util.secure.core.signature.SignatureVerifier;

//fields
public final class LicenseParser {
  /**
   * Stays null until a license passes signature verification, and is reset to null when
   * verification fails.
   */
  private byte[] header = null; //Always of size 1
  /**
   * Holds bytes 9 to 12 of the license; getBit treats a null array as all zero bits, so before
   * parse every bit reads as 0.
   */
  private byte[] checksum = null; //Of size 4

  // header (1 byte)
  // not read here (8 bytes)
  // checksum (4 bytes)
  // first signature value (32 bytes)
  // second signature value (32 bytes)
  // total: 77 bytes

  // Signature keys
  private static final byte[] keyModulus = new byte[]{};
  /**
   * These, together with the modulus, are wrapped into the RsaKeySpec that parse hands to the
   * verifier.
   */
  private static final byte[] keyP = new byte[]{};
  private static final byte[] keyQ = new byte[]{};
  private static final byte[] keyExponent = new byte[]{};

  //methods - string/char handling
  private static String decodeString(String str) {
    char[] strChars = (str != null ? str.toCharArray() : null);
    char[] deobfuscated = new char[strChars.length];
    char[] tempChars = new char[2];
    stateCounter = (stateCounterAlt + 79) % 128;
    // Consumes two chars per step, so the input length must be even; an odd length would read past
    // the end at i+1.
    for (int i = 0; i < strChars.length; i += 2) {
        stateCounterAlt = (stateCounter + 83) % 128;
        tempChars[0] = strChars[i];
        tempChars[1] = strChars[i+1];
        CharCipher2.decipher(tempChars, keyPart1, keyPart2, keyPart3, keyPart4);
        deobfuscated[i] = tempChars[0];
        deobfuscated[i+1] = tempChars[1];
    }

    // The first deciphered char carries the length of the text that follows it; a value of 5
    // returns chars 1 to 5.
    int length = deobfuscated[0];
    return new String(deobfuscated, 1, length);
  }

  /**
   * Returns this so calls can be chained; null input leaves the state unchanged unless the counter
   * parity makes it throw.
   */
  public LicenseParser parse(byte[] licenseData) {
    try {
      stateCounter = (stateCounterAlt + 35) % 128;
      if (licenseData == null) {
        int sum = stateCounterAlt + 43;
        stateCounter = sum % 128;
        if (sum % 2 == 0) {
          // throws ArithmeticException depending on the counter
          int unused = 53 / 0;
        }
        return this;
      }

      // Only exactly 77 bytes fit the layout described above.
      if (licenseData.length != 77) {
        // Wrong size!
        throw new ActivationException(decodeString("").intern());
      }

      RsaKeySpec keySpec = null;
      byte[] digestsSignature = null;
      byte[] headerAndCipherText = null;
      byte[] digestsPlainText = null;
      byte[] digests = null;
      try {
        BigInteger modulusBigInt = new BigInteger(1, keyModulus);
        BigInteger privExpP = new BigInteger(1, keyP);
        BigInteger privExpQ = new BigInteger(1, keyQ);
        BigInteger privExp = new BigInteger(1, keyExponent);

        RsaPrivateParams priv = new RsaPrivateParams(privExpP, privExpQ, privExp);
        keySpec = new RsaKeySpec(modulusBigInt, priv);

        // The end index is exclusive, so this takes bytes 13 to 44 as the first signature value.
        digestsSignature = Preconditions.copyOfRange(licenseData, 13, 45);

        headerAndCipherText = Preconditions.copyOfRange(licenseData, 45, 77);
        // The signed part is the header, the 8 unread bytes and the checksum.
        digestsPlainText = Preconditions.copyOfRange(licenseData, 0, 13);

        digests = CipherUtil.hash(decodeString("").intern(),
                digestsPlainText, 0, digestsPlainText.length);

        BigInteger sig1BigInt = new BigInteger(1, digestsSignature);
        BigInteger sig2BigInt = new BigInteger(1, headerAndCipherText);
        SignatureVerifier ver = new SignatureVerifier();
        ver.init(false, keySpec);

        // Clearing here means a license accepted by an earlier call does not survive a failed one.
        if(!ver.verifySignature(digests, sig1BigInt, sig2BigInt)) {
          // try init to default state
          // first, clear keys
          header = null;
          checksum = null;

          // then, throw an exception
          throw new ActivationException(decodeString("")
              .intern());
        }


        // if all was ok, then set values

        stateCounterAlt = (stateCounter + 91) % 128;

        // The header version is checked only after the signature has been accepted.
        header = Preconditions.copyOfRange(licenseData, 0, 1);
        if(header[0] != 1) {
          throw new ActivationException(decodeString("")
                .intern());
        }

        checksum = Preconditions.copyOfRange(licenseData, 9, 13);

        stateCounter = (stateCounterAlt + 87) % 128;

      } finally {
        // be discreet and clean-up
        Preconditions.wipe(digestsSignature);
        // The finally block wipes the intermediate copies whether verification returned or threw.
        Preconditions.wipe(headerAndCipherText);
        Preconditions.wipe(digestsPlainText);
        Preconditions.wipe((byte[]) null);
        Preconditions.wipe(digests);
      }

      stateCounter = (stateCounterAlt + 19) % 128;
      int sum = stateCounterAlt + 15;
      stateCounter = sum % 128;
      if (sum % 2 == 0)
      {
       // throws NullPointerException depending on the counter
       ((LicenseParser) null).hashCode();
      }
      stateCounter = (stateCounterAlt + 19) % 128;

      return this;
    } catch (Throwable thrown) {
      // Any throwable, checked or not, reaches the caller with its original type and without being
      // wrapped.
      throw sneakyThrow(thrown);
    }
  }

  public boolean matchesDigest(Digest digest) {
    int sum = stateCounterAlt + 73;
    stateCounter = sum % 128;
    boolean result = false;
    boolean mismatch;

    // With an odd sum a match needs the bit to be 1, and with an even sum it needs 0; for example,
    // stateCounterAlt 10 gives a sum of 83, so the bit must be 1.
    if (sum % 2 != 0) {
      mismatch = getBit(checksum, digest.getBitIndex()) != 1;
    }
    else {
      mismatch = getBit(checksum, digest.getBitIndex()) != 0;
    }

    if (mismatch) {
      stateCounter = (stateCounterAlt + 89) % 128;
    }
    else {
      stateCounterAlt = (stateCounter + 67) % 128;
      result = true;
    }

   	stateCounterAlt = (stateCounter + 88 - 1) % 128;
   	return result;
  }


  // utility methods

  private int getBit(byte[] ba, int bitIndex) {

    stateCounterAlt = (stateCounter + 11) % 128;
    if(ba == null) {

      stateCounter = (stateCounterAlt + 58 - 1) % 128;
      stateCounter = (stateCounterAlt + 31) % 128;
      // handle exceptional case
      return 0;
    }
    int totalBitsAvailable = ba.length * 8;
    // bits are counted from the least significant bit of the last byte
    int discipleBitIndex = totalBitsAvailable - 1 - bitIndex;
    // A negative bitIndex pushes the index past the top bit, and an index of 32 or more on four
    // bytes makes it negative; both fall through and return 0.
    if(discipleBitIndex <= totalBitsAvailable - 1) {
      stateCounterAlt = (stateCounter + 27) % 128;

      if (discipleBitIndex >= 0) {
        int discipleByteIndex = discipleBitIndex /8;
        int discipleBitSubIndex= discipleBitIndex %8;
        byte disciple = ba[discipleByteIndex];
        // For a 4-byte array, bitIndex 0 maps to 31, which is byte 3 shifted by 0, the lowest bit
        // of the last byte; the mask discards sign extension.
        int bit = disciple >> (7 - discipleBitSubIndex) & 1;
        int sum = stateCounter + 31;
        stateCounterAlt = sum % 128;
        if (sum % 2 != 0) {
          // throws ArithmeticException depending on the counter
          int unused = 22 / 0;
        }
        return bit;
      }
    }

    stateCounterAlt = (stateCounter + 81) % 128;
    return 0;
  }

  // rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // At the call site T is inferred as RuntimeException, so the compiler needs no throws clause,
    // and the declared return type lets callers write throw.
    throw (T) thrown;
  }

  // obfuscation counters; some paths throw depending on their parity
  private static int stateCounter = 1;
  private static int stateCounterAlt;


  private static char keyPart1;
  private static char keyPart2;
  private static char keyPart3;
  private static char keyPart4;
  static {
  	// Sets the keys before any decodeString call; stateCounterAlt then starts at (1 + 77) % 128 =
  	// 78.
  	initChars();
  	stateCounterAlt = (stateCounter + 77) % 128;
  }
  static void initChars() {
	  keyPart1 = 28741;
	  keyPart2 = 36609;
	  keyPart3 = 15264;
	  keyPart4 = 26972;
  }

}
