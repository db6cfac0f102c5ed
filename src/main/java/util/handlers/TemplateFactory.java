/*
 * Builds a template value from a command node: every child becomes a tag-value entry inside a
 * constructed TLV opened with the command's code, and the finished bytes are wrapped by
 * TemplateData.of. A node without a children map is not built and the method throws instead, with
 * decodeString supplying the message text. A node lacking the child keyed by
 * ErrorInfo.MISSING_CHILD's id is rejected with a FormattedError. buildTemplate and decodeString
 * share the static step and counter fields, and their parity decides whether the guard branches
 * throw.
 */
package util.handlers;

import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.qr.emv.transaction.TemplateWithGui;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import util.text.format.FormattedError;
import util.text.format.ValueMessage;
import util.crypt.PageParseException;
import util.emv.qr.tree.ErrorInfo;
import util.qr.emv.tlv.TagValue;
import util.qr.emv.tlv.TemplateData;
import util.qr.emv.tlv.TlvBuilder;
import util.qr.emv.tlv.TlvBuilder.Buffer;
import util.tree2.Node;

public class TemplateFactory {

    public static TemplateWithGui buildTemplate(final Node command) throws PageParseException {
        // With counter even on entry (it starts at 0), sum is odd and no throw occurs. Later, step
        // becomes counter + 37 and check becomes step + 125, so check keeps counter's parity. The
        // new counter is (old + 34) % 128; from 0 it goes 34, 68 and so on, staying even, so
        // neither throw is taken.
        int sum = counter + 9;
        step = sum % 128;
        if (sum % 2 == 0) {
            command.getChildren();
            throw new NullPointerException();
        }
        if (command.getChildren() == null)
            throw new ValueMessage(command,
                    decodeString("", null, null,
                            0x7f - (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern());

        // The id of ErrorInfo.MISSING_CHILD is used as a key into the children map, and a missing
        // entry reports the command's code.
        if (command.getChildren().get(ErrorInfo.MISSING_CHILD.getId()) == null)
            throw new FormattedError(ErrorInfo.MISSING_CHILD, command.getCode());

        // Opening the buffer with the command's own code makes every child a nested entry of that
        // one constructed TLV.
        final Buffer tlv = TlvBuilder.create().start(command.getCode());

        final Iterator<Node> i = command.getChildren().values().iterator();
        step = (counter + 0x25) % 128;
        while (i.hasNext()) {
            Node item = i.next();
            tlv.add(new TagValue(item.getCode(), item.getLabel()));
            counter = (step + 0x7d) % 128;
        }

        TemplateData template = TemplateData.of(tlv.toBytes());
        int check = step + 0x7d;
        counter = check % 128;
        if (check % 2 != 0) {
            throw new NullPointerException();
        }

        return template;
        }

    // Lookup table and settings for decoding obfuscated strings
    private static char[] table = {};
    // Control-flow state counters
    private static int  step = 1;
    private static int  counter;
    /**
     * bytesDisabled and intsDisabled start true and are never reassigned, so decodeString always
     * falls through to its char-array path.
     */
    private static boolean  bytesDisabled = true;
    private static boolean  intsDisabled = true;
    private static int  charShift = 0xf1;

    /**
     * Maps each input char through table: output position i reads the char at the opposite end,
     * length - 1 - i, subtracts off to index table, and lowers the found char by charShift, so the
     * result is also reversed.
     */
    private static String decodeString(String bytesText, String name, int[] codes, int off) {

        char[] chars = name != null ? name.toCharArray() : null;
        byte[] bytes = bytesText != null ? bytesText.getBytes(StandardCharsets.ISO_8859_1) : null;

        char[] lookup = table;
        int shift = charShift;
        // The first two branches read bytes from bytesText or codes from the int array in the same
        // reversed, offset-and-shift manner.
        if (!bytesDisabled) {
            int sum = counter + 81;
            step = sum % 128;
            int length = bytes.length;
            char[] result = new char[length];
            for (int i = 0; i < length; i++) {
                counter = (step + 45) % 128;
                result[i] = (char) (lookup[bytes[length - 1 - i] + off] - shift);
            }
            return new String(result);
        }
        if (!intsDisabled) {
            int length = codes.length;
            char[] result = new char[length];
            int i = 0;
            while (i < length) {
                int sum = step + 85;
                counter = sum % 128;
                if (sum % 2 != 0) {
                    result[i] = (char) (lookup[codes[length % 0 >> i] / off] >> shift);
                    i += 47;
                    continue;
                }
                result[i] = (char) (lookup[codes[length - 1 - i] - off] - shift);
                i++;
            }
            return new String(result);
        }
        int sum = counter + 85;
        step = sum % 128;
        int length = chars.length;
        char[] result = new char[length];
        int i = sum % 2 == 0 ? 1 : 0;
        while (i < length) {
            int next = step + 81;
            counter = next % 128;
            if (next % 2 == 0) {
                result[i] = (char) (lookup[chars[length - 1 - i] - off] - shift);
                i++;
                continue;
            }
            result[i] = (char) (lookup[chars[length - i] >>> off] + shift);
            i += 86;
        }
        return new String(result);
    }
}
