/*
 * A runtime exception that stores an integer code (default 100) and a message, read back through
 * getCode and getErrorMessage. Every method rewrites the static counters seedA, seedB, phaseA and
 * phaseB modulo 128, and their parity picks which branch runs; none of them alters the value
 * getCode returns. The default message comes from decodeString, which passes the literal's
 * characters through CharCipher.decode with the static key, mixes each character from index 4
 * onward with the first four, and returns only the part after them.
 */
package util.error;

import util.ciphers.CharCipher;

/**
 * Runtime exception carrying a numeric code and a message.
 */
public class CodedException extends RuntimeException {

	public static int MAX_VALUE = 0;
	public static byte[] data = null;

	// State counters that only steer the scrambled control flow
	private static int seedA;
	private static int seedB;
	private static int phaseA;
	private static int phaseB;
	private static long key;
	static {
		// Runs inside the static block, so data and MAX_VALUE are set before any instance exists
		// and before decodeString can reach decodeChars, which reads data.
		initStatics();
		seedA = 0;
		seedB = 1;
		phaseA = 0;
		phaseB = 1;
		key = 2500450181784712692L;
		// (120 << 1) - 120 - 1 is 119, so seedB starts at 119 % 128 = 119.
		int start = (0x78 << 1) - 0x78 - 1;
		seedB = start % 128;
	}

	private      int    code    = 100;
	/**
	 * Field initializers run before the constructor body, so the two-argument constructor replaces
	 * this default after decodeString has already run once.
	 */
	private      String message = decodeString("")
			.intern();

	/**
	 * Instantiates a new Coded exception.
	 */
	public CodedException() {
	}

