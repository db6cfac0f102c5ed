/*
 * Lazily creates one shared i and passes it the serializers, deserializers and instance creators
 * from this package, each keyed by the class it handles. It then returns the result of calling ˎ
 * on that shared instance.
 */
package util.oob.serial;

import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.oob.message.OobTransactionSigningResponse;
import com.welrotec.idp.mobile.oob.message.OobTransactionVerifyResponse;

import java.util.Date;

import util.a.y.dh.i;
import util.a.y.dh.j;

public final class GsonProvider {
    private static i gson = null;

    /**
     * Synchronized so that two concurrent first calls cannot both see null and set up gson twice.
     * Later calls skip the setup and only call ˎ on the cached instance.
     */
    public static synchronized j getGson() {
        if (gson == null) {
            gson = new i().ॱ();
            gson.ˊ();
            gson.ॱ(Date.class, new DateDeserializer());
            gson.ॱ(Date.class, new DateSerializer());

            // SecureString and SecureByteArray each get a deserializer, a serializer and an
            // instance creator.
            gson.ॱ(SecureString.class, new SecureStringDeserializer());
            gson.ॱ(SecureString.class, new SecureStringSerializer());
            gson.ॱ(SecureString.class, new SecureStringInstanceCreator());

            gson.ॱ(SecureByteArray.class, new SecureByteArrayDeserializer());
            gson.ॱ(SecureByteArray.class, new SecureByteArraySerializer());
            gson.ॱ(SecureByteArray.class, new SecureByteArrayInstanceCreator());

            // The two response value types get only a serializer here.
            gson.ॱ(OobTransactionVerifyResponse.OobTransactionVerifyResponseValue.class, new OobVerifyResponseSerializer());
            gson.ॱ(OobTransactionSigningResponse.OobTransactionSigningResponseValue.class, new OobSigningResponseSerializer());
        }
        return gson.ˎ();
    }
}
