/*
 * Runnable posted to the main looper by TokenCreationListener.onError; when run, it hands the
 * stored error to the listener's callback.
 */
package util.oath.token;

import com.welrotec.idp.mobile.core.IdpException;

class TokenErrorTask implements Runnable {

    private static int seed = 1;
    private static int cursor;

    final TokenCreationListener listener;
    final IdpException          error;

    TokenErrorTask(TokenCreationListener listener, IdpException error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        // dummy protection statement
        int value = seed;
        // Equals seed + 107, so the initial seed of 1 sets cursor to 108.
        int step = (value ^ 0x6c) + ((value & 0x6c) << 1) - 1;
        cursor = step % 128;
        int parity = step % 2;

        // The callback is reached through the listener, so it is the one given when the listener
        // was created.
        listener.callback.onError(error);

        // dummy protection statement
        int next = cursor + 95 - 1 - 1;
        seed = next % 128;
        int nextParity = next % 2;
    }
}
