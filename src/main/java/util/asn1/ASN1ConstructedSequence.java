package util.asn1;

import android.text.AndroidCharacter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import util.lib.core.charmath.CharMath;

public class ASN1ConstructedSequence extends ASN1Tagged
{
    private static int sequenceCounter = 1;
    private static int stepCounter;
    private static char[] alphabet = {};
    private static char pivot = '\u0005';

    private static String decodeString(String encrypted, int length, byte offset)
    {
        Object source = encrypted;
        if ((encrypted != null ? 43 : 59) == 43)
        {
            int step = sequenceCounter + 25;
            stepCounter = step % 128;
            int parity = step % 2;
            source = encrypted.toCharArray();
        }

        char[] encryptedChars = (char[]) source;
        char[] chars = alphabet;
        char pivot = ASN1ConstructedSequence.pivot;

        char[] decrypted = new char[length];

        if ((length % 2 != 0 ? 3 : 95) != 95)
        {
            int step = sequenceCounter + 105;
            stepCounter = step % 128;
            if (step % 2 != 0)
            {
                length += 54;
                decrypted[length] = (char) (encryptedChars[length] % offset);
            }
            else
            {
                length--;
                decrypted[length] = (char) (encryptedChars[length] - offset);
            }
        }

        if (length > 1)
        {
            int step = sequenceCounter + 63;
            stepCounter = step % 128;
            int parity = step % 2;

            for (int i = 0; (i < length ? 1 : 0) == 1; i += 2)
            {
                char firstChar = encryptedChars[i];
                int second = i + 1;
                char secondChar = encryptedChars[second];

                if (firstChar == secondChar)
                {
                    decrypted[i] = (char) (firstChar - offset);
                    decrypted[second] = (char) (secondChar - offset);
                }
                else
                {
                    int firstRow = CharMath.rowOf(firstChar, pivot);
                    int firstColumn = CharMath.columnOf(firstChar, pivot);
                    int secondRow = CharMath.rowOf(secondChar, pivot);
                    int secondColumn = CharMath.columnOf(secondChar, pivot);

                    if (firstColumn == secondColumn)
                    {
                        int firstNormalizedRow = CharMath.normalize(firstRow, pivot);
                        int secondNormalizedRow = CharMath.normalize(secondRow, pivot);
                        int firstIndex = CharMath.compose(firstNormalizedRow, firstColumn, pivot);
                        int secondIndex = CharMath.compose(secondNormalizedRow, secondColumn, pivot);
                        decrypted[i] = chars[firstIndex];
                        decrypted[second] = chars[secondIndex];
                    }
                    else if ((firstRow == secondRow ? 0 : 1) != 1)
                    {
                        int firstNormalizedColumn = CharMath.normalize(firstColumn, pivot);
                        int secondNormalizedColumn = CharMath.normalize(secondColumn, pivot);
                        int firstIndex = CharMath.compose(firstRow, firstNormalizedColumn, pivot);
                        int secondIndex = CharMath.compose(secondRow, secondNormalizedColumn, pivot);
                        decrypted[i] = chars[firstIndex];
                        decrypted[second] = chars[secondIndex];
                    }
                    else
                    {
                        int firstIndex = CharMath.compose(firstRow, secondColumn, pivot);
                        int secondIndex = CharMath.compose(secondRow, firstColumn, pivot);
                        decrypted[i] = chars[firstIndex];
                        decrypted[second] = chars[secondIndex];
                    }
                }
            }
        }

        return new String(decrypted);
    }

    /**
     * Creates a new constructed ASN.1 object.
     */
    public ASN1ConstructedSequence(int tag, ASN1Vector vector)
    {
        super(true, tag, encodeChildren(vector));
    }

    private static byte[] encodeChildren(ASN1Vector vector)
    {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        for (int i = 0; (i != vector.size() ? 1 : 0) == 1; i++)
        {
            int step = sequenceCounter + 15;
            stepCounter = step % 128;
            int parity = step % 2;
            try
            {
                buffer.write(((ASN1Element) vector.get(i))
                        .encodeWith(decodeString("", View.getDefaultSize(0, 0) + 3,
                        (byte) (93 - (KeyEvent.getMaxKeyCode() >> 16))).intern()));
            }
            catch (IOException e)
            {
                throw new ASN1Exception(decodeString("",
                        22 - AndroidCharacter.getEastAsianWidth('0'),
                        (byte) (72 - (ViewConfiguration.getScrollDefaultDelay() >> 16))).intern() + e, e);
            }
            int next = stepCounter + 29;
            sequenceCounter = next % 128;
            int nextParity = next % 2;
        }

        byte[] encoded = buffer.toByteArray();
        int step = sequenceCounter + 25;
        stepCounter = step % 128;
        int parity = step % 2;
        return encoded;
    }

    @Override
    /* package */void encode(ASN1Output out)
        throws IOException
    {
        int step = sequenceCounter + 37;
        stepCounter = step % 128;
        int flags;
        computeFlags:
        {
            if ((step % 2 != 0 ? 13 : 15) != 13)
            {
                flags = 64;
                if ((constructed ? 1 : 0) == 0)
                {
                    break computeFlags;
                }
            }
            else
            {
                flags = 22;
                if (!constructed)
                {
                    break computeFlags;
                }
            }
            int next = stepCounter + 15;
            sequenceCounter = next % 128;
            if (next % 2 == 0)
            {
                flags &= 0x67;
            }
            else
            {
                flags |= 0x20;
            }
        }

        out.writeIdentifier(flags, tag);
        out.writeByte(0x80);
        out.writeBytes(content);
        out.writeByte(0);
        out.writeByte(0);

        int last = sequenceCounter + 69;
        stepCounter = last % 128;
        int parity = last % 2;
    }
}
