package util.oath.token;

import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.core.ActivationException;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpRuntimeException;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.otp.OtpConfiguration;
import com.welrotec.idp.mobile.otp.oath.OathToken;
import com.welrotec.idp.mobile.otp.oath.OathTokenManager;
import com.thalesgroup.welrotec.securelog.SecureLogLevel;
import util.cipher.bridge.Credential;
import util.cipher.bridge.NativeHandleOwner;
import util.cipher.bridge.OathTokenFactory;
import util.crypto2.ByteCipher;
import util.crypto2.SecureLogger;
import util.crypto2.ServiceLocator;
import util.fingerprint.errors.FormattedRuntimeException;
import util.secure.core.license.Digest;
import util.token.RootPolicyConfig;
import util.token.TokenManagerBase;
import util.dcv.SoftToken;
import util.dcv.StandardOathToken;

/**
 * Manager for OATH tokens. Every bookkeeping step adds a constant to stateA or stateB and stores
 * the result modulo 128 in the other one. With a non-negative counter the stored value stays in
 * 0..127; for example 100 + 49 = 149 is stored as 21.
 */
public class OathTokenManagerImpl extends TokenManagerBase implements OathTokenManager {
    /**
     * Read only through decodePoolString. The offset, seed and length passed to it select the
     * text.
     */
    private static char[] charPool;
    public static final int FLAG_ZERO;
    /**
     * Source of the single bytes passed to decodeKey to build the class and method names used by
     * reflection.
     */
    public static final byte[] encodedStrings;
    /**
     * Paired with stateB. Neither counter changes what loadToken returns or which exception it
     * throws.
     */
    private static int stateA;
    private static int stateB;
    /**
     * Passed to SecureLogger.logIfNotMasked and replaced by its return value after each policy
     * log. The masks used here are 2, 4 and 8.
     */
    private static int flagBits;

