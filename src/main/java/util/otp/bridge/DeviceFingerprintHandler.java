/*
 * Wraps a native pointer as a KeyRef handle, passing it straight to the superclass constructor,
 * which declares storage, password-manager and device-fingerprint exceptions.
 */
package util.otp.bridge;

import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.sun.jna.Pointer;

import util.a.y.nativehandle.KeyRef;

public class DeviceFingerprintHandler extends KeyRef {
    public DeviceFingerprintHandler(Pointer p) throws IdpStorageException, PasswordManagerException, DeviceFingerprintException {
        super(p);
    }
}
