/*
 * Implements a storage backend whose key and value transforms hand back the same array they were
 * given, with an empty store name and the largest int as size limit. Nearly every method first
 * rewrites the shared static counters cursor and phase from each other and may branch on the
 * parity of the result, so the path of a call depends on earlier calls across all instances. A
 * second initialize after isReady reports true throws. decryptString builds message text from
 * shifted chars, and unpack builds a method name from buffer for the reflective lookups on Object.
 */
package util.codec2;

import util.vault.Session;
import util.vault.VaultException;

class StringDecoder extends BaseSecureStorage {

	public static int offset;

	public static byte[] buffer;

	/**
	 * Subtracted from every char in decryptString; initFields sets it to 57 during class
	 * initialization.
	 */
	private static int shift;

	private static int cursor;

	/**
	 * Each expression of the form ((i | c) << 1) - (i ^ c), (i & c) + (i | c) or (i ^ c) + ((i &
	 * c) << 1) equals i + c, so starting from cursor 0 and phase 1 the counters only grow by
	 * positive steps and % 128 keeps them in 0..127.
	 */
	private static int phase;
	private static final byte[] EMPTY_BYTES;

	private static final String EMPTY_STRING;

	static {
		initTables();
		cursor = 0;
		phase = 1;
		initFields();
		EMPTY_BYTES = new byte[] {};
		EMPTY_STRING = new String(EMPTY_BYTES);
		int i = cursor;
		// With cursor 0 this is 174 - 87 = 87, so phase becomes 87 and the odd result selects 86,
		// skipping the next block.
		int j = ((i | 0x57) << 1) - (i ^ 0x57);
		phase = j % 128;
		if ((j % 2 == 0 ? 59 : 86) == 59) {
			int k = 71 / 0;
		}
	}

	StringDecoder(final String name) {
		super(name);
	}

	@Override
	public void initialize(final Session session) throws VaultException {
		int i = cursor + 43;
		phase = i % 128;
		// The message for a repeated call comes from decryptString rather than a literal.
		if (isReady()) {
			throw new VaultException(decryptString(151, false, 52,
					"", 70).intern());
		}
		initialized = true;

		int j = cursor + 120 - 1;
		phase = j % 128;
		if (j % 2 == 0) {
			int k = 39 / 0;
		}
	}

	@Override
	public boolean verify(final byte[] keyBytes, final byte[] encryptedValue)
			throws VaultException {
		int i = phase;
		// Returns whether phase + 25 is odd, for example phase 87 gives 112 and false; neither
		// array argument is read.
		int j = ((i | 0x19) << 1) - (i ^ 0x19);
		cursor = j % 128;
		return j % 2 != 0;
	}

	@Override
	protected final String getStoreName() {
		int i = cursor + 102 - 1;
		phase = i % 128;
		// The name is the string built from a zero-length byte array.
		String name = EMPTY_STRING;
		int j = cursor;
		int k = (j & 0x47) + (j | 0x47);
		phase = k % 128;
		return name;
	}

	@Override
	protected final byte[] encryptKey(final byte[] keyBytes)
			throws VaultException {
		int i = cursor + 78 - 1;
		phase = i % 128;
		if (i % 2 == 0) {
			try {
				((Integer) Object.class
						.getMethod(unpack((short) 0, (byte) 0, (short) 0), (Class<?>[]) null)
						.invoke(null, (Object[]) null)).intValue();
			} catch (Throwable e) {
				// Reflection wraps an exception of the invoked method in
				// InvocationTargetException; rethrowing the cause lets callers see the original
				// exception.
				Throwable cause = e.getCause();
				if (cause != null) {
					throw sneakyThrow(cause);
				}
				throw sneakyThrow(e);
			}
		}
		// The caller gets back the same array reference, not a copy.
		return keyBytes;
	}

	@Override
	protected final byte[] decryptKey(final byte[] keyBytes)
			throws VaultException {
		int i = phase + 18 - 1;
		cursor = i % 128;
		int j = phase;
		int k = ((j | 0x17) << 1) - (j ^ 0x17);
		cursor = k % 128;
		if (k % 2 == 0) {
			// When phase + 23 is even the key array is handed back unchanged.
			return keyBytes;
		}
		int length = ((Object[]) null).length;
		return keyBytes;
	}

	@Override
	protected final byte[] encryptValue(final byte[] valueBytes)
			throws VaultException {
		int i = phase;
		int j = (i & 0x51) + (i | 0x51);
		cursor = j % 128;
		int k = cursor;
		int l = (k & 0x2d) + (k | 0x2d);
		phase = l % 128;
		if (l % 2 == 0) {
			int m = 8 / 0;
		}
		return valueBytes;
	}

