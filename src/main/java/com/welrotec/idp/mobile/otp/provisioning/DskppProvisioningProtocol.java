package com.welrotec.idp.mobile.otp.provisioning;

/**
 * Versions of the DSKPP (Dynamic Symmetric Key Provisioning Protocol) exchange.
 */
public enum DskppProvisioningProtocol {
    PROVISIONING_PROTOCOL_V1(1);

    private final int version;

    DskppProvisioningProtocol(int version) {
        this.version = version;
    }

    /**
     * @return the protocol version number stored in provisioning records.
     */
    public int getVersion() {
        return version;
    }
}
