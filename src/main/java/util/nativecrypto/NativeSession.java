/*
 * Wraps one native handle per object. The constructor obtains the handle from NativeBridge for the
 * given CapSession; encrypt, update, updateAll and flush each send it, together with the input's
 * handle, through one bridge call; finalize releases it. Every status passes
 * CounterCheck.verifyCounter before any output is decoded. Each output lands in a fixed 100-byte
 * array and is converted with the platform default charset, as are the inputs. The static counters
 * flowStateA and flowStateB are shared by all instances.
 */
package util.nativecrypto;

import com.welrotec.idp.mobile.core.IdpException;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import util.errors2.ApplicationException;
import util.auth.NativeAuthInput;
import util.secure.buffer.Preconditions;
import util.cap.counter.CounterCheck;
import util.a.y.fingerprint.error.FingerprintDecodeException;
import util.a.y.fingerprint.error.FingerprintEncodeException;

public class NativeSession {
    /**
     * Native pointer owned by this object. It is set only after the constructor's status check
     * passes and is cleared to null by finalize after release, so null means there is nothing to
     * release.
     */
    private Pointer handle;
    /**
     * Holds the CapSession whose handle was used to create this one, keeping it reachable for as
     * long as this object is.
     */
    protected CapSession handleSource;
    // opaque flow-state counters
    private static int flowStateA = 0;
    private static int flowStateB = 1;
    public static int stringSeed = 0;
    public static byte[] encodedStrings = null;

    static {
        initEncodedStrings();
    }

