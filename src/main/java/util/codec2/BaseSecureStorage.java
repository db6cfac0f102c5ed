/*
 * Provides the shared Codec logic for a key–value store: the data operations check that the
 * instance is ready, validate key and value sizes, pass them through the subclass's
 * encryptKey/encryptValue or decryptKey/decryptValue hooks, and only then touch the ApduSession
 * under one static lock. Every store call made inside that lock is bracketed so that store.reset()
 * runs in a finally block whether the call succeeds or throws. Subclasses supply the cryptography,
 * the store name and the value size limit, and must set initialized; finish clears it, after which
 * the guarded operations throw. Error messages and reflective class and method names are built at
 * run time by three static decoders from tables the static initializer fills first.
 */
package util.codec2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import util.bytes.ByteUtils;
import util.database.ApduSession;
import util.vault.Codec;
import util.vault.Vault;
import util.vault.VaultException;

abstract class BaseSecureStorage implements Codec {
    /**
     * Mixed into every character decodeChars produces, multiplied by that character's position.
     */
    private static long xorKey;
    private static int maxValueSize;
    /**
     * Read only by decodeTable; public and non-final, so code outside the class can replace it
     * before a decode.
     */
    public static byte[] encodedTable;
    public static int blockSize;
    /**
     * Source for decodeBytes; getBlocks and update also read fixed positions of it, up to index
     * 45, to build decoder arguments.
     */
    private static byte[] dataBytes;
    private static char[] charTable;
    /**
     * tempRotor and stateRotor stay within 0..127 through the % 128 applied on each update;
     * several methods read their parity to choose between two branches.
     */
    private static int tempRotor;
    private static int stateRotor;
    /**
     * Static, so every instance of every subclass serializes its ApduSession calls on one monitor;
     * Java monitors are reentrant, which lets release call finish while already holding it.
     */
    protected static final Object lock;
    /**
     * The only assignment in this class sets it false, in finish; until a subclass sets it true,
     * the guarded operations throw.
     */
    protected boolean initialized = false;
    private final String alias;
    protected final ApduSession store;

    static {
        // The tables must be filled before anything decodes, because decodeChars reads charTable
        // and xorKey, decodeBytes reads dataBytes and decodeTable reads encodedTable.
        initByteTable();
        tempRotor = 0;
        stateRotor = 1;
        initCharTable();
        initFields();
        lock = new Object();
        int i = stateRotor + 71;
        tempRotor = i % 128;
    }

    /**
     * getStoreName is called from the constructor, so a subclass override runs before that
     * subclass's own field initializers and must not depend on them.
     */
    BaseSecureStorage(String alias) {
        this.alias = alias;
        store = new ApduSession(getStoreName(), alias);
    }

    /**
     * Subclass hook run by finish after initialized is cleared; distinct from store.beginBatch,
     * which opens a batch on the session.
     */
    protected abstract void beginBatch();

    protected abstract byte[] decryptKey(byte[] data) throws VaultException;

    protected abstract byte[] decryptValue(byte[] data) throws VaultException;

    protected abstract byte[] encryptKey(byte[] data) throws VaultException;

    protected abstract byte[] encryptValue(byte[] data) throws VaultException;

    /**
     * Upper bound in bytes used by checkValueSize; a value of exactly this length is accepted.
     */
    protected abstract int getMaxValueSize();

    /**
     * Receives the string from getStoreKey during release; the public byte[] overload below is the
     * one that writes to the store.
     */
    protected abstract void setStoreKey(String key) throws VaultException;

    protected abstract String getStoreName();

    /**
     * Reports only the initialized flag; unlike hasMore it does not ask the ApduSession.
     */
    @Override
    public final boolean isReady() {
        int i = stateRotor + 87;
        tempRotor = i % 128;
        boolean ready;
        if (i % 2 == 0) {
            ready = initialized;
        } else {
            ready = initialized;
            int length = ((Object[]) null).length;
        }
        int i2 = stateRotor + 69;
        tempRotor = i2 % 128;
        return ready;
    }

    protected final String getStoreKey() {
        // Joins the alias, a one-character separator taken from charTable slot 0, and the store
        // name.
        String key = alias + decodeChars('\0', 1, 0).intern() + getStoreName();
        int i = tempRotor + 119;
        stateRotor = i % 128;
        if (i % 2 == 0) {
            ((BaseSecureStorage) null).superHashCode();
        }
        return key;
    }

