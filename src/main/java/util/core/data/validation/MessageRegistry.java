package util.core.data.validation;

import util.emv.qr.tree.ErrorType;

/**
 * Makes the {@link Validator Validators} a tag definition checks its nodes with.
 */
public class MessageRegistry {

    /** The node's code must lie within {@code min..max}. */
    public Validator createResourceCodec(int min, int max) {
        return new ByteRangeValidator(min, max);
    }

    /** The node's value must be {@code min..max} characters long; a negative bound is not checked. */
    public Validator createRangeCodec(int min, int max) {
        return new LengthRangeValidator(min, max);
    }

    /** The node's value must match the regular expression as a whole. */
    public Validator createStringCodec(String regex) {
        return new PatternValidator(regex);
    }

    /** The check of the node's value that its kind asks for; null if the kind asks for none. */
    public Validator lookup(ErrorType kind) {
        if (kind == null) {
            return null;
        }
        switch (kind) {
            case DEFAULT:
                return new NonEmptyMapValidator();
            case NUMERIC:
                return new PatternValidator("[0-9]*");
            case ALPHANUMERIC_SPECIAL:
                return new PatternValidator("[\\x20-\\x7e]*");
            default:
                return null;
        }
    }
}
