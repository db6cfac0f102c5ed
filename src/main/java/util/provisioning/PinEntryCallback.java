/*
 * Receives the PIN the user enters during provisioning, keeps a copy of it, and signals the
 * outcome through an optional Semaphore. onPinEntered stores the copy and then releases the
 * semaphore. onPinEntryCancelled wipes any stored PIN and then releases it too, so a thread
 * blocked in acquire wakes on either outcome. copyPinData later hands out a copy of the stored
 * PIN, or null when none was entered, and wipePinData wipes it. The static seed and counter are
 * shared by all instances and rewritten by every method with arithmetic reduced by % 128; its
 * parity chooses between branches that reach the same main call.
 */
package util.provisioning;

import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.otp.provisioning.DskppLocalPinCallback;
import util.secure.buffer.Preconditions;
import util.nativeapi.NativePinInput;

import java.util.concurrent.Semaphore;

class PinEntryCallback implements DskppLocalPinCallback {

    /**
     * Static, so every instance reads and writes the same seed and counter without
     * synchronization; seed starts at 1 and counter at 0.
     */
    private static int seed = 1;
    private static int counter;

    /**
     * Holds what clone_2 returned in onPinEntered and stays null until a PIN is entered;
     * wipePinData wipes it but keeps the reference.
     */
    private NativePinInput pinData;
    /**
     * Null when built with the no-argument constructor, in which case releaseSemaphore skips the
     * release and nothing is signalled.
     */
    private final Semaphore semaphore;

    PinEntryCallback() {
        this.semaphore = null;
    }

    PinEntryCallback(Semaphore semaphore) {
        this.semaphore = semaphore;
    }

    @Override
    public void onPinEntered(PinAuthInput pin) {
        // With seed 1: both is 1 and (1 ^ 0x19) | 1 is 25, whose complement is -26, so next is 1 +
        // 26 - 1 = 26, making counter 26 with even parity.
        int state = seed;
        int both = state & 0x19;
        int next = both - ~(state ^ 0x19 | both) - 1;
        counter = next % 128;
        int parity = next % 2;
        // The pin goes through Preconditions.checkNotNull before the field or the semaphore is
        // touched.
        Preconditions.checkNotNull(pin);
        // The cast throws ClassCastException if clone_2 returns some other type. The field is set
        // before the release so that a thread returning from acquire sees it, because a Semaphore
        // release happens-before the acquire it satisfies.
        pinData = (NativePinInput) pin.clone_2();
        releaseSemaphore();
        int exitState = counter;
        int exitBoth = exitState & 0x1f;
        // Continuing the example, counter 26 gives exitBoth 26 and (26 ^ 31) | 26 = 31, so
        // exitNext is 62 - 4 - 1 = 57; seed becomes 57, which is odd, so the method returns at the
        // check below.
        int exitNext = ((exitState ^ 0x1f | exitBoth) << 1) - ~-((exitState | 0x1f) & ~exitBoth) - 1;
        seed = exitNext % 128;
        if ((exitNext % 2 == 0 ? 65 : 53) != 65) {
            return;
        }
        try {
            ((PinEntryCallback) null).baseHashCode();
            return;
        } catch (Throwable t) {
            throw t;
        }
    }

