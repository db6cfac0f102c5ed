/*
 * Stand-in for androidx.fragment.app.DialogFragment (androidx is not on Maven Central): the
 * framework's DialogFragment, shown through AppCompatActivity.getSupportFragmentManager().
 */
package androidx.fragment.app;

public class DialogFragment extends android.app.DialogFragment {
}
