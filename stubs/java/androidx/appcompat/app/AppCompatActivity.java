/*
 * Stand-in for androidx.appcompat.app.AppCompatActivity (androidx is not on Maven Central).
 * Only the members the app calls, done on the framework's own Activity, action bar and fragments.
 */
package androidx.appcompat.app;

import android.app.Activity;
import android.app.FragmentManager;

public class AppCompatActivity extends Activity {
    private ActionBar supportActionBar;

    /** The window's action bar, or null when the theme has none. */
    public ActionBar getSupportActionBar() {
        if (supportActionBar == null && getActionBar() != null) {
            supportActionBar = new ActionBar(getActionBar());
        }
        return supportActionBar;
    }

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