    /**
     * The status from createHandle is checked before handleByRef is read, so on a failing check
     * the constructor throws before handle is ever assigned.
     */
    public NativeSession(CapSession handleSource) {
        try {
            this.handleSource = handleSource;
            PointerByReference handleByRef = new PointerByReference();
            int retval = NativeBridge.instance.createHandle(handleSource.getHandle(), handleByRef);
            try {
                CounterCheck.verifyCounter(retval);
            } catch (IdpException e) {
                String message;
                try {
                    // The failure's message is fetched through a no-argument method looked up
                    // reflectively on the exception, with its name supplied by decodeString. The
                    // message is rethrown as IllegalStateException, and reflection failures are
                    // first unwrapped to their cause.
                    byte zero = (byte) 0;
                    message = (String) IdpException.class.getMethod(decodeString(zero, zero, zero), (Class[]) null).invoke(e, (Object[]) null);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                throw new IllegalStateException(message);
            }
            this.handle = handleByRef.getValue();
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public void finalize() {
        try {
            int i = flowStateA;
            int i1 = i & 0x61;
            int i2 = i1 + (i ^ 0x61 | i1);
            flowStateB = i2 % 128;
            // Picks 60 or 4 by parity: with flowStateA at 0, i2 is 0 + 0x61 = 97, which is odd, so
            // i3 is 4 and the plain null check below is used.
            int i3 = i2 % 2 == 0 ? 60 : 4;
            // Breaking out of released goes to the normal super.finalize path. Breaking out of
            // failed runs super.finalize, ignores any error from it, and then rethrows the
            // recorded failure.
            released:
            {
                Throwable failure;
                failed:
                {
                    try {
                        if (i3 != 4) {
                            Pointer pointer = this.handle;
                            int i4 = 31 / 0;
                            if (pointer == null) {
                                break released;
                            }
                        } else if (this.handle == null) {
                            break released;
                        }
                    } catch (Throwable th) {
                        failure = th;
                        break failed;
                    }
                    int i4 = flowStateB + 90;
                    // ~i4 + 2 * i4 is i4 - 1, so flowStateA becomes flowStateB + 89 mod 128.
                    int i5 = ~i4 + ((i4 & ~0) << 1);
                    flowStateA = i5 % 128;
                    int i6 = i5 % 2;
                    try {
                        if (i6 == 0) {
                            // Both branches release the handle and null the field, so a later
                            // finalize finds null and releases nothing.
                            NativeReleaser.INSTANCE.release(this.handle);
                            this.handle = null;
                        } else {
                            NativeReleaser.INSTANCE.release(this.handle);
                            this.handle = null;
                            int i7 = 23 / 0;
                        }
                    } catch (Throwable th) {
                        failure = th;
                        break failed;
                    }
                    int i7 = flowStateA + 115 - 1;
                    // (x & ~0) is x and (x | 0xffffffff) is -1, so this is i7 - 1 and flowStateB
                    // becomes flowStateA + 113 mod 128.
                    int i8 = (i7 & ~0) + (i7 | 0xffffffff);
                    flowStateB = i8 % 128;
                    int i9 = i8 % 2;
                    break released;
                }
                try {
                    super.finalize();
                } catch (Throwable th) {
                }
                throw failure;
            }
            // On the normal path, errors from super.finalize are ignored as well.
            try {
                super.finalize();
                int i4 = flowStateA;
                int i5 = i4 & 0x69;
                int i6 = (i4 | 0x69) & ~i5;
                int i7 = -(-(i5 << 1));
                int i8 = (i6 & i7) + (i6 | i7);
                flowStateB = i8 % 128;
                int i9 = i8 % 2;
            } catch (Throwable th) {
            }
            int i4 = flowStateB;
            int i5 = i4 & 0x15;
            int i6 = i5 + (i4 ^ 0x15 | i5);
            flowStateA = i6 % 128;
            if (i6 % 2 == 0) {
                return;
            }
            ((NativeSession) null).superHashCode();
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * aadString goes into encryptBlock's authTag slot and flags into its header slot, each with
     * length 0 when null. The native output is returned as at most 100 bytes decoded with the
     * default charset.
     */
    public String encrypt(NativeAuthInput input, String plaintext, String aadString, byte[] flags) throws FingerprintEncodeException, FingerprintDecodeException, ApplicationException, IdpException {
        byte[] flags2 = flags;
        int i = flowStateB;
        int i1 = i & 0x33;
        int i2 = ((i | 0x33) & ~i1) + (i1 << 1);
        flowStateA = i2 % 128;
        int i3 = i2 % 2;
        // Only input is checked; a null plaintext throws NullPointerException at getBytes.
        Preconditions.checkNotNull(input);
        // ciphertextLength starts at the array's length, 100, and after the call its first entry
        // is the number of bytes decoded.
        byte[] ciphertextByte = new byte[100];
        int[] ciphertextLength = {ciphertextByte.length};
        NativeBridge bridge = NativeBridge.instance;
        Pointer sessionHandle = this.handle;
        Pointer inputHandle = input.getHandle();
        byte[] plaintextBytes = plaintext.getBytes();
        // A byte count of the default-charset encoding, not a char count: under UTF-8, "é" gives
        // 2.
        int plaintextLength = plaintext.getBytes().length;
        byte[] aadBytes;
        if (aadString != null) {
            aadBytes = aadString.getBytes();
            int i5 = flowStateA;
            int i6 = ((i5 ^ 0xb | i5 & 0xb) << 1) - (~i5 & 0xb | i5 & ~0xb);
            flowStateB = i6 % 128;
            int i7 = i6 % 2;
        } else {
            int i5 = flowStateB;
            int i6 = i5 & 0x65;
            int i7 = i6 - ~-(-(i5 ^ 0x65 | i6)) - 1;
            flowStateA = i7 % 128;
            int i8 = i7 % 2;
            int i9 = flowStateA + 86;
            int i10 = ~i9 + ((i9 & ~0) << 1);
            flowStateB = i10 % 128;
            int i11 = i10 % 2;
            // A null aadString sends null bytes, which encryptBlock replaces with an address-0
            // pointer.
            aadBytes = null;
        }
        int aadLength;
        if (aadString == null) {
            int i6 = flowStateA;
            int i7 = i6 & 0x29;
            int i8 = -(-(i6 ^ 0x29 | i7));
            int i9 = (i7 ^ i8) + ((i8 & i7) << 1);
            flowStateB = i9 % 128;
            int i10 = flowStateB;
            int i11 = i10 ^ 0x69;
            int i12 = ((i10 & 0x69 | i11) << 1) - i11;
            flowStateA = i12 % 128;
            int i13 = i12 % 2;
            aadLength = 0;
        } else {
            aadLength = aadString.getBytes().length;
            int i6 = flowStateB;
            int i7 = i6 & 0x25;
            int i8 = (i6 | 0x25) & ~i7;
            int i9 = i7 << 1;
            int i10 = (i8 ^ i9) + ((i8 & i9) << 1);
            flowStateA = i10 % 128;
            int i11 = i10 % 2;
        }
        if (flags == null) {
            int i6 = flowStateB + 66;
            int i7 = (i6 & ~0) + (i6 | 0xffffffff);
            flowStateA = i7 % 128;
            int i8 = i7 % 2;
            int i9 = flowStateB;
            int i10 = i9 & 0x49;
            int i11 = i9 | 0x49;
            int i12 = ((i10 | i11) << 1) - (i11 ^ i10);
            flowStateA = i12 % 128;
            int i13 = i12 % 2;
            // flags2 is null exactly when flags is; a null header slot also becomes an address-0
            // pointer in encryptBlock.
            flags2 = null;
        } else {
            int i6 = flowStateB;
            int i7 = i6 & 0x45;
            int i8 = (i6 | 0x45) & ~i7;
            int i9 = -(-(i7 << 1));
            int i10 = (i8 & i9) + (i8 | i9);
            flowStateA = i10 % 128;
            int i11 = i10 % 2;
        }
        int flagLength;
        if (flags == null) {
            int i7 = flowStateA;
            int i8 = i7 & 0x55;
            int i9 = ((i7 ^ 0x55 | i8) << 1) - ~-((i7 | 0x55) & ~i8) - 1;
            flowStateB = i9 % 128;
            int i10 = i9 % 2;
            int i11 = flowStateB;
            int i12 = (i11 & 0xd) + (i11 | 0xd);
            flowStateA = i12 % 128;
            int i13 = i12 % 2;
            flagLength = 0;
        } else {
            flagLength = flags.length;
            int i7 = flowStateA;
            int i8 = i7 & 0x3b;
            int i9 = i7 ^ 0x3b | i8;
            int i10 = ((i8 | i9) << 1) - (i9 ^ i8);
            flowStateB = i10 % 128;
            int i11 = i10 % 2;
        }
        int retCode = bridge.encryptBlock(sessionHandle, inputHandle, plaintextBytes, plaintextLength, aadBytes, aadLength, flags2, flagLength, ciphertextByte, ciphertextLength);
        // Checked before the output is read, so the output is decoded only after a passing status.
        CounterCheck.verifyCounter(retCode);
        // Decodes only the first ciphertextLength[0] bytes; a value above 100 or below 0 makes the
        // String constructor throw IndexOutOfBoundsException.
        String encryptString = new String(ciphertextByte, 0, ciphertextLength[0]);
        int i7 = flowStateA;
        int i8 = i7 ^ 0x1f;
        int i9 = (i7 & 0x1f) << 1;
        int i10 = (i8 & i9) + (i9 | i8);
        flowStateB = i10 % 128;
        if (i10 % 2 == 0) {
            ((NativeSession) null).superHashCode();
        }
        return encryptString;
    }

    /**
     * Finishes through finishBlock and decodes the reported bytes the same way encrypt does.
     */
    public String flush(NativeAuthInput input) throws FingerprintEncodeException, FingerprintDecodeException, ApplicationException, IdpException {
        Preconditions.checkNotNull(input);
        byte[] ciphertextByte = new byte[100];
        int[] ciphertextLength = {ciphertextByte.length};
        int retCode = NativeBridge.instance.finishBlock(this.handle, input.getHandle(), ciphertextByte, ciphertextLength);
        CounterCheck.verifyCounter(retCode);
        String encryptString = new String(ciphertextByte, 0, ciphertextLength[0]);
        int i = flowStateA;
        int i1 = i & ~0x27 | ~i & 0x27;
        int i2 = -(-((i & 0x27) << 1));
        int i3 = (i1 & i2) + (i2 | i1);
        flowStateB = i3 % 128;
        int i4 = i3 % 2;
        return encryptString;
    }

    /**
     * Null elements are rejected first. packStrings then returns all the strings' bytes in one
     * array and fills ciphertextLength with one entry per string, and the string count is passed
     * as ctLength.
     */
    public String updateAll(NativeAuthInput input, String[] ciphertextString) throws FingerprintEncodeException, FingerprintDecodeException, ApplicationException, IdpException {
        Preconditions.checkNotNull(input);
        Preconditions.checkNoNullElements((Object[]) ciphertextString);
        int[] ciphertextLength = new int[ciphertextString.length];
        byte[] ciphertextByte = Preconditions.packStrings(ciphertextString, ciphertextLength);
        byte[] plaintextByte = new byte[100];
        int[] plaintextLength = {plaintextByte.length};
        int retCode = NativeBridge.instance.updateBlock(this.handle, input.getHandle(), ciphertextByte, ciphertextLength, ciphertextString.length, plaintextByte, plaintextLength);
        CounterCheck.verifyCounter(retCode);
        String plaintextString = new String(plaintextByte, 0, plaintextLength[0]);
        int i = flowStateB;
        int i1 = i & 0xb;
        int i2 = (i | 0xb) & ~i1;
        int i3 = i1 << 1;
        int i4 = ((i2 | i3) << 1) - (i2 ^ i3);
        flowStateA = i4 % 128;
        if (i4 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return plaintextString;
    }

    /**
     * Single-string form of updateAll: the bytes of ciphertextString and their count go to
     * updateOutput, with getBytes run twice on the same string; a null ciphertextString throws
     * NullPointerException.
     */
    public String update(NativeAuthInput input, String ciphertextString) throws FingerprintEncodeException, FingerprintDecodeException, ApplicationException, IdpException {
        Preconditions.checkNotNull(input);
        byte[] plaintextByte = new byte[100];
        int[] plaintextLength = {plaintextByte.length};
        int retCode = NativeBridge.instance.updateOutput(this.handle, input.getHandle(), ciphertextString.getBytes(), ciphertextString.getBytes().length, plaintextByte, plaintextLength);
        CounterCheck.verifyCounter(retCode);
        String plaintextString = new String(plaintextByte, 0, plaintextLength[0]);
        int i = flowStateA;
        int i1 = ((i ^ 0xb | i & 0xb) << 1) - (~i & 0xb | i & ~0xb);
        flowStateB = i1 % 128;
        if (i1 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return plaintextString;
    }

    /**
     * Called from the static block, so the table and seed are set before any decodeString call.
     */
    private static void initEncodedStrings() {
        encodedStrings = new byte[]{};
        stringSeed = 172;
    }

    // Rebuilds a string from the encoded byte table.
    private static String decodeString(byte key, short start, short len) {
        // With a non-null table, y starts at len * 4 + 4, the first table index read. The first
        // output byte is key * 2 + 103, and each later byte adds table[y] - 7 to the running
        // value, using one table byte per output byte after the first.
        int x = len * 4 + 4;
        byte[] table = encodedStrings;
        // The output length is 10 - 2 * start, so start 0 gives 10 bytes.
        int len2 = 10 - start * 2;
        int acc = key * 2 + 103;
        byte[] decoded = new byte[len2];
        int i = -1;
        int tail = len2 - 1;
        int y;
        if (table == null) {
            y = x + 1;
            acc = x + acc - 7;
            i = -1;
        } else {
            y = x;
        }
        while (true) {
            i++;
            decoded[i] = (byte) acc;
            if (i == tail) {
                // String(byte[], int) puts the second argument in the high byte of every char;
                // with 0, each byte b becomes the char with code b & 0xff.
                return new String(decoded, 0);
            }
            byte next = table[y];
            y++;
            acc = acc + next - 7;
        }
    }

    /**
     * As in NativeBridge, the erased cast lets any Throwable leave the method unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
