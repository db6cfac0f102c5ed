/*
 * A bound Android service whose binder offers a transform call: the call runs a native codec over
 * the caller's block and returns a three-byte result, zeroed when the codec reports failure. The
 * static key and the decodeText method turn encoded text into the strings for a system property
 * set at bind time. The counter and offset fields are static and shared by every call. Each step
 * reassigns counter from offset, and offset is never changed here, so it stays 0.
 */
package util.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;
import java.util.Arrays;

import util.core.shared.nativeio.NativeCodec;
import util.ciphers.CharCipher;

public class ConfigService extends Service {

    /**
     * Used twice by decodeText, as the CharCipher key and again in the per-character XOR step.
     */
    private static long key = -1419526205043628911L;
    private static int counter = 1;
    private static int offset = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // Set before the stub exists, so the property is in place before any client can call
        // transform.
        System.setProperty(decodeText("").intern(),
                decodeText("").intern());

        RemoteCipher.Stub stub = new RemoteCipher.Stub() {
            // These shadow the outer counter and offset, so the updates inside transform never
            // touch the service's fields.
            private static int counter = 1;
            private static int offset = 0;

            // Runs the codec over the input; the three-byte output is zeroed on failure.
            @Override
            public byte[] transform(byte[] block) {
                int marker = 3;
                byte[] chars = new byte[3];
                int result;
                // When the codec throws, the break skips the counter update below but leaves
                // result at -2, so the zeroing branch still runs.
                decode:
                {
                    try {
                        NativeCodec code = new NativeCodec();
                        code.setSource(block);
                        code.setLength(block.length);
                        code.readInto(chars);
                        code.setMode(3);
                        result = code.run();
                        code.clear(block);
                        code.flush(chars);
                    } catch (IOException e) {
                        result = -2;
                        break decode;
                    }
                    int base = offset;
                    int low = base & 0x5f;
                    int merged = -(-(base ^ 0x5f | low));
                    // With offset 0, low is 0 and merged is 95, so next is 190 - 95 = 95, and
                    // counter becomes 95.
                    int next = ((low | merged) << 1) - (merged ^ low);
                    counter = next % 128;
                    int parity = next % 2;
                }
                // Any nonzero result, including the -2 from an IOException, clears the output.
                if (result != 0) {
                    int base = offset;
                    int low = base & 0x63;
                    int high = (base | 0x63) & ~low;
                    int doubled = -(-(low << 1));
                    int next = (high ^ doubled) + ((high & doubled) << 1);
                    counter = next % 128;
                    int parity = next % 2;
                    Arrays.fill(chars, (byte) 0);
                    int again = offset;
                    int sum = (again & 0x46) + (again | 0x46);
                    // With offset 0, sum is 70 and (70 | -1) is -1, so lowered is 69.
                    int lowered = (sum & ~0) + (sum | 0xffffffff);
                    counter = lowered % 128;
                    int parityAgain = lowered % 2;
                }
                int base = offset;
                int next = (base & ~0x6f | ~base & 0x6f) + ((base & 0x6f) << 1);
                counter = next % 128;
                // With offset 0, next is 0x6f (111), which is odd, so the test sees 75 and control
                // reaches the final return.
                if ((next % 2 != 0 ? 75 : marker) != 75) {
                    try {
                        int length = ((Object[]) null).length;
                        return chars;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                return chars;
            }

        };
        int step = offset + 55;
        counter = step % 128;
        int parity = step % 2;
        return stub;
    }

    // Decodes an obfuscated string; the first four decoded chars are dropped.
    private static String decodeText(String text) {
        Object value = text;
        if (text != null) {
            int step = offset + 57;
            counter = step % 128;
            if (step % 2 == 0) {
                value = text.toCharArray();
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                value = text.toCharArray();
            }
        }
        char[] source = (char[]) value;
        char[] chars = CharCipher.decrypt(key, source);
        int index = 4;
        // Characters 0 to 3 are only read here, as a rotating mask, and are never returned.
        while (index < chars.length) {
            int step = offset + 51;
            counter = step % 128;
            if (step % 2 != 0) {
                chars[index] = (char) (int) (chars[index] ^ chars[index % 4] ^ (index - 4) * key);
                index++;
            } else {
                int half = index % 2;
                chars[index] = (char) (int) ((chars[index] | chars[index << 4]) / (half % key));
                index += 14;
            }
            int after = offset + 117;
            counter = after % 128;
            int parity = after % 2;
        }
        // Drops the four mask characters, so the decrypted array needs at least four chars.
        return new String(chars, 4, chars.length - 4);
    }
}
