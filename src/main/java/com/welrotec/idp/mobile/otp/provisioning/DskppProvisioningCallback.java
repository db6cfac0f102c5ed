package com.welrotec.idp.mobile.otp.provisioning;

import com.welrotec.idp.mobile.core.util.SecureString;

import java.util.List;

import util.secure.buffer.ByteSource;

/**
 * Callbacks the app receives while a DSKPP provisioning session runs. The session argument identifies
 * the provisioning session the call belongs to.
 */
public interface DskppProvisioningCallback {

    /**
     * The server asks for a local PIN following the given policy; the app answers through pinCallback.
     */
    void onLocalPinRequested(Object session, DskppPinPolicy policy, DskppLocalPinCallback pinCallback);

    /**
     * The server delivered its policy as an encoded string.
     */
    void onPolicyStringProvided(Object session, ByteSource policy);

    /**
     * The server delivered a named policy extension.
     *
     * @return true to accept the extension and go on, false to refuse it
     */
    boolean onPolicyExtensionProvided(Object session, SecureString name, List extensions);
}
