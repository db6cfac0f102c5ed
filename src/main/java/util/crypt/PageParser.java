/*
 * Splits a record string into numbered pages held in a sorted map, and offers range checks over
 * sorted maps of nodes. parseRecords matches a header pattern that is compiled on first use, then
 * reads a page number, a declared length and the page text. It stores that text and recurses on
 * whatever follows until the record is used up. Page numbers must be unique per instance, and
 * pages pile up across calls until clear is called. Static counters shared by every instance
 * change on most calls, and their parity picks some branches.
 */
package util.crypt;

import android.graphics.Color;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.webkit.URLUtil;

import java.util.Locale;
import java.util.NavigableMap;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.core.paging.errors.OverlappingPageException;
import util.emv.qr.tree.ErrorInfo;
import util.text.format.CodedError;
import util.text.format.FormattedError;
import util.tree2.Node;

public class PageParser {
    public static int codeBase = 0;
    // Rolling counters; the parity of their sums selects some of the branches below.
    private static int roundCounter;
    private static int stepCounter;
    private static int shift;
    private static Pattern PAGE_HDR;

    public static byte[] encodedBytes = null;
    static {
        initTables();
        roundCounter = 0;
        stepCounter = 1;
        initShift();
        PAGE_HDR = null;
        stepCounter = (roundCounter + 103) % 128;
    }

    /**
     * Page text keyed by page number, kept in ascending key order by the TreeMap.
     */
    private final NavigableMap<Integer, String> pages = new TreeMap<>();

