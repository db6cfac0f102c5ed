package com.welrotec.idp.mobile.core;

import java.util.Set;

/**
 * Define the result interface.
 * It tells the outcome with {@link #isSucceeded() isSucceeded()} and {@link #isFailed() isFailed()}.
 * It returns exception details with {@link #getException() getException()}, {@link #getCode() getCode()}, {@link #getMessage() getMessage()} and {@link #getDomain() getDomain()}.
 *
 */
public interface IdpResult {

    /**
     * This enables a particular operation to return any of the supported user info.
     *
     * @param key The key of the required item
     * @return The required item
     */
    Object getUserInfo(String key);

    /**
     * Returns the user info keys.
     *
     * @return The set of user info keys.
     */
    Set<String> getUserInfoKeys();

    /**
     * Gets the message describing the error.
     *
     * @return The message.
     */
    String getMessage();

    /**
     * Gets the code describing the result code.
     *
     * @return The result code.
     */
    int getCode();

    /**
     * Gets the domain describing the result domain.
     *
     * @return The result domain.
     */
    int getDomain();

    /**
     * Returns true if the operation is successful. False otherwise.
     *
     * @return Operation result.
     */
    boolean isSucceeded();

    /**
     * Returns true if the operation failed. False otherwise.
     *
     * @return Operation result.
     */
    boolean isFailed();

    /**
     * Returns the exception for the operation.
     *
     * @return the exception for the operation.
     */
    Exception getException();

}
