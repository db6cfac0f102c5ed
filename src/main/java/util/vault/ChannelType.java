package util.vault;

/**
 * Kind of vault channel a codec is opened for.
 */
public enum ChannelType {
    CIPHER,
    MAC,
    STRING;

    /** The channel kind used when callers do not choose one. */
    public static final ChannelType DEFAULT = CIPHER;
}
