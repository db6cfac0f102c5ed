/*
 * Adds the node's label to the response builder as a value. lastIndex is set first to counter + 77
 * and then to counter + 119, each modulo 128, and the value added never depends on them.
 */
package util.handlers;

import util.qr.emv.response.builder.ResponseBuilder;
import util.qr.emv.command.Callback2;
import util.qr.emv.command.CommandHandler;
import util.tree2.Node;

public class TextValueHandler implements CommandHandler {

	private static int lastIndex;
	private static int counter = 1;

	@Override
	public void handle(Node node, Callback2 buffer) {
		int current = counter;
		int sum = (current ^ 0x4d) + ((current & 0x4d) << 1);
		lastIndex = sum % 128;
		int parity = sum % 2;
		((ResponseBuilder) buffer).addValue(node.getLabel());
		int next = counter + 120 - 1;
		lastIndex = next % 128;
		int nextParity = next % 2;
	}

}
