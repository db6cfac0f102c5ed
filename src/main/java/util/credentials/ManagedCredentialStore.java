package util.credentials;

/**
 * Marker sub-interface of {@link CredentialStore}.
 */
public interface ManagedCredentialStore extends CredentialStore
{
}
