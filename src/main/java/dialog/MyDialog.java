package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

/**
 * The app's one dialog at a time: an alert whose button reports its key to an IMyDialog, or a
 * black screen that covers the activity while the next one opens.
 */
public class MyDialog {
    private static Dialog dialog;

    public static void showAlertDialog(Context context, final int keyDialog, String title, String message, String button,
            final IMyDialog listener) {
        dialogDismiss();
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(button, (d, which) -> listener.aDialogRight(keyDialog, null))
                .show();
    }

    public static void showBlackScreenDialog(Context context) {
        dialogDismiss();
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    public static void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
