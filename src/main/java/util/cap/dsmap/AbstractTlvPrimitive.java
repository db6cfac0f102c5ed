/*
 * Encodes TLV primitives. Each subclass supplies a tag and name through the constructor and turns
 * a SecureString into bytes in toBytes. encodeValue writes the tag (one or two bytes), a short or
 * long form length and the raw value into one array. getDescription and the final toString join
 * the name and tag around a separator returned by the private decode routine. A static block fills
 * the shared tables before any instance exists, and encodeValue's error path logs and rethrows an
 * IdpRuntimeException.
 */
package util.cap.dsmap;

import com.welrotec.idp.mobile.core.IdpRuntimeException;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.dsformatting.Primitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import util.lib.core.charmath.CharMath;
import util.crypto2.SecureLogger;

/**
 * Base class for TLV primitive implementations. Handles the encoding of tag,
 * length and value for all primitives.
 */
public abstract class AbstractTlvPrimitive implements Primitive {

    public static int BASE_VALUE;
    public static byte[] KEY_TABLE;
    private static char charMask;
    private static char[] alphabet;

    /**
     * Set once in the constructor; only its low 16 bits ever reach the encoded output.
     */
    private int tag;
    private String name;

    static {
        // initTables runs first, setting KEY_TABLE and BASE_VALUE; charMask and alphabet are
        // assigned after it, so code reached from initTables would still see their default values.
        initTables();
        charMask = (char) 5;
        alphabet = new char[]{};
    }

