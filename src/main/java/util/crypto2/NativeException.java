package util.crypto2;

/**
 * Checked exception raised by an operation of the native layer. It carries the
 * result domain and the numeric code reported for the failure along with its message.
 */
public class NativeException extends Exception {

    private final int domain;
    private final int code;

    public NativeException(int code, String message) {
        this(0, code, message);
    }

    public NativeException(int domain, int code, String message) {
        super(message);
        this.domain = domain;
        this.code = code;
    }

    public int getDomain() {
        return domain;
    }

    public int getCode() {
        return code;
    }
}
