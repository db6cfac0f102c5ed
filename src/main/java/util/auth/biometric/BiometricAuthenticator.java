/*
 * Builds and shows the platform BiometricPrompt for an authentication request, then relays each
 * prompt event to the given callbacks through PromptCallback. Success is passed on as two calls in
 * a fixed order. The input handed over on success, PromptInput, carries no data.
 */
package util.auth.biometric;

import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import com.welrotec.idp.mobile.authentication.Authenticatable;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthInput;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthService;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthenticationCallbacks;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricContainer;
import com.welrotec.idp.mobile.core.ApplicationContextHolder;

/**
 * Shows the platform biometric prompt and reports its states to the callbacks; on success the
 * callbacks get a {@link BiometricAuthInput}.
 */
public class BiometricAuthenticator extends BiometricContainer {

    private final BiometricAuthService service;

    public BiometricAuthenticator(BiometricAuthService service) {
        this.service = service;
    }

    /**
     * userEntry and dialogFragmentTag are not used; the prompt is built from the application
     * context held by ApplicationContextHolder.
     */
    @Override
    public void authenticateUser(Authenticatable userEntry, String dialogFragmentTag,
                                 String title, String subtitle, String negativeButtonText,
                                 CancellationSignal cancellationSignal,
                                 BiometricAuthenticationCallbacks authenticationCallbacks) {
        Context context = ApplicationContextHolder.getContext();
        BiometricPrompt.Builder builder = new BiometricPrompt.Builder(context).setTitle(title);
        if (subtitle != null) {
            builder.setSubtitle(subtitle);
        }
        // The negative button cancels the caller's signal, the same one passed to authenticate, so
        // pressing it ends the running prompt.
        builder.setNegativeButton(negativeButtonText, context.getMainExecutor(),
                (dialog, which) -> cancellationSignal.cancel());
        // The button handler and the prompt callbacks both run on the main executor, so the
        // relayed callbacks are called on the main thread.
        builder.build().authenticate(cancellationSignal, context.getMainExecutor(),
                new PromptCallback(authenticationCallbacks));
    }

    /**
     * Forwards the prompt's states to the biometric callbacks.
     */
    private static final class PromptCallback extends BiometricPrompt.AuthenticationCallback {

        private final BiometricAuthenticationCallbacks callbacks;

        PromptCallback(BiometricAuthenticationCallbacks callbacks) {
            this.callbacks = callbacks;
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            callbacks.onAuthenticationError(errorCode, errString);
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            callbacks.onAuthenticationHelp(helpCode, helpString);
        }

        @Override
        public void onAuthenticationFailed() {
            // A rejected attempt; the prompt stays open for another try.
            callbacks.onAuthenticationFailed();
        }

        @Override
        public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
            // The success notice comes first and onSuccess with the input second. The platform
            // result, including any crypto object, is dropped.
            callbacks.onAuthenticationSucceeded();
            callbacks.onSuccess(new PromptInput());
        }
    }

    /**
     * The input of a passed biometric prompt; it holds no secret, so wiping has nothing to clear.
     */
    private static final class PromptInput implements BiometricAuthInput {

        @Override
        public void wipe() {
        }
    }
}
