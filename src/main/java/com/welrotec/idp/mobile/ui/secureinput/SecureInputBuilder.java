package com.welrotec.idp.mobile.ui.secureinput;

/**
 * Builder of the secure input (secure keypad) UI; the enums are its layout and behaviour options.
 */
public interface SecureInputBuilder {

    /** Where the logo image is placed. */
    enum LogoPosition {
        CENTER
    }

    /** What a touched keypad button shows. */
    enum ButtonTouchVisual {
        HIGHLIGHT
    }

    /** When the OK button is enabled. */
    enum OkButtonBehavior {
        AUTOMATICALLY_ENABLED
    }

    /** How labels are aligned. */
    enum LabelAlignment {
        CENTER
    }
}
