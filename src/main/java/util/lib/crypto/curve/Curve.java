/*
 * Defines an elliptic curve over a prime field for the BaseCurve framework. Its order,
 * coefficients a and b, and field prime are decoded from string constants, and its cofactor is set
 * directly. The static initializer sets the key data and mix values before it decodes ORDER. Each
 * constructor call decodes curveA, curveB and prime the same way: decryptString, then
 * Codec.decode, then an unsigned BigInteger. Factory methods wrap values in FieldElement and
 * points in Point2, and most methods also step the static counters branchState and branchSeed,
 * which all instances share without synchronization.
 */
package util.lib.crypto.curve;

import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.math.BigInteger;

import util.lib.crypto.ec.BaseCurve;
import util.lib.crypto.ec.BaseFieldElement;
import util.lib.crypto.ec.BasePoint;
import util.lib.crypto.encoding.Codec;
import util.crypto.lib.arrays.ArrayCopier;

public class Curve extends BaseCurve.AbstractCurve
{
    public static int TYPE_PRIME = 0;
    public static byte[] keyData = null;

    // Values mixed into every character of the decoded strings
    private static int mixInt;
    private static char mixChar;
    private static long mixLong;

    // Opaque counters that drive the never-taken failure branches
    private static int branchState;
    private static int branchSeed;

    public static final BigInteger ORDER;

    /**
     * The point at infinity has null coordinates. It is built once per curve and handed out by
     * getInfinity.
     */
    protected Point2 infinity = new Point2(this, null, null);

    static
    {
        // This runs first so keyData is filled before buildKeyBytes can read it.
        initKeyData();
        branchState = 0;
        branchSeed = 1;
        // The mix values must be set before the ORDER decode below, because decryptString XORs
        // every output character with them.
        initMixState();
        // The sign argument 1 makes the decoded bytes an unsigned big-endian magnitude, so a set
        // high bit in the first byte cannot make ORDER negative.
        ORDER = new BigInteger(1, Codec.decode(decryptString(
            "", "", (char)(16124 - (ViewConfiguration.getTapTimeout() >> 16)), KeyEvent.getMaxKeyCode() >> 16, ""
        ).intern()));
        int i = branchSeed + 85;
        branchState = i % 128;
        if (i % 2 != 0)
        {
            int crash = 22 / 0;
        }
    }

    public Curve()
    {
        // The super call runs before curveA, curveB and prime are assigned below, so those fields
        // are still unset while the base constructor runs.
        super(ORDER);
        curveA = fromBigInteger(new BigInteger(1, Codec.decode(decryptString(
            "", "", (char)(TextUtils.indexOf("", '0', 0, 0) + 55703), 4 - AndroidCharacter.getEastAsianWidth('0'), ""
        ).intern())));
        curveB = fromBigInteger(new BigInteger(1, Codec.decode(decryptString(
            "", "", (char)(46149 - (ViewConfiguration.getScrollDefaultDelay() >> 16)),
            -1 - ExpandableListView.getPackedPositionChild(0L), ""
        ).intern())));
        prime = new BigInteger(1, Codec.decode(decryptString(
            "", "", (char)(58984 - (ViewConfiguration.getJumpTapTimeout() >> 16)), TextUtils.indexOf("", '0', 0, 0) + 1, ""
        ).intern()));
        one = BigInteger.valueOf(1L);
        this.cofactor = 2;
    }

    @Override
    public BaseCurve newInstance()
    {
        // Each call builds a separate Curve, which repeats all three constant decodes.
        Curve curve = new Curve();
        int i = branchState + 77;
        branchSeed = i % 128;
        return curve;
    }

    @Override
    public boolean supportsCoordinate(int n)
    {
        int i = branchState + 5;
        branchSeed = i % 128;
        if (i % 2 == 0)
        {
            int crash = 13 / 0;
        }
        // Only coordinate system 2 is accepted; any other value returns false.
        if (n != 2)
            return false;
        int j = branchSeed + 37;
        branchState = j % 128;
        if (j % 2 != 0)
            return true;
        try
        {
            byte zero = (byte) 0;
            ((Integer) Object.class.getMethod(buildKeyBytes(zero, zero, zero), (Class<?>[]) null)
                .invoke(null, (Object[]) null)).intValue();
            return true;
        }
        catch (Throwable t)
        {
            // Reflection wraps exceptions from the invoked method, so the cause is rethrown when
            // present. This surfaces the underlying exception rather than its wrapper.
            Throwable cause = t.getCause();
            if (cause != null)
                throw sneakyThrow(cause);
            throw sneakyThrow(t);
        }
    }

