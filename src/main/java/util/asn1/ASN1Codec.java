package util.asn1;

public interface ASN1Codec extends ASN1Value, ASN1Typed
{
}
