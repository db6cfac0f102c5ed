/*
 * Manages one SQLite database and one table for subclasses. The constructor fixes the database
 * name (the caller's base plus two decoded pieces) and the table name; openReadableDatabase or
 * openWritableDatabase builds a DatabaseOpenHelper from the Vault context and stores the handle,
 * getDatabase returns it, and close ends any open transaction and closes it. Messages, SQL and the
 * name suffix come from decodeString over one static char table, reflection names from two byte
 * tables, and the inner helper's SQL from decodeInts. The static initializer must fill these
 * tables before any decoder runs, and parity of the shared static counters selects branches in
 * several methods.
 */
package util.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import util.crypto.blowfish.BlowfishCharCipher;
import util.vault.Vault;
import util.vault.VaultException;

/**
 * Base helper that opens, closes and creates the SQLite database holding one table.
 * <p>
 * Strings, SQL and reflection targets are decoded at runtime from the static tables below.
 */
abstract class BaseDatabaseHelper {

    /**
     * SQLite open helper for the database named by the enclosing helper.
     */
    class DatabaseOpenHelper extends SQLiteOpenHelper {
        /**
         * Create the DatabaseOpenHelper
         *
         * @param context Context to be used to open or create the database
         */
        DatabaseOpenHelper(Context context) {
            // Fixed schema version 1 with no cursor factory; the file name is the outer helper's
            // derived databaseName, reached through the enclosing instance because this is an
            // inner, non-static class.
            super(context, readDatabaseName(BaseDatabaseHelper.this), null, 1);
        }

        /**
         * Key schedule shared by every decodeInts call; each call works on a clone, so the static
         * array is left as it is.
         */
        private static int[] keySchedule = {};
        /**
         * Counters shared by all DatabaseOpenHelper instances; each callback below steps them
         * modulo 128.
         */
        private static int helperCounter = 1;
        private static int helperState;

        /**
         * Decodes pairs of ints into characters with the block cipher and keeps the first {@code length} chars.
         */
        private static String decodeInts(int[] encoded, int length) {
            char[] block = new char[4];
            // Each int carries two 16-bit chars, so the output holds twice as many chars as there
            // are ints; for example, 4 ints give 8 chars.
            char[] decoded = new char[encoded.length << 1];
            int[] key = keySchedule.clone();
            int step = helperState + 87;
            helperCounter = step % 128;
            int parity = step % 2;
            // Ints are taken two at a time, so the loop expects an even-length array; an odd
            // length would read one past the end at encoded[next].
            for (int index = 0; index < encoded.length; index += 2) {
                int loopStep = helperState + 19;
                helperCounter = loopStep % 128;
                int loopParity = loopStep % 2;
                // The high 16 bits of each int come first and the low 16 bits second, forming one
                // 4-char block from two ints.
                block[0] = (char) (encoded[index] >> 16);
                block[1] = (char) encoded[index];
                int next = index + 1;
                block[2] = (char) (encoded[next] >> 16);
                block[3] = (char) encoded[next];
                // Decrypts the block in place (the false flag selects the decrypt direction) and
                // writes it back to the same 4 output slots that its two ints map to, starting at
                // index times 2.
                BlowfishCharCipher.processChars(block, key, false);
                int offset = index << 1;
                decoded[offset] = block[0];
                decoded[offset + 1] = block[1];
                decoded[offset + 2] = block[2];
                decoded[offset + 3] = block[3];
            }
            // Trims the padded block output to the wanted length; with 4 ints and length 6, the
            // last 2 decoded chars are dropped.
            return new String(decoded, 0, length);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            // Steps only the shared counters and runs no SQL on the database.
            int step = helperState + 115;
            helperCounter = step % 128;
            int parity = step % 2;
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            int state = helperCounter;
            int step = (state ^ 0x5b) + ((state & 0x5b) << 1);
            helperState = step % 128;
            int parity = step % 2;
            if (database != null) {
                // Builds one statement from a 22-char decoded prefix, the table name and a 1-char
                // decoded suffix, runs it, then calls onCreate on the same database.
                database.execSQL(decodeInts(new int[]{}, 22).intern()
                        + readTableName(BaseDatabaseHelper.this) + decodeInts(new int[]{}, 1).intern());
                onCreate(database);
                int current = helperState;
                int next = (current ^ 0x29) + ((current & 0x29) << 1);
                helperCounter = next % 128;
                int nextParity = next % 2;
            }
            int last = helperState + 104 - 1;
            helperCounter = last % 128;
            if (last % 2 != 0) {
                return;
            }
            try {
                int trap = 41 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }

        @Override
        public void onOpen(SQLiteDatabase database) {
            // Steps only the shared counters; the opened database is not touched here.
            int state = helperState;
            int step = (state & 0x15) + (state | 0x15);
            helperCounter = step % 128;
            int parity = step % 2;
        }
    }

