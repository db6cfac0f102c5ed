/*
 * Holds JNA native buffers and hands disguised addresses of them to a native bridge that yields an
 * int. allocate, or setPointer, builds three data-side blocks: a padded buffer, a one-slot pointer
 * cell aimed at an offset inside that buffer, and a byte-scrambled copy of the cell's address.
 * readInt then builds the matching result buffer, cell and XOR-masked address, passes both encoded
 * addresses to NativeBridge, and reads the int at the result offset. readInt needs a prior
 * allocate or setPointer, and release frees both sets of blocks.
 */
package util.nativemem2;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

public class NativeBuffer2 {
	public static String label;
	private int size = 0;
	/**
	 * Blocks come in trios kept alive together: padded buffer, cell holding an address inside it,
	 * and that cell's encoded address. allocate makes the data trio and readInt makes the result
	 * trio.
	 */
	private NativeMemory dataBuffer = null, dataPointer = null, encodedData = null, resultBuffer = null, resultPointer = null, encodedResult = null;
	private static long stringKey;
	/**
	 * Each offset lies inside its padding. allocate(8) makes a 143-byte data buffer whose cell
	 * points at byte 100. The 91-byte result buffer (4 + 87) leaves room for the int read at byte
	 * 68.
	 */
	private static int dataPadding, dataOffset, resultPadding, resultOffset;

	static {
		// Must run first because decode reads stringKey.
		initKey();
		label = new String(decode("").intern());
		dataPadding = 135;
		dataOffset = 100;
		resultPadding = 87;
		resultOffset = 68;
	}

	@Override
	protected void finalize() {
		// Frees the native blocks when the object is collected, in case release was never called.
		release();
	}

	/**
	 * Each dispose sits in try/finally, so its field is nulled even if dispose throws. Such an
	 * exception still skips the blocks after it.
	 */
	protected void freeData() {
		if (dataBuffer != null) {
			try {
				dataBuffer.dispose();
			} finally {
				dataBuffer = null;
			}
		}
		if (dataPointer != null) {
			try {
				dataPointer.dispose();
			} finally {
				dataPointer = null;
			}
		}
		if (encodedData != null) {
			try {
				encodedData.dispose();
			} finally {
				encodedData = null;
			}
		}
	}

	/**
	 * The first char is a per-string key. Every later char at index k is XORed with k times that
	 * key and with stringKey, and the cast keeps the low 16 bits.
	 */
	private static String decode(String i) {
		char[] h = i != null ? i.toCharArray() : null;
		char j = h[0];
		char[] result = new char[h.length - 1];
		for (int i2 = 1; i2 < h.length; i2++) {
			result[i2 - 1] = (char) (h[i2] ^ i2 * j ^ stringKey);
		}
		return new String(result);
	}

	// Splits the address into bytes, mixes each byte with a rolling key and stores the result.
	private NativeMemory scrambleAddress(long n) {
		NativeMemory memory = new NativeMemory(Native.getNativeSize(long.class) * 1);
		int seed = 1314535937;
		final byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
		int i = 0;
		while (i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
			// Byte i takes bits 8i to 8i+7 of n, so byte 0 is the lowest; the byte cast drops any
			// sign bits brought in by the shift.
			bytes[i] = (byte) ((255L << (i * 8) & n) >> (i * 8));
			i += 1;
		}
		for (i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i += 1) {
			// The complement is taken before the XOR, so the next seed depends on the original
			// byte. On the first pass the byte is XORed with 0x01, the seed's low byte. Because
			// the seed's top bit is clear, the new seed is just seed times that complement.
			int inverted = ~(bytes[i] & 0xff);
			bytes[i] = (byte) (bytes[i] ^ (byte) (seed & 0xff));
			int bits = Native.getNativeSize(int.class) * 8;
			seed = (seed << i % bits | seed >>> bits - 1 - i % bits) * inverted;
		}
		long value = 0L;
		for (i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i += 1) {
			// Reassembles in the same low-byte-first order, so each output byte lands where its
			// input byte came from.
			value |= (long) (bytes[i] & 0xff) << i * 8;
		}
		memory.setLong(0L, value);
		return memory;
	}

