package util.handlers;

import util.qr.parser.builders.emv.ResponseBuilder;
import util.qr.parser.core.Callback2;
import util.qr.parser.core.CommandHandler;
import util.tree2.Node;

public class TextValueHandler implements CommandHandler {

	private static int lastIndex;
	private static int counter = 1;

	@Override
	public void process(Node node, Callback2 buffer) {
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
