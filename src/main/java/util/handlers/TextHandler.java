/*
 * Adds the node's label to the response builder as text. The static counter and lastIndex are
 * stepped around the call and only choose branches.
 */
package util.handlers;

import util.qr.emv.response.builder.ResponseBuilder;
import util.qr.emv.command.Callback2;
import util.qr.emv.command.CommandHandler;
import util.tree2.Node;

public class TextHandler implements CommandHandler {

	private static int counter = 1;
	private static int lastIndex;

	@Override
	public void handle(Node node, Callback2 buffer) {
		int current = counter;
		int diff = current ^ 0x73;
		// (c & 0x73 | c ^ 0x73) is c | 0x73, and doubling it minus c ^ 0x73 gives c + 115; from
		// counter 1 that is 116, even, so odd stays 0.
		int sum = ((current & 0x73 | diff) << 1) - diff;
		lastIndex = sum % 128;
		int odd = sum % 2 != 0 ? 1 : 0;
		((ResponseBuilder) buffer).addText(node.getLabel());

		if (odd == 1) {
			try {
				((TextHandler) null).superHashCode();
			} catch (Throwable e) {
				throw e;
			}
		}

		int next = lastIndex;
		int flipped = next & ~0x1f | ~next & 0x1f;
		int carry = -(-((next & 0x1f) << 1));
		// flipped + carry equals next + 31, so from lastIndex 116 the step is 147 and counter
		// becomes 19.
		int step = ((flipped | carry) << 1) - (carry ^ flipped);
		counter = step % 128;
		if ((step % 2 == 0 ? 39 : 59) != 59) {
			try {
				int trap = 74 / 0;
				return;
			} catch (Throwable e) {
				throw e;
			}
		}
	}

	private int superHashCode() {
		return super.hashCode();
	}

}
