/*
 * Supplies a ProvisionResult through its single method loadToken, whose checked exceptions cover
 * network, storage, password manager, device fingerprint, provisioning and native failures;
 * BaseProvisioningConfiguration.createTokenSource returns one for each name.
 */
package util.provisioning;

import com.welrotec.idp.mobile.core.IdpNetworkException;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.otp.provisioning.IdpProvisioningException;

import util.crypto2.NativeException;

public interface ProvisionedTokenSource {
   ProvisionResult loadToken() throws IdpNetworkException, IdpStorageException, PasswordManagerException, DeviceFingerprintException, IdpProvisioningException, NativeException;
}
