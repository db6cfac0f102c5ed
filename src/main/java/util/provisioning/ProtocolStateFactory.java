/*
 * Creates a new ProtocolState on each call and advances a shared static counter, whose parity
 * decides whether the state is returned or an exception is thrown.
 */
package util.provisioning;

import util.crypto.store.ProtocolState;

public class ProtocolStateFactory {
    private static int sequence = 1;
    private static int state;
    public ProtocolStateFactory() {
    }

    public ProtocolState createState() {
        ProtocolState protocolState = new ProtocolState();
        // state is never assigned here, so from its default 0 next is 37, which is odd, and the
        // state is returned.
        int next = state + 0x25;
        sequence = next % 128;
        if (next % 2 == 0) {
            try {
                // Always throws a NullPointerException.
                int length = ((Object[]) null).length;
                return protocolState;
            } catch (Throwable t) {
                throw t;
            }
        }
        return protocolState;
    }
}
