/*
 * Builds a Codec for a channel type and a key string: CIPHER, MAC and STRING map to CipherEngine,
 * MacVerifier and StringDecoder, and any other type gives null. A null or empty key, or a null
 * type, ends in a VaultException with code 10310. Two static counters are updated modulo 128 by
 * both create and unscramble, which rebuilds strings from charTable.
 */
package util.codec2;

import util.vault.ChannelType;
import util.vault.Codec;
import util.vault.VaultException;

public class DeviceDataFactory {

    // Control-flow counters; oddCounter stays odd and evenCounter stays even.
    private static int oddCounter = 1;
    private static int evenCounter;
	private static char[] charTable = new char[] {};

    public Codec create(ChannelType type, String indexKey) throws VaultException {
		int step = oddCounter + 20 - 1;
		evenCounter = step % 128;
		check: {
			// A null key falls straight through to the throw below, and an empty key leaves the
			// labeled block the same way.
			if (indexKey != null) {
				step = evenCounter + 22 - 1;
				oddCounter = step % 128;
				if (step % 2 == 0) {
					int length = indexKey.length();
					int trap = 26 / 0;
					if (length == 0) {
						break check;
					}
				} else if (indexKey.length() == 0) {
					break check;
				}
				// Equals evenCounter + 0x45, since 2(a|b) - (a^b) = a + b; with evenCounter 0 it
				// gives 138 - 69 = 69.
				step = ((evenCounter | 0x45) << 1) - (evenCounter ^ 0x45);
				oddCounter = step % 128;
				if (type != null) {
					switch (type) {
						case CIPHER: {
							final CipherEngine engine = new CipherEngine(indexKey);
							step = oddCounter + 63;
							evenCounter = step % 128;
							if (step % 2 != 0) {
								int trap = 8 / 0;
							}
							return engine;
						}
						case MAC: {
							final MacVerifier verifier = new MacVerifier(indexKey);
							step = oddCounter + 80 - 1;
							evenCounter = step % 128;
							if (step % 2 != 0) {
								int length = ((Object[]) null).length;
							}
							return verifier;
						}
						case STRING: {
							return new StringDecoder(indexKey);
						}
						default:
							return null;
					}
				}
			}
		}
		// Reached only when the key is null or empty or the type is null.
		throw new VaultException(unscramble(new int[]{},"",false).intern(), 10310);
    }
	// Decodes a string from charTable using the given offset, length, subtraction and rotation values.
	private static String unscramble(int[] spec, String flags, boolean reverse) {
		// spec holds, in order, the start offset in charTable, the char count, the value to
		// subtract and the rotation; flags gives one byte per char, read as ISO-8859-1.
		try {
			int i = 0;
			int shift = 0;
			char[] chars = null;
			int count = 0;
			int code = 0;
			int rotation = 0;
			byte[] bytes = null;
			int step = evenCounter + 27;
			oddCounter = step % 128;
			if (step % 2 == 0) {
				int length = ((Object[]) null).length;
				if (flags != null) {
					bytes = flags.getBytes("ISO-8859-1");
				}
			} else if (flags != null) {
				bytes = flags.getBytes("ISO-8859-1");
			}
			i = 0;
			shift = spec[i++];
			count = spec[i++];
			code = spec[i++];
			rotation = spec[i++];
			chars = new char[count];
			System.arraycopy(charTable, shift, chars, 0, count);
			// Each char becomes twice itself, plus 1 where its flag byte is 1, minus the previous
			// result: chars {3, 5} with flags {1, 0} give 7, then 10 - 7 = 3.
			if (bytes != null) {
				char[] newChars = new char[count];
				step = evenCounter + 103;
				oddCounter = step % 128;
				char c = 0;
				for (i=0;i<count;i++) {
					newChars[i] = (char) ((bytes[i] == 1 ? ((chars[i]<<1)+1-c) : ((chars[i]<<1)-c)));
					c = newChars[i];
				}
				chars = newChars;
			}
			// Rotates left by rotation places: for "abcde" and rotation 2, half is 3, so the
			// result is "cdeab".
			if (rotation > 0) {
				char[] newChars = new char[count];
				System.arraycopy(chars, 0, newChars, 0, count);
				int half = count - rotation;
				System.arraycopy(newChars, 0, chars, half, rotation);
				System.arraycopy(newChars, rotation, chars, 0, half);
			}
			if (reverse) {
				char[] reversed = new char[count];
				step = oddCounter + 113;
				evenCounter = step % 128;
				for (i=0;i<count;i++) {
					reversed[i] = chars[count-i-1];
				}
				step = oddCounter + 19;
				evenCounter = step % 128;
				chars = reversed;
			}
			// Subtracts code from each char, starting at index 0 or 1 depending on the parity of
			// step.
			if (code > 0) {
				step = evenCounter + 31;
				oddCounter = step % 128;
				i = 0;
				if (step % 2 == 0) {
					i = 1;
				}
				for (; i<count; i++) {
					step = evenCounter + 57;
					oddCounter = step % 128;
					chars[i] = (char) (chars[i]-code);
				}
			}
			return new String(chars);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased, so the throwable passes unchanged; callers write throw
		// sneakyThrow(t) so the compiler sees the path end.
		throw (T) thrown;
	}
}
