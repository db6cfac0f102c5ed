/*
 * Works with a device store through a codec that must be a CipherEngine. readAll and transceive
 * open an ApduSession on the engine's store name and a file, and close it in a finally block. send
 * and sendSafely pass data to decryptKey, and sendSafely turns two known failure messages into
 * false. writeFile writes text through the application context, using a class and method whose
 * names are rebuilt at run time from tableBytes, as unmaskKey rebuilds a method name from
 * keyBytes.
 */
package util.codec2;

import android.content.Context;

import com.welrotec.idp.mobile.core.ApplicationContextHolder;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import util.database.ApduSession;
import util.vault.Codec;
import util.vault.VaultException;

public class FingerprintHelper {
	public static byte[] keyBytes = null;
	public static int keyMarker = 0;
	public static final byte[] tableBytes = new byte[] {};
	public static final int tableSeed = 143;
static { initKeys(); }

    public static List<byte[]> readAll(String fileName, Codec codec) throws VaultException {
        final String storeName = ((CipherEngine) codec).getStoreName();
        final ApduSession session = new ApduSession(storeName, fileName);
        List<byte[]> values = new ArrayList<byte[]>();
        try {
            session.open();
            values = session.getResults();
        } finally {
            // Runs even when open or getResults throws.
            session.close();
        }
        // Guarantees a non-null list even when getResults returns null.
        return values != null ? values : new ArrayList<byte[]>();
    }

    public static byte[] transceive(String fileName, Codec codec, byte[] data) throws VaultException {
        final String storeName = ((CipherEngine) codec).getStoreName();
        final ApduSession session = new ApduSession(storeName, fileName);
        try {
            session.open();
            return session.transmit(data);
        } finally {
            session.close();
        }
    }

    public static boolean sendSafely(Codec codec, byte[] data) throws VaultException {
        try {
            // Returns true when decryptKey succeeds and false only for the two recognised
            // messages; any other VaultException is rethrown as is.
            try {
                ((CipherEngine) codec).decryptKey(data);
                return true;
            } catch (VaultException e) {
                Object errorMessage;
                try {
                    // Reads a value from the exception through a no-argument method named by
                    // unmaskKey(0, 0, 0), then compares it with the known message texts.
                    errorMessage = VaultException.class.getMethod(unmaskKey(0, (short) 0, (byte) 0), null).invoke(e, null);
                } catch (Throwable x) {
                    // Unwraps the cause of a reflective failure, such as the invoked method's own
                    // exception, so the real error propagates.
                    final Throwable cause = x.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw x;
                }
                if (!"Invalid device fingerprint data".equals(errorMessage)) {
                    Object otherMessage;
                    try {
                        otherMessage = VaultException.class.getMethod(unmaskKey(0, (short) 0, (byte) 0), null).invoke(e, null);
                    } catch (Throwable x) {
                        final Throwable cause = x.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw x;
                    }
                    if (!"Error in AESCBCISO7816D4Padding algorithm.".equals(otherMessage)) {
                        throw e;
                    }
                }
                return false;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static byte[] send(Codec codec, byte[] data) throws VaultException {
        // Unlike sendSafely, any VaultException from decryptKey reaches the caller.
        return ((CipherEngine) codec).decryptKey(data);
    }

    /**
     * Synchronized on the class, so concurrent writes are serialized; an IOException while writing
     * is ignored.
     */
    public static synchronized void writeFile(String fileName, String content) {
        try {
            final Context context = ApplicationContextHolder.getContext();
            try {
                OutputStream output;
                try {
                    // Class and method names come from tableBytes; the method takes a String and
                    // an int, is called on the context with fileName and 0, and returns an
                    // OutputStream.
                    final Class<?> c = Class.forName(unmaskTable((byte) (1+tableBytes[32]), (byte) (-tableBytes[32]), (byte) tableBytes[32]));
                    final Object o = context;
                    final Method m = c.getMethod(unmaskTable((byte) (-tableBytes[32]), (byte) (-1-tableBytes[32]), (byte) (-tableBytes[4])), String.class, int.class);
                    final Object[] args = new Object[] { fileName, 0 };
                    output = (OutputStream) m.invoke(o, args);
                } catch (Throwable x) {
                    final Throwable cause = x.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw x;
                }
                // Uses the platform default charset; closing the writer also closes output.
                final OutputStreamWriter writer = new OutputStreamWriter(output);
                writer.write(content);
                writer.close();
            }
            catch (IOException e) {}
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }
	/**
	 * Called once from the static initializer, before any method can use keyBytes.
	 */
	private static void initKeys() {
		keyBytes = new byte[] {};
		keyMarker = 213;
	}
	// Decodes a masked string from keyBytes.
	private static String unmaskKey(int maps, short nextk, byte xyz) {
		// Builds 10 - 2*maps bytes: the first is nextk*3 + 103, and each next one is the previous
		// minus keyBytes[ary] minus 7, with ary starting at 4 - 4*xyz.
		int ary = 4 - xyz * 4;
		int more = 10 - maps * 2;
		byte[] mine = keyBytes;
		int key = nextk * 3 + 103;
		byte[] those = new byte[more];
		int pos = -1;
		int last = more - 1;
		// With keyBytes null, the first byte drops by last + 7 and reading starts one index later.
		if (mine == null) {
			pos = -1;
			key = key + -last - 7;
			ary++;
		}
		while (true) {
			pos++;
			those[pos] = (byte) key;
			if (pos == last) {
				// The String(byte[], int) constructor with high byte 0 maps each byte to a char
				// from 0 to 255.
				return new String(those, 0);
			}
			byte next = mine[ary];
			ary++;
			key = key + -next - 7;
		}
	}
	// Decodes a masked string from tableBytes.
    private static String unmaskTable(int maps, byte nextk, byte xyz) {
		// Length is nextk*9 + 14 and the first byte is maps*14 + 97; each next byte is the
		// previous minus tableBytes[ary] minus 8, and ary is incremented first, so the first read
		// is at xyz + 5.
		int ary = xyz + 4;
		int key = maps * 14 + 97;
		byte[] mine = tableBytes;
		int length = nextk * 9 + 14;
		byte[] those = new byte[length];
		int last = length - 1;
		int pos;
		// With tableBytes null, the start key becomes last - ary - 8.
		if (mine == null) {
			key = last + -ary - 8;
			pos = 0;
		} else {
			pos = 0;
		}
		while (true) {
			ary++;
			those[pos] = (byte) key;
			if (pos == last) {
				return new String(those, 0);
			}
			pos++;
			key = key + -mine[ary] - 8;
		}
    }
	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The erased cast throws the argument unchanged, and the RuntimeException return type lets
		// callers write throw sneakyThrow(e).
		throw (T) thrown;
	}
}
