/*
 * Command handler that writes the node's label to the response builder as a name.
 */
package util.handlers;

import util.qr.emv.command.Callback2;
import util.qr.emv.command.CommandHandler;
import util.qr.emv.response.builder.ResponseBuilder;
import util.tree2.Node;

public class RemoveHandler implements CommandHandler {

    private static int step = 1;
    private static int counter;

    @Override
    public void handle(final Node node, final Callback2 response) {
        int sum = counter + 53;
        step = sum % 128;
        // counter is never assigned in this class, so sum is always 53, which is odd, and the
        // throw after writeName is not taken.
        boolean trap = sum % 2 == 0;
        ((ResponseBuilder) response).writeName(node.getLabel());
        if (trap) {
            throw new ArithmeticException("/ by zero");
        }
    }
}
