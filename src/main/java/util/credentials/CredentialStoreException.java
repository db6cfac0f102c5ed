/*
 * Exception with no state of its own; its constructors pass nothing, or a cause then a message, to
 * the parent.
 */
package util.credentials;

import com.welrotec.idp.mobile.core.IdpRuntimeException;

public class CredentialStoreException extends IdpRuntimeException
{
	public CredentialStoreException() {
		super();
	}

	public CredentialStoreException(Throwable cause, String message) {
		super(cause, message);
	}


}
