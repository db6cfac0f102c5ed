package util.oath.token;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpNetworkException;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.otp.OtpConfiguration;
import com.welrotec.idp.mobile.otp.oath.OathToken;
import com.welrotec.idp.mobile.otp.oath.OathTokenManager;
import com.welrotec.idp.mobile.otp.provisioning.IdpProvisioningException;
import com.welrotec.idp.mobile.otp.provisioning.MobileProvisioningProtocol;
import com.thalesgroup.welrotec.securelog.SecureLogLevel;
import util.fingerprint.errors.FormattedRuntimeException;
import util.crypto2.NativeException;
import util.crypto2.NativeLoader;
import util.crypto2.SecureLogger;
import util.crypto2.ServiceLocator;
import util.otp.enroll.TokenEnrollment;
import util.token.RootPolicyConfig;
import util.token.TokenManagerBase;

/**
 * OATH token manager built on TokenManagerBase. The static state fields are read and rewritten on
 * every path of the provisioning method without any lock, so concurrent calls interleave their
 * updates.
 */
public class OathTokenManagerImpl extends TokenManagerBase implements OathTokenManager {

    public static final byte[] methodNameBytes = null;
    public static final int encodedSeed;
    public static final byte[] encodedStrings;
    private static int flagBits;
    private static int stateA;
    private static int stateB;

