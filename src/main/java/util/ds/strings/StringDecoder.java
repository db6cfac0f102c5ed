/*
 * Rebuilds text constants from packed tables and a two-char block cipher, and assembles one
 * combined string lazily on request. The static initializer must fill the data, table and key
 * fields first (initBytes, then initTables), because decodeString, decodeChars and scramble all
 * read them. It then parses eight hex keys and fills a four-entry array, partly from results of
 * static methods invoked by reflection. decode() reflectively builds an object from a decoded
 * argument and asks it for a string array. It wraps each entry, runs it through
 * StringCipher.transform and appends the output to a cached field. stateA and stateB are shared
 * counters that the decoding methods advance modulo 128.
 */
package util.ds.strings;

import android.graphics.Color;
import util.text.core.cipher.StringCipher;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.math.BigInteger;
import java.util.Set;

import util.sdk.core.cipher.CharCipher2;

/**
 * All state is static, and any failure during setup is rethrown unchecked, so a bad table or key
 * makes class initialization itself fail.
 */
final class StringDecoder
{
    /**
     * Each key is set once in the static initializer by parsing a decoded string in base 16, so a
     * key is negative only if its text starts with a minus sign.
     */
    static BigInteger keyOne;
    
    private static BigInteger keyTwo;
    
    private static BigInteger keyThree;
    
    static BigInteger keyFour;
    
    static BigInteger keyFive;
    
    static BigInteger keySix;
    
    static BigInteger keySeven;
    
    static BigInteger keyEight;
    
    /**
     * Delta table read by decodeString; initBytes must set it before any class or method name is
     * decoded.
     */
    public static byte[] data;
    
    public static int seed;
    
    /**
     * Holds the four decoded values; assigned once at the end of static setup.
     */
    private static final String[] strings;
    
    /**
     * Large base added to each caller's offset; callers pass offsets close to its negative so that
     * tableStart + offset lands inside the table.
     */
    private static int tableStart;
    
    /**
     * decodeChars reads this table whenever it is non-null and falls back to shortTable only when
     * it is null.
     */
    private static byte[] byteTable;
    
    private static short[] shortTable;
    
    /**
     * Added to every requested count: a count of -84 gives length 7, and the count that gives -1
     * (that is, -92) means the real length is stored in the table.
     */
    private static int tableOffset;
    
    /**
     * Added to the first argument of decodeChars to form the first output char.
     */
    private static int charBase;
    
    /**
     * The four key chars are passed to CharCipher2.decrypt in the order keyChar3, keyChar1,
     * keyChar2, keyChar4.
     */
    private static char keyChar1;
    
    private static char keyChar2;
    
    private static char keyChar3;
    
    private static char keyChar4;
    
    /**
     * Cache for decode(); stays null until a build appends at least one entry.
     */
    private static String result;
    
    private static Set<BigInteger> blockedKeys;
    
    private static String cachedName;
    private static final StringCipher.Key lookupA;
    
    /**
     * Passed to every StringCipher.transform call in decode and then handed to callers through
     * Key.accept.
     */
    private static final StringCipher.Key separatorHandler;
    
    private static final StringCipher.Key lookupC;
    
    /**
     * Shared counters that each decoding step advances and reduces modulo 128.
     */
    private static int stateA;
    
    private static int stateB;
    
