package util.emv.qr.tree;

/**
 * The kind of a data object of an EMV merchant-presented QR payload, which says what its value may hold.
 */
public enum ErrorType {
    /** A template: its value is made of nested data objects, which are checked each against its own definition. */
    DEFAULT,
    /** Numeric: digits only. */
    NUMERIC,
    /** Alphanumeric special: the printable characters of the common character set. */
    ALPHANUMERIC_SPECIAL,
    /** Any characters, as for the values in an alternate language. */
    STRING
}
