package util.memory2;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;

import java.io.IOException;

/**
 * Hands a request and its key callback to the native idp-shared library.
 */
public class MessageSender {

    /**
     * Callback types the native library calls back into.
     */
    public interface Bindings {

        /**
         * Native code asks for the key bytes of the public key at {@code ptr}; the answer goes to
         * {@code out_ptr} and its length to {@code out_ptr_len}.
         */
        interface KeyCallback extends Callback {
            int callback(Pointer ptr, int len, Pointer out_ptr, Pointer out_ptr_len);
        }
    }

    private Object input;

    private Bindings.KeyCallback callback;

    public void setInput(Object input) {
        this.input = input;
    }

    public void setCallback(Bindings.KeyCallback callback) {
        this.callback = callback;
    }

    /**
     * Registers the input and callback with the native library; a library that cannot be loaded
     * or a non-zero status is reported as an IOException.
     */
    public void send() throws IOException {
        int status;
        try {
            status = IdpSharedLibrary2.LIBRARY._96GkERfKh1Emq3sBnmcaukMx9pT7B21Jf(input, callback);
        } catch (LinkageError | IllegalArgumentException e) {
            throw new IOException(e);
        }
        if (status != 0) {
            throw new IOException("native status " + status);
        }
    }
}
