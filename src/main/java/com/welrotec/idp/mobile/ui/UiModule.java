package com.welrotec.idp.mobile.ui;

/**
 * The UI module; UI services such as SecureInputService are created from it.
 */
public class UiModule {

    private UiModule() {
    }

    public static UiModule create() {
        return new UiModule();
    }
}
