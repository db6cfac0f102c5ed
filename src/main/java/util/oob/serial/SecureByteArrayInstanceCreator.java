/*
 * Supplies a new SecureBuffer over a zero-length byte array, with flag true, whenever a
 * SecureByteArray instance is requested. The Type argument is ignored.
 */
package util.oob.serial;

import com.welrotec.idp.mobile.core.util.SecureByteArray;

import java.lang.reflect.Type;

import util.a.y.dh.g;
import util.secure.buffer.SecureBuffer;

public class SecureByteArrayInstanceCreator implements g {
	@Override
	public Object ˎ(Type type) {
		return this.newSecureByteArray(type);
	}

	public SecureByteArray newSecureByteArray(Type type) {
        SecureBuffer $ = new SecureBuffer(new byte[] {}, true);
        return $;
	}
}
