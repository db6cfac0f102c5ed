package util.vault;

/**
 * Operating mode of a vault channel; only the default mode is defined.
 */
public enum ChannelMode {
    DEFAULT
}
