package util.core.mobile.cipher;

/**
 * Stand-in for the SDK's hidden-string pair decoder: it decodes nothing. Each method leaves the
 * pair of chars as given; the keys are not used.
 */
public final class PairCipher
{
    private PairCipher()
    {
    }

    public static void transform(char[] pair, char keyA, char keyB, char keyC, char keyD) { }
}
