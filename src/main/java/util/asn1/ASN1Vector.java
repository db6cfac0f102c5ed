package util.asn1;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of ASN.1 values, the children of a constructed object.
 */
public class ASN1Vector
{
    private final List<ASN1Value> items = new ArrayList<>();

    public void add(ASN1Value value)
    {
        items.add(value);
    }

    public ASN1Value get(int index)
    {
        return items.get(index);
    }

    public int size()
    {
        return items.size();
    }
}
