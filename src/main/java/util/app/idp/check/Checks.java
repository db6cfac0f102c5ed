package util.app.idp.check;

/**
 * Argument checks.
 */
public final class Checks
{
    private Checks()
    {
    }

    /** Fails with IllegalArgumentException(message) when value is null. */
    public static void check(Object value, String message)
    {
        if (value == null)
        {
            throw new IllegalArgumentException(message);
        }
    }
}
