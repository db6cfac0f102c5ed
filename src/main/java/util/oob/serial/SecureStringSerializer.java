/*
 * Writes a SecureString as a JSON string built from its toString() result, so the output depends
 * on that method.
 */
package util.oob.serial;

import com.welrotec.idp.mobile.core.util.SecureString;

import java.lang.reflect.Type;

import util.a.y.dh.o;
import util.a.y.dh.q;
import util.a.y.dh.r;
import util.a.y.dh.t;

public class SecureStringSerializer implements r {
    @Override
    public o ˊ(Object value, Type type, t context) {
        return this.serializeSecureString((SecureString) value, type, context);
    }

    public o serializeSecureString(SecureString string, Type type, t context) {
        // A null SecureString yields null rather than a JSON element.
        if (string == null)
            return null;
        o json = new q(string.toString());
        return json;
    }
}
