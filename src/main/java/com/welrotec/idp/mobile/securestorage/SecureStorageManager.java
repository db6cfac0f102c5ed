package com.welrotec.idp.mobile.securestorage;

import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintSource;

/**
 * This class is responsible for creating and opening secure storages protected by a user-defined password.
 */
public interface SecureStorageManager {

    /**
     * Returns a Secure Storage where an application can store its sensitive information.
     *
     * @param userPassword The password protecting the storage.
     * @throws IdpSecureStorageException whenever an internal SDK error is thrown
     * @return a valid PropertyStorage instance.
     */
    PropertyStorage getPropertyStorage(String userPassword) throws IdpSecureStorageException;

    /**
     * Returns a Secure Storage where an application can store its sensitive information.
     *
     * @param userPassword The password protecting the storage.
     * @param deviceFingerprintSource  a {@link DeviceFingerprintSource} to choose the device
     *        fingerprint source.
     * @throws IdpSecureStorageException whenever an internal SDK error is thrown
     * @return a valid PropertyStorage instance.
     */
    PropertyStorage getPropertyStorage(String userPassword, DeviceFingerprintSource deviceFingerprintSource) throws IdpSecureStorageException;

    /**
     * Returns true if there is a Secure Storage with the given credential
     *
     * @param userPassword The password of the storage.
     * @return true if there is a Storage with the supplied password.
     *         False if there is no Storage or the password is wrong.
     * @throws IdpSecureStorageException
     *         whenever an internal SDK error is thrown
     */
    boolean hasPropertyStorage(String userPassword) throws IdpSecureStorageException;

    /**
     * Destroys a PropertyStorage using the provided password.
     *
     * @param userPassword the user password
     *
     * @throws IdpSecureStorageException whenever an internal SDK error is thrown
     */
    void destroyPropertyStorage(String userPassword) throws IdpSecureStorageException;
}
