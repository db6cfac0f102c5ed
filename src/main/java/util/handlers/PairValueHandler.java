/*
 * Adds the node's code and label to the response builder as a pair. The static counter is only
 * read and lastIndex only written, and neither changes the pair added.
 */
package util.handlers;

import util.qr.emv.response.builder.ResponseBuilder;
import util.qr.emv.command.Callback2;
import util.qr.emv.command.CommandHandler;
import util.tree2.Node;
import util.text.format.ValueMessage;

public class PairValueHandler implements CommandHandler {

	private static int lastIndex;
	private static int counter = 1;

	@Override
	public void handle(Node node, Callback2 buffer) throws ValueMessage {
		int current = counter;
		// ((c | 0xd) << 1) - (c ^ 0xd) equals c + 13; with counter fixed at 1 this gives 14.
		int sum = ((current | 0xd) << 1) - (current ^ 0xd);
		lastIndex = sum % 128;
		int parity = sum % 2;
		((ResponseBuilder) buffer).addPair(node.getCode(),
				node.getLabel());
		int next = counter;
		int both = next & 0x11;
		int either = next | 0x11;
		int step = ((both | either) << 1) - (either ^ both);
		lastIndex = step % 128;
		if ((step % 2 != 0 ? 87 : 66) != 66) {
			try {
				int trap = 9 / 0;
				return;
			} catch (Throwable e) {
				throw e;
			}
		}
	}

}
