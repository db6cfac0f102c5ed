/*
 * Holds an object created reflectively from a class found by name, and on accept passes the given
 * bytes to a Random method, looked up by name, that takes byte[]. Every class and method name
 * comes from decodeLabel, decodeName or decodeText over static tables. The static initializer
 * fills these tables, so they are ready before the constructor runs. Constructor failures are
 * unwrapped and rethrown unchecked. accept turns any Exception into a VaultException. flowCounter
 * and flowMirror are static ints rewritten along each path.
 */
package util.device;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Random;

import util.keys.ByteReceiver;
import util.vault.VaultException;

public final class RandomSeeder implements ByteReceiver {

	private final Object random;
	// Control-flow obfuscation counters.
	private static int flowCounter = 0;
	private static int flowMirror = 1;

	private static final byte[] stringTable = new byte[]{67, 39, 64, -105, -6, 22, -1, -47, 58, -2, -12, 17, -6, 24, -18, -48, 72, -11, 1, 21, 0, -6, 14, 8, -72, 40, 21, 1, 21, 0, -10, -16, 18, 16, -7, 14, 1};
	private static int seedMultiplier;
	private static int seedOffset;
	private static int xorConstant;
	private static int stringKey;

	private static byte[] byteTable;
	private static short[] shortTable;

	public static byte[] sharedBytes;
	public static int baseIndex;

	static {
		initConstants();
		initTables();
		stringKey = 41;
		int mixed = flowMirror + 7;
		flowCounter = mixed % 128;
	}

	public RandomSeeder() {
		super();

		try {
			Class<?> clazz = Class.forName(decodeLabel(stringTable[20],(byte)stringTable[18],stringTable[20]));
			// A null parameter-type array selects the no-argument constructor.
			Constructor<?> constructor = clazz.getDeclaredConstructor((Class<?>[]) null);
			this.random = constructor.newInstance();
		} catch (Throwable e) {
			Throwable t;
			try {
				byte c = 0;
				// A no-argument Throwable method named by decodeName is invoked on the failure to
				// get the throwable to rethrow; if that call fails, its cause, or the failure
				// itself, is rethrown instead.
				t = (Throwable) Throwable.class.getMethod(decodeName(c,(byte)c,c)).invoke(e);
			} catch (Throwable e2) {
				t = e2.getCause();
				if (t == null) {
					t = e2;
				}
				throw sneakyThrow(t);
			}
			// If the unwrapped throwable is null, the original failure is rethrown.
			if (t != null) {
				throw sneakyThrow(t);
			} else {
				throw sneakyThrow(e);
			}
		}
	}

	@Override
	public void accept(byte[] seedBytes) throws VaultException {
		int counter = flowCounter;
		// ((c | 0x4d) << 1) - (c ^ 0x4d) equals c + 0x4d, e.g. a counter of 8 gives 85.
		int mixed = ((counter | 0x4d) << 1) - (counter ^ 0x4d);
		flowMirror = mixed % 128;

		try {
			// A held object that is not a Random fails this cast, and the ClassCastException is
			// turned into the VaultException below.
			Random generator = (Random) random;
			int current = flowCounter;
			int next = (current ^ 0x53) + ((current & 0x53) << 1);
			flowMirror = next % 128;
			try {
				Method method = Random.class.getMethod(decodeLabel(stringTable[18],(byte)stringTable[20],stringTable[18]), byte[].class);
				Object[] oArray = new Object[]{seedBytes};
				// The byte array is wrapped in an Object[] so it is passed as the single argument
				// rather than spread as varargs.
				method.invoke(generator, oArray);
			} catch (Throwable t) {
				Throwable ew;
				try {
					byte b = 0;
					ew = (Throwable) Throwable.class.getMethod(decodeName(b,(byte)b,b)).invoke(t);
				} catch (Throwable t2) {
					ew = t2.getCause();
					if (ew == null) {
						ew = t2;
					}
					throw sneakyThrow(ew);
				}
				if (ew != null) {
					throw sneakyThrow(ew);
				} else {
					throw sneakyThrow(t);
				}
			}
		} catch (Exception e) {
			// Only the decoded message is kept; the caught exception is not attached as the cause.
			throw new VaultException(decodeText(-118, -325479421, 675365511, (byte) 122, (short)~-1).intern());
		}
		// Reached only when the call succeeded, since every failure path above throws.
		int done = flowMirror + 105;
		flowCounter = done % 128;
	}

