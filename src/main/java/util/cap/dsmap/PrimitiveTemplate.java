/*
 * Implements a Template that holds an id, a list of primitives and a set of domain types, and
 * hands them out through getters, a transaction-data factory and a description string. Every
 * instance shares two static counters, sequenceA and sequenceB, which most methods advance modulo
 * 128. getId, getDomains, createTransactionData and getDescription then check the parity of a
 * counter value and throw a runtime exception when it has the wrong parity. The private static
 * helpers build strings from the static tables and encodedData, which the static initializer sets
 * before any instance exists.
 */
package util.cap.dsmap;

import android.graphics.Color;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.otp.dsformatting.DsTransactionData;
import com.welrotec.idp.mobile.otp.dsformatting.Primitive;
import com.welrotec.idp.mobile.otp.dsformatting.Template;

import java.util.EnumSet;
import java.util.List;

import util.secure.buffer.Preconditions;
import util.lib.core.charmath.CharMath;

public class PrimitiveTemplate implements Template {
    /**
     * Public and mutable; initConstants assigns it again during class initialization.
     */
    public static int TYPE_CODE = 156;
    /**
     * Shared by every instance; each update takes a value modulo 128, so it stays in 0..127.
     */
    private static int sequenceA;
    private static int sequenceB;
    private static char separator;
    private static char[] alphabet;
    private EnumSet<DomainType> domains;
    private List<Primitive> primitives;
    private int templateId;
    public static byte[] encodedData;

    /**
     * A non-negative id stores the given list and set references directly, without copying them; a
     * negative id never returns normally.
     */
    public PrimitiveTemplate(int id, List<Primitive> primitives, EnumSet<DomainType> domains) {
        Preconditions.checkNotNull(primitives);
        Preconditions.checkNotNull(domains);
        if (id >= 0) {
            this.templateId = id;
            this.primitives = primitives;
            this.domains = domains;
        } else {
            int length = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 19;
            int offset;

            try {
                // Loads a class by a name built from encodedData and invokes a static no-argument
                // method on it, using the Integer result as a shift input.
                Class<?> holder = Class.forName(expandString((byte) (encodedData[11] + 1), (byte) (-encodedData[11]), (byte) (-encodedData[11])));
                offset = (Integer) holder.getMethod(expandString((byte) -encodedData[11], (byte) (-encodedData[11] - 1), (byte) (-encodedData[11] - 1)), (Class[]) null).invoke((Object) null, (Object[]) null);
            } catch (Throwable error) {
                // Reflection wraps failures of the invoked method, so the cause is rethrown when
                // one exists and the raw error otherwise.
                if (error.getCause() == null) {
                    throw sneakyThrow(error);
                }

                throw sneakyThrow(error.getCause());
            }

            // The message length comes from the double-tap timeout shifted right by 16, which adds
            // zero for any timeout below 65536.
            throw new IllegalArgumentException(unscramble("", length, (byte) ((offset >> 22) + 62)).intern());
        }
    }

    @Override
    public int getId() {
        // Starting from sequenceB = 1 this gives 52, then sequenceA = 52, then 71, so sequenceB =
        // 71 is odd and the id is returned.
        int next = sequenceB + 51;
        sequenceA = next % 128;
        next = sequenceA + 19;
        sequenceB = next % 128;
        // integrity trap: fails on an even counter
        if (next % 2 == 0) {
            int trap = 82 / 0;
        }
        return this.templateId;
    }

    @Override
    public List<Primitive> getPrimitives() {
        // This is the only getter with no parity check, so it advances both counters and always
        // returns the list.
        sequenceA = (sequenceB + 37) % 128;
        List<Primitive> result = this.primitives;
        sequenceB = (sequenceA + 99) % 128;
        return result;
    }

    @Override
    public EnumSet<DomainType> getDomains() {
        // From sequenceB = 1 the value is 88, which is even and passes; only sequenceA is updated
        // here.
        int next = sequenceB + 87;
        sequenceA = next % 128;
        EnumSet<DomainType> result = this.domains;
        // integrity trap: fails on an odd counter
        if (next % 2 != 0) {
            int trap = 84 / 0;
        }
        return result;
    }

    @Override
    public DsTransactionData createTransactionData() {
        // The wrapper is built before the parity check, so a failing check discards it.
        DsTransactionData transactionData = new DsTransactionDataImpl(this);
        // With sequenceA = 0 the value is 95, which is odd and passes.
        int next = sequenceA + 95;
        sequenceB = next % 128;
        // integrity trap: fails on an even counter
        if (next % 2 == 0) {
            int trap = ((Object[]) null).length;
        }
        return transactionData;
    }

