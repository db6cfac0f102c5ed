/*
 * Runs the application's policy-extension callback on the handler thread and passes its answer
 * back to the thread that posted it. run maps a true return to 0 and a false return to 1, stores
 * that value in results[0], and then releases the semaphore that providePolicyExtension blocks on.
 */
package util.provisioning;

import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.provisioning.DskppProvisioningCallback;

import java.util.List;
import java.util.concurrent.Semaphore;

class PinProvisioner$3$1 implements Runnable {

    private static int counter;
    private static int seed;

    static {
        PinProvisioner$3$1.seed = 1;
    }

    final PinProvisioner$3 outer;

    /**
     * A one-element array shared with the posting thread, which reads slot 0 after its acquire
     * returns.
     */
    final int[] results;
    final DskppProvisioningCallback callback;
    final SecureString name;
    final List extensions;
    /**
     * The poster creates it with zero permits, so its acquire blocks until the release in run.
     */
    final Semaphore semaphore;

    PinProvisioner$3$1(PinProvisioner$3 provisioner31, int[] res1, DskppProvisioningCallback callback, SecureString name, List extensions, Semaphore semaphore) {
        this.outer = provisioner31;
        this.results = res1;
        this.callback = callback;
        this.name = name;
        this.extensions = extensions;
        this.semaphore = semaphore;
    }

    @Override
    public void run() {
        int state = PinProvisioner$3$1.seed;
        int sum = (state ^ 0x28) + ((state & 0x28) << 1);
        // ~sum + 2 * sum equals sum - 1, so with seed 1 the sum is 41 and counter becomes 40.
        int next = ~sum + ((sum & ~0) << 1);
        PinProvisioner$3$1.counter = next % 128;
        int parity = next % 2;
        int[] holder = this.results;
        int outcome;
        if ((callback.onPolicyExtensionProvided(PinProvisioner.getContext(this.outer.provisioner).getSession(), this.name, this.extensions) ? 23 : 8) != 8) {
            int acceptedState = PinProvisioner$3$1.counter;
            int acceptedNext = ((acceptedState | 0x5a) << 1) - (acceptedState ^ 0x5a) - 1;
            PinProvisioner$3$1.seed = acceptedNext % 128;
            int acceptedParity = acceptedNext % 2;
            int settleState = PinProvisioner$3$1.seed;
            int settleBoth = settleState & 0x11;
            int settleNext = ((settleState | 0x11) & ~settleBoth) + (settleBoth << 1);
            PinProvisioner$3$1.counter = settleNext % 128;
            int settleParity = settleNext % 2;
            // An accepted extension maps to 0; a rejected one maps to 1 below, the same value
            // providePolicyExtension returns when its wait is interrupted.
            outcome = 0;
        } else {
            int rejectedState = PinProvisioner$3$1.seed;
            int rejectedBoth = rejectedState & 0xf;
            int rejectedEither = -(-(rejectedState | 0xf));
            int rejectedNext = (rejectedBoth ^ rejectedEither) + ((rejectedEither & rejectedBoth) << 1);
            PinProvisioner$3$1.counter = rejectedNext % 128;
            int rejectedParity = rejectedNext % 2;
            outcome = 1;
        }
        // The write comes before the release, and a Semaphore release happens-before the acquire
        // it satisfies, so the waiting thread reads this value. If the callback throws, neither
        // the write nor the release happens.
        holder[0] = outcome;
        this.semaphore.release();
        int exitNext = PinProvisioner$3$1.counter + 59 - 1 - 0 - 1;
        PinProvisioner$3$1.seed = exitNext % 128;
        if ((exitNext % 2 == 0 ? 56 : 72) != 56) {
            return;
        }
        try {
            int trap = 33 / 0;
            return;
        } catch (Throwable throwable) {
            throw throwable;
        }
    }
}
