package util.vault;

/**
 * Raised when the secure vault cannot store, read or transform a value.
 * Carries a numeric error code (0 when none is given).
 */
public class VaultException extends Exception {
    private final int code;

    public VaultException(String message) {
        this(message, 0);
    }

    public VaultException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
