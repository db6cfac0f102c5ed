package util.cipher.bridge;

import com.sun.jna.Pointer;

import util.core.sdk.api.CredentialProvider;

/**
 * A token's stored credential as the native layer keeps it: the native reference and the metadata
 * read from it.
 */
public interface Credential extends CredentialProvider {

    /** The native reference handed to the native operations. */
    Pointer getRef();

    /** Whether the credential's restriction is on (then only SHA256 is accepted for OATH). */
    boolean isEnabled();

    int getFlags();

    int getKeyType();

    int getUserId();

    int getVersion();
}
