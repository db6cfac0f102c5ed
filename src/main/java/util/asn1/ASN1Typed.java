package util.asn1;

/**
 * Marks an ASN.1 object that carries its own type (tag), so it can be placed in a sequence.
 */
public interface ASN1Typed
{
}