    /**
     * Validation runs in a fixed order: readiness, then emptiness (code 10301), then key size and
     * value size, so encryptKey and encryptValue never see empty or oversized input. Both
     * encryptions run before the lock is taken, keeping the locked section to the store write.
     */
    @Override
    public final void encrypt(byte[] key, byte[] value) throws VaultException {
        if (!isReady()) {
            throw new VaultException(decodeChars('\u7f83', 54, 1).intern());
        } else if (ByteUtils.isEmpty(key) || ByteUtils.isEmpty(value)) {
            throw new VaultException(decodeChars('\0', 46, 55).intern(), 10301);
        } else {
            checkKeySize(key);
            checkValueSize(value);
            byte[] encryptedKey = encryptKey(key);
            byte[] encryptedValue = encryptValue(value);
            synchronized (lock) {
                // The batch opens inside the lock and reset closes it in finally, so a failing
                // store.encrypt still leaves the session reset for the next caller.
                this.store.beginBatch();
                try {
                    this.store.encrypt(encryptedKey, encryptedValue);
                } finally {
                    this.store.reset();
                }
            }
        }
    }

    /**
     * Looks the value up under encryptKey(key), the same transform encrypt applied when storing
     * it, so a lookup only matches if encryptKey gives equal bytes for equal keys. An empty key
     * fails with code 10307, not the 10301 used by encrypt.
     */
    @Override
    public final byte[] decrypt(byte[] key) throws VaultException {
        if (!isReady()) {
            throw new VaultException(decodeChars('\u7f83', 54, 1).intern());
        } else if (!ByteUtils.isEmpty(key)) {
            checkKeySize(key);
            byte[] rv = encryptKey(key);
            synchronized (lock) {
                // The read path calls store.hasMore instead of beginBatch; decryptValue runs while
                // the lock is still held, before the finally resets the session.
                this.store.hasMore();
                try {
                    return decryptValue(this.store.decrypt(rv));
                } finally {
                    this.store.reset();
                }
            }
        } else {
            throw new VaultException(decodeChars('\0', 46, 55).intern(), 10307);
        }
    }

    // Decodes an obfuscated string from the char table.
    private static String decodeChars(char start, int length, int index) {
        // Returns length characters built from the slice charTable[index, index+length); on the
        // odd branch each is charTable[index+pos] XOR pos*xorKey XOR start, so position 0 is the
        // table entry XOR start. The slices used here follow one another: 1+54=55, 55+46=101,
        // 101+34=135, 135+50=185.
        int i = stateRotor + 17;
        tempRotor = i % 128;
        char[] tab = new char[length];
        int pos = 0;
        while (pos < length) {
            int j = tempRotor + 15;
            stateRotor = j % 128;
            if (j % 2 != 0) {
                tab[pos] = (char) (charTable[index + pos] ^ pos * xorKey ^ start);
                pos++;
                continue;
            }
            tab[pos] = (char) ((charTable[index >> pos] & (pos & xorKey)) + start);
            pos += 26;
        }
        return new String(tab);
    }