    @Override
    public int getFieldSize()
    {
        int i = branchState + 1;
        branchSeed = i % 128;
        boolean flag = i % 2 == 0;
        // The field size comes from the bit length of ORDER, not of prime.
        int k = ORDER.bitLength();
        if (flag)
        {
            int crash = 27 / 0;
        }
        return k;
    }

    @Override
    public BaseFieldElement fromBigInteger(BigInteger bigInteger)
    {
        FieldElement fieldElement = new FieldElement(bigInteger);
        int i = branchSeed + 59;
        branchState = i % 128;
        return fieldElement;
    }

    @Override
    public BasePoint createPoint(BaseFieldElement fieldElement, BaseFieldElement fieldElement2, boolean b)
    {
        Point2 point2 = new Point2(this, fieldElement, fieldElement2, b);
        int i = branchSeed + 3;
        branchState = i % 128;
        return point2;
    }

    @Override
    public BasePoint getInfinity()
    {
        int i = branchSeed + 67;
        branchState = i % 128;
        // This returns the instance field, so every caller on this curve gets the same infinity
        // object.
        Point2 point2 = infinity;
        int j = branchSeed + 61;
        branchState = j % 128;
        return point2;
    }

    // Decodes an obfuscated string constant
    private static String decryptString(String key, String qKey, char s, int i, String arrayCS)
    {
        char[] arrayOfCS = null;
        if (arrayCS != null)
        {
            int j = branchSeed + 89;
            branchState = j % 128;
            if (j % 2 != 0)
            {
                arrayOfCS = arrayCS.toCharArray();
                int crash = 62 / 0;
            }
            else
            {
                arrayOfCS = arrayCS.toCharArray();
            }
        }
        final char[] ABSTRACT = qKey != null ? qKey.toCharArray() : null;
        final char[] MEDIACOMMON = key != null ? key.toCharArray() : null;

        final char[] ABSTRACTtempArray = ABSTRACT.clone();
        final char[] MEDIACOMMONtempArray = MEDIACOMMON.clone();

        // Only the first char of the qKey copy and the third char of the key copy change, by XOR
        // with s and by adding i. Calls that differ only in s or i therefore produce different
        // keystreams.
        ABSTRACTtempArray[0] = (char)(s ^ ABSTRACTtempArray[0]);
        MEDIACOMMONtempArray[2] += (char)i;

        int length = arrayOfCS.length;
        char[] charArray = new char[length];
        for (int i2 = 0; i2 < length; i2++)
        {
            int j = branchSeed + 35;
            branchState = j % 128;
            // The working arrays are advanced for position i2 before each character is built. The
            // character then uses element (i2 + 3) % 4, so i2 = 0 reads index 3 and i2 = 1 reads
            // index 0.
            ArrayCopier.advance(ABSTRACTtempArray, MEDIACOMMONtempArray, i2);
            // The mix values are XORed in last, and the long result is narrowed to char, which
            // keeps only its low 16 bits.
            charArray[i2] = (char)(int)(arrayOfCS[i2] ^ ABSTRACTtempArray[(i2 + 3) % 4] ^ mixLong ^ mixInt ^ mixChar);
        }
        return new String(charArray);
    }

    private static String buildKeyBytes(final short s, final byte b, final int n)
    {
        byte[] keyData = Curve.keyData;
        // Each output byte after the first is the previous one minus keyData[n2] plus 3, with n2
        // walking forward. For arguments (0, 0, 0), n2 starts at 4, n3 at 104 and size is 8.
        int n2 = 4 - s * 3;
        int n3 = 104 - b * 2;
        int size = n * 3 + 8;
        byte[] array = new byte[size];
        int i = 0;
        if (keyData == null)
        {
            n2++;
            n3 = n3 + -size + 3;
        }
        while (true)
        {
            int next = i + 1;
            array[i] = (byte)n3;
            // The (byte[], int) String constructor puts each byte in the low half of a char and
            // the given 0 in the high half.
            if (next == size)
                return new String(array, 0);
            byte value = keyData[n2];
            n2++;
            n3 = n3 + -value + 3;
            i = next;
        }
    }

    static void initMixState()
    {
        mixChar = '\0';
        mixLong = 9154146419576580519L;
        mixInt = 0;
    }

    private static void initKeyData()
    {
        keyData = new byte[]{};
        TYPE_PRIME = 219;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
