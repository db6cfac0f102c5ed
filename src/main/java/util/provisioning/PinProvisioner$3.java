/*
 * Acts as the PolicyProvider for a PinProvisioner. getPolicyString and applyPolicy delegate to
 * static PinProvisioner helpers, while providePolicyString and providePolicyExtension pass values
 * to the application's DskppProvisioningCallback. These two read the handler and the callback from
 * PinProvisioner.getContext. They call the callback directly when there is no handler or when the
 * caller already runs on the handler's looper thread. Otherwise they post a PinProvisioner$3$3 or
 * PinProvisioner$3$1 together with a zero-permit Semaphore and block until it releases; in the
 * extension case they then read the result code from a one-element array.
 */
package util.provisioning;

import android.os.Handler;
import android.util.Pair;

import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.provisioning.DskppPinPolicy;
import com.welrotec.idp.mobile.otp.provisioning.DskppProvisioningCallback;
import util.secure.buffer.ByteSource;
import util.crypto.store.PolicyProvider;

import java.util.List;
import java.util.concurrent.Semaphore;

class PinProvisioner$3 implements PolicyProvider {

    /**
     * Static and unsynchronized, so calls on different threads all update the same pair.
     */
    private static int counter;
    private static int seed;

    static {
        PinProvisioner$3.seed = 0;
        PinProvisioner$3.counter = 1;
    }

    final PinProvisioner provisioner;

    PinProvisioner$3(PinProvisioner pinProvisioner) {
        this.provisioner = pinProvisioner;
    }

    @Override
    public String getPolicyString(DskppPinPolicy policy) {
        // With seed 0 this sets counter to 21; these values only steer later parity checks and
        // never reach the returned string.
        int entryNext = PinProvisioner$3.seed + 21;
        PinProvisioner$3.counter = entryNext % 128;
        int entryParity = entryNext % 2;

        String rs = PinProvisioner.getPolicyString(this.provisioner, policy);

        int state = PinProvisioner$3.counter;
        int both = state & 0x5b;
        int either = -(-(state | 0x5b));
        // Because (a & b) + (a | b) is a + b, counter 21 makes seed 21 + 0x5b = 112.
        int exitNext = (both & either) + (either | both);
        PinProvisioner$3.seed = exitNext % 128;
        int exitParity = exitNext % 2;

        return rs;
    }

    @Override
    public void applyPolicy(DskppPinPolicy dskppPinPolicy) {
        int state = PinProvisioner$3.seed;
        int high = (state ^ 0x75 | state & 0x75) << 1;
        int diff = -(~state & 0x75 | state & ~0x75);
        // Doubling (high | diff) and subtracting the xor gives high + diff, so with seed 0 this is
        // 234 - 117 = 117.
        int entryNext = ((high | diff) << 1) - (diff ^ high);
        PinProvisioner$3.counter = entryNext % 128;
        int entryParity = entryNext % 2;

        // Passes the policy straight through; an exception from PinProvisioner.applyPolicy
        // propagates before seed is updated.
        PinProvisioner.applyPolicy(this.provisioner, dskppPinPolicy);

        int exitState = PinProvisioner$3.counter;
        int exitBoth = exitState & 0x17;
        int exitEither = -(-(exitState | 0x17));
        int exitNext = ((exitBoth | exitEither) << 1) - (exitEither ^ exitBoth);
        PinProvisioner$3.seed = exitNext % 128;
        if ((exitNext % 2 != 0 ? 53 : 17) != 53) {
            return;
        }
        try {
            int trap = 32 / 0;
            return;
        } catch (Throwable t) {
            throw t;
        }
    }

