package util.crypto.codec;

/**
 * An object whose state can be copied out and put back (for example a digest part way through
 * its input).
 */
public interface Copyable
{
    /** A new object holding a copy of this one's state. */
    Copyable copy();

    /** Takes over the state of other, an object of the same kind. */
    void copyFrom(Copyable other);
}
