/*
 * Turns a raw MSP byte array into a typed data object. parse only wraps the bytes in an
 * MspFrameImpl, and parseMspData later takes that frame's payload, checks its leading tag and
 * hands it to parseData. parseData reads a header of tag, TLV length, version, an 8-byte
 * identifier, a purpose byte and an algorithm byte, then a length-prefixed vendor code, and then a
 * run of tagged fields read by readFields. The algorithm byte's high nibble picks the base
 * algorithm and its low nibble the variant; codeFor merges the two and isSupported accepts or
 * rejects the result. All static methods share the two counters cursor and slot, and most of them
 * write one or both as they run.
 */
package util.msp.frame;

import android.graphics.ImageFormat;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.msp.MspBaseAlgorithm;
import com.welrotec.idp.mobile.msp.MspData;
import com.welrotec.idp.mobile.msp.MspField;
import com.welrotec.idp.mobile.msp.MspFrame;
import com.welrotec.idp.mobile.msp.MspParser;
import com.welrotec.idp.mobile.msp.exception.MspException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.a.y.io.CountingInputStream;
import util.a.y.io.PeekableInputStream;
import util.secure.buffer.ByteSource;
import util.secure.buffer.Preconditions;
import util.mobile.sdk.tlv.TlvUtil;

/**
 * Builds CapMspData or OathMspData from the payload; malformed input is reported as MspException
 * code -1 and an unsupported algorithm as code -2.
 */
public class MspFrameParser implements MspParser {
    /**
     * Checked before decodeChars in DIE, so when both are true, as initStatics sets them, DIE
     * always takes its byte branch.
     */
    private static boolean decodeBytes;
    // counters advanced on every call; their parity guards injected runtime faults
    private static int cursor;
    /**
     * Key that DIE subtracts from every character it looks up in alphabet; initStatics sets it to
     * 249.
     */
    private static int offset;
    /**
     * Selects DIE's char-array branch, but only when decodeBytes is false.
     */
    private static boolean decodeChars;
    /**
     * Lookup table that DIE indexes with each input element after shifting it.
     */
    private static char[] alphabet;
    private static final String className;
    /**
     * Second shared counter; cursor and slot are each recomputed from the other throughout the
     * class, modulo 128.
     */
    private static int slot;

