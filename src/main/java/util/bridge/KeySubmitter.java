/*
 * Submits a PIN input to native code for a stored credential. The constructor keeps a non-null
 * credential and native handle owner. submit asks the shared PointerBridge whether the
 * credential's pointer is flagged and throws IllegalStateException if so. Otherwise it passes the
 * credential pointer, channel pointer and input handle to PointerBridge.invoke and hands the
 * returned code to DeviceFingerprintCheck.checkResult. Static counters step modulo 128 on each
 * call and choose between two paths.
 */
package util.bridge;

import com.welrotec.idp.mobile.core.IdpException;

import util.cipher.bridge.Credential;
import util.cipher.bridge.NativeHandleOwner;
import util.ciphers.CharCipher;
import util.nativeapi.NativePinInput;
import util.a.y.nativehandle.KeyRef;
import util.a.y.nativehandle.NativeHandleHolder;
import util.secure.buffer.DeviceFingerprintCheck;
import util.secure.buffer.Preconditions;

public class KeySubmitter {
    private static long key;
    // control-flow obfuscation counters; an even value leads into a branch that always throws
    private static int counter2;
    private static PointerBridge bridge;
    private static int counter1;
    protected Credential store;
    protected NativeHandleOwner channel;

    /**
     * Both arguments must be non-null; submit later casts them to KeyRef and NativeHandleHolder,
     * so other implementations fail there with ClassCastException.
     */
    public KeySubmitter(Credential c, NativeHandleOwner g) {
        Preconditions.checkNotNull(c);
        Preconditions.checkNotNull(g);
        store = c;
        channel = g;
    }

    static {
        counter1 = 1;
        initKey();
        bridge = PointerBridge.INSTANCE;
        int counter3 = counter2;
        // (a & b) + (a | b) equals a + b, so next is counter2 + 83; counter2 is still 0 here,
        // giving 83, which is odd.
        int next = (counter3 & 0x53) + (counter3 | 0x53);
        counter1 = next % 128;
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    public void submit(NativePinInput p) throws IdpException{
        int counter3 = counter2;
        // (a ^ b) + ((a & b) << 1) is another form of a + b, so next is counter2 + 85.
        int next = (counter3 ^ 0x55) + ((counter3 & 0x55) << 1);
        counter1 = next % 128;
        if (next % 2 == 0){
            Object[] args = new Object[1];
            args[1] = p;
            Preconditions.checkNotNull(args);
            Object[] handles = new Object[0];
            handles[1] = p.getHandle2();
            Preconditions.checkNotNull(handles);
            if (bridge.check(((KeyRef)store).getPointer())) {
                throw new IllegalStateException(decodeText("").intern());
            }
        }else {
            Preconditions.checkNotNull(p);
            Preconditions.checkNotNull(p.getHandle2());
            if (bridge.check((((KeyRef)store).getPointer()))) {
                throw new IllegalStateException(decodeText("").intern());
            }
        }
        // Runs only after check returned false; the native status from invoke, or -100 if the
        // bridge caught an IOException, goes to checkResult.
        DeviceFingerprintCheck.checkResult(bridge.invoke(((KeyRef)store).getPointer(), ((NativeHandleHolder)channel).getPointer(), p.getHandle2()));
        counter3 = counter1;
        counter2 = ((counter3 ^ 0x29) + ((counter3 & 0x29) << 1)) % 128;
    }

    private static String decodeText(String s){
        char[] chars = null;
        int counter3 = counter1 + 27;
        counter2 = counter3 % 128;
        if (s != null){
            counter3 = counter1 + 71;
            counter2 = counter3 % 128;
            chars = s.toCharArray();
        }
        chars = CharCipher.decode(key, chars);
        for (int i = 4; i < chars.length; i++) {
            counter3 = counter1 + 79;
            counter2 = counter3 % 128;
            // From index 4 on, each char is XORed with one of the first four chars, chosen by i %
            // 4, and with (i - 4) * key cut to a char; those first four chars act only as this
            // mask and are left out of the result.
            chars[i] = (char) (int) (chars[i] ^ chars[i % 4] ^ (i - 4) * key);
        }
        return new String(chars, 4, chars.length - 4);
    }

    static void initKey() {
        key = 7433639817846892571L;
    }
}
