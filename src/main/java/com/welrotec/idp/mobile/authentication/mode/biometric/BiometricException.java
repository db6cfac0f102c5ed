package com.welrotec.idp.mobile.authentication.mode.biometric;

import com.welrotec.idp.mobile.authentication.IdpAuthException;

/**
 * Base class for biometric exceptions thrown when we are unable to authenticate using biometric sensor.
 */
public class BiometricException extends IdpAuthException {

    private Exception exception = null;

    /**
     * Constructor for BiometricException
     * @param errid internal id
     * @param resultCode result code
     * @param errMsg errMsg to be appended
     */
    public BiometricException(int resultCode,final int errid, final String errMsg){
        super(errid, errMsg, new Object[]{resultCode});
    }

    /**
     * Return the exception that was initially caught.
     * @return initial exception that was caught
     */
    public Exception getException(){
        return exception;
    }

    /**
     * Set the exception for this BiometricException
     * @param e exception to set
     */
    public void setException(Exception e){
        exception = e;
    }
}