	public void allocate(int size) {
		try {
			this.size = size;
			// The old block is disposed before a new one replaces it, so repeat calls don't leak
			// native memory.
			if (dataBuffer != null) {
				try {
					dataBuffer.dispose();
				} finally {
					dataBuffer = null;
				}
			}
			// The padding exceeds dataOffset, so the offset falls inside the buffer for any size
			// from zero up.
			dataBuffer = new NativeMemory(Native.getNativeSize(byte.class) * size + dataPadding);
			if (dataPointer != null) {
				try {
					dataPointer.dispose();
				} finally {
					dataPointer = null;
				}
			}
			dataPointer = new NativeMemory(Native.getNativeSize(long.class) * 1);
			long dataAddress;
			try {
				dataAddress = (Long) Class.forName("")
						.getMethod("nativeValue", Class.forName("")).invoke(null, dataBuffer);
			} catch (Throwable e) {
				// Reflective calls wrap target errors, so the cause is rethrown to surface the
				// real exception. An error with no cause is rethrown as is.
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			long address = dataAddress + dataOffset;
			Object pointer;
			try {
				pointer = Class.forName("").getDeclaredConstructor(long.class).newInstance(address);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			try {
				NativeMemory.class.getMethod("setPointer", long.class, Class.forName("")).invoke(dataPointer, 0L, pointer);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			if (encodedData != null) {
				try {
					encodedData.dispose();
				} finally {
					encodedData = null;
				}
			}
			long pointerAddress;
			try {
				pointerAddress = (Long) Class.forName("")
						.getMethod("nativeValue", Class.forName("")).invoke(null, dataPointer);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			// Only the scrambled address of the cell is kept for the bridge call.
			encodedData = scrambleAddress(pointerAddress);
		} catch (Throwable t) {
			// sneakyThrow lets checked exceptions leave this method unchanged even though it
			// declares none.
			throw sneakyThrow(t);
		}
	}

	public void setPointer(final Pointer pointer) {
		try {
			// allocate builds a fresh pointer-sized buffer, cell and encoded address. The cell's
			// slot is then overwritten with the caller's pointer, so the encoded address leads to
			// that pointer instead of the buffer.
			allocate(Native.POINTER_SIZE);
			try {
				NativeMemory.class.getMethod("setPointer", long.class, Class.forName("")).invoke(dataPointer, 0L, pointer);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	protected void freeResult() {
		if (resultBuffer != null) {
			try {
				resultBuffer.dispose();
			} finally {
				resultBuffer = null;
			}
		}
		if (resultPointer != null) {
			try {
				resultPointer.dispose();
			} finally {
				resultPointer = null;
			}
		}
		if (encodedResult != null) {
			try {
				encodedResult.dispose();
			} finally {
				encodedResult = null;
			}
		}
	}

	// Stores the address masked with a fixed constant.
	private NativeMemory maskAddress(long n) {
		NativeMemory memory = new NativeMemory(Native.getNativeSize(long.class) * 1);
		// XORing with the same constant again restores the address.
		long masked = n ^ 0xb02f45bL;
		memory.setLong(0L, masked);
		return memory;
	}

	public int readInt() throws IOException {
		try {
			// Only allocate sets encodedData, so calling readInt first, or after release, fails
			// here with IOException.
			if (encodedData == null) {
				String message = decode("").intern();
				throw new IOException(message);
			}
			if (resultBuffer != null) {
				try {
					resultBuffer.dispose();
				} finally {
					resultBuffer = null;
				}
			}
			Object table = NativeMemory.table;
			// Result blocks are disposed and rebuilt on every call.
			resultBuffer = new NativeMemory(Native.getNativeSize(int.class) * 1 + resultPadding);
			if (resultPointer != null) {
				try {
					resultPointer.dispose();
				} finally {
					resultPointer = null;
				}
			}
			long pointerSize = Native.getNativeSize(long.class) * 1;
			resultPointer = new NativeMemory(pointerSize);
			long resultAddress;
			try {
				resultAddress = (Long) Class.forName("")
						.getMethod("nativeValue", Class.forName("")).invoke(null, resultBuffer);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			// Same layout as the data side: the cell points resultOffset bytes into the result
			// buffer.
			long address = resultAddress + resultOffset;
			Object pointer;
			try {
				pointer = Class.forName("").getDeclaredConstructor(long.class).newInstance(address);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			try {
				NativeMemory.class.getMethod("setPointer", long.class, Class.forName("")).invoke(resultPointer, 0L, pointer);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			if (encodedResult != null) {
				try {
					encodedResult.dispose();
				} finally {
					encodedResult = null;
				}
			}
			long pointerAddress;
			try {
				pointerAddress = (Long) Class.forName("")
						.getMethod("nativeValue", Class.forName("")).invoke(null, resultPointer);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			encodedResult = maskAddress(pointerAddress);
			// Passes the masked result-cell address first and the scrambled data-cell address
			// second.
			NativeBridge.INSTANCE._7n9w1VQQ9t1sFpBUPoUvQ9(encodedResult, encodedData);
			// Reads at resultOffset, the exact spot whose address the result cell holds.
			return resultBuffer.getInt(resultOffset);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public void release() {
		// If a data-side dispose throws, freeResult is not reached.
		freeData();
		freeResult();
	}

	static void initKey() {
		stringKey = 6492908192988804827L;
	}

	/**
	 * The unchecked cast to T is erased, so the original Throwable is thrown. The RuntimeException
	 * return type only lets callers write throw sneakyThrow(t).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Subclass of JNA Memory used for every native block here. dispose only delegates to Memory,
	 * which frees the block.
	 */
	class NativeMemory extends Memory {
		public static int code = 0;
		public static byte[] table = null;

		static {
			initTable();
		}

		public NativeMemory(long size) {
			super(size);
		}

		@Override
		public void dispose() {
			super.dispose();
		}

		private static void initTable() {
			table = new byte[]{};
			code = 119;
		}
	}
}