    /**
     * Char table read by decodeString; segments are addressed by offset and length and sit back to
     * back, so the 37-char message at 0 ends where the 1-char piece at 37 starts.
     */
    private static char[] encodedChars;

    /**
     * Mixed into every decodeString char as index times charKey, so the same stored char decodes
     * differently at different positions.
     */
    private static long charKey;

    public static int nameKey = 0;

    /**
     * Source table for decodeName; several single entries also act as keys for the reflective
     * lookups in databaseExists.
     */
    public static byte[] primaryNameBytes = null;

    private static int flowState;

    private static int flowCounter;

    /**
     * Source table for decodeSecondaryName; entry 11 is the key for both names looked up in
     * databaseExists.
     */
    private static final byte[] secondaryNameBytes;

    private static int initialState;

    /**
     * Must run before decodeName or databaseExists reads primaryNameBytes; the static initializer
     * calls it first.
     */
    private static void initNameBytes() {
        primaryNameBytes = new byte[]{};
        nameKey = 121;
    }

    static void initEncodedChars() {
        encodedChars = new char[]{};
        charKey = 3753051314146147786L;
    }

    /**
     * Decodes a name from {@link #primaryNameBytes}.
     */
    private static String decodeName(byte lengthKey, byte startKey, byte offsetKey) {
        // All three byte arguments are offsets into fixed formulas; for example, lengthKey 20
        // gives 23 - 20 = 3 output bytes, and offsetKey 0 starts reading at index 4.
        byte[] source = primaryNameBytes;
        int length = 23 - lengthKey;
        int value = 103 - startKey * 3;
        int offset = offsetKey + 4;
        byte[] decoded = new byte[length];
        int index;
        if (source == null) {
            value = value + -offset - 8;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            // Each step advances to the next table byte and derives the next output byte by
            // subtracting that table byte plus 8 from the previous one, so every byte depends on
            // all the bytes before it.
            offset++;
            int next = index + 1;
            decoded[index] = (byte) value;
            if (next == length) {
                // The deprecated String(byte[], int) constructor with high byte 0 maps each byte
                // to the char with that value in its low 8 bits.
                return new String(decoded, 0);
            }
            value = value + -source[offset] - 8;
            index = next;
        }
    }

    /**
     * Decodes a name from {@link #secondaryNameBytes}.
     */
    private static String decodeSecondaryName(byte offsetKey, short lengthKey, byte startKey) {
        // Offset, start value and length come from linear formulas; for example, offsetKey 1
        // starts at 19 - 15 = 4, and lengthKey 1 gives 16 - 10 = 6 bytes.
        int offset = 19 - offsetKey * 15;
        byte[] source = secondaryNameBytes;
        int value = 106 - startKey * 9;
        int length = 16 - lengthKey * 10;
        byte[] decoded = new byte[length];
        done: {
            int index;
            int delta;
            // The first output byte is the start value itself, and the table byte at the starting
            // offset becomes the delta for the second byte.
            if (source != null) {
                int first = 0;
                index = first + 1;
                decoded[first] = (byte) value;
                if (index == length) {
                    break done;
                }
                delta = source[offset];
            } else {
                int step = flowCounter + 117;
                flowState = step % 128;
                int parity = step % 2;
                index = 0;
                delta = value;
                value = offset;
            }
            while (true) {
                offset++;
                // Each byte adds the delta read on the previous step plus 4, so the table is read
                // one position behind the output.
                value = value + delta + 4;
                int step = flowCounter + 11;
                flowState = step % 128;
                int parity = step % 2;
                int next = index + 1;
                decoded[index] = (byte) value;
                if (next == length) {
                    break;
                }
                delta = source[offset];
                index = next;
            }
        }
        return new String(decoded, 0);
    }

    static {
        // Fills the three decoding tables and their keys before any instance exists, since the
        // constructor already calls decodeString.
        initNameBytes();
        flowState = 0;
        flowCounter = 1;
        initEncodedChars();
        secondaryNameBytes = new byte[]{};
        initialState = 249;
        int step = flowCounter + 79;
        flowState = step % 128;
        if (step % 2 != 0) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Throws the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates unchanged while
        // callers need no throws clause; the RuntimeException return type lets callers write throw
        // rethrow(x) so the compiler sees the path end.
        throw (T) thrown;
    }

