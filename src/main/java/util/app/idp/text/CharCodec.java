package util.app.idp.text;

/**
 * Stand-in for the SDK's hidden-string char decoder: it decodes nothing. transform hands the
 * chars back as given; the key is not used.
 */
public final class CharCodec
{
    private CharCodec()
    {
    }

    public static char[] transform(long key, char[] chars) { return chars; }
}
