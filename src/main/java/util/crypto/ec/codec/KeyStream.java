package util.crypto.ec.codec;

/**
 * Stand-in for the SDK's hidden-string key-state step: it decodes nothing. next leaves the key
 * and state arrays as given.
 */
public final class KeyStream
{
    private KeyStream()
    {
    }

    public static void next(char[] key, char[] state, int index) { }
}