    @Override
    public void onPinEntryCancelled() {
        int state = counter;
        int high = (state | 0x19) << 1;
        int diff = -(state ^ 0x19);
        // Adding the xor to twice the and yields high + diff, which is state + 0x19; from counter
        // 0 this gives 25, so seed is 25 and the odd first branch runs.
        int next = (high ^ diff) + ((diff & high) << 1);
        seed = next % 128;
        if ((next % 2 == 0 ? 51 : 82) != 51) {
            // The wipe comes before the release, so any stored PIN is already wiped when a waiter
            // wakes; with no PIN entered, wipePinData only updates seed.
            wipePinData();
            releaseSemaphore();
        } else {
            wipePinData();
            releaseSemaphore();
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable t) {
                throw t;
            }
        }
        int exitNext = counter + 17;
        seed = exitNext % 128;
        int exitParity = exitNext % 2;
    }

    private void releaseSemaphore() {
        // This is counter + 123; both parity branches leave the labelled block early only when
        // semaphore is null, and otherwise control reaches the release below.
        int next = counter + 124 - 1;
        seed = next % 128;
        release: {
            if ((next % 2 == 0 ? 1 : 0) != 1) {
                if ((semaphore != null ? 1 : 0) != 1) {
                    break release;
                }
            } else {
                Semaphore pending = semaphore;
                int present;
                try {
                    int length = ((Object[]) null).length;
                    present = pending != null ? 95 : 29;
                } catch (Throwable t) {
                    throw t;
                }
                if (present != 95) {
                    break release;
                }
            }
            int state = seed;
            int both = state & 0x67;
            int only = (state | 0x67) & ~both;
            int carry = -(-(both << 1));
            int sum = (only & carry) + (only | carry);
            counter = sum % 128;
            if ((sum % 2 != 0 ? 6 : 51) != 6) {
                // Adds one permit, waking one thread blocked in acquire on this semaphore.
                semaphore.release();
            } else {
                semaphore.release();
                try {
                    int trap = 62 / 0;
                } catch (Throwable t) {
                    throw t;
                }
            }
        }
        int exitState = seed;
        int exitBoth = exitState & 0x1b;
        int exitEither = exitState ^ 0x1b | exitBoth;
        int exitSum = (exitBoth ^ exitEither) + ((exitEither & exitBoth) << 1);
        counter = exitSum % 128;
        int exitParity = exitSum % 2;
    }

    /**
     * Returns whatever pinData.copyFromString() gives when a PIN is stored, and null otherwise,
     * for example after a cancellation with no earlier entry.
     */
    NativePinInput copyPinData() {
        int state = seed;
        int next = (state & ~0x29 | ~state & 0x29) - ~((state & 0x29) << 1) - 1;
        counter = next % 128;
        int parity = next % 2;
        int unset = 0;
        NativePinInput result = null;
        int after;
        copied: {
            absent: {
                if ((parity != 0 ? 1 : 0) != 0) {
                    NativePinInput current = pinData;
                    int present;
                    try {
                        ((PinEntryCallback) null).baseHashCode();
                        present = current != null ? 1 : unset;
                    } catch (Throwable t) {
                        throw t;
                    }
                    if (present == 0) {
                        break absent;
                    }
                } else if ((pinData == null ? 25 : 49) == 25) {
                    break absent;
                }
                // Reached on either parity branch only when pinData is non-null; after wipePinData
                // the reference is still set, so it is still copied here.
                result = pinData.copyFromString();
                int copiedState = seed;
                int copiedEither = copiedState | 0x6f;
                int copiedHigh = copiedEither << 1;
                int copiedDiff = -(~(copiedState & 0x6f) & copiedEither);
                after = (copiedHigh & copiedDiff) + (copiedDiff | copiedHigh);
                counter = after % 128;
                break copied;
            }
            // Reached only when pinData is null, so result stays null and these lines only rewrite
            // counter and seed.
            int absentState = seed;
            int absentBoth = absentState & 0x13;
            int absentEither = -(-(absentState | 0x13));
            int absentSum = (absentBoth ^ absentEither) + ((absentEither & absentBoth) << 1);
            counter = absentSum % 128;
            int absentParity = absentSum % 2;
            int absentNext = counter + 98;
            after = ((absentNext | 0xffffffff) << 1) - ~absentNext;
            seed = after % 128;
        }
        int afterParity = after % 2;
        int exitNext = counter + 22;
        int exitSum = ((exitNext | 0xffffffff) << 1) - ~exitNext;
        seed = exitSum % 128;
        int exitParity = exitSum % 2;
        return result;
    }

    public void wipePinData() {
        int state = counter;
        int both = state & 0xb;
        int either = state ^ 0xb | both;
        // Here (both | either) is state | 0xb; doubling it and subtracting the xor gives state +
        // 0xb, so counter 0 sets seed to 11.
        int next = ((both | either) << 1) - (either ^ both);
        seed = next % 128;
        wipe: {
            if ((next % 2 == 0 ? 92 : 26) != 92) {
                // With pinData null, both parity branches skip the wipe and only update seed
                // below.
                if ((pinData != null ? 1 : 0) == 0) {
                    break wipe;
                }
            } else {
                NativePinInput current = pinData;
                int present;
                try {
                    ((PinEntryCallback) null).baseHashCode();
                    present = current != null ? 1 : 0;
                } catch (Throwable t) {
                    throw t;
                }
                if (present != 1) {
                    break wipe;
                }
            }
            int wipeState = counter;
            // Since (a & b) + (a | b) equals a + b, wipeSum is counter + 93 before the % 128.
            int wipeSum = (wipeState & 0x5d) + (wipeState | 0x5d);
            seed = wipeSum % 128;
            if ((wipeSum % 2 == 0 ? 0 : 1) != 1) {
                pinData.wipe();
                try {
                    int trap = 46 / 0;
                } catch (Throwable t) {
                    throw t;
                }
            } else {
                pinData.wipe();
            }
        }
        int exitState = counter;
        int exitBoth = exitState & 9;
        int exitEither = exitState ^ 9 | exitBoth;
        int exitSum = (exitBoth ^ exitEither) + ((exitEither & exitBoth) << 1);
        seed = exitSum % 128;
        int exitParity = exitSum % 2;
    }

    /**
     * Returns Object's identity-based hashCode for this instance, ignoring any override.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