    // Runs the callback on the handler's thread and waits for it when called from another thread.
    @Override
    public void providePolicyString(String policyStr) {
        int state = PinProvisioner$3.seed;
        int both = state & 9;
        int either = state ^ 9 | both;
        int entryNext = ((both | either) << 1) - (either ^ both);
        PinProvisioner$3.counter = entryNext % 128;
        DskppProvisioningCallback callback;
        direct: {
            Handler handler;
            if ((entryNext % 2 == 0 ? 1 : 0) != 0) {
                // Both parity branches read the same handler and callback from the context; a null
                // handler breaks out to the direct call at the end.
                handler = PinProvisioner.getContext(this.provisioner).getHandler();
                callback = PinProvisioner.getContext(this.provisioner).getCallback();
                int missing;
                try {
                    int trap = 48 / 0;
                    missing = handler != null ? 0 : 1;
                } catch (Throwable t) {
                    throw t;
                }
                if (missing == 1) {
                    break direct;
                }
            } else {
                handler = PinProvisioner.getContext(this.provisioner).getHandler();
                callback = PinProvisioner.getContext(this.provisioner).getCallback();
                if ((handler != null ? 6 : 75) != 6) {
                    break direct;
                }
            }
            int threadState = PinProvisioner$3.seed;
            int threadBoth = threadState & 0x75;
            int threadOnly = (threadState | 0x75) & ~threadBoth;
            int threadCarry = threadBoth << 1;
            int threadNext = ((threadOnly | threadCarry) << 1) - (threadOnly ^ threadCarry);
            PinProvisioner$3.counter = threadNext % 128;
            if ((threadNext % 2 == 0 ? 1 : 0) != 0) {
                // If the caller is already on the looper's thread, posting and then waiting could
                // never finish, because that thread would sit in acquire instead of running the
                // posted runnable; so this case breaks out to the direct call.
                Thread looperThread = handler.getLooper().getThread();
                Thread currentThread = Thread.currentThread();
                try {
                    ((PinProvisioner$3) null).baseHashCode();
                } catch (Throwable t) {
                    throw t;
                }
                if (looperThread == currentThread) {
                    break direct;
                }
            } else if (handler.getLooper().getThread() == Thread.currentThread()) {
                break direct;
            }
            // Starts with zero permits, so acquire blocks until PinProvisioner$3$3 releases after
            // its callback returns.
            Semaphore sem = new Semaphore(0);
            handler.post(new PinProvisioner$3$3(this, callback, policyStr, sem));
            waited: {
                try {
                    sem.acquire();
                } catch (InterruptedException e) {
                    break waited;
                }
                int waitState = PinProvisioner$3.seed;
                int waitNext = (waitState & 0x4f) + (waitState | 0x4f);
                PinProvisioner$3.counter = waitNext % 128;
                int waitParity = waitNext % 2;
            }
            int exitState = PinProvisioner$3.seed;
            // The xor plus twice the and is seed + 0x3d, so seed 0 gives counter 61, which is odd,
            // and the method returns at the next check.
            int exitNext = (exitState ^ 0x3d) + ((exitState & 0x3d) << 1);
            PinProvisioner$3.counter = exitNext % 128;
            if ((exitNext % 2 == 0 ? 32 : 67) != 32) {
                return;
            }
            try {
                ((PinProvisioner$3) null).baseHashCode();
                return;
            } catch (Throwable t) {
                throw t;
            }
        }

        // This direct path runs on the calling thread and is reached when there is no handler or
        // when the caller is already on the looper thread.
        callback.onPolicyStringProvided(PinProvisioner.getContext(this.provisioner).getSession(), new ByteSource(policyStr));
        int doneState = PinProvisioner$3.counter;
        int doneNext = ((doneState | 0x71) << 1) - (~doneState & 0x71 | doneState & ~0x71);
        PinProvisioner$3.seed = doneNext % 128;
        int doneParity = doneNext % 2;
    }

