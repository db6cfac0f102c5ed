/*
 * Runnable posted to the main looper by TokenCreationListener.onSuccess; when run, it passes the
 * created token and the response map to the listener's callback.
 */
package util.oath.token;

import com.welrotec.idp.mobile.otp.Token;

import java.util.Map;

class TokenSuccessTask implements Runnable {

    private static int seed = 1;
    private static int cursor;

    final TokenCreationListener listener;
    final Token                 token;
    /**
     * Raw-typed reference to the response map given to onSuccess, passed on unchanged.
     */
    final Map                   map;

    TokenSuccessTask(TokenCreationListener listener, Token token, Map map) {
        this.listener = listener;
        this.token = token;
        this.map = map;
    }

    @Override
    public void run() {
        // dummy protection statement
        int value = cursor;
        // Equals cursor + 27: the initial cursor of 0 gives 27, which is odd, so the else branch
        // calls onSuccess directly.
        int step = (value & 0x1b) + (value | 0x1b);
        seed = step % 128;

        if ((step % 2 == 0 ? 93 : 98) != 98) {
            listener.callback.onSuccess(token, map);
            // dummy protection statement
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            listener.callback.onSuccess(token, map);
        }
    }
}
