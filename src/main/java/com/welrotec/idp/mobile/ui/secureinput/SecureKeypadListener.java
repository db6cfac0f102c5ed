package com.welrotec.idp.mobile.ui.secureinput;

import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;

/**
 * SecureInputKeypad listener used for interaction. The interaction continues until callback onFinish() is run.
 */
public interface SecureKeypadListener {

    /**
     * This method will be executed when user press one key.
     *
     * @param count current number of character.
     * @param index is input field index. Can be 0 or 1.
     */
    void onKeyPressedCountChanged(int count, int index);

    /**
     * This method will be executed in case of any error happened during interaction.
     *
     * @param errorMessage error message.
     */
    void onError(String errorMessage);

    /**
     * This method will be executed when user confirm input and the session is over.
     *
     * @param pinAuthInput PinAuthInput object
     * @param changePinAuthInput input used for PIN update or change
     */
    void onFinish(PinAuthInput pinAuthInput, PinAuthInput changePinAuthInput);

    /**
     * This method will be executed when user press delete button.
     */
    void onDeleteButtonPressed();

    /**
     * This method will be executed when user press OK button.
     */
    void onOkButtonPressed();

    /**
     * This method will be executed when user press on input field. Index received can be 0 for first input and 1 for second one.
     *
     * @param index indicating which input was selected. Can be 0 or 1.
     */
    void onInputFieldSelected(int index);
}
