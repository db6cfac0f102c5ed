/*
 * Reads a list of names from native storage and checks single names against it. listNames calls
 * NativeBridge.processFrames up to three times with growing arrays; on a 0 result it slices the
 * byte buffer into strings by the per-entry lengths. containsName passes its string straight to
 * NativeBridge.isValid. decodeKey unpacks int pairs into chars through BlockCipher and supplies
 * the charset name used for slicing. Static counters step modulo 128 throughout and only choose
 * between paths.
 */
package util.sdk.core.storage;

import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.core.IdpStorageException;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Set;

import util.sdk.core.cipher.NativeBridge;
import util.block.BlockCipher;
import util.otp.store.TrustedNames;

public class NameStore implements TrustedNames {
    // control-flow obfuscation counters; an even value leads into a branch that always throws
    private static int counter1 = 1;
    private static int counter2;
    private static int[] cipherState = {};

    @Override
    public Set<String> listNames() throws IdpStorageException {
        // These arrays are in/out parameters for the native call: capacity and totalSize carry
        // sizes, lengths gets one byte length per entry and buffer the packed bytes. The first
        // call has a 1-byte buffer and room for 10 lengths.
        int[] capacity = {10};
        int[] lengths = new int[10];
        int[] totalSize = {1};
        byte[] buffer = new byte[1];
        Set<String> names = new HashSet<>();
        int result = NativeBridge.instance.processFrames(buffer, totalSize, lengths, capacity);
        // on -102 the call is repeated with arrays sized from the reported counts
        if (result == -102) {
            int counter3 = counter1;
            int doubled = (counter3 | 0x55) << 1;
            int negated = -(~counter3 & 0x55 | counter3 & ~0x55);
            counter2 = ((doubled ^ negated) + ((negated & doubled) << 1)) % 128;
            // lengths is reallocated only when more than 10 entries are reported; buffer is still
            // one byte, and a second -102 falls through to the next block.
            if (capacity[0] > 10) {
                counter3 = counter2;
                counter1 = ((counter3 ^ 0x31) + ((counter3 & 0x31) << 1)) % 128;
                lengths = new int[capacity[0]];
                result = NativeBridge.instance.processFrames(buffer, totalSize, lengths, capacity);
                int sum = counter1 + 121 - 1;
                counter2 = ((sum & ~0) + (sum | 0xffffffff)) % 128;
            }
        }
        if (result == -102) {
            int counter3 = counter2;
            int masked = counter3 & 0x19;
            int shifted = (counter3 ^ 0x19 | masked) << 1;
            int negated = -((counter3 | 0x19) & ~masked);
            counter1 = (((shifted | negated) << 1) - (negated ^ shifted)) % 128;
            totalSize[0] = 0;
            counter3 = counter1;
            int mixed = counter3 ^ 0x2b;
            counter2 = (((counter3 & 0x2b | mixed) << 1) - mixed) % 128;
            // totalSize[0] is reset and rebuilt as the sum of every lengths entry, for example 3,
            // 5 and eight zeros give 8, and buffer is then allocated to exactly that size.
            for (int i = 0; i < lengths.length; i++) {
                counter3 = counter2;
                masked = counter3 & 0x47;
                int merged = counter3 ^ 0x47 | masked;
                counter1 = ((masked ^ merged) + ((merged & masked) << 1)) % 128;
                totalSize[0] = totalSize[0] + lengths[i];
                counter3 = counter1;
                shifted = (counter3 ^ 0x45 | counter3 & 0x45) << 1;
                negated = -(~counter3 & 0x45 | counter3 & ~0x45);
                counter2 = (((shifted | negated) << 1) - (negated ^ shifted)) % 128;
            }
            buffer = new byte[totalSize[0]];
            result = NativeBridge.instance.processFrames(buffer, totalSize, lengths, capacity);
            counter3 = counter2;
            int merged = counter3 | 0x5b;
            counter1 = ((merged << 1) - (~(counter3 & 0x5b) & merged)) % 128;
        }
        // Any other final result, including a third -102, skips parsing and returns an empty set.
        if (result == 0) {
            int counter3 = counter1;
            int mixed = counter3 ^ 0x69;
            int shifted = (counter3 & 0x69) << 1;
            counter2 = ((mixed ^ shifted) + ((shifted & mixed) << 1)) % 128;
            int offset = 0;
            for (int i = 0; i < lengths.length; i++) {
                decode: {
                    String name;
                    try {
                        int tapBits = -(-(ViewConfiguration.getTapTimeout() >> 16));
                        // Entry i spans lengths[i] bytes from offset. The charset name comes from
                        // decodeKey, whose length argument reduces to the tap timeout shifted
                        // right by 16 bits, plus 5.
                        name = new String(buffer, offset, lengths[i], decodeKey(new int[]{}, (~tapBits & 5 | tapBits & ~5) - ~((tapBits & 5) << 1) - 1).intern());
                    } catch (UnsupportedEncodingException e) {
                        // An unsupported charset skips only this entry; the offset update after
                        // the block still runs, so later entries stay aligned.
                        break decode;
                    }
                    counter3 = counter2;
                    int masked = counter3 & 0x57;
                    int next = ((counter3 | 0x57) & ~masked) + (masked << 1);
                    counter1 = next % 128;
                    boolean keep;
                    if (next % 2 != 0) {
                        // Empty strings, such as those from zero-length entries, are not added;
                        // duplicate names collapse in the HashSet.
                        keep = !name.equals("");
                    } else {
                        boolean empty = name.equals("");
                        int length = ((Object[]) null).length;
                        keep = !empty;
                    }
                    if (keep) {
                        counter3 = counter1;
                        int sum = (counter3 & 8) + (counter3 | 8);
                        int addNext = ~sum + ((sum & ~0) << 1);
                        counter2 = addNext % 128;
                        names.add(name);
                        if (addNext % 2 != 0) {
                            ((NameStore) null).superHashCode();
                        }
                        counter3 = counter2;
                        counter1 = ((counter3 ^ 0x55) + ((counter3 & 0x55) << 1)) % 128;
                    }
                    counter3 = counter1;
                    counter2 = ((counter3 & 0xf) + (counter3 | 0xf)) % 128;
                }
                // offset grows by every length, skipped entries included, so it points at the
                // start of entry i + 1.
                offset += lengths[i];
                counter3 = counter2;
                int masked = counter3 & 0x4d;
                int doubled = (counter3 ^ 0x4d | masked) << 1;
                int negated = -((counter3 | 0x4d) & ~masked);
                counter1 = ((doubled ^ negated) + ((negated & doubled) << 1)) % 128;
            }
        }
        int counter3 = counter2;
        int masked = counter3 & 0x39;
        counter1 = (((counter3 ^ 0x39 | masked) << 1) - ~-((counter3 | 0x39) & ~masked) - 1) % 128;
        return names;
    }

