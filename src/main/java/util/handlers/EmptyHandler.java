/*
 * Accepts a command node and writes nothing to the response; its only action updates a private
 * static counter.
 */
package util.handlers;

import util.qr.emv.command.Callback2;
import util.qr.emv.command.CommandHandler;
import util.tree2.Node;

public class EmptyHandler implements CommandHandler {

    private static int counter;
    private static int step = 1;

    @Override
    public void handle(final Node node, final Callback2 response) {
        counter = (step + 0x5b) % 128;
    }
}
