/*
 * Writes a signing response value as a JSON boolean: true for ACCEPTED and false for any other
 * value.
 */
package util.oob.serial;

import com.welrotec.idp.mobile.oob.message.OobTransactionSigningResponse;

import java.lang.reflect.Type;

import util.a.y.dh.o;
import util.a.y.dh.q;
import util.a.y.dh.r;
import util.a.y.dh.t;

public class OobSigningResponseSerializer implements r {
    @Override
    public o ˊ(Object src, Type type, t context) {
        final o json = this.serializeSigningValue((OobTransactionSigningResponse.OobTransactionSigningResponseValue) src, type, context);
        return json;
    }

    public o serializeSigningValue(OobTransactionSigningResponse.OobTransactionSigningResponseValue value, Type type, t context) {
        // The check compares by identity, so a null value also yields false instead of throwing.
        o json = new q(value == OobTransactionSigningResponse.OobTransactionSigningResponseValue.ACCEPTED);
        return json;
    }
}
