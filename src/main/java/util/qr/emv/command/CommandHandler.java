package util.qr.emv.command;

import util.crypt.PageParseException;
import util.errors.CodeException;
import util.tree2.Node;

/**
 * Handles one node of a parsed QR payload and hands what it reads to the callback.
 */
public interface CommandHandler {

    /**
     * @param node     the parsed node (tag code and value)
     * @param callback receives the value read from the node
     * @throws PageParseException the node's value is not valid for its tag
     * @throws CodeException      no handler is registered for the node's tag
     */
    void handle(Node node, Callback2 callback) throws PageParseException, CodeException;
}
