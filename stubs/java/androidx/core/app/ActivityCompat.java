/*
 * Stand-in for androidx.core.app.ActivityCompat (androidx is not on Maven Central): runtime
 * permissions through the framework's Activity and Context.
 */
package androidx.core.app;

import android.app.Activity;
import android.content.Context;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