    @Override
    public boolean containsName(String str) throws IdpStorageException {
        int counter3 = counter2;
        int shifted = (counter3 ^ 0x35 | counter3 & 0x35) << 1;
        int negated = -(~counter3 & 0x35 | counter3 & ~0x35);
        // This reduces to counter2 + 53, and the second value below to counter2 + 121; both have
        // the parity opposite to counter2.
        int next = (shifted ^ negated) + ((negated & shifted) << 1);
        counter1 = next % 128;
        // The returned value comes straight from the native check on str; the counter steps around
        // it do not alter it.
        boolean valid = NativeBridge.instance.isValid(str);
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        counter3 = counter2;
        int masked = counter3 & 0x79;
        shifted = (counter3 ^ 0x79 | masked) << 1;
        negated = -((counter3 | 0x79) & ~masked);
        next = (shifted ^ negated) + ((negated & shifted) << 1);
        counter1 = next % 128;
        if (next % 2 == 0) {
            int quotient = 48 / 0;
        }
        return valid;
    }

    private static String decodeKey(int[] encoded, int length) {
        char[] block = new char[4];
        char[] decoded = new char[(encoded.length << 1)];
        // Working on a clone keeps any change BlockCipher.process makes to the state local to this
        // call, so each decode starts from the same cipherState.
        int[] state = cipherState.clone();
        int counter3 = counter1 + 109;
        counter2 = counter3 % 128;
        // encoded is read two ints at a time, so an odd length would index past its end. Each pair
        // gives four chars, high then low 16 bits of each, run through BlockCipher with the flag
        // false and written from position 2 * i.
        for (int i = 0; i < encoded.length; i += 2) {
            counter3 = counter2 + 75;
            counter1 = counter3 % 128;
            block[0] = (char) (encoded[i] >> 16);
            block[1] = (char) encoded[i];
            block[2] = (char) (encoded[i + 1] >> 16);
            block[3] = (char) encoded[i + 1];
            BlockCipher.process(block, state, false);
            int pos = i << 1;
            decoded[pos] = block[0];
            decoded[pos + 1] = block[1];
            decoded[pos + 2] = block[2];
            decoded[pos + 3] = block[3];
        }
        // Only the first length chars are returned, so length must not exceed twice
        // encoded.length.
        return new String(decoded, 0, length);
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
