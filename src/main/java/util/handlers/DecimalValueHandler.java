/*
 * Converts a node's label to a BigDecimal through Double.parseDouble and hands it to the
 * ResponseBuilder's setDecimalValue; the parity of a sum derived from flowState picks which of two
 * branches does the store.
 */
package util.handlers;

import java.math.BigDecimal;

import util.qr.emv.response.builder.ResponseBuilder;
import util.qr.emv.command.Callback2;
import util.qr.emv.command.CommandHandler;
import util.tree2.Node;

public class DecimalValueHandler implements CommandHandler {
	private static int flowCounter = 1;
	private static int flowState;

	@Override
	public void handle(Node node, Callback2 callback) {
		int state = flowState;
		int common = state & 0x69;
		int differing = (state | 0x69) & ~common;
		int doubled = -(-(common << 1));
		int sum = (differing & doubled) + (differing | doubled);
		flowCounter = sum % 128;
		int branch = sum % 2 == 0 ? 10 : 14;
		ResponseBuilder builder = (ResponseBuilder) callback;
		// The callback must be a ResponseBuilder; the label must parse as a double, or
		// NumberFormatException is thrown before setDecimalValue is reached.
		String label = node.getLabel();
		if (branch != 14) {
			builder.setDecimalValue(BigDecimal.valueOf(Double.parseDouble(label)));
			try {
				int trap = 97 / 0;
			} catch (Throwable e) {
				throw e;
			}
		} else {
			builder.setDecimalValue(BigDecimal.valueOf(Double.parseDouble(label)));
		}
	}
}
