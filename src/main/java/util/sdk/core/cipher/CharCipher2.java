package util.sdk.core.cipher;

/**
 * Stand-in for the SDK's hidden-string pair decoder: it decodes nothing. Each method leaves the
 * char pair it is given as it is; the keys are not used.
 */
public final class CharCipher2
{
    private CharCipher2()
    {
    }

    public static void applyCipher(char[] pair, int key1, int key2, int key3, int key4) { }
    public static void decipher(char[] pair, int key1, int key2, int key3, int key4) { }
    public static void decode(char[] pair, int key1, int key2, int key3, int key4) { }
    public static void decrypt(char[] pair, int key1, int key2, int key3, int key4) { }
    public static void decryptPair(char[] pair, int key1, int key2, int key3, int key4) { }
    public static void transform(char[] pair, int key1, int key2, int key3, int key4) { }
    public static void transformChars(char[] pair, int key1, int key2, int key3, int key4) { }
}
