package util.core.sdk.api;

/**
 * Source of the credential a native operation runs with; the native code takes the credential
 * implementation itself (see util.cipher.bridge.Credential).
 */
public interface CredentialProvider {
}
