/*
 * Read access to a stored set of names, either listing them all or testing one.
 */
package util.otp.store;

import com.welrotec.idp.mobile.core.IdpStorageException;

import java.util.Set;

public interface TrustedNames {
	Set<String> listNames() throws IdpStorageException;

	boolean containsName(String name) throws IdpStorageException;
}
