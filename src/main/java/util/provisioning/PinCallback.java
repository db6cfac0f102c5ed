package util.provisioning;

import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.otp.provisioning.DskppServerPinCallback;

import util.secure.buffer.Preconditions;
import util.nativeapi.NativePinInput;

import java.util.concurrent.Semaphore;

/**
 * This is a callback that is set on the provisioning protocols. When a user enters a PIN, copies
 * of the entered PINs are kept and the optional Semaphore is released.
 */
class PinCallback implements DskppServerPinCallback {
    /**
     * Null when built with the no-argument constructor; otherwise released once per entered or
     * cancelled callback, so repeated callbacks add extra permits.
     */
    private final Semaphore lock;
    private NativePinInput firstPin;
    private NativePinInput secondPin;

    /**
     * Create a PinCallback object.
     */
    PinCallback() {
        this.lock = null;
    }

    /**
     * Create a PinCallback object.
     *
     * @param lock a lock to release after the callback is executed
     */
    PinCallback(Semaphore lock) {
        this.lock = lock;
    }

    /**
     * Stores copies of the entered PINs and releases the lock.
     */
    @Override
    public void onPinEntered(PinAuthInput firstPin, PinAuthInput secondPin) {
        Preconditions.checkNotNull(firstPin);
        Preconditions.checkNotNull(secondPin);
        // The fields hold clones rather than the caller's objects, so the getters and wipePins act
        // only on these copies. Both checks run before either field is set.
        this.firstPin = (NativePinInput) firstPin.clone_2();
        this.secondPin = (NativePinInput) secondPin.clone_2();
        // Released last, so a thread waiting on the semaphore sees both PINs already stored.
        releaseLock();
    }

    /**
     * If the PIN entry is cancelled, the stored PINs are wiped and the lock is released.
     */
    @Override
    public void onPinEntryCancelled() {
        // Wipe before release, so a woken waiter never reads the entered PINs. The fields stay
        // set, so the getters still return copies of the wiped inputs.
        wipePins();
        releaseLock();
    }

    private void releaseLock() {
        if (this.lock != null) {
            this.lock.release();
        }
    }

    /**
     * Get a copy of the first PIN that was set via {@link #onPinEntered(PinAuthInput, PinAuthInput)}.
     *
     * @return the PIN or null
     */
    NativePinInput getFirstPin() {
        NativePinInput result = null;
        if (firstPin != null) {
            result = firstPin.copyFromString();
        }
        return result;
    }

    /**
     * Get a copy of the second PIN that was set via {@link #onPinEntered(PinAuthInput, PinAuthInput)}.
     *
     * @return the PIN or null
     */
    NativePinInput getSecondPin() {
        NativePinInput result = null;
        if (secondPin != null) {
            result = secondPin.copyFromString();
        }
        return result;
    }

    /**
     * Wipes the stored PINs.
     */
    public void wipePins() {
        if (firstPin != null) {
            firstPin.wipe();
        }
        if (secondPin != null) {
            secondPin.wipe();
        }
    }
}
