package com.welrotec.idp.mobile.core.util;

/**
 * Sensitive bytes that can be wiped. toByteArray() hands out a copy the caller should wipe after use.
 */
public interface SecureByteArray extends SecureContainer
{
    /**
     * Returns a copy of the held bytes.
     */
    byte[] toByteArray();

    /**
     * Returns a new container holding a copy of the same bytes.
     */
    SecureByteArray clone();
}
