/*
 * Parses a node's label with Integer.decode and stores the int on the ResponseBuilder; static
 * counters are stepped modulo 128 around the call.
 */
package util.handlers;

import util.qr.emv.response.builder.ResponseBuilder;
import util.qr.emv.command.Callback2;
import util.qr.emv.command.CommandHandler;
import util.tree2.Node;

public class IntegerValueHandler implements CommandHandler {
	private static int flowCounter = 1;
	private static int flowState;

	@Override
	public void handle(Node node, Callback2 callback) {
		int state = flowState;
		int sum = (state & 0x6c) + (state | 0x6c);
		int next = ~sum + ((sum & ~0) << 1);
		flowCounter = next % 128;
		// Integer.decode accepts hex with a 0x or # prefix and octal with a leading zero, so "010"
		// stores 8 and "0x1F" stores 31.
		int trapped = next % 2 == 0 ? 1 : 0;
		((ResponseBuilder) callback).setIntValue(Integer.decode(node.getLabel()).intValue());
		if (trapped == 1) {
			try {
				int length = ((Object[]) null).length;
			} catch (Throwable e) {
				throw e;
			}
		}
		int after = flowState + 17;
		flowCounter = after % 128;
		int parity = after % 2;
	}
}
