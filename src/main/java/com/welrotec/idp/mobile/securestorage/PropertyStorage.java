package com.welrotec.idp.mobile.securestorage;

/**
 * A secure storage, opened through {@link SecureStorageManager}, where an
 * application keeps its sensitive information.
 */
public interface PropertyStorage {
}
