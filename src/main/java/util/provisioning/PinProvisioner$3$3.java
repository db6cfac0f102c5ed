/*
 * Delivers a PIN policy string, wrapped in a ByteSource, to the application callback on the
 * handler thread, and then releases the semaphore that providePolicyString waits on.
 */
package util.provisioning;

import com.welrotec.idp.mobile.otp.provisioning.DskppProvisioningCallback;
import util.secure.buffer.ByteSource;

import java.util.concurrent.Semaphore;

class PinProvisioner$3$3 implements Runnable {

    private static int counter;
    private static int seed;

    static {
        PinProvisioner$3$3.seed = 0;
        PinProvisioner$3$3.counter = 1;
    }

    final PinProvisioner$3 outer;
    final DskppProvisioningCallback callback;
    final String policyString;
    final Semaphore semaphore;

    PinProvisioner$3$3(PinProvisioner$3 provisioner31, DskppProvisioningCallback callback, String pStr, Semaphore semaphore) {
        this.outer = provisioner31;
        this.callback = callback;
        this.policyString = pStr;
        this.semaphore = semaphore;
    }

    @Override
    public void run() {
        callback.onPolicyStringProvided(PinProvisioner.getContext(this.outer.provisioner).getSession(), new ByteSource(this.policyString));
        // The release comes only after the callback returns, so the posting thread stays blocked
        // for the whole callback; if the callback throws, there is no release.
        this.semaphore.release();

        int state = PinProvisioner$3$3.seed;
        int high = (state | 0x7b) << 1;
        int diff = -(~state & 0x7b | state & ~0x7b);
        // With seed 0, high is 246 and diff is -123, giving next 123; counter becomes 123, which
        // is odd, so run returns at the next check.
        int next = ((high | diff) << 1) - (diff ^ high);
        PinProvisioner$3$3.counter = next % 128;
        if ((next % 2 == 0 ? 30 : 72) != 30) {
            return;
        }
        try {
            ((PinProvisioner$3$3) null).baseHashCode();
            return;
        } catch (Throwable throwable) {
            throw throwable;
        }
    }

    /**
     * Returns Object's identity-based hashCode for this instance.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
