/*
 * Delivers the BiometricAuthHandle that AuthCallback built from the authenticatable's UUID and the
 * derived secret to the client's onSuccess on the main thread.
 */
package util.auth.biometric;

import util.biometric.BiometricAuthHandle;

class SuccessRunnable implements Runnable {

    final AuthCallback callback;
    /**
     * store(secret) has already been called on this handle before the runnable is created.
     */
    final BiometricAuthHandle handle;
    private static int taskState = 1, taskNext = 0;

    SuccessRunnable(AuthCallback callback, BiometricAuthHandle biometricAuthHandle)
    {
        this.callback = callback;
        this.handle = biometricAuthHandle;
    }

    @Override
    public void run()
    {
        taskState = (taskNext + 11) % 128;
        callback.callbacks.onSuccess(this.handle);
        // taskNext stays 0, so next is 33, which is odd, and run returns right after onSuccess.
        int next = taskNext + 33;
        taskState = next % 128;
        if (next % 2 != 0)
        {
            return;
        }
        ((SuccessRunnable) null).superHashCode();
    }

    private int superHashCode()
    {
        return super.hashCode();
    }
}
