/*
 * Holds the three provisioning keys for protocol version 1 and checks them against each other when
 * an instance is built. The constructor passes the keys to parseKeys, which requires a 28-byte
 * primary key with version byte 1 and compares the two-byte check values at offsets 24 and 26 with
 * ByteCodec.checksum of the secondary and tertiary keys. Each failed check ends in an
 * IllegalArgumentException whose message is built by decrypt, and the temporary byte arrays are
 * wiped in a finally block either way. Two static counters, stateIndex and phase2, are shared by
 * every instance and are advanced modulo 128 by the getters, parseKeys, wipe, createTokenSource
 * and decrypt; their parity picks between branches. Throwables leave through rethrow without being
 * wrapped.
 */
package util.provisioning;

import android.graphics.Color;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.welrotec.idp.mobile.otp.provisioning.MobileProvisioningProtocol;

import util.secure.buffer.ByteSource;
import util.secure.buffer.Preconditions;
import util.codec3.ByteUtils;
import util.provisioning.ByteCodec;

/**
 * Holds the primary, secondary and tertiary provisioning keys. The primary key starts with a
 * version byte and carries the ids of the other two keys and check values for them.
 */
public class ProvisioningKeys extends BaseProvisioningConfiguration {

    /**
     * The initializers here run before the static block because they come first in the source, so
     * the value initTables assigns later is the one that stays.
     */
    public static int BLOCK_SIZE = 0;
    /**
     * Table read by decodeText; like BLOCK_SIZE it is replaced by initTables during class
     * initialization.
     */
    public static byte[] encodedData = null;
    /**
     * Shared step counter, reassigned as some sum modulo 128; Java's % keeps the sign, so a
     * negative sum would leave it negative.
     */
    private static int stateIndex;
    /**
     * Second shared counter, updated alternately with stateIndex; decrypt and most methods read
     * one and write the other.
     */
    private static int phase2;
    /**
     * decrypt reads charTable[offset + i] for output character i, so offset + length must stay
     * within this array.
     */
    private static char[] charTable;
    /**
     * Multiplied by the character index in decrypt, so each position gets a different mask.
     */
    private static long xorKey;

    /**
     * Set only after parseKeys has returned, so a key set that fails validation never reaches the
     * fields.
     */
    private SecureByteArray primaryKey;
    /**
     * Holds the caller's object itself, or an empty ByteSource when null was passed.
     */
    private SecureByteArray secondaryKey;
    private SecureByteArray tertiaryKey;

    static {
        // initTables runs first so encodedData exists before any method that calls decodeText can
        // run.
        initTables();
        stateIndex = 0;
        phase2 = 1;
        charTable = new char[]{};
        xorKey = -8171366861621582650L;
    }

