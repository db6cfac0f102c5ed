/*
 * Loads a resource by id through a ResourceReader that the constructor creates. loadResource
 * passes the id to decodeResource with no stream. decodeResource rejects a null Context with
 * CodedException code 103, runs EnvironmentChecker.validateFlags on the id and returns whatever
 * reader.load gives. Around that work every method steps four static ints (index, flag, counter,
 * mode), each step adding a constant and keeping the remainder mod 128, and the parity of those
 * values picks between branches. Because the ints are static, each call starts from the values the
 * previous call left.
 */
package util.error;

import android.content.Context;

import java.io.InputStream;

import util.config.xml.EnvironmentChecker;
import util.config.xml.resource.ResourceReader;

public final class ResourceLoader {
    private static long seed;
    // Rolling counters mixed on every call; their parity picks the branches below.
    private static int index;
    private static int counter;
    private static int mode;
    private static final String tag;
    private static int flag;
    /**
     * Assigned only in init, which the constructor runs, so every instance has it before
     * loadResource or decodeResource can use it.
     */
    private ResourceReader reader;

    static {
        // Traced from here: index becomes 18, then 126, which is even, so the else branch runs and
        // initSeed sets index to 12, then 4. next = 119 is odd, giving counter 118 and skipped
        // true, and the block ends with flag 59, index 98, counter 118, mode 1.
        flag = 1;
        int next = 1 + 0x11;
        index = next % 128;
        next = flag + 0x7d;
        index = next % 128;
        if (next % 2 != 0) {
            counter = 0;
            mode = 1;
            initSeed();
        } else {
            counter = 0;
            mode = 1;
            initSeed();
        }
        tag = null;
        next = index + 0x73;
        flag = next % 128;
        boolean skipped;
        if (next % 2 == 0) {
            int folded = (mode | 0x2e) - ((mode & 0x2e) << 1);
            // Java masks an int shift count to its low five bits, so this shifts by 13.
            counter = folded << 14637;
            skipped = folded % 4 == 0;
        } else {
            int sum = mode + 0x75;
            counter = sum % 128;
            skipped = sum % 2 == 0;
        }
        boolean faulty = false;
        if (!skipped) {
            next = index + 0x4f;
            flag = next % 128;
            next = flag + 0x19;
            index = next % 128;
            faulty = next % 2 == 0;
        } else {
            next = flag + 89 - 1 - 1;
            index = next % 128;
            next = flag + 0x68 - 1;
            index = next % 128;
            next = index + 0x5d;
            flag = next % 128;
        }
        if (faulty) {
            // Deliberately throws a NullPointerException.
            ((ResourceLoader) null).superHashCode();
            next = index + 58 - 1;
            flag = next % 128;
        } else {
            next = flag + 40 - 1;
            index = next % 128;
        }
    }

    /**
     * Runs init, which builds the reader. From the state the static block leaves, mode + 125 = 126
     * is even, so init takes the non-throwing branch and ends with flag 107, index 100, counter
     * 126, mode 1.
     */
    public ResourceLoader() {
        init();
    }

    /**
     * Acts as decodeResource with a null stream, wrapped in more counter steps, and any
     * CodedException from it propagates unchanged. Starting from flag 107, index 100, counter 126:
     * next 102 is even, so mode becomes 91 and skipped and regular are true. After the call, next
     * = 70 + 43 = 113 is odd, so the result is returned.
     */
    public Object loadResource(Context context, int resourceId) throws CodedException {
        int next = index + 0x5f;
        flag = next % 128;
        next = index + 85 - 1 - 1;
        flag = next % 128;
        next = flag + 0x2f;
        index = next % 128;
        boolean skipped;
        if (next % 2 != 0) {
            int quotient = (counter | 0x6d) / ((counter & 0x6d) + 1);
            // The shift count is masked to its low five bits, so this shifts by 10.
            mode = quotient >> 29674;
            skipped = quotient * 3 != 0;
        } else {
            int sum = counter + 0x5d;
            mode = sum % 128;
            skipped = sum % 2 != 0;
        }
        boolean regular;
        if (!skipped) {
            next = flag + 0x26 - 1;
            index = next % 128;
            next = flag + 0x53;
            index = next % 128;
            regular = next % 2 != 0;
        } else {
            next = flag + 0x55;
            index = next % 128;
            next = index + 0x7d;
            flag = next % 128;
            regular = true;
        }
        Object result = decodeResource(context, resourceId, null);
        if (regular) {
            next = index + 66 - 1;
            flag = next % 128;
        } else {
            ((ResourceLoader) null).superHashCode();
            next = flag + 31;
            index = next % 128;
        }
        next = index + 43;
        flag = next % 128;
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return result;
    }

