/*
 * Keeps at most one blocking progress dialog and its one-shot 60-second watchdog timer in static
 * fields. showLoading calls cancelLoading first, so a new dialog replaces the old one and its
 * timer. cancelLoading must be called when the work ends, or the listener fires.
 */
package loading;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A progress dialog with a message. If it is still showing after TIME_OUT ms, the listener is
 * told from the timer's thread.
 */
public class Loading {
    private static final long TIME_OUT = 60000;

    private static ProgressDialog progressDialog;
    private static Timer timer;

    public static void showLoading(Activity activity, String message, final ILoadingTimerListener listener) {
        cancelLoading();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The listener runs on this daemon timer thread, not on the UI thread.
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                listener.onLoadingTimerOut();
            }
        }, TIME_OUT);
    }

    public static void cancelLoading() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
