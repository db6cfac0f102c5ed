package util.oob.serial;

import android.telephony.PhoneNumberUtils;
import android.text.AndroidCharacter;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.core.util.SecureByteArray;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import util.a.y.dh.h;
import util.a.y.dh.n;
import util.a.y.dh.o;
import util.a.y.dh.s;
import util.secure.buffer.Preconditions;

public class SecureByteArrayDeserializer implements n {
	private static int charOffset = 23;

	@Override
	public Object ˏ(o json, Type type, h context) throws s {
		return this.readSecureByteArray(json, type, context);

	}

	public SecureByteArray readSecureByteArray(o json, Type type, h context)
			throws s {
		try {
			String base64String = json.ॱˋ().ˊ();
			SecureByteArray data = Preconditions.decodeSecure(base64String, decodeString(PhoneNumberUtils.isReallyDialable('0'),
					(ViewConfiguration.getMaximumFlingVelocity() >> 16) + 91, 53 - AndroidCharacter.getMirror('0'),
					3 - ExpandableListView.getPackedPositionChild(0L), "\uffe9\u0002\u0010\u0011\ufff4").intern());

			return data;
		} catch (UnsupportedEncodingException e) {
			throw new s(e);
		}
	}

	// Decodes an obfuscated string constant: shift, rotate, then optionally reverse.
	private static String decodeString(boolean reverse, int shift, int length, int rotation, String encoded) {
		char[] encodedChars = encoded != null ? encoded.toCharArray() : null;
		char[] decoded = new char[length];
		for (int index = 0; index < length; index++) {
			decoded[index] = (char) (encodedChars[index] + shift);
			decoded[index] -= charOffset;
		}
		if (rotation > 0) {
			char[] copy = new char[length];
			System.arraycopy(decoded, 0, copy, 0, length);
			int rest = length - rotation;
			System.arraycopy(copy, 0, decoded, rest, rotation);
			System.arraycopy(copy, rotation, decoded, 0, rest);
		}
		if (reverse) {
			char[] reversed = new char[length];
			for (int index = 0; index < length; index++) {
				reversed[index] = decoded[length - index - 1];
			}
			decoded = reversed;
		}
		return new String(decoded);
	}
}
