package com.welrotec.idp.mobile.otp.provisioning;

/**
 * The PIN rules the provisioning server sets for the token's local PIN, handed to
 * {@link DskppProvisioningCallback#onLocalPinRequested} so the app can ask for a PIN that fits them.
 */
public interface DskppPinPolicy {
}
