package com.welrotec.idp.mobile.otp;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpStorageException;

import java.util.Map;
import java.util.Set;

/**
 * Lists, loads and removes the stored tokens.
 */
public interface TokenManager {

    Set<String> getTokenNames() throws IdpStorageException;

    boolean removeToken(String name) throws IdpException;

    /**
     * Told when a token created in the background is stored, or why it failed.
     */
    interface TokenCreationCallback {
        void onSuccess(Token token, Map<String, String> metaData);

        void onError(IdpException exception);
    }
}
