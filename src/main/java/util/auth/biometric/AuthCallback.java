package util.auth.biometric;

import android.hardware.biometrics.BiometricPrompt;
import android.text.AndroidCharacter;
import android.text.TextUtils;

import com.welrotec.idp.mobile.authentication.Authenticatable;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthenticationCallbacks;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricException;
import com.welrotec.idp.mobile.core.IdpException;

import util.lib.core.charmath.CharMath;
import util.biometric.BiometricAuthHandle;
import util.biometric.KeyDerivation;

class AuthCallback extends BiometricPrompt.AuthenticationCallback {

    final BiometricAuthenticator2 authenticator;
    final BiometricAuthenticationCallbacks callbacks;
    final Authenticatable authenticatable;
    private static char[] promptKeys = {};
    private static int promptState = 0, promptNext = 1;
    private static char promptMarker = '\u0004';

    AuthCallback(BiometricAuthenticator2 authenticator,
                 BiometricAuthenticationCallbacks callbacks,
                 Authenticatable authenticatable)
    {
        this.authenticator = authenticator;
        this.callbacks = callbacks;
        this.authenticatable = authenticatable;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString)
    {
        authenticator.runOnMainThread(
                new ErrorRunnable(this, errorCode, errString)
        );

        int next = promptNext + 93;
        promptState = next % 128;
        if (next % 2 == 0)
        {
            return;
        }
        int crash = 33 / 0;
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result)
    {
        authenticator.runOnMainThread(
                new SucceededRunnable(this)
        );
        handled:
        {
            try
            {
                byte[] secret = KeyDerivation.derive(authenticatable.getUUID());

                if (secret == null)
                {
                    char mirror;

                    throw new BiometricException(
                            4000,
                            6215,
                            decrypt(
                                    "",
                                    19 - TextUtils.indexOf("", ""),
                                    (byte) (((mirror = AndroidCharacter.getMirror('0')) ^ 1) + ((mirror & 1) << 1))).intern()
                    );
                }

                BiometricAuthHandle biometricAuthHandle;
                biometricAuthHandle = new BiometricAuthHandle(authenticatable.getUUID());
                biometricAuthHandle.store(secret);

                authenticator.runOnMainThread(
                        new SuccessRunnable(this, biometricAuthHandle)
                );
            }
            catch (IdpException exception)
            {
                authenticator.runOnMainThread(
                        new ExceptionRunnable(this, exception)
                );
                break handled;
            }
            promptState = (promptNext + 95) % 128;
        }
        promptNext = (promptState + 67) % 128;
    }

    // Decodes an obfuscated string through a digraph substitution table.
    private static String decrypt(String text, int length, byte offset) {
        char[] input = (char[]) (text != null ? text.toCharArray() : text);
        char[] table = promptKeys;
        char key = promptMarker;
        char[] output = new char[length];
        if (length % 2 != 0) {
            int next = promptState + 39;
            promptNext = next % 128;
            if (next % 2 == 0) {
                length += 60;
                output[length] = (char) (input[length] * offset);
            } else {
                length--;
                output[length] = (char) (input[length] - offset);
            }
            promptState = (promptNext + 3) % 128;
        }
        if (length > 1) {
            for (int index = 0; index < length; index += 2) {
                promptNext = (promptState + 63) % 128;
                char first = input[index];
                int secondIndex = index + 1;
                char second = input[secondIndex];
                if (first != second) {
                    int firstRow = CharMath.rowOf(first, key);
                    int firstColumn = CharMath.columnOf(first, key);
                    int secondRow = CharMath.rowOf(second, key);
                    int secondColumn = CharMath.columnOf(second, key);
                    if (firstColumn == secondColumn) {
                        int shiftedFirst = CharMath.nextIndex(firstRow, key);
                        int shiftedSecond = CharMath.nextIndex(secondRow, key);
                        int firstCell = CharMath.cellIndex(shiftedFirst, firstColumn, key);
                        int secondCell = CharMath.cellIndex(shiftedSecond, secondColumn, key);
                        output[index] = table[firstCell];
                        output[secondIndex] = table[secondCell];
                        promptState = (promptNext + 19) % 128;
                    } else if (firstRow == secondRow) {
                        promptState = (promptNext + 61) % 128;
                        int shiftedFirst = CharMath.nextIndex(firstColumn, key);
                        int shiftedSecond = CharMath.nextIndex(secondColumn, key);
                        int firstCell = CharMath.cellIndex(firstRow, shiftedFirst, key);
                        int secondCell = CharMath.cellIndex(secondRow, shiftedSecond, key);
                        output[index] = table[firstCell];
                        output[secondIndex] = table[secondCell];
                    } else {
                        int firstCell = CharMath.cellIndex(firstRow, secondColumn, key);
                        int secondCell = CharMath.cellIndex(secondRow, firstColumn, key);
                        output[index] = table[firstCell];
                        output[secondIndex] = table[secondCell];
                    }
                } else {
                    output[index] = (char) (first - offset);
                    output[secondIndex] = (char) (second - offset);
                }
            }
        }
        return new String(output);
    }

    @Override
    public void onAuthenticationFailed()
    {
        authenticator.runOnMainThread(
                new FailedRunnable(this)
        );
        int next = promptState + 81;
        promptNext = next % 128;
        if (next % 2 != 0)
        {
            return;
        }
        int crash = 46 / 0;
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString)
    {
        authenticator.runOnMainThread(
                new HelpRunnable(this, helpCode, helpString)
        );
        int next = promptNext + 87;
        promptState = next % 128;
        if (next % 2 != 0)
        {
            int crash = 90 / 0;
        }
    }
}
