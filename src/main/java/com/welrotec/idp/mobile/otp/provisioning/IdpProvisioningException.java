package com.welrotec.idp.mobile.otp.provisioning;

import com.welrotec.idp.mobile.core.IdpException;

/**
 * IdpException that is thrown during Provisioning and provisioning setup operations.
 */
public class IdpProvisioningException extends IdpException
{
    public IdpProvisioningException(String message)
    {
        super(1000, 4000, message);
    }

    public IdpProvisioningException(String message, int errorCode)
    {
        super(1000, errorCode, message);
    }

}
