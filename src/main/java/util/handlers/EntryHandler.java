/*
 * Command handler that turns one tree node into a single tag-value entry, pairing the node's code
 * with its label, and writes that entry to the response builder.
 */
package util.handlers;

import util.qr.emv.command.Callback2;
import util.qr.emv.command.CommandHandler;
import util.qr.emv.response.builder.ResponseBuilder;
import util.qr.emv.tlv.TagValue;
import util.tree2.Node;

public class EntryHandler implements CommandHandler {

    private static int step = 1;
    private static int counter;

    @Override
    public void handle(final Node node, final Callback2 response) {
        final TagValue tlvEntry = new TagValue(node.getCode(), node.getLabel());
        ((ResponseBuilder) response).writeTag(tlvEntry);
        step = (counter + 0x1d) % 128;
    }
}
