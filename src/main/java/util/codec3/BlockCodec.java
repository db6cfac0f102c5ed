package util.codec3;

import android.webkit.URLUtil;

import java.nio.charset.StandardCharsets;

import util.core.buffer.Buffers;
import util.core.cipher.CipherAlgorithm;
import util.core.db.Checked;

public final class BlockCodec {

  private BlockCodec() {}


  @Checked
  private static byte[] computeBlock(
      CipherAlgorithm cipherAlgorithm, byte[] source, byte[] iv, int maxRounds, int blockNumber) {
    if (255 < blockNumber) {
      throw new IllegalArgumentException(
          BlockCodec.decodeString(new int[] {}, "", URLUtil.isFileUrl("file://"))
              .intern());
    }

    byte[] output = new byte[cipherAlgorithm.blockSize()];
    byte[] ivAndCounter = new byte[iv.length + 5 - 1];

    byte[] blockCounter = new byte[] {0, 0, 0, 0};
    blockCounter[3] = (byte) blockNumber;

    System.arraycopy(iv, 0, ivAndCounter, 0, iv.length);
    System.arraycopy(blockCounter, 0, ivAndCounter, iv.length, 4);

    // Each round encrypts the previous round's output and XORs it into the block; at least one round runs.
    byte[] current = ivAndCounter;
    int round = 0;
    do {
      byte[] encrypted = CipherUtil.apply(cipherAlgorithm.roundKeys(), source, current);
      xorInPlace(output, encrypted);
      current = encrypted;
      round++;
    } while (round < maxRounds);

    Buffers.wipe(current);
    Buffers.wipe(blockCounter);
    Buffers.wipe(ivAndCounter);

    return output;
  }


  /**
   * Derives a cryptographic key from a source byte array using the provided algorithm
   * and parameters.
   *
   * @param algorithm
   * the cipher algorithm to use (provides round keys and block size)
   * @param source
   * the source key material as a byte array
   * @param iv
   * the initialization vector used in key derivation
   * @param rounds
   * the number of rounds for key derivation
   * @param keysize
   * the desired size of the derived key in bytes
   * @return the derived key as a byte array of length {@code keysize}
   */
  @Checked
  public static byte[] deriveKey(
      CipherAlgorithm algorithm, byte[] source, byte[] iv, int rounds, int keysize) {
    byte[] result = new byte[keysize];

    int blocks = 0;
    while (blocks * algorithm.blockSize() < keysize) {
      ++blocks;
    }

    int remainingBytes = keysize - (blocks - 1) * algorithm.blockSize();

    int outputOffset = 0;

    for (int i = 1; i <= blocks; i++) {
      byte[] blockResult = computeBlock(algorithm, source, iv, rounds, i);

      if (i == blocks) {
        System.arraycopy(blockResult, 0, result, outputOffset, remainingBytes);
        outputOffset += remainingBytes;
      } else {
        System.arraycopy(blockResult, 0, result, outputOffset, algorithm.blockSize());
        outputOffset += algorithm.blockSize();
      }

      Buffers.wipe(blockResult);
    }

    return result;
  }

  /**
   * Transforms a source byte array using the default cipher algorithm, custom IV, and derivation
   * rounds.
   *
   * @param source
   * the byte array to transform
   * @return the transformed byte array
   */
  public static byte[] process(byte[] source) {
    byte[] iv = buildKey();
    try {
      return deriveKey(
          CipherAlgorithm.DEFAULT, source, iv, 3, 16);
    } finally {
      Buffers.wipe(iv);
    }
  }


  /**
   * XORs the contents of {@code dest} with {@code change} in place. Only the bytes up to the length
   * of {@code dest} are modified.
   *
   * @param dest
   * the destination array to be XORed in place
   * @param change
   * the array to XOR with {@code dest}
   */
  protected static void xorInPlace(byte[] dest, byte[] change) {
    int index = 0;
    while (index < dest.length) {
      dest[index] ^= change[index];
      ++index;
    }
  }

  // Decodes a string from a slice of the shared character table.
  private static String decodeString(int[] params, String encStr, boolean reverseFlag) {
    byte[] bytes = encStr == null ? null : encStr.getBytes(StandardCharsets.ISO_8859_1);
    int offset = params[0];
    int length = params[1];
    int extra = params[2];
    int rotate = params[3];
    char[] subArray = CHARS;
    char[] result = new char[length];
    System.arraycopy(subArray, offset, result, 0, length);
    if (bytes != null) {
      char[] diffArray = new char[length];
      char prev = 0;
      for (int i = 0; i < length; i++) {
        if (bytes[i] == 1) {
          diffArray[i] = (char) ((((result[i] << 1) + 1) - prev));
        } else {
          diffArray[i] = (char) ((result[i] << 1) - prev);
        }
        prev = diffArray[i];
      }
      result = diffArray;
    }
    if (rotate > 0) {
      char[] rotated = new char[length];
      System.arraycopy(result, 0, rotated, 0, length);
      System.arraycopy(rotated, 0, result, length - rotate, rotate);
      System.arraycopy(rotated, rotate, result, 0, length - rotate);
    }
    if (reverseFlag) {
      char[] reversedArray = new char[length];
      for (int i = 0; i < length; i++) {
        reversedArray[i] = result[length - i - 1];
      }
      result = reversedArray;
    }
    if (extra > 0) {
      for (int i = 0; i < length; i++) {
        result[i] = (char) (result[i] - extra);
      }
    }
    return new String(result);
  }

	private static byte[] buildKey() {
	int COUNT = 23;
	byte[] part0 = new byte[] {};
	byte[] buffer = new byte[COUNT];
	System.arraycopy(part0, 0, buffer, 0, COUNT);
    xorInPlace(buffer, new byte[] {});
		return buffer;
	}

  private static char[] CHARS = new char[] {};
}
