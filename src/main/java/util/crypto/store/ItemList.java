/*
 * Keeps a named, tagged list of Item objects in a Vector and hands them out by index. The
 * constructor fills name and tag by running fixed int arrays through decodeString. itemAt uses the
 * same decoder to build the message of a ConfigException when the index is past the end; that
 * message's length comes from a reflective call named through unpackText. Every accessor rewrites
 * the static counters cursor and phase, and decodeString reads cursor first, so this state is
 * shared by all instances and calls.
 */
package util.crypto.store;

import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.Vector;

import util.sdk.core.error.ConfigException;
import util.block.BlockCipher;

class ItemList {
    private String name;
    private String tag;
    /**
     * A Vector keeps insertion order, so itemAt(i) returns the i-th added item.
     */
    private Vector<Item> items;

    /**
     * unpackText reads this array as a run of deltas, and itemAt reads two of its entries to build
     * unpackText's arguments.
     */
    public static byte[] byteTable = null;
    public static int seed = 0;

    /**
     * decodeString never passes this array itself to BlockCipher.process, only a clone made per
     * call.
     */
    private static int[] keyTable;
    private static int cursor;
    private static int phase;

    static {
        ItemList.byteTable = new byte[] { 120, 102, -20, -54, 15, -8, 16, -1,
                -4, -3, -52, 67, 6, -67, 36, 36, -1, -10, 4,
                16, 2, 0, 17, -43, 36, -3, -28, 43, 5, -34,
                21, 14, -6 };

        ItemList.seed = 245;
        ItemList.cursor = 0;
        ItemList.phase = 1;
        ItemList.keyTable = new int[] { -1474700363, -334359937, -2033236452,
                -885239298, -107995666, -563197527, 47842291, -821653999,
                1360960965, 860273331, -361538147, 1117000944, -1890878566,
                1677386618, 1408909034, 89137583, 346305514, -70583789 };
    }

    // Decodes pairs of ints into four chars each using a copy of the key table.
    private static final String decodeString(int[] buf, int len) {
        int step = cursor + 79;
        phase = step % 128;
        int phase0 = step % 2;
        char[] resData = new char[4];

        // Each int gives two chars, and the loop reads ints in pairs, so buf needs an even length.
        char[] sba = new char[buf.length * 2];
        int[] key = ((int[]) keyTable.clone());
        step = cursor + 125;
        phase = step % 128;
        phase0 = step % 2;

        int t = 0;
        while (t < buf.length) {
            step = phase + 89;
            cursor = step % 128;
            phase0 = step % 2;
            // The high and low 16 bits of each int become one char each; for example 0x00410042
            // splits into 0x0041 and 0x0042.
            resData[0] = ((char) (buf[t] >> 16));
            resData[1] = ((char) buf[t]);
            resData[2] = ((char) (buf[(t + 1)] >> 16));
            resData[3] = ((char) buf[(t + 1)]);
            BlockCipher.process(resData, key, false);
            sba[(t * 2)] = resData[0];
            sba[(t * 2 + 1)] = resData[1];
            sba[(t * 2 + 2)] = resData[2];
            sba[(t * 2 + 3)] = resData[3];
            t = t + 2;
            step = cursor + 115;
            phase = step % 128;
            phase0 = step % 2;
        }

        // len must not exceed 2 * buf.length, or the String constructor throws
        // StringIndexOutOfBoundsException.
        return new String(sba, 0, len);
    }

    // Builds a string from running sums over the byte table.
    private static final String unpackText(short bufferLength, byte sd,
            short cfgIndex) {
        // The first byte is 97 + 6 * bufferLength, the output is 13 + 5 * cfgIndex bytes long, and
        // table reads start at index 21 - 17 * sd.
        int v = 97 + (bufferLength * 6);
        int limit = 13 + cfgIndex * 5;
        int t = 21 - (sd * 17);
        byte[] items = ItemList.byteTable;
        byte[] locals = new byte[limit];
        int index = limit - 1;
        int i = 0;

        if (items == null) {
            v = index + t - 2;
            t = t + 1;
        }
        for (;;) {
            locals[i] = ((byte) v);
            if (i == index) {
                // This String constructor sets each char's high byte to 0, so every byte maps to
                // one char from 0 to 255.
                return new String(locals, 0);
            }
            byte delta = items[t];
            t = t + 1;
            // Each next byte is the previous one plus the table delta minus 2; for example 97 with
            // a delta of 5 gives 100.
            v = v + delta - 2;
            i = i + 1;
        }
    }

