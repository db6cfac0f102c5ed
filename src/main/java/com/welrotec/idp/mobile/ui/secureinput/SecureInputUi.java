package com.welrotec.idp.mobile.ui.secureinput;

import androidx.fragment.app.DialogFragment;

/**
 * The interface that allows to manage a running instance of secure input dialog.
 */
public interface SecureInputUi {

    /**
     * Retrieve the instance of dialog fragment.
     *
     * @return an instance of {@link DialogFragment}.
     */
    DialogFragment getDialogFragment();

    /**
     * Simulates deleting character as if user has pressed delete button.
     */
    void simulateDeleteButtonPress();

    /**
     * Simulates shift button press.
     */
    void simulateShiftButtonPress();

    /**
     * Select input field which is to receive input from keypress.
     *
     * @param index is input index. Must be 0 or 1.
     */
    void selectInputField(int index);

    /**
     * Simulates OK button press if the button is enabled.
     */
    void simulateOkButtonPress();

    /**
     * Clears all the input texts.
     */
    void clearInputText();
}