    static
    {
        try
        {
            // Order matters: decodeString needs data, and scramble and decodeChars need the tables
            // and key chars, so both init methods run before any key is parsed.
            initBytes();
            stateA = 0;
            stateB = 1;
            initTables();
            // A decoded text that is not valid hex throws NumberFormatException, which reaches
            // sneakyThrow and fails class initialization.
            keyOne = new BigInteger(StringDecoder.scramble(""), 16);
            keyTwo = new BigInteger(StringDecoder.scramble(""), 16);
            keyThree = new BigInteger(StringDecoder.scramble(""), 16);
            int alpha;
            int argb;
            int child;
            // The arguments use additive identities: (x & c) + (x | c), (x ^ c) + ((x & c) << 1)
            // and ((x | c) << 1) - (x ^ c) each equal x + c, and -a - ~b - 1 equals b - a.
            keyFour =
                new BigInteger(StringDecoder.decodeChars(-59 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                    (short) Drawable.resolveOpacity(0, 0), ((alpha = -Color.alpha(0)) & 0xd6674c00) + (0xd6674c00 | alpha),
                    (byte) (((argb = -Color.argb(0, 0, 0, 0)) & ~0x28) + (argb | 0xffffffd7)),
                    ((child = -ExpandableListView.getPackedPositionChild(0L)) ^ 0xc4be6a93) + ((0xc4be6a93 & child) << 1)),
                    16);
            keyFive = new BigInteger(StringDecoder.scramble(""), 16);
            new BigInteger(StringDecoder.scramble(""), 16);
            keySix = new BigInteger(StringDecoder.scramble(""), 16);
            keySeven = new BigInteger(StringDecoder.scramble(""), 16);
            int cacheSize;
            int lastZero;
            int edgeSlop;
            keyEight =
                new BigInteger(StringDecoder.decodeChars(((cacheSize = -(-(ViewConfiguration.getMaximumDrawingCacheSize() >> 24))) ^ 0xffffffc5)
                    + ((cacheSize & ~0x3a) << 1), (short) TextUtils.getCapsMode("", 0, 0),
                    -697873453 - ~Drawable.resolveOpacity(0, 0) - 1,
                    (byte) (((lastZero = -TextUtils.lastIndexOf("", '0')) & 0x1d) + (lastZero | 0x1d)),
                    ((edgeSlop = -(-(ViewConfiguration.getEdgeSlop() >> 16))) & 0xc4be6ab3) + (0xc4be6ab3 | edgeSlop)), 16);
            
            final String[] values = new String[4];
            long longResult;
            try
            {
                final byte first = (byte) data[4];
                // Loads a class by its decoded name and invokes a static no-argument method on it;
                // the return value must be a Long or the cast throws ClassCastException.
                final Class<?> type = Class.forName(decodeString(first, (byte) (first | 0x1e), (byte) data[61]));
                final byte nameStart = (byte) data[18];
                final byte nameOffset = (byte) data[4];
                longResult = (Long) type.getMethod(decodeString(nameStart, nameOffset, (byte) (nameOffset | 0xd)), null)
                    .invoke(null, null);
            }
            catch (Throwable t)
            {
                // Unwraps the cause of a reflective failure so the exception thrown inside the
                // invoked method propagates; a throwable without a cause is rethrown unchanged.
                final Throwable cause = t.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw t;
            }
            // longSign is the negated signum of the reflective result, so the count passed below
            // shifts by -1, 0 or +1 with its sign.
            int longSign = -(longResult < 0L ? -1 : longResult == 0L ? 0 : 1);
            short touchSlop = (short) (ViewConfiguration.getWindowTouchSlop() >> 8);
            int zeroIndex = -TextUtils.lastIndexOf("", '0');
            byte alphaMask = (byte) (Color.alpha(0) + 102);
            float maxVolume = AudioTrack.getMaxVolume();
            int volumeSign = -(maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
            values[0] = decodeChars((longSign ^ 0xffffffb3) + ((longSign & ~0x4c) << 1), touchSlop,
                (zeroIndex ^ 0xd6674c0f) + ((zeroIndex & 0xd6674c0f) << 1), alphaMask,
                (volumeSign & 0xc4be6ad3) + (volumeSign | 0xc4be6ad3));
            values[1] = scramble("");
            int emptyIndex = -TextUtils.indexOf("", "", 0, 0);
            short red = (short) Color.red(0);
            int blueStart = -697873392 - ~-Color.blue(0) - 1;
            byte keyCodeMask = (byte) ((KeyEvent.getMaxKeyCode() >> 16) + 14);
            float complexToFloat = TypedValue.complexToFloat(0);
            int floatSign = -(-(complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
            values[2] = decodeChars(((emptyIndex | 0xffffffbc) << 1) - (emptyIndex ^ 0xffffffbc), red, blueStart,
                keyCodeMask, ((floatSign | 0xc4be6ade) << 1) - (0xc4be6ade ^ floatSign));
            int intResult;
            try
            {
                final Object[] array = {""};
                final byte first = (byte) data[4];
                // Same class as above but a different static method that takes one String; it is
                // called with a single-element argument array and must return an Integer.
                intResult = (Integer) Class.forName(decodeString(first, (byte) (first | 0x1e), (byte) data[61]))
                    .getMethod(decodeString((byte) data[18], (byte) data[14], (byte) -data[3]), String.class)
                    .invoke(null, array);
            }
            catch (Throwable t)
            {
                final Throwable cause = t.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw t;
            }
            int negatedInt = -intResult;
            long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
            values[3] = decodeChars(((negatedInt | 0xffffffc2) << 1) - (negatedInt ^ 0xffffffc2),
                (short) (packedGroup < 0L ? -1 : packedGroup == 0L ? 0 : 1),
                Color.rgb(0, 0, 0) - 681096176, (byte) (-88 - ~Color.argb(0, 0, 0, 0) - 1),
                -994153740 - (ViewConfiguration.getWindowTouchSlop() >> 8));
            // Final fields are assigned only here; reaching this line means every decode above
            // succeeded.
            strings = values;
            cachedName = null;
            lookupA = new StringCipher.Key();
            result = null;
            separatorHandler = new StringCipher.Key();
            blockedKeys = null;
            lookupC = new StringCipher.Key();
            int next = stateB + 47;
            stateA = next % 128;
            int parity = next % 2;
        }
        catch (Throwable thrown)
        {
            // Any throwable, checked or not, leaves the initializer unwrapped; the JVM then
            // reports it as an ExceptionInInitializerError unless it is already an Error.
            throw sneakyThrow(thrown);
        }
    }
    
    // Builds the combined result once and caches it; hands the handler key to the given key if any.
    public static String decode(final StringCipher.Key key) {
        try
        {
            int state = stateA;
            int next = ((state | 0x69) << 1) - (state ^ 0x69);
            stateB = next % 128;
            // Once result is non-null the builder below is skipped, and only the key hand-off
            // after it runs.
            cached:
            {
                if ((next % 2 == 0 ? 73 : 40) != 73)
                {
                    if (result != null)
                    {
                        break cached;
                    }
                }
                else
                {
                    String current = result;
                    try
                    {
                        int length = ((Object[]) null).length;
                    }
                    catch (Throwable e)
                    {
                        throw e;
                    }
                    if (current != null)
                    {
                        break cached;
                    }
                }
                int touchSlop = -(ViewConfiguration.getWindowTouchSlop() >> 8);
                short group = (short) ExpandableListView.getPackedPositionGroup(0L);
                int cacheSize = -(ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                long uptime = SystemClock.uptimeMillis();
                int uptimeSign = -(uptime < 0L ? -1 : uptime == 0L ? 0 : 1);
                int lastIndex = TextUtils.lastIndexOf("", '0', 0, 0);
                // Constructor argument built with the same additive identities, for example ((t |
                // c) << 1) - (t ^ c) equals t + c.
                final String argument = decodeChars(((touchSlop | 0xffffffaa) << 1) - (touchSlop ^ 0xffffffaa), group,
                    ((cacheSize | 0xd6674bcd) << 1) - (cacheSize ^ 0xd6674bcd),
                    (byte) (((uptimeSign | 0xffffffd2) << 1) - (uptimeSign ^ 0xffffffd2)),
                    (lastIndex ^ 0xc4be6a85) + ((0xc4be6a85 & lastIndex) << 1));
                Object instance;
                try
                {
                    final Object[] array = {argument};
                    // Instantiates the decoded class through its public or declared constructor
                    // that takes a single String.
                    instance = Class.forName(decodeString((byte) -data[3], (byte) -data[25], (byte) data[28]))
                        .getDeclaredConstructor(String.class).newInstance(array);
                }
                catch (Throwable t)
                {
                    final Throwable cause = t.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw t;
                }
                String[] split;
                try
                {
                    // Calls a no-argument method on that instance that must return String[]; its
                    // elements drive the loop below.
                    split = (String[]) Class.forName(decodeString((byte) -data[3], (byte) -data[25], (byte) data[28]))
                        .getMethod(decodeString((byte) (data[21] - 1), (byte) data[36], (byte) data[4]), null)
                        .invoke(instance, null);
                }
                catch (Throwable t2)
                {
                    final Throwable cause2 = t2.getCause();
                    if (cause2 != null)
                    {
                        throw cause2;
                    }
                    throw t2;
                }
                int length = split.length;
                int loopState = stateA;
                int loopNext = ((loopState | 0x19) << 1) - (loopState ^ 0x19);
                stateB = loopNext % 128;
                int loopParity = loopNext % 2;
                // (i & 1) + (i | 1) equals i + 1 for every i, so this is a plain ascending loop
                // over the array.
                for (int i = 0; i < length; i = (i & 1) + (i | 1))
                {
                    String entry = split[i];
                    // Each entry is wrapped between a decoded prefix and a decoded suffix before
                    // it is transformed.
                    final StringBuilder sb = new StringBuilder()
                        .append(decodeChars(TextUtils.lastIndexOf("", '0', 0, 0) - 84,
                            (short) View.MeasureSpec.makeMeasureSpec(0, 0),
                            -697873459 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                            (byte) (50 - ~-View.MeasureSpec.getSize(0) - 1),
                            TextUtils.indexOf("", "", 0, 0) - 994153848)).append(entry);
                    int suffixCount = -83 - ~-(-(ViewConfiguration.getWindowTouchSlop() >> 8)) - 1;
                    short deadChar = (short) KeyEvent.getDeadChar(0, 0);
                    int suffixStart = View.getDefaultSize(0, 0) - 697873459;
                    long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                    byte suffixMask = (byte) ((zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1) - 72);
                    int tapTimeout = -(ViewConfiguration.getTapTimeout() >> 16);
                    final String string = sb.append(decodeChars(suffixCount, deadChar, suffixStart, suffixMask,
                        ((tapTimeout | 0xc4be6a8d) << 1) - (0xc4be6a8d ^ tapTimeout))).toString();
                    int separatorCount = -90 - ~(ViewConfiguration.getJumpTapTimeout() >> 16) - 1;
                    float maxVolume = AudioTrack.getMaxVolume();
                    int volumeSign = maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1;
                    int separatorStart = -697873506 - ~-(-(ViewConfiguration.getJumpTapTimeout() >> 16)) - 1;
                    int offsetAfter = -(-TextUtils.getOffsetAfter("", 0));
                    // The second argument is another decoded string, and separatorHandler is
                    // passed with every call, so it sees every transformed entry.
                    final String transform = StringCipher.transform(string,
                        decodeChars(separatorCount, (short) (((volumeSign | 0xffffffff) << 1) - ~volumeSign),
                            separatorStart, (byte) (((offsetAfter | 0x23) << 1) - (offsetAfter ^ 0x23)),
                            -994153836 - ~View.getDefaultSize(0, 0) - 1),
                        separatorHandler);
                    // Starts from the current result so each entry is appended after the text of
                    // earlier entries.
                    final StringBuilder accumulated = new StringBuilder().append(result);
                    String addition;
                    // An empty or null transform output contributes nothing, so such entries add
                    // no text and no terminator.
                    if ((TextUtils.isEmpty(transform) ? 1 : 0) != 0)
                    {
                        int emptyState = stateB;
                        int emptyNext = (emptyState ^ 0xf) + ((emptyState & 0xf) << 1);
                        stateA = emptyNext % 128;
                        if ((emptyNext % 2 != 0 ? 22 : 89) == 22)
                        {
                            try
                            {
                                int nullLength = ((Object[]) null).length;
                            }
                            catch (Throwable e)
                            {
                                throw e;
                            }
                        }
                        int finalState = stateB;
                        int finalNext = (finalState ^ 0x15) + ((finalState & 0x15) << 1);
                        stateA = finalNext % 128;
                        int finalParity = finalNext % 2;
                        addition = "";
                    }
                    else
                    {
                        // A non-empty output is followed by a scramble-decoded string before it is
                        // appended.
                        addition = new StringBuilder().append(transform).append(scramble("")).toString();
                    }
                    result = accumulated.append(addition).toString();
                }
            }
            // The hand-off runs on both the cached and the freshly built path, so every non-null
            // caller key receives separatorHandler.
            if ((key != null ? 74 : 75) == 74)
            {
                int keyNext = stateA + 118 - 1;
                stateB = keyNext % 128;
                if (keyNext % 2 == 0)
                {
                    key.accept(separatorHandler);
                    try
                    {
                        int quotient = 91 / 0;
                    }
                    catch (Throwable e)
                    {
                        throw e;
                    }
                }
                else
                {
                    key.accept(separatorHandler);
                }
            }
            // If the returned array was empty the loop never runs and this returns null.
            return result;
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }
    
    // Rebuilds a string by accumulating table deltas onto a start character.
    private static String decodeChars(final int count, final short shift, final int first, final byte mask, final int offset) {
        final StringBuilder sb = new StringBuilder();
        // Example: count -84 plus tableOffset 91 gives a length of 7: one start char and six
        // deltas.
        int length = count + tableOffset;
        int extended;
        // A length of -1 marks that the real length is the table entry at tableStart + offset.
        if (length == -1)
        {
            int next = stateA + 85;
            stateB = next % 128;
            if (next % 2 == 0)
            {
            }
            extended = 1;
        }
        else
        {
            extended = 0;
        }
        // the real length is then read from the table
        if (extended != 0)
        {
            int next = stateB + 119;
            stateA = next % 128;
            if (next % 2 != 0)
            {
                byte[] bytes = byteTable;
                try
                {
                    int quotient = 12 / 0;
                }
                catch (Throwable e)
                {
                    throw e;
                }
                if (bytes == null)
                {
                    length = (short) (shortTable[tableStart + offset] + tableOffset);
                }
                else
                {
                    length = (byte) (byteTable[tableStart + offset] + tableOffset);
                }
            }
            else if (byteTable == null)
            {
                length = (short) (shortTable[tableStart + offset] + tableOffset);
            }
            else
            {
                // The byte cast wraps, so a stored value above 36 plus 91 becomes negative and
                // yields an empty string below.
                length = (byte) (byteTable[tableStart + offset] + tableOffset);
            }
        }
        // A zero or negative length returns an empty string without touching the table.
        if ((length > 0 ? 1 : 0) == 1)
        {
            // position starts at the last delta and the loop walks backwards; for length 7 it
            // reads tableStart + offset + 5 down to + 0, and in the extended case the +1 skips the
            // stored length entry.
            int position = offset + length - 2 + tableStart + (extended != 0 ? 1 : 0);
            // The first char comes straight from the argument and is not read from the table.
            char c = (char) (first + charBase);
            sb.append(c);
            for (int i = 1; i < length; i++)
            {
                int nextPosition;
                short step;
                if ((byteTable != null ? 0 : 1) != 0)
                {
                    short[] shorts = shortTable;
                    nextPosition = position - 1;
                    // The shift is added before the cast, so the delta wraps within the element
                    // type.
                    step = (short) (shorts[position] + shift);
                }
                else
                {
                    byte[] bytes = byteTable;
                    nextPosition = position - 1;
                    step = (byte) (bytes[position] + shift);
                }
                // Each char is the previous one plus (delta XOR mask), wrapping modulo 65536.
                c += step ^ mask;
                position = nextPosition;
                sb.append(c);
            }
        }
        return sb.toString();
    }
    
    // Deciphers the input two chars at a time; the first decoded char holds the length.
    private static String scramble(final String s) {
        Object source = s;
        // A null input leaves source null, so reading charArray.length below throws
        // NullPointerException.
        if ((s != null ? 1 : 0) != 0)
        {
            int next = stateA + 71;
            stateB = next % 128;
            if ((next % 2 == 0 ? 92 : 73) != 92)
            {
                source = s.toCharArray();
            }
            else
            {
                source = s.toCharArray();
                try
                {
                    ((StringDecoder) null).superHashCode();
                }
                catch (Throwable e)
                {
                    throw e;
                }
            }
        }
        final char[] charArray = (char[]) source;
        final char[] decoded = new char[charArray.length];
        final char[] array = new char[2];
        // Works on two chars per step, so the input length must be even or charArray[i + 1] goes
        // out of bounds.
        for (int i = 0; (i < charArray.length ? 98 : 6) != 6; i += 2)
        {
            int next = stateB + 79;
            stateA = next % 128;
            int parity = next % 2;
            array[0] = charArray[i];
            int second = i + 1;
            array[1] = charArray[second];
            // Decrypts the pair in place in the scratch array, using the four key chars in the
            // order noted on the fields.
            CharCipher2.decrypt(array, StringDecoder.keyChar3, StringDecoder.keyChar1,
                StringDecoder.keyChar2, StringDecoder.keyChar4);
            decoded[i] = array[0];
            decoded[second] = array[1];
        }
        // The first decoded char is the output length; a value above the array length minus one
        // makes the String constructor throw.
        char length = decoded[0];
        return new String(decoded, 1, length);
    }
    
    /**
     * Sets the table geometry and cipher keys; shortTable is never assigned here, so decodeChars
     * reads only byteTable.
     */
    static void initTables() {
        StringDecoder.tableStart = 994153874;
        StringDecoder.tableOffset = 91;
        StringDecoder.charBase = 697873506;
        StringDecoder.byteTable = new byte[]{};
        StringDecoder.keyChar3 = '\u6c01';
        StringDecoder.keyChar4 = '\ue555';
        StringDecoder.keyChar1 = '\u41e6';
        StringDecoder.keyChar2 = '\u5f97';
    }
    
    /**
     * Must run before any decodeString call, since that method indexes data directly.
     */
    private static void initBytes() {
        StringDecoder.data = new byte[]{};
        StringDecoder.seed = 145;
    }
    
    // Builds a string from delta-encoded bytes of the data table.
    private static String decodeString(final byte b, final int n, final short n2) {
        // The first output byte is b + 97; each later byte adds the next table entry minus 2.
        int value = b + 97;
        int position = n + 4;
        final byte[] table = StringDecoder.data;
        // Example: n2 = 1 gives 5 output bytes, with four deltas read from data[n + 4] to data[n +
        // 7].
        int size = n2 + 4;
        final byte[] array = new byte[size];
        int index = -1;
        final int last = size - 1;
        if (table == null)
        {
            int previous = position;
            position++;
            value = previous + last - 2;
            index = -1;
        }
        while (true)
        {
            index++;
            array[index] = (byte) value;
            if (index == last)
            {
                // The hibyte-0 String constructor maps each byte to a char from 0 to 255, so
                // negative bytes become chars 128 to 255.
                return new String(array, 0);
            }
            byte delta = table[position];
            position++;
            value = value + delta - 2;
        }
    }
    

    /**
     * Type erasure turns the cast into a no-op, so checked throwables escape without being
     * declared; the RuntimeException return type lets callers write throw sneakyThrow(t), but the
     * method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T
    {
        throw (T) t;
    }
    
    private int superHashCode()
    {
        return super.hashCode();
    }
}
