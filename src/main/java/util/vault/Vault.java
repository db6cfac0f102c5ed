package util.vault;

import android.content.Context;

import com.welrotec.idp.mobile.core.ApplicationContextHolder;

/**
 * Entry point of the secure vault; gives the storage code the application context.
 */
public final class Vault {
    private static final Vault INSTANCE = new Vault();

    private Vault() {
    }

    public static Vault getInstance() {
        return INSTANCE;
    }

    /** The application context set through {@link ApplicationContextHolder}. */
    public Context getContext() {
        return ApplicationContextHolder.getContext();
    }
}