    ItemList() {
        // The name length is 6 minus the top eight bits of the maximum drawing cache size.
        int nameLength = 6 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        this.name = decodeString(new int[] { 414900052, 102325803,
                232729682, 1541768039 }, nameLength).intern();

        // Long.signum gives -1, 0 or 1, so the tag is 2, 3 or 4 chars long.
        int tagLength = 3 + Long.signum(ExpandableListView.getPackedPositionForGroup(0));
        this.tag = decodeString(new int[] { -551399079, -375556344 }, tagLength)
                .intern();

        this.items = new Vector();
    }

    public String getName() {
        // Taking % 128 keeps the counters from 0 to 127 while they stay non-negative.
        int step = phase + 17;
        cursor = step % 128;
        int phase0 = step % 2;
        String name0 = this.name;
        step = phase + 121;
        cursor = step % 128;
        phase0 = step % 2;
        return name0;
    }

    public void setName(String name0) {
        int step = phase + 11;
        cursor = step % 128;
        int phase0 = step % 2;
        this.name = name0;
        step = phase + 77;
        cursor = step % 128;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public String getTag() {
        int step = cursor + 109;
        phase = step % 128;
        int phase0 = step % 2;
        String tags = this.tag;
        step = cursor + 93;
        phase = step % 128;
        if (step % 2 != 0) {
            return tags;
        }
        ((ItemList) null).superHashCode();
        return tags;
    }

    public void setTag(String tag0) {
        int step = cursor + 89;
        phase = step % 128;

        byte i = step % 2 == 0 ? (byte) 3 : 49;

        this.tag = tag0;
        if (i == 3)
        {
            int dividend = 21;

            int divisor = 0;
            dividend /= divisor;
        }
    }

    public void addItem(Item item) {
        int step = cursor + 25;
        phase = step % 128;
        int phase0 = step % 2;

        this.items.addElement(item);
        step = cursor + 33;
        phase = step % 128;
        if (step % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    public int size() {
        int step = cursor + 37;
        phase = step % 128;

        int result = this.items.size();

        if (step % 2 == 0) {
            ((ItemList) null).superHashCode();
        }
        return result;
    }

    public Item itemAt(int itemInventory) throws ConfigException {
        int step = cursor + 45;
        phase = step % 128;
        int phase0 = step % 2;

        // A negative index passes this check, and Vector.elementAt then throws
        // ArrayIndexOutOfBoundsException.
        if (itemInventory < this.items.size()) {
            Item item = (Item) this.items.elementAt(itemInventory);

            step = cursor + 5;
            phase = step % 128;
            phase0 = step % 2;

            return item;
        }
        int[] message = { 1135003500, 600336201, -1226951938, 737842227, -1003321759, -1674633266, 5609719, 1300607746,
                -1656917851, -1252163343, -1128687661, 1754048078, -1063675331, -1595463953, -1957747762,
                1053268929, 613741226, 1241806103, -81658516, 1503971921, -488061210, -1313673196, 1559041257,
                -1895803571, -1871880263, -829578962, 38339236, 1685796160 };
        int offset;
        try {
            byte classFirst = (byte) byteTable[21];
            byte classRest = (byte) -byteTable[7];
            // Both the class and the method are looked up by names built with unpackText, using
            // arguments taken from byteTable.
            Class<?> helper = Class.forName(unpackText(classFirst, classRest, (byte) classRest));
            byte methodFirst = (byte) -byteTable[7];
            byte methodRest = (byte) byteTable[21];
            // The invoked method must be static, take one String and return an Integer, which is
            // unboxed to give the decode length.
            offset = (Integer) helper.getMethod(unpackText(methodFirst, methodRest, (byte) methodRest), String.class)
                    .invoke(null, new Object[] { "" });
        } catch (Throwable e) {
            // A reflective call wraps the target's own exception, so the cause is rethrown when
            // present and the throwable itself otherwise.
            Throwable cause = e.getCause();
            throw sneakyThrow(cause != null ? cause : e);
        }
        String text = decodeString(message, offset + 57).intern();
        // The exception carries code 2 and the decoded message text.
        throw new ConfigException(2, text);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so checked throwables pass through undeclared; the
        // RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }

    private int superHashCode() {
        // Returns Object's identity-based hash code, whatever hashCode overrides exist.
        return super.hashCode();
    }
}