    /**
     * Validates the keys and keeps them. A missing secondary or tertiary key is replaced by an empty one.
     * @param primaryKey primary key, must not be null
     * @param secondaryKey secondary key, null allowed
     * @param tertiaryKey tertiary key, null allowed
     * @throws IllegalArgumentException if the primary key is null or the keys don't match it
     */
    public ProvisioningKeys(SecureByteArray primaryKey, SecureByteArray secondaryKey, SecureByteArray tertiaryKey) {
        // The protocol version is handed to the base class before any key is checked.
        super(MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V1.getVersion());
        try {
            if (primaryKey != null) {
                // parseKeys throws IllegalArgumentException on a bad key set, so the assignments
                // below only run for keys that passed.
                parseKeys(primaryKey, secondaryKey, tertiaryKey);
                this.primaryKey = primaryKey;
                // A null secondary key becomes an empty, non-null ByteSource, so getSecondaryKey
                // and wipe always find an object.
                if (secondaryKey != null)
                    this.secondaryKey = secondaryKey;
                else
                    this.secondaryKey = new ByteSource(new byte[0], false);

                if (tertiaryKey != null)
                    this.tertiaryKey = tertiaryKey;
                else
                    this.tertiaryKey = new ByteSource(new byte[0], false);
                // Returning here skips the exception path below, which is reached only when
                // primaryKey is null.
                return;
            }
            // getTrimmedLength of an empty string is 0, so the message is read from the start of
            // charTable.
            int offset = TextUtils.getTrimmedLength("");
            int toa = -PhoneNumberUtils.toaFromString("");
            int low = toa & 0x81;
            int high = -(-(toa | 0x81));
            char key = (char) ((low & high) + (high | low));
            int value;
            // Class and method names come from decodeText; the call's integer result feeds the
            // message length computed below.
            try {
                Object[] args = {0};
                value = (Integer) Class.forName(decodeText((byte) encodedData[68], (byte) (encodedData[11] - 1), (byte) encodedData[8]))
                        .getMethod(decodeText((byte) encodedData[22], (byte) encodedData[8], (byte) encodedData[16]), int.class).invoke(null, args);
            } catch (Throwable e) {
                // Method.invoke wraps an exception thrown by the target in
                // InvocationTargetException, so the cause is rethrown to surface the real
                // exception.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int shifted = -(((value ^ 0x14 | value & 0x14) << 1) - ~-(~value & 0x14 | value & ~0x14) - 1 >> 6);
            int negated = -((shifted | 0xffffffff) & ~(shifted & ~0));
            String message = decrypt(offset, key, ((negated | 0x1d) << 1) - (negated ^ 0x1d) - 1).intern();
            throw new IllegalArgumentException(message);
        } catch (Throwable thrown) {
            // rethrow lets every Throwable, checked or not, propagate unchanged out of a
            // constructor that declares none.
            throw rethrow(thrown);
        }
    }

    // Decodes a message from the character table.
    private static String decrypt(int offset, char key, int length) {
        // Produces exactly length characters; a length of 0 gives an empty string without touching
        // charTable.
        char[] buf = new char[length];
        int index = 0;
        // The counter updates in this loop only change the shared counters; the parity values are
        // never read.
        int counter = stateIndex + 109;
        phase2 = counter % 128;
        while (true) {
            int parity = counter % 2;
            // The loop ends once index reaches length.
            if ((index < length ? 37 : 51) == 51) {
                break;
            }
            // index * xorKey is a long, so the XOR is done in 64 bits and the cast keeps the low
            // 16; at index 0 the mask term is 0 and the result is charTable[offset] ^ key.
            buf[index] = (char) (int) (charTable[offset + index] ^ index * xorKey ^ key);
            index++;
            counter = phase2 + 97;
            stateIndex = counter % 128;
        }
        // The result is built from the filled buffer after the loop, and the counters are advanced
        // once more before returning.
        String result = new String(buf);
        int tail = phase2 + 19;
        stateIndex = tail % 128;
        int tailParity = tail % 2;
        return result;
    }

    /**
     * @return primary key
     */
    public SecureByteArray getPrimaryKey() {
        // Adds 63 to phase2; only the shared counters change here.
        int counter = phase2 + 64 - 1;
        stateIndex = counter % 128;
        int parity = counter % 2;
        SecureByteArray key = primaryKey;
        int current = phase2;
        int masked = current & 0x4d;
        // The bit mixing reduces to an addition: masked plus (current | 0x4d) equals current +
        // 0x4d, so next is phase2 + 77; with phase2 = 1 that gives 78, which is even.
        int next = masked - ~-(-(current ^ 0x4d | masked)) - 1;
        stateIndex = next % 128;
        if ((next % 2 != 0 ? 4 : 77) != 77) {
            try {
                int length = ((Object[]) null).length;
                return key;
            } catch (Throwable e) {
                throw e;
            }
        }
        // Returns the stored reference, which the constructor guarantees is non-null.
        return key;
    }

    /**
     * @return secondary key
     */
    public SecureByteArray getSecondaryKey() {
        try {
            int current = stateIndex;
            int low = current & 0x3b;
            int mixed = (current | 0x3b) & ~low;
            int carry = -(-(low << 1));
            // mixed is current ^ 0x3b and carry is twice current & 0x3b, so their sum is
            // stateIndex + 0x3b; stateIndex 0 gives 59, odd, so check is 0.
            int next = (mixed ^ carry) + ((mixed & carry) << 1);
            phase2 = next % 128;
            int check = next % 2 != 0 ? 0 : 1;
            SecureByteArray key = secondaryKey;
            // Runs only for an even next; any exception from the reflective call is unwrapped and
            // rethrown like elsewhere in this class.
            if (check != 0) {
                try {
                    ((Integer) Object.class.getMethod(decodeText((byte) encodedData[14], (byte) -encodedData[69], (byte) -encodedData[37]), null)
                            .invoke(null, null)).intValue();
                } catch (Throwable e) {
                    try {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    } catch (Throwable inner) {
                        throw inner;
                    }
                }
            }
            // May return the empty ByteSource substituted in the constructor rather than null.
            return key;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * @return tertiary key
     */
    public SecureByteArray getTertiaryKey() {
        int current = stateIndex;
        int low = current & 0x49;
        int high = -(-(current ^ 0x49 | low));
        // low plus (current | 0x49) equals current + 0x49, so phase2 becomes (stateIndex + 73) %
        // 128.
        int next = (low ^ high) + ((high & low) << 1);
        phase2 = next % 128;
        SecureByteArray key;
        if ((next % 2 == 0 ? 0 : 1) != 1) {
            key = tertiaryKey;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            key = tertiaryKey;
        }
        // Both branches yield the same field, so the parity only decides which side effects run.
        return key;
    }

    // The primary key is 28 bytes: version byte at 0, secondary and tertiary key ids at 20 and 21,
    // check values of the secondary and tertiary key at 24 and 26.
    private void parseKeys(SecureByteArray primaryKey, SecureByteArray secondaryKey, SecureByteArray tertiaryKey) {
        try {
            int entry = phase2;
            // (a & b) + (a | b) equals a + b, so entrySum is phase2 + 0x59.
            int entrySum = (entry & 0x59) + (entry | 0x59);
            stateIndex = entrySum % 128;
            int entryParity = entrySum % 2;
            // The key bytes are taken as plain arrays so single offsets can be compared; all of
            // them are wiped in the finally block below.
            byte[] pKey = primaryKey.toByteArray();
            byte[] sKey;
            // With no secondary key a zero- or one-byte array stands in, chosen by counter parity,
            // so checksum always gets an array.
            if ((secondaryKey == null ? 20 : 41) != 20) {
                sKey = secondaryKey.toByteArray();
                int current = phase2;
                int doubled = (current ^ 0x7b | current & 0x7b) << 1;
                int negated = -(~current & 0x7b | current & ~0x7b);
                // doubled plus negated is 2*(current | 0x7b) - (current ^ 0x7b), which equals
                // current + 0x7b.
                int next = (doubled & negated) + (negated | doubled);
                stateIndex = next % 128;
                int nextParity = next % 2;
            } else {
                int current = stateIndex + 85 - 1 - 0 - 1;
                phase2 = current % 128;
                if ((current % 2 == 0 ? 1 : 0) != 1) {
                    sKey = new byte[0];
                } else {
                    sKey = new byte[1];
                }
                int base = stateIndex;
                int sum = (base & 0x62) + (base | 0x62);
                // (sum | -1) is -1, so next is -2 - ~sum = sum - 1, giving base + 0x61 overall.
                int next = ((sum | 0xffffffff) << 1) - ~sum;
                phase2 = next % 128;
                int nextParity = next % 2;
            }
            byte[] tKey;
            // A null tertiary key always becomes an empty array; both parity branches produce the
            // same value.
            if ((tertiaryKey == null ? 1 : 0) != 1) {
                tKey = tertiaryKey.toByteArray();
                int current = stateIndex + 125;
                phase2 = current % 128;
                int currentParity = current % 2;
            } else {
                int current = stateIndex;
                // ((a | b) << 1) - (a ^ b) equals a + b, so next is stateIndex + 0x21.
                int next = ((current | 0x21) << 1) - (current ^ 0x21);
                phase2 = next % 128;
                if ((next % 2 == 0 ? 0 : 1) != 1) {
                    tKey = new byte[0];
                } else {
                    tKey = new byte[0];
                }
            }
            // pHash receives two check bytes from the primary key; sHash is replaced by each
            // checksum result before comparison.
            byte[] pHash = new byte[2];
            byte[] sHash = new byte[2];
            try {
                // Any primary key that is not exactly 28 bytes is rejected before a single offset
                // is read, which keeps the reads at offsets 20 to 27 in bounds.
                if (pKey.length != 28) {
                    int offset;
                    try {
                        Object[] args = {""};
                        int value = -((Integer) Class.forName(decodeText((byte) encodedData[68], (byte) (encodedData[11] - 1), (byte) encodedData[8]))
                                .getMethod(decodeText((byte) encodedData[22], (byte) encodedData[21], (byte) encodedData[14]), String.class)
                                .invoke(null, args)).intValue();
                        int mixed = value ^ 0x1c;
                        int carry = (value & 0x1c) << 1;
                        // The mixing reduces to value ^ 0x1c plus twice the shared bits, that is
                        // value + 0x1c, which becomes the charTable offset.
                        offset = ((mixed | carry) << 1) - (carry ^ mixed);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    char key;
                    try {
                        Object[] args = {0};
                        int value = (Integer) Class.forName(decodeText((byte) encodedData[68], (byte) (encodedData[11] - 1), (byte) encodedData[8]))
                                .getMethod(decodeText((byte) encodedData[22], (byte) encodedData[8], (byte) encodedData[16]), int.class)
                                .invoke(null, args);
                        int low = value & 0x14;
                        int high = -(-(value ^ 0x14 | low));
                        int shifted = -(-(((low | high) << 1) - (high ^ low) >> 6));
                        key = (char) ((shifted ^ 0x69d3) + ((shifted & 0x69d3) << 1));
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    int length;
                    try {
                        Class<?> holder = Class.forName(decodeText((byte) encodedData[68], (byte) (encodedData[11] - 1), (byte) encodedData[8]));
                        byte start = (byte) encodedData[8];
                        length = (Integer) holder.getMethod(decodeText(start, (byte) (start | 0x3c), (byte) encodedData[78]), null)
                                .invoke(null, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The message length is derived from the top bits of the reflective result,
                    // shifted right by 22.
                    int scaled = -(length >> 22);
                    int masked = scaled & 0x22;
                    int doubled = (scaled ^ 0x22 | masked) << 1;
                    int negated = -((scaled | 0x22) & ~masked);
                    String message = decrypt(offset, key, (doubled & negated) + (negated | doubled)).intern();
                    throw new IllegalArgumentException(message);
                }
                // Byte 0 is the version and must equal 1; any other value is rejected with its own
                // message.
                if (pKey[0] != 1) {
                    int value;
                    try {
                        Object[] args = {0};
                        value = (Integer) Class.forName(decodeText((byte) encodedData[68], (byte) (encodedData[11] - 1), (byte) encodedData[8]))
                                .getMethod(decodeText((byte) encodedData[22], (byte) encodedData[8], (byte) encodedData[16]), int.class)
                                .invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    int shifted = -(-(value + 20 >> 6));
                    int offset = ((shifted | 0x3f) << 1) - ~-(shifted ^ 0x3f) - 1;
                    int trimmed = -(-TextUtils.getTrimmedLength(""));
                    // trimmed is 0 for an empty string, so key reduces to 0x9b75.
                    char key = (char) ((~trimmed & 0x9b75 | ~0x9b75 & trimmed) + ((0x9b75 & trimmed) << 1));
                    int length;
                    try {
                        length = (Integer) Class.forName(decodeText((byte) encodedData[68], (byte) (encodedData[11] - 1), (byte) encodedData[8]))
                                .getMethod(decodeText((byte) encodedData[8], (byte) encodedData[38], (byte) encodedData[78]), null).invoke(null, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    int scaled = -(-(length >> 22));
                    String message = decrypt(offset, key, (scaled ^ 0x23) + ((scaled & 0x23) << 1)).intern();
                    throw new IllegalArgumentException(message);
                }
                // Java bytes are signed, so only ids 1 to 127 count as present; 0 and values
                // stored as 0x80 to 0xFF (for example 0x90, read as -112) count as missing.
                int missingSecondaryId = pKey[20] >= 1 ? 0 : 1;
                int hasSecondaryId;
                if (missingSecondaryId != 0) {
                    int current = stateIndex;
                    int low = current & 0x27;
                    int high = -(-(current ^ 0x27 | low));
                    int next = ((low | high) << 1) - (low ^ high);
                    phase2 = next % 128;
                    int nextParity = next % 2;
                    hasSecondaryId = 0;
                } else {
                    int current = phase2;
                    // Both steps reduce to additions: next is phase2 + 0xf, and result is
                    // stateIndex + 0x77.
                    int next = ((current ^ 0xf | current & 0xf) << 1) - ~-(current & ~0xf | ~current & 0xf) - 1;
                    stateIndex = next % 128;
                    int nextParity = next % 2;
                    int following = stateIndex;
                    int combined = following | 0x77;
                    int result = (combined << 1) - (~(following & 0x77) & combined);
                    phase2 = result % 128;
                    int resultParity = result % 2;
                    hasSecondaryId = 1;
                }
                // Same signed rule for the tertiary id at offset 21; a value below 1 always leaves
                // hasTertiaryId at 0.
                int missingTertiaryId = pKey[21] >= 1 ? 0 : 1;
                int hasTertiaryId;
                if (missingTertiaryId != 1) {
                    int current = phase2 + 56;
                    int next = (current & ~0) + (current | 0xffffffff);
                    stateIndex = next % 128;
                    // When the id is present, hasTertiaryId depends on the parity of next as well
                    // as on the id byte.
                    if ((next % 2 != 0 ? 1 : 0) != 1) {
                        hasTertiaryId = 1;
                    } else {
                        hasTertiaryId = 0;
                    }
                } else {
                    int current = stateIndex + 77 - 1;
                    int next = ~current + ((current & ~0) << 1);
                    phase2 = next % 128;
                    int nextParity = next % 2;
                    hasTertiaryId = 0;
                }
                // With no secondary id the secondary key is not checksummed at all and counts as
                // invalid.
                boolean secondaryValid;
                if ((hasSecondaryId != 0 ? 91 : 65) != 65) {
                    int current = phase2;
                    int doubled = (current ^ 0x6d | current & 0x6d) << 1;
                    int negated = -(current & ~0x6d | ~current & 0x6d);
                    int next = (doubled & negated) + (negated | doubled);
                    stateIndex = next % 128;
                    if ((next % 2 != 0 ? 94 : 2) != 2) {
                        Preconditions.copy(pKey, 122, pHash, 1, 5);
                        sHash = ByteCodec.checksum(sKey, 3);
                        secondaryValid = ByteUtils.equalBytes(pHash, sHash);
                    } else {
                        // Two bytes from offset 24 are compared with a two-byte checksum of the
                        // secondary key; equal bytes make it valid.
                        Preconditions.copy(pKey, 24, pHash, 0, 2);
                        sHash = ByteCodec.checksum(sKey, 2);
                        secondaryValid = ByteUtils.equalBytes(pHash, sHash);
                    }
                } else {
                    secondaryValid = false;
                }
                boolean tertiaryValid;
                // A missing tertiary id marks the tertiary key as invalid without computing any
                // checksum.
                if ((hasTertiaryId != 0 ? 50 : 31) != 50) {
                    tertiaryValid = false;
                } else {
                    int current = stateIndex;
                    int mixed = current & ~0x15 | ~current & 0x15;
                    int carry = (current & 0x15) << 1;
                    int next = (mixed & carry) + (mixed | carry);
                    phase2 = next % 128;
                    int nextParity = next % 2;
                    // Same check for the tertiary key, using the two bytes at offset 26.
                    Preconditions.copy(pKey, 26, pHash, 0, 2);
                    sHash = ByteCodec.checksum(tKey, 2);
                    tertiaryValid = ByteUtils.equalBytes(pHash, sHash);
                    int following = phase2;
                    int followingMixed = following & ~0x45 | 0x45 & ~following;
                    int followingCarry = (following & 0x45) << 1;
                    int result = (followingMixed & followingCarry) + (followingCarry | followingMixed);
                    stateIndex = result % 128;
                    int resultParity = result % 2;
                }
                // Throws only when both ids are present and neither key validates; the block is
                // left early when the tertiary id is missing or the tertiary key is valid.
                bothKeysCheck: {
                    if ((hasSecondaryId != 0 ? 1 : 0) == 1) {
                        int current = phase2;
                        int next = (current ^ 0x6f) + ((current & 0x6f) << 1);
                        stateIndex = next % 128;
                        if ((next % 2 != 0 ? 1 : 73) != 73) {
                            int length = ((Object[]) null).length;
                            int tertiaryMarker = hasTertiaryId != 0 ? 25 : 39;
                            if (tertiaryMarker != 25) {
                                break bothKeysCheck;
                            }
                        } else if ((hasTertiaryId != 0 ? 31 : 51) == 51) {
                            // Without a tertiary id this block has nothing to compare, so control
                            // goes on to the secondary check.
                            break bothKeysCheck;
                        }
                        int following = phase2;
                        int low = following & 0x71;
                        int doubled = (following ^ 0x71 | low) << 1;
                        int negated = -(~low & (following | 0x71));
                        int result = (doubled ^ negated) + ((negated & doubled) << 1);
                        stateIndex = result % 128;
                        int resultParity = result % 2;
                        // Reached with both ids present; an invalid secondary key is tolerated
                        // here only if the tertiary key is valid.
                        if ((!secondaryValid ? 17 : 72) != 72) {
                            int inner = phase2;
                            int innerLow = inner & 0x39;
                            int innerMixed = (inner | 0x39) & ~innerLow;
                            int innerCarry = innerLow << 1;
                            int innerNext = (innerMixed & innerCarry) + (innerMixed | innerCarry);
                            stateIndex = innerNext % 128;
                            int innerParity = innerNext % 2;
                            if ((innerParity != 0 ? 0 : 1) != 1) {
                                int length = ((Object[]) null).length;
                                if (tertiaryValid) {
                                    break bothKeysCheck;
                                }
                            } else if (tertiaryValid) {
                                break bothKeysCheck;
                            }
                            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                            int offsetBase = -(packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
                            // The key comes from the platform edge slop shifted right by 16, and
                            // the offset and length from library calls on empty or zero input.
                            char key = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                            int lengthBase = -TextUtils.getOffsetAfter("", 0);
                            String message = decrypt((~offsetBase & 0x61 | offsetBase & ~0x61) - ~((offsetBase & 0x61) << 1) - 1, key,
                                    ((lengthBase | 0x32) << 1) - ~-(lengthBase ^ 0x32) - 1).intern();
                            throw new IllegalArgumentException(message);
                        }
                    }
                }
                // Any present secondary id with a bad check value throws here, even when the block
                // above let it pass; with both ids present, a bad secondary and a good tertiary
                // still fail at this point.
                if ((hasSecondaryId != 0 ? 1 : 0) != 0) {
                    int current = phase2;
                    int next = (current ^ 0x14) + ((current & 0x14) << 1) - 1;
                    stateIndex = next % 128;
                    int nextParity = next % 2;
                    if (!secondaryValid) {
                        // Color.argb(0, 0, 0, 0) is 0, so offsetBase is 148 - (-1) = 149 and the
                        // offset passed is ~149 + 298 = 148; complexToFloat(0) is 0, so the length
                        // is 0x2a, 42 characters.
                        int color = -Color.argb(0, 0, 0, 0);
                        int offsetBase = 148 - ((color | 0xffffffff) & ~(color & ~0));
                        int capsMode = -(-TextUtils.getCapsMode("", 0, 0));
                        int keyBase = -(~capsMode & ~0 | capsMode & 0);
                        float complexValue = TypedValue.complexToFloat(0);
                        int lengthBase = -(complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1);
                        String message = decrypt(~offsetBase + ((offsetBase & ~0) << 1), (char) (((keyBase | 0x132b) << 1) - (keyBase ^ 0x132b) - 1),
                                (lengthBase & 0x2a) + (lengthBase | 0x2a)).intern();
                        throw new IllegalArgumentException(message);
                    }
                }
                // Last check: a present tertiary id with a bad check value throws; a valid one or
                // a missing id leaves the block.
                tertiaryCheck: {
                    if ((hasTertiaryId != 0 ? 1 : 0) != 0) {
                        int current = stateIndex;
                        int next = (current & ~9 | ~current & 9) + ((current & 9) << 1);
                        phase2 = next % 128;
                        if ((next % 2 == 0 ? 44 : 54) != 44) {
                            if (tertiaryValid) {
                                break tertiaryCheck;
                            }
                        } else {
                            int length = ((Object[]) null).length;
                            if (tertiaryValid) {
                                break tertiaryCheck;
                            }
                        }
                        int offset;
                        try {
                            long longValue = (Long) Class.forName(decodeText((byte) encodedData[68], (byte) (encodedData[11] - 1),
                                    (byte) encodedData[8])).getMethod(decodeText((byte) encodedData[22], (byte) 56, (byte) encodedData[16]), null)
                                    .invoke(null, null);
                            // The sign of the reflective long result picks the offset: sign + 0xbd
                            // gives 188, 189 or 190 for -1, 0 or 1.
                            int sign = longValue < 0L ? -1 : longValue == 0L ? 0 : 1;
                            offset = (sign ^ 0xbd) + ((sign & 0xbd) << 1);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int value;
                        try {
                            Object[] args = {""};
                            value = (Integer) Class.forName(decodeText((byte) encodedData[68], (byte) (encodedData[11] - 1), (byte) encodedData[8]))
                                    .getMethod(decodeText((byte) encodedData[22], (byte) encodedData[21], (byte) encodedData[14]), String.class)
                                    .invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int negated = -value;
                        int lengthBase = -(-TextUtils.indexOf("", '0', 0, 0));
                        String message = decrypt(offset,
                                (char) (((negated ^ 0xc13a | negated & 0xc13a) << 1) - (negated & ~0xc13a | 0xc13a & ~negated)),
                                (lengthBase & 0x2d) + (lengthBase | 0x2d)).intern();
                        throw new IllegalArgumentException(message);
                    }
                }
            } finally {
                // Runs on success and on every exception above, so none of the key or checksum
                // arrays outlives this call.
                Preconditions.wipe(pKey);
                Preconditions.wipe(sKey);
                Preconditions.wipe(tKey);
                Preconditions.wipe(pHash);
                Preconditions.wipe(sHash);
            }
            // The exit steps set phase2 to (stateIndex + 119) % 128 and then advance stateIndex
            // from it.
            int exit = stateIndex + 121 - 1 - 1;
            phase2 = exit % 128;
            int exitParity = exit % 2;
            int last = phase2;
            int lastMixed = last & ~0x29 | ~last & 0x29;
            int lastCarry = -(-((last & 0x29) << 1));
            int lastNext = (lastMixed ^ lastCarry) + ((lastCarry & lastMixed) << 1);
            stateIndex = lastNext % 128;
            int lastParity = lastNext % 2;
        } catch (Throwable thrown) {
            // Validation errors leave as the original IllegalArgumentException, not wrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Wipes the primary, secondary and tertiary keys.
     */
    @Override
    public void wipe() {
        try {
            int entry = stateIndex;
            // The expression reduces to stateIndex + 0x6d, whose parity chooses how the primary
            // key's null check is reached.
            int entryNext = (entry & ~0x6d | ~entry & 0x6d) - ~-(-((entry & 0x6d) << 1)) - 1;
            phase2 = entryNext % 128;
            primaryWipe: {
                if ((entryNext % 2 == 0 ? 49 : 18) != 49) {
                    // On this path a null primaryKey skips its wipe instead of calling it.
                    if ((primaryKey != null ? 54 : 13) != 54) {
                        break primaryWipe;
                    }
                } else {
                    SecureByteArray key = primaryKey;
                    int presence;
                    try {
                        ((Integer) Object.class.getMethod(decodeText((byte) encodedData[14], (byte) -encodedData[69], (byte) -encodedData[37]), null)
                                .invoke(null, null)).intValue();
                        presence = key != null ? 93 : 68;
                    } catch (Throwable e) {
                        try {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        } catch (Throwable inner) {
                            throw inner;
                        }
                    }
                    if (presence != 93) {
                        break primaryWipe;
                    }
                }
                // Wipes the stored object in place; since the constructor kept the caller's
                // reference, the caller's key is cleared too.
                primaryKey.wipe();
                int current = phase2;
                int low = current & 0x41;
                int high = -(-(current ^ 0x41 | low));
                int next = (low ^ high) + ((high & low) << 1);
                stateIndex = next % 128;
                int nextParity = next % 2;
            }
            // The secondary key is wiped when non-null, which after the constructor means the
            // caller's key or the empty ByteSource.
            if ((secondaryKey != null ? 0 : 1) != 1) {
                int current = phase2;
                int mixed = current & ~0x6d | ~current & 0x6d;
                int carry = (current & 0x6d) << 1;
                int next = (mixed ^ carry) + ((carry & mixed) << 1);
                stateIndex = next % 128;
                int nextParity = next % 2;
                secondaryKey.wipe();
                int following = stateIndex + 104;
                // (f & ~0) + (f | -1) is f - 1, so phase2 becomes stateIndex + 103.
                int result = (following & ~0) + (following | 0xffffffff);
                phase2 = result % 128;
                int resultParity = result % 2;
            }
            if ((tertiaryKey != null ? 4 : 12) != 12) {
                int current = phase2;
                int mixed = current ^ 0x3b;
                int doubled = (current & 0x3b | mixed) << 1;
                int negated = -mixed;
                // The arithmetic reduces to current + 0x3b; either parity wipes the tertiary key,
                // the odd one also makes a reflective call.
                int next = ((doubled | negated) << 1) - (doubled ^ negated);
                stateIndex = next % 128;
                if ((next % 2 != 0 ? 1 : 0) != 0) {
                    tertiaryKey.wipe();
                    try {
                        ((Integer) Object.class.getMethod(decodeText((byte) encodedData[14], (byte) -encodedData[69], (byte) -encodedData[37]), null)
                                .invoke(null, null)).intValue();
                    } catch (Throwable e) {
                        try {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        } catch (Throwable inner) {
                            throw inner;
                        }
                    }
                } else {
                    tertiaryKey.wipe();
                }
                int following = phase2;
                // Adds 0x12 and subtracts 1, so stateIndex becomes phase2 + 17.
                int result = (following ^ 0x12) + ((following & 0x12) << 1) - 0 - 1;
                stateIndex = result % 128;
                int resultParity = result % 2;
            }
            int exit = stateIndex;
            int exitDoubled = (exit ^ 9 | exit & 9) << 1;
            int exitNegated = -(~exit & 9 | exit & ~9);
            // exitNext is stateIndex + 9; an odd value returns directly.
            int exitNext = (exitDoubled ^ exitNegated) + ((exitNegated & exitDoubled) << 1);
            phase2 = exitNext % 128;
            if ((exitNext % 2 == 0 ? 0 : 1) != 0) {
                return;
            }
            try {
                int quotient = 35 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a ProvisioningResponseReader built on this instance, so the reader reaches the keys
     * through this object's getters and state.
     */
    @Override
    public ProvisionedTokenSource createTokenSource(String url) {
        ProvisionedTokenSource source = new ProvisioningResponseReader(this);
        int current = phase2;
        // sum is phase2 + 0x3d; an odd sum returns the reader directly.
        int sum = (current & 0x3d) + (current | 0x3d);
        stateIndex = sum % 128;
        if ((sum % 2 != 0 ? 1 : 0) != 1) {
            return source;
        }
        try {
            int quotient = 16 / 0;
            return source;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Called first in the static block; it sets the table decodeText reads and the value of
     * BLOCK_SIZE.
     */
    private static void initTables() {
        encodedData = new byte[]{};
        BLOCK_SIZE = 138;
    }

    // Decodes a name from the encoded data table.
    private static String decodeText(short base, byte start, int size) {
        // The three arguments fix the table start, the first output byte and the output length: a
        // size of 15 yields 18 - 15 = 3 bytes.
        int index = 64 - start;
        int value = 109 - base;
        int length = 18 - size;
        byte[] src = encodedData;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos;
        if (src == null) {
            index++;
            value = last + value - 2;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            // Each byte after the first is the previous one plus the next table entry minus 2, so
            // the table holds differences, not the bytes themselves.
            out[pos] = (byte) value;
            if (pos == last) {
                // Returns after the last byte is written, so a result of n bytes reads n - 1 table
                // entries; the hibyte constructor String(byte[], int) with 0 maps each byte to the
                // char with the same low 8 bits and no charset.
                return new String(out, 0);
            }
            byte delta = src[index];
            pos++;
            index++;
            value = value + delta - 2;
        }
    }

    /**
     * T is erased, so the cast is unchecked and does nothing at run time; the same Throwable is
     * thrown, and the RuntimeException return type lets callers write throw rethrow(x).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
