/*
 * Holds default values for the secure input keypad and its dialog: colours, font sizes, screen
 * ratios, labels, the key set, input length limits, and enum choices taken from
 * SecureInputBuilder. The class has no state or methods. Its primitive and String fields are
 * compile-time constants, so they are inlined into any code that reads them, and changing one
 * means rebuilding that code.
 */
package com.welrotec.idp.mobile.ui.secureinput;

import android.graphics.Color;

/**
 * Class to hold all default values (static final) for the secure input module.
 */
public final class SecureInputDefaultSettings {

    /**
     * Colours are packed ARGB ints, as used by android.graphics.Color, with alpha in the top byte;
     * 0x8F1B346C has alpha 0x8F (143 of 255), so the selected background is partly transparent.
     */
    public static final int    BUTTON_BACKGROUND_COLOR_NORMAL        = Color.WHITE;
    public static final int    BUTTON_BACKGROUND_COLOR_SELECTED      = 0x8F1B346C;
    public static final int    BUTTON_BACKGROUND_COLOR_DISABLED      = Color.WHITE;
    public static final int    BUTTON_FONT_SIZE                      = 24;
    public static final int    RIPPLE_EFFECT_COLOR                   = 0xFFF88F12;
    public static final long   RIPPLE_EFFECT_DURATION                = 1000L;
    public static final int    BUTTON_BORDER_COLOR                   = Color.WHITE;
    public static final int    BUTTON_BORDER_WIDTH                   = 1;
    /**
     * Dialog size as a fraction of the screen, so 0.6f means 60 percent of the width and of the
     * height.
     */
    public static final float  DIALOG_WIDTH_TO_SCREEN_RATIO          = 0.6f;
    public static final float  DIALOG_HEIGHT_TO_SCREEN_RATIO         = 0.6f;
    public static final int    OK_BUTTON_TEXT_COLOR_NORMAL           = 0xFF58B058;
    public static final int    OK_BUTTON_TEXT_COLOR_SELECTED         = 0xFF48A948;
    public static final int    OK_BUTTON_TEXT_COLOR_DISABLED         = 0x8FE8E8E8;
    public static final int    DELETE_BUTTON_TEXT_COLOR_NORMAL       = 0xFFDF0832;
    public static final int    DELETE_BUTTON_TEXT_COLOR_SELECTED     = 0xFFDF0832;
    public static final int    DELETE_BUTTON_TEXT_COLOR_DISABLED     = 0x8FCCCCCC;
    public static final int    INPUT_FIELD_COLOR_UNFOCUS             = 0x80808080;
    public static final int    INPUT_FIELD_COLOR_FOCUS               = 0x80000000;
    public static final int    INPUT_FIELD_BACKGROUND_COLOR_UNFOCUS  = 0x8FC7CDDB;
    public static final int    INPUT_FIELD_BACKGROUND_COLOR_FOCUS    = 0xF38D9AB6;
    public static final int    INPUT_FIELD_FONT_SIZE                 = 18;
    public static final int    LOGO_BAR_BACKGROUND_COLOR             = Color.WHITE;
    public static final String FIRST_LABEL                           = "Enter PIN";
    public static final String SECOND_LABEL                          = "Confirm PIN";
    public static final int    SCREEN_BACKGROUND_COLOR               = Color.WHITE;
    public static final int    LABEL_COLOR                           = 0xFF1B346C;
    public static final int    MAXIMUM_SUBSCRIPT_LENGTH              = 4;
    public static final int    SUBSCRIPT_FONT_SIZE                   = 14;
    public static final int    KEY_COLOR_DISABLED                    = 0xFF1B346C;
    public static final int    KEY_COLOR_NORMAL                      = 0xFF1B346C;
    public static final int    KEY_COLOR_SELECTED                    = 0xFF1B346C;
    /**
     * Ten default key characters; MAXIMUM_KEYS_LENGTH allows up to 36, and the default grid of 4
     * rows by 3 columns has 12 cells.
     */
    public static final String DEFAULT_KEYS                          = "1234567890";
    public static final int    MAXIMUM_KEYS_LENGTH                   = 36;
    public static final int    LABEL_FONT_SIZE                       = 20;
    /**
     * Default input length limits; if either is changed, keep the minimum no larger than the
     * maximum, or no input length can satisfy both.
     */
    public static final int    MINIMUM_INPUT_LENGTH                  = 4;
    public static final int    MAXIMUM_INPUT_LENGTH                  = 19;
    public static final String DELETE_BUTTON_NAME                    = "Delete";
    public static final String OK_BUTTON_NAME                        = "OK";
    public static final SecureInputBuilder.LogoPosition LOGO_IMAGE_POSITION = SecureInputBuilder.LogoPosition.CENTER;
    public static final boolean BUTTON_PRESS_VISIBILITY              = false;
    public static final SecureInputBuilder.ButtonTouchVisual DEFAULT_BUTTON_VISUAL = SecureInputBuilder.ButtonTouchVisual.HIGHLIGHT;
    public static final SecureInputBuilder.OkButtonBehavior DEFAULT_OK_BUTTON_BEHAVIOR = SecureInputBuilder.OkButtonBehavior.AUTOMATICALLY_ENABLED;
    public static final boolean DEFAULT_IS_DELETE_BUTTON_ALWAYS_ENABLED = false;
    /**
     * The default equals MAX_OPACITY, so the default is fully opaque; the range runs from 0.0f to
     * 1.0f.
     */
    public static final float DEFAULT_OPACITY = 1.0f;
    public static final float MIN_OPACITY = 0.0f;
    public static final float MAX_OPACITY = 1.0f;
    public static final SecureInputBuilder.LabelAlignment LABEL_ALIGNMENT = SecureInputBuilder.LabelAlignment.CENTER;
    public static final float KEYPAD_HEIGHT_RATIO = 0.5f;
    /**
     * Bounds for the button character font size, 1 to 100; BUTTON_FONT_SIZE of 24 falls inside
     * them.
     */
    public static final int MAX_BUTTON_CHARACTER_FONT_SIZE = 100;
    public static final int MIN_BUTTON_CHARACTER_FONT_SIZE = 1;
    /**
     * The default grid is 4 rows by 3 columns, giving 12 cells;
     * MINIMUM_NO_OF_ROWS_WITH_SHIFT_SUPPORT sets 2 as the smallest row count for shift support.
     */
    public static final int NO_OF_ROWS = 4;
    public static final int NO_OF_COLUMNS = 3;
    public static final int MINIMUM_NO_OF_ROWS_WITH_SHIFT_SUPPORT = 2;
    public static final int MAX_SHIFT_BUTTON_TEXT_LENGTH = 14;
    public static final int DISTANCE_BETWEEN_KEY_AND_SUBSCRIPT = 2;

}