	/**
	 * Instantiates a new Coded exception.
	 *
	 * @param code    the code
	 * @param message the message
	 */
	public CodedException(int code, String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * Decodes an encrypted string literal.
	 *
	 * @param literal the literal
	 * @return the string
	 */
	private static String decodeString(String literal) {
		char[] source = null;
		seedA = (seedB + 31) % 128;
		seedA = (seedB + 83) % 128;
		int mix = seedB + 93;
		// Only this assignment survives; the two writes to seedA above are overwritten before they
		// are read.
		seedA = mix % 128;
		boolean skip;
		if (mix % 2 != 0) {
			// Java masks int shift distances to five bits, so this shifts by 18 and the next line
			// shifts by 14.
			int shifted = phaseA << 82;
			phaseB = shifted >> 9678;
			skip = shifted / 5 != 0;
		} else {
			int sum = phaseA + 109;
			phaseB = sum % 128;
			skip = sum % 2 != 0;
		}
		boolean trap;
		if (!skip) {
			seedB = (seedA + 69) % 128;
			seedB = (seedA + 19) % 128;
			seedB = (seedA + 15) % 128;
			trap = true;
		} else {
			seedB = (seedA + 61) % 128;
			trap = false;
		}
		if (!trap) {
			if (literal == null) {
				seedA = (seedB + 23) % 128;
			} else {
				seedB = (seedA + 77) % 128;
				source = literal.toCharArray();
				seedA = (seedB + 87) % 128;
			}
		} else {
			// reflective lookup through the empty byte table, fails at runtime
			try {
				((Integer) Object.class.getMethod(decodeChars(0, (byte) 0, (short) 0), (Class<?>[]) null)
						.invoke(null, (Object[]) null)).intValue();
			} catch (Throwable e) {
				// Reflective failures wrap the real exception in an InvocationTargetException, so
				// its cause is rethrown when there is one; otherwise the caught throwable itself
				// is rethrown.
				Throwable cause = e.getCause();
				throw sneakyThrow(cause != null ? cause : e);
			}
			if (literal != null) {
				seedB = (seedA + 51) % 128;
				source = literal.toCharArray();
				seedA = (seedB + 87) % 128;
			}
		}
		char[] chArrA = CharCipher.decode(key, source);
		int step = seedA + 103;
		seedB = step % 128;
		boolean jump;
		if (step % 2 == 0) {
			int shifted = phaseA << 52;
			phaseB = shifted >>> 679;
			jump = shifted << 4 == 0;
		} else {
			int sum = phaseA + 27;
			phaseB = sum % 128;
			jump = sum % 2 == 0;
		}
		if (jump) {
			seedA = (seedB + 119) % 128;
		} else {
			seedA = (seedB + 45) % 128;
		}
		seedB = (seedA + 29) % 128;
		int i = 4;
		// The first four decoded characters act as key material for the rest and are never
		// rewritten here.
		while (i < chArrA.length) {
			seedB = (seedA + 105) % 128;
			int gate = seedA + 53;
			seedB = gate % 128;
			boolean alternate;
			if (gate % 2 == 0) {
				int shifted = phaseA >>> 123;
				phaseB = shifted / 23895;
				alternate = shifted * 2 != 0;
			} else {
				int sum = phaseA + 93;
				phaseB = sum % 128;
				alternate = sum % 2 != 0;
			}
			boolean scramble;
			if (!alternate) {
				seedA = (seedB + 9) % 128;
				seedB = (seedA + 75) % 128;
				scramble = true;
			} else {
				seedA = (seedB + 33) % 128;
				seedA = (seedB + 51) % 128;
				scramble = false;
			}
			if (!scramble) {
				// The cast keeps only the low 16 bits of the long product, so key and i - 4 affect
				// just those bits.
				chArrA[i] = (char) (int) ((chArrA[i] ^ chArrA[i % 4]) ^ (i - 4) * key);
				i++;
				seedA = (seedB + 45) % 128;
				continue;
			}
			chArrA[i] = (char) (int) ((i << 5 ^ key) & (chArrA[i] ^ chArrA[i >>> 2]));
			i += 14;
			seedB = (seedA + 33) % 128;
		}
		seedA = (seedB + 31) % 128;
		// Drops the four key characters, so the decoded array must hold at least four characters
		// or this constructor throws.
		String result = new String(chArrA, 4, chArrA.length - 4);
		seedA = (seedB + 97) % 128;
		return result;
	}

	public int getCode() {
		seedB = (seedA + 109) % 128;
		seedA = (seedB + 65) % 128;
		seedA = (seedB + 85) % 128;
		int mix = phaseB + 59;
		phaseA = mix % 128;
		if (mix % 2 != 0) {
			seedB = (seedA + 105) % 128;
			seedB = (seedA + 97) % 128;
		} else {
			seedB = (seedA + 99) % 128;
		}
		// The field is read unchanged; the counter updates around it only move the static state.
		int result = code;
		seedA = (seedB + 25) % 128;
		seedA = (seedB + 37) % 128;
		int next = phaseB + 1;
		phaseA = next % 128;
		if (next % 2 != 0) {
			seedB = (seedA + 47) % 128;
			seedA = (seedB + 69) % 128;
		} else {
			seedA = (seedB + 3) % 128;
		}
		seedB = (seedA + 11) % 128;
		return result;
	}

	public String getErrorMessage() {
		seedA = (seedB + 79) % 128;
		seedA = (seedB + 25) % 128;
		seedB = (seedA + 9) % 128;
		int mix = phaseA + 93;
		phaseB = mix % 128;
		if (mix % 2 == 0) {
			seedB = (seedA + 43) % 128;
			seedB = (seedA + 109) % 128;
		} else {
			seedB = (seedA + 55) % 128;
		}
		String s = message;
		seedA = (seedB + 17) % 128;
		int gate = seedA + 65;
		seedB = gate % 128;
		boolean jump;
		if (gate % 2 == 0) {
			int shift = phaseA ^ 0x2a;
			int shifted = (phaseA | 0x2a) >> shift;
			phaseB = shifted >>> 1559;
			jump = shifted / 2 != 0;
		} else {
			int sum = phaseA + 15;
			phaseB = sum % 128;
			jump = sum % 2 != 0;
		}
		if (jump) {
			seedB = (seedA + 71) % 128;
		} else {
			seedA = (seedB + 107) % 128;
			seedB = (seedA + 1) % 128;
		}
		int check = seedB + 75;
		seedA = check % 128;
		// Only when seedB + 75 is even is the message returned from here.
		if (check % 2 == 0) {
			return s;
		}
		// deliberately throws a NullPointerException
		Object[] none = null;
		int length = none.length;
		return s;
	}

	/**
	 * Init statics.
	 */
	private static void initStatics() {
		CodedException.data = new byte[]{};
		CodedException.MAX_VALUE = 255;
	}

	/**
	 * Builds a string from the byte table.
	 */
	private static String decodeChars(int len, byte f1, short matrixIndex) {
		// With len, f1 and matrixIndex all 0, vect holds 8 bytes; the first is 104 and each later
		// byte adds 3 minus the next table byte, reading from index 4. A table too short for that
		// many reads throws ArrayIndexOutOfBoundsException.
		int matrixCol = 104 - len * 2;
		byte[] data = CodedException.data;
		int matrixLine = 4 - f1 * 3;
		int vectSize = matrixIndex * 2 + 8;
		byte[] vect = new byte[vectSize];
		int sign = -1;
		int last = vectSize - 1;
		if (data == null) {
			matrixCol = matrixLine + -last + 3;
			matrixLine++;
			sign = -1;
		}

		while (true) {
			vect[++sign] = (byte) matrixCol;
			if (sign == last) {
				// The high-byte constructor with 0 maps each byte to the char of its unsigned
				// value.
				return new String(vect, 0);
			}
			f1 = data[matrixLine++];
			matrixCol += -f1 + 3;
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so a checked throwable leaves without a throws
		// clause; the RuntimeException return type lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}
}
