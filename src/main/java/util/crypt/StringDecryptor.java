package util.crypt;

import android.view.KeyEvent;
import android.view.View;

import java.io.UnsupportedEncodingException;

import util.secure.buffer.Preconditions;

public class StringDecryptor {

    public static String decrypt(String encoded) {
        Preconditions.checkNotNull(encoded);
        String result;
        try {
            // The charset name is decoded at runtime
            result = formatResult(encoded.getBytes(
                    decodeChars("", null, null, View.MeasureSpec.makeMeasureSpec(0, 0) + 127).intern()));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        return result;
    }

    // CRC-16 (initial value 0xFFFF, most significant bit first)
    private static int computeChecksum(byte[] data) {
        int polynomial = 0x1021; // This is the CRC-CCITT polynomial for 16-bit CRC
        int crc = 0xFFFF;
        for (int index = 0; index < data.length; index++) {
            int b = data[index];
            for (int bitIndex = 0; bitIndex < 8; bitIndex++) {
                boolean bit = ((b >> (7 - bitIndex) & 1) == 1);
                boolean c15 = ((crc >> 15 & 1) == 1);
                crc <<= 1;
                if (bit == c15) continue;
                else crc ^= polynomial;
            }
        }
        return crc & 0xFFFF; // Return only the last 16 bits
    }

    // Formats the checksum with a format string decoded at runtime
    private static String formatResult(byte[] obfuscatedBytes) throws UnsupportedEncodingException {
        return String.format(
                decodeChars("", null, null, 127 - (KeyEvent.getMaxKeyCode() >> 16)).intern(),
                Integer.valueOf(computeChecksum(obfuscatedBytes)));
    }

    // Maps each element, last to first, through the lookup table
    private static String decodeChars(String encoded, String decoy, int[] bytes, int shift2)
            throws UnsupportedEncodingException {
        char[] chars = decoy != null ? decoy.toCharArray() : null;
        byte[] byteData = encoded != null ? encoded.getBytes("ISO-8859-1") : null;
        char[] table = DEFAULT_PARROT_CHARSET;
        StringBuilder result = new StringBuilder();
        if (useBytePath) {
            for (int i = byteData.length - 1; i >= 0; i--) result.append((char) (table[byteData[i] + shift2] - key));
        } else if (useCharPath) {
            for (int i = chars.length - 1; i >= 0; i--) result.append((char) (table[chars[i] - shift2] - key));
        } else {
            for (int i = bytes.length - 1; i >= 0; i--) result.append((char) (table[bytes[i] - shift2] - key));
        }
        return result.toString();
    }

    // Lookup table for decoding strings
    private static char[] DEFAULT_PARROT_CHARSET = new char[] {};

    private static boolean useBytePath = true;
    private static boolean useCharPath = true;
    private static int key = 172;
}
