/*
 * Runtime exception that passes a message and its format arguments unchanged to the parent
 * constructor.
 */
package util.fingerprint.errors;

import com.welrotec.idp.mobile.core.IdpRuntimeException;

public class FormattedRuntimeException extends IdpRuntimeException {

    public FormattedRuntimeException(String message, Object ... args) {
        super(message, args);
    }

}
