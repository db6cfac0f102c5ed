package com.welrotec.idp.mobile.core.util;

/**
 * An ordered list of sensitive entries that can be wiped all at once.
 */
public interface SecureList<T> extends SecureContainer {

    /**
     * Returns the entry at index.
     */
    T get(int index);

    /**
     * Returns the number of entries.
     */
    int size();
}
