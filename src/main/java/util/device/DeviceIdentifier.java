package util.device;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import util.vault.Vault;
import util.keys.ByteSource;

/**
 * Supplies a byte copy of a string built from a system lookup and a
 * secure setting of the device.
 */
public final class DeviceIdentifier implements ByteSource {

    private static long mixKey;
    public static byte[] keyBytes;
    private static char[] charTable;
    private static DeviceIdentifier instance;
    public static int keySeed;
    private static int stateIndex;
    private static int stateSeed;
    private static final byte[] saltBytes;
    private static int seedValue;

    static {
        initByteTable();
        stateIndex = 0;
        stateSeed = 1;
        initCharTable();
        saltBytes = new byte[]{};
        seedValue = 235;
        int n = stateIndex + 47;
        stateSeed = n % 128;
        if (n % 2 == 0) {
            try {
                ((DeviceIdentifier) null).superHashCode();
            } catch (Throwable error) {
                throw error;
            }
        }
    }

    // ── Singleton access ─────────────────────────────────────────────

    /** Returns the singleton instance. */
    public static synchronized DeviceIdentifier getInstance() {
        int n = stateIndex + 65;
        stateSeed = n % 128;
        if (n % 2 != 0) {
            if (instance != null) {
                return instance;
            }
        } else {
            DeviceIdentifier current = instance;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable error) {
                throw error;
            }
            if (current != null) {
                return instance;
            }
        }
        instance = new DeviceIdentifier();
        int m = stateIndex + 47;
        stateSeed = m % 128;
        int divisible = m % 2;
        return instance;
    }

    // ── Byte table initialisation ────────────────────────────────────

    private static void initByteTable() {
        keyBytes = new byte[]{};
        keySeed = 132;
    }

    static void initCharTable() {
        charTable = new char[]{};
        mixKey = -7787817789084929590L;
    }

    // ── Construction ─────────────────────────────────────────────────

    private DeviceIdentifier() {
    }

    // ── ByteSource implementation ────────────────────────────────────

    @Override
    public byte[] getBytes() {
        int n = stateSeed + 76 - 1;
        stateIndex = n % 128;
        int divisible = n % 2;
        byte[] bytes = computeHash();
        int m = stateIndex + 19;
        stateSeed = m % 128;
        if (m % 2 != 0) {
            return bytes;
        }
        try {
            int trap = 32 / 0;
            return bytes;
        } catch (Throwable error) {
            throw error;
        }
    }

    // ── Byte computation ─────────────────────────────────────────────

    /**
     * Copies the bytes of the device string into a new array through a
     * reflectively resolved static method.
     */
    private byte[] computeHash() {
        try {
            int n = stateSeed + 72 - 1;
            stateIndex = n % 128;
            byte[] sourceBytes;
            byte[] copy;
            int length;
            int targetOffset;
            if (n % 2 != 0) {
                sourceBytes = buildDeviceString().getBytes();
                copy = new byte[sourceBytes.length];
                length = sourceBytes.length;
                targetOffset = 1;
            } else {
                sourceBytes = buildDeviceString().getBytes();
                copy = new byte[sourceBytes.length];
                length = sourceBytes.length;
                targetOffset = 0;
            }
            int m = stateIndex + 13;
            stateSeed = m % 128;
            int divisible = m % 2;
            try {
                Object[] args = new Object[5];
                args[4] = length;
                args[3] = targetOffset;
                args[2] = copy;
                args[1] = 0;
                args[0] = sourceBytes;
                byte lengthBase = saltBytes[89];
                Class.forName(decodeFromSaltBytes((byte) (~lengthBase + ((lengthBase & ~0) << 1)),
                        (byte) saltBytes[30], (byte) saltBytes[18]))
                        .getMethod(decodeFromSaltBytes((byte) 31, (byte) 82, (byte) saltBytes[30]),
                                Object.class, int.class, Object.class, int.class, int.class)
                        .invoke(null, args);
            } catch (Throwable error) {
                /* Reflective call failed: rethrow the underlying cause. */
                Throwable unwrapped;
                try {
                    Class<Throwable> type = Throwable.class;
                    byte zero = (byte) 0;
                    unwrapped = (Throwable) type.getMethod(decodeFromKeyBytes(zero, (byte) (zero | 0x24), zero),
                            new Class[]{}).invoke(error, new Object[]{});
                } catch (Throwable reflectError) {
                    Throwable cause = reflectError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectError;
                }
                if (unwrapped != null) {
                    throw unwrapped;
                }
                throw error;
            }
            int k = stateSeed + 48 - 1;
            stateIndex = k % 128;
            if (k % 2 != 0) {
                try {
                    ((DeviceIdentifier) null).superHashCode();
                    return copy;
                } catch (Throwable error) {
                    throw error;
                }
            }
            return copy;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds the device string: on API 23 and above a reflective check
     * must return 0, otherwise a SecurityException is thrown. The result
     * is a value read from a looked-up object (empty when null) followed
     * by a secure setting.
     */
    private String buildDeviceString() {
        try {
            int n = stateIndex;
            n = ((n | 0x75) << 1) - (n ^ 0x75);
            stateSeed = n % 128;
            int divisible = n % 2;
            Context ctx = Vault.getInstance().getContext();

            if (Build.VERSION.SDK_INT >= 23) {
                int p = stateIndex + 75;
                stateSeed = p % 128;
                String checkedName = p % 2 == 0 ? decodeString('\u7d6f', 0, 115).intern()
                        : decodeString('\u7d6f', 0, 35).intern();
                int checkResult;
                try {
                    Object[] args = new Object[2];
                    args[1] = checkedName;
                    args[0] = ctx;
                    Class<?> checker = Class.forName(decodeFromSaltBytes((byte) saltBytes[30], (byte) saltBytes[21],
                            (byte) saltBytes[30]));
                    String methodName = decodeFromSaltBytes((byte) saltBytes[121], (byte) saltBytes[37],
                            (byte) saltBytes[16]);
                    Class<?>[] paramTypes = new Class<?>[2];
                    byte lengthArg = (byte) (keyBytes[0] - 1);
                    byte offsetArg = (byte) (keyBytes[8] + 1);
                    paramTypes[0] = Class.forName(decodeFromKeyBytes(lengthArg, offsetArg, (byte) -offsetArg));
                    paramTypes[1] = String.class;
                    checkResult = (Integer) checker.getMethod(methodName, paramTypes).invoke(null, args);
                } catch (Throwable error) {
                    Throwable unwrapped;
                    try {
                        Class<Throwable> type = Throwable.class;
                        byte zero = (byte) 0;
                        unwrapped = (Throwable) type.getMethod(decodeFromKeyBytes(zero, (byte) (zero | 0x24), zero),
                                new Class[]{}).invoke(error, new Object[]{});
                    } catch (Throwable reflectError) {
                        Throwable cause = reflectError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectError;
                    }
                    if (unwrapped != null) {
                        throw unwrapped;
                    }
                    throw error;
                }
                if (checkResult != 0) {
                    throw new SecurityException(decodeString('\u8764', 35, 64).intern());
                }
            }

            String lookupName = decodeString('\u0de7', 99, 5).intern();
            byte zero;
            Object lookedUp;
            try {
                Object[] args = {lookupName};
                byte lengthArg = (byte) (keyBytes[0] - 1);
                byte offsetArg = (byte) (keyBytes[8] + 1);
                Class<?> ownerType = Class.forName(decodeFromKeyBytes(lengthArg, offsetArg, (byte) -offsetArg));
                byte methodLengthArg = (byte) (keyBytes[63] - 1);
                byte methodOffsetArg = (byte) -keyBytes[4];
                zero = (byte) 0;
                lookedUp = ownerType.getMethod(decodeFromKeyBytes(methodLengthArg, methodOffsetArg, zero),
                        String.class).invoke(ctx, args);
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }

            int s = stateSeed + 60 - 1;
            stateIndex = s % 128;
            int divisible2 = s % 2;

            String value;
            try {
                byte lengthArg = (byte) saltBytes[58];
                byte offsetBase = saltBytes[1];
                Class<?> valueType = Class.forName(decodeFromSaltBytes(lengthArg,
                        (byte) (((offsetBase | 0xffffffff) << 1) - ~offsetBase), (byte) saltBytes[30]));
                byte lengthBase = saltBytes[85];
                value = (String) valueType.getMethod(decodeFromSaltBytes((byte) ((lengthBase & 1) + (lengthBase | 1)),
                        (byte) (seedValue & 0x15c),
                        (byte) saltBytes[58]), new Class[]{}).invoke(
                        lookedUp, new Object[]{});
            } catch (Throwable error) {
                Throwable unwrapped;
                try {
                    unwrapped = (Throwable) Throwable.class.getMethod(decodeFromKeyBytes(zero, (byte) (zero | 0x24), zero),
                            new Class[]{}).invoke(error, new Object[]{});
                } catch (Throwable reflectError) {
                    Throwable cause = reflectError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectError;
                }
                if (unwrapped != null) {
                    throw unwrapped;
                }
                throw error;
            }

            if (value == null) {
                int r = stateSeed + 71;
                stateIndex = r % 128;
                int divisible3 = r % 2;
                value = "";
            }

            ContentResolver resolver;
            try {
                byte lengthArg = (byte) (keyBytes[0] - 1);
                byte offsetArg = (byte) (keyBytes[8] + 1);
                Class<?> ownerType = Class.forName(decodeFromKeyBytes(lengthArg, offsetArg, (byte) -offsetArg));
                byte methodLengthArg = (byte) -keyBytes[40];
                resolver = (ContentResolver) ownerType.getMethod(
                        decodeFromKeyBytes(methodLengthArg, (byte) (methodLengthArg | 0x21), zero),
                        new Class[]{}).invoke(ctx, new Object[]{});
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            String combined = value + Settings.Secure.getString(resolver, decodeString('\u0000', 104, 10).intern());

            int t = stateSeed + 86 - 1;
            stateIndex = t % 128;
            if (t % 2 == 0) {
                return combined;
            }
            try {
                int trap = 16 / 0;
                return combined;
            } catch (Throwable error) {
                throw error;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // ── Obfuscated decoding methods ──────────────────────────────────

    /**
     * Decodes an obfuscated string: XORs stored char values with the seed
     * char and the positional index multiplied by the mix key.
     */
    private static String decodeString(char seedChar, int offset, int length) {
        int n = stateSeed + 11;
        stateIndex = n % 128;
        int divisible = n % 2;
        char[] buf = new char[length];
        int i = 0;
        while (i < length) {
            buf[i] = (char) (charTable[offset + i] ^ seedChar ^ (long) i * mixKey);
            ++i;
        }
        String result = new String(buf);
        int m = stateSeed + 107;
        stateIndex = m % 128;
        int divisible2 = m % 2;
        return result;
    }

    /**
     * Decodes a byte-encoded string from the key table: each byte is the
     * previous one minus the next table entry minus 8.
     */
    private static String decodeFromKeyBytes(int lengthArg, int offsetArg, int seedArg) {
        int nameLen = lengthArg + 8;
        int offset = offsetArg + 4;
        int value = 103 - seedArg * 6;
        byte[] table = keyBytes;
        byte[] decoded = new byte[nameLen];
        int last = nameLen - 1;
        int i;
        if (table == null) {
            i = 0;
            value = value + -last - 8;
        } else {
            i = 0;
        }
        while (true) {
            decoded[i] = (byte) value;
            offset++;
            if (i == last) {
                return new String(decoded, 0);
            }
            i++;
            value = value + -table[offset] - 8;
        }
    }

    /**
     * Decodes a byte-encoded string from the salt table: each byte is the
     * previous one plus the next table entry minus 1.
     */
    private static String decodeFromSaltBytes(short lengthArg, byte offsetArg, int seedArg) {
        int nameLen = 40 - lengthArg;
        int offset = offsetArg + 4;
        int value = seedArg + 97;
        byte[] table = saltBytes;
        byte[] decoded = new byte[nameLen];
        int last = nameLen - 1;
        int i;
        if (table == null) {
            int x = stateIndex + 7;
            stateSeed = x % 128;
            int divisible = x % 2;
            i = -1;
            value = offset++ + value - 1;
            int y = stateIndex + 119;
            stateSeed = y % 128;
            int divisible2 = y % 2;
        } else {
            i = -1;
        }
        while (true) {
            i++;
            decoded[i] = (byte) value;
            if (i == last) {
                String result = new String(decoded, 0);
                int z = stateSeed + 117;
                stateIndex = z % 128;
                if (z % 2 == 0) {
                    return result;
                }
                try {
                    ((DeviceIdentifier) null).superHashCode();
                    return result;
                } catch (Throwable error) {
                    throw error;
                }
            }
            byte entry = table[offset];
            int w = stateIndex + 103;
            stateSeed = w % 128;
            int divisible3 = w % 2;
            offset++;
            value = value + entry - 1;
            int v = stateIndex + 119;
            stateSeed = v % 128;
            int divisible4 = v % 2;
        }
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