	@Override
	protected final byte[] decryptValue(final byte[] valueBytes)
			throws VaultException {
		int i = phase;
		int j = (i ^ 0x39) + ((i & 0x39) << 1);
		cursor = j % 128;
		if (j % 2 != 0) {
			try {
				((Integer) Object.class
						.getMethod(unpack((short) 0, (byte) 0, (short) 0), (Class<?>[]) null)
						.invoke(null, (Object[]) null)).intValue();
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw sneakyThrow(cause);
				}
				throw sneakyThrow(e);
			}
		}
		int k = cursor + 94 - 1;
		phase = k % 128;
		if (k % 2 != 0) {
			// As in decryptKey, the value array is returned as is.
			return valueBytes;
		}
		int length = ((Object[]) null).length;
		return valueBytes;
	}

	@Override
	protected final int getMaxValueSize() {
		int i = cursor;
		int j = ((i | 0x3b) << 1) - (i ^ 0x3b);
		phase = j % 128;
		if (j % 2 == 0) {
			try {
				((Integer) Object.class
						.getMethod(unpack((short) 0, (byte) 0, (short) 0), (Class<?>[]) null)
						.invoke(null, (Object[]) null)).intValue();
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw sneakyThrow(cause);
				}
				throw sneakyThrow(e);
			}
		}
		int k = phase + 2 - 1;
		cursor = k % 128;
		// Reports the largest int as the size limit.
		return Integer.MAX_VALUE;
	}

	// Shifts each char, optionally rotates the result left by patternOffset and optionally reverses it.
	private static String decryptString(int cachedOffset,
			boolean decrypted, int patternOffset, String encryptedString,
			int workshopNumber) {
		char[] rawChars = null;
		if (encryptedString != null) {
			int i = phase + 89;
			cursor = i % 128;
			rawChars = encryptedString.toCharArray();
			if (i % 2 != 0) {
				try {
					((Integer) Object.class
							.getMethod(unpack((short) 0, (byte) 0, (short) 0), (Class<?>[]) null)
							.invoke(null, (Object[]) null)).intValue();
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw sneakyThrow(cause);
					}
					throw sneakyThrow(e);
				}
			}
		}
		// workshopNumber sets the output length and must not exceed the length of encryptedString.
		char[] decodedChars = new char[workshopNumber];

		for (int i = 0; i < workshopNumber; i++) {
			// Example: raw char 65 with cachedOffset 151 and shift 57 becomes 65 + 151 - 57 = 159.
			decodedChars[i] = (char) (rawChars[i] + cachedOffset);
			decodedChars[i] -= shift;
		}

		if (patternOffset > 0) {
			char[] copiedData = new char[workshopNumber];
			System.arraycopy(decodedChars, 0, copiedData, 0, workshopNumber);

			// Rotates left: for length 5 and patternOffset 2, "abcde" becomes "cdeab".
			int l = workshopNumber - patternOffset;
			System.arraycopy(copiedData, 0, decodedChars, l, patternOffset);

			System.arraycopy(copiedData, patternOffset, decodedChars, 0, l);
		}

		if (decrypted) {
			char[] copiedData = new char[workshopNumber];
			for (int i = 0; i < workshopNumber; i++) {
				int j = cursor + 29;
				phase = j % 128;
				// Writes the chars in reverse order, so "cdeab" becomes "baedc".
				copiedData[i] = decodedChars[workshopNumber - i - 1];
			}
			decodedChars = copiedData;
		}

		String out = new String(decodedChars);
		return out;
	}

	static void initFields() {
		shift = 57;
	}

	// Builds a name from the bytes of buffer, each byte adding a step to the previous value.
	private static String unpack(final short padding, final byte length,
			final short delta) {
		// For arguments 0, 0, 0 this starts at index 4 with value 104 and builds 8 bytes.
		int index = 4 - length * 4;
		int value = 104 - delta * 4;
		byte[] table = buffer;
		int size = 8 - padding * 4;
		byte[] data = new byte[size];
		int pos = -1;
		int lastIndex = size - 1;
		if (table == null) {
			index++;
			value = lastIndex + value + 3;
		}
		while (true) {
			pos++;
			data[pos] = (byte) value;
			if (pos == lastIndex) {
				// The hibyte 0 constructor maps each byte to the char with the same low eight
				// bits.
				return new String(data, 0);
			}
			// Each later byte is the previous value plus table[index] plus 3.
			byte step = table[index];
			index++;
			value = value + step + 3;
		}
	}

	private static void initTables() {
		buffer = new byte[] {};
		offset = 55;
	}

	@Override
	protected final void beginBatch() {
		int i = cursor;
		int j = (i & 0x49) + (i | 0x49);
		// Only advances phase to cursor + 73, modulo 128.
		phase = j % 128;
	}

	@Override
	protected final void setAlias(final String alias) {
		int i = phase;
		int j = ((i | 0x35) << 1) - (i ^ 0x35);
		cursor = j % 128;
		if (j % 2 == 0) {
			// The alias is never stored; the call just returns when phase + 53 is even.
			return;
		}
		try {
			((Integer) Object.class
					.getMethod(unpack((short) 0, (byte) 0, (short) 0), (Class<?>[]) null)
					.invoke(null, (Object[]) null)).intValue();
		} catch (Throwable e) {
			Throwable cause = e.getCause();
			if (cause != null) {
				throw sneakyThrow(cause);
			}
			throw sneakyThrow(e);
		}
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast lets a checked throwable leave without a throws clause, and callers
		// write throw sneakyThrow(...) so the compiler sees the statement end the method.
		throw (T) thrown;
	}
}
