package com.welrotec.idp.mobile.core.util;

/**
 * Sensitive characters (a PIN, a password, a registration code) that can be wiped.
 * toCharArray() and toByteArray() hand out copies the caller should wipe after use.
 */
public interface SecureString extends SecureContainer
{
    /**
     * Returns a copy of the held characters.
     */
    char[] toCharArray();

    /**
     * Returns the held characters encoded as UTF-8.
     */
    byte[] toByteArray();

    /**
     * Returns a new container holding a copy of the same characters.
     */
    SecureString clone();
}
