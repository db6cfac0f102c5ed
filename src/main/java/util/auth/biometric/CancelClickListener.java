/*
 * Cancels the signal given to authenticate when the prompt's dialog button is clicked, after first
 * attaching a CancelListener that reports the cancellation to the callbacks.
 */
package util.auth.biometric;

import android.content.DialogInterface;
import android.os.CancellationSignal;

import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthenticationCallbacks;

class CancelClickListener
        implements DialogInterface.OnClickListener {

    CancelClickListener(BiometricAuthenticator2 manager, CancellationSignal signal, BiometricAuthenticationCallbacks callbacks)
    {
        this.manager  = manager;
        this.signal  = signal;
        this.callbacks  = callbacks;
    }

    final BiometricAuthenticator2 manager;
    final BiometricAuthenticationCallbacks callbacks;
    final CancellationSignal signal;
    /**
     * Counters shared by every instance, kept in 0..127 by the modulo.
     */
    private static int flagState = 0;
    private static int flagNext = 1;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Attached before cancel() so the listener fires; if the signal was already cancelled it
        // fires here at once, and the cancel() below then does nothing.
        signal.setOnCancelListener(new CancelListener(this));
        signal.cancel();

        int next = flagState + 33;
        flagNext = next % 128;
        if (next % 2 == 0)
        {
            ((CancelClickListener) null).superHashCode();
        }
    }

    private int superHashCode()
    {
        return super.hashCode();
    }
}
