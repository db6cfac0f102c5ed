/*
 * Parses an XML string into a DOM Document with the JDK's DocumentBuilderFactory, turning off
 * external entities and external DTD loading where the parser supports those features, and
 * ignoring comments and element-content whitespace. A failed parse builds a ConfigException
 * message from a decoded prefix and the exception's detail text. That exception is caught in the
 * same block, so parse returns null instead of throwing. decode and decodeName build the strings
 * used there, and sneakyThrow passes errors raised outside the inner handler through unchanged.
 */
package util.sdk.core.data;

import android.telephony.PhoneNumberUtils;
import android.view.ViewConfiguration;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import util.crypto.lib.arrays.ArrayCopier;
import util.sdk.core.error.ConfigException;

/**
 * XmlDocumentParser implements the {@link DocumentParser} interface to parse
 * XML documents by using JDK classes.
 */
public class XmlDocumentParser implements DocumentParser {

	/**
	 * Source of the deltas that decodeName reads.
	 */
	public static final byte[] EMPTY_BYTES = new byte[] {};

	public final static int VERSION = 114;

	// control-flow state and key material used by the string decoders
	private static int opCut;
	private static int opNeg;
	/**
	 * Xored into every char decode produces, together with opSeed and opSalt.
	 */
	private static char opMask;
	private static long opSeed;
	private static int opSalt;

	static {
		opCut = 0;
		opNeg = 1;
		opMask = '\ube64';
		opSeed = 0L;
		opSalt = 0;
	}

	/**
	 * Creates a new XmlDocumentParser
	 */
	public XmlDocumentParser() throws ConfigException {
	}

	/**
	 * Builds a Document DOM from the given XML-formatted String.
	 * 
	 * @param message
	 *            the String to be parsed
	 * @return Document DOM, or null if the String could not be parsed
	 */
	@Override
	public Document parse(String message)
			throws ConfigException {
		try {
			Document ret;

			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// setFeature throws ParserConfigurationException for a feature the factory does
				// not support; the exception is swallowed, so parsing goes on with that factory's
				// defaults.
				try {
					// refuse external entities and DTDs where the parser supports it
					dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				} catch (ParserConfigurationException unsupported) {
					// the platform parser does not offer these features
				}
				dbf.setIgnoringElementContentWhitespace(true);
				dbf.setIgnoringComments(true);
				DocumentBuilder db = dbf.newDocumentBuilder();
				InputSource in = new InputSource();
				// Reading through a StringReader keeps the input as chars, so no byte encoding has
				// to be detected.
				in.setCharacterStream(new StringReader(message));
				ret = db.parse(in);
			} catch (Exception e) {
				// Any exception from configuring or parsing ends here; the ConfigException thrown
				// below is caught by the nested handler, so the caller receives null.
				try {
					StringBuilder text = new StringBuilder();
					int toa = -PhoneNumberUtils.toaFromString("");
					// keyBase is 130 plus toa, and the char passed to decode is keyBase - 1, that
					// is 129 minus the toaFromString result.
					int keyBase = 129 - (~toa & ~0 | toa & 0);
					int fling = -(ViewConfiguration.getMinimumFlingVelocity() >> 16);
					int shared = fling & 0x16065a0c;
					int flipped = (0x16065a0c | fling) & ~shared;
					// flipped plus carry is fling + 0x16065a0c, computed as xor plus shifted and;
					// that sum is the counterShift passed to decode.
					int carry = -(-(shared << 1));
					StringBuilder prefix = text.append(decode("", "",
							(char) ((keyBase & ~0) + (keyBase | 0xffffffff)), ((flipped | carry) << 1) - (flipped ^ carry),
							"")
							.intern());
					String detail;
					try {
						Class<Exception> type = Exception.class;
						byte zero = (byte) 0;
						byte same = zero;
						// Invokes a no-argument method of Exception, named by decodeName, on the
						// caught exception and uses its String result as the message detail.
						detail = (String) type.getMethod(decodeName(zero, same, same), (Class<?>[]) null)
								.invoke(e, (Object[]) null);
					} catch (Throwable failure) {
						Throwable cause = failure.getCause();
						if (cause != null) {
							throw cause;
						}
						throw failure;
					}
					String full = prefix.append(detail).toString();
					throw new ConfigException(1, full);
				} catch (Exception nested) {
					return null;
				}
			}
			int seed = opCut;
			// The expression equals opCut + 17, which is stored into opNeg.
			int mixed = (seed ^ 0x12) + ((seed & 0x12) << 1) - 0 - 1;
			opNeg = mixed % 128;
			int parity = mixed % 2;
			return ret;
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	/**
	 * Decodes an obfuscated string.
	 */
	private static String decode(String counter, String key, char keyMask, int counterShift, String text) {
		// Xors each char of text with one char of a working key, opSeed, opSalt and opMask; the
		// output has the same length as text. The key and counter arrays are cloned, and only the
		// copies get keyMask xored into the first key char and counterShift added to the third
		// counter char.
		Object data = text;
		Object keySource = key;
		Object counterSource = counter;
		int state = opNeg + 103;
		opCut = state % 128;
		int parity = state % 2;
		int index = 0;
		if (parity != 0) {
			int marker;
			try {
				int trap = 70 / 0;
				marker = text != null ? 83 : 39;
			} catch (Throwable e) {
				throw e;
			}
			if (marker != 39) {
				data = text.toCharArray();
			}
		} else if ((text != null ? 1 : 0) != 0) {
			data = text.toCharArray();
		}
		char[] chars = (char[]) data;
		char[] keyChars = (char[]) (key != null ? key.toCharArray() : keySource);
		char[] counterChars = (char[]) (counter != null ? counter.toCharArray() : counterSource);
		char[] keyState = keyChars.clone();
		char[] counterState = counterChars.clone();
		keyState[0] = (char) (keyMask ^ keyState[0]);
		counterState[2] += (char) counterShift;
		int length = chars.length;
		char[] result = new char[length];
		for (; index < length; index++) {
			int step = opCut + 87;
			opNeg = step % 128;
			int stepParity = step % 2;
			// ArrayCopier.mix is called with the working key, counter and index before each char;
			// the key char then used sits at (index + 3) % 4, which cycles 3, 0, 1, 2.
			ArrayCopier.mix(keyState, counterState, index);
			result[index] = (char) (int) (chars[index] ^ keyState[(index + 3) % 4] ^ opSeed ^ opSalt ^ opMask);
		}
		return new String(result);
	}

	/**
	 * Decodes an obfuscated method name.
	 */
	private static String decodeName(byte first, short second, int third) {
		// Builds size = 8 + 2 * third bytes, starting at 116 + 2 * first; each later byte adds the
		// next source byte plus 2, read from 4 - 3 * second upward. new String(bytes, 0) gives
		// each char a zero high byte.
		int value = first * 2 + 116;
		int index = 4 - second * 3;
		int size = third * 2 + 8;
		byte[] source = EMPTY_BYTES;
		byte[] result = new byte[size];
		int last = size - 1;
		int pos;
		if (source == null) {
			index++;
			value = last + value + 2;
			pos = 0;
		} else {
			pos = 0;
		}
		while (true) {
			result[pos] = (byte) value;
			int next = pos + 1;
			if (pos == last) {
				return new String(result, 0);
			}
			byte delta = source[index];
			index++;
			value = value + delta + 2;
			pos = next;
		}
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable propagates as it is.
		throw (T) thrown;
	}
}