    @Override
    public String getDescription() {
        int lengthOffset = -(ViewConfiguration.getTapTimeout() >> 16);
        // Color.red(0) is 0, so the shift argument is 21 and the length is 14 plus the tap-timeout
        // term.
        int shiftOffset = -Color.red(0);
        StringBuilder description = new StringBuilder(unscramble("", lengthOffset + 14, (byte) (shiftOffset + 21)).intern());
        // getId advances both counters before this method's own check reads sequenceA.
        description.append(this.getId());
        int next = sequenceA + 59;
        sequenceB = next % 128;
        // integrity trap: fails on an even counter
        if (next % 2 == 0) {
            int trap = ((Object[]) null).length;
        }
        return description.toString();
    }

    /**
     * Decodes a pair-wise substituted character table: equal pairs are shifted,
     * other pairs are looked up in the alphabet grid.
     */
    private static String unscramble(String source, int length, byte shift) {
        sequenceA = (sequenceB + 113) % 128;
        char[] chars = source != null ? source.toCharArray() : null;
        char[] table = alphabet;
        char width = separator;
        char[] result = new char[length];
        // An odd length handles the final character alone with the plain shift and leaves an even
        // count for the pair loop.
        if (length % 2 != 0) {
            length--;
            result[length] = (char) (chars[length] - shift);
        }
        if (length > 1) {
            int counter = sequenceB + 5;
            sequenceA = counter % 128;
            // The start index depends on the counter's parity, so an odd value skips the first
            // character and pairs begin at position 1.
            int index = counter % 2 != 0 ? 1 : 0;

            for (; index < length; index += 2) {
                char first = chars[index];
                char second = chars[index + 1];
                if (first == second) {
                    result[index] = (char) (first - shift);
                    result[index + 1] = (char) (second - shift);
                } else {
                    int firstRow = CharMath.rowOf(first, width);
                    int firstColumn = CharMath.columnOf(first, width);
                    int secondRow = CharMath.rowOf(second, width);
                    int secondColumn = CharMath.columnOf(second, width);
                    // Characters in the same column both move to the next row and keep their
                    // columns.
                    if (firstColumn == secondColumn) {
                        sequenceA = (sequenceB + 119) % 128;
                        int shiftedFirstRow = CharMath.next(firstRow, width);
                        int shiftedSecondRow = CharMath.next(secondRow, width);
                        int firstIndex = CharMath.indexAt(shiftedFirstRow, firstColumn, width);
                        int secondIndex = CharMath.indexAt(shiftedSecondRow, secondColumn, width);
                        result[index] = table[firstIndex];
                        result[index + 1] = table[secondIndex];
                    } else if (firstRow == secondRow) {
                        int shiftedFirstColumn = CharMath.next(firstColumn, width);
                        int shiftedSecondColumn = CharMath.next(secondColumn, width);
                        int firstIndex = CharMath.indexAt(firstRow, shiftedFirstColumn, width);
                        int secondIndex = CharMath.indexAt(secondRow, shiftedSecondColumn, width);
                        result[index] = table[firstIndex];
                        result[index + 1] = table[secondIndex];
                    } else {
                        // Otherwise each character takes the other's column and keeps its own row.
                        int firstIndex = CharMath.indexAt(firstRow, secondColumn, width);
                        int secondIndex = CharMath.indexAt(secondRow, firstColumn, width);
                        result[index] = table[firstIndex];
                        result[index + 1] = table[secondIndex];
                    }
                }
            }
        }

        return new String(result);
    }

    private static String expandString(int base, int size, int offset) {
        // A size of 0 gives 5 bytes, and each extra unit adds 13.
        int length = size * 13 + 5;
        byte[] data = encodedData;
        int position = offset * 4 + 4;
        int value = base * 12 + 97;
        byte[] result = new byte[length];
        int last = length - 1;
        int index = 0;
        if (data == null) {
            // Without data the start value is moved forward by the last index minus 2 and the read
            // position by one.
            value = value + last - 2;
            position++;
        }

        while (true) {
            result[index] = (byte) value;
            if (index == last) {
                // The hibyte constructor with 0 maps each byte to the char of its unsigned value,
                // 0 to 255.
                return new String(result, 0);
            }

            byte delta = data[position];
            index++;
            // Each next byte is the previous value plus the current data byte minus 2, read in
            // order from offset * 4 + 4.
            value = value + delta - 2;
            position++;
        }
    }

    private static void initConstants() {
        encodedData = new byte[0];
        TYPE_CODE = 156;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // This runs before the counters and tables are set, so encodedData and TYPE_CODE are
        // assigned first.
        initConstants();
        sequenceA = 0;
        sequenceB = 1;
        separator = 4;
        alphabet = new char[0];
    }
}
