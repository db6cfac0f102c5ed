/*
 * Static helpers that limit what users can type into input fields: key listeners for digits or
 * e-mail characters, and a maximum-length filter. No state is shared beyond the e-mail character
 * set, so each call returns an independent listener.
 */
package factory.edittext;

import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.widget.EditText;

/**
 * Key listeners and limits for the app's input fields.
 */
public class FaEditText {
    private static final String EMAIL_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@._-+";

    /** Digits only. */
    public static KeyListener setNumberEditText() {
        return DigitsKeyListener.getInstance("0123456789");
    }

    /** The characters of an e-mail address. */
    public static KeyListener setEmail() {
        return new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return EMAIL_CHARS.toCharArray();
            }

            @Override
            public int getInputType() {
                // The text class with the e-mail variation lets letters reach the field, while
                // getAcceptedChars still filters every typed character.
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            }
        };
    }

    /** At most len characters. */
    public static void setInputLen(EditText editText, int len) {
        // Replaces any filters already set on the field, so an earlier filter is dropped.
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(len)});
    }
}
