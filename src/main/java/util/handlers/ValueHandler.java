/*
 * Command handler that writes the node's label to the response builder as text; its other
 * statements only update the private step field.
 */
package util.handlers;

import util.qr.emv.command.Callback2;
import util.qr.emv.command.CommandHandler;
import util.qr.emv.response.builder.ResponseBuilder;
import util.tree2.Node;

public class ValueHandler implements CommandHandler {

    private static int step = 1;
    private static int counter;

    @Override
    public void handle(final Node node, final Callback2 response) {
        step = (counter + 0x1d) % 128;
        ((ResponseBuilder) response).writeText(node.getLabel());
        step = (counter + 0xd) % 128;
    }
}
