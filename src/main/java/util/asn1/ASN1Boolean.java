package util.asn1;

import java.io.IOException;

import util.config.codec.ByteArrays;

public class ASN1Boolean extends ASN1Primitive
{
    public static int TAG = 0;


    public static byte[] encodedStrings = null;


    private static long xorKey;


    private static int sequenceCounter;


    private static int stepCounter;

    private static final byte[] trueBytes;
    private static final byte[] falseBytes;

    public static final ASN1Boolean FALSE;
    public static final ASN1Boolean TRUE;


    private final byte[] value;
    static
    {
        try
        {
            initTable();
            sequenceCounter = 0;
            stepCounter = 1;
            initKey();
            trueBytes = new byte[] { (byte) 0xff };
            falseBytes = new byte[] { (byte) 0x00 };
            FALSE = new ASN1Boolean(false);
            TRUE = new ASN1Boolean(true);

            int step = sequenceCounter + 17;
            stepCounter = step % 128;
            if ((step % 2 == 0 ? 0 : 1) != 1)
            {
                try
                {
                    Class<Object> type = Object.class;
                    byte first = (byte) 0;
                    byte second = (byte) first;
                    ((Integer) type.getMethod(decodeString(first, second, (byte) (second - 1)), null).invoke(null, null)).intValue();
                }
                catch (Throwable e)
                {
                    try
                    {
                        Throwable cause = e.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw e;
                    }
                    catch (Throwable inner)
                    {
                        throw inner;
                    }
                }
            }
        }
        catch (Throwable error)
        {
            throw rethrow(error);
        }
    }

    private static String decodeText(String text)
    {
        try
        {
            Object source = text;
            if ((text != null ? 75 : 18) != 18)
            {
                int step = sequenceCounter + 61;
                stepCounter = step % 128;
                if (step % 2 == 0)
                {
                    source = text.toCharArray();
                    try
                    {
                        Class<Object> type = Object.class;
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        ((Integer) type.getMethod(decodeString(first, second, (byte) (second - 1)), null).invoke(null, null)).intValue();
                    }
                    catch (Throwable e)
                    {
                        try
                        {
                            Throwable cause = e.getCause();
                            if (cause != null)
                            {
                                throw cause;
                            }
                            throw e;
                        }
                        catch (Throwable inner)
                        {
                            throw inner;
                        }
                    }
                }
                else
                {
                    source = text.toCharArray();
                }
                int next = stepCounter + 15;
                sequenceCounter = next % 128;
                int parity = next % 2;
            }

            char[] data = (char[]) source;
            char pivot = data[0];
            char[] decodedText = new char[data.length - 1];
            int step = stepCounter + 1;
            sequenceCounter = step % 128;
            int parity = step % 2;

            for (int index = 1; (index < data.length ? 0 : 1) != 1; index++)
            {
                decodedText[index - 1] = (char) (int) (data[index] ^ index * pivot ^ xorKey);
            }

            String result = new String(decodedText);
            int last = stepCounter + 81;
            sequenceCounter = last % 128;
            int lastParity = last % 2;
            return result;
        }
        catch (Throwable error)
        {
            throw rethrow(error);
        }
    }

    /* package */ASN1Boolean(byte[] value)
    {
        if (value.length != 1)
        {
            throw new IllegalArgumentException(decodeText("").intern());
        }
        if (value[0] == 0)
        {
            this.value = falseBytes;
        }
        else if ((value[0] & 0xff) == 0xff)
        {
            this.value = trueBytes;
        }
        else
        {
            this.value = ByteArrays.copy(value);
        }
    }

    public ASN1Boolean(boolean value)
    {
        this.value = value ? trueBytes : falseBytes;
    }

    @Override
    /* package */boolean isConstructed()
    {
        int step = stepCounter + 119;
        sequenceCounter = step % 128;
        int parity = step % 2;
        boolean constructed = false;
        if ((parity != 0 ? 1 : 0) == 1)
        {
            constructed = true;
        }
        int next = stepCounter + 69;
        sequenceCounter = next % 128;
        if ((next % 2 != 0 ? 49 : 3) != 49)
        {
            return constructed;
        }
        try
        {
            int length = ((Object[]) null).length;
            return constructed;
        }
        catch (Throwable e)
        {
            throw e;
        }
    }

    @Override
    /* package */int encodedLength()
    {
        try
        {
            int step = sequenceCounter + 45;
            stepCounter = step % 128;
            int parity = step % 2;
            int next = stepCounter + 11;
            sequenceCounter = next % 128;
            if ((next % 2 != 0 ? 1 : 0) != 1)
            {
                return 3;
            }
            try
            {
                Class<Object> type = Object.class;
                byte first = (byte) 0;
                byte second = (byte) first;
                ((Integer) type.getMethod(decodeString(first, second, (byte) (second - 1)), null).invoke(null, null)).intValue();
                return 3;
            }
            catch (Throwable e)
            {
                try
                {
                    Throwable cause = e.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw e;
                }
                catch (Throwable inner)
                {
                    throw inner;
                }
            }
        }
        catch (Throwable error)
        {
            throw rethrow(error);
        }
    }

