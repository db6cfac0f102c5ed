package util.crypto.token;

/**
 * Message type code carried by a decrypted key-exchange payload
 * (codes 0 and 10 to 14; NONE for any other code).
 */
public enum Decryptor {
    NONE,
    ZERO,
    TEN,
    ELEVEN,
    TWELVE,
    THIRTEEN,
    FOURTEEN;

    /** The type of an ordinary payload, code 0. */
    public static final Decryptor DEFAULT_TYPE = ZERO;
}
