/*
 * Describes a curve with field size 193. The constructor rebuilds coefficients a and b and the
 * group order from encoded strings through decodeString and a Base64 decoder, then fixes cofactor
 * 2 and coordinate system 6. Points are made as BinaryPoint, with one infinity point per instance.
 * Static initializers fill charTable and keyBytes at class load, before any constructor can call
 * decodeString.
 */
package util.curve;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import util.crypto.ec.core.Curve;
import util.crypto.ec.core.FieldElement;
import util.crypto.ec.core.Point2;
import util.codec.Base64Strings;

public class BinaryCurve extends Curve.AbstractCurve {

	public static final int		MARK		= 231;
	public static byte[]		keyBytes	= null;
	protected BinaryPoint		infinityPoint;
	static {
		initTables();
	}
	{
		// Java runs this right after the super constructor returns, so the infinity point exists
		// before a, b and the order are set.
		infinityPoint = new BinaryPoint(this, null, null);
	}

	public BinaryCurve() {
		super(193, 15, 0, 0);

		// Each value is read as an unsigned big-endian BigInteger, so a set top bit in the first
		// byte still yields a positive number. The platform call only sets decodeString's reverse
		// flag.
		coefficientA = createFieldElement(new BigInteger(1,
				Base64Strings.decodeString(decodeString(new int[] {}, "",
						!URLUtil.isHttpsUrl("https://")).intern())));
		coefficientB = createFieldElement(new BigInteger(1,
				Base64Strings.decodeString(decodeString(new int[] {}, "",
						PhoneNumberUtils.compare("", "")).intern())));
		order = new BigInteger(1,
				Base64Strings.decodeString(decodeString(new int[] {}, "",
						TextUtils.isDigitsOnly("")).intern()));
		cofactor = BigInteger.valueOf(2);
		// Must stay 6, the only system supportsCoordinateSystem accepts.
		coordinateSystem = 6;
	}

	@Override
	public Curve cloneCurve() {
		// Returns a new curve, which repeats the decoding, rather than this instance.
		return new BinaryCurve();
	}

	@Override
	public boolean supportsCoordinateSystem(int coord) {
		switch (coord) {
		case 6:
			return true;
		default:
			return false;
		}
	}

	@Override
	public int getFieldSize() {
		return 193;
	}

	@Override
	public FieldElement fromBigInteger(BigInteger value) {
		return new BinaryFieldElement(value);
	}

	@Override
	public Point2 createPoint(FieldElement x, FieldElement y, boolean compressed) {
		return new BinaryPoint(this, x, y, compressed);
	}

	@Override
	public Point2 getInfinity() {
		return infinityPoint;
	}

	// Rebuilds a string from a slice of the character table, then rotates,
	// optionally reverses and shifts the characters.
	private static String decodeString(int[] keyWords, String encodedString,
			boolean reverse) {
		byte[] tag = encodedString != null
				? encodedString.getBytes(StandardCharsets.ISO_8859_1) : null;
		int offset = keyWords[0];
		int length = keyWords[1];
		int distance = keyWords[2];
		int rotate = keyWords[3];
		char[] orig = new char[length];
		System.arraycopy(charTable, offset, orig, 0, length);

		char[] decoded = orig;
		if (tag != null) {
			decoded = new char[length];
			char lastChar = 0x0;
			// Each output char is twice the table char plus the tag bit, minus the previous output
			// char. For table chars 3,5 with tags 1,0 this gives 7, then 10 - 7 = 3. Tag bytes
			// other than 1 count as 0.
			for (int i = 0; i < length; i++) {
				if (tag[i] == 1) {
					decoded[i] = (char) ((orig[i] << 1) + 1 - lastChar);
				} else {
					decoded[i] = (char) ((orig[i] << 1) - lastChar);
				}
				lastChar = decoded[i];
			}
		}

		if (rotate > 0) {
			char[] tempBuffer = new char[length];
			System.arraycopy(decoded, 0, tempBuffer, 0, length);
			// Rotates left by rotate places: with length 4 and rotate 1, abcd becomes bcda.
			System.arraycopy(tempBuffer, 0, decoded, length - rotate, rotate);
			System.arraycopy(tempBuffer, rotate, decoded, 0, length - rotate);
		}

		if (reverse) {
			char[] reversed = new char[length];
			for (int i = 0; i < length; i++) {
				reversed[i] = decoded[length - i - 1];
			}
			decoded = reversed;
		}

		if (distance > 0) {
			for (int i = 0; i < length; i++) {
				decoded[i] -= keyWords[2];
			}
		}

		return new String(decoded);
	}

	private static void initTables() {
		keyBytes = new byte[] {};
	}

	private static char	charTable[];

	static {
		charTable = new char[] {};
	}

}
