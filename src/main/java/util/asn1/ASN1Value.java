package util.asn1;

/**
 * An ASN.1 value that can give its primitive (encodable) form.
 */
public interface ASN1Value
{
    ASN1Primitive toASN1Primitive();
}