    /**
     * Returns true or false from the final record segment. Pages parsed before an error stay in
     * the map because each is stored before recursing.
     */
    public Boolean parseRecords(String record) throws PageParseException {
        try {
            int step = roundCounter + 89;
            stepCounter = step % 128;
            if (step % 2 == 0) {
                throw new NullPointerException();
            }
            // Compiled once and reused by later calls on any instance; the pattern is matched with
            // DOTALL so page text may span lines.
            if (PAGE_HDR == null) {
                stepCounter = (roundCounter + 95) % 128;
                boolean reverse = WindowManager.LayoutParams.mayUseInputMethod(0);
                int offset = 201 - PhoneNumberUtils.toaFromString("");
                float complexToFloat = TypedValue.complexToFloat(0);
                // sign is the negated sign of the float, so the length passed below is 27, 28 or
                // 29.
                int sign = -(complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                PAGE_HDR = Pattern.compile(unscramble(reverse, offset, sign + 28,
                        View.MeasureSpec.getMode(0) + 19,
                        "")
                        .intern(), Pattern.DOTALL);
                roundCounter = (stepCounter + 43) % 128;
            }
            Matcher result = PAGE_HDR.matcher(record);
            if (result.find()) {
                int round = stepCounter + 117;
                roundCounter = round % 128;
                // An even round needs at least three groups and an odd one at least two; groups 1,
                // 2 and 3 are read as page number, declared length and text.
                if (round % 2 == 0 ? result.groupCount() >= 3 : result.groupCount() >= 2) {
                    Integer num = Integer.parseInt(result.group(2));
                    // Only the first num characters of group 3 become the page, so any longer
                    // match is cut to the declared length.
                    if (result.group(3).length() >= num.intValue()) {
                        Integer diff = Integer.parseInt(result.group(1));
                        String str = result.group(3).substring(0, num.intValue());
                        // A repeated page number throws CodedError with the number and text, and
                        // the earlier entry is kept.
                        if (this.pages.containsKey(diff)) {
                            throw new CodedError(diff.intValue(), str);
                        }
                        this.pages.put(diff, str);
                        // With num = 10 and a 30-character record, the 16 characters from index 14
                        // are parsed next and their result is returned.
                        if (num.intValue() + 4 != record.length()) {
                            // Parse what follows the first num + 4 characters
                            Boolean parsed = parseRecords(record.substring(num.intValue() + 4));
                            stepCounter = (roundCounter + 105) % 128;
                            return parsed;
                        }
                        int last = roundCounter + 61;
                        stepCounter = last % 128;
                        // The single remaining segment returns true when roundCounter + 61 is odd
                        // and false when it is even.
                        return last % 2 == 0 ? Boolean.valueOf(false) : Boolean.valueOf(true);
                    }
                    Locale locale = Locale.getDefault();
                    boolean reverse = URLUtil.isDataUrl("");
                    String message = String.format(locale,
                            unscramble(reverse, 87 - Color.red(0), View.MeasureSpec.getMode(0) + 32,
                            TextUtils.getOffsetAfter("", 0) + 12,
                            "")
                            .intern(), result.group(1), result.group(3));
                    // Code 5 marks text shorter than its declared length; the message includes the
                    // page number and the text.
                    throw new PageParseException(5, message);
                }
            }
            Locale locale = Locale.getDefault();
            boolean reverse = WindowManager.LayoutParams.mayUseInputMethod(0);
            int reflectedValue;
            try {
                byte classKey = (byte) -encodedBytes[7];
                // Loads a class by a name built from encodedBytes and calls one of its static
                // no-argument methods; its Integer result feeds the offset of the message below.
                Class<?> reflectedClass = Class.forName(decodeString(classKey, classKey, classKey));
                byte methodKey = (byte) (encodedBytes[7] + 1);
                reflectedValue = (Integer) reflectedClass.getMethod(decodeString(methodKey, methodKey, methodKey), (Class<?>[]) null)
                        .invoke(null, (Object[]) null);
            } catch (Throwable thrown) {
                // Reflection failures usually wrap the real error, so the cause is rethrown when
                // present and the throwable itself otherwise.
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }
            String message = String.format(locale,
                    unscramble(reverse, 90 - (reflectedValue >> 22),
                    (ViewConfiguration.getLongPressTimeout() >> 16) + 40,
                    TextUtils.getTrimmedLength("") + 27,
                    "")
                    .intern(), record);
            // Code 4 marks a record the header pattern did not match, or whose group count fell
            // short.
            throw new PageParseException(4, message);
        } catch (Throwable thrown) {
            // Rethrows every throwable unchanged, checked or not, since error never returns.
            throw error(thrown);
        }
    }

    public void clear() {
        stepCounter = (roundCounter + 53) % 128;
        this.pages.clear();
        stepCounter = (roundCounter + 73) % 128;
    }

    /**
     * Returns the field itself, so callers see later parses and clears, and changes they make
     * reach this parser.
     */
    public NavigableMap<Integer, String> getPages() {
        int step = roundCounter + 79;
        stepCounter = step % 128;
        NavigableMap<Integer, String> map = this.pages;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        return map;
    }

    /**
     * Each char is shifted by offset minus shift, the array is rotated left by rotation, and it is
     * then optionally reversed. For example, length 5 with rotation 2 turns abcde into cdeab.
     */
    private static String unscramble(boolean reverse, int offset, int length, int rotation, String source) {
        char[] chars = source != null ? source.toCharArray() : null;
        char[] decoded = new char[length];
        for (int k = 0; k < length; k++) {
            decoded[k] = (char) (chars[k] + offset);
            decoded[k] -= shift;
        }
        if (rotation > 0) {
            stepCounter = (roundCounter + 51) % 128;
            char[] copy = new char[length];
            System.arraycopy(decoded, 0, copy, 0, length);
            int split = length - rotation;
            System.arraycopy(copy, 0, decoded, split, rotation);
            System.arraycopy(copy, rotation, decoded, 0, split);
            stepCounter = (roundCounter + 71) % 128;
        }
        if (reverse) {
            stepCounter = (roundCounter + 11) % 128;
            char[] reversed = new char[length];
            for (int k = 0; k < length; k++) {
                stepCounter = (roundCounter + 27) % 128;
                reversed[k] = decoded[length - k - 1];
            }
            roundCounter = (stepCounter + 123) % 128;
            decoded = reversed;
        }
        return new String(decoded);
    }

    public static void requireEntry(SortedMap<Integer, Node> entries, ErrorInfo begin) throws FormattedError {
        int step = roundCounter + 9;
        stepCounter = step % 128;
        // Both branches test whether any key lies from begin.getId() up to the level, inclusive
        // when the sum is odd and exclusive when it is even.
        boolean empty = step % 2 != 0
                ? entries.subMap(Integer.valueOf(begin.getId()), Integer.valueOf(begin.getLevel() + 1)).isEmpty()
                : entries.subMap(Integer.valueOf(begin.getId()), Integer.valueOf(begin.getLevel())).isEmpty();
        if (empty) {
            throw new FormattedError(begin);
        }
        int next = roundCounter + 79;
        stepCounter = next % 128;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
    }

    public static void checkNoOverlap(SortedMap<Integer, Node> entries, ErrorInfo begin) throws OverlappingPageException {
        roundCounter = (stepCounter + 63) % 128;
        Integer start = begin.getId();
        int end = begin.getLevel();
        // subMap excludes its upper bound, so end + 1 makes the range cover start to end
        // inclusive; any key there counts as an overlap.
        if (!entries.subMap(start, end + 1).isEmpty()) {
            throw new OverlappingPageException(begin);
        }
        roundCounter = (stepCounter + 55) % 128;
    }

    static void initShift() {
        shift = 3;
    }

    /**
     * The first byte is the starting value, and each later byte adds the next table byte minus 2
     * to the one before. The result has size * 13 + 5 bytes, read from 21 - sizeOff * 17 onward.
     */
    private static String decodeString(short sizeOff, int index, short size) {
        int position = 21 - sizeOff * 17;
        byte[] data = encodedBytes;
        int value = 109 - index * 12;
        int length = size * 13 + 5;
        byte[] bytes = new byte[length];
        int written = 0;
        if (data == null) {
            position++;
            value = length + value - 2;
        }
        while (true) {
            bytes[written] = (byte) value;
            if (++written == length) {
                // The hibyte 0 constructor maps each byte to a char through its low eight bits.
                return new String(bytes, 0);
            }
            byte next = data[position];
            position++;
            value = value + next - 2;
        }
    }

    private static void initTables() {
        encodedBytes = new byte[]{};
        codeBase = 174;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException error(Throwable t) throws T {
        throw (T) t;
    }
}