    @Override
    /* package */void encode(ASN1Output out)
        throws IOException
    {
        try
        {
            int step = sequenceCounter + 11;
            stepCounter = step % 128;
            if ((step % 2 == 0 ? 1 : 0) != 1)
            {
                out.writeTagged(1, value);
            }
            else
            {
                out.writeTagged(1, value);
            }
            int next = sequenceCounter + 125;
            stepCounter = next % 128;
            if ((next % 2 == 0 ? 9 : 41) != 41)
            {
                try
                {
                    Class<Object> type = Object.class;
                    byte first = (byte) 0;
                    byte second = (byte) first;
                    ((Integer) type.getMethod(decodeString(first, second, (byte) (second - 1)), null).invoke(null, null)).intValue();
                    return;
                }
                catch (Throwable e)
                {
                    try
                    {
                        Throwable cause = e.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw e;
                    }
                    catch (Throwable inner)
                    {
                        throw inner;
                    }
                }
            }
        }
        catch (Throwable error)
        {
            throw rethrow(error);
        }
    }

    @Override
    protected boolean equalsValue(ASN1Primitive other)
    {
        int step = sequenceCounter + 95;
        stepCounter = step % 128;
        int parity = step % 2;
        boolean isBoolean = other instanceof ASN1Boolean;
        boolean equal = true;
        if ((isBoolean ? 0 : 1) != 1)
        {
            if ((value[0] == ((ASN1Boolean) other).value[0] ? 0 : 1) == 1)
            {
                int next = stepCounter + 77;
                sequenceCounter = next % 128;
                int nextParity = next % 2;
                equal = false;
            }
            return equal;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        int step = sequenceCounter + 83;
        stepCounter = step % 128;
        byte hash = (step % 2 == 0 ? 41 : 5) != 41 ? value[0] : value[1];
        int next = sequenceCounter + 89;
        stepCounter = next % 128;
        int parity = next % 2;
        return hash;
    }

    @Override
    public String toString()
    {
        try
        {
            int step = stepCounter + 79;
            sequenceCounter = step % 128;
            int parity = step % 2;
            String text;
            String result;
            if ((value[0] != 0 ? 38 : 79) != 79)
            {
                int next = stepCounter + 19;
                sequenceCounter = next % 128;
                if ((next % 2 != 0 ? 75 : 16) == 75)
                {
                    result = decodeText("").intern();
                    try
                    {
                        Class<Object> type = Object.class;
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        ((Integer) type.getMethod(decodeString(first, second, (byte) (second - 1)), null).invoke(null, null)).intValue();
                        return result;
                    }
                    catch (Throwable e)
                    {
                        try
                        {
                            Throwable cause = e.getCause();
                            if (cause != null)
                            {
                                throw cause;
                            }
                            throw e;
                        }
                        catch (Throwable inner)
                        {
                            throw inner;
                        }
                    }
                }
                text = decodeText("");
            }
            else
            {
                text = decodeText("");
            }
            result = text.intern();
            return result;
        }
        catch (Throwable error)
        {
            throw rethrow(error);
        }
    }

    /* package */static ASN1Boolean fromBytes(byte[] value)
    {
        try
        {
            if (value.length != 1)
            {
                throw new IllegalArgumentException(decodeText("").intern());
            }

            if ((value[0] == 0 ? 0 : 1) != 1)
            {
                int step = sequenceCounter + 65;
                stepCounter = step % 128;
                int parity = step % 2;
                return FALSE;
            }
            if ((value[0] & 0xff) == 0xff)
            {
                int step = sequenceCounter + 79;
                stepCounter = step % 128;
                if ((step % 2 == 0 ? 52 : 6) != 52)
                {
                    return TRUE;
                }
                ASN1Boolean result = TRUE;
                try
                {
                    Class<Object> type = Object.class;
                    byte first = (byte) 0;
                    byte second = (byte) first;
                    ((Integer) type.getMethod(decodeString(first, second, (byte) (second - 1)), null).invoke(null, null)).intValue();
                    return result;
                }
                catch (Throwable e)
                {
                    try
                    {
                        Throwable cause = e.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw e;
                    }
                    catch (Throwable inner)
                    {
                        throw inner;
                    }
                }
            }

            ASN1Boolean result = new ASN1Boolean(value);
            int step = sequenceCounter + 17;
            stepCounter = step % 128;
            if (step % 2 == 0)
            {
                try
                {
                    int length = ((Object[]) null).length;
                    return result;
                }
                catch (Throwable e)
                {
                    throw e;
                }
            }
            return result;
        }
        catch (Throwable error)
        {
            throw rethrow(error);
        }
    }

    private static void initTable()
    {
        encodedStrings = new byte[]{};
        TAG = 72;
    }

    private static String decodeString(short valueSeed, int lengthSeed, short indexSeed)
    {
        int length = 8 - lengthSeed * 4;
        byte[] table = encodedStrings;
        int index = indexSeed + 4;
        int value = 104 - valueSeed * 3;
        byte[] result = new byte[length];
        int position;
        if (table == null)
        {
            value = index + value + 3;
            position = 0;
        }
        else
        {
            position = 0;
        }
        while (true)
        {
            int nextPosition = position + 1;
            result[position] = (byte) value;
            if (nextPosition == length)
            {
                return new String(result, 0);
            }
            index++;
            value = value + table[index] + 3;
            position = nextPosition;
        }
    }

    static void initKey()
    {
        xorKey = -2410571045826306784L;
    }

    // Throws the given throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
