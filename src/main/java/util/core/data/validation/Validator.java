package util.core.data.validation;

import util.crypt.PageParseException;
import util.tree2.Node;

/**
 * An object can be {@link #validate(Node) validated} to determine if it meets the criteria of the implementation class.
 */
public interface Validator {
     /**
     * Verifies that an object is valid.
     * @throws PageParseException if the value is deemed invalid
     */
    void validate(Node page) throws PageParseException;
}