    /* Enrolls a token under the given name, applying the root policy first, and returns the stored token. */
    private <T extends OathToken> T provisionToken(String tokenName, TokenEnrollment tokenEnrollment, int protocol,
            byte[] key) throws IdpStorageException, IdpNetworkException, PasswordManagerException,
            DeviceFingerprintException, IdpException {
        try {
            int entry = stateA;
            // (a & b) + (a | b) equals a + b, so this adds 0x7b to the state. For entry 5: (5 &
            // 123) + (5 | 123) = 1 + 127 = 128 = 5 + 123.
            int entryNext = (entry & 0x7b) + (entry | 0x7b);
            // Java's % keeps the sign of the left operand, so these state fields stay within
            // -127..127 rather than 0..127.
            flagBits = entryNext % 128;
            terminated: {
                String logTag;
                // Both branches derive the log tag and test for termination in the same way. Only
                // the arguments used to build the tag differ.
                if ((entryNext % 2 != 0 ? 61 : 69) != 61) {
                    int mode = View.MeasureSpec.getMode(0);
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    int groupSign = -(packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                    int timeoutBits = -(-(ViewConfiguration.getLongPressTimeout() >> 16));
                    // ~-x equals x - 1, so 4 - ~-x - 1 reduces to 4 - x.
                    int length = 4 - ~-(~timeoutBits & ~0 | timeoutBits & 0) - 1;
                    logTag = decodeString(mode,
                            (char) (((groupSign ^ 0x4dc4 | groupSign & 0x4dc4) << 1)
                            - ~-(groupSign & ~0x4dc4 | ~groupSign & 0x4dc4) - 1),
                            ~length + ((length & ~0) << 1)).intern();
                    refreshState();
                    // A terminated service state breaks out to the FormattedRuntimeException at
                    // the end, before any root check, name check or enrollment.
                    if (ServiceLocator.state().isTerminated()) {
                        break terminated;
                    }
                } else {
                    int mode = View.MeasureSpec.getMode(1);
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(1);
                    logTag = decodeString(mode,
                            (char) (16052 % (packedPositionForGroup < 1L ? -1 : packedPositionForGroup == 1L ? 0 : 1)),
                            5 >> ViewConfiguration.getLongPressTimeout() / 97).intern();
                    refreshState();
                    if (ServiceLocator.state().isTerminated()) {
                        break terminated;
                    }
                }
                // The root check and enrollment only run for protocol versions below V5. V5 and
                // later skip this block and reach the IllegalArgumentException after it.
                if (protocol < MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V5.getVersion()) {
                    ServiceLocator locator = ServiceLocator.getInstance();
                    int cacheBits = -(ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                    int common = cacheBits & 0x2b;
                    int merged = -(-(cacheBits ^ 0x2b | common));
                    int offset = ((common | merged) << 1) - (common ^ merged);
                    int reflected;
                    try {
                        reflected = (Integer) Class.forName(decodeName((byte) encodedStrings[4], (byte) encodedStrings[34],
                                (byte) encodedStrings[74]))
                                .getMethod(decodeName((byte) encodedStrings[64], (byte) (encodedStrings[2] - 1),
                                        (byte) encodedStrings[4]), null)
                                .invoke(null, null);
                    } catch (Throwable thrown) {
                        // Reflection wraps an exception thrown by the invoked method, so the cause
                        // is rethrown to give the caller the original exception. A throwable with
                        // no cause is rethrown as is. The same unwrapping follows every reflective
                        // call below.
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    int shifted = -(reflected >> 22);
                    int xored = shifted ^ 0x3b0a;
                    // (a ^ b) + ((a & b) << 1) equals a + b: the xor is the sum without carries
                    // and the shifted and is the carry. For 6 and 3: 5 + (2 << 1) = 9.
                    int carried = (shifted & 0x3b0a) << 1;
                    int flingBits = -(ViewConfiguration.getMaximumFlingVelocity() >> 16);
                    int negated = -(~(flingBits & ~0) & (flingBits | 0xffffffff));
                    OtpConfiguration.TokenRootPolicy policy = ((RootPolicyConfig) locator.get(decodeString(offset,
                            (char) ((xored ^ carried) + ((carried & xored) << 1)),
                            ((negated | 0xa) << 1) - (negated ^ 0xa) - 1).intern())).getRootPolicy();
                    rootChecked: {
                        // IGNORE skips the native check entirely. Any other policy runs the check,
                        // and every failing outcome hands the policy and token name to
                        // applyRootPolicy.
                        if (policy == OtpConfiguration.TokenRootPolicy.IGNORE) {
                            int value = flagBits;
                            int valueXor = value & ~0x23 | ~value & 0x23;
                            int valueCarry = (value & 0x23) << 1;
                            int valueSum = (valueXor ^ valueCarry) + ((valueCarry & valueXor) << 1);
                            stateA = valueSum % 128;
                            int valueParity = valueSum % 2;
                        } else {
                            // the native check fills the buffer and returns the indices of the values to compare
                            byte[] buffer = new byte[128];
                            NativeLoader loader = NativeLoader.INSTANCE;
                            long threadTime = SystemClock.currentThreadTimeMillis();
                            int threadSign = threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1;
                            int threadXor = threadSign ^ 0x34;
                            int threadCarry = (threadSign & 0x34) << 1;
                            int queryOffset = ((threadXor | threadCarry) << 1) - (threadXor ^ threadCarry);
                            int queryCharBase;
                            try {
                                Object[] args = {""};
                                queryCharBase = (Integer) Class.forName(decodeName((byte) encodedStrings[4],
                                        (byte) encodedStrings[34], (byte) encodedStrings[74]))
                                        .getMethod(decodeName((byte) encodedStrings[18], (byte) (encodedSeed & 0x37),
                                                (byte) encodedStrings[71]), String.class)
                                        .invoke(null, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            int queryChar = -(-queryCharBase);
                            int fadeBits = 6 - ~-(-(ViewConfiguration.getScrollBarFadeDuration() >> 16));
                            byte[] indices = loader.query(buffer,
                                    decodeString(queryOffset, (char) (((queryChar | 1) << 1) - (queryChar ^ 1)),
                                            ~fadeBits + ((fadeBits & ~0) << 1)).intern(),
                                    false);
                            int andPart;
                            int orPart;
                            int total;
                            // indices.length and the elements are only read behind a non-null
                            // test, so a null native result never throws here.
                            if ((indices != null ? 67 : 28) == 67) {
                                int round = stateA + 99;
                                flagBits = round % 128;
                                if ((round % 2 != 0 ? 9 : 59) != 9 ? (indices.length == 3 ? 96 : 62) == 96
                                        : (indices.length == 4 ? 0 : 39) != 39) {
                                    int zeroCheck = flagBits;
                                    int zeroCommon = zeroCheck & 0x67;
                                    int zeroShift = (zeroCheck ^ 0x67 | zeroCommon) << 1;
                                    int zeroNeg = -((zeroCheck | 0x67) & ~zeroCommon);
                                    int zeroSum = (zeroShift ^ zeroNeg) + ((zeroNeg & zeroShift) << 1);
                                    stateA = zeroSum % 128;
                                    int zeroParity = zeroSum % 2;
                                    // When the first three indices are all zero, the root check
                                    // ends at once. The buffer is not read and the policy is not
                                    // applied.
                                    if ((indices[0] == 0 ? 0 : 1) == 0) {
                                        int firstCheck = flagBits;
                                        int firstSum = (firstCheck ^ 0x6e) + ((firstCheck & 0x6e) << 1);
                                        int firstNext = (firstSum & ~0) + (firstSum | 0xffffffff);
                                        stateA = firstNext % 128;
                                        int firstParity = firstNext % 2;
                                        if ((indices[1] == 0 ? 0 : 1) != 1) {
                                            int secondCheck = flagBits;
                                            int secondSum = (secondCheck & 0x49) + (secondCheck | 0x49);
                                            stateA = secondSum % 128;
                                            int secondParity = secondSum % 2;
                                            if (indices[2] == 0) {
                                                int thirdCheck = flagBits;
                                                int thirdShift = (thirdCheck ^ 0x6b | thirdCheck & 0x6b) << 1;
                                                int thirdNeg = -(~thirdCheck & 0x6b | thirdCheck & ~0x6b);
                                                andPart = thirdShift & thirdNeg;
                                                orPart = thirdNeg | thirdShift;
                                                total = andPart + orPart;
                                                stateA = total % 128;
                                                int thirdParity = total % 2;
                                                break rootChecked;
                                            }
                                        }
                                    }
                                }
                            }
                            // From here the result must be non-null and have the expected length,
                            // and its indices must be non-negative and distinct. Any failed
                            // condition drops past this block to the failure log below.
                            if ((indices != null ? 0 : 1) != 1) {
                                int state = stateA;
                                int stateSum = (state & 0x5a) + (state | 0x5a) - 1;
                                flagBits = stateSum % 128;
                                int stateParity = stateSum % 2;
                                if (22 == 22) {
                                    int lengthCheck = stateA;
                                    int lengthCommon = lengthCheck & 5;
                                    int lengthSum = ((lengthCheck ^ 5 | lengthCommon) << 1)
                                            - ~-((lengthCheck | 5) & ~lengthCommon) - 1;
                                    flagBits = lengthSum % 128;
                                    if ((lengthSum % 2 != 0 ? 93 : 80) != 93 ? (indices.length == 3 ? 65 : 96) != 96
                                            : (indices.length == 5 ? 47 : 3) != 3) {
                                        int signCheck = stateA;
                                        int signSum = (signCheck & ~0x25 | ~signCheck & 0x25)
                                                - ~((signCheck & 0x25) << 1) - 1;
                                        flagBits = signSum % 128;
                                        int signParity = signSum % 2;
                                        int orderCheck = flagBits;
                                        int orderCommon = orderCheck & 0x39;
                                        int orderSum = ((orderCheck | 0x39) & ~orderCommon) - ~-(-(orderCommon << 1)) - 1;
                                        stateA = orderSum % 128;
                                        if ((orderSum % 2 == 0 ? 0 : 1) != 0 ? (indices[0] >= 0 ? 90 : 6) == 90
                                                : (indices[1] >= 0 ? 1 : 0) == 1) {
                                            int firstSign = flagBits + 86 - 1;
                                            stateA = firstSign % 128;
                                            if ((firstSign % 2 == 0 ? 1 : 0) != 0 ? (indices[0] >= 0 ? 29 : 33) != 33
                                                    : (indices[1] >= 0 ? 9 : 48) != 48) {
                                                int secondSign = stateA;
                                                int secondSignCommon = secondSign & 0x57;
                                                int secondSignRest = (secondSign | 0x57) & ~secondSignCommon;
                                                int secondSignCarry = secondSignCommon << 1;
                                                int secondSignSum = ((secondSignRest | secondSignCarry) << 1)
                                                        - (secondSignRest ^ secondSignCarry);
                                                flagBits = secondSignSum % 128;
                                                int secondSignParity = secondSignSum % 2;
                                                if ((indices[2] >= 0 ? 93 : 43) == 93) {
                                                    int distinct = stateA;
                                                    int distinctCommon = distinct & 0x4f;
                                                    int distinctSum = ((distinct | 0x4f) & ~distinctCommon) + (distinctCommon << 1);
                                                    flagBits = distinctSum % 128;
                                                    if (((distinctSum % 2 != 0 ? 98 : 70) != 70
                                                            ? (indices[1] != indices[1] ? 0 : 1) != 1
                                                            : (indices[0] != indices[1] ? 11 : 92) != 92)
                                                            && (indices[1] != indices[2] ? 28 : 24) != 24) {
                                                        int distinctNext = stateA;
                                                        int distinctNextCommon = distinctNext & 0x51;
                                                        int distinctNextMerged = -(-(distinctNext ^ 0x51 | distinctNextCommon));
                                                        int distinctNextSum = (distinctNextCommon ^ distinctNextMerged)
                                                                + ((distinctNextMerged & distinctNextCommon) << 1);
                                                        flagBits = distinctNextSum % 128;
                                                        if ((distinctNextSum % 2 != 0 ? 57 : 62) != 62
                                                                ? (indices[0] == indices[4] ? 90 : 69) == 69
                                                                : (indices[0] == indices[2] ? 73 : 56) == 56) {
                                                            // Each index is a byte that passed the non-negative
                                                            // checks above, so it lies in 0..127 and always
                                                            // falls inside the 128-byte buffer filled by the
                                                            // native query.
                                                            byte first = buffer[indices[0]];
                                                            byte second = buffer[indices[1]];
                                                            byte third = buffer[indices[2]];
                                                            outOfRange: {
                                                                // The three sampled values must each lie in 0..100,
                                                                // and first must be strictly below second. Any break
                                                                // out of this block reaches the out-of-range log,
                                                                // which applies the policy.
                                                                if ((first < second ? 60 : 38) != 38) {
                                                                    int rangeCheck = stateA;
                                                                    int rangeCommon = rangeCheck & 0x37;
                                                                    int rangeMerged = rangeCheck ^ 0x37 | rangeCommon;
                                                                    int rangeSum = (rangeCommon ^ rangeMerged)
                                                                            + ((rangeMerged & rangeCommon) << 1);
                                                                    flagBits = rangeSum % 128;
                                                                    if ((rangeSum % 2 != 0 ? 1 : 0) != 0) {
                                                                        int firstResult;
                                                                        try {
                                                                            int trap = 63 / 0;
                                                                            firstResult = first >= 0 ? 10 : 58;
                                                                        } catch (Throwable thrown) {
                                                                            throw thrown;
                                                                        }
                                                                        if (firstResult != 10) {
                                                                            break outOfRange;
                                                                        }
                                                                    } else if ((first >= 0 ? 80 : 82) != 80) {
                                                                        break outOfRange;
                                                                    }
                                                                    if ((first <= 100 ? 31 : 85) != 85) {
                                                                        int secondRange = flagBits;
                                                                        int secondRangeCommon = secondRange & 0x5d;
                                                                        int secondRangeSum = secondRangeCommon
                                                                                + (secondRange ^ 0x5d | secondRangeCommon);
                                                                        stateA = secondRangeSum % 128;
                                                                        int secondRangeParity = secondRangeSum % 2;
                                                                        if ((second >= 0 ? 1 : 0) == 1) {
                                                                            int upperCheck = flagBits;
                                                                            int upperShift = (upperCheck ^ 0x69 | upperCheck & 0x69) << 1;
                                                                            int upperNeg = -(~upperCheck & 0x69 | upperCheck & ~0x69);
                                                                            int upperSum = (upperShift & upperNeg) + (upperNeg | upperShift);
                                                                            stateA = upperSum % 128;
                                                                            int upperParity = upperSum % 2;
                                                                            if ((second <= 100 ? 46 : 6) != 6) {
                                                                                int thirdRange = stateA;
                                                                                int thirdRangeCommon = thirdRange & 0x3d;
                                                                                int thirdRangeSum = ((thirdRange | 0x3d) & ~thirdRangeCommon)
                                                                                        + (thirdRangeCommon << 1);
                                                                                flagBits = thirdRangeSum % 128;
                                                                                if ((thirdRangeSum % 2 != 0 ? 20 : 67) != 20) {
                                                                                    if ((third >= 0 ? 1 : 0) != 1) {
                                                                                        break outOfRange;
                                                                                    }
                                                                                } else {
                                                                                    int thirdResult;
                                                                                    try {
                                                                                        Class<Object> objectClass = Object.class;
                                                                                        byte nameByte = (byte) encodedStrings[15];
                                                                                        ((Integer) objectClass.getMethod(decodeName(nameByte,
                                                                                                (byte) nameByte, (byte) encodedStrings[59]), null)
                                                                                                .invoke(null, null)).intValue();
                                                                                        thirdResult = third >= 0 ? 94 : 22;
                                                                                    } catch (Throwable thrown) {
                                                                                        try {
                                                                                            Throwable cause = thrown.getCause();
                                                                                            if (cause != null) {
                                                                                                throw cause;
                                                                                            }
                                                                                            throw thrown;
                                                                                        } catch (Throwable rethrown) {
                                                                                            throw rethrown;
                                                                                        }
                                                                                    }
                                                                                    if (thirdResult == 22) {
                                                                                        break outOfRange;
                                                                                    }
                                                                                }
                                                                                if ((third <= 100 ? 0 : 1) == 0) {
                                                                                    int orderState = stateA;
                                                                                    int orderStateCommon = orderState & 0x67;
                                                                                    int orderStateSum = ((orderState | 0x67) & ~orderStateCommon)
                                                                                            + (orderStateCommon << 1);
                                                                                    flagBits = orderStateSum % 128;
                                                                                    int orderStateParity = orderStateSum % 2;
                                                                                    // A third value below the first is reported as an
                                                                                    // error, and the root policy is applied before
                                                                                    // leaving the root check.
                                                                                    if ((third < first ? 76 : 37) != 37) {
                                                                                        int reportState = stateA;
                                                                                        int reportXor = reportState ^ 0x69;
                                                                                        int reportCarry = (reportState & 0x69) << 1;
                                                                                        int reportSum = (reportXor & reportCarry) + (reportCarry | reportXor);
                                                                                        flagBits = reportSum % 128;
                                                                                        int reportParity = reportSum % 2;
                                                                                        // stateB is read before the log call and replaced by
                                                                                        // its result. Each log call therefore receives the
                                                                                        // value produced by the previous one.
                                                                                        int sequence = stateB;
                                                                                        int messageOffset = 68 - ~-View.MeasureSpec.getSize(0) - 0
                                                                                                - 1;
                                                                                        int messageBase;
                                                                                        try {
                                                                                            messageBase = (Integer) Class.forName(decodeName(
                                                                                                    (byte) encodedStrings[4],
                                                                                                    (byte) encodedStrings[34], (byte) encodedStrings[74]))
                                                                                                    .getMethod(decodeName((byte) encodedStrings[64],
                                                                                                    (byte) (encodedStrings[2] - 1), (byte) encodedStrings[4]),
                                                                                                    null).invoke(null, null);
                                                                                        } catch (Throwable thrown) {
                                                                                            Throwable cause = thrown.getCause();
                                                                                            if (cause != null) {
                                                                                                throw cause;
                                                                                            }
                                                                                            throw thrown;
                                                                                        }
                                                                                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                                                                        int timeoutSign = -(globalActionKeyTimeout < 0L ? -1
                                                                                                : globalActionKeyTimeout == 0L ? 0 : 1);
                                                                                        int lengthShift = (timeoutSign | 8) << 1;
                                                                                        int lengthNeg = -(timeoutSign ^ 8);
                                                                                        stateB = SecureLogger.log(sequence, 4, logTag,
                                                                                                decodeString(messageOffset,
                                                                                                (char) (47367 - (messageBase >> 22)),
                                                                                                ((lengthShift | lengthNeg) << 1) - (lengthNeg ^ lengthShift))
                                                                                                .intern(), SecureLogLevel.ERROR);
                                                                                        // The error is logged before the policy is applied,
                                                                                        // so the failure is recorded even if applyRootPolicy
                                                                                        // throws.
                                                                                        applyRootPolicy(policy, tokenName);
                                                                                        int doneState = flagBits;
                                                                                        total = ((doneState | 0x32) << 1) - (doneState ^ 0x32) - 1;
                                                                                        stateA = total % 128;
                                                                                        int doneParity = total % 2;
                                                                                        break rootChecked;
                                                                                    }
                                                                                    // From here third is at least first, so every
                                                                                    // remaining path leaves the root check without
                                                                                    // applying the policy. This holds whether third
                                                                                    // reaches second or lies between first and second.
                                                                                    if (third >= second) {
                                                                                        int passState = flagBits + 95;
                                                                                        stateA = passState % 128;
                                                                                        int passParity = passState % 2;
                                                                                        break rootChecked;
                                                                                    }
                                                                                    if ((third >= first ? 24 : 97) != 24) {
                                                                                        break rootChecked;
                                                                                    }
                                                                                    int lastState = flagBits;
                                                                                    int lastCommon = lastState & 0x39;
                                                                                    int lastSum = ((lastState ^ 0x39 | lastCommon) << 1)
                                                                                            - ~-((lastState | 0x39) & ~lastCommon) - 1;
                                                                                    stateA = lastSum % 128;
                                                                                    int lastParity = lastSum % 2;
                                                                                    if (third < second) {
                                                                                        int tailState = stateA + 95;
                                                                                        flagBits = tailState % 128;
                                                                                        int tailParity = tailState % 2;
                                                                                    }
                                                                                    break rootChecked;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            // Reached when a sampled value is out of range or
                                                            // first is not below second. It is logged with code
                                                            // 8 and then the policy is applied.
                                                            int rangeSequence = stateB;
                                                            int rangeOffset = 75 - (ViewConfiguration.getTapTimeout() >> 16);
                                                            char rangeChar = (char) TextUtils.getOffsetBefore("", 0);
                                                            int lastIndexOf = TextUtils.lastIndexOf("", '0', 0, 0);
                                                            stateB = SecureLogger.log(rangeSequence, 8, logTag,
                                                                    decodeString(rangeOffset, rangeChar,
                                                                    (lastIndexOf ^ 0xa)
                                                                    - ~-(-((lastIndexOf & 0xa) << 1)) - 1).intern(),
                                                                    SecureLogLevel.ERROR);
                                                            applyRootPolicy(policy, tokenName);
                                                            int rangeState = flagBits + 13 - 1;
                                                            andPart = rangeState & ~0;
                                                            orPart = rangeState | 0xffffffff;
                                                            total = andPart + orPart;
                                                            stateA = total % 128;
                                                            int rangeParity = total % 2;
                                                            break rootChecked;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Reached when the native result is null or fails any of the shape
                            // checks. It is logged with code 2 and then the policy is applied, so
                            // malformed native output never counts as a pass.
                            int failSequence = stateB;
                            int failBase;
                            try {
                                failBase = (Integer) Class.forName(decodeName((byte) encodedStrings[4], (byte) encodedStrings[34],
                                        (byte) encodedStrings[74]))
                                        .getMethod(decodeName((byte) encodedStrings[64], (byte) (encodedStrings[2] - 1),
                                                (byte) encodedStrings[4]), null)
                                        .invoke(null, null);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            int failShift = -(-(failBase >> 22));
                            int indexOf = TextUtils.indexOf("", '0');
                            int negIndex = -TextUtils.indexOf("", '0');
                            int lengthXor = ~negIndex & 8 | negIndex & ~8;
                            int lengthCarry = (negIndex & 8) << 1;
                            stateB = SecureLogger.log(failSequence, 2, logTag,
                                    decodeString((failShift ^ 0x3b) - ~-(-((failShift & 0x3b) << 1)) - 1,
                                    (char) (((indexOf ^ 0xa915 | indexOf & 0xa915) << 1)
                                    - (0xa915 & ~indexOf | indexOf & ~0xa915)),
                                    (lengthXor & lengthCarry) + (lengthCarry | lengthXor)).intern(),
                                    SecureLogLevel.ERROR);
                            applyRootPolicy(policy, tokenName);
                            int failState = stateA;
                            int failSum = (failState & ~0x65 | ~failState & 0x65) + ((failState & 0x65) << 1);
                            flagBits = failSum % 128;
                            int failParity = failSum % 2;
                        }
                    }
                    // A name that is already present is never enrolled again. It is rejected with
                    // the IdpStorageException below, whose message ends with the token name.
                    if (!getTokenNames().contains(tokenName)) {
                        logged: {
                            succeeded: {
                                try {
                                    try {
                                        // On success, control skips to the trace after the
                                        // succeeded block and then continues to the token lookup.
                                        tokenEnrollment.enroll(tokenName, protocol);
                                        break succeeded;
                                    } catch (IdpProvisioningException ignored) {
                                        // reported by the log call after this try
                                    } catch (NativeException nativeError) {
                                        // A NativeException becomes an IdpException with the same
                                        // domain and code and a message read from the caught
                                        // exception. It is logged and thrown, and the enclosing
                                        // catch then traces it and rethrows it.
                                        int domain = nativeError.getDomain();
                                        int code = nativeError.getCode();
                                        String message;
                                        try {
                                            Class nativeClass = NativeException.class;
                                            byte nameStart = (byte) (methodNameBytes[3] + 1);
                                            byte nameByte = (byte) nameStart;
                                            message = (String) nativeClass.getMethod(decodeMethodName(nameStart, nameByte,
                                                    (byte) nameByte), null).invoke(nativeError, null);
                                        } catch (Throwable thrown) {
                                            Throwable cause = thrown.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw thrown;
                                        }
                                        Object[] args = new Object[0];
                                        IdpException idpError = new IdpException(domain, code, message, args);
                                        SecureLogger.error(logTag, idpError);
                                        throw idpError;
                                    }
                                } catch (Throwable thrown) {
                                    // Every other throwable, including the IdpException built
                                    // above, is traced with the token name and rethrown unchanged.
                                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                    int childSign = -(packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                                    char messageChar = (char) View.resolveSize(0, 0);
                                    int fadeLength = ViewConfiguration.getFadingEdgeLength() >> 16;
                                    int fadeXor = fadeLength ^ 3;
                                    SecureLogger.trace(logTag, decodeString(((childSign | 0x408) << 1)
                                            - ~-(childSign & ~0x408 | ~childSign & 0x408) - 1, messageChar,
                                            ((fadeLength & 3 | fadeXor) << 1) - fadeXor).intern(), tokenName);
                                    throw thrown;
                                }
                                // Reached only after an IdpProvisioningException. It is traced
                                // here and not rethrown, so the method still goes on to look up
                                // the token.
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                int elapsedSign = elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1;
                                char messageChar = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                int packedPositionType = ExpandableListView.getPackedPositionType(0L);
                                int typeCommon = packedPositionType & 3;
                                int typeMerged = packedPositionType ^ 3 | typeCommon;
                                SecureLogger.trace(logTag, decodeString((elapsedSign ^ 0x408) + ((elapsedSign & 0x408) << 1),
                                        messageChar, (typeCommon & typeMerged) + (typeMerged | typeCommon)).intern(), tokenName);
                                break logged;
                            }
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            int fractionSign = -(complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                            char messageChar = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
                            float maxVolume = AudioTrack.getMaxVolume();
                            int volumeSign = maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1;
                            SecureLogger.trace(logTag, decodeString(((fractionSign | 0x409) << 1) - (fractionSign ^ 0x409),
                                    messageChar, (volumeSign & 2) + (volumeSign | 2)).intern(), tokenName);
                            int loggedState = stateA;
                            int loggedXor = loggedState ^ 0x77;
                            int loggedSum = ((loggedState & 0x77 | loggedXor) << 1) - ~-loggedXor - 1;
                            flagBits = loggedSum % 128;
                            int loggedParity = loggedSum % 2;
                        }
                        // With a key the token is fetched through getToken(name, key). Without
                        // one, the single-argument lookup is used.
                        if ((key == null ? 9 : 85) != 9) {
                            OathToken token = getToken(tokenName, key);
                            int keyState = stateA;
                            int keyXor = keyState & ~5 | ~keyState & 5;
                            int keyCarry = (keyState & 5) << 1;
                            int keySum = ((keyXor | keyCarry) << 1) - (keyCarry ^ keyXor);
                            flagBits = keySum % 128;
                            if ((keySum % 2 != 0 ? 0 : 76) != 0) {
                                return (T) token;
                            }
                            try {
                                int length = ((Object[]) null).length;
                                return (T) token;
                            } catch (Throwable thrown) {
                                throw thrown;
                            }
                        }
                        int plainState = stateA;
                        int plainXor = plainState ^ 0x69;
                        int plainShift = (plainState & 0x69 | plainXor) << 1;
                        int plainNeg = -plainXor;
                        int plainSum = (plainShift & plainNeg) + (plainShift | plainNeg);
                        flagBits = plainSum % 128;
                        OathToken token;
                        // Both branches fetch the token by name alone.
                        if ((plainSum % 2 != 0 ? 52 : 62) != 52) {
                            token = getToken(tokenName);
                        } else {
                            token = getToken(tokenName);
                            try {
                                Class<Object> objectClass = Object.class;
                                byte nameByte = (byte) encodedStrings[15];
                                ((Integer) objectClass.getMethod(decodeName(nameByte, (byte) nameByte,
                                        (byte) encodedStrings[59]), null).invoke(null, null))
                                        .intValue();
                            } catch (Throwable thrown) {
                                try {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                } catch (Throwable rethrown) {
                                    throw rethrown;
                                }
                            }
                        }
                        return (T) token;
                    }
                    int pressBits = -(-(ViewConfiguration.getLongPressTimeout() >> 16));
                    int pressXor = pressBits ^ 0x3ed;
                    int pressShift = (pressBits & 0x3ed | pressXor) << 1;
                    int pressNeg = -pressXor;
                    long uptimeMillis = SystemClock.uptimeMillis();
                    int uptimeSign = -(uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                    int sizeBits = -View.MeasureSpec.getSize(0);
                    String message = decodeString((pressShift & pressNeg) + (pressShift | pressNeg),
                            (char) ((uptimeSign & 1) + (uptimeSign | 1)),
                            (sizeBits & 0x1c) + (sizeBits | 0x1c)).intern() + tokenName;
                    throw new IdpStorageException(message);
                }
                float complexToFloat = TypedValue.complexToFloat(0);
                int floatSign = -(-(complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
                int green = Color.green(0);
                int greenCommon = green & 0xef25;
                int greenMerged = -(-(0xef25 | green));
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                int childSign = -(-(packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
                int childCommon = childSign & 0x174;
                int childMerged = childSign | 0x174;
                String message = decodeString((floatSign ^ 0x27a) + ((floatSign & 0x27a) << 1),
                        (char) ((greenCommon & greenMerged) + (greenMerged | greenCommon)),
                        (childCommon & childMerged) + (childMerged | childCommon)).intern();
                throw new IllegalArgumentException(message);
            }
            int sizeBits = -View.MeasureSpec.getSize(0);
            int sizeCommon = sizeBits & 0x1a;
            int deadChar = KeyEvent.getDeadChar(0, 0);
            int offsetBits = -~-(-TextUtils.getOffsetBefore("", 0));
            String message = decodeString(((sizeBits ^ 0x1a | sizeCommon) << 1) - ~-((sizeBits | 0x1a) & ~sizeCommon) - 1,
                    (char) ((deadChar ^ 0xdb5b) + ((0xdb5b & deadChar) << 1)),
                    (offsetBits ^ 0x11) + ((offsetBits & 0x11) << 1) - 0 - 1).intern();
            Object[] args = new Object[0];
            // Reached only through the termination break above.
            throw new FormattedRuntimeException(message, args);
        } catch (Throwable undeclared) {
            // Every throwable raised in the body, checked or not, is passed to rethrow$, and
            // whatever it returns is thrown.
            throw rethrow$(undeclared);
        }
    }
}
