package util.ciphers;

/**
 * Stand-in for the SDK's hidden-string char decoder: it decodes nothing. Each method hands the
 * chars back as given; the key is not used.
 */
public final class CharCipher
{
    private CharCipher()
    {
    }

    public static char[] apply(long key, char[] chars) { return chars; }
    public static char[] decode(long key, char[] chars) { return chars; }
    public static char[] decrypt(long key, char[] chars) { return chars; }
    public static char[] transform(long key, char[] chars) { return chars; }
}
