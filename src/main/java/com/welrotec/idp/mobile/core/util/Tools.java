package com.welrotec.idp.mobile.core.util;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

/**
 * Helpers for the SDK's public API.
 */
public final class Tools {

    private Tools() {
    }

    /**
     * Builds an RSA public key from its big-endian unsigned exponent and modulus bytes.
     */
    public static PublicKey generatePublicKeyFromByteArray(byte[] exponent, byte[] modulus) {
        if (exponent == null || modulus == null) {
            throw new IllegalArgumentException("exponent and modulus are required");
        }
        try {
            RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(1, modulus), new BigInteger(1, exponent));
            return KeyFactory.getInstance("RSA").generatePublic(spec);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalArgumentException("invalid RSA key", e);
        }
    }
}
