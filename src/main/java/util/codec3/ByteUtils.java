/*
 * Static helpers check byte arrays and character lists for ASCII digits or letters, narrow integer
 * lists to bytes, compare byte arrays in full and turn decimal strings into bytes through
 * hexadecimal. The methods share no state except the mask that decodeText reads.
 */
package util.codec3;

import java.math.BigInteger;
import java.util.List;

import util.hex.HexCodec;

public final class ByteUtils {
	private static long mask = -230242211550683776L;

	// The first character is the key; every following character is XORed with its position times the key and the mask
	private static String decodeText(String encoded) {
		char[] chars = encoded.toCharArray();
		char key = chars[0];
		char[] decoded = new char[chars.length - 1];
		for (int i = 1; i < chars.length; i++) {
			decoded[i - 1] = (char) (chars[i] ^ i * key ^ mask);
		}
		return new String(decoded);
	}

	/**
	 * Only the ASCII codes '0' to '9' pass, and an empty array returns true.
	 */
	public static boolean isValidCode(byte[] code) {
		for (int i = 0; i < code.length; i++) {
			byte value = code[i];
			if (value < '0' || value > '9') {
				return false;
			}
		}
		return true;
	}

	/**
	 * The loop stops at the first character outside ASCII letters and digits, so the result is
	 * true only when the index reaches the end. An empty list is true, and a null element throws
	 * NullPointerException on unboxing.
	 */
	public static boolean isAlphanumeric(List<Character> characters) {
		int i = 0;
		while (i < characters.size()) {
			char character = characters.get(i).charValue();
			boolean lower = character >= 'a' && character <= 'z';
			boolean upper = character >= 'A' && character <= 'Z';
			boolean digit = character >= '0' && character <= '9';
			if (!lower && !upper && !digit) {
				break;
			}
			i++;
		}
		return i == characters.size();
	}

	public static byte[] toByteArray(List<Integer> values) {
		byte[] bytes = new byte[values.size()];
		for (int i = 0; i < values.size(); i++) {
			// byteValue keeps only the low 8 bits, so 300 becomes 44.
			bytes[i] = values.get(i).byteValue();
		}
		return bytes;
	}

	// Compares every byte without stopping at the first difference
	public static boolean equalBytes(byte[] first, byte[] second) {
		// Arrays of different length are rejected before any byte is read.
		if (first.length != second.length) {
			return false;
		}
		boolean equal = true;
		for (int i = 0; i < first.length; i++) {
			if (first[i] != second[i]) {
				equal = false;
			}
		}
		return equal;
	}

	// Converts a decimal number string into its big-endian byte representation
	public static byte[] fromDecimal(String decimal) {
		if (decimal.trim().equals("")) {
			decimal = decodeText("").intern();
		}
		// Text that is not a base-10 integer throws NumberFormatException here.
		BigInteger number = new BigInteger(decimal, 10);
		byte[] bytes;
		if (!number.equals(BigInteger.ZERO)) {
			// For example, 255 gives the two digits ff, which go to fromHex unchanged.
			String hex = number.toString(16);
			if (hex.length() % 2 != 0) {
				hex = decodeText("").intern() + hex;
			}
			bytes = HexCodec.fromHex(hex);
		} else {
			// Zero is returned as one zero byte instead of going through the hex path.
			bytes = new byte[] {0};
		}
		return bytes;
	}
}
