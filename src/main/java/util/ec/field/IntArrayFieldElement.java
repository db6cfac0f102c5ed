/*
 * Represents one element of a prime field as an array of int limbs, using CurveConstants.Q as the
 * modulus and IntArrayCurveOps and IntArrays for the arithmetic. Each arithmetic method writes its
 * result into a new limb array from IntArrays.create and wraps it in a new instance, so existing
 * elements are not changed. Every method also updates the two shared static counters, which are
 * kept in 0..127 by reducing modulo 128. The static initializer has to run initConstants and
 * initStatics before any message string is built, and the square root is checked by squaring its
 * candidate.
 */
package util.ec.field;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import java.math.BigInteger;

import util.crypto.lib.arrays.ArrayCopier;
import util.crypto.ec.core.FieldElement;
import util.crypto.ec.arith.FieldMath;
import util.crypto.ec.arith.IntArrays;
import util.config.codec.ByteArrays;

public class IntArrayFieldElement
    extends FieldElement
{
    // Call counters; the parity of their sums selects the guarded branches below.
    private static int counterA;
    private static int counterB;
    /**
     * Taken from CurveConstants.Q. The BigInteger constructor checks against it and getFieldSize
     * and hashCode read it, while the limb arithmetic works from IntArrayCurveOps.P.
     */
    public static final BigInteger modulus;

    /**
     * Byte table that decodeString reads. Its contents are replaced in initConstants during class
     * setup.
     */
    public static byte[] stringTable = null;

    /**
     * Mixed into every output character of decryptString. initStatics sets them, so they must be
     * assigned before the first message is built.
     */
    private static char keyChar;
    private static long keyLong;
    private static int keyInt;
    /**
     * Public and mutable. initConstants sets it to 102 during class setup, so it is not 0 after
     * loading despite its name.
     */
    public static int INDEX_ZERO = 0;

    /**
     * Limb words of the value. hashCode covers the first 8 of them, and the protected constructor
     * stores the array it is given without copying it.
     */
    protected int[]  limbs;

    static
    {
        // Runs before the counter and key assignments below. It fills stringTable and INDEX_ZERO
        // first.
        initConstants();
        counterA = 0;
        counterB = 1;
        initStatics();
        modulus = CurveConstants.Q;
        int next = counterB + 87;
        // On class load next is 1 + 87 = 88, so counterA becomes 88 and this parity test is even.
        counterA = next % 128;
        if (next % 2 != 0)
        {
            int length = ((Object[]) null).length;
        }
    }

    public IntArrayFieldElement(BigInteger  x)
    {
        // Only values in [0, modulus) are accepted. For example, 0 and modulus-1 are kept, while
        // -1, null and the modulus itself raise IllegalArgumentException with a message built by
        // decryptString and interned.
        if (x == null || x.signum() < 0 || x.compareTo(modulus) >= 0)
        {
            throw new IllegalArgumentException
            (
                decryptString
                (
                    "",
                    "",
                    (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 12147),
                    -1646291 - TextUtils.indexOf("", "", 0),
                    ""
                ).intern()
            );
        }
        // Conversion into limbs happens only after the range check, so the limbs always describe a
        // reduced value.
        this.limbs = IntArrayCurveOps.fromBigInteger(x);
    }

    public IntArrayFieldElement()
    {
        // Fresh limb array from IntArrays.create, with no value passed in.
        this.limbs = IntArrays.create();
    }

    protected IntArrayFieldElement(int[] limbs)
    {
        // Used by every arithmetic method with an array it has just created, so no other code
        // holds a reference to the limbs.
        this.limbs = limbs;
    }

    @Override
    public boolean isZero()
    {
        int next = counterB + 1;
        counterA = next % 128;
        // The counter updates around the call do not affect the result, which comes solely from
        // IntArrays.isZero.
        boolean localBoolean = IntArrays.isZero(this.limbs);
        int after = counterA + 17;
        counterB = after % 128;
        return localBoolean;
    }

    @Override
    public boolean testBitZero()
    {
        // Both branches compute the result with IntArrays.isOne on the limbs. The odd-parity
        // branch also makes a reflective call on Object before returning.
        try
        {
            int next = counterB + 37;
            counterA = next % 128;
            boolean result;
            if (next % 2 != 0)
            {
                result = IntArrays.isOne(this.limbs);
                try
                {
                    Class<Object> objectClass = Object.class;
                    byte zero = (byte) 0;
                    ((Integer) objectClass.getMethod(decodeString(zero, zero, zero), null).invoke(null, null)).intValue();
                }
                catch (Throwable thrown)
                {
                    // Exceptions thrown by a method called through reflection arrive wrapped, so
                    // the cause is rethrown to surface the original error. A throwable with no
                    // cause is rethrown as it is.
                    Throwable cause = thrown.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw thrown;
                }
            }
            else
            {
                result = IntArrays.isOne(this.limbs);
            }
            return result;
        }
        catch (Throwable undeclared)
        {
            // Passes the throwable on unchanged. Writing it as "throw" lets the compiler treat
            // this as the end of the method.
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public boolean isOne()
    {
        int next = counterA + 121;
        counterB = next % 128;
        int[] values = this.limbs;
        boolean result = false;
        // The result is true exactly when bit 0 of the limbs is 1, as read by IntArrays.getBit.
        // For example, limbs holding 3 give true and limbs holding 2 give false.
        if (IntArrays.getBit(values, 0) == 1)
        {
            int after = counterA + 31;
            counterB = after % 128;
            result = true;
        }
        else
        {
            int after = counterB + 103;
            counterA = after % 128;
        }
        return result;
    }

    @Override
    public BigInteger toBigInteger()
    {
        int next = counterA + 67;
        counterB = next % 128;
        BigInteger value;
        if (next % 2 != 0)
        {
            value = IntArrays.toBigInteger(this.limbs);
        }
        else
        {
            value = IntArrays.toBigInteger(this.limbs);
            int x = 13 / 0;
        }
        return value;
    }

    @Override
    public int getFieldSize()
    {
        try
        {
            int next = counterA + 29;
            counterB = next % 128;
            int bitLength;
            if (next % 2 == 0)
            {
                // Bit length of the modulus, not of this element, so every instance reports the
                // same size.
                bitLength = modulus.bitLength();
                try
                {
                    Class<Object> objectClass = Object.class;
                    byte zero = (byte) 0;
                    ((Integer) objectClass.getMethod(decodeString(zero, zero, zero), null).invoke(null, null)).intValue();
                }
                catch (Throwable thrown)
                {
                    Throwable cause = thrown.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw thrown;
                }
            }
            else
            {
                bitLength = modulus.bitLength();
            }
            return bitLength;
        }
        catch (Throwable undeclared)
        {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public FieldElement add(FieldElement  b)
    {
        // The argument is cast to this class, so passing any other FieldElement type throws
        // ClassCastException.
        int[]   tZZ = IntArrays.create();

        IntArrayCurveOps.add(this.limbs, ((IntArrayFieldElement)b).limbs, tZZ);

        IntArrayFieldElement i = new IntArrayFieldElement(tZZ);
        // Counter bookkeeping only, done after the result is built. It does not affect the sum.
        counterB = (counterA + 85) % 128;
        return i;
    }

    @Override
    public FieldElement square()
    {
        int[]   tZZ = IntArrays.create();
        // Squares into the new array, so this element's limbs are left untouched.
        IntArrayCurveOps.square(this.limbs, tZZ);

        counterB = (counterA + 9) % 128;

        return new IntArrayFieldElement(tZZ);
    }

    @Override
    public FieldElement subtract(FieldElement  b)
    {
        int[]   tZZ = IntArrays.create();
        // Computes this minus b, in that order, into the new array.
        IntArrayCurveOps.subtract(this.limbs, ((IntArrayFieldElement)b).limbs, tZZ);

        counterB = (counterA + 93) % 128;

        return new IntArrayFieldElement(tZZ);
    }

    @Override
    public FieldElement multiply(FieldElement b)
    {
        try
        {
            int[] vector = IntArrays.create();

            // Product of the two limb arrays, written into the new vector before the parity test.
            // Both exits return the same product.
            IntArrayCurveOps.multiply(this.limbs, ((IntArrayFieldElement)b).limbs, vector);

            IntArrayFieldElement product = new IntArrayFieldElement(vector);
            int next = counterA + 35;
            counterB = next % 128;
            if (next % 2 != 0)
            {
                return product;
            }
            try
            {
                Class<Object> objectClass = Object.class;
                byte zero = (byte) 0;
                ((Integer) objectClass.getMethod(decodeString(zero, zero, zero), null).invoke(null, null)).intValue();
                return product;
            }
            catch (Throwable thrown)
            {
                Throwable cause = thrown.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw thrown;
            }
        }
        catch (Throwable undeclared)
        {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public FieldElement divide(FieldElement  b)
    {
        int[]   tZZ = IntArrays.create();
        // Division is done as multiplication by the inverse. b is inverted modulo
        // IntArrayCurveOps.P into tZZ, and tZZ then serves as both an input and the output of the
        // multiply with this element.
        FieldMath.invert(IntArrayCurveOps.P, ((IntArrayFieldElement)b).limbs, tZZ);
        IntArrayCurveOps.multiply(tZZ, this.limbs, tZZ);

        IntArrayFieldElement quotient = new IntArrayFieldElement(tZZ);
        int next = counterB + 51;
        counterA = next % 128;
        if (next % 2 != 0)
        {
            int x = 68 / 0;
        }

        return quotient;
    }

    @Override
    public FieldElement twice()
    {
        int[]   tZZ = IntArrays.create();
        // Doubling, computed through a dedicated operation rather than add(this).
        IntArrayCurveOps.twice(this.limbs, tZZ);
        counterB = (counterA + 83) % 128;

        return new IntArrayFieldElement(tZZ);
    }

    @Override
    public FieldElement negate()
    {
        int[]   tZZ = IntArrays.create();
        // Negation modulo the field prime, written into a new array.
        IntArrayCurveOps.negate(this.limbs, tZZ);
        IntArrayFieldElement result = new IntArrayFieldElement(tZZ);
        int next = counterA + 109;
        counterB = next % 128;
        if (next % 2 != 0)
        {
            return result;
        }
        int length = ((Object[]) null).length;
        return result;
    }

    // Decodes a string from the two keys and the encoded characters.
    private static String decryptString(String keyA, String keyB, char temp1, int temp2, String stringData)
    {
        Object data = stringData;
        Object second = keyB;
        Object first = keyA;
        if (stringData != null)
        {
            int next = counterB + 19;
            counterA = next % 128;
            data = stringData.toCharArray();
        }
        char[] finalData = (char[]) data;
        char[] tempDigits1 = (char[]) (keyB != null ? keyB.toCharArray() : second);
        if (keyA != null)
        {
            int next = counterA + 19;
            counterB = next % 128;
            first = keyA.toCharArray();
        }
        char[] tempDigits = (char[]) first;

        // Works on clones, so the callers' key strings are not modified while the key state
        // advances.
        char[] decryptedDigits = tempDigits1.clone();
        char[] decrptInterId = tempDigits.clone();

        // Before the loop, the first character of the keyB copy is XORed with temp1, and temp2 is
        // added to the third character of the keyA copy.
        decryptedDigits[0] = (char) (temp1 ^ decryptedDigits[0]);
        decrptInterId[2] += (char) temp2;

        int l = finalData.length;
        char[] decryptedData = new char[l];

        // One output character per input character. ArrayCopier.advance updates the key state
        // before each position is combined.
        for (int index = 0; index < l; ++index) {

            ArrayCopier.advance(decryptedDigits, decrptInterId, index);
            int j = index;

            // Each character is XORed with the key character at (index + 3) % 4 and then with the
            // three static keys. For index 0 that is slot 3, and for index 1 it is slot 0.
            decryptedData[index] = (char) (finalData[index]^decryptedDigits[(j + 3) % 4]^keyLong^keyInt^keyChar);
        }

        String decryptedString = new String(decryptedData);
        int after = counterA + 35;
        counterB = after % 128;

        return decryptedString;
    }

    @Override
    public FieldElement invert()
    {
        int[]   tZZ = IntArrays.create();
        // Inverts modulo IntArrayCurveOps.P. The result goes into a new array, as in divide.
        FieldMath.invert(IntArrayCurveOps.P, this.limbs, tZZ);
        counterB = (counterA + 9) % 128;

        return new IntArrayFieldElement(tZZ);
    }

    @Override
    public FieldElement sqrt()
    {
        try
        {
            int next = counterB + 25;
            counterA = next % 128;
            IntArrayFieldElement root = null;
            int[] x;
            if (next % 2 != 0)
            {
                x = this.limbs;
                boolean isZero = IntArrays.isZero(x);
                try
                {
                    Class<Object> objectClass = Object.class;
                    byte zero = (byte) 0;
                    ((Integer) objectClass.getMethod(decodeString(zero, zero, zero), null).invoke(null, null)).intValue();
                }
                catch (Throwable thrown)
                {
                    Throwable cause = thrown.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw thrown;
                }
                // Zero is its own square root, so the element itself is returned without running
                // the chain.
                if (isZero)
                {
                    return this;
                }
            }
            else
            {
                x = this.limbs;
                if (IntArrays.isZero(x))
                {
                    return this;
                }
            }

            // Elements that are neither zero nor one take the chain below. One is returned
            // unchanged at the end.
            if (!IntArrays.isOne(x))
            {
                // Square root by a fixed addition chain; null when the element has none.

                int[] t11 = IntArrays.create();
                // t5 and t11 name the same array, so the writes to t5 below also change t11.
                int[] t5 = t11;

                // Exponent trace for input x: t5 = x^3, t2 = x^15, t18 = x^63, then t5 =
                // x^(2^12-1), t32 = x^(2^24-1), t5 = x^(2^30-1) and t18 = x^(2^31-1).
                IntArrayCurveOps.square(this.limbs, t5);
                IntArrayCurveOps.multiply(t5, this.limbs, t5);

                int[]   t2 = IntArrays.create();
                IntArrayCurveOps.squareN(t5, 2, t2);
                IntArrayCurveOps.multiply(t2, t5, t2);

                int[]   t18 = IntArrays.create();
                IntArrayCurveOps.squareN(t2, 2, t18);
                IntArrayCurveOps.multiply(t18, t5, t18);

                IntArrayCurveOps.squareN(t18, 6, t5);
                IntArrayCurveOps.multiply(t5, t18, t5);

                int[]   t32 = IntArrays.create();
                IntArrayCurveOps.squareN(t5, 12, t32);
                IntArrayCurveOps.multiply(t32, t5, t32);

                IntArrayCurveOps.squareN(t32, 6, t5);
                IntArrayCurveOps.multiply(t5, t18, t5);

                IntArrayCurveOps.square(t5, t18);
                IntArrayCurveOps.multiply(t18, this.limbs, t18);

                // t32 keeps x^((2^31-1)*2^31) without the extra factor, and t5 receives x^(2^62-1)
                // for the later multiplications.
                IntArrayCurveOps.squareN(t18, 31, t32);
                IntArrayCurveOps.multiply(t32, t18, t5);

                IntArrayCurveOps.squareN(t32, 32, t32);
                IntArrayCurveOps.multiply(t32, t5, t32);

                IntArrayCurveOps.squareN(t32, 62, t32);
                IntArrayCurveOps.multiply(t32, t5, t32);

                IntArrayCurveOps.squareN(t32, 4, t32);
                IntArrayCurveOps.multiply(t32, t2, t32);

                IntArrayCurveOps.squareN(t32, 32, t32);
                IntArrayCurveOps.multiply(t32, this.limbs, t32);

                IntArrayCurveOps.squareN(t32, 62, t32);
                // The candidate root is squared into t2, reusing that array, so the result can be
                // checked.
                IntArrayCurveOps.square(t32, t2);

                // The candidate is accepted only if its square equals the input. Otherwise root
                // stays null, which marks that no square root exists.
                if (IntArrays.eq(this.limbs, t2))
                {
                    root = new IntArrayFieldElement(t32);
                    int after = counterA + 5;
                    counterB = after % 128;
                }

                return root;
            }
            return this;
        }
        catch (Throwable undeclared)
        {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public boolean equals(Object  other)
    {
        // Equality is limb-by-limb through IntArrays.eq. Objects of any other class, including
        // other FieldElement types, compare false.
        if (other == this)
        {
            return true;
        }
        if (other instanceof IntArrayFieldElement)
        {
            IntArrayFieldElement   o = (IntArrayFieldElement)other;
            boolean same = IntArrays.eq(this.limbs, o.limbs);
            int next = counterA + 25;
            counterB = next % 128;
            return same;
        }
        int next = counterA + 111;
        counterB = next % 128;
        int after = counterB + 1;
        counterA = after % 128;
        return false;
    }

    @Override
    public int hashCode()
    {
        try
        {
            int next = counterB + 3;
            counterA = next % 128;
            // Combines the modulus hash with a hash of limbs 0 to 7, so elements that are equal by
            // limbs hash the same.
            int toReturn = modulus.hashCode() ^ ByteArrays.hashCode(this.limbs, 0, 8);
            int after = counterB + 95;
            counterA = after % 128;
            if (after % 2 != 0)
            {
                try
                {
                    Class<Object> objectClass = Object.class;
                    byte zero = (byte) 0;
                    ((Integer) objectClass.getMethod(decodeString(zero, zero, zero), null).invoke(null, null)).intValue();
                    return toReturn;
                }
                catch (Throwable thrown)
                {
                    Throwable cause = thrown.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw thrown;
                }
            }
            return toReturn;
        }
        catch (Throwable undeclared)
        {
            throw sneakyThrow(undeclared);
        }
    }

    static void initStatics()
    {
        // Assigned after initConstants and before any instance can call decryptString from its
        // constructor.
        keyChar = '\0';
        keyLong = -6160345044311365818L;
        keyInt = 0;
    }

    // Builds a short string from stringTable, starting at the given offset and seed.
    private static String decodeString(short offset, short seed, byte lengthStep)
    {
        // Output length is 8 - 4*lengthStep, so lengthStep 0 gives 8 bytes and 1 gives 4. The
        // table start is offset*4 + 4, and the first byte is seed*3 + 104.
        int length = 8 - lengthStep * 4;
        int step = offset * 4 + 4;
        byte[] table = stringTable;
        int seedValue = seed * 3 + 104;
        byte[] ret = new byte[length];
        int current = length - 1;
        decode:
        {
            int tableIndex;
            int outIndex;
            int lastIndex;
            if (table == null)
            {
                tableIndex = step;
                outIndex = 0;
                lastIndex = current;
            }
            else
            {
                // With a table present, the first output byte is the seed value, and the first
                // table byte becomes the step for the next byte.
                int index = 0;
                ret[index] = (byte) seedValue;
                outIndex = index + 1;
                if (index == current)
                {
                    break decode;
                }
                byte delta = table[step];
                tableIndex = step;
                step = delta;
                lastIndex = current;
                current = seedValue;
            }
            // Each later byte is the previous value minus the current table byte plus 3, and the
            // next table byte is read for the following step. The loop stops once the last output
            // index is filled.
            while (true)
            {
                tableIndex++;
                int index = outIndex;
                current = current - step + 3;
                ret[index] = (byte) current;
                outIndex = index + 1;
                if (index == lastIndex)
                {
                    break;
                }
                step = table[tableIndex];
            }
        }
        // The two-argument byte-array constructor turns each byte into a char whose high byte is
        // 0, without using a charset.
        return new String(ret, 0);
    }

    private static void initConstants()
    {
        // Runs first in the static initializer, before the counters and keys are set.
        stringTable = new byte[] {};
        INDEX_ZERO = 102;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // Callers' T is inferred as an unchecked type, so checked throwables pass through methods
        // that do not declare them.
        throw (T) thrown;
    }
}
