package com.welrotec.idp.mobile.core.util;

/**
 * A container of sensitive data that can be wiped from memory once it is no longer needed.
 */
public interface SecureContainer
{
    /**
     * Returns the number of elements held.
     */
    int length();

    /**
     * Overwrites the held data so it no longer stays in memory.
     */
    void wipe();
}
