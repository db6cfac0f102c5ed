/*
 * Routes a parsed node to the handler registered for its tag. The constructor takes the tag
 * definitions from EmvComponents once. handle looks up the node's code in them, takes the
 * CommandHandler from the definition's settings and calls it with the same node and callback. An
 * unknown code ends in LocalizedError, and a known tag with no handler ends in CodeException.
 */
package util.handlers;

import java.util.List;

import util.errors.CodeException;
import util.text.format.LocalizedError;
import util.emv.qr.EmvComponents;
import util.qr.emv.command.Callback2;
import util.qr.emv.command.CommandHandler;
import util.emv.qr.spec.TagDefinition;
import util.tree2.Node;
import util.crypt.PageParseException;

public class DispatchHandler implements CommandHandler {
	private static int flowState;
	private static int flowCounter = 1;
	/**
	 * Indexed directly by a node's code through List.get, so codes act as list positions and a
	 * code outside the list's range throws IndexOutOfBoundsException.
	 */
	private final List<TagDefinition> tagDefinitions;

	public DispatchHandler(EmvComponents components) {
		tagDefinitions = components.listTags();
	}

	@Override
	public void handle(Node node, Callback2 callback) throws PageParseException, CodeException {
		int counter = flowCounter;
		int sum = ((counter | 0xc) << 1) - (counter ^ 0xc);
		int next = ((sum | 0xffffffff) << 1) - ~sum;
		flowState = next % 128;
		// Breaking out of this block means no definition exists for the code and leads to the
		// LocalizedError throw below, while the normal path returns from inside.
		lookup: {
			TagDefinition definition;
			if ((next % 2 != 0 ? 6 : 84) != 6) {
				definition = tagDefinitions.get(node.getCode());
				if (definition == null) {
					break lookup;
				}
			} else {
				definition = tagDefinitions.get(node.getCode());
				try {
					int trap = 11 / 0;
				} catch (Throwable e) {
					throw e;
				}
				if (definition == null) {
					break lookup;
				}
			}
			// Delegate to the handler registered for this tag
			CommandHandler commandHandler = definition.getSettings();
			if (commandHandler == null) {
				throw new CodeException(node.getCode());
			}
			// The delegate writes into the same callback, and any exception it throws propagates
			// unchanged.
			commandHandler.handle(node, callback);
			int state = flowState;
			int total = (state & 0x12) + (state | 0x12);
			int after = ~total + ((total & ~0) << 1);
			flowCounter = after % 128;
			int parity = after % 2;
			return;
		}
		throw new LocalizedError(node.getCode());
	}
}
