/*
 * Encodes a node's children as one constructed TLV under the node's code and writes the encoded
 * text to the response. Children whose code reaches ErrorInfo.MIN_CODE's id are built as nested
 * templates by TemplateFactory; the rest become plain tag-value entries. A node with no children
 * map leads to a ValueMessage whose text is assembled at run time: decodeName yields a class name
 * and a method name from valBytes, that method is invoked reflectively, and its int result feeds
 * decodeChars. handle and decodeChars share step and counter, whose parity decides whether handle
 * throws.
 */
package util.handlers;

import android.graphics.Color;
import android.text.AndroidCharacter;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.Iterator;

import util.qr.emv.command.Callback2;
import util.qr.emv.command.CommandHandler;
import util.text.format.ValueMessage;
import util.crypt.PageParseException;
import util.qr.emv.response.builder.ResponseBuilder;
import util.emv.qr.tree.ErrorInfo;
import util.qr.emv.tlv.TagValue;
import util.qr.emv.tlv.TlvBuilder;
import util.qr.emv.tlv.TlvBuilder.Buffer;
import util.qr.emv.tlv.DataEncoder;
import util.tree2.Node;

public class TlvHandler implements CommandHandler {

    /**
     * Added to the offset argument and to table entries in decodeChars to give the number of chars
     * to produce.
     */
    private final static int E_BYTE_BASE_VAL = 125;

    public static int shift = 231;

    public static byte[] valBytes = {};
    /**
     * When valBytes2 is non-null, decodeChars reads it in preference to valShorts, for both the
     * length lookup and the per-char deltas.
     */
    private static byte[] valBytes2 = {};
    private static short[] valShorts;

    // Control-flow state counters
    private static int counter = 0;
    private static int step = 1;

    /**
     * charBase is added to cond to form the first output char, and tableOffset shifts every table
     * index.
     */
    private static int charBase = 1268347382;
    private static int tableOffset = -1686554854;

    @Override
    public void handle(final Node node, final Callback2 response) throws PageParseException {
        // counter starts at 0 and every later assignment leaves it even, so step is odd here.
        // Inside the loop sum = step + 87 is then even, and both branches restore an odd step. For
        // example, step 83 gives sum 170, counter 42, then step 69. The division-error throw is
        // therefore not taken, and at the end check = counter + 27 is odd, so the method returns.
        step = (counter + 0x53) % 128;
        if (node.getChildren() != null) {
            final Buffer tlv = TlvBuilder.create().start(node.getCode());
            final Iterator<Node> list = node.getChildren().values().iterator();
            counter = (step + 0x27) % 128;
            while (list.hasNext()) {
                int sum = step + 87;
                counter = sum % 128;
                final Node item = list.next();
                // Children with a code at or above MIN_CODE are nested templates
                boolean nested = item.getCode() >= ErrorInfo.MIN_CODE.getId();
                if (sum % 2 != 0) {
                    throw new ArithmeticException("/ by zero");
                }
                if (!nested) {
                    tlv.add(new TagValue(item.getCode(), item.getLabel()));
                    step = (counter + 0x29) % 128;
                }
                else {
                    // Nested children are built through TemplateFactory, which needs the child to
                    // have its own children map and the MISSING_CHILD entry, or it throws.
                    tlv.add(TemplateFactory.buildTemplate(item));
                    counter = (step + 21) % 128;
                }
                step = (counter + 0x1b) % 128;
            }
            final String entry = DataEncoder.encode(tlv.toBytes());
            ((ResponseBuilder) response).writeText(entry);
            int check = counter + 0x1b;
            step = check % 128;
            if (check % 2 != 0) return;
            throw new ArithmeticException("/ by zero");
        }
        else {
            final int cond = Color.argb(0, 0, 0, 0) + 0xb4668e5e;
            final int offset = ExpandableListView.getPackedPositionChild(0L) - 0x7d;
            int intValue;
            try {
                Object[] msgargs = {""};
                intValue = (Integer) Class.forName(decodeName((byte) -valBytes[7], (byte) valBytes[21], (byte) -valBytes[7]))
                        .getMethod(decodeName((byte) valBytes[21], (byte) -valBytes[7], (byte) valBytes[21]), String.class)
                        .invoke(null, msgargs);
            } catch (Throwable th) {
                // Method.invoke wraps the target's exception in InvocationTargetException, so the
                // cause is rethrown when present, and otherwise the throwable itself.
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(th);
            }
            final String name = decodeChars(cond, offset, (short) (-intValue - 1),
                    (byte) (4 - AndroidCharacter.getEastAsianWidth('0')),
                    1686554854 + (ViewConfiguration.getEdgeSlop() >> 16)).intern();
            throw new ValueMessage(node, name);
        }
    }

    /**
     * An offset that gives -1 after adding E_BYTE_BASE_VAL means the char count is read from the
     * table at tableOffset + idxOffset. The first char is cond + charBase. Each following char
     * adds (table entry + tblOffset) XOR valOffset to the previous char, while pos walks the table
     * downward.
     */
    private static String decodeChars(int cond, int offset, short tblOffset, byte valOffset, int idxOffset) {
        StringBuilder s = new StringBuilder();

        int steps = offset + E_BYTE_BASE_VAL;
        int extra = 0;
        boolean lookup = steps == -1;
        if (lookup) {
            if (valBytes2 != null) {
                counter = (step + 77) % 128;
                steps = (byte) (valBytes2[tableOffset + idxOffset] + E_BYTE_BASE_VAL);
            } else {
                steps = (short) (valShorts[tableOffset + idxOffset] + E_BYTE_BASE_VAL);
            }
        }

        if (steps > 0) {
            step = (counter + 89) % 128;
            int pos = idxOffset + steps - 2 + tableOffset;
            if (lookup) {
                int sum = step + 3;
                counter = sum % 128;
                // Because counter is kept even, step is odd here and sum even, so extra becomes 1
                // whenever the table-read length was used.
                if (sum % 2 == 0) {
                    extra = 1;
                }
            }
            pos += extra;
            char c = (char) (cond + charBase);
            s.append(c);
            for (int i = 1; i < steps; i++) {
                short delta;
                if (valBytes2 != null) {
                    delta = (byte) (valBytes2[pos] + tblOffset);
                } else {
                    delta = (short) (valShorts[pos] + tblOffset);
                }
                pos--;
                c += delta ^ valOffset;
                s.append(c);
            }
        }

        return s.toString();
    }

    /**
     * Produces len * 5 + 13 bytes as a running sum. The first byte is offset * 6 + 97, and each
     * next byte adds table[pos] - 2 while pos walks forward from 20 - id * 17. For example, len 1
     * and id 1 give 18 bytes, with the first table read at index 4.
     */
    private static String decodeName(byte id, byte offset, short len) {
        int value = offset * 6 + 97;
        byte[] table = valBytes;
        int length = len * 5 + 13;
        int pos = 20 - id * 17;
        byte[] out = new byte[length];
        int last = length - 1;
        int i = 0;
        if (table == null) {
            value = value + pos - 2;
        }
        while (true) {
            out[i] = (byte) value;
            if (i == last) {
                // This String constructor uses 0 as the high byte, so each byte b becomes the char
                // (b & 0xff).
                return new String(out, 0);
            }
            pos++;
            byte next = table[pos];
            i++;
            value = value + next - 2;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
