package util.text.format;

import util.crypt.PageParseException;
import util.tree2.Node;

/**
 * Raised when a parsed page node holds a value that is missing or out of range.
 * Keeps the offending node so callers can report which tag failed.
 */
public class ValueMessage extends PageParseException {
    private final Node node;

    public ValueMessage(Node node, String message) {
        super(7, message);
        this.node = node;
    }

    public Node getNode() {
        return node;
    }
}
