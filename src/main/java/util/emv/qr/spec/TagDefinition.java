package util.emv.qr.spec;

import util.core.data.validation.Validator;
import util.qr.emv.command.CommandHandler;

/**
 * The definition of one data object (tag) of a QR payload: it checks a parsed node against the definition
 * and names the handler that reads the node's value.
 */
public interface TagDefinition extends Validator {

    /** The handler that reads a node of this tag; null if none is registered. */
    CommandHandler getSettings();
}
