/*
 * Command handler that parses the node's label as an integer and writes the resulting int to the
 * response builder.
 */
package util.handlers;

import util.qr.emv.command.Callback2;
import util.qr.emv.command.CommandHandler;
import util.qr.emv.response.builder.ResponseBuilder;
import util.tree2.Node;

public class IntHandler implements CommandHandler {

    private static int counter = 0;
    private static int step = 1;

    @Override
    public void handle(final Node command, final Callback2 response) {
        int sum = counter + 0x11;
        step = sum % 128;
        // counter is never assigned in this class, so sum is always 17, which is odd, and the
        // throw after the write is not taken.
        boolean trap = sum % 2 == 0;
        ((ResponseBuilder) response).write(Integer.decode(command.getLabel()).intValue());
        if (trap) {
            throw new NullPointerException();
        }
    }
}
