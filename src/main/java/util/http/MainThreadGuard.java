/*
 * Request interceptor that refuses to let a request proceed when it is processed on the Android
 * main thread, throwing an unchecked exception with a decoded message. It decodes its message with
 * the same four-char block routine as the client factory, using its own key array.
 */
package util.http;

import android.os.Looper;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

import util.block.BlockCipher;

final class MainThreadGuard implements HttpRequestInterceptor {

    /**
     * Key cloned on each decode call, so the transform never changes this array.
     */
    private static int[] stringKey = {};

    @Override
    public void process(final HttpRequest request, final HttpContext context) {

        // myLooper is null on threads without a looper, and only a thread whose looper is the main
        // looper fails this test.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {

            // The unchecked exception propagates out of the interceptor chain, ending the
            // request's execution.
            throw new RuntimeException(decode(new int[]{}, 33).intern());
        }
    }



    // Decodes an obfuscated string constant in blocks of four characters
    private static String decode(final int[] encoded, final int length) {
        char[] block = new char[4];
        char[] result = new char[encoded.length << 1];
        int[] keyCopy = (int[]) stringKey.clone();
        // Pairs of ints unpack into four chars, high half first, exactly as in the factory's
        // decode.
        for (int i = 0; i < encoded.length; i += 2) {
            block[0] = (char) (encoded[i] >> 16);
            block[1] = (char) encoded[i];
            int next = i + 1;
            block[2] = (char) (encoded[next] >> 16);
            block[3] = (char) encoded[next];
            BlockCipher.transform(block, keyCopy, false);
            int position = i << 1;
            result[position] = block[0];
            result[position + 1] = block[1];
            result[position + 2] = block[2];
            result[position + 3] = block[3];
        }
        return new String(result, 0, length);
    }

}
