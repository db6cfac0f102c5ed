package util.sdk.core.error;

/**
 * Thrown when a configuration or stored item cannot be read or applied.
 * Carries a numeric code next to the message (1 and 2 are used by callers).
 */
public class ConfigException extends Exception
{
    private final int code;

    public ConfigException(int code, String message)
    {
        super(message);
        this.code = code;
    }

    public int getCode()
    {
        return this.code;
    }
}
