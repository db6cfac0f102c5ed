package util.config.xml;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import util.block.BlockCipher;
import util.lib.core.charmath.CharMath;
import util.error.CodedException;

public class EnvironmentChecker {
    public static byte[] keyBytes = null;
    public static int MAGIC_VALUE = 0;

    // Control-flow state consulted by the branch checks below.
    private static int seed;
    private static int round;

    private static int[] keyInts;
    private static char keyChar;
    private static char[] alphabet;

    static {
        initStatics();
        seed = 0;
        round = 1;
        keyInts = new int[]{};
        keyChar = '\u0006';
        alphabet = new char[]{};
    }

    public static boolean containsLineMatch(String text) throws CodedException {
        try {
            seed = (round + 29) % 128;
            if (TextUtils.isEmpty(text)) {
                throw new CodedException(118, null);
            }
            round = (seed + 23) % 128;
            boolean nonZero;
            try {
                nonZero = ((Integer) Class.forName(decodeString(new int[]{}, 18).intern())
                        .getMethod(decodeString(new int[]{}, 5).intern(), null)
                        .invoke(null, null)).intValue() != 0;
            } catch (Throwable e) {
                throw unwrapReflectionError(e);
            }
            if (nonZero) {
                String pathFormat = decodeChars(13, "", (byte) 81).intern();
                seed = (round + 59) % 128;
                int value;
                try {
                    value = (Integer) Class.forName(decodeString(new int[]{}, 18).intern())
                            .getMethod(decodeString(new int[]{}, 5).intern(), null)
                            .invoke(null, null);
                } catch (Throwable e) {
                    throw unwrapReflectionError(e);
                }
                String path = String.format(pathFormat, value);
                round = (seed + 105) % 128;
                File file;
                try {
                    file = (File) Class.forName(decodeChars(12, "", (byte) 47).intern())
                            .getDeclaredConstructor(String.class).newInstance(new Object[]{path});
                } catch (Throwable e) {
                    throw unwrapReflectionError(e);
                }

                BufferedReader reader = null;
                boolean matched = false;
                Throwable failure = null;
                try {
                    reader = new BufferedReader(new FileReader(file));
                    String lowerText = text.toLowerCase();
                    seed = (round + 41) % 128;
                    String line;
                    while ((line = reader.readLine()) != null) {
                        seed = (round + 93) % 128;
                        if (seed % 2 != 0) {
                            boolean contains = line.toLowerCase().contains(lowerText);
                            int trap = 65 / 0;
                            if (!contains) {
                                continue;
                            }
                        } else if (!line.toLowerCase().contains(lowerText)) {
                            continue;
                        }
                        matched = true;
                        break;
                    }
                } catch (FileNotFoundException e) {
                    failure = new CodedException(111, null);
                } catch (IOException e) {
                    failure = new CodedException(112, null);
                } catch (Throwable e) {
                    failure = e;
                }

                if (failure != null) {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            throw failure;
                        }
                        round = (seed + 13) % 128;
                    }
                    seed = (round + 59) % 128;
                    throw failure;
                }

                if (matched) {
                    round = (seed + 11) % 128;
                    try {
                        reader.close();
                        seed = (round + 83) % 128;
                        round = (seed + 57) % 128;
                    } catch (IOException e) {
                        // A failed close does not change the result.
                    }
                    round = (seed + 49) % 128;
                    return true;
                }

                round = (seed + 29) % 128;
                boolean closed;
                try {
                    reader.close();
                    closed = true;
                } catch (IOException e) {
                    closed = false;
                }
                if (closed) {
                    if (round % 2 == 0) {
                        ((EnvironmentChecker) null).hashCode();
                    }
                    seed = (round + 101) % 128;
                    seed = (round + 29) % 128;
                }
                round = (seed + 89) % 128;
                if (round % 2 == 0) {
                    ((EnvironmentChecker) null).hashCode();
                }
                return false;
            }
            seed = (round + 125) % 128;
            round = (seed + 53) % 128;
            return false;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Decodes a string packed as two chars per int.
    private static String decodeString(int[] encoded, int length) {
        char[] block = new char[4];
        char[] output = new char[encoded.length << 1];
        int[] key = keyInts.clone();
        for (int i = 0; i < encoded.length; i += 2) {
            round = (seed + 17) % 128;
            block[0] = (char) (encoded[i] >> 16);
            block[1] = (char) encoded[i];
            int next = i + 1;
            block[2] = (char) (encoded[next] >> 16);
            block[3] = (char) encoded[next];
            BlockCipher.process(block, key, false);
            int pos = i << 1;
            output[pos] = block[0];
            output[pos + 1] = block[1];
            output[pos + 2] = block[2];
            output[pos + 3] = block[3];
        }
        String result = new String(output, 0, length);
        seed = (round + 93) % 128;
        return result;
    }

