package util.secure.buffer;

import util.crypto2.NativeException;

/**
 * Checks the status a call into the native layer returned: a negative status is a failure.
 */
public final class DeviceFingerprintCheck {

    private DeviceFingerprintCheck() {
    }

    /**
     * @param status status returned by a native call
     * @return true when the call succeeded
     * @throws NativeException carrying the status when it is negative
     */
    public static boolean check(int status) throws NativeException {
        if (status < 0) {
            throw new NativeException(status, "Native call failed with status " + status);
        }
        return true;
    }
}
