package util.fingerprint.store;

import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintSource;
import com.welrotec.idp.mobile.securestorage.IdpSecureStorageException;

/**
 * A key store whose key is derived from the device fingerprint: the subclass reads the key bytes
 * from the fingerprint source given here.
 */
public abstract class BaseKeyStore {

    /** Identifier of this store. */
    protected final String key;

    /** The source the device fingerprint, and so the key, is generated from. */
    protected final DeviceFingerprintSource deviceSource;

    protected BaseKeyStore(String key, DeviceFingerprintSource deviceSource) throws IdpSecureStorageException {
        if (key == null || deviceSource == null) {
            throw new IllegalArgumentException();
        }
        this.key = key;
        this.deviceSource = deviceSource;
    }

    /**
     * Reads the key bytes.
     *
     * @param log  whether the fingerprint session logs its sources
     * @param mode the fingerprint mode the session is opened with
     */
    protected abstract byte[] loadKey(boolean log, int mode);
}
