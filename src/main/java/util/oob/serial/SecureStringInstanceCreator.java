/*
 * Supplies a new ByteSource over a zero-length byte array, with flag false, whenever a
 * SecureString instance is requested. The Type argument is ignored.
 */
package util.oob.serial;

import com.welrotec.idp.mobile.core.util.SecureString;

import java.lang.reflect.Type;

import util.a.y.dh.g;
import util.secure.buffer.ByteSource;

public class SecureStringInstanceCreator implements g {
    @Override
    public Object ˎ(Type type) {
        return this.newSecureString(type);
    }

    public SecureString newSecureString(Type type) {
        ByteSource $ = new ByteSource(new byte[] {}, false);
        return $;
    }
}
