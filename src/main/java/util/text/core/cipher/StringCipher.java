package util.text.core.cipher;

/**
 * Stand-in for the SDK's hidden-string decoder: it decodes nothing. decode leaves the block as
 * it is and transform hands the string back as given; a Key holds nothing.
 */
public final class StringCipher
{
    private StringCipher()
    {
    }

    public static final class Key
    {
        public void accept(Key other) { }
    }

    public static void decode(char[] block, int[] key, boolean decrypt) { }

    public static String transform(String value, String separator, Key key) { return value; }
}
