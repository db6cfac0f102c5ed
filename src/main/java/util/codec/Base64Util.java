/*
 * Static Base64 helpers over a Base64Codec, each presizing a ByteArrayOutputStream from the
 * expected output length and returning its bytes. On a codec Exception, the message combines the
 * text from unscrambleChars, which deciphers character pairs with CharCipher2 and four static
 * keys, with the text of a no-arg Exception method named by decryptText over byteTable. The result
 * is rethrown as EncodeException or DecodeException. Static blocks fill the tables and keys first,
 * and sneakyThrow lets any Throwable escape undeclared.
 */
package util.codec;

import java.io.ByteArrayOutputStream;

import util.sdk.core.cipher.CharCipher2;

/**
 * Base64工具类
 */
public class Base64Util {
    private static final Codec codec = new Base64Codec();

    // 编码
    public static byte[] encode(byte[] src) {
        return encodeRange(src, 0, src.length);
    }

    public static byte[] encodeRange(byte[] src, int offset, int length) {
        try {
            // Every started three-byte group yields four output bytes: length 5 gives (5+2)/3*4 =
            // 8.
            ByteArrayOutputStream dest = new ByteArrayOutputStream((length + 2) / 3 * 4);
            try {
                // Any failure is wrapped as in Base64Strings.encodeRange; the wrapped exception is
                // caught by the outer handler and rethrown unchanged.
                codec.encode(src, offset, length, dest);
            } catch (Exception e) {
                StringBuilder builder = new StringBuilder()
                        .append(unscrambleChars("")
                        .intern());
                String message;
                try {
                    // 以反射调用异常的无参方法取得文本
                    message = (String) Exception.class.getMethod(decryptText(0, 0, -1), (Class<?>[]) null).invoke(e, (Object[]) null);
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                throw new EncodeException(builder.append(message).toString(), e);
            }
            return dest.toByteArray();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // 解码
    public static byte[] decode(byte[] src) {
        try {
            // The capacity is only a hint: 8 input bytes give 8/4*3 = 6, and the stream grows if
            // the codec writes more.
            ByteArrayOutputStream dest = new ByteArrayOutputStream(src.length / 4 * 3);
            try {
                codec.decode(src, 0, src.length, dest);
            } catch (Exception e) {
                StringBuilder builder = new StringBuilder()
                        .append(unscrambleChars("")
                        .intern());
                String message;
                try {
                    // 以反射调用异常的无参方法取得文本
                    message = (String) Exception.class.getMethod(decryptText(0, 0, -1), (Class<?>[]) null).invoke(e, (Object[]) null);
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

    // 解码字符串
    public static byte[] decodeString(String src) {
        try {
            // Sized from the character count the same way; a null src throws NullPointerException
            // here.
            ByteArrayOutputStream dest = new ByteArrayOutputStream(src.length() / 4 * 3);
            try {
                codec.decodeString(src, dest);
            } catch (Exception e) {
                StringBuilder builder = new StringBuilder()
                        .append(unscrambleChars("")
                        .intern());
                String message;
                try {
                    // 以反射调用异常的无参方法取得文本
                    message = (String) Exception.class.getMethod(decryptText(0, 0, -1), (Class<?>[]) null).invoke(e, (Object[]) null);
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

    // 逐对解密字符，首字符为结果长度
    private static String unscrambleChars(String src) {
        // The input length must be even, since each step reads two chars; the keys go to decipher
        // in the order B, C, A, D.
        char[] chars0 = src != null ? src.toCharArray() : null;
        char[] result = new char[chars0.length];
        char[] block = new char[2];
        for (int offset = 0; offset < chars0.length; offset += 2) {
            block[0] = chars0[offset];
            block[1] = chars0[offset + 1];
            CharCipher2.decipher(block, charKeyB, charKeyC, charKeyA, charKeyD);
            result[offset    ] = block[0];
            result[offset + 1] = block[1];
        }
        // result[0] holds the plain length, so a deciphered first char of 3 returns the three
        // chars after it.
        return new String(result, 1, result[0]);
    }

    // 初始字节转换表
    public static byte[] byteTable;
    public static int seed;

    static {
        initTables();
    }

    private static void initTables() {
        byteTable = new byte[]{};
        seed = 247;
    }

    // 由字节表还原文本
    private static String decryptText(int count, int start, int offset) {
        // With (0, 0, -1), index starts at 3 and size is 10. Each later byte subtracts
        // table[index]+7 from the previous one, so the call reads table[4] through table[12].
        int index = offset + 4;
        int ck = 103 - start * 4;
        int size = count * 2 + 10;
        byte[] table = byteTable;
        byte[] texts = new byte[size];
        int j;
        if (table == null) {
            ck = size + -index - 7;
            j = 0;
        } else {
            j = 0;
        }
        while (true) {
            texts[j] = (byte) ck;
            j++;
            index++;
            if (j == size) {
                return new String(texts, 0);
            }
            // Subtracts the table entry, whereas Base64Strings.decryptBytes adds it.
            ck = ck + -table[index] - 7;
        }
    }

    // 字符解密密钥
    private static char charKeyA;
    private static char charKeyB;
    private static char charKeyC;
    private static char charKeyD;

    static {
        initKeys();
    }

    /**
     * Package-private, so code in util.codec can reset the keys; the static block runs it once
     * when the class loads.
     */
    static void initKeys() {
        charKeyA = (char)0x77F1;
        charKeyB = (char)0x5BC3;
        charKeyC = (char)0x617A;
        charKeyD = (char)0xB1F5;
    }

    // 不声明受检异常而抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
