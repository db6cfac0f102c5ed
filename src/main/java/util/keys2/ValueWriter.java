package util.keys2;

import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;

import util.crypto2.NativeException;

/**
 * This interface defines the general functions for writing a key value.
 */
public interface ValueWriter {

    void write(KeyEntry keyEntry, byte[] value) throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, NativeException;

}
