/*
 * OTP configuration that carries a token root policy, which is read back through getRootPolicy.
 */
package util.token;

import com.welrotec.idp.mobile.otp.OtpConfiguration;

public class RootPolicyConfig extends OtpConfiguration {
    private static int primaryState;
    private static int secondaryState;
    private TokenRootPolicy rootPolicy;

    /**
     * The IGNORE default is overwritten at once, so a null argument leaves the policy null.
     */
    public RootPolicyConfig(TokenRootPolicy tokenRootPolicy) {
        this.rootPolicy = TokenRootPolicy.IGNORE;
        this.rootPolicy = tokenRootPolicy;
    }

    public TokenRootPolicy getRootPolicy() {
        // primaryState is set only in the static block, to 1, so the sum is always 36. The even
        // branch therefore returns the stored policy.
        final int state = RootPolicyConfig.primaryState + 35;
        RootPolicyConfig.secondaryState = state % 128;
        final TokenRootPolicy policy;
        if (state % 2 != 0) {
            policy = this.rootPolicy;
            // Odd state dereferences null and throws.
            final int length = ((Object[]) null).length;
        } else {
            policy = this.rootPolicy;
        }
        return policy;
    }

    static {
        RootPolicyConfig.primaryState = 1;
        RootPolicyConfig.secondaryState = 0;
    }
}