	// Decodes a string from the byte table (or the short table when the byte table is missing).
	private static String decodeText(int lengthSeed, int indexSeed, int charSeed, byte xorKey, short addKey) {
		StringBuilder s = new StringBuilder();
		// A sum of -1 means the length is read from the table instead. accept passes -118, and
		// -118 + 117 gives -1.
		int length = lengthSeed + seedOffset;
		int fromTable;
		if (length == -1) {
			fromTable = 1;
		} else {
			int probe = flowCounter + 47;
			flowMirror = probe % 128;
			fromTable = 0;
		}
		if (fromTable != 0) {
			if (byteTable != null) {
				// indexSeed from accept cancels seedMultiplier, so this reads byteTable[0] as the
				// stored length.
				length = (byte) (byteTable[seedMultiplier + indexSeed] + seedOffset);
			} else {
				length = (short) (shortTable[seedMultiplier + indexSeed] + seedOffset);
			}
		}
		if (length > 0) {
			// With a stored length, index starts at length - 1, so the bytes after the length byte
			// are read from the end backward down to byteTable[1].
			int index = indexSeed + length - 2 + seedMultiplier + (fromTable != 0 ? 1 : 0);
			// charSeed offset by xorConstant gives the first char; later ones build on the
			// previous char.
			char c = (char) (charSeed + xorConstant);
			s.append(c);
			for (int i = 1; i < length; i++) {
				int nextIndex;
				int value;
				if (byteTable != null) {
					int probe = flowMirror + 35;
					flowCounter = probe % 128;
					// The parity of flowMirror + 35 chooses between two update rules; the odd rule
					// moves index forward by 123 instead of back by one.
					if (probe % 2 != 0) {
						nextIndex = index + 123;
						value = c - ((byte) (byteTable[index] - addKey) & xorKey);
					} else {
						nextIndex = index - 1;
						value = c + ((byte) (byteTable[index] + addKey) ^ xorKey);
					}
				} else {
					nextIndex = index - 1;
					value = c + ((short) (shortTable[index] + addKey) ^ xorKey);
				}
				c = (char) value;
				index = nextIndex;
				s.append(c);
			}
		}
		return s.toString();
	}

    private static void initConstants() {
		sharedBytes = new byte[]{83, -117, 99, -119, 7, 24, -40, 39, 29, 7, -5};
		baseIndex = 39;
	}

    static void initTables() {
        seedMultiplier = 325479421;
        xorConstant = -675365442;
        seedOffset = 117;
        byteTable = new byte[]{-62, -70, -123, 124, -113, 105, -105, 124, 115, -126, 114, -125, -122, 121, 94, 83, -55, -124, 113, -116, 119, 117, 72, -63, -119, -121, 104, -124, 104, 73, -42, 114, -115, 110, -127, 123, 91, 94, -61, -125, 127, -116, -124, 47, -63, -125, 121, 123, -117, 45, -44, 121, -121, 122, 87};
    }

	// Decodes a string from the shared byte table.
	private static String decodeName(short stringIndex, short textKey, int idKey) {
		// Both callers pass all zeros, giving offset 4 and length 8, so sharedBytes[4..10] are
		// read, each adding its value minus 9 to the running key.
		int off = 4 - (4 * textKey);
		int len = 8 + 3 * idKey;
		int key = 103 - (3 * stringIndex);

		byte[] encoded = sharedBytes;
		byte[] cArr = new byte[len];
		int i = 0;
		if (encoded == null) {
			int start = off;
			off++;
			key = len - 1 + start - 9;
		}

		while (true) {
			cArr[i] = (byte)key;
			if (i == len - 1) {
				return new String(cArr, 0);
			}

			++i;
			byte b = encoded[off++];
			key += b;
			key -= 9;
		}
	}

	// Decodes a string from the string table.
	private static String decodeLabel(byte indexInfo, byte keyInfo, int stringKeyInfo) {
		int entry = flowCounter + 77;
		flowMirror = entry % 128;
		// Length is 9 + 17*keyInfo; bytes are read from stringTable starting at k + 1, each adding
		// its value minus 3 to the running value.
		int i = 9 + 17 * keyInfo;
		int k = 11 -  8 * stringKeyInfo;
		int index  = 106 + (4 * indexInfo);
		int modBy = 3;
		byte[] tmp = stringTable;
		byte[] cArr = new byte[i];
		int index2;
		int i2 = 0;
		if (tmp == null) {
			int probe = flowCounter + 69;
			flowMirror = probe % 128;
			index = index + k - modBy;
		}
		do {
			cArr[i2] = (byte)index;
			if (++i2 == i) {
				return new String(cArr, 0);
			}
			byte b = tmp[++k];
			index += b ;
			index2 = modBy;
			index -= index2;
		} while (true);
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Same unchecked-rethrow helper: the erased cast lets any throwable escape undeclared.
		throw (T) thrown;
	}
}
