/*
 * Runtime exception that carries a numeric code set by the constructor along with the message and
 * cause.
 */
package util.password.api;

import com.welrotec.idp.mobile.core.IdpRuntimeException;

public class CodeException extends IdpRuntimeException {
    private int baseCode = 1001;

    public CodeException(int code, String msg, Throwable cause) {
        super(msg, cause);
        // This replaces the field's initial value, because field initializers run before the
        // constructor body.
        this.code = code;
    }

    private int code = 3213;
}
