package util.cap.dsmap;

/**
 * Formatter of data-signing map entries; {@link Kind} tells which of the two formats applies.
 */
public class Formatter {
    public enum Kind {
        PRIMARY,
        SECONDARY
    }
}
