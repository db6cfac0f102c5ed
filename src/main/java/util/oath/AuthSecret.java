package util.oath;

/**
 * An AuthInput that can hand out the secret it carries (the PIN bytes, or the key a biometric
 * unlock released). The plain token store derives its unwrapping key from these bytes.
 */
public interface AuthSecret {

    /**
     * Returns a copy of the secret; the caller wipes it.
     */
    byte[] getSecret();
}
