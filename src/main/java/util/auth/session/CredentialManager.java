/*
 * Caches one CryptoKey built from a secret held by the password manager and drops it on demand.
 * loadKey first creates the singleton, whose constructor subscribes it to the AuthSession. It then
 * retrieves the named secret from the PasswordStore, wraps it in a CryptoKey and wipes the
 * retrieved buffer; fetchKeyBytes returns that key's bytes. release wipes the key and unsubscribes
 * the instance, and storeKey releases and then removes the stored entry. update calls release when
 * the session notifies with one particular string. Key, session and instance are static, so every
 * caller shares them.
 */
package util.auth.session;

import android.text.AndroidCharacter;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.core.util.SecureByteArray;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import util.secure.buffer.CryptoKey;
import util.crypto2.NativeException;
import util.crypto2.ServiceLocator;
import util.password.api.AuthSession;
import util.password.api.PasswordStore;

/**
 * IDP Credential manager
 */
public final class CredentialManager implements Observer {

    private static int charBias;
    private static int cursor;
    private static byte[] byteTable;
    private static short[] shortTable;
    private static int offsetBias;
    public static int literalOffset;
    public static byte[] encodedBytes = null;

    /**
     * Singleton created lazily by loadKey and cleared by release; creating it subscribes it to the
     * session.
     */
    private static CredentialManager instance;
    private static int opCounter;
    private static int opState;
    /**
     * Cached key. While it is non-null, loadKey skips retrieval whatever name it gets, until
     * release sets it back to null.
     */
    protected static CryptoKey key;
    protected static AuthSession session;

    static {
        initEncodedBytes();
        opCounter = 0;
        opState = 1;
        initTables();
        CredentialManager.key = null;
        CredentialManager.session = null;
        int next = opState + 3;
        opCounter = next % 128;
        if (next % 2 != 0) {
            int unused = 75 / 0;
        }
    }

    /**
     * The password manager is cast to AuthSession here and to PasswordStore in loadKey and
     * storeKey, so the objects returned must implement those types or the cast throws
     * ClassCastException.
     */
    protected CredentialManager() {
        super();
        CredentialManager.session = ((AuthSession) ServiceLocator.getInstance().getPasswordManager());
        CredentialManager.session.addObserver(((Observer) this));
    }

    /**
     * The name matters only when no key is cached. For example, fetchKeyBytes("a") then
     * fetchKeyBytes("b") both return the key loaded for "a", unless release ran in between.
     */
    public static byte[] fetchKeyBytes(String load) throws PasswordManagerException, NativeException {
        int ii = opCounter + 109;
        opState = ii % 128;
        byte[] returnArray;
        if (ii % 2 != 0) {
            CredentialManager.loadKey(load);
            returnArray = CredentialManager.key.getBytes();
        } else {
            CredentialManager.loadKey(load);
            returnArray = CredentialManager.key.getBytes();
            Object[] nothing = null;
            int length = nothing.length;
        }

        return returnArray;
    }

    // Loads the key for the given password name unless one is already held; the fetched secret is wiped afterwards.
    protected static void loadKey(String load) throws PasswordManagerException, NativeException {
        int ii = opCounter + 19;
        opState = ii % 128;
        SecureByteArray abc = null;
        try {
            if (CredentialManager.key == null) {
                ii = opState + 81;
                opCounter = ii % 128;
                if (ii % 2 != 0) {
                    Object o = null;
                    o.hashCode();
                }
                // The instance, and with it the observer subscription, exists before the secret is
                // fetched. If retrieval fails, the instance stays subscribed and the next call
                // reuses it, because release unsubscribes only when a key is held.
                if (instance == null) {
                    CredentialManager.instance = new CredentialManager();
                    opState = (opCounter + 41) % 128;
                }
                abc = ((PasswordStore) ServiceLocator.getInstance().getPasswordManager()).retrieve(load);
                // abc is assigned before the CryptoKey is built, so that if construction throws,
                // the catch block can still wipe the fetched secret.
                CredentialManager.key = new CryptoKey(abc.toByteArray(), true);
                opState = (opCounter + 35) % 128;
            }
        } catch (Throwable e) {
            // The secret is wiped before the throwable is rethrown unchanged; key is still null
            // here, so the next call retries the retrieval.
            if (abc != null) {
                abc.wipe();
                opState = (opCounter + 19) % 128;
            }
            throw rethrow(e);
        }
        // abc stays null when a key was already cached, so a wipe happens only after a fresh
        // retrieval.
        if (abc != null) {
            ii = opCounter + 97;
            opState = ii % 128;
            abc.wipe();
            if (ii % 2 == 0) {
                int unused = 42 / 0;
            }
            opState = (opCounter + 21) % 128;
        }
        opState = (opCounter + 89) % 128;
    }

