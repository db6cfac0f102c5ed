package dialog;

/**
 * Receives the buttons of a MyDialog, with the key the dialog was shown under.
 */
public interface IMyDialog {
    void aDialogLeft(int keyDialog, Object obj);

    void aDialogRight(int keyDialog, Object obj);
}
