package util.asn1;

import java.io.IOException;

public class ASN1LazyObject implements ASN1Source
{
    public static final byte[] EMPTY = new byte[0];

    public static final int THRESHOLD = 64 * 4 - 26;

    private final int tag;
    private final ByteSource source;

    /* package */ ASN1LazyObject(int tag, ByteSource source)
    {
        this.tag = tag;
        this.source = source;
    }

    @Override
    public ASN1Primitive createObject()
        throws IOException
    {
        return new ASN1ConstructedSequence(tag, source.read());
    }
    
    @Override
    public ASN1Primitive readObject()
    {
        try
        {
            try
            {
                return createObject();
            }
            catch (IOException e)
            {
                String message;
                try
                {
                    Class<?> type = IOException.class;
                    byte first = (byte) 0;
                    byte second = (byte) first;
                    message = (String) type.getMethod(decodeString(first, second, (byte) second), null).invoke(e, null);
                }
                catch (Throwable failure)
                {
                    Throwable cause = failure.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw failure;
                }
                throw new ASN1Exception(message, e);
            }
        }
        catch (Throwable error)
        {
            throw rethrow(error);
        }
    }

    private static String decodeString(int indexSeed, short valueSeed, int lengthSeed)
    {
        int value = valueSeed * 2 + 103;
        byte[] table = EMPTY;
        int length = 10 - lengthSeed * 4;
        int index = 4 - indexSeed * 2;
        byte[] result = new byte[length];
        int last = length - 1;
        int position;
        if (table == null)
        {
            value = index + last - 7;
            index++;
            position = 0;
        }
        else
        {
            position = 0;
        }
        while (true)
        {
            result[position] = (byte) value;
            int nextPosition = position + 1;
            if (position == last)
            {
                return new String(result, 0);
            }
            byte delta = table[index];
            index++;
            position = nextPosition;
            value = value + delta - 7;
        }
    }

    // Throws the given throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
