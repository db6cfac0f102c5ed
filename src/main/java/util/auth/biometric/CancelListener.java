/*
 * Runs when the signal is cancelled, on the thread that called cancel(), and hands a
 * CancelRunnable to runOnMainThread so the cancellation reaches the callbacks on the main thread.
 */
package util.auth.biometric;

import android.os.CancellationSignal;

class CancelListener implements CancellationSignal.OnCancelListener {

    /**
     * CancelRunnable reads the callbacks through this field.
     */
    final CancelClickListener clickListener;

    CancelListener(CancelClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private static int cancelState = 0, cancelNext = 1;

    @Override
    public void onCancel()
    {
        clickListener.manager.runOnMainThread(new CancelRunnable(this));

        int next = cancelState + 91;
        cancelNext = next % 128;
        if (next % 2 == 0)
        {
            ((CancelListener) null).superHashCode();
        }
    }

    private int superHashCode()
    {
        return super.hashCode();
    }
}
