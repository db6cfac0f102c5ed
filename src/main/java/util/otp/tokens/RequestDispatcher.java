package util.otp.tokens;

import java.io.IOException;

import util.nativemem.CommandChannel;

public class RequestDispatcher {
    public static RequestDispatcher instance = new RequestDispatcher();
    private static int initFlag = 1;
    private static int slot;

    static {
        // a ^ b + 2 * (a & b) equals a + b, so with initFlag 1 this is 56.
        slot = ((initFlag ^ 0x37) + ((initFlag & 0x37) << 1)) % 128;
    }

    private RequestDispatcher() {
        super();
    }

    /**
     * Executes a native command.
     * <p>
     * @param action command ID number
     * @param caller callback registered on the command
     */
    public void send(int action, TokenCallback caller) {
        // A fresh channel per call means no command or callback carries over. An IOException from
        // execute is swallowed.
        final CommandChannel core = new CommandChannel();
        core.setCommand(action);
        core.setCallback(caller);

        try {
            core.execute();
            slot = (initFlag + 0x75) % 128;
        } catch (IOException e) {
            // ignored
        }
        slot = (initFlag + 0x35) % 128;
    }
}
