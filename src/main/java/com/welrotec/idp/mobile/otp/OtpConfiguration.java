package com.welrotec.idp.mobile.otp;

import util.token.RootPolicyConfig;

/**
 * Configuration of the OTP module, given to the core when it is configured. Built with {@link Builder}.
 */
public abstract class OtpConfiguration {

    /**
     * What token operations do on a rooted device.
     */
    public enum TokenRootPolicy {
        /** Root state is ignored. */
        IGNORE,
        /** Token operations fail on a rooted device. */
        FAIL,
        /** The token used on a rooted device is removed. */
        REMOVE_TOKEN,
        /** All tokens are removed on a rooted device. */
        REMOVE_ALL_TOKENS
    }

    protected OtpConfiguration() {
    }

    public abstract TokenRootPolicy getRootPolicy();

    /**
     * Builds an OtpConfiguration; the root policy is IGNORE unless set.
     */
    public static class Builder {
        private TokenRootPolicy rootPolicy = TokenRootPolicy.IGNORE;

        public Builder setRootPolicy(TokenRootPolicy rootPolicy) {
            this.rootPolicy = rootPolicy;
            return this;
        }

        public OtpConfiguration build() {
            return new RootPolicyConfig(rootPolicy);
        }
    }
}
