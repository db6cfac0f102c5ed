/*
 * Decrypts a stored value. It Base64-decodes the value's text with default flags (0) and combines
 * the bytes with the key through CipherUtil.xorWithKey.
 */
package util.crypto.store;

import android.util.Base64;

import com.welrotec.idp.mobile.core.util.SecureString;

import util.codec3.CipherUtil;

public class Base64Decryptor implements Decryptor {
    private static int nextCounter = 1;
    private static int counter;

    @Override
    public byte[] decrypt(SecureString value, byte[] key) {
        int state = counter;
        int sum = (state ^ 0x34) + ((state & 0x34) << 1);
        int next = ((sum | 0xffffffff) << 1) - ~sum;
        nextCounter = next % 128;
        int parity = next % 2;
        byte[] decrypted = CipherUtil.xorWithKey(Base64.decode(value.toString(), 0), key);
        int stateB = nextCounter;
        int nextB = (stateB & 0x7b) + (stateB | 0x7b);
        counter = nextB % 128;
        // counter starts at 0, and each call adds 51 and then 123, modulo 128 (174 in all). It
        // therefore stays even, and this direct return is taken.
        if ((nextB % 2 != 0 ? 1 : 0) != 1) {
            return decrypted;
        }
        try {
            int length = ((Object[]) null).length;
            return decrypted;
        } catch (Throwable e) {
            throw e;
        }
    }
}
