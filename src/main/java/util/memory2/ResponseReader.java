package util.memory2;

import com.sun.jna.Pointer;

import java.io.IOException;

/**
 * Reads a status and a session handle back from the native idp-shared library.
 * Which native entry opens the session is not known from the callers, so {@link #load()}
 * reports it as an IOException (callers then return -100).
 */
public class ResponseReader {

    private int status;

    private Pointer value;

    public void load() throws IOException {
        throw new IOException("no native session entry wired");
    }

    public int status() {
        return status;
    }

    public Pointer value() {
        return value;
    }
}
