package util.config.xml;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import util.lib.core.charmath.CharMath;
import util.error.CodedException;

public final class XmlConfigParser {
    public static byte[] keyBytes = null;
    public static final int keyMask = 164;
    private static int charOffset;
    private static char gridSize;
    private static char[] alphabet;

    static {
        initTables();
        charOffset = 198;
        gridSize = '\u0006';
        alphabet = new char[]{};
    }

    // Shifts every char, rotates the result left by "rotation" and optionally reverses it.
    private static String decodeString(int length, boolean reverse, String data, int rotation, int offset) {
        char[] source = data != null ? data.toCharArray() : null;
        char[] result = new char[length];
        int reversedIndex = 0;
        int index = 0;
        while (index < length) {
            result[index] = (char) (source[index] + offset);
            result[index] -= charOffset;
            index++;
        }
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(result, 0, copy, 0, length);
            int tail = length - rotation;
            System.arraycopy(copy, 0, result, tail, rotation);
            System.arraycopy(copy, rotation, result, 0, tail);
        }
        if (reverse) {
            char[] reversed = new char[length];
            while (reversedIndex < length) {
                reversed[reversedIndex] = result[length - reversedIndex - 1];
                reversedIndex++;
            }
            result = reversed;
        }
        return new String(result);
    }

    ConfigNode parseStream(InputStream xmlInputStream) throws CodedException {
        try {
            EncryptedStreamReader reader = new EncryptedStreamReader();
            String decryptStream;
            try {
                if (xmlInputStream != null) {
                    decryptStream = reader.decryptStream(xmlInputStream);
                } else {
                    decryptStream = reader.decryptDefault();
                }
            } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException
                    | InvalidKeyException | BadPaddingException | IllegalBlockSizeException | IllegalStateException
                    | IllegalArgumentException | IOException e) {
                throw new CodedException(127, null);
            }
            if (decryptStream == null) {
                throw new CodedException(121, null);
            }
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(decryptStream.getBytes(
                    Charset.forName(decodeString(5, true, "", 5, 266).intern())));
            try {
                Object factory;
                try {
                    factory = Class.forName(decodeString(35, true, "", 35, 297).intern())
                            .getMethod(decodeString(11, true, "", 8, 302).intern(), null).invoke(null, null);
                } catch (Throwable thrown) {
                    throw unwrapCause(thrown);
                }
                XmlPullParser newPullParser;
                try {
                    newPullParser = (XmlPullParser) Class.forName(decodeString(35, true, "", 35, 297).intern())
                            .getMethod(decodeString(13, false, "", 3, 302).intern(), null).invoke(factory, null);
                } catch (Throwable thrown) {
                    throw unwrapCause(thrown);
                }
                String optionName = decodeString(58, false, "", 30, 294).intern();
                try {
                    Class.forName(decodeChars("", (byte) 100, 28).intern())
                            .getMethod(decodeChars("", (byte) 71, 10).intern(), String.class, boolean.class)
                            .invoke(newPullParser, optionName, false);
                } catch (Throwable thrown) {
                    throw unwrapCause(thrown);
                }
                String charsetName = decodeString(5, true, "", 5, 266).intern();
                try {
                    Class.forName(decodeChars("", (byte) 100, 28).intern())
                            .getMethod(decodeChars("", (byte) 71, 8).intern(), InputStream.class, String.class)
                            .invoke(newPullParser, byteArrayInputStream, charsetName);
                } catch (Throwable thrown) {
                    throw unwrapCause(thrown);
                }
                return parseConfig(newPullParser);
            } catch (XmlPullParserException e) {
                throw new CodedException(109, null);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private ConfigNode parseConfig(XmlPullParser xmlParser) throws CodedException {
        try {
            String parserClass = decodeChars("", (byte) 100, 28).intern();
            if (xmlParser == null) {
                throw new CodedException(115, null);
            }
            ConfigNode configNode = null;
            ConfigNode.Section section = null;
            ConfigNode.Section section2 = null;
            ConfigNode.Section section3 = null;
            try {
                int eventType;
                try {
                    eventType = (Integer) Class.forName(parserClass)
                            .getMethod(decodeChars("", (byte) 126, 12).intern(), null).invoke(xmlParser, null);
                } catch (Throwable thrown) {
                    throw unwrapCause(thrown);
                }
                boolean rootFound = false;
                while (eventType != 1) {
                    if (eventType == 2) {
                        Object token;
                        try {
                            token = Class.forName(parserClass)
                                    .getMethod(decodeChars("", (byte) 66, 7).intern(), null).invoke(xmlParser, null);
                        } catch (Throwable thrown) {
                            throw unwrapCause(thrown);
                        }
                        if (decodeChars("", (byte) 125, 4).intern().equals(token)) {
                            String headValue = readValue(parserClass, xmlParser, decodeChars("", (byte) 12, 7).intern());
                            String checkedValue = readValue(parserClass, xmlParser,
                                    decodeString(8, false, "", 6, 306).intern());
                            String tailValue = readValue(parserClass, xmlParser, decodeChars("", (byte) 6, 4).intern());
                            boolean hasHead = headValue != null && headValue.trim().length() != 0;
                            boolean hasChecked = checkedValue != null && checkedValue.trim().length() != 0;
                            boolean hasTail = tailValue != null && tailValue.trim().length() != 0;
                            // The key of the first missing value is decoded but not used.
                            if (!hasHead) {
                                decodeChars("", (byte) 12, 7).intern();
                            } else if (hasChecked) {
                                if (!hasTail) {
                                    decodeChars("", (byte) 6, 4).intern();
                                }
                            } else {
                                decodeString(8, false, "", 6, 306).intern();
                            }
                            if (hasChecked && !decodeChars("", (byte) 59, 7).intern().equals(checkedValue)) {
                                throw new CodedException(128, null);
                            }
                            if (!hasHead || !hasChecked || !hasTail) {
                                throw new CodedException(125, null);
                            }
                            configNode = new ConfigNode();
                            rootFound = true;
                        } else if (rootFound) {
                            if (decodeChars("", (byte) 111, 7).intern().equals(token)) {
                                section3 = parseSection(configNode, xmlParser, decodeChars("", (byte) 111, 7).intern());
                                if (configNode != null) {
                                    configNode.putSection(ConfigNode.SlotKind.TERTIARY, section3);
                                }
                            } else if (decodeChars("", (byte) 65, 7).intern().equals(token)) {
                                section = parseSection(configNode, xmlParser, decodeChars("", (byte) 65, 7).intern());
                                if (configNode != null) {
                                    configNode.putSection(ConfigNode.SlotKind.PRIMARY, section);
                                }
                            } else if (decodeString(7, false, "", 6, 308).intern().equals(token)) {
                                section2 = parseSection(configNode, xmlParser,
                                        decodeString(7, false, "", 6, 308).intern());
                                if (configNode != null) {
                                    configNode.putSection(ConfigNode.SlotKind.SECONDARY, section2);
                                }
                            }
                        }
                    }
                    eventType = advance(xmlParser);
                }
            } catch (XmlPullParserException e) {
                throw new CodedException(109, null);
            } catch (IOException e) {
                throw new CodedException(110, null);
            }
            if (configNode != null && section != null && section2 != null && section3 != null) {
                return configNode;
            }
            throw new CodedException(126, null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Playfair-like pair decoding over the alphabet grid.
    private static String decodeChars(String data, byte shift, int length) {
        char[] source = data != null ? data.toCharArray() : null;
        char[] table = alphabet;
        char size = gridSize;
        char[] result = new char[length];
        if (length % 2 != 0) {
            length--;
            result[length] = (char) (source[length] - shift);
        }
        if (length > 1) {
            int index = 0;
            while (index < length) {
                char first = source[index];
                int nextIndex = index + 1;
                char second = source[nextIndex];
                if (first != second) {
                    int firstRow = CharMath.rowOf(first, size);
                    int firstColumn = CharMath.columnOf(first, size);
                    int secondRow = CharMath.rowOf(second, size);
                    int secondColumn = CharMath.columnOf(second, size);
                    if (firstColumn == secondColumn) {
                        int shiftedFirst = CharMath.shift(firstRow, size);
                        int shiftedSecond = CharMath.shift(secondRow, size);
                        int firstCell = CharMath.cellAt(shiftedFirst, firstColumn, size);
                        int secondCell = CharMath.cellAt(shiftedSecond, secondColumn, size);
                        result[index] = table[firstCell];
                        result[nextIndex] = table[secondCell];
                    } else if (firstRow == secondRow) {
                        int shiftedFirst = CharMath.shift(firstColumn, size);
                        int shiftedSecond = CharMath.shift(secondColumn, size);
                        int firstCell = CharMath.cellAt(firstRow, shiftedFirst, size);
                        int secondCell = CharMath.cellAt(secondRow, shiftedSecond, size);
                        result[index] = table[firstCell];
                        result[nextIndex] = table[secondCell];
                    } else {
                        int firstCell = CharMath.cellAt(firstRow, secondColumn, size);
                        int secondCell = CharMath.cellAt(secondRow, firstColumn, size);
                        result[index] = table[firstCell];
                        result[nextIndex] = table[secondCell];
                    }
                } else {
                    result[index] = (char) (first - shift);
                    result[nextIndex] = (char) (second - shift);
                }
                index += 2;
            }
        }
        return new String(result);
    }

    private ConfigNode.Section parseSection(ConfigNode node, XmlPullParser parser, String entryToParse)
            throws CodedException {
        try {
            String parserClass = decodeChars("", (byte) 100, 28).intern();
            if (node == null) {
                throw new CodedException(114, null);
            }
            if (parser == null) {
                throw new CodedException(115, null);
            }
            if (TextUtils.isEmpty(entryToParse)) {
                throw new CodedException(116, null);
            }
            Map<String, String> map = null;
            Map<String, String> map1 = null;
            Map<String, String> map2 = null;
            try {
                int eventType;
                try {
                    eventType = (Integer) Class.forName(parserClass)
                            .getMethod(decodeChars("", (byte) 126, 12).intern(), null).invoke(parser, null);
                } catch (Throwable thrown) {
                    throw unwrapCause(thrown);
                }
                boolean finished = false;
                while (!finished) {
                    if (eventType == 2) {
                        String token;
                        try {
                            token = (String) Class.forName(parserClass)
                                    .getMethod(decodeChars("", (byte) 66, 7).intern(), null).invoke(parser, null);
                        } catch (Throwable thrown) {
                            throw unwrapCause(thrown);
                        }
                        if (decodeString(7, true, "", 3, 300).intern().equalsIgnoreCase(token)
                                || decodeString(4, true, "", 4, 305).intern().equalsIgnoreCase(token)
                                || decodeString(7, true, "", 4, 306).intern().equalsIgnoreCase(token)) {
                            String key = readValue(parserClass, parser, decodeString(4, false, "", 2, 302).intern());
                            String value = readValue(parserClass, parser, decodeChars("", (byte) 63, 5).intern());
                            if (value == null || value.trim().length() == 0
                                    || key == null || key.trim().length() == 0) {
                                throw new CodedException(125, null);
                            }
                            if (decodeString(7, true, "", 3, 300).intern().equalsIgnoreCase(token)) {
                                if (map == null) {
                                    map = new HashMap<>();
                                }
                                map.put(key, value);
                            } else if (decodeString(4, true, "", 4, 305).intern().equalsIgnoreCase(token)) {
                                if (map1 == null) {
                                    map1 = new HashMap<>();
                                }
                                map1.put(key, value);
                            } else if (decodeString(7, true, "", 4, 306).intern().equalsIgnoreCase(token)) {
                                if (map2 == null) {
                                    map2 = new HashMap<>();
                                }
                                map2.put(key, value);
                            }
                        }
                    } else if (eventType == 3) {
                        String token;
                        try {
                            token = (String) Class.forName(parserClass)
                                    .getMethod(decodeChars("", (byte) 66, 7).intern(), null).invoke(parser, null);
                        } catch (Throwable thrown) {
                            throw unwrapCause(thrown);
                        }
                        if (entryToParse.equalsIgnoreCase(token)) {
                            finished = true;
                        }
                    }
                    eventType = advance(parser);
                }
            } catch (XmlPullParserException e) {
                throw new CodedException(109, null);
            } catch (IOException e) {
                throw new CodedException(110, null);
            }
            ConfigNode.Section section;
            if (map == null && map1 == null && map2 == null) {
                section = null;
            } else {
                section = node.new Section();
                if (map != null) {
                    section.putEntries(ConfigNode.SectionKind.PRIMARY, map);
                }
                if (map1 != null) {
                    section.putEntries(ConfigNode.SectionKind.SECONDARY, map1);
                }
                if (map2 != null) {
                    section.putEntries(ConfigNode.SectionKind.TERTIARY, map2);
                }
            }
            return section;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Reads a string from the parser by key through reflection.
    private static String readValue(String parserClass, XmlPullParser parser, String key) throws Throwable {
        try {
            return (String) Class.forName(parserClass)
                    .getMethod(decodeString(17, true, "", 5, 302).intern(), String.class, String.class)
                    .invoke(parser, null, key);
        } catch (Throwable thrown) {
            throw unwrapCause(thrown);
        }
    }

    // Moves the parser on through reflection and returns the new event type.
    private static int advance(XmlPullParser parser) throws Throwable {
        try {
            byte classSeed = (byte) (keyBytes[38] - 1);
            byte classCount = (byte) keyBytes[3];
            Class<?> type = Class.forName(unscramble(classSeed, classCount, (byte) (classCount + 3)));
            byte methodSeed = (byte) keyBytes[38];
            return (Integer) type.getMethod(unscramble(methodSeed, (byte) (methodSeed - 1), (byte) keyBytes[14]), null)
                    .invoke(parser, null);
        } catch (Throwable thrown) {
            Throwable cause = thrown.getCause();
            if (cause != null) {
                throw cause;
            }
            throw thrown;
        }
    }

    // Returns the exception that a reflective call really failed with.
    private static Throwable unwrapCause(Throwable thrown) {
        Throwable cause;
        try {
            cause = (Throwable) Throwable.class
                    .getMethod(unscramble((byte) 8, (byte) keyBytes[38], (byte) keyBytes[23]), null)
                    .invoke(thrown, null);
        } catch (Throwable failure) {
            Throwable inner = failure.getCause();
            if (inner != null) {
                return inner;
            }
            return failure;
        }
        if (cause != null) {
            return cause;
        }
        return thrown;
    }

    private static void initTables() {
        keyBytes = new byte[]{};
    }

    private static String unscramble(short seed, byte count, int start) {
        int length = count * 4 + 4;
        int position = start + 4;
        byte[] table = keyBytes;
        int value = 111 - seed;
        byte[] result = new byte[length];
        int index;
        if (table == null) {
            value = position + -length + 2;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            position++;
            int nextIndex = index + 1;
            result[index] = (byte) value;
            if (nextIndex == length) {
                return new String(result, 0);
            }
            byte delta = table[position];
            index = nextIndex;
            value = value + -delta + 2;
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
