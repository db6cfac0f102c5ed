/*
 * Wraps a block cipher and one key so that byte arrays can be encrypted or decrypted in a single
 * call. Each call re-initializes the shared engine for its direction and then runs transform,
 * which feeds all input, finishes the cipher and trims the output. When the cipher fails, the
 * partial output is wiped and the failure is wrapped in ApplicationException with its own message.
 * The public methods are synchronized because every call reuses and re-initializes the same
 * engine.
 */
package util.codec3;

import util.sdk.core.cipher.BufferedCipher;
import util.sdk.core.cipher.CipherException;
import util.core.db.Checked;
import util.sdk.core.engine.BaseEngine;
import util.errors2.ApplicationException;
import util.secure.buffer.Preconditions;
import util.sdk.core.mode.ModeEngine;
import util.sdk.core.params.KeyMaterial;

public class Cryptor {
	public static byte[] pad;
	public static int blockSize;
	
	private Cryptor () {
	}
	
	public Cryptor (byte[] key) {
		this(key, false);
	}
	
	public Cryptor (byte[] key, boolean onlyEncrypt) {
		// With onlyEncrypt the base engine is used directly; otherwise it is wrapped in
		// ModeEngine.
		engine = new BufferedCipher(onlyEncrypt ? new BaseEngine() : new ModeEngine(new BaseEngine()));
		keyHolder = new KeyMaterial(key);
	}
	
	@Checked 
	private byte[] transform(byte[] input) throws ApplicationException {
		byte[] output = null;
		CipherException failure;
		try {
			int outputSize = engine.getOutputSize(input.length);
			output = new byte[outputSize];
			int length = engine.processBytes(input, 0, input.length, output, 0);
			// doFinal writes after the bytes already produced, so its count is added to the
			// running length.
			length += engine.doFinal(output, length);
			if (length < outputSize) {
				// Drop the unused tail of the output buffer
				byte[] trimmed = new byte[length];
				Preconditions.copy(output, 0, trimmed, 0, length);
				output = trimmed;
			}
			return output;
		} catch (CipherException e) {
			failure = e;
		}

		Preconditions.wipe(output);
		String message;
		try {
			byte zero = 0;
			// The message getter of the failure is looked up by its encoded name
			message = (String) CipherException.class.getMethod(decryptString(zero, zero, zero), null).invoke(failure, null);
		} catch (Throwable t) {
			Throwable cause = t.getCause();
			if (cause != null) {
				// Reflection wraps an exception thrown by the invoked method, so its cause is
				// rethrown in place of the wrapper.
				throw sneakyThrow(cause);
			}
			throw sneakyThrow(t);
		}
		throw new ApplicationException(message, failure);
	}

	@Checked 
	public synchronized byte[] encrypt(byte[] data) throws ApplicationException {
		// Null or empty input returns an empty array without touching the engine or the key.
		if (data == null || data.length == 0) {
			return new byte[0];
		}
		engine.init(true, keyHolder);
		return transform(data);
	}

	@Checked 
	public synchronized byte[] decrypt(byte[] data) throws ApplicationException {
		if (data == null || data.length == 0) {
			return new byte[0];
		}
		engine.init(false, keyHolder);
		return transform(data);
	}

	static {
		initPad();
	}
	
	/**
	 * One engine per instance, set to encrypt or decrypt at the start of every call.
	 */
	private BufferedCipher engine;
	private KeyMaterial keyHolder;
	
	private static void initPad() {
		pad = new byte[] {};
		blockSize = 11;
	}

	/**
	 * Builds extra*2+10 bytes, which is 10 when all arguments are zero. Each byte after the first
	 * adds the next entry of pad minus 7 to the previous value, and start sets where reading in
	 * pad begins.
	 */
	private static String decryptString(short base, byte extra, short start) {
		int index = 3 - start * 4;
		int length = extra * 2 + 10;
		byte[] table = pad;
		int value = base * 3 + 103;
		byte[] decoded = new byte[length];
		int count;
		if (table == null) {
			value = value + length - 7;
			count = 0;
		} else {
			count = 0;
		}
		while (true) {
			index++;
			int next = count + 1;
			decoded[count] = (byte) value;
			if (next == length) {
				// This String constructor sets each char's high byte to 0, so each byte becomes
				// one char.
				return new String(decoded, 0);
			}
			value = value + table[index] - 7;
			count = next;
		}
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