    /**
     * The stream is handed straight to reader.load, and loadResource passes null. The context
     * check comes before validateFlags and the reader, so a null context stops the call before any
     * loading work.
     */
    public Object decodeResource(Context context, int resourceId, InputStream stream) throws CodedException {
        int next = flag + 0x43;
        index = next % 128;
        next = index + 0x3d;
        flag = next % 128;
        next = flag + 0x23;
        index = next % 128;
        boolean skipped;
        // Entering from the loadResource trace with flag 9 and counter 126: next = 44 is even, so
        // mode is 93, skipped is true and faulty is false.
        if (next % 2 == 0) {
            int sum = counter + 0x5f;
            mode = sum % 128;
            skipped = sum % 2 != 0;
        } else {
            int mixed = counter ^ 0x2b;
            // The unsigned shift count is masked to its low five bits, so this shifts by 20.
            mode = mixed >>> 28948;
            skipped = mixed + 5 != 0;
        }
        boolean faulty;
        if (!skipped) {
            next = index + 0x23;
            flag = next % 128;
            next = flag + 0x14 - 1;
            index = next % 128;
            faulty = true;
        } else {
            next = flag + 0x2f;
            index = next % 128;
            next = flag + 0x79;
            index = next % 128;
            faulty = false;
        }
        if (!faulty) {
            if (context == null) {
                next = index + 0x5b;
                flag = next % 128;
                throw new CodedException(103, null);
            }
            next = index + 0x61;
        } else {
            int length = ((Object[]) null).length;
            if (context == null) {
                next = flag + 35 - 1 - 1;
                index = next % 128;
                throw new CodedException(103, null);
            }
            next = index + 0x77;
        }
        flag = next % 128;
        // If validation throws, reader.load is not reached.
        EnvironmentChecker.validateFlags(resourceId);
        Object result = reader.load(context, resourceId, stream);
        next = flag + 0x47;
        index = next % 128;
        next = flag + 0x57;
        index = next % 128;
        // This parity depends only on counter, which this method never changes. Counter 126 gives
        // 159, which is odd, so failing is false and the result is returned at the end.
        next = counter + 0x21;
        mode = next % 128;
        boolean failing;
        if (next % 2 == 0) {
            next = index + 0x2b;
            flag = next % 128;
            next = index + 0x2f;
            flag = next % 128;
            next = index + 0x3c - 1;
            flag = next % 128;
            failing = true;
        } else {
            next = index + 0x73;
            flag = next % 128;
            next = index + 0xb;
            flag = next % 128;
            failing = false;
        }
        if (failing) {
            // Deliberately throws an ArithmeticException.
            int quotient = 14 / 0;
            next = index + 0x1b;
            flag = next % 128;
            return result;
        }
        next = flag + 2 - 1;
        index = next % 128;
        return result;
    }

    private void init() {
        int next = index + 66 - 1;
        flag = next % 128;
        next = flag + 0x77;
        index = next % 128;
        // The reader is built before any parity check, so it is set even when a later branch
        // throws.
        reader = new ResourceReader();
        next = flag + 0x7e - 1;
        index = next % 128;
        next = mode + 0x7d;
        // Here counter is derived from mode, which loadResource and decodeResource overwrite, so
        // later constructions may take the other branch.
        counter = next % 128;
        boolean faulty;
        if (next % 2 != 0) {
            next = index + 0x43;
            flag = next % 128;
            next = index + 0x51;
            flag = next % 128;
            faulty = true;
            next = index + 0x70 - 1;
            flag = next % 128;
        } else {
            next = index + 0x7d;
            flag = next % 128;
            next = flag + 0x75;
            index = next % 128;
            next = flag + 71;
            index = next % 128;
            faulty = false;
        }
        if (faulty) {
            ((ResourceLoader) null).superHashCode();
            next = index + 0x5d;
            flag = next % 128;
            if (next % 2 == 0) {
                ((ResourceLoader) null).superHashCode();
                return;
            }
            return;
        }
        next = index + 8 - 1;
        flag = next % 128;
    }

    /**
     * Moves only index, derived from flag, and stores the fixed seed. Both branches of the static
     * block call it.
     */
    static void initSeed() {
        int next = flag + 0xb;
        index = next % 128;
        seed = -877251073474672002L;
        next = flag + 3;
        index = next % 128;
    }

    /**
     * Returns Object.hashCode for this instance, since the class extends Object directly.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
