/*
 * Result object whose code, domain, message, exception and user-info map are all final and set
 * once in the constructor, then returned by the IdpResult getters. Success depends only on the
 * code: zero means succeeded and any other value means failed, whatever the exception or message.
 * User-info lookups and key listings go straight to the map reference passed in.
 */
package util.crypto2;

import com.welrotec.idp.mobile.core.IdpResult;

import java.util.Map;
import java.util.Set;

/**
 * An implementation of IdpResult
 *
 */
public class OperationResult implements IdpResult {
    private final int code;
    private final int domain;
    private final String message;
    private final Map<String, Object> userInfo;
    private final Exception exception;

    /**
     * userInfo is not checked here; passing null makes getUserInfo and getUserInfoKeys throw
     * NullPointerException.
     */
    public OperationResult(int code, int domain, String message, Exception exception, Map<String, Object> userInfo) {
        this.code = code;
        this.domain = domain;
        this.message = message;
        this.userInfo = userInfo;
        this.exception = exception;
    }

    /*
     * @see com.welrotec.idp.mobile.core.IdpResult#isSucceeded()
     */
    @Override
    public boolean isSucceeded() {
        // For example, code 0 gives true, while -1 or 5 gives false, even with a null exception.
        return code == 0;
    }

    /*
     * @see com.welrotec.idp.mobile.core.IdpResult#isFailed()
     */
    @Override
    public boolean isFailed() {
        // The exact negation of isSucceeded, so exactly one of the two is true for any code.
        return !isSucceeded();
    }

    /*
     * @see com.welrotec.idp.mobile.core.IdpResult#getCode()
     */
    @Override
    public int getCode() {
        return this.code;
    }

    /*
     * @see com.welrotec.idp.mobile.core.IdpResult#getDomain()
     */
    @Override
    public int getDomain() {
        return this.domain;
    }

    /*
     * @see com.welrotec.idp.mobile.core.IdpResult#getException()
     */
    @Override
    public Exception getException() {
        return this.exception;
    }

    /*
     * @see com.welrotec.idp.mobile.core.IdpResult#getMessage()
     */
    @Override
    public String getMessage() {
        return this.message;
    }

    /*
     * @see com.welrotec.idp.mobile.core.IdpResult#getUserInfo(java.lang.String)
     */
    @Override
    public Object getUserInfo(String key) {
        // Returns null for a key the map does not contain.
        return this.userInfo.get(key);
    }

    /*
     * @see com.welrotec.idp.mobile.core.IdpResult#getUserInfoKeys()
     */
    @Override
    public Set<String> getUserInfoKeys() {
        // keySet returns a view backed by the map, so later changes to the caller's map appear
        // here.
        return this.userInfo.keySet();
    }
}