    /**
     * Drops the cached key first, then deletes the named entry from the password store. A
     * PasswordManagerException from remove is swallowed, so the method returns normally even when
     * the removal fails.
     */
    public static void storeKey(String loadName) throws IOException {
        int ii = opState + 11;
        opCounter = ii % 128;
        if (ii % 2 == 0) {
            CredentialManager.release();
            PasswordStore store = (PasswordStore) ServiceLocator.getInstance().getPasswordManager();
            try {
                store.remove(loadName);
            } catch (PasswordManagerException e) {
                // a failed removal is ignored
            }
        } else {
            CredentialManager.release();
            PasswordStore store = (PasswordStore) ServiceLocator.getInstance().getPasswordManager();
            try {
                store.remove(loadName);
                Object[] nothing = null;
                int length = nothing.length;
            } catch (PasswordManagerException e) {
                // a failed removal is ignored
            }
        }

        int next = opCounter + 31;
        opState = next % 128;
        if (next % 2 == 0) {
            Object obj = null;
            obj.hashCode();
        }
    }

    public static void release() {
        int ii = opState + 45;
        opCounter = ii % 128;
        if (ii % 2 != 0) {
            int unused = 70 / 0;
        }

        // With no key cached, the instance and its subscription are left as they are.
        if (CredentialManager.key != null) {
            int next = opCounter + 25;
            opState = next % 128;
            // The key's bytes are wiped before the reference is dropped, and instance is cleared
            // so the next loadKey builds and subscribes a new one.
            CredentialManager.key.wipe();
            CredentialManager.key = null;
            // instance is non-null here, because loadKey creates it before it ever sets key; the
            // session used is the one stored by the latest constructor call.
            CredentialManager.session.deleteObserver(((Observer) CredentialManager.instance));
            CredentialManager.instance = null;
            if (next % 2 == 0) {
                int unused = 31 / 0;
            }
        }
        ii = opCounter + 111;
        opState = ii % 128;
        if (ii % 2 == 0) {
            Object[] nothing = null;
            int length = nothing.length;
        }
    }

