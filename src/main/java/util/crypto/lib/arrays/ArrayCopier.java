package util.crypto.lib.arrays;

/**
 * Stand-in for the SDK's hidden-string key-state step: it decodes nothing. Each method leaves the
 * key and state arrays as given.
 */
public final class ArrayCopier
{
    private ArrayCopier()
    {
    }

    public static void advance(char[] key, char[] state, int index) { }
    public static void mix(char[] key, char[] state, int index) { }
}
