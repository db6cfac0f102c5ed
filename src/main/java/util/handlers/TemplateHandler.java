/*
 * Builds a TemplateWithGui from a node through TemplateFactory and stores it on the
 * ResponseBuilder. A node with no children list is rejected with a ValueMessage whose text comes
 * from decryptString. decryptString runs chars in pairs through CharCipher2 with the four static
 * key chars and uses the first output char as the result length. Static counters are stepped
 * modulo 128 throughout.
 */
package util.handlers;

import com.welrotec.idp.mobile.qr.emv.transaction.TemplateWithGui;

import util.sdk.core.cipher.CharCipher2;
import util.text.format.ValueMessage;
import util.qr.emv.response.builder.ResponseBuilder;
import util.qr.emv.command.Callback2;
import util.qr.emv.command.CommandHandler;
import util.tree2.Node;
import util.crypt.PageParseException;

public class TemplateHandler implements CommandHandler {
	private static int flowCounter = 1;
	private static int flowState;
	/**
	 * The key chars are passed to CharCipher2 in the order 1, 2, 3, 4, not in declaration order.
	 */
	private static char keyPart1 = '\ue921';
	private static char keyPart3 = '\u43c7';
	private static char keyPart2 = '\u649f';
	private static char keyPart4 = '\u0725';

	@Override
	public void handle(Node node, Callback2 callback) throws PageParseException {
		int state = flowState;
		int differing = state ^ 0x4f;
		int doubled = (state & 0x4f | differing) << 1;
		int negated = -differing;
		int sum = (doubled ^ negated) + ((doubled & negated) << 1);
		flowCounter = sum % 128;
		int parity = sum % 2;
		// Only a null children list is refused; an empty list still goes on to TemplateFactory.
		if (node.getChildren() == null) {
			throw new ValueMessage(node, decryptString("").intern());
		}
		TemplateWithGui gui = TemplateFactory.buildTemplate(node);
		((ResponseBuilder) callback).setGui(gui);
		int counter = flowCounter;
		int total = (counter & 0xf) + (counter | 0xf);
		flowState = total % 128;
		int totalParity = total % 2;
	}

	// Decodes the string two chars at a time; the first decoded char holds the result's length
	private static String decryptString(String string) {
		Object source = string;
		int next = flowCounter + 69;
		flowState = next % 128;
		if ((next % 2 != 0 ? 1 : 0) != 0) {
			int check;
			try {
				((TemplateHandler) null).superHashCode();
				check = string != null ? 18 : 28;
			} catch (Throwable e) {
				throw e;
			}
			if (check != 28) {
				source = string.toCharArray();
			}
		} else if (string != null) {
			source = string.toCharArray();
		}
		char[] chars = (char[]) source;
		char[] output = new char[chars.length];
		char[] pair = new char[2];
		int i = 0;
		// Each step reads chars[i + 1], so the input must have an even length.
		while (i < chars.length) {
			int step = flowCounter + 27;
			flowState = step % 128;
			int stepParity = step % 2;
			pair[0] = chars[i];
			int second = i + 1;
			pair[1] = chars[second];
			// The pair is transformed in place and written back to the same two positions.
			CharCipher2.transformChars(pair, keyPart1, keyPart2, keyPart3, keyPart4);
			output[i] = pair[0];
			output[second] = pair[1];
			i += 2;
			int after = flowState + 107;
			flowCounter = after % 128;
			int afterParity = after % 2;
		}
		// For example, if output[0] decodes to 3, the result is output[1] through output[3], so
		// the length char must be at most chars.length - 1.
		char length = output[0];
		return new String(output, 1, length);
	}

	private int superHashCode() {
		return super.hashCode();
	}
}
