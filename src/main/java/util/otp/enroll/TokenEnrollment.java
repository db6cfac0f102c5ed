/*
 * Holds a token source and an enrollment configuration and drives enrollment: enroll checks its
 * arguments, clears any previous session, binds the configuration to the loaded token and then
 * passes the URL to the configuration's verify. Outcome bundles an error, a token and an attribute
 * map as one result value.
 */
package util.otp.enroll;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpNetworkException;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.otp.Token;
import com.welrotec.idp.mobile.otp.provisioning.IdpProvisioningException;

import java.util.Map;

import util.secure.buffer.Preconditions;
import util.otp.sdk.config.EnrollmentConfig;
import util.crypto2.NativeException;
import util.provisioning.ProvisionResult;
import util.provisioning.ProvisionedTokenSource;

public class TokenEnrollment {

    /**
     * Inner non-static class, so each Outcome can only be created through an enclosing
     * TokenEnrollment instance.
     */
    public class Outcome {
        private IdpException error;
        private Token token;

        private Map<String, String> attributes;

        public Outcome(IdpException error, Token token, Map<String, String> attributes) {
            this.error = error;
            this.token = token;
            this.attributes = attributes;
        }

        public IdpException getError() {
            return error;
        }

        public Token getToken() {
            return token;
        }

        public Map<String, String> getAttributes() {
            return attributes;
        }
    }

    protected ProvisionResult session;

    public ProvisionedTokenSource tokenStore;

    public EnrollmentConfig config;

    public TokenEnrollment(ProvisionedTokenSource tokenStore, EnrollmentConfig config) {
        Preconditions.check(tokenStore, config);
        this.tokenStore = tokenStore;
        this.config = config;
    }

    public void enroll(String url, int outcomeWindowMillis) throws IdpNetworkException, IdpStorageException,
            PasswordManagerException, DeviceFingerprintException, IdpProvisioningException, NativeException {
        Preconditions.check(url);
        Preconditions.check(outcomeWindowMillis);

        // Reset before the new run, so a failure later in this method leaves it null rather than
        // holding an earlier result.
        session = null;
        tokenStore.loadToken().bind(config);

        config.verify(url);
    }

    /**
     * Keeps only the low 8 bits: 300 (0x12C) becomes the byte 0x2C, and 200 becomes -56 as a
     * signed byte.
     */
    public static byte[] toBytes(int num){
        return new byte[]{(byte) num};
    }
}
