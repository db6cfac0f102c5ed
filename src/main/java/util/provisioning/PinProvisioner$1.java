/*
 * Passes a local PIN request to the application callback. run hands over the provisioner's session
 * from PinProvisioner.getContext, the PIN policy and the PinEntryCallback through which the PIN or
 * a cancellation comes back. Both parity branches of run make the same call.
 */
package util.provisioning;

import com.welrotec.idp.mobile.otp.provisioning.DskppPinPolicy;
import com.welrotec.idp.mobile.otp.provisioning.DskppProvisioningCallback;

class PinProvisioner$1 implements Runnable {

    private static int seed;
    private static int counter;

    static {
        seed = 1;
    }

    final PinProvisioner provisioner;
    final DskppProvisioningCallback callback;
    final DskppPinPolicy policy;
    /**
     * The callback answers through this object, and its onPinEntered or onPinEntryCancelled
     * releases the semaphore it was built with, if it has one.
     */
    final PinEntryCallback pinEntryCallback;

    PinProvisioner$1(PinProvisioner dpp, DskppProvisioningCallback callback, DskppPinPolicy policy, PinEntryCallback pinEntryCallback) {
        this.provisioner = dpp;
        this.callback = callback;
        this.policy = policy;
        this.pinEntryCallback = pinEntryCallback;
    }

    @Override
    public void run() {
        int state = PinProvisioner$1.seed;
        int both = state & 0x5f;
        int either = -(-(state | 0x5f));
        // With seed 1, both is 1 and either is 95, so next is 190 - 94 = 96, the sum 1 + 95;
        // counter becomes 96, which is even, so the first branch runs.
        int next = ((both | either) << 1) - (either ^ both);
        PinProvisioner$1.counter = next % 128;
        if ((next % 2 != 0 ? 82 : 67) != 82) {
            callback.onLocalPinRequested(PinProvisioner.getContext(this.provisioner).getSession(), this.policy, this.pinEntryCallback);
        } else {
            callback.onLocalPinRequested(PinProvisioner.getContext(this.provisioner).getSession(), this.policy, this.pinEntryCallback);
            try {
                ((PinProvisioner$1) null).baseHashCode();
            } catch (Throwable throwable) {
                throw throwable;
            }
        }
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