    // Runs the callback on the handler's thread and waits for it when called from another thread.
    @Override
    public int providePolicyExtension(SecureString name, List<Pair<String, SecureString>> extensions) {
        int state = PinProvisioner$3.counter;
        int entryNext = (state & 0x37) + (state | 0x37);
        PinProvisioner$3.seed = entryNext % 128;
        int entryParity = entryNext % 2;
        // result starts at 1, the code for a rejected extension, and stays 1 when the direct
        // callback returns false.
        int accepted = 0;
        int result = 1;
        DskppProvisioningCallback callback;
        direct: {
            Handler handler;
            if ((entryParity != 0 ? 1 : 0) != 0) {
                handler = PinProvisioner.getContext(this.provisioner).getHandler();
                callback = PinProvisioner.getContext(this.provisioner).getCallback();
                int present;
                try {
                    int trap = 53 / 0;
                    present = handler != null ? 76 : 77;
                } catch (Throwable t) {
                    throw t;
                }
                if (present != 76) {
                    break direct;
                }
            } else {
                handler = PinProvisioner.getContext(this.provisioner).getHandler();
                callback = PinProvisioner.getContext(this.provisioner).getCallback();
                if ((handler != null ? 51 : 31) == 31) {
                    break direct;
                }
            }
            // Posting only off the looper thread avoids blocking the one thread that could run the
            // posted runnable; on that thread control falls through to the direct call.
            if ((handler.getLooper().getThread() == Thread.currentThread() ? 0 : 1) != 0) {
                Semaphore semaphore = new Semaphore(0);
                // One slot, which PinProvisioner$3$1 writes before it releases the semaphore.
                int[] holder = new int[1];
                handler.post(new PinProvisioner$3$1(this, holder, callback, name, extensions, semaphore));
                try {
                    semaphore.acquire();
                } catch (InterruptedException e) {
                    // Interruption returns 1, the same code as a rejected extension, without
                    // waiting for the posted callback.
                    return 1;
                }
                int waitState = PinProvisioner$3.counter;
                int waitBoth = waitState & 0xf;
                int waitEither = waitState ^ 0xf | waitBoth;
                int waitNext = (waitBoth ^ waitEither) + ((waitEither & waitBoth) << 1);
                PinProvisioner$3.seed = waitNext % 128;
                int waitParity = waitNext % 2;
                int readNext = PinProvisioner$3.counter + 110 - 1;
                PinProvisioner$3.seed = readNext % 128;
                int posted;
                if ((readNext % 2 != 0 ? 85 : 10) != 10) {
                    posted = holder[1];
                } else {
                    posted = holder[0];
                }
                int exitBase = PinProvisioner$3.seed + 90;
                int exitNext = ~exitBase + ((exitBase & ~0) << 1);
                PinProvisioner$3.counter = exitNext % 128;
                if ((exitNext % 2 == 0 ? 1 : 0) != 1) {
                    return posted;
                }
                try {
                    int trap = 98 / 0;
                    return posted;
                } catch (Throwable t) {
                    throw t;
                }
            }
        }

        // The callback's boolean is turned into 1 or 0 here, and that value decides which branch
        // below updates seed.
        int provided = callback.onPolicyExtensionProvided(PinProvisioner.getContext(this.provisioner).getSession(), name, extensions) ? 1 : 0;
        int fallbackMarker = 19;
        if (provided != 0) {
            int acceptedBase = PinProvisioner$3.counter + 107 - 1;
            int acceptedNext = ~acceptedBase + ((acceptedBase & ~0) << 1);
            PinProvisioner$3.seed = acceptedNext % 128;
            result = (acceptedNext % 2 != 0 ? 66 : 32) != 32 ? 1 : accepted;
            int settleState = PinProvisioner$3.counter;
            int settleBoth = settleState & 0x1b;
            int settleEither = settleState ^ 0x1b | settleBoth;
            int settleNext = (settleBoth ^ settleEither) + ((settleEither & settleBoth) << 1);
            PinProvisioner$3.seed = settleNext % 128;
            int settleParity = settleNext % 2;
        } else {
            int rejectedState = PinProvisioner$3.counter;
            int rejectedBoth = rejectedState & 0x13;
            int rejectedHigh = (rejectedState ^ 0x13 | rejectedBoth) << 1;
            int rejectedDiff = -((rejectedState | 0x13) & ~rejectedBoth);
            int rejectedNext = (rejectedHigh & rejectedDiff) + (rejectedDiff | rejectedHigh);
            PinProvisioner$3.seed = rejectedNext % 128;
            int rejectedParity = rejectedNext % 2;
        }

        int exitState = PinProvisioner$3.counter;
        int exitBoth = exitState & 0x69;
        // exitBoth + ((state ^ 0x69) | exitBoth) equals state + 0x69, so counter c sets seed to (c
        // + 105) % 128.
        int exitNext = exitBoth + (exitState ^ 0x69 | exitBoth);
        PinProvisioner$3.seed = exitNext % 128;
        if ((exitNext % 2 != 0 ? 88 : fallbackMarker) != 88) {
            return result;
        }
        try {
            int length = ((Object[]) null).length;
            return result;
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * Returns Object's identity-based hashCode, bypassing any override in this class.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