    /**
     * Builds the result reflectively: a class named by decodeBytes is created through its
     * no-argument constructor and cast to ArrayList, then for each block from the store a
     * one-Object-argument, Boolean-returning method of that class is invoked with
     * decryptKey(block). A null block list returns the freshly constructed list.
     */
    @Override
    public final ArrayList<byte[]> getBlocks() throws VaultException {
        try {
            if (!isReady()) {
                throw new VaultException(decodeChars('\u7f83', 54, 1).intern());
            }
            ArrayList reflectionObject;
            try {
                byte lengthy = (byte) (dataBytes[11] + 1);
                byte lengthx = dataBytes[4];
                reflectionObject = (ArrayList) Class.forName(decodeBytes(lengthy, lengthx, (byte) (lengthx - 1)))
                        .getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
            } catch (Throwable e) {
                // A failed reflective step is unwrapped by invoking a no-argument Throwable
                // method, named by decodeTable, on the caught exception; a non-null result is
                // thrown instead of the original. If that invocation fails, its cause, or the
                // failure itself when there is none, propagates.
                Throwable cause;
                try {
                    cause = (Throwable) Throwable.class.getMethod(decodeTable(-1, (short) 0, (byte) 0),
                            (Class<?>[]) null).invoke(e, (Object[]) null);
                } catch (Throwable e2) {
                    Throwable inner = e2.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw e2;
                }
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Keys are decrypted while the lock is held, so a slow decryptKey delays every store
            // operation of every instance.
            synchronized (lock) {
                this.store.hasMore();
                try {
                    List blocks = this.store.getBlocks();
                    if (blocks != null) {
                        for (Object block : blocks) {
                            byte[] decryptKey = decryptKey((byte[]) block);
                            try {
                                Object[] objArr = {decryptKey};
                                byte lengthy = (byte) (dataBytes[11] + 1);
                                byte lengthx = dataBytes[4];
                                Class<?> cls = Class.forName(decodeBytes(lengthy, lengthx, (byte) (lengthx - 1)));
                                byte nameLength = (byte) (dataBytes[4] - 1);
                                ((Boolean) cls.getMethod(decodeBytes(nameLength, nameLength, dataBytes[8]), Object.class)
                                        .invoke(reflectionObject, objArr)).booleanValue();
                            } catch (Throwable e) {
                                Throwable cause;
                                try {
                                    cause = (Throwable) Throwable.class.getMethod(decodeTable(-1, (short) 0, (byte) 0),
                                            (Class<?>[]) null).invoke(e, (Object[]) null);
                                } catch (Throwable e2) {
                                    Throwable inner = e2.getCause();
                                    if (inner != null) {
                                        throw inner;
                                    }
                                    throw e2;
                                }
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                        }
                    }
                } finally {
                    this.store.reset();
                }
            }
            return reflectionObject;
        } catch (Throwable undeclared) {
            // Lets checked throwables from the reflective calls leave a method that declares only
            // VaultException.
            throw rethrow(undeclared);
        }
    }

    /**
     * Calls store.getMaxValueSize inside a batch under the lock and discards the result, so only
     * its effect on the session matters.
     */
    @Override
    public final void reset() throws VaultException {
        if (!isReady()) {
            throw new VaultException(decodeChars('\u7f83', 54, 1).intern());
        }
        synchronized (lock) {
            this.store.beginBatch();
            try {
                this.store.getMaxValueSize();
            } finally {
                this.store.reset();
            }
        }
    }

    /**
     * Applies the same readiness, emptiness (code 10307) and 64-byte checks as decrypt, then
     * passes encryptKey(key) to store.setNonce inside a beginBatch/reset bracket.
     */
    @Override
    public final void setStoreKey(byte[] key) throws VaultException {
        if (!isReady()) {
            throw new VaultException(decodeChars('\u7f83', 54, 1).intern());
        } else if (!ByteUtils.isEmpty(key)) {
            checkKeySize(key);
            byte[] rv = encryptKey(key);
            synchronized (lock) {
                this.store.beginBatch();
                try {
                    this.store.setNonce(rv);
                } finally {
                    this.store.reset();
                }
            }
        } else {
            throw new VaultException(decodeChars('\0', 46, 55).intern(), 10307);
        }
    }

    /**
     * Runs under the lock in order: give the subclass the getStoreKey string, call
     * store.getStoreKey in a batch, then finish. It does not check isReady, and if a store step
     * throws, finish is skipped and initialized stays as it was.
     */
    @Override
    public final void release() throws VaultException {
        synchronized (lock) {
            setStoreKey(getStoreKey());
            this.store.beginBatch();
            try {
                this.store.getStoreKey();
            } finally {
                this.store.reset();
            }
            finish();
        }
    }

    /**
     * After this, isReady is false and encrypt, decrypt, getBlocks, reset and setStoreKey(byte[])
     * throw their not-ready exception until a subclass sets initialized again.
     */
    @Override
    public final void finish() {
        synchronized (lock) {
            this.initialized = false;
            beginBatch();
        }
    }

    /**
     * Stores srcBuf[srcOffset, srcOffset+srcLen) under key dstBuf: range checks first, then both
     * buffers must be non-empty, then the slice is copied into a new srcLen-byte array by a static
     * (Object, int, Object, int, int) method found reflectively and passed to encrypt. With a
     * 10-byte srcBuf, offset 2 and length 5 give 7 ≤ 10 and bytes 2..6 are stored; offset 6 and
     * length 5 give 11 and fail.
     */
    @Override
    public final void update(byte[] dstBuf, byte[] srcBuf, int srcOffset, int srcLen) throws VaultException {
        try {
            if (srcOffset + srcLen <= srcBuf.length) {
                int i = stateRotor + 47;
                tempRotor = i % 128;
                boolean offsetValid;
                if (i % 2 != 0) {
                    ((BaseSecureStorage) null).superHashCode();
                    offsetValid = srcOffset >= 0;
                } else {
                    offsetValid = srcOffset >= 0;
                }
                if (offsetValid) {
                    int i2 = tempRotor + 17;
                    stateRotor = i2 % 128;
                    if (srcLen >= 0) {
                        if (!ByteUtils.isEmpty(dstBuf)) {
                            int i3 = tempRotor + 83;
                            stateRotor = i3 % 128;
                            boolean sourceEmpty;
                            if (i3 % 2 != 0) {
                                sourceEmpty = ByteUtils.isEmpty(srcBuf);
                            } else {
                                sourceEmpty = ByteUtils.isEmpty(srcBuf);
                                int length = ((Object[]) null).length;
                            }
                            if (!sourceEmpty) {
                                byte[] buffer = new byte[srcLen];
                                int i4 = stateRotor + 123;
                                tempRotor = i4 % 128;
                                int i5 = tempRotor + 93;
                                stateRotor = i5 % 128;
                                try {
                                    Object[] objArr = new Object[5];
                                    objArr[0] = srcBuf;
                                    objArr[1] = Integer.valueOf(srcOffset);
                                    objArr[2] = buffer;
                                    objArr[3] = Integer.valueOf(0);
                                    objArr[4] = Integer.valueOf(srcLen);
                                    byte lengthy = dataBytes[6];
                                    byte lengthx = dataBytes[4];
                                    Class<?> cls = Class.forName(decodeBytes(lengthy, lengthx, (byte) (lengthx | 0x16)));
                                    byte nameLengthy = (byte) -dataBytes[45];
                                    byte nameLengthx = (byte) (dataBytes[4] - 1);
                                    cls.getMethod(decodeBytes(nameLengthy, nameLengthx, (byte) -dataBytes[26]),
                                            new Class[]{Object.class, Integer.TYPE, Object.class, Integer.TYPE, Integer.TYPE})
                                            .invoke(null, objArr);
                                } catch (Throwable e) {
                                    Throwable cause;
                                    try {
                                        cause = (Throwable) Throwable.class.getMethod(decodeTable(-1, (short) 0, (byte) 0),
                                                (Class<?>[]) null).invoke(e, (Object[]) null);
                                    } catch (Throwable e2) {
                                        Throwable inner = e2.getCause();
                                        if (inner != null) {
                                            throw inner;
                                        }
                                        throw e2;
                                    }
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                // encrypt repeats readiness and size checks on the copy, so srcLen
                                // 0 ends in its 10301 error and a slice longer than
                                // getMaxValueSize() is refused there.
                                encrypt(dstBuf, buffer);
                                return;
                            }
                        }
                        // Reached when the range is valid but dstBuf or srcBuf is empty; same
                        // message and code as encrypt's empty-input error.
                        throw new VaultException(decodeChars('\0', 46, 55).intern(), 10301);
                    }
                }
            }
            // A failed range check (end past srcBuf.length, negative offset or negative length)
            // falls through to this separate message.
            throw new VaultException(decodeChars('\u82bd', 34, 101).intern());
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Asks the ApduSession whether it is ready for the Vault singleton's context; it ignores
     * initialized and does not take the lock.
     */
    @Override
    public final boolean hasMore() throws VaultException {
        int i = tempRotor + 91;
        stateRotor = i % 128;
        boolean isReady;
        if (i % 2 == 0) {
            Context context = Vault.getInstance().getContext();
            isReady = this.store.isReady(context);
            ((BaseSecureStorage) null).superHashCode();
        } else {
            Context context2 = Vault.getInstance().getContext();
            isReady = this.store.isReady(context2);
        }
        return isReady;
    }

    private void checkKeySize(byte[] key) throws VaultException {
        int i = stateRotor + 83;
        tempRotor = i % 128;
        // Keys up to 64 bytes pass and a 65-byte key throws; the limit applies to the plain key,
        // since this runs before encryptKey.
        if (key.length > 64) {
            throw new VaultException(decodeChars('\0', 50, 135).intern());
        }
        int i2 = stateRotor + 27;
        tempRotor = i2 % 128;
        if (i2 % 2 != 0) {
            ((BaseSecureStorage) null).superHashCode();
        }
    }

    /**
     * The limit is read from getMaxValueSize() on every call, so a subclass may change it between
     * calls.
     */
    private void checkValueSize(byte[] value) throws VaultException {
        int i = tempRotor + 117;
        stateRotor = i % 128;
        int length = value.length;
        boolean tooLarge;
        if (i % 2 == 0) {
            int max = getMaxValueSize();
            int nullLength = ((Object[]) null).length;
            tooLarge = length > max;
        } else {
            tooLarge = length > getMaxValueSize();
        }
        if (!tooLarge) {
            int i2 = stateRotor + 71;
            tempRotor = i2 % 128;
            return;
        }
        throw new VaultException(decodeChars('\0', 55, 185).intern());
    }

    private static void initFields() {
        // Last step of static initialization, after the byte and char tables.
        int i = stateRotor + 13;
        tempRotor = i % 128;
        dataBytes = new byte[]{};
        maxValueSize = 207;
        int i2 = stateRotor + 65;
        tempRotor = i2 % 128;
    }

    // Decodes an obfuscated string from the data bytes.
    private static String decodeBytes(byte lengthy, int lengthx, byte indexStart) {
        // Produces lengthy+3 bytes as a running value that starts at lengthx*9+97, each next byte
        // subtracting dataBytes[index] and adding 4, with index starting at 29-indexStart. For
        // lengthy 2 and lengthx 1 the first byte is 106 and four table entries shape the rest.
        // String(byte[], 0) widens each byte as unsigned 0..255 with high byte 0.
        int i = stateRotor + 63;
        tempRotor = i % 128;
        int index = 29 - indexStart;
        byte[] data = dataBytes;
        int length = lengthy + 3;
        int sb = lengthx * 9 + 97;
        byte[] sa = new byte[length];
        int last = length - 1;
        int j;
        if (data != null) {
            j = 0;
        } else {
            int i2 = tempRotor + 65;
            stateRotor = i2 % 128;
            if (i2 % 2 == 0) {
                ((BaseSecureStorage) null).superHashCode();
            }
            j = 0;
            sb = sb + -index++ + 4;
            int i3 = tempRotor + 77;
            stateRotor = i3 % 128;
        }
        while (true) {
            sa[j] = (byte) sb;
            int next = j + 1;
            // The last byte is stored before this test, so exactly length-1 table entries are
            // read.
            if (j == last) {
                return new String(sa, 0);
            }
            byte b = data[index];
            j = next;
            index++;
            sb = sb + -b + 4;
            int i3 = tempRotor + 77;
            stateRotor = i3 % 128;
        }
    }

    // Decodes an obfuscated string from the encoded table.
    private static String decodeTable(int lengthx, short indexStart, byte lengthy) {
        // Same running-value scheme as decodeBytes over encodedTable: length lengthy*3+8, start
        // 103-indexStart*2, and each step adds encodedTable[index]-9 after advancing index. The
        // calls here pass (-1, 0, 0), giving eight bytes that start at 103 and read
        // encodedTable[4] through encodedTable[10].
        int index = lengthx + 4;
        int sb = 103 - indexStart * 2;
        int length = lengthy * 3 + 8;
        byte[] data = encodedTable;
        byte[] sa = new byte[length];
        int k;
        if (data == null) {
            sb = sb + length - 9;
            k = 0;
        } else {
            k = 0;
        }
        while (true) {
            sa[k] = (byte) sb;
            k++;
            index++;
            if (k == length) {
                return new String(sa, 0);
            }
            sb = sb + data[index] - 9;
        }
    }

    private static void initByteTable() {
        // First static step, before initCharTable and initFields.
        encodedTable = new byte[]{};
        blockSize = 8;
    }

    static void initCharTable() {
        // Package-private, so other classes in util.codec2 can call it and reset charTable and
        // xorKey.
        charTable = new char[]{};
        xorKey = 7005368691232474756L;
    }

    // Throws the given throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call, so the cast is unchecked and the
        // throwable leaves unchanged; the return type only lets callers write throw rethrow(x).
        throw (T) thrown;
    }

    private int superHashCode() {
        // Returns Object's hashCode for this instance, bypassing any subclass override.
        return super.hashCode();
    }
}