    @Override
    public synchronized void update(Observable observable, Object arg) {
        try {
            if (arg instanceof String) {
                int i = opCounter + 11;
                opState = i % 128;
                String str = (String) arg;
                int firstChar = 301514203 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                int lengthSeed = -31 - AndroidCharacter.getMirror('0');
                short delta = (short) (AndroidCharacter.getEastAsianWidth('0') - 4);
                int intValue;
                try {
                    byte b = encodedBytes[11];
                    // A class and a static no-argument method are resolved by names from
                    // decodeLiteral and invoked with a null target. The Integer result, shifted
                    // right by 22, feeds the mask passed to decodeString.
                    Class<?> c = Class.forName(decodeLiteral(b, (byte) (b - 1), encodedBytes[11]));
                    byte b1 = (byte) (encodedBytes[11] - 1);
                    byte b2 = encodedBytes[11];
                    intValue = (Integer) c.getMethod(decodeLiteral(b1, b2, (byte) (b2 - 1)), (Class<?>[]) null)
                            .invoke(null, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // equals compares content, so the intern() call on the decoded text does not
                // change the outcome.
                if (str.equals(decodeString(firstChar, lengthSeed, delta, (byte) (-111 - (intValue >> 22)),
                        View.MeasureSpec.getMode(0) - 1506194426).intern())) {
                    int ii = opState + 73;
                    opCounter = ii % 128;
                    CredentialManager.release();
                    if (ii % 2 != 0) {
                        Object o = null;
                        o.hashCode();
                    }
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Sets the biases decodeString uses: charBias is added to the first character, and cursor and
     * offsetBias are added to table positions and to the length.
     */
    static void initTables() {
        CredentialManager.charBias = -301514119;
        CredentialManager.cursor = 1506194426;
        CredentialManager.byteTable = new byte[] {};
        CredentialManager.offsetBias = 84;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable x0) throws T {
        throw ((T) x0);
    }

    /**
     * Runs first in the static initializer, so encodedBytes is set before any decodeLiteral call
     * in update.
     */
    private static void initEncodedBytes() {
        encodedBytes = new byte[] {};
        literalOffset = 109;
    }

    // Decodes a string hidden in the byte or short table.
    private static String decodeString(int firstChar, int lengthSeed, short delta, byte mask, int offset) {
        // Builds count characters, where count is lengthSeed + offsetBias; a count of -1 may
        // instead be read from the table at cursor + offset. The first character is firstChar +
        // charBias. Each later one adds (table entry + delta) XOR mask to the previous character,
        // reading downward from index. byteTable is used whenever it is non-null, otherwise
        // shortTable. A count of zero or less gives an empty string.
        StringBuilder builder = new StringBuilder();
        int count = lengthSeed + offsetBias;
        boolean fromTable = false;
        if (count == -1) {
            int i = opCounter + 71;
            opState = i % 128;
            fromTable = i % 2 != 0;
        }

        if (fromTable) {
            int i = opState + 107;
            opCounter = i % 128;
            if (i % 2 != 0) {
                Object[] nothing = null;
                int length = nothing.length;
            }
            if (byteTable == null) {
                count = (short) (shortTable[cursor + offset] + offsetBias);
            } else {
                int j = opCounter + 35;
                opState = j % 128;
                count = (byte) (byteTable[cursor + offset] + offsetBias);
            }
        }

        if (count > 0) {
            int i = opCounter + 9;
            opState = i % 128;
            int index;
            if (i % 2 == 0) {
                index = (offset + count) * 5 - cursor;
            } else {
                // When the length came from the table, skip adds one. For example, with p = cursor
                // + offset and count 4, index starts at p + 3 and reads p + 3, p + 2 and p + 1, so
                // the length entry at p is never read as a character.
                index = offset + count - 2 + cursor;
            }
            int skip = 0;
            if (fromTable) {
                int j = opCounter + 47;
                opState = j % 128;
                skip = 1;
            }
            index += skip;
            char c = (char) (firstChar + charBias);
            builder.append(c);
            for (int n = 1; n < count; n++) {
                short step;
                if (byteTable != null) {
                    int j = opCounter + 51;
                    opState = j % 128;
                    step = (byte) (byteTable[index] + delta);
                } else {
                    step = (short) (shortTable[index] + delta);
                }
                index--;
                // c is a char, so the compound assignment narrows the sum and wraps modulo 65536
                // rather than overflowing.
                c += step ^ mask;
                builder.append(c);
            }
        }

        return builder.toString();
    }

    // Decodes a class or method name hidden in the encoded bytes.
    private static String decodeLiteral(short seed, byte start, byte lengthSeed) {
        // Emits lengthSeed * 13 + 5 bytes (a lengthSeed of 1 gives 18). The first is 109 - seed *
        // 12, and each later byte subtracts the next table byte plus 2 from the one before,
        // reading encodedBytes upward from 8 - start * 4.
        int index = 8 - start * 4;
        int length = lengthSeed * 13 + 5;
        int value = 109 - seed * 12;
        byte[] table = encodedBytes;
        byte[] out = new byte[length];
        int pos = -1;
        int last = length - 1;
        if (table == null) {
            index++;
            value = value + -last - 2;
        }

        while (true) {
            pos++;
            out[pos] = (byte) value;
            if (pos == last) {
                // As in the other byte-based decoder, each byte becomes a char with high byte 0.
                return new String(out, 0);
            }
            byte step = table[index];
            index++;
            value = value + -step - 2;
        }
    }
}