    /**
     * Decodes {@code length} characters of the encoded character table starting at {@code offset}.
     */
    private static String decodeString(char key, int length, int offset) {
        int step = flowState + 69;
        flowCounter = step % 128;
        int parity = step % 2;
        // Produces exactly length chars from the table segment that starts at offset.
        char[] chars = new char[length];
        int index = 0;
        while (index < length) {
            int loopStep = flowCounter + 125;
            flowState = loopStep % 128;
            if (loopStep % 2 == 0) {
                // XORs the stored char with index times charKey and with key, keeping the low 16
                // bits; at index 0 the charKey term is 0, so with key '\0' the stored char comes
                // back unchanged.
                chars[index] = (char) (int) (encodedChars[offset + index] ^ index * charKey ^ key);
                index++;
                continue;
            }
            chars[index] = (char) (int) (encodedChars[offset / index] / (index / charKey) / key);
            index += 88;
        }
        return new String(chars);
    }

    /**
     * Static accessor used by the inner helper's constructor to read the outer instance's private
     * databaseName.
     */
    static String readDatabaseName(BaseDatabaseHelper helper) {
        int step = flowState + 47;
        flowCounter = step % 128;
        boolean odd = step % 2 != 0;
        String name = helper.databaseName;
        if (!odd) {
            try {
                int trap = 3 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        return name;
    }

    /**
     * Static accessor used by onUpgrade to read the outer instance's private tableName.
     */
    static String readTableName(BaseDatabaseHelper helper) {
        int state = flowCounter;
        int step = (state & 0x77) + (state | 0x77);
        flowState = step % 128;
        int parity = step % 2;
        String name = helper.tableName;
        int next = flowState + 16 - 1;
        flowCounter = next % 128;
        int nextParity = next % 2;
        return name;
    }

    /**
     * Replaced by a new helper on every open call.
     */
    private DatabaseOpenHelper openHelper;
    /**
     * Stays null until an open call succeeds; close does not reset it, so after close it still
     * refers to the closed database.
     */
    private SQLiteDatabase database;
    /**
     * Derived once in the constructor and used both as the SQLite file name and for the lookup in
     * databaseExists.
     */
    private final String databaseName;
    private final String tableName;

    /**
     * Create the BaseDatabaseHelper.
     *
     * @param tableName        Table name, must not be null or 0-length
     * @param databaseNameBase Database name, must not be null or 0-length; the name of the database is derived from it.
     */
    BaseDatabaseHelper(String tableName, String databaseNameBase) {
        // Rejects a null or empty argument before anything is derived from it, throwing with a
        // 37-char decoded message.
        if (tableName == null || tableName.length() == 0 || databaseNameBase == null || databaseNameBase.length() == 0) {
            throw new IllegalArgumentException(decodeString('\0', 37, 0).intern());
        }
        // Appends the 1-char segment at 37 and the 9-char segment at 38 to the caller's base, so
        // two helpers with the same base share one database file.
        this.databaseName = databaseNameBase + decodeString('\u3ba8', 1, 37).intern() + decodeString('\ubcc8', 9, 38).intern();
        this.tableName = tableName;
    }

    protected final String getSchemaFragment() {
        int step = flowCounter + 28 - 1;
        flowState = step % 128;
        int length;
        int offset;
        // The piece depends on the shared counter; for example, flowCounter 0 gives 27, which is
        // odd, so the 11 chars at 120 are used instead of the 8 chars at 47.
        if (step % 2 != 0) {
            length = 11;
            offset = 120;
        } else {
            length = 8;
            offset = 47;
        }
        String fragment = decodeString('\u704c', length, offset).intern();
        int next = flowState + 106 - 1;
        flowCounter = next % 128;
        int nextParity = next % 2;
        return fragment;
    }

    protected final String getSchemaSuffix() {
        int state = flowCounter;
        int step = (state & 0x13) + (state | 0x13);
        flowState = step % 128;
        int parity = step % 2;
        // The 7 chars at 55 follow directly after the 8-char fragment segment at 47.
        String suffix = decodeString('\0', 7, 55).intern();
        int next = flowState + 53;
        flowCounter = next % 128;
        if (next % 2 == 0) {
            try {
                ((BaseDatabaseHelper) null).baseHashCode();
                return suffix;
            } catch (Throwable e) {
                throw e;
            }
        }
        return suffix;
    }

    protected void createTable(SQLiteDatabase db) {
        // Runs a 23-char statement first, then the create statement, which is built from decoded
        // pieces around getTableName, getSchemaFragment and getSchemaSuffix in that order.
        db.execSQL(decodeString('\ubc0b', 23, 119).intern());
        db.execSQL(decodeString('\0', 28, 142).intern() + getTableName() + decodeString('\0', 42, 170).intern() + getSchemaFragment() + decodeString('\uac78', 16, 212).intern() + getSchemaSuffix() + decodeString('\0', 16, 228).intern());
        int step = flowCounter + 49;
        flowState = step % 128;
        if (step % 2 == 0) {
            return;
        }
        try {
            int length = ((Object[]) null).length;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Overridable, unlike the schema getters, so a subclass can change the table name that
     * createTable inserts.
     */
    protected String getTableName() {
        int state = flowState;
        int step = ((state | 0x1f) << 1) - (state ^ 0x1f);
        flowCounter = step % 128;
        boolean even = step % 2 == 0;
        String name = this.tableName;
        if (even) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int next = flowCounter + 71;
        flowState = next % 128;
        if (next % 2 != 0) {
            try {
                int length = ((Object[]) null).length;
                return name;
            } catch (Throwable e) {
                throw e;
            }
        }
        return name;
    }

    /**
     * Returns whatever handle the last successful open stored, or null if none succeeded.
     */
    protected final SQLiteDatabase getDatabase() {
        int state = flowState;
        int step = (state & 1) + (state | 1);
        flowCounter = step % 128;
        int parity = step % 2;
        SQLiteDatabase current = this.database;
        int counter = flowCounter;
        int next = (counter & 0x4d) + (counter | 0x4d);
        flowState = next % 128;
        int nextParity = next % 2;
        return current;
    }

    /**
     * Checks whether this helper's database name is in the list obtained reflectively from the context.
     */
    protected final boolean databaseExists(Context context) {
        try {
            int step = flowState + 7;
            flowCounter = step % 128;
            Object result;
            // Both branches make the same reflective call: a no-argument method, whose class and
            // name come from decodeName keyed by primaryNameBytes entries 5, 35 and 30, invoked on
            // the context.
            if (step % 2 != 0) {
                byte first = (byte) 0;
                try {
                    byte classKey = primaryNameBytes[5];
                    Class<?> ownerClass = Class.forName(decodeName(first, classKey, (byte) (classKey - 3)));
                    byte methodKey = primaryNameBytes[35];
                    result = ownerClass.getMethod(decodeName(methodKey, (byte) (methodKey & 5), (byte) -primaryNameBytes[30]), null).invoke(context, null);
                } catch (Throwable e) {
                    // Unwraps the reflective wrapper so the caller sees the invoked method's own
                    // exception when it has a cause.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            } else {
                byte first = (byte) 0;
                try {
                    byte classKey = primaryNameBytes[5];
                    Class<?> ownerClass = Class.forName(decodeName(first, classKey, (byte) (classKey - 3)));
                    byte methodKey = primaryNameBytes[35];
                    result = ownerClass.getMethod(decodeName(methodKey, (byte) (methodKey & 5), (byte) -primaryNameBytes[30]), null).invoke(context, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                try {
                    ((BaseDatabaseHelper) null).baseHashCode();
                } catch (Throwable e) {
                    throw e;
                }
            }
            int next = flowCounter + 65;
            flowState = next % 128;
            int nextParity = next % 2;
            int state = flowState;
            int after = (state ^ 0x45) + ((state & 0x45) << 1);
            flowCounter = after % 128;
            int afterParity = after % 2;
            List entries;
            try {
                // The first call's result is passed as the single element of an Object[] argument.
                Object[] arguments = {result};
                byte classKey = (byte) -secondaryNameBytes[11];
                byte shift = (byte) (classKey - 1);
                // The class and a static method taking Object[] are both named by
                // decodeSecondaryName keyed on secondaryNameBytes entry 11; the method must return
                // a List.
                Class<?> targetClass = Class.forName(decodeSecondaryName(classKey, (short) shift, shift));
                byte methodBase = secondaryNameBytes[11];
                byte methodKey = (byte) -secondaryNameBytes[11];
                entries = (List) targetClass.getMethod(decodeSecondaryName((byte) ((methodBase & 1) + (methodBase | 1)), (short) methodKey, methodKey), Object[].class)
                        .invoke(null, arguments);
            } catch (Throwable e) {
                Throwable cause;
                try {
                    // Reads the cause through a Throwable method whose name comes from decodeName,
                    // then rethrows the cause if present or else the original.
                    cause = (Throwable) Throwable.class.getMethod(decodeName((byte) 15, (byte) 0, (byte) -primaryNameBytes[4]), null)
                            .invoke(e, null);
                } catch (Throwable inner) {
                    Throwable innerCause = inner.getCause();
                    if (innerCause != null) {
                        throw innerCause;
                    }
                    throw inner;
                }
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // True only if the returned list holds a string equal to this helper's derived
            // databaseName.
            return entries.contains(this.databaseName);
        } catch (Throwable thrown) {
            // Lets checked throwables from reflection leave a method that declares none.
            throw rethrow(thrown);
        }
    }

    protected void openReadableDatabase() throws VaultException {
        // Takes the context from the Vault singleton, and the helper is stored before opening, so
        // it is replaced even when opening fails.
        DatabaseOpenHelper helper = this.openHelper = new DatabaseOpenHelper(Vault.getInstance().getContext());
        try {
            this.database = helper.getReadableDatabase();
        } catch (SQLiteException e) {
            // SQLite failures are wrapped in VaultException with the 57-char message at 62 and
            // code 10802; the writable path uses 10801.
            throw new VaultException(decodeString('\0', 57, 62).intern(), 10802);
        }
        int step = flowState + 2 - 1;
        flowCounter = step % 128;
        int parity = step % 2;
        int next = flowState + 44 - 1;
        flowCounter = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Ends any open transaction and closes the database if it is open.
     */
    public void close() {
        int step = flowCounter + 102 - 1;
        flowState = step % 128;
        int parity = step % 2;
        if (parity == 0) {
            // Nothing is open, so there is nothing to end or close.
            if (this.database == null) {
                return;
            }
        } else {
            SQLiteDatabase current = this.database;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
            if (current == null) {
                return;
            }
        }
        int state = flowState;
        int next = (state & 0x47) + (state | 0x47);
        flowCounter = next % 128;
        int nextParity = next % 2;
        transaction: {
            try {
                if (nextParity == 0) {
                    boolean inTransaction = this.database.inTransaction();
                    int length = ((Object[]) null).length;
                    if (!inTransaction) {
                        break transaction;
                    }
                } else if (!this.database.inTransaction()) {
                    break transaction;
                }
                // Ends a transaction left open by the caller before closing, without marking it
                // successful.
                this.database.endTransaction();
            } catch (Exception e) {
                // On an ordinary exception the database is still closed if open and the error is
                // swallowed; any other Throwable is rethrown after the same close.
                if (this.database.isOpen()) {
                    this.database.close();
                }
                return;
            } catch (Throwable e) {
                if (this.database.isOpen()) {
                    this.database.close();
                }
                throw e;
            }
            int counter = flowCounter;
            int afterEnd = (counter ^ 0x2d) + ((counter & 0x2d) << 1);
            flowState = afterEnd % 128;
            int afterEndParity = afterEnd % 2;
        }
        // Closes only an open handle, so calling close twice does not close an already closed
        // database.
        if (this.database.isOpen()) {
            int counter = flowCounter;
            int beforeClose = (counter ^ 0x6f) + ((counter & 0x6f) << 1);
            flowState = beforeClose % 128;
            int beforeCloseParity = beforeClose % 2;
            this.database.close();
            int current = flowState;
            int afterClose = ((current | 0x6d) << 1) - (current ^ 0x6d);
            flowCounter = afterClose % 128;
            int afterCloseParity = afterClose % 2;
        }
    }

    protected void openWritableDatabase() throws VaultException {
        // Same flow as openReadableDatabase but requests a writable handle; getWritableDatabase
        // may create the file.
        DatabaseOpenHelper helper = this.openHelper = new DatabaseOpenHelper(Vault.getInstance().getContext());
        try {
            this.database = helper.getWritableDatabase();
        } catch (SQLiteException e) {
            throw new VaultException(decodeString('\0', 57, 62).intern(), 10801);
        }
        int state = flowState;
        int step = (state ^ 0x43) + ((state & 0x43) << 1);
        flowCounter = step % 128;
        int parity = step % 2;
        int current = flowState;
        int next = (current ^ 0x17) + ((current & 0x17) << 1);
        flowCounter = next % 128;
        if (next % 2 != 0) {
            return;
        }
        try {
            ((BaseDatabaseHelper) null).baseHashCode();
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Identity hash from Object.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
