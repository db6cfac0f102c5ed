package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * The fingerprint prompt: a title, a line that tells how the scan goes, and Cancel, which is
 * reported to the BiometricPrompt.
 */
public class BioFpFragment extends DialogFragment {

    /** Told when the user cancels the prompt. */
    public interface BiometricPrompt {
        void onCancel();
    }

    private BiometricPrompt prompt;
    private String title;
    private TextView promptText;

    public static BioFpFragment newInstance(BiometricPrompt prompt, String title) {
        BioFpFragment fragment = new BioFpFragment();
        fragment.prompt = prompt;
        fragment.title = title;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        promptText = new TextView(getActivity());
        promptText.setPadding(48, 24, 48, 0);
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(promptText)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> prompt.onCancel())
                .create();
    }

    public void setPromptText(String text) {
        if (promptText != null) {
            promptText.setText(text);
        }
    }
}
