package util.token;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpStorageException;

import java.util.Set;

import util.oath.SoftOathStore;

/**
 * Base of the token managers: lists and removes the stored tokens (kept in {@link SoftOathStore}).
 */
public class TokenManagerBase {

    public Set<String> getTokenNames() throws IdpStorageException {
        return SoftOathStore.names();
    }

    public boolean removeToken(String name) throws IdpException {
        return SoftOathStore.remove(name);
    }
}