    public static boolean isPackageInstalled(Context context, String packageName) throws CodedException {
        try {
            seed = (round + 69) % 128;
            if (context == null) {
                throw new CodedException(103, null);
            }
            if (TextUtils.isEmpty(packageName)) {
                throw new CodedException(104, null);
            }
            round = (seed + 101) % 128;
            seed = (round + 73) % 128;
            Object manager;
            try {
                if (seed % 2 == 0) {
                    manager = Class.forName(decodeChars(23, "", (byte) 124).intern())
                            .getMethod(decodeString(new int[]{}, 17).intern(), null)
                            .invoke(context, null);
                } else {
                    manager = Class.forName(decodeChars(38, "", (byte) 24).intern())
                            .getMethod(decodeString(new int[]{}, 56).intern(), null)
                            .invoke(context, null);
                }
            } catch (Throwable e) {
                throw unwrapReflectionError(e);
            }
            if (manager == null) {
                throw new CodedException(101, null);
            }
            round = (seed + 5) % 128;
            round = (seed + 115) % 128;

            RuntimeException runtimeError;
            try {
                Object info;
                try {
                    info = Class.forName(decodeChars(33, "", (byte) 4).intern())
                            .getMethod(decodeChars(14, "", (byte) 10).intern(), String.class, int.class)
                            .invoke(manager, new Object[]{packageName, 0});
                } catch (Throwable e) {
                    throw unwrapReflectionError(e);
                }
                if (info != null) {
                    round = (seed + 125) % 128;
                    seed = (round + 27) % 128;
                    round = (seed + 33) % 128;
                    return true;
                }
                throw new CodedException(105, null);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            } catch (RuntimeException e) {
                runtimeError = e;
            }

            if (Build.VERSION.SDK_INT == 23) {
                String expected = decodeChars(24, "", (byte) 117).intern();
                Object errorDetail;
                try {
                    errorDetail = RuntimeException.class
                            .getMethod(unpackBytes((byte) 0, (byte) 1, (byte) 1), null)
                            .invoke(runtimeError, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                if (expected.equals(errorDetail)) {
                    throw new CodedException(129, null);
                }
            }
            throw runtimeError;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Decodes a digraph-substituted string.
    private static String decodeChars(int length, String encoded, byte key) {
        char[] data = null;
        if (encoded != null) {
            seed = (round + 73) % 128;
            data = encoded.toCharArray();
            if (seed % 2 != 0) {
                int trap = ((Object[]) null).length;
            }
        }
        char[] table = alphabet;
        char tableKey = keyChar;
        char[] output = new char[length];
        if (length % 2 != 0) {
            seed = (round + 123) % 128;
            if (seed % 2 != 0) {
                length += 16;
                output[length] = (char) (data[length] >> key);
            } else {
                length--;
                output[length] = (char) (data[length] - key);
            }
        }
        int i = 0;
        if (length > 1) {
            round = (seed + 37) % 128;
            if (round % 2 == 0) {
                i = 1;
            }
            for (; i < length; i += 2) {
                char first = data[i];
                int next = i + 1;
                char second = data[next];
                if (first == second) {
                    round = (seed + 49) % 128;
                    output[i] = (char) (first - key);
                    output[next] = (char) (second - key);
                } else {
                    int firstRow = CharMath.rowOf(first, tableKey);
                    int firstColumn = CharMath.columnOf(first, tableKey);
                    int secondRow = CharMath.rowOf(second, tableKey);
                    int secondColumn = CharMath.columnOf(second, tableKey);
                    if (firstColumn == secondColumn) {
                        int shiftedFirst = CharMath.advance(firstRow, tableKey);
                        int shiftedSecond = CharMath.advance(secondRow, tableKey);
                        int firstIndex = CharMath.cellIndex(shiftedFirst, firstColumn, tableKey);
                        int secondIndex = CharMath.cellIndex(shiftedSecond, secondColumn, tableKey);
                        output[i] = table[firstIndex];
                        output[next] = table[secondIndex];
                    } else if (firstRow == secondRow) {
                        int shiftedFirst = CharMath.advance(firstColumn, tableKey);
                        int shiftedSecond = CharMath.advance(secondColumn, tableKey);
                        int firstIndex = CharMath.cellIndex(firstRow, shiftedFirst, tableKey);
                        int secondIndex = CharMath.cellIndex(secondRow, shiftedSecond, tableKey);
                        output[i] = table[firstIndex];
                        output[next] = table[secondIndex];
                    } else {
                        int firstIndex = CharMath.cellIndex(firstRow, secondColumn, tableKey);
                        int secondIndex = CharMath.cellIndex(secondRow, firstColumn, tableKey);
                        output[i] = table[firstIndex];
                        output[next] = table[secondIndex];
                    }
                }
            }
        }
        return new String(output);
    }

    public static String readPropertyValue(Context context, String packageName) throws CodedException {
        try {
            seed = (round + 31) % 128;
            if (seed % 2 != 0) {
                int trap = 95 / 0;
            }
            if (context == null) {
                throw new CodedException(103, null);
            }
            if (TextUtils.isEmpty(packageName)) {
                throw new CodedException(104, null);
            }
            seed = (round + 5) % 128;
            seed = (round + 99) % 128;
            Object manager;
            try {
                if (seed % 2 == 0) {
                    manager = Class.forName(decodeChars(23, "", (byte) 124).intern())
                            .getMethod(decodeString(new int[]{}, 17).intern(), null)
                            .invoke(context, null);
                } else {
                    manager = Class.forName(decodeChars(106, "", (byte) 13).intern())
                            .getMethod(decodeString(new int[]{}, 102).intern(), null)
                            .invoke(context, null);
                }
            } catch (Throwable e) {
                throw unwrapReflectionError(e);
            }
            if (manager == null) {
                throw new CodedException(101, null);
            }
            round = (seed + 95) % 128;

            String result = null;
            boolean resultFound = false;
            RuntimeException runtimeError = null;
            try {
                Object info;
                try {
                    info = Class.forName(decodeChars(33, "", (byte) 4).intern())
                            .getMethod(decodeChars(14, "", (byte) 10).intern(), String.class, int.class)
                            .invoke(manager, new Object[]{packageName, 4096});
                } catch (Throwable e) {
                    throw unwrapReflectionError(e);
                }
                if (info == null) {
                    throw new CodedException(105, null);
                }
                if (Class.forName(decodeString(new int[]{}, 30).intern())
                        .getField(decodeChars(15, "", (byte) 55).intern()).get(info) != null) {
                    seed = (round + 11) % 128;
                    Object fieldValue = Class.forName(decodeString(new int[]{}, 30).intern())
                            .getField(decodeChars(15, "", (byte) 55).intern()).get(info);
                    round = (seed + 23) % 128;
                    round = (seed + 53) % 128;
                    CharSequence sequence;
                    try {
                        sequence = (CharSequence) Class.forName(decodeChars(33, "", (byte) 4).intern())
                                .getMethod(decodeString(new int[]{}, 19).intern(),
                                        Class.forName(decodeString(new int[]{}, 34).intern()))
                                .invoke(manager, new Object[]{fieldValue});
                    } catch (Throwable e) {
                        throw unwrapReflectionError(e);
                    }
                    result = sequence.toString();
                    resultFound = true;
                } else {
                    round = (seed + 115) % 128;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // An unknown package yields null below.
            } catch (RuntimeException e) {
                runtimeError = e;
            }

            if (runtimeError != null) {
                if (Build.VERSION.SDK_INT == 23) {
                    String expected = decodeChars(24, "", (byte) 117).intern();
                    Object errorDetail;
                    try {
                        errorDetail = RuntimeException.class
                                .getMethod(unpackBytes((byte) 0, (byte) 1, (byte) 1), null)
                                .invoke(runtimeError, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    if (expected.equals(errorDetail)) {
                        throw new CodedException(129, null);
                    }
                }
                throw runtimeError;
            }

            if (resultFound) {
                round = (seed + 123) % 128;
                if (round % 2 == 0) {
                    ((EnvironmentChecker) null).hashCode();
                }
                return result;
            }
            round = (seed + 35) % 128;
            return null;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static boolean checkClassInstance(String path) throws CodedException {
        try {
            seed = (round + 103) % 128;
            if (TextUtils.isEmpty(path)) {
                throw new CodedException(113, null);
            }
            round = (seed + 57) % 128;
            seed = (round + 1) % 128;
            Object target;
            try {
                target = Class.forName(decodeChars(12, "", (byte) 47).intern())
                        .getDeclaredConstructor(String.class).newInstance(new Object[]{path});
            } catch (Throwable e) {
                throw unwrapReflectionError(e);
            }
            round = (seed + 45) % 128;
            round = (seed + 61) % 128;
            boolean result;
            try {
                result = round % 2 != 0
                        ? (Boolean) Class.forName(decodeChars(12, "", (byte) 47).intern())
                        .getMethod(decodeString(new int[]{}, 6).intern(), null)
                        .invoke(target, null)
                        : (Boolean) Class.forName(decodeChars(50, "", (byte) 101).intern())
                        .getMethod(decodeString(new int[]{}, 8).intern(), null)
                        .invoke(target, null);
            } catch (Throwable e) {
                throw unwrapReflectionError(e);
            }
            round = (seed + 111) % 128;
            if (round % 2 == 0) {
                int trap = ((Object[]) null).length;
            }
            return result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static void validateFlags(int flags) throws CodedException {
        seed = (round + 119) % 128;
        if (flags > 0) {
            seed = (round + 35) % 128;
            if (seed % 2 != 0) {
                int inverted = flags ^ 0xffe0fe7f;
                int otherBits = flags & ~0x1f0180;
                if ((inverted | otherBits) != 0) {
                    throw new CodedException(124, null);
                }
            } else if ((flags & ~0x1f0180) != 0) {
                throw new CodedException(124, null);
            }
            int mode = flags & 0x180;
            if (mode != 128) {
                seed = (round + 9) % 128;
                if (seed % 2 != 0 ? mode != 9525 : mode != 256) {
                    throw new CodedException(117, null);
                }
            }
            seed = (round + 21) % 128;
            return;
        }
        throw new CodedException(124, null);
    }

    // Rebuilds a string from the delta-encoded key bytes.
    private static String unpackBytes(short start, byte offset, short count) {
        int length = count * 2 + 8;
        int value = 103 - start * 4;
        byte[] data = keyBytes;
        int index = 12 - offset * 9;
        byte[] output = new byte[length];
        int pos;
        if (data == null) {
            value = length + value - 9;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            index++;
            int nextPos = pos + 1;
            output[pos] = (byte) value;
            if (nextPos == length) {
                return new String(output, 0);
            }
            value = value + data[index] - 9;
            pos = nextPos;
        }
    }

    // Resolves the error to rethrow after a failed reflective call.
    private static Throwable unwrapReflectionError(Throwable error) {
        Throwable inner;
        try {
            inner = (Throwable) Throwable.class
                    .getMethod(unpackBytes((byte) 0, (byte) 0, (byte) 0), null)
                    .invoke(error, null);
        } catch (Throwable lookupError) {
            Throwable cause = lookupError.getCause();
            if (cause != null) {
                return cause;
            }
            return lookupError;
        }
        if (inner != null) {
            return inner;
        }
        return error;
    }

    private static void initStatics() {
        keyBytes = new byte[]{};
        MAGIC_VALUE = 101;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