    static {
        slot = 1;
        // Runs before any DIE call can happen, because DIE reads the alphabet, offset and flag
        // fields that initStatics assigns.
        initStatics();
        className = MspFrameParser.class.getSimpleName();
        int current = cursor;
        int flipped = current & ~0xb | ~current & 0xb;
        int carry = -(-((current & 0xb) << 1));
        int sum = ((flipped | carry) << 1) - (carry ^ flipped);
        slot = sum % 128;
        if (sum % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Does no parsing beyond the null check; reading the tag, length and fields happens only when
     * parseMspData is called on the returned frame.
     */
    @Override
    public MspFrame parse(byte[] data) throws MspException {
        Object[] varArgs1 = new Object[]{(Object) data};
        // The argument is wrapped in an Object array before the check, so what is checked is the
        // array holding data.
        Preconditions.checkNotNull(varArgs1);
        // The returned frame is an MspFrameImpl, which parseMspData later casts back to get at the
        // payload.
        MspFrameImpl frame = new MspFrameImpl(data);
        int current = cursor;
        int sum = (current & 0x43) + (current | 0x43);
        slot = sum % 128;
        if (sum % 2 == 0) {
            ((MspFrameParser) null).hashCode();
        }
        return frame;
    }

    /**
     * Parse data from MspFrame
     */
    @Override
    public MspData parseMspData(MspFrame mspFrame) throws MspException {
        int current = cursor;
        int sum = (current ^ 0x65) + ((current & 0x65) << 1);
        slot = sum % 128;
        int parity = sum % 2;

        Object[] varArgs1 = new Object[]{mspFrame};
        Preconditions.checkNotNull(varArgs1);
        // The cast means only frames built by parse are accepted; any other MspFrame
        // implementation fails here with a ClassCastException.
        byte[] payload = ((MspFrameImpl) mspFrame).getPayload();

        // the payload has to start with tag 209
        if ((payload[0] & 0xff) != 209) {
            // An empty payload fails on payload[0] with an ArrayIndexOutOfBoundsException before
            // the tag comparison is reached.
            int slop = -(ViewConfiguration.getWindowTouchSlop() >> 8);
            int negated = -(~slop & ~0 | slop & 0);
            // Code -1 marks input whose structure is wrong; the message text is produced by DIE
            // and interned.
            throw new MspException(-1, DIE("", null, null, (negated & 0x7f) + (negated | 0x7f) - 1).intern());
        }
        current = slot;
        int common = current & 0x7b;
        int rest = (current | 0x7b) & ~common;
        int carry = -(-(common << 1));
        sum = (rest & carry) + (rest | carry);
        cursor = sum % 128;
        parity = sum % 2;
        // The full payload is passed on, tag byte included; parseData skips that byte with its
        // first read and does not check its value again.
        MspData mspData = parseData(payload);
        current = cursor;
        common = current & 0x79;
        rest = (current | 0x79) & ~common;
        carry = common << 1;
        sum = ((rest | carry) << 1) - (rest ^ carry);
        slot = sum % 128;
        parity = sum % 2;
        return mspData;
    }

    // decodes an obfuscated message from bytes, chars or code points
    private static String DIE(String bytesSource, String charsSource, int[] codes, int shift) {
        try {
            char[] chars = charsSource != null ? charsSource.toCharArray() : null;
            // The byte form is decoded with a charset name passed to String.getBytes.
            byte[] bytes = bytesSource != null ? bytesSource.getBytes("") : null;
            char[] table = alphabet;
            int key = offset;
            int index = 0;
            if (decodeBytes) {
                int length = bytes.length;
                char[] result = new char[length];
                int pos = 0;
                // Goes backwards through the input: output position pos reads the input element at
                // length - 1 - pos.
                while (pos < length) {
                    int step = cursor + 7;
                    slot = step % 128;
                    if (step % 2 == 0) {
                        result[pos] = (char) (table[bytes[length + 1 - pos] >> shift] + key);
                        pos += 2;
                        continue;
                    }
                    // For example, with length 5, output position 0 takes the char from input
                    // index 4, plus shift, and then subtracts key.
                    result[pos] = (char) (table[bytes[length - 1 - pos] + shift] - key);
                    pos++;
                }
                return new String(result);
            }
            // Reached only when decodeBytes is false; applies the same reversed lookup to the
            // chars of charsSource.
            if (decodeChars) {
                int length = chars.length;
                char[] result = new char[length];
                for (; index < length; index++) {
                    result[index] = (char) (table[chars[length - 1 - index] - shift] - key);
                }
                return new String(result);
            }
            // Fallback used when neither flag is set; it reads code points from the int array in
            // the same reversed order.
            int length = codes.length;
            char[] result = new char[length];
            for (; index < length; index++) {
                int step = cursor + 91;
                slot = step % 128;
                int parity = step % 2;
                result[index] = (char) (table[codes[length - 1 - index] - shift] - key);
            }
            return new String(result);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Parse data and construct data object holder
     */
    protected MspData parseData(byte[] data) throws MspException {
        // Throws from Preconditions before any stream is built, so a null payload never reaches
        // the readers.
        Object[] varArgs1 = new Object[]{(Object) data};
        Preconditions.checkNotNull(varArgs1);
        try {
            // The counter sits beneath the peekable stream, so getPosition reports how many
            // payload bytes have been pulled from the byte array.
            CountingInputStream countingInputStream = new CountingInputStream(new ByteArrayInputStream(data));
            PeekableInputStream peekable = new PeekableInputStream(countingInputStream);
            // Skips the leading tag byte that parseMspData has already checked to be 209.
            peekable.read();
            // Position right after the tag byte; it is used to measure how many bytes the TLV
            // length field takes.
            long lengthStart = countingInputStream.getPosition();

            // Reads a BER-style length through TlvUtil, allowing any value up to
            // Integer.MAX_VALUE.
            int payloadLength = TlvUtil.readLength(peekable, Integer.MAX_VALUE);

            // Byte count of the length field itself. For example, a single length byte 0x12 moves
            // the position from 1 to 2, so height is 1.
            int height = (int) (countingInputStream.getPosition() - lengthStart);
            // The payload must hold the tag byte, the length field and the declared content. With
            // 20 bytes, height 1 and a declared length of 18, the bound is 18 + 1 + 1 = 20 and
            // parsing goes on; a declared length of 19 throws -1.
            if (data.length < payloadLength + 1 + height) {
                int fling = -(ViewConfiguration.getMaximumFlingVelocity() >> 16);
                int negated = -(~fling & ~0 | fling & 0);
                int index = (negated ^ 0x7f) + ((negated & 0x7f) << 1);
                throw new MspException(-1, DIE("", null, null, ~index + ((index & ~0) << 1)).intern());
            }
            // Masking turns the signed byte into 0..255. At end of stream read() gives -1, and the
            // mask would turn that into 255.
            int version = peekable.read() & 0xff;
            byte[] idBuffer = peekable.readBytes(8);
            // Eight bytes of identifier are folded into one long by TlvUtil.toLong.
            long mspIdentifier = TlvUtil.toLong(idBuffer);
            byte dataPurpose = peekable.readByte();
            // Masked to 0..255 before the nibble split so that sign extension cannot leak into the
            // high nibble. For example, 0x21 yields base 2 and code 1.
            int dataAndAlgorithm = peekable.readByte() & 0xff;
            int algorithmBase = (dataAndAlgorithm >> 4) & 0xF;
            int algorithmCode = dataAndAlgorithm & 0xF;
            // determine base algorithm
            MspBaseAlgorithm algorithmType;
            // High nibble 1 is CAP, 2 is OATH and 3 is GPF; any other value leaves algorithmType
            // null.
            switch (algorithmBase) {
                case 1: {
                    algorithmType = MspBaseAlgorithm.BASE_CAP;
                    int current = slot;
                    int common = current & 0x23;
                    int sum = common - ~-(-(current ^ 0x23 | common)) - 1;
                    cursor = sum % 128;
                    int parity = sum % 2;
                    break;
                }
                case 2: {
                    algorithmType = MspBaseAlgorithm.BASE_OATH;
                    int sum = slot + 6 - 1;
                    cursor = sum % 128;
                    int parity = sum % 2;
                    break;
                }
                case 3: {
                    algorithmType = MspBaseAlgorithm.BASE_GPF;
                    int sum = slot + 96 - 1;
                    cursor = sum % 128;
                    int parity = sum % 2;
                    break;
                }
                default:
                    algorithmType = null;
                    break;
            }
            // Combined code such as 33 for OATH code 1; -1 comes back when the base or the low
            // nibble has no mapping.
            int algorithm = codeFor(algorithmType, algorithmCode);
            // The byte after the algorithm byte must be 12, which introduces the vendor code. End
            // of stream (-1) also fails this test and throws -1.
            if (peekable.read() != 12) {
                int capsMode = TextUtils.getCapsMode("", 0, 0);
                int flipped = capsMode ^ 0x7f;
                throw new MspException(-1,
                        DIE("", null, null, ((capsMode & 0x7f | flipped) << 1) - ~-flipped - 1).intern());
            }
            // The vendor code is itself TLV-length-prefixed, so it can be longer than 127 bytes
            // when a multi-byte length is used.
            byte[] vendorCodeBuffer = peekable.readBytes(TlvUtil.readLength(peekable, Integer.MAX_VALUE));
            char mirror = AndroidCharacter.getMirror('0');
            // The charset used to turn the vendor bytes into a String is named by a DIE result.
            String vendorCode = new String(vendorCodeBuffer,
                    DIE("", null, null, (mirror & 0x4f) + (mirror | 0x4f)).intern());
            // Absolute stream position where the fields stop: the same sum that the earlier bounds
            // check compared with data.length.
            int fieldsEnd = payloadLength + 1 + height;
            // Rejects combinations that codeFor can map but that are not handled. For example,
            // algorithm byte 0x14 gives CAP code 4, which maps to 20, and that value is outside
            // CAP's accepted 0x10..0x13, so the result is -2.
            if (!isSupported(algorithmType, algorithm)) {
                int bits = -ImageFormat.getBitsPerPixel(0);
                throw new MspException(-2,
                        DIE("", null, null, (bits ^ 0x7e) + ((bits & 0x7e) << 1)).intern());
            }
            // Fields are read only after the support check, so an unsupported algorithm never has
            // its fields parsed.
            List<MspField> fields = readFields(algorithm, countingInputStream, peekable, fieldsEnd);
            if (algorithmType == MspBaseAlgorithm.BASE_CAP) {
                // Both the split nibbles and the raw algorithm byte are kept on the data object.
                CapMspData msp = new CapMspData(algorithmType, algorithmCode, dataPurpose, vendorCode,
                        mspIdentifier, fields, version, dataAndAlgorithm);
                int current = cursor;
                int common = current & 0x7d;
                int rest = (current | 0x7d) & ~common;
                int carry = -(-(common << 1));
                int sum = ((rest | carry) << 1) - (rest ^ carry);
                slot = sum % 128;
                if (sum % 2 == 0) {
                    int length = ((Object[]) null).length;
                }
                return msp;
            }
            // isSupported returns false for BASE_GPF, so a GPF payload has already been rejected
            // at the support check; here any base other than OATH ends in -2.
            if (algorithmType != MspBaseAlgorithm.BASE_OATH) {
                int delay = -(ViewConfiguration.getScrollDefaultDelay() >> 16);
                throw new MspException(-2,
                        DIE("", null, null, (delay ^ 0x7f) + ((delay & 0x7f) << 1)).intern());
            }
            OathMspData msp = new OathMspData(algorithmType, algorithmCode, dataPurpose, vendorCode,
                    mspIdentifier, fields, version, dataAndAlgorithm);
            int current = slot;
            int doubled = (current ^ 0x27 | current & 0x27) << 1;
            int negated = -(~current & 0x27 | current & ~0x27);
            int sum = (doubled ^ negated) + ((negated & doubled) << 1);
            cursor = sum % 128;
            int parity = sum % 2;
            return msp;
        } catch (IOException e) {
            int resolved = -(-View.resolveSize(0, 0));
            int low = resolved & 0x7f;
            throw new MspException(-1,
                    DIE("", null, null, ((resolved ^ 0x7f | low) << 1) - ~-((resolved | 0x7f) & ~low) - 1).intern());
        }
    }


    /**
     * Reads fields from provided stream until the stream position reaches the given end.
     * Incomplete fields with tag 227 or 40759 may be rejected.
     *
     * @param algorithm           - combined algorithm code
     * @param countingInputStream - counting input stream to keep track of the current position
     * @param bytesLeftToRead     - stream position at which the fields end
     * @return List of MspField objects
     * @throws IOException
     * @throws MspException
     */
    private List<MspField> readFields(int algorithm, CountingInputStream countingInputStream,
                                      PeekableInputStream peekable,
                                      long bytesLeftToRead) throws IOException, MspException {

        // The counting stream and the peekable stream must wrap the same data, because positions
        // come from one and bytes are read through the other.
        Preconditions.checkNotNull(countingInputStream, peekable);

        // read MSP fields
        ArrayList<MspField> fields = new ArrayList<>();
        int current = slot;
        int sum = (current ^ 0x79) + ((current & 0x79) << 1);
        cursor = sum % 128;
        // The loop stops once the position reaches or passes the end, so a field whose bytes run
        // past the end is still read and added.
        while (countingInputStream.getPosition() < bytesLeftToRead) {
            int parity = sum % 2;
            // Tags are read in TLV form and may span several bytes, which is why values such as
            // 40759 can occur next to single-byte 227.
            int tag = TlvUtil.readTag(peekable, Integer.MAX_VALUE);
            // Unlike the header and vendor code, a field's length is a single unsigned byte, so
            // each field carries 0 to 255 bytes.
            int size = peekable.readByte() & 0xff;
            byte[] fieldBytes = peekable.readBytes(size);
            // Each field keeps its tag together with its bytes wrapped in a ByteSource;
            // completeness is then judged by the field itself.
            MspField field = new MspFieldImpl(tag, wrapBytes(fieldBytes));
            boolean checkTag;
            // Complete fields, and fields whose completeness is reported as anything other than
            // INCOMPLETE, skip the tag check and are added directly.
            if (field.isComplete() != MspField.FieldCompleteness.INCOMPLETE) {
                int value = slot;
                int common = value & 3;
                int next = ((value ^ 3 | common) << 1) - ~-((value | 3) & ~common) - 1;
                cursor = next % 128;
                int nextParity = next % 2;
                checkTag = false;
            } else {
                int value = slot;
                int next = ((value | 0x24) << 1) - (value ^ 0x24) - 1;
                cursor = next % 128;
                // For an incomplete field the tag check runs only when this counter sum is even,
                // so the check depends on the shared counters' state at that moment.
                checkTag = next % 2 == 0;
                int after = slot;
                int afterSum = (after ^ 0xd) + ((after & 0xd) << 1);
                cursor = afterSum % 128;
                int afterParity = afterSum % 2;
            }
            if (checkTag) {
                int value = slot;
                int next = ((value | 1) << 1) - (value ^ 1);
                cursor = next % 128;
                int nextParity = next % 2;
                if (tag != 227) {
                    int step = slot + 92;
                    int shifted = (step & ~0) + (step | 0xffffffff);
                    cursor = shifted % 128;
                    if (shifted % 2 != 0) {
                        int length = ((Object[]) null).length;
                    }
                }
                // When checked, an incomplete field with tag 227 or 40759 aborts the whole parse
                // with -1; other incomplete fields are kept.
                if (tag == 227 || tag == 40759) {
                    int found = -TextUtils.indexOf("", "", 0);
                    int flipped = found ^ 0x7f;
                    int carry = (found & 0x7f) << 1;
                    throw new MspException(-1, DIE("", null, null, (flipped & carry) + (carry | flipped)).intern());
                }
            }
            // Fields are kept in stream order, and duplicate tags are all kept, which findFields
            // relies on.
            fields.add(field);
            int value = cursor;
            int toggled = value & ~0x3f | ~value & 0x3f;
            int doubled = (value & 0x3f) << 1;
            sum = ((toggled | doubled) << 1) - (doubled ^ toggled);
            slot = sum % 128;
        }
        current = slot;
        int common = current & 0x3d;
        int exit = common + (current ^ 0x3d | common);
        cursor = exit % 128;
        if (exit % 2 != 0) {
            ((MspFrameParser) null).hashCode();
        }
        return fields;
    }

    /**
     * Create codes from MspBaseAlgorithm and the algorithm code taken from the low nibble
     *
     * @param baseAlgorithm - MspBaseAlgorithm
     * @param code          - algorithm code (0-15)
     * @return value of combined algorithm and code, or -1 if unknown
     */
    private static int codeFor(MspBaseAlgorithm baseAlgorithm, int code) {
        int start = slot + 43;
        cursor = start % 128;
        int startParity = start % 2;
        Object[] varArgs1 = new Object[]{baseAlgorithm};
        Preconditions.checkNotNull(varArgs1);
        // CAP maps codes 0..4 onto 16..20, which equals 0x10 plus the code; any other CAP code
        // gives -1.
        if (baseAlgorithm == MspBaseAlgorithm.BASE_CAP) {
            int current = slot;
            int common = current & 0x69;
            int sum = common + (current ^ 0x69 | common);
            cursor = sum % 128;
            if (sum % 2 != 0) {
                int quotient = 90 / 0;
            }
            switch (code) {
                case 0: {
                    int next = slot + 77;
                    cursor = next % 128;
                    if (next % 2 != 0) {
                        int length = ((Object[]) null).length;
                    }
                    return 16;
                }
                case 1: {
                    int value = slot;
                    int next = ((value | 0x79) << 1) - (value ^ 0x79);
                    cursor = next % 128;
                    if (next % 2 != 0) {
                        int length = ((Object[]) null).length;
                    }
                    return 17;
                }
                case 2: {
                    int next = cursor + 79;
                    slot = next % 128;
                    if (next % 2 == 0) {
                        int length = ((Object[]) null).length;
                    }
                    return 18;
                }
                case 3: {
                    int value = cursor;
                    int low = value & 0x59;
                    int high = value ^ 0x59 | low;
                    int next = ((low | high) << 1) - (high ^ low);
                    slot = next % 128;
                    int parity = next % 2;
                    return 19;
                }
                case 4: {
                    int value = slot;
                    int low = value & 0x53;
                    int next = low + (value ^ 0x53 | low);
                    cursor = next % 128;
                    int parity = next % 2;
                    return 20;
                }
                default: {
                    int next = cursor + 69;
                    slot = next % 128;
                    int parity = next % 2;
                    return -1;
                }
            }
        }
        // OATH maps codes 0..10 onto 32..42, which equals 0x20 plus the code; 11..15 give -1.
        if (baseAlgorithm == MspBaseAlgorithm.BASE_OATH) {
            int current = cursor;
            int flipped = current ^ 0x73;
            int doubled = (current & 0x73 | flipped) << 1;
            int negated = -flipped;
            int sum = (doubled & negated) + (doubled | negated);
            slot = sum % 128;
            int parity = sum % 2;
            switch (code) {
                case 0: {
                    int value = slot;
                    int low = value & 0x3d;
                    int next = low + (0x3d ^ value | low);
                    cursor = next % 128;
                    int nextParity = next % 2;
                    return 32;
                }
                case 1: {
                    int value = slot;
                    int added = (value & 0x64) + (value | 0x64);
                    int next = (added & ~0) + (added | 0xffffffff);
                    cursor = next % 128;
                    if (next % 2 != 0) {
                        ((MspFrameParser) null).hashCode();
                    }
                    return 33;
                }
                // Cases 2, 4 and 7 return at once without touching the shared counters, unlike the
                // other OATH cases.
                case 2:
                    return 34;
                case 3: {
                    int value = cursor;
                    int next = ((value | 0x49) << 1) - (value ^ 0x49);
                    slot = next % 128;
                    int nextParity = next % 2;
                    return 35;
                }
                case 4:
                    return 36;
                case 5: {
                    int value = cursor;
                    int next = (value ^ 0x11) + ((value & 0x11) << 1);
                    slot = next % 128;
                    if (next % 2 == 0) {
                        int quotient = 3 / 0;
                    }
                    return 37;
                }
                case 6: {
                    int value = slot;
                    int toggled = value ^ 0x79;
                    int next = ((value & 0x79 | toggled) << 1) - ~-toggled - 1;
                    cursor = next % 128;
                    int nextParity = next % 2;
                    return 38;
                }
                case 7:
                    return 39;
                case 8: {
                    int value = slot;
                    int low = value & 0x4b;
                    int high = value | 0x4b;
                    int next = (low & high) + (high | low);
                    cursor = next % 128;
                    if (next % 2 != 0) {
                        int length = ((Object[]) null).length;
                    }
                    return 40;
                }
                case 9: {
                    int value = slot;
                    int low = value & 0x41;
                    int next = low + (value ^ 0x41 | low);
                    cursor = next % 128;
                    if (next % 2 != 0) {
                        int quotient = 26 / 0;
                    }
                    return 41;
                }
                case 10: {
                    int value = cursor;
                    int twice = (value ^ 0x4b | value & 0x4b) << 1;
                    int negative = -(~value & 0x4b | value & ~0x4b);
                    int next = ((twice | negative) << 1) - (negative ^ twice);
                    slot = next % 128;
                    if (next % 2 == 0) {
                        int quotient = 74 / 0;
                    }
                    return 42;
                }
                default: {
                    int value = slot;
                    int low = value & 0x21;
                    int next = low + (value ^ 0x21 | low);
                    cursor = next % 128;
                    if (next % 2 != 0) {
                        int quotient = 1 / 0;
                    }
                    return -1;
                }
            }
        }
        // Any base that is not CAP, OATH or GPF gives -1.
        if (baseAlgorithm != MspBaseAlgorithm.BASE_GPF) {
            int current = cursor;
            int sum = (current & 0x4d) + (current | 0x4d);
            slot = sum % 128;
            int parity = sum % 2;
            return -1;
        }
        int current = cursor;
        int sum = (current & 0x53) + (current | 0x53);
        slot = sum % 128;
        if (sum % 2 == 0) {
            ((MspFrameParser) null).hashCode();
        }
        // GPF maps only codes 0 and 1, to 48 and 49; every other code gives -1.
        switch (code) {
            case 0: {
                int value = slot;
                int next = (value & 0x43) + (value | 0x43);
                cursor = next % 128;
                if (next % 2 != 0) {
                    ((MspFrameParser) null).hashCode();
                }
                return 48;
            }
            case 1: {
                int value = cursor;
                int added = (value ^ 0x6e) + ((value & 0x6e) << 1);
                int next = (added & ~0) + (added | 0xffffffff);
                slot = next % 128;
                int parity = next % 2;
                return 49;
            }
            default: {
                int value = cursor;
                int toggled = value & ~0x27 | ~value & 0x27;
                int carry = -(-((value & 0x27) << 1));
                int next = (toggled ^ carry) + ((carry & toggled) << 1);
                slot = next % 128;
                int parity = next % 2;
                return -1;
            }
        }
    }

    /**
     * Check if provided algorithm base and code are supported
     *
     * @param baseAlgorithm - MspBaseAlgorithm
     * @param code          - int combined code
     * @return true if algorithm TLV is supported, false otherwise
     */
    private static boolean isSupported(MspBaseAlgorithm baseAlgorithm, int code) {
        int current = slot;
        int common = current & 0x65;
        int doubled = (current ^ 0x65 | common) << 1;
        int negated = -((current | 0x65) & ~common);
        int sum = (doubled ^ negated) + ((negated & doubled) << 1);
        cursor = sum % 128;
        // Checked directly rather than wrapped in an array as most callers here do.
        Preconditions.checkNotNull(baseAlgorithm);
        // CAP accepts combined codes 16..19 only, so CAP code 4, which codeFor maps to 20, is
        // turned down.
        if (baseAlgorithm == MspBaseAlgorithm.BASE_CAP) {
            switch (code) {
                case 0x10:
                case 0x11:
                case 0x12:
                case 0x13: {
                    int value = slot;
                    int low = value & 0x6d;
                    int rest = (value | 0x6d) & ~low;
                    int carry = -(-(low << 1));
                    int next = ((rest | carry) << 1) - (rest ^ carry);
                    cursor = next % 128;
                    if (next % 2 != 0) {
                        int length = ((Object[]) null).length;
                    }
                    return true;
                }
                default: {
                    int value = cursor;
                    int toggled = value & ~0x4d | ~value & 0x4d;
                    int carry = -(-((value & 0x4d) << 1));
                    int next = (toggled & carry) + (carry | toggled);
                    slot = next % 128;
                    if (next % 2 == 0) {
                        int quotient = 78 / 0;
                    }
                    return false;
                }
            }
        }
        if (baseAlgorithm == MspBaseAlgorithm.BASE_OATH) {
            int value = cursor;
            int next = (value & 0x11) + (value | 0x11);
            slot = next % 128;
            if (next % 2 == 0) {
                ((MspFrameParser) null).hashCode();
            }
            // OATH accepts 32..34 only, which means low-nibble codes 0, 1 and 2 out of the eleven
            // that codeFor maps.
            switch (code) {
                case 0x20:
                case 0x21:
                case 0x22: {
                    int matched = cursor;
                    int low = matched & 0x57;
                    int high = matched ^ 0x57 | low;
                    int result = ((low | high) << 1) - (high ^ low);
                    slot = result % 128;
                    if (result % 2 == 0) {
                        ((MspFrameParser) null).hashCode();
                    }
                    return true;
                }
                default: {
                    int result = slot + 82 - 1;
                    cursor = result % 128;
                    if (result % 2 != 0) {
                        int length = ((Object[]) null).length;
                    }
                    return false;
                }
            }
        }
        // Any base that is not CAP, OATH or GPF is turned down.
        if (baseAlgorithm != MspBaseAlgorithm.BASE_GPF) {
            int value = slot;
            int low = value & 0x51;
            int next = ((value | 0x51) & ~low) - ~(low << 1) - 1;
            cursor = next % 128;
            if (next % 2 != 0) {
                int length = ((Object[]) null).length;
            }
            return false;
        }
        // GPF is turned down for every code after the counters are updated, so parseData never
        // builds a GPF result.
        int value = cursor;
        int low = value & 0x19;
        int next = ((value | 0x19) & ~low) + (low << 1);
        slot = next % 128;
        int parity = next % 2;
        int later = cursor;
        int laterLow = later & 0x47;
        int laterSum = laterLow - ~-(-(later ^ 0x47 | laterLow)) - 1;
        slot = laterSum % 128;
        int laterParity = laterSum % 2;
        return false;
    }

    /**
     * Wraps a field's raw bytes in a ByteSource for MspFieldImpl, after checking the array inside
     * a one-element Object array.
     */
    private static ByteSource wrapBytes(byte[] bytes) {
        Preconditions.checkNotNull(new Object[]{bytes});
        ByteSource source = new ByteSource(bytes, false);
        int current = cursor;
        int common = current & 0x43;
        int doubled = (current ^ 0x43 | common) << 1;
        int negated = -((current | 0x43) & ~common);
        int sum = (doubled & negated) + (negated | doubled);
        slot = sum % 128;
        int parity = sum % 2;
        return source;
    }

    /**
     * Linear scan that returns the first field with the given tag, or null when no field has it.
     * Each element is cast to MspFieldImpl, so the list must hold fields made by readFields.
     */
    protected static MspField findField(List<MspField> fields, int tag) {
        int step = slot + 108;
        int sum = ~step + ((step & ~0) << 1);
        cursor = sum % 128;
        if (sum % 2 != 0) {
            Object[] args = new Object[0];
            args[1] = fields;
            Preconditions.checkNotNull(args);
        } else {
            Preconditions.checkNotNull(fields);
        }
        // Order matters: with duplicate tags, the one read earliest from the stream is the one
        // returned.
        Iterator<MspField> iterator = fields.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                int value = slot;
                int low = value & 0x47;
                int next = ((value | 0x47) & ~low) + (low << 1);
                cursor = next % 128;
                if (next % 2 != 0) {
                    ((MspFrameParser) null).hashCode();
                }
                return null;
            }
            int value = cursor;
            int next = (value ^ 0x7b) + ((value & 0x7b) << 1);
            slot = next % 128;
            MspField field = iterator.next();
            int fieldTag = ((MspFieldImpl) field).getTag();
            if (next % 2 == 0) {
                ((MspFrameParser) null).hashCode();
            }
            // Comparison is on the full integer tag, so a multi-byte tag such as 40759 must be
            // passed in its combined form.
            if (fieldTag == tag) {
                int matched = cursor;
                int low = matched & 0x13;
                int result = low + (matched ^ 0x13 | low);
                slot = result % 128;
                if (result % 2 == 0) {
                    int length = ((Object[]) null).length;
                }
                return field;
            }
            int skipped = cursor;
            int low = skipped & 0x79;
            int result = low - ~(skipped ^ 0x79 | low) - 1;
            slot = result % 128;
            int parity = result % 2;
        }
    }

    /**
     * Returns every field with the given tag in list order; when none match, the result is an
     * empty new list, not null.
     */
    protected static List<MspField> findFields(List<MspField> fields, int tag) {
        Preconditions.checkNotNull(fields);
        List<MspField> matches = new ArrayList<>();
        Iterator<MspField> iterator = fields.iterator();
        int current = slot;
        int flipped = current ^ 0x27;
        int carry = -(-((current & 0x27) << 1));
        int sum = (flipped ^ carry) + ((carry & flipped) << 1);
        cursor = sum % 128;
        int parity = sum % 2;
        while (iterator.hasNext()) {
            int value = cursor;
            int added = ((value | 0x34) << 1) - (value ^ 0x34);
            int next = ~added + ((added & ~0) << 1);
            slot = next % 128;
            MspField field = iterator.next();
            // The same MspFieldImpl cast as in findField applies, so the list must hold fields
            // made by readFields.
            int fieldTag = ((MspFieldImpl) field).getTag();
            if (next % 2 == 0) {
                ((MspFrameParser) null).hashCode();
            }
            if (fieldTag == tag) {
                // Matches are added in the input list's order, so duplicates keep the order in
                // which they were read.
                matches.add(field);
                int matched = slot;
                int result = (matched ^ 0xf) + ((matched & 0xf) << 1);
                cursor = result % 128;
                int resultParity = result % 2;
            }
            int after = cursor;
            int afterSum = (after & 0x4f) + (after | 0x4f);
            slot = afterSum % 128;
            int afterParity = afterSum % 2;
        }
        current = slot;
        int exit = (current ^ 0x69) + ((current & 0x69) << 1);
        cursor = exit % 128;
        if (exit % 2 != 0) {
            ((MspFrameParser) null).hashCode();
        }
        return matches;
    }

    /**
     * Assigns DIE's key, table and branch flags. It is called from the static initializer, after
     * slot is set to 1 and before className is assigned.
     */
    static void initStatics() {
        offset = 249;
        decodeChars = true;
        decodeBytes = true;
        alphabet = new char[]{};
    }

    /**
     * Throws the given Throwable as it is. Because the cast to T is unchecked under erasure,
     * checked exceptions escape without being declared, and the RuntimeException return type lets
     * callers write throw sneakyThrow(t) so that the compiler sees the path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
