/*
 * Singleton ByteProvider that returns the bytes of a String, in the platform default charset, got
 * by reflectively calling a no-argument method on the Context held by Vault. Class and method
 * names are rebuilt from encodedStrings at call time, so initTables has to run before any lookup,
 * which the static initializer ensures. flowCounter and flowMirror are static ints rewritten on
 * every call and used to pick branches.
 */
package util.device;

import android.content.Context;

import java.lang.reflect.Method;

import util.keys.ByteProvider;
import util.vault.Vault;

public final class ContextStringProvider implements ByteProvider {

	private static ContextStringProvider instance;
	// Control-flow obfuscation counters.
	private static int flowCounter;
	private static int flowMirror;
	public static int decodeKey = 0;

	public static byte[] encodedStrings = null;



	static {
		initTables();
		flowCounter = 0;
		flowMirror = 1;
	}

	/**
	 * Synchronized so concurrent first calls still create only one instance.
	 */
	public static synchronized ContextStringProvider getInstance() {
		if (instance == null){
			instance = new ContextStringProvider();
		}
		return instance;
	}

	@Override
	public byte[] toBytes() {
		int counter = flowCounter;
		// (c & 9) + (c | 9) equals c + 9, so with flowCounter 0 mixed is 9 and the odd branch
		// runs.
		int mixed = (counter & 9) + (counter | 9);
		flowMirror = mixed % 128;
		byte[] bytes;
		if (mixed % 2 == 0) {
			bytes = fetchContextString();
			int trap = 33 / 0;
		} else {
			bytes = fetchContextString();
		}
		int mirror = flowMirror;
		// (m ^ 0x3b) + ((m & 0x3b) << 1) is m + 0x3b written with bit operations; % 128 keeps the
		// counter below 128.
		int next = (mirror ^ 0x3b) + ((mirror & 0x3b) << 1);
		flowCounter = next % 128;
		return bytes;
	}

	private byte[] fetchContextString() {
		int start = flowMirror + 87;
		flowCounter = start % 128;
		Context context = Vault.getInstance().getContext();
		String value;
		try {
			// Both the class and the method name are decoded at runtime.
			Class<?> targetClass = Class.forName(decodeString(encodedStrings[38],(byte)(encodedStrings[38]+1),(byte)-(encodedStrings[38]+1)));
			Method getter = targetClass.getMethod(decodeString((byte)(decodeKey&5),encodedStrings[38],encodedStrings[4]));
			value = (String) getter.invoke(context);
		} catch (Throwable e) {
			// Method.invoke wraps failures of the called method in InvocationTargetException, so
			// its cause is rethrown when present, otherwise the lookup or access failure itself.
			Throwable t = e.getCause();
			if (t != null) {
				throw sneakyThrow(t);
			} else {
				throw sneakyThrow(e);
			}
		}
		byte[] bytes = value.getBytes();
		int mirror = flowMirror;
		// Same bitwise addition pattern, here mirror + 33.
		int mixed = ((mirror & 33) << 1) + (mirror^33);
		flowCounter = mixed % 128;
		if (mixed % 2 != 0) {
			((ContextStringProvider) null).hashCode();
		}
		return bytes;
	}

	// Decodes a string from the encoded table.
	private static String decodeString(short keySeed, short lengthSeed, int offsetSeed) {
		// The output has 9*lengthSeed+14 chars; the first is the starting key, and each later one
		// adds the next table byte from offsetSeed+5 onward, minus 8, to the running key.
		int i = offsetSeed + 4;
		int length = 9 * lengthSeed + 14;
		byte key = (byte)(6 * keySeed + 97);
		byte[] bytes = encodedStrings;
		byte[] chars = new byte[length];
		int index = 0;
		if(bytes == null) {
			key = (byte) (i + length - 1 - 8);
		}
		do
		{
			chars[index] = (byte)key;
			if (index == length - 1) {
				return new String(chars, 0);
			}
			byte c1 = bytes[++i];
			key += c1;
			key -= 8;
			index += 1;
		} while (true);
	}

	private static void initTables() {
		encodedStrings = new byte[] {98, 37, -61, 18, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
		decodeKey = 115;
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so checked throwables pass without a throws clause; the
		// RuntimeException return type lets callers write throw.
		throw (T) thrown;
	}
}
