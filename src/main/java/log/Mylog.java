package log;

import android.util.Log;

/**
 * The app's log: debug lines and errors under one tag.
 */
public class Mylog {
    private static final String TAG = "infotoken";

    public static void myLog(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void myLogError(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