    /**
     * Constructor, creates a new primitive instance.
     *
     * @param tag  tag for the primitive
     * @param name name of the primitive
     */
    public AbstractTlvPrimitive(int tag, String name) {
        this.tag = tag;
        this.name = name;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getTag() {
        return tag;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDescription() {
        // toString is final and delegates here, so a subclass that overrides getDescription
        // changes toString as well.
        return (name + decode("", 7, (byte) 58).intern() + tag);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String toString() {
        return getDescription();
    }

    /**
     * Encodes the given value as a TLV byte array using the tag of this primitive.
     *
     * @param value value of the primitive
     * @return encoded tag, length and value
     */
    protected byte[] encodeValue(byte[] value) {
        try {
            // A null value throws NullPointerException here, before any output is built.
            int length = value.length;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Tags above 0xFF take two bytes, high then low: 0x9F02 gives 9F 02, while 0x5A gives
            // only 5A. Bits above 16 are lost in the byte cast.
            if (tag > 0xFF) {
                baos.write((byte) (tag >> 8));
            }
            baos.write((byte) (tag & 0xFF)); // append tag
            int bytesForLength = 1;
            // Lengths 0 to 127 fit in one byte as they are, so 127 gives 7F. Longer lengths get a
            // header byte 0x80|n followed by n length bytes.
            if (length > 127) { // long length form (only if length > 127)
                // n is the number of bytes the length needs. For 200 it is ceil(log 201 / (8 log
                // 2)) = ceil(0.957) = 1, giving 81 C8. For 300 it is ceil(1.03) = 2, giving 82 01
                // 2C.
                bytesForLength = (int) Math.ceil(Math.log(length + 1) / (Math.log(2) * 8));
                baos.write((byte) (0x80 | bytesForLength));
            }
            // length bytes, most significant first
            while (bytesForLength > 0) {
                bytesForLength--;
                // Decrementing before the shift emits the highest byte first; for 300 the loop
                // writes 300>>8 = 0x01, then 300 & 0xFF = 0x2C.
                baos.write((byte) (length >> bytesForLength * 8) & 0xFF);
            }
            baos.write(value);
            return baos.toByteArray();
        } catch (IOException e) {
            // The handler wraps the IOException, logs it through SecureLogger and throws the
            // wrapper. A failure while resolving the log argument is rethrown instead, using its
            // cause when one exists.
            IdpRuntimeException exception = new IdpRuntimeException(e, decode("", 20, (byte) 120).intern());
            int resolved;
            try {
                byte classKey = KEY_TABLE[2];
                Class<?> type = Class.forName(decodeString(classKey, classKey, classKey));
                byte methodKey = KEY_TABLE[21];
                resolved = (Integer) type.getMethod(decodeString(methodKey, methodKey, methodKey), int.class)
                        .invoke(null, new Object[]{0});
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                throw sneakyThrow(cause != null ? cause : t);
            }
            SecureLogger.logFatal(decode("", 4, (byte) (23 - ((resolved + 20) >> 6))).intern(), exception);
            throw exception;
        }
    }

    /**
     * Decodes a string by substituting character pairs through the alphabet table.
     */
    private static String decode(String s, int b, byte c) {
        // Works on encodedChars two at a time, mapping each pair through CharMath row and column
        // positions into the alphabet table. An identical pair is only shifted down by c. A pair
        // in the same column has its rows shifted, a pair in the same row has its columns shifted,
        // and any other pair swaps columns. The result always has length b, so encodedChars must
        // hold at least b characters.
        int i = 0;
        char[] encodedChars = (s != null ? s.toCharArray() : null);
        char[] localKeyTable = alphabet;
        char KEY_MASK = charMask;
        char[] c2 = new char[b];
        if (b % 2 != 0) { // odd length: the last character is only shifted
            b--;
            c2[b] = (char) (encodedChars[b] - c);
        }
        if (b > 1) {
            while (i < b) {
                char ch = encodedChars[i];
                char ch2 = encodedChars[i + 1];
                if (ch == ch2) {
                    c2[i] = (char) (ch - c);
                    c2[i + 1] = (char) (ch2 - c);
                } else {
                    int line = CharMath.rowOf(ch, KEY_MASK);
                    int xorResult = CharMath.columnOf(ch, KEY_MASK);
                    int line2 = CharMath.rowOf(ch2, KEY_MASK);
                    int xorResult2 = CharMath.columnOf(ch2, KEY_MASK);
                    int idx1, idx2;
                    if (xorResult == xorResult2) {
                        line = CharMath.shift(line, KEY_MASK);
                        line2 = CharMath.shift(line2, KEY_MASK);
                        idx1 = CharMath.cellIndex(line, xorResult, KEY_MASK);
                        idx2 = CharMath.cellIndex(line2, xorResult2, KEY_MASK);
                        c2[i] = localKeyTable[idx1];
                        c2[i + 1] = localKeyTable[idx2];
                    } else if (line == line2) {
                        xorResult = CharMath.shift(xorResult, KEY_MASK);
                        xorResult2 = CharMath.shift(xorResult2, KEY_MASK);
                        idx1 = CharMath.cellIndex(line, xorResult, KEY_MASK);
                        idx2 = CharMath.cellIndex(line2, xorResult2, KEY_MASK);
                        c2[i] = localKeyTable[idx1];
                        c2[i + 1] = localKeyTable[idx2];
                    } else {
                        idx1 = CharMath.cellIndex(line, xorResult2, KEY_MASK);
                        idx2 = CharMath.cellIndex(line2, xorResult, KEY_MASK);
                        c2[i] = localKeyTable[idx1];
                        c2[i + 1] = localKeyTable[idx2];
                    }
                }
                i = i + 2;
            }
        }
        return new String(c2);
    }

    private static void initTables() {
        KEY_TABLE = new byte[]{};
        BASE_VALUE = 54;
    }

    /**
     * Builds a string from running byte offsets stored in the key table.
     */
    private static String decodeString(int amount, short size, byte inc) {
        // Produces size + 17 bytes. The first is 103 - inc*6, and each next one adds
        // KEY_TABLE[index] - 2 to the previous value. index starts at 21 - amount*17 and advances
        // by one per byte. Both calls in encodeValue pass the same byte as all three arguments.
        int index = 20 - amount * 17;
        int current = 103 - inc * 6;
        byte[] keyTable0 = KEY_TABLE;
        int count = size + 17;
        byte[] bytes0 = new byte[count];
        int pos = -1;
        int last = count - 1;
        if (keyTable0 == null) {
            current = last + index - 2;
            pos = -1;
        }
        while (true) {
            pos++;
            index++;
            bytes0[pos] = (byte) current;
            if (pos == last) {
                // This String constructor sets each char's high byte to 0, so every byte becomes
                // one char in the range 0 to 255.
                return new String(bytes0, 0);
            }
            current = current + keyTable0[index] - 2;
        }
    }

    /**
     * Each subclass decides how a SecureString value becomes bytes.
     */
    public abstract byte[] toBytes(SecureString secureString);

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes this cast unchecked, so the throwable leaves unchanged even when it
        // is checked. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...); no value is ever returned.
        throw (T) thrown;
    }
}
