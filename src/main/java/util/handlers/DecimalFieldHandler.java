/*
 * Parses a node's label as a double and stores it, as a BigDecimal, in the ResponseBuilder's
 * decimal field, while two static counters are stepped modulo 128 on either side of the call.
 */
package util.handlers;

import java.math.BigDecimal;

import util.qr.emv.response.builder.ResponseBuilder;
import util.qr.emv.command.Callback2;
import util.qr.emv.command.CommandHandler;
import util.tree2.Node;

public class DecimalFieldHandler implements CommandHandler {
	private static int flowCounter = 1;
	private static int flowState;

	@Override
	public void handle(Node node, Callback2 callback) {
		// The label must be numeric text: Double.parseDouble throws NumberFormatException
		// otherwise, before anything is stored.
		int next = flowCounter + 15;
		flowState = next % 128;
		int parity = next % 2;
		((ResponseBuilder) callback).setDecimalField(BigDecimal.valueOf(Double.parseDouble(node.getLabel())));
		int state = flowState;
		int common = state & 0x49;
		int merged = -(-(state ^ 0x49 | common));
		int sum = (common & merged) + (merged | common);
		flowCounter = sum % 128;
		int sumParity = sum % 2;
	}
}
