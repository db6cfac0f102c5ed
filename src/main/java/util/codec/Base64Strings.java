/*
 * Wraps a StringCodec behind static byte-array and String entry points, collecting output in a
 * ByteArrayOutputStream. When the codec throws, the handler builds a message from a prefix
 * produced by decryptText plus the text of a no-arg Exception method looked up by reflection under
 * the name from decryptBytes. It then rethrows as EncodeException or DecodeException with the
 * original exception as cause. Both helpers read static tables filled by the two static blocks,
 * which run in source order before any public method. Every failure leaves through sneakyThrow, so
 * checked exceptions escape undeclared.
 */
package util.codec;

import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.io.ByteArrayOutputStream;

import util.config.codec.ByteStrings;

public class Base64Strings {
    private static final Codec codec = new StringCodec();

    // 编码
    public static byte[] encode(byte[] src) {
        // A null src throws NullPointerException here before the codec runs.
        return encodeRange(src, 0, src.length);
    }

    // 据范围编码
    public static byte[] encodeRange(byte[] src, int offset, int length) {
        try {
            ByteArrayOutputStream dest = new ByteArrayOutputStream();
            try {
                // Only Exception subclasses are wrapped; an Error thrown by the codec skips this
                // handler and reaches the outer catch directly.
                codec.encode(src, offset, length, dest);
            } catch (Exception e) {
                StringBuilder builder = new StringBuilder()
                        .append(decryptText("",
                        null, null, (ViewConfiguration.getLongPressTimeout() >> 16) + 127).intern());
                String message;
                try {
                    // 以反射调用异常的无参方法取得文本
                    message = (String) Exception.class.getMethod(decryptBytes((short) 0, 0, (short) 0), (Class<?>[]) null).invoke(e, (Object[]) null);
                } catch (Throwable failure) {
                    // Reflective calls report failures as InvocationTargetException, so the
                    // underlying cause is rethrown when present instead of the wrapper.
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                // The outer handler below catches this exception and rethrows it unchanged through
                // sneakyThrow.
                throw new EncodeException(builder.append(message).toString(), e);
            }
            return dest.toByteArray();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // 编码为字符串
    public static String encodeToString(byte[] src) {
        return encodeToStringRange(src, 0, src.length);
    }

    // 据范围编码为字符串
    public static String encodeToStringRange(byte[] src, int offset, int length) {
        // Any encoding failure surfaces exactly as in encodeRange, since conversion to String
        // happens only after it returns.
        return ByteStrings.fromBytes(encodeRange(src, offset, length));
    }

    // 解码字符串
    public static byte[] decodeString(String src) {
        // Follows the same wrapping as encodeRange but reports failures as DecodeException.
        try {
            ByteArrayOutputStream dest = new ByteArrayOutputStream();
            try {
                codec.decodeString(src, dest);
            } catch (Exception e) {
                StringBuilder builder = new StringBuilder()
                        .append(decryptText("",
                        null, null, KeyEvent.getDeadChar(0, 0) + 127).intern());
                String message;
                try {
                    // 以反射调用异常的无参方法取得文本
                    message = (String) Exception.class.getMethod(decryptBytes((short) 0, 0, (short) 0), (Class<?>[]) null).invoke(e, (Object[]) null);
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                throw new DecodeException(builder.append(message).toString(), e);
            }
            return dest.toByteArray();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the result back to front: position i reads input element limit-1-i, adjusts it by
     * offset, looks the sum up in table and subtracts shift. reverseBytes selects the byte path,
     * otherwise reverseChars selects the char path, otherwise arr is used. initState sets both
     * flags true, so the byte path runs and charText and arr are never read.
     */
    private static String decryptText(String src, String charText, int[] arr, int offset) {
        try {
            char[] chars;
            byte[] bytes;
            char[] result;
            int limit;
            int i;

            if (charText == null) {
                chars = null;
            } else {
                chars = charText.toCharArray();
            }

            if (src == null) {
                bytes = null;
            } else {
                bytes = src.getBytes("");
            }

            char[] seedChars = table;
            int index = shift;

            if (reverseBytes) {
                result = new char[bytes.length];
                limit = bytes.length;
                i = 0;

                while (i < limit) {
                    // Bytes are signed, so offset must bring every value into the table's index
                    // range.
                    result[i] = (char) ((int) seedChars[bytes[limit - 1 - i] + offset] - index);
                    i++;
                }

                return new String(result);
            } else if (reverseChars) {
                result = new char[chars.length];
                limit = chars.length;
                i = 0;

                while (i < limit) {
                    result[i] = (char) ((int) seedChars[chars[limit - 1 - i] - offset] - index);
                    i++;
                }

                return new String(result);
            } else {
                result = new char[arr.length];
                limit = arr.length;
                i = 0;

                while (i < limit) {
                    result[i] = (char) ((int) seedChars[arr[limit - 1 - i] - offset] - index);
                    i++;
                }

                return new String(result);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static byte[] byteTable;
    public static int seed;

    private static char[] table;
    private static int shift;
    private static boolean reverseBytes;

    static {
        initByteTable();
    }

    private static void initByteTable() {
        byteTable = new byte[]{};
        seed = 22;
    }

    private static boolean reverseChars;

    static {
        initState();
    }

    static void initState() {
        shift = 'z';
        reverseChars = true;
        reverseBytes = true;
        table = new char[]{};
    }

    /**
     * Produces size = 10 - count*2 bytes, so count 0 gives 10. Each byte after the first adds
     * tbl[idx]-7 to the previous one, with idx starting at 3 - start*3 and advancing before each
     * write; the call (0, 0, 0) therefore reads tbl[4] through tbl[12].
     */
    private static String decryptBytes(short count, int start, short step) {
        byte[] tbl = byteTable;

        int idx = 3 - start * 3;
        int size = 10 - count * 2;
        int c = step * 4 + 103;
        byte[] buf = new byte[size];
        int last = size - 1;
        int k = 0;

        if (tbl == null) {
            c = last + c - 7;
        }

        // 主循环：逐字节还原文本
        while (true) {
            idx++;
            buf[k] = (byte) c;    // 写入当前值
            if (k == last) {
                // The String constructor with a high byte of 0 turns each byte into a char holding
                // those low eight bits.
                return new String(buf, 0); // 还原完成
            }
            k++;                  // 下一个目标字节位置
            c = c + tbl[idx] - 7; // 更新 c 供下一字节使用
        }
    }

    // 不声明受检异常而抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