    /**
     * Applies the root policy, registers the token when needed and builds it from its stored
     * credential. Returns null when the token is not known.
     */
    private <T extends OathToken> T loadToken(String id, byte[] data) throws IdpStorageException, PasswordManagerException,
            DeviceFingerprintException, IdpException {
        // Every Throwable from the body, checked or not, reaches the single catch at the bottom.
        try {
            int entryState = stateA;
            int entryLow = entryState & 0xf;
            // entryHigh equals entryState ^ 0xf and entryCarry is twice entryState & 0xf, so
            // entryNext is entryState + 15. For example, stateA 120 gives 135, stored in stateB as
            // 7.
            int entryHigh = (entryState | 0xf) & ~entryLow;
            int entryCarry = -(-(entryLow << 1));
            int entryNext = (entryHigh & entryCarry) + (entryHigh | entryCarry);
            stateB = entryNext % 128;
            int entryParity = entryNext % 2;
            getAvailableIndex();
            // The whole loading path runs only when ServiceLocator.getInstance() reports not
            // available. Otherwise control drops to the FormattedRuntimeException at the end.
            if (!ServiceLocator.getInstance().isAvailable()) {
                ServiceLocator locator = ServiceLocator.getDefault();
                int keyShift = KeyEvent.getMaxKeyCode() >> 16;
                int keyXor = ~keyShift & 0x2b | keyShift & ~0x2b;
                int keyCarry = (keyShift & 0x2b) << 1;
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                // Stays null unless the id is known and a token is built, which is how an unknown
                // id ends up returning null.
                SoftToken token = null;
                int resolvedSize = -View.resolveSize(0, 0);
                int resolvedXor = resolvedSize ^ 0xa;
                // The located object must be a RootPolicyConfig. A ClassCastException here leaves
                // through the outer catch like any other error. The first argument works out to
                // keyShift + 0x2b.
                OtpConfiguration.TokenRootPolicy policy = ((RootPolicyConfig) locator.locate(decodePoolString(((keyXor | keyCarry) << 1) - (keyCarry ^ keyXor),
                        (char) (15114 - ~-(complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) - 1),
                        ((resolvedXor | resolvedSize & 0xa) << 1) - resolvedXor).intern())).getRootPolicy();
                policyCheck: {
                    // IGNORE skips every buffer check below and goes straight to the token lookup.
                    if (policy == OtpConfiguration.TokenRootPolicy.IGNORE) {
                        int ignoreState = stateA;
                        // Same as ignoreState + 0x31.
                        int ignoreNext = (ignoreState ^ 0x31) + ((ignoreState & 0x31) << 1);
                        stateB = ignoreNext % 128;
                        int ignoreParity = ignoreNext % 2;
                    } else {
                        // 128 bytes is enough for any index. An index that passes the sign checks
                        // below is a non-negative byte, so it is at most 127.
                        byte[] checkBuffer = new byte[128];
                        ByteCipher cipher = ByteCipher.DEFAULT;
                        int offsetBase = 53 - ~-~(ViewConfiguration.getScrollDefaultDelay() >> 16) - 1;
                        // (x & ~0) is x and (x | 0xffffffff) is -1, so offset is offsetBase - 1.
                        // With a scroll delay under 65536 the shift is 0, offsetBase is 54 and
                        // offset is 53.
                        int offset = (offsetBase & ~0) + (offsetBase | 0xffffffff);
                        char seedChar = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                        long longValue;
                        try {
                            // The sign of longValue sets the length passed at the transform call.
                            // 7 - ~-sign - 1 is 7 - sign, so it is 8, 7 or 6 for a negative, zero
                            // or positive value.
                            longValue = (Long) Class.forName(decodeKey((byte) encodedStrings[4], (byte) encodedStrings[34], (byte) encodedStrings[74]))
                                    .getMethod(decodeKey((byte) encodedStrings[18], (byte) 56, (byte) encodedStrings[64]), null).invoke(null, null);
                        } catch (Throwable reflectionError) {
                            // Reflection wraps what the invoked method throws. Rethrowing the
                            // cause lets the original exception surface instead of the wrapper;
                            // only a failure without a cause is rethrown as is.
                            Throwable cause = reflectionError.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw reflectionError;
                        }
                        // Three indices into the filled buffer; the values found there are checked for range and order.
                        byte[] indices = cipher.transform(checkBuffer,
                                decodePoolString(offset, seedChar, 7 - ~-(longValue < 0L ? -1 : longValue == 0L ? 0 : 1) - 1).intern(), false);
                        // Assigned only on the two accepted paths, each just before break
                        // rangeCheck. Every other path leaves through break policyCheck, so they
                        // are always set when read after the block.
                        int exitLeft;
                        int exitRight;
                        rangeCheck: {
                            // First accepted shape: a non-null array of exactly three zeros. It
                            // passes without reading checkBuffer.
                            if ((indices != null ? 0 : 1) == 0) {
                                int nullState = stateA;
                                int nullNext = ((nullState | 0x6e) << 1) - (nullState ^ 0x6e) - 1;
                                stateB = nullNext % 128;
                                int nullParity = nullNext % 2;
                                if ((indices.length == 3 ? 0 : 1) != 1) {
                                    int lengthState = stateA;
                                    int lengthLow = lengthState & 0x13;
                                    int lengthShift = (lengthState ^ 0x13 | lengthLow) << 1;
                                    int lengthNeg = -((lengthState | 0x13) & ~lengthLow);
                                    int lengthNext = (lengthShift ^ lengthNeg) + ((lengthNeg & lengthShift) << 1);
                                    stateB = lengthNext % 128;
                                    // Both arms of the parity test reduce to indices[0] == 0. The
                                    // parity only changes which pair of markers is compared.
                                    if ((lengthNext % 2 == 0 ? 0 : 1) != 0 ? (indices[0] == 0 ? 0 : 1) != 1
                                            : (indices[0] == 0 ? 0 : 1) == 0) {
                                        int zeroState = stateB;
                                        int zeroNext = ((zeroState ^ 5 | zeroState & 5) << 1) - (~zeroState & 5 | zeroState & ~5);
                                        stateA = zeroNext % 128;
                                        // Both arms reduce to indices[1] == 0. Together with
                                        // indices[2] == 0 this accepts the all-zero triple.
                                        if (((zeroNext % 2 != 0 ? 1 : 0) != 1 ? (indices[1] == 0 ? 20 : 42) != 42
                                                : (indices[1] == 0 ? 67 : 45) != 45) && indices[2] == 0) {
                                            int allZeroState = stateB;
                                            int allZeroLow = allZeroState & 0x57;
                                            exitLeft = (allZeroState ^ 0x57 | allZeroLow) << 1;
                                            exitRight = (allZeroState | 0x57) & ~allZeroLow;
                                            // Leads to the exit update, where exitLeft - exitRight
                                            // is allZeroState + 0x57. A stateB of 0 gives a stateA
                                            // of 87.
                                            break rangeCheck;
                                        }
                                    }
                                }
                            }
                            // A null result fails this test and goes directly to the range error
                            // logged after the block.
                            if ((indices != null ? 98 : 13) != 13) {
                                int presentState = stateA;
                                int presentShift = (presentState ^ 0x1b | presentState & 0x1b) << 1;
                                int presentNeg = -(~presentState & 0x1b | presentState & ~0x1b);
                                int presentNext = ((presentShift | presentNeg) << 1) - (presentNeg ^ presentShift);
                                stateB = presentNext % 128;
                                int presentParity = presentNext % 2;
                                if (1 != 0) {
                                    int sizeState = stateA;
                                    int sizeSum = (sizeState ^ 0x72) + ((sizeState & 0x72) << 1);
                                    int sizeNext = ((sizeSum | 0xffffffff) << 1) - ~sizeSum;
                                    stateB = sizeNext % 128;
                                    if ((sizeNext % 2 == 0 ? 9 : 93) != 9 ? (indices.length == 3 ? 0 : 1) == 0 : indices.length == 5) {
                                        int signState = stateA;
                                        int signLow = signState & 0x13;
                                        int signHigh = signState ^ 0x13 | signLow;
                                        int signNext = ((signLow | signHigh) << 1) - (signHigh ^ signLow);
                                        stateB = signNext % 128;
                                        int signParity = signNext % 2;
                                        int firstState = stateB;
                                        int firstLow = firstState & 0x1f;
                                        int firstHigh = firstState ^ 0x1f | firstLow;
                                        int firstNext = (firstLow ^ firstHigh) + ((firstHigh & firstLow) << 1);
                                        stateA = firstNext % 128;
                                        // Both arms reduce to indices[0] >= 0, and indices[1] >= 0
                                        // is checked alongside.
                                        if (((firstNext % 2 != 0 ? 0 : 1) != 0 ? (indices[0] >= 0 ? 86 : 20) == 86
                                                : (indices[0] >= 0 ? 81 : 29) == 81) && (indices[1] >= 0 ? 1 : 0) != 0) {
                                            int secondState = stateA;
                                            int secondShift = (secondState ^ 0x4f | secondState & 0x4f) << 1;
                                            int secondNeg = -(~secondState & 0x4f | secondState & ~0x4f);
                                            int secondNext = (secondShift ^ secondNeg) + ((secondNeg & secondShift) << 1);
                                            stateB = secondNext % 128;
                                            int secondParity = secondNext % 2;
                                            if ((indices[2] >= 0 ? 1 : 0) != 0) {
                                                int thirdState = stateA;
                                                int thirdHigh = thirdState | 0x47;
                                                int thirdShift = thirdHigh << 1;
                                                int thirdNeg = -(~(thirdState & 0x47) & thirdHigh);
                                                int thirdNext = ((thirdShift | thirdNeg) << 1) - (thirdNeg ^ thirdShift);
                                                stateB = thirdNext % 128;
                                                // Both arms reduce to indices[0] != indices[1]. The
                                                // second test requires indices[1] != indices[2].
                                                if ((thirdNext % 2 == 0 ? (indices[0] != indices[1] ? 54 : 18) == 54
                                                        : (indices[0] != indices[1] ? 0 : 1) != 1)
                                                        && (indices[1] != indices[2] ? 20 : 12) != 12) {
                                                    int distinctState = stateB;
                                                    int distinctXor = distinctState & ~0x6b | ~distinctState & 0x6b;
                                                    int distinctCarry = -(-((distinctState & 0x6b) << 1));
                                                    int distinctNext = (distinctXor ^ distinctCarry) + ((distinctCarry & distinctXor) << 1);
                                                    stateA = distinctNext % 128;
                                                    // Both arms reduce to indices[0] != indices[2]. Past
                                                    // this point the three indices are distinct and
                                                    // non-negative.
                                                    if ((distinctNext % 2 != 0 ? 35 : 48) != 35
                                                            ? (indices[0] == indices[2] ? 86 : 94) == 94
                                                            : (indices[0] == indices[2] ? 1 : 0) != 1) {
                                                        // Safe to index because each index is a non-negative
                                                        // byte, so it is at most 127, and the buffer has 128
                                                        // entries.
                                                        byte first = checkBuffer[indices[0]];
                                                        byte second = checkBuffer[indices[1]];
                                                        byte third = checkBuffer[indices[2]];
                                                        orderCheck: {
                                                            // From here on the values must satisfy first <
                                                            // second and each of the three must lie in 0..100.
                                                            // Breaking out of orderCheck logs the order error
                                                            // below.
                                                            if ((first < second ? 5 : 98) == 5) {
                                                                int ascState = stateA + 60;
                                                                int ascNext = (ascState & ~0) + (ascState | 0xffffffff);
                                                                stateB = ascNext % 128;
                                                                int ascParity = ascNext % 2;
                                                                if ((first >= 0 ? 28 : 17) != 17) {
                                                                    int firstMinState = stateB;
                                                                    int firstMinLow = firstMinState & 0x79;
                                                                    int firstMinShift = (firstMinState ^ 0x79 | firstMinLow) << 1;
                                                                    int firstMinNeg = -((firstMinState | 0x79) & ~firstMinLow);
                                                                    int firstMinNext = (firstMinShift ^ firstMinNeg) + ((firstMinNeg & firstMinShift) << 1);
                                                                    stateA = firstMinNext % 128;
                                                                    int firstMinParity = firstMinNext % 2;
                                                                    if ((first <= 100 ? 27 : 1) != 1) {
                                                                        int firstMaxState = stateA;
                                                                        int firstMaxNext = ((firstMaxState | 0x52) << 1) - (firstMaxState ^ 0x52) - 1;
                                                                        stateB = firstMaxNext % 128;
                                                                        int firstMaxParity = firstMaxNext % 2;
                                                                        if (second >= 0) {
                                                                            int secondMinState = stateB;
                                                                            int secondMinLow = secondMinState & 0x5b;
                                                                            int secondMinNext = secondMinLow + (secondMinState ^ 0x5b | secondMinLow);
                                                                            stateA = secondMinNext % 128;
                                                                            int secondMinParity = secondMinNext % 2;
                                                                            if ((second <= 100 ? 13 : 58) != 58) {
                                                                                int secondMaxState = stateB;
                                                                                int secondMaxNext = ((secondMaxState ^ 0x31 | secondMaxState & 0x31) << 1)
                                                                                        - ~-(~secondMaxState & 0x31 | secondMaxState & ~0x31) - 1;
                                                                                stateA = secondMaxNext % 128;
                                                                                // Both arms leave orderCheck when third is negative.
                                                                                // Only the way the sign is tested differs.
                                                                                if ((secondMaxNext % 2 != 0 ? 4 : 55) != 55) {
                                                                                    int thirdSign;
                                                                                    try {
                                                                                        Class<Object> objectClass = Object.class;
                                                                                        byte methodKey = (byte) encodedStrings[15];
                                                                                        ((Integer) objectClass.getMethod(decodeKey(methodKey, (byte) methodKey,
                                                                                                (byte) encodedStrings[59]), null)
                                                                                                .invoke(null, null)).intValue();
                                                                                        thirdSign = third >= 0 ? 33 : 6;
                                                                                    } catch (Throwable reflectionError) {
                                                                                        try {
                                                                                            Throwable cause = reflectionError.getCause();
                                                                                            if (cause != null) {
                                                                                                throw cause;
                                                                                            }
                                                                                            throw reflectionError;
                                                                                        } catch (Throwable rethrown) {
                                                                                            throw rethrown;
                                                                                        }
                                                                                    }
                                                                                    if (thirdSign == 6) {
                                                                                        break orderCheck;
                                                                                    }
                                                                                } else if ((third >= 0 ? 0 : 1) != 0) {
                                                                                    break orderCheck;
                                                                                }
                                                                                // A third above 100 falls out of every nested block
                                                                                // to the order error.
                                                                                if ((third <= 100 ? 1 : 0) != 0) {
                                                                                    int thirdMaxState = stateA;
                                                                                    int thirdMaxNext = (thirdMaxState & 7) + (thirdMaxState | 7);
                                                                                    stateB = thirdMaxNext % 128;
                                                                                    lowerCheck: {
                                                                                        // Both arms leave lowerCheck when third >= first. A
                                                                                        // third below first is reported as a lower-bound
                                                                                        // error with mask 4.
                                                                                        if ((thirdMaxNext % 2 == 0 ? 32 : 91) != 32) {
                                                                                            if ((third < first ? 59 : 92) != 59) {
                                                                                                break lowerCheck;
                                                                                            }
                                                                                        } else {
                                                                                            try {
                                                                                                int length = ((Object[]) null).length;
                                                                                            } catch (Throwable nullError) {
                                                                                                throw nullError;
                                                                                            }
                                                                                            if (third >= first) {
                                                                                                break lowerCheck;
                                                                                            }
                                                                                        }
                                                                                        int lowState = stateB;
                                                                                        int lowXor = lowState & ~0x5b | ~lowState & 0x5b;
                                                                                        int lowCarry = (lowState & 0x5b) << 1;
                                                                                        int lowNext = ((lowXor | lowCarry) << 1) - (lowCarry ^ lowXor);
                                                                                        stateA = lowNext % 128;
                                                                                        int lowParity = lowNext % 2;
                                                                                        int currentFlags = flagBits;
                                                                                        int indexOf = TextUtils.indexOf("", "", 0, 0);
                                                                                        int intValue;
                                                                                        try {
                                                                                            Object[] arguments = {0};
                                                                                            intValue = (Integer) Class.forName(decodeKey((byte) encodedStrings[4],
                                                                                                    (byte) encodedStrings[34], (byte) encodedStrings[74]))
                                                                                                    .getMethod(decodeKey((byte) encodedStrings[18],
                                                                                                    (byte) encodedStrings[4], (byte) encodedStrings[64]),
                                                                                                    int.class).invoke(null, arguments);
                                                                                        } catch (Throwable reflectionError) {
                                                                                            Throwable cause = reflectionError.getCause();
                                                                                            if (cause != null) {
                                                                                                throw cause;
                                                                                            }
                                                                                            throw reflectionError;
                                                                                        }
                                                                                        int shifted = -((intValue ^ 0x14)
                                                                                                + ((intValue & 0x14) << 1) >> 6);
                                                                                        int shiftedLow = shifted & 0x4dc4;
                                                                                        int trimmed = -TextUtils.getTrimmedLength("");
                                                                                        int trimmedLow = trimmed & 4;
                                                                                        int trimmedHigh = trimmed | 4;
                                                                                        String logTag = decodePoolString(indexOf,
                                                                                                (char) (shiftedLow + (shifted ^ 0x4dc4 | shiftedLow)),
                                                                                                ((trimmedLow | trimmedHigh) << 1) - (trimmedHigh ^ trimmedLow))
                                                                                                .intern();
                                                                                        int doubleTap = -(ViewConfiguration.getDoubleTapTimeout()
                                                                                                >> 16);
                                                                                        int doubleTapXor = ~doubleTap & 0x44 | doubleTap & ~0x44;
                                                                                        int doubleTapCarry = (doubleTap & 0x44) << 1;
                                                                                        int zeroIndex = -TextUtils.indexOf("", '0', 0, 0);
                                                                                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0,
                                                                                                0);
                                                                                        int packedSign = packedPositionForChild < 0L ? -1
                                                                                                : packedPositionForChild == 0L ? 0 : 1;
                                                                                        int packedLow = packedSign & 8;
                                                                                        int packedHigh = -(-(packedSign | 8));
                                                                                        // Lower-bound error, logged under mask 4. flagBits
                                                                                        // takes whatever the logger returns.
                                                                                        flagBits = SecureLogger.logIfNotMasked(currentFlags, 4, logTag,
                                                                                                decodePoolString((doubleTapXor & doubleTapCarry) + (doubleTapCarry | doubleTapXor),
                                                                                                (char) (((zeroIndex | 0xb906) << 1)
                                                                                                - (0xb906 ^ zeroIndex)),
                                                                                                (packedLow & packedHigh) + (packedHigh | packedLow)).intern(),
                                                                                                SecureLogLevel.ERROR);
                                                                                        // The policy error is recorded against id, but
                                                                                        // loading goes on. None of the check failures in
                                                                                        // this block throw.
                                                                                        recordPolicyError(policy, id);
                                                                                        int lowExitState = stateB;
                                                                                        int lowExitXor = lowExitState ^ 0x77;
                                                                                        int lowExitNext = ((lowExitState & 0x77 | lowExitXor) << 1) - lowExitXor;
                                                                                        stateA = lowExitNext % 128;
                                                                                        int lowExitParity = lowExitNext % 2;
                                                                                        break policyCheck;
                                                                                    }
                                                                                    // Second accepted shape: first < second <= third,
                                                                                    // all in 0..100. The exit update then gives
                                                                                    // middleState + 0x51; for example, a stateB of 0
                                                                                    // becomes 81.
                                                                                    if (third >= second) {
                                                                                        int middleState = stateB;
                                                                                        exitLeft = (middleState ^ 0x51 | middleState & 0x51) << 1;
                                                                                        exitRight = ~middleState & 0x51 | middleState & ~0x51;
                                                                                        break rangeCheck;
                                                                                    }
                                                                                    // A value with first <= third < second also ends the
                                                                                    // check with no log and no recordPolicyError. It
                                                                                    // differs from the accepted shape only in skipping
                                                                                    // the exit update.
                                                                                    if ((third >= first ? 0 : 1) != 1) {
                                                                                        int betweenState = stateA;
                                                                                        int betweenLow = betweenState & 0x3b;
                                                                                        int betweenNext = betweenLow - ~-(-(betweenState ^ 0x3b | betweenLow)) - 1;
                                                                                        stateB = betweenNext % 128;
                                                                                        int betweenParity = betweenNext % 2;
                                                                                        if (third < second) {
                                                                                            int belowState = stateA;
                                                                                            int belowSum = (belowState ^ 0x34) + ((belowState & 0x34) << 1);
                                                                                            int belowNext = ((belowSum | 0xffffffff) << 1) - ~belowSum;
                                                                                            stateB = belowNext % 128;
                                                                                            int belowParity = belowNext % 2;
                                                                                        }
                                                                                    }
                                                                                    break policyCheck;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        // Reached when first >= second, or when first or
                                                        // second lies outside 0..100. The error is logged
                                                        // under mask 8 and recorded, and loading continues.
                                                        int orderFlags = flagBits;
                                                        int offsetAfter = TextUtils.getOffsetAfter("", 0);
                                                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                                        int zoomSign = -(zoomControlsTimeout < 0L ? -1
                                                                : zoomControlsTimeout == 0L ? 0 : 1);
                                                        int offsetNeg = -TextUtils.getOffsetAfter("", 0);
                                                        int offsetLow = offsetNeg & 4;
                                                        int offsetShift = (offsetNeg ^ 4 | offsetLow) << 1;
                                                        int offsetRest = -((offsetNeg | 4) & ~offsetLow);
                                                        String orderTag = decodePoolString(offsetAfter,
                                                                (char) ((zoomSign & 0x4dc5) + (zoomSign | 0x4dc5)),
                                                                (offsetShift & offsetRest) + (offsetRest | offsetShift)).intern();
                                                        float minVolume = AudioTrack.getMinVolume();
                                                        int volumeSign = minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1;
                                                        int volumeXor = ~volumeSign & 0x4b | volumeSign & ~0x4b;
                                                        int volumeCarry = (volumeSign & 0x4b) << 1;
                                                        float complexToFloat = TypedValue.complexToFloat(0);
                                                        char floatSignChar = (char) (complexToFloat > 0.0F ? 1
                                                                : complexToFloat == 0.0F ? 0 : -1);
                                                        int fadeShift = -(-(ViewConfiguration.getScrollBarFadeDuration() >> 16));
                                                        int fadeNeg = -((fadeShift | 0xffffffff) & ~(fadeShift & ~0));
                                                        flagBits = SecureLogger.logIfNotMasked(orderFlags, 8, orderTag,
                                                                decodePoolString((volumeXor ^ volumeCarry) + ((volumeCarry & volumeXor) << 1), floatSignChar,
                                                                (fadeNeg ^ 9) + ((fadeNeg & 9) << 1) - 0 - 1).intern(),
                                                                SecureLogLevel.ERROR);
                                                        recordPolicyError(policy, id);
                                                        int orderState = stateA + 74;
                                                        int orderNext = (orderState & ~0) + (orderState | 0xffffffff);
                                                        stateB = orderNext % 128;
                                                        int orderParity = orderNext % 2;
                                                        break policyCheck;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Reached for a null result, a wrong length, a negative or repeated
                            // index, or a three-zero check that failed partway. The error is
                            // logged under mask 2 and recorded, and loading continues.
                            int rangeFlags = flagBits;
                            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                            int packedOffset = -1 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
                            float pointLength = PointF.length(0.0F, 0.0F);
                            int lengthSign = -(pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                            int measured = -View.MeasureSpec.getSize(0);
                            int measuredShift = (measured ^ 4 | measured & 4) << 1;
                            int measuredNeg = -(measured & ~4 | ~measured & 4);
                            String rangeTag = decodePoolString(packedOffset,
                                    (char) (((lengthSign ^ 0x4dc4 | lengthSign & 0x4dc4) << 1) - (lengthSign & ~0x4dc4 | ~lengthSign & 0x4dc4)),
                                    ((measuredShift | measuredNeg) << 1) - (measuredNeg ^ measuredShift)).intern();
                            int jumpTap = -~(ViewConfiguration.getJumpTapTimeout() >> 16);
                            int jumpTapNext = ((jumpTap | 0x3b) << 1) - (jumpTap ^ 0x3b);
                            int zeroPosition = -TextUtils.indexOf("", '0');
                            int deadChar = KeyEvent.getDeadChar(0, 0);
                            flagBits = SecureLogger.logIfNotMasked(rangeFlags, 2, rangeTag,
                                    decodePoolString((jumpTapNext & ~0) + (jumpTapNext | 0xffffffff), (char) ((zeroPosition ^ 0xa913) + ((0xa913 & zeroPosition) << 1)),
                                    (deadChar ^ 9) + ((deadChar & 9) << 1)).intern(), SecureLogLevel.ERROR);
                            recordPolicyError(policy, id);
                            // stateA becomes (stateB + 57) % 128.
                            int rangeState = stateB + 57;
                            stateA = rangeState % 128;
                            int rangeParity = rangeState % 2;
                            break policyCheck;
                        }
                        // ((a | b) << 1) - (a ^ b) is a + b, so exitNext is exitLeft - exitRight.
                        int exitNeg = -exitRight;
                        int exitNext = ((exitLeft | exitNeg) << 1) - (exitNeg ^ exitLeft);
                        stateA = exitNext % 128;
                        int exitParity = exitNext % 2;
                    }
                }
                // Only a known id builds a token. Any other id returns the null token, even after
                // a policy error was recorded.
                if (isKnownToken(id)) {
                    int knownState = stateB;
                    int knownNext = (knownState & 0x3c) + (knownState | 0x3c) - 0 - 1;
                    stateA = knownNext % 128;
                    registration: {
                        notRegistered: {
                            // Both arms leave notRegistered when checkTokenState(id) is false.
                            // When it is true the token is registered once and the marking step is
                            // skipped.
                            if ((knownNext % 2 != 0 ? 1 : 9) != 9) {
                                boolean registered = checkTokenState(id);
                                int registeredFlag;
                                try {
                                    int quotient = 86 / 0;
                                    registeredFlag = registered ? 0 : 1;
                                } catch (Throwable arithmeticError) {
                                    throw arithmeticError;
                                }
                                if (registeredFlag != 0) {
                                    break notRegistered;
                                }
                            } else if ((checkTokenState(id) ? 8 : 79) == 79) {
                                break notRegistered;
                            }
                            int registerState = stateA;
                            int registerLow = registerState & 0x13;
                            int registerHigh = registerState ^ 0x13 | registerLow;
                            int registerNext = (registerLow & registerHigh) + (registerHigh | registerLow);
                            stateB = registerNext % 128;
                            if ((registerNext % 2 == 0 ? 1 : 0) != 1) {
                                // Registers with the caller's data before the credential is
                                // created from the same data below.
                                registerToken(id, data);
                                break registration;
                            }
                            registerToken(id, data);
                            try {
                                Class<Object> objectClass = Object.class;
                                byte methodKey = (byte) encodedStrings[15];
                                ((Integer) objectClass.getMethod(decodeKey(methodKey, (byte) methodKey, (byte) encodedStrings[59]), null).invoke(null, null))
                                        .intValue();
                                break registration;
                            } catch (Throwable reflectionError) {
                                try {
                                    Throwable cause = reflectionError.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw reflectionError;
                                } catch (Throwable rethrown) {
                                    throw rethrown;
                                }
                            }
                        }
                        // Runs only when checkTokenState(id) was false. Marking then also depends
                        // on shouldMarkTokenUsed(id).
                        if ((shouldMarkTokenUsed(id) ? 1 : 0) != 0) {
                            int markState = stateA;
                            int markLow = markState & 0x4d;
                            int markNext = ((markState | 0x4d) & ~markLow) + (markLow << 1);
                            stateB = markNext % 128;
                            int markParity = markNext % 2;
                            markTokenUsed(id);
                            int markedNext = stateB + 26 - 1;
                            stateA = markedNext % 128;
                            int markedParity = markedNext % 2;
                        }
                    }
                    // The credential and the native handle are both built from the same id and
                    // data. Both are passed to whichever token class is chosen.
                    Credential credential = OathTokenFactory.createCredential(id, data);
                    NativeHandleOwner handle = OathTokenFactory.createHandle(id, data);
                    byte type = credential.getType();
                    // Only credential type 2 is accepted. Any other type is logged through
                    // logException and thrown as an IdpRuntimeException.
                    if (type != 2) {
                        int groupPosition = -ExpandableListView.getPackedPositionGroup(0L);
                        char maxKeyChar = (char) (KeyEvent.getMaxKeyCode() >> 16);
                        long uptimeMillis = SystemClock.uptimeMillis();
                        int uptimeSign = uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1;
                        int uptimeShift = (uptimeSign ^ 0x22 | uptimeSign & 0x22) << 1;
                        int uptimeNeg = -(~uptimeSign & 0x22 | uptimeSign & ~0x22);
                        String prefix = decodePoolString((groupPosition & 0x54) + (groupPosition | 0x54), maxKeyChar, (uptimeShift ^ uptimeNeg) + ((uptimeShift & uptimeNeg) << 1)).intern();
                        float pointLength = PointF.length(0.0F, 0.0F);
                        int pointSign = pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1;
                        int pointShift = (pointSign ^ 0x77 | pointSign & 0x77) << 1;
                        int pointNeg = -(pointSign & ~0x77 | ~pointSign & 0x77);
                        float maxVolume = AudioTrack.getMaxVolume();
                        int maxVolumeSign = maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1;
                        int volumeMask = maxVolumeSign & ~0;
                        int measuredSize = -(-View.MeasureSpec.getSize(0));
                        int measuredLow = measuredSize & 6;
                        String message = prefix + id + decodePoolString(((pointShift | pointNeg) << 1) - (pointShift ^ pointNeg),
                                (char) (((maxVolumeSign | 0xffffffff) & ~volumeMask) - ~(volumeMask << 1) - 1), measuredLow - ~-(-(measuredSize ^ 6 | measuredLow)) - 1)
                                .intern() + (int) type;
                        Object[] arguments = new Object[0];
                        // The message ends with the type as a signed decimal int, so a byte above
                        // 127 shows as a negative number.
                        IdpRuntimeException error = new IdpRuntimeException(message, arguments);
                        int scrollDelay = ViewConfiguration.getScrollDefaultDelay() >> 16;
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        int frictionSign = -(scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                        int frictionXor = ~frictionSign & 0x4dc5 | frictionSign & ~0x4dc5;
                        int frictionCarry = -(-((frictionSign & 0x4dc5) << 1));
                        int resolvedNeg = -View.resolveSize(0, 0);
                        // Logged before the throw so the failure is recorded even if a caller
                        // catches it.
                        SecureLogger.logException(decodePoolString(scrollDelay, (char) ((frictionXor ^ frictionCarry) + ((frictionCarry & frictionXor) << 1)),
                                (~resolvedNeg & 4 | resolvedNeg & ~4) - ~-(-((resolvedNeg & 4) << 1)) - 1).intern(), error);
                        throw error;
                    }
                    int tokenNext;
                    // Flag bit 0x40 selects StandardOathToken. That path skips the lock check
                    // entirely.
                    if ((credential.getFlags() & 0x40) == 64) {
                        token = new StandardOathToken(id, credential, handle);
                        int standardState = stateA;
                        tokenNext = (standardState & ~0x15 | ~standardState & 0x15) + ((standardState & 0x15) << 1);
                    } else {
                        lockCheck: {
                            // An unlocked credential goes straight to building a SoftToken. A
                            // locked one needs the Digest.DEFAULT feature and an allowed mode.
                            if (credential.isLocked()) {
                                int lockState = stateA;
                                int lockLow = lockState & 0x3f;
                                int lockHigh = (lockState | 0x3f) & ~lockLow;
                                int lockCarry = lockLow << 1;
                                int lockNext = ((lockHigh | lockCarry) << 1) - (lockHigh ^ lockCarry);
                                stateB = lockNext % 128;
                                featureCheck: {
                                    // Both arms leave featureCheck when the feature is disabled.
                                    // That leads to the ActivationException below.
                                    if ((lockNext % 2 == 0 ? 1 : 0) != 0) {
                                        boolean enabled = ServiceLocator.getConfiguration().isEnabled(Digest.DEFAULT);
                                        try {
                                            int length = ((Object[]) null).length;
                                        } catch (Throwable nullError) {
                                            throw nullError;
                                        }
                                        if (!enabled) {
                                            break featureCheck;
                                        }
                                    } else if (!ServiceLocator.getConfiguration().isEnabled(Digest.DEFAULT)) {
                                        break featureCheck;
                                    }
                                    // With the feature enabled, mode 1 throws code 3236, mode 2
                                    // throws 3234 and mode 3 throws 3235. Mode 0 and any other
                                    // value still get a SoftToken.
                                    int mode = credential.getMode();
                                    if (mode != 0) {
                                        if (mode != 1) {
                                            if (mode != 2) {
                                                if (mode != 3) {
                                                    // Reached for modes other than 0 to 3, including
                                                    // negative ones. A locked credential with such a
                                                    // mode builds a SoftToken like an unlocked one.
                                                    break lockCheck;
                                                }
                                                int sizeBase = 457 - ~-(ViewConfiguration.getScrollBarSize() >> 8) - 1;
                                                int lastZero = -TextUtils.lastIndexOf("", '0', 0);
                                                int lastZeroXor = ~lastZero & 0x3023 | lastZero & ~0x3023;
                                                int lastZeroCarry = (lastZero & 0x3023) << 1;
                                                String text = decodePoolString(sizeBase, (char) (((lastZeroXor | lastZeroCarry) << 1) - (lastZeroCarry ^ lastZeroXor)),
                                                        88 - ~-(-AndroidCharacter.getMirror('0')) - 1).intern();
                                                Object[] arguments = new Object[0];
                                                // Mode 3. The exception uses category 1000 and code
                                                // 3235.
                                                throw new IdpException(1000, 3235, text, arguments);
                                            }
                                            int intValue;
                                            try {
                                                intValue = (Integer) Class.forName(decodeKey((byte) encodedStrings[4], (byte) encodedStrings[34],
                                                        (byte) encodedStrings[74]))
                                                        .getMethod(decodeKey((byte) encodedStrings[64], (byte) (encodedStrings[2] - 1),
                                                        (byte) encodedStrings[4]), null).invoke(null, null);
                                            } catch (Throwable reflectionError) {
                                                Throwable cause = reflectionError.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw reflectionError;
                                            }
                                            int highBits = -(intValue >> 22);
                                            int highShift = (highBits | 0x13c) << 1;
                                            int highNeg = -(highBits & ~0x13c | ~highBits & 0x13c);
                                            char trimmedChar = (char) TextUtils.getTrimmedLength("");
                                            int fade = -(ViewConfiguration.getScrollBarFadeDuration() >> 16);
                                            int fadeXor = fade ^ 0x8d;
                                            int fadeCarry = (fade & 0x8d) << 1;
                                            String text = decodePoolString((highShift & highNeg) + (highNeg | highShift), trimmedChar,
                                                    (fadeXor ^ fadeCarry) + ((fadeCarry & fadeXor) << 1)).intern();
                                            Object[] arguments = new Object[0];
                                            // Mode 2. Code 3234.
                                            throw new IdpException(1000, 3234, text, arguments);
                                        }
                                        int edgeSlop = -(ViewConfiguration.getEdgeSlop() >> 16);
                                        char lastChar = (char) (-1 - ~-TextUtils.lastIndexOf("", '0', 0) - 1);
                                        int cacheSize = -(ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                        int cacheLow = cacheSize & 0x84;
                                        int cacheHigh = (cacheSize | 0x84) & ~cacheLow;
                                        int cacheCarry = -(-(cacheLow << 1));
                                        String text = decodePoolString(((edgeSlop | 0xb8) << 1) - (edgeSlop ^ 0xb8), lastChar,
                                                (cacheHigh & cacheCarry) + (cacheCarry | cacheHigh)).intern();
                                        Object[] arguments = new Object[0];
                                        // Mode 1. Code 3236.
                                        throw new IdpException(1000, 3236, text, arguments);
                                    }
                                    int unlockedState = stateA;
                                    int unlockedLow = unlockedState & 0x19;
                                    int unlockedNext = ((unlockedState | 0x19) & ~unlockedLow) - ~(unlockedLow << 1) - 1;
                                    stateB = unlockedNext % 128;
                                    int unlockedParity = unlockedNext % 2;
                                    // Mode 0 on a locked credential with the feature enabled. A
                                    // SoftToken is built.
                                    break lockCheck;
                                }
                                long packedChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                int messageOffset = 126
                                        - ~-(-(packedChild < 0L ? -1 : packedChild == 0L ? 0 : 1))
                                        - 0 - 1;
                                int measureSpec = -View.MeasureSpec.makeMeasureSpec(0, 0);
                                int measureLow = measureSpec & 0xd8e1;
                                int deadKey = -KeyEvent.getDeadChar(0, 0);
                                int deadKeyLow = deadKey & 0x3b;
                                String text = decodePoolString(messageOffset, (char) (measureLow - ~-(-(0xd8e1 ^ measureSpec | measureLow)) - 1),
                                        deadKeyLow - ~-(-(deadKey ^ 0x3b | deadKeyLow)) - 1).intern();
                                // Locked credential with Digest.DEFAULT disabled. The exception is
                                // thrown regardless of mode.
                                throw new ActivationException(text);
                            }
                        }
                        // Built for an unlocked credential, or for a locked one that passed the
                        // feature and mode checks.
                        token = new SoftToken(id, credential, handle);
                        int softState = stateA;
                        tokenNext = ((softState ^ 0x4f | softState & 0x4f) << 1) - (~softState & 0x4f | softState & ~0x4f);
                    }
                    stateB = tokenNext % 128;
                    int tokenParity = tokenNext % 2;
                }
                int returnState = stateB;
                int returnNext = ((returnState | 0x63) << 1) - (returnState ^ 0x63);
                stateA = returnNext % 128;
                int returnParity = returnNext % 2;
                // The cast is unchecked. A mismatch with the caller's T surfaces where the caller
                // uses the result, not here.
                return (T) token;
            }
            // Reached only when ServiceLocator.getInstance() reports available. This path always
            // throws and never returns a token.
            int widthBase = AndroidCharacter.getEastAsianWidth('0') + 22;
            float complexToFloat = TypedValue.complexToFloat(0);
            int floatSign = -(-(complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
            int charBase = 56155 - ((floatSign | 0xffffffff) & ~(floatSign & ~0));
            String text = decodePoolString(widthBase, (char) (((charBase | 0xffffffff) << 1) - ~charBase),
                    17 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)).intern();
            Object[] arguments = new Object[0];
            throw new FormattedRuntimeException(text, arguments);
        } catch (Throwable unchecked) {
            // The throw statement ends the method for the compiler whatever sneakyRethrow returns.
            // Checked exceptions raised by reflection or by the rethrown causes pass through here
            // as well.
            throw sneakyRethrow(unchecked);
        }
    }
}
