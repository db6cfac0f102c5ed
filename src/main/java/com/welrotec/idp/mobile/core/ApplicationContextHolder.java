package com.welrotec.idp.mobile.core;

import android.content.Context;

/**
 * Holds the application context the SDK works with; set once by the app before it configures the core.
 */
public class ApplicationContextHolder {
    private static Context context;

    public static void setContext(Context newContext) {
        context = newContext.getApplicationContext() != null ? newContext.getApplicationContext() : newContext;
    }

    public static Context getContext() {
        return context;
    }
}
