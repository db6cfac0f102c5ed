/*
 * Reads a JSON string and wraps it in a ByteSource, returned as a SecureString. ByteSource also
 * receives a second string, which decodeString rebuilds at run time from a constant.
 */
package util.oob.serial;

import com.welrotec.idp.mobile.core.util.SecureString;

import java.lang.reflect.Type;

import util.a.y.dh.h;
import util.a.y.dh.n;
import util.a.y.dh.o;
import util.a.y.dh.s;
import util.secure.buffer.ByteSource;

public class SecureStringDeserializer implements n {
    @Override
    public Object ˏ(o json, Type type, h context) throws s {
        final SecureString result = this.readSecureString(json, type, context);

        return result;
    }

    public SecureString readSecureString(o json, Type type, h context) throws s {

            String base64String = json.ॱˋ().ˊ();
            ByteSource result = new ByteSource(base64String, decodeString("\uf175\u84a1\u973f\ua198\ub078\uc2f0").intern());

            return result;

    }


    private static long decodeKey = 6499889358894232961L;
    // Decodes an obfuscated string constant; the first char is the per-string key.
    private static String decodeString(String cipherText) {
        char xorKey = 0;
        char[] cipherTextCharArray;
        if (cipherText != null)
            cipherTextCharArray = cipherText.toCharArray();
        else
            cipherTextCharArray = null;

        xorKey = cipherTextCharArray[0];
        char[] decryptedCharArray = new char[cipherTextCharArray.length - 1];
        for (int i=1; i<cipherTextCharArray.length; i++)
            decryptedCharArray[i-1] = (char)(cipherTextCharArray[i] ^ i*xorKey ^ decodeKey);
        return new String(decryptedCharArray);
    }
}
