/*
 * Implements the OATH token manager on top of TokenManagerBase. The public createToken overloads
 * fill in a default capability and device-fingerprint policy and meet in the four-argument
 * createToken, which validates the inputs and the provisioning protocol version and then hands a
 * TokenCreator to provisionToken for enrollment and retrieval; the callback overloads pass a mode
 * number of 0, 1 or 2 to provisionOathToken. Lookups by user token id map the id to a stored name
 * with findTokenName and build the token in loadToken, which turns the stored credential into a
 * StandardOathToken or SoftToken. Both provisionToken and loadToken first apply the configured
 * root policy: unless it is IGNORE, a call returns indices into a 128-byte buffer, and the values
 * at those indices are checked, logged and reported on failure. Static counter pairs are stepped
 * by nearly every method and are shared by all instances; the parity of each new value picks
 * between branches that mostly reach the same result.
 */
package util.oath.token;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.thalesgroup.welrotec.securelog.SecureLogLevel;
import com.welrotec.idp.mobile.core.ActivationException;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpNetworkException;
import com.welrotec.idp.mobile.core.IdpRuntimeException;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.OtpConfiguration;
import com.welrotec.idp.mobile.otp.TokenManager;
import com.welrotec.idp.mobile.otp.devicefingerprint.DeviceFingerprintTokenPolicy;
import com.welrotec.idp.mobile.otp.oath.OathToken;
import com.welrotec.idp.mobile.otp.oath.OathTokenManager;
import com.welrotec.idp.mobile.otp.provisioning.IdpProvisioningException;
import com.welrotec.idp.mobile.otp.provisioning.MobileProvisioningProtocol;
import com.welrotec.idp.mobile.otp.provisioning.ProvisioningConfiguration;
import java.nio.ByteBuffer;
import java.util.Iterator;
import util.cipher.bridge.Credential;
import util.cipher.bridge.DeviceFingerprintHandler;
import util.cipher.bridge.NativeHandleOwner;
import util.cipher.bridge.OathTokenFactory;
import util.crypto2.ByteCipher;
import util.crypto2.NativeException;
import util.crypto2.NativeLoader;
import util.crypto2.SecureLogger;
import util.crypto2.ServiceLocator;
import util.dcv.SoftToken;
import util.dcv.StandardOathToken;
import util.fingerprint.FingerprintSource;
import util.fingerprint.errors.FormattedRuntimeException;
import util.idp.sdk.creator.TokenCreator;
import util.otp.enroll.TokenEnrollment;
import util.provisioning.BaseProvisioningConfiguration;
import util.provisioning.ProvisionedTokenSource;
import util.provisioning.ProvisioningSession;
import util.secure.buffer.Preconditions;
import util.secure.core.license.Digest;
import util.token.RootPolicyConfig;
import util.oath.PlainOathTokenManager;
import util.token.TokenManagerBase;

/**
 * All state fields of this class are static, so counter and table values carry over from one call
 * to the next and are seen by every instance.
 */
public class OathTokenManagerImpl extends TokenManagerBase implements OathTokenManager {
    /**
     * Assigned 91 by initByteData.
     */
    public static int FLAG_ZERO;

    /**
     * Byte table read by decodeKey and indexed at fixed positions (2, 4, 15, 18, 34, 59, 64, 71,
     * 74) to build the arguments of the reflective class and method name lookups; initByteData
     * replaces it with a new array.
     */
    public static byte[] encodedStrings;
    // Counters stepped on every call
    private static int stateA;
    /**
     * stateA and stateB take turns as source and target: a method reads one, adds a constant
     * through a bit expression, stores the result modulo 128 in the other, and keeps the remainder
     * modulo 2 to choose a branch.
     */
    private static int stateB;

    /**
     * Maps the user token id to a stored name, loads the token without seed data, and writes an
     * info log whether loading succeeds or fails. NativeLoader.release() runs on both the success
     * and the failure path, and a failure is rethrown unchanged once it has been logged.
     */
    @Override
    public <T extends OathToken> T getTokenWithUserTokenId(int id) throws IdpStorageException, PasswordManagerException,
            DeviceFingerprintException, IdpException {
        // The outer catch passes every Throwable, checked or not, to rethrowUnchecked, so
        // exceptions that the throws clause does not list can still leave this method.
        try {
            int i1 = stateB;
            int i2 = i1 & 0x4d;
            int i3 = 1;
            // The bit expression works out to stateB + 0x4d, because (a & b) + (a | b) equals a +
            // b. With stateB 10, the parts are 8 and 79, giving 87, so stateA becomes 87 and i5 is
            // 1.
            int i4 = i2 - ~(i1 ^ 0x4d | i2) - 1;
            stateA = i4 % 128;
            int i5 = i4 % 2;
            OathToken token;
            try {
                // findTokenName returns the last stored id whose tokenIdOf value equals id, or a
                // new empty String when none matches. Passing null as the data means no seed
                // reaches registerToken or the credential factory inside loadToken.
                token = loadToken(findTokenName(id), null);
            } catch (Throwable e) {
                // The loader is released before the failure is logged and rethrown, in the same
                // way as on the success path below.
                NativeLoader.release();
                // The log tag comes from decodePoolString and is interned. Its three arguments are
                // computed from platform queries.
                String s = decodePoolString(ViewConfiguration.getTouchSlop() >> 8, (char) (TextUtils.indexOf("", '0') + 19909),
                        (ViewConfiguration.getTapTimeout() >> 16) + 4).intern();
                int intValue;
                try {
                    Object[] args = {0};
                    // Static int method looked up by reflection
                    intValue = (Integer) Class.forName(decodeReflectionName((byte) encodedStrings[4], (byte) encodedStrings[34], (byte) encodedStrings[74]))
                            .getMethod(decodeReflectionName((byte) encodedStrings[18], (byte) encodedStrings[4], (byte) encodedStrings[64]), int.class).invoke(null, args);
                } catch (Throwable t) {
                    // Method.invoke wraps any exception thrown by the target in an
                    // InvocationTargetException. Throwing its cause surfaces the target's own
                    // exception. Lookup failures such as NoSuchMethodException carry no cause and
                    // are rethrown as they are.
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // i6 is (intValue | 0x14) << 1 and i7 is -(intValue ^ 0x14). Their sum (i6 & i7) +
                // (i7 | i6) equals 2(a | b) - (a ^ b), which is intValue + 20. The first
                // decodePoolString argument below is therefore ((intValue + 20) >> 6) + 15.
                int i6 = (intValue ^ 0x14 | intValue & 0x14) << 1;
                int i7 = -(~intValue & 0x14 | intValue & ~0x14);
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                int i8 = -(-(complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
                int i9 = i8 & 0xeefa;
                float length = PointF.length(0.0F, 0.0F);
                int i10 = -(-(length > 0.0F ? 1 : length == 0.0F ? 0 : -1));
                // PointF.length(0, 0) is 0, so i10 is 0, i11 is -(~0) = 1, and i12 is (1 & 4) + (1
                // | 4) = 5. The third argument ((5 | -1) << 1) - ~5 then works out to -2 + 6 = 4.
                int i11 = -(~i10 & ~0 | i10 & 0);
                int i12 = (i11 & 4) + (i11 | 4);
                SecureLogger.logInfo(s, decodePoolString(((i6 & i7) + (i7 | i6) >> 6) + 15, (char) (i9 + (0xeefa ^ i8 | i9)),
                        ((i12 | 0xffffffff) << 1) - ~i12).intern());
                // The exception thrown is the original failure from loadToken, not anything raised
                // while logging.
                throw e;
            }
            // Success path: release and an info log mirror the failure path before the token is
            // returned.
            NativeLoader.release();
            float scrollFriction = ViewConfiguration.getScrollFriction();
            int i6 = -(scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
            int i7 = i6 & 1;
            int i8 = -(ViewConfiguration.getLongPressTimeout() >> 16);
            int i9 = -~-ExpandableListView.getPackedPositionChild(0L);
            // i10 is i9 + 3. The expression ((x | -1) << 1) - ~x always equals x - 1, so the third
            // decodePoolString argument reduces to i9 + 2.
            int i10 = (i9 & 3) + (i9 | 3);
            String s = decodePoolString(i7 - ~(i6 ^ 1 | i7) - 1,
                    (char) ((~i8 & 0x4dc4 | i8 & ~0x4dc4) - ~-(-((i8 & 0x4dc4) << 1)) - 1),
                    ((i10 | 0xffffffff) << 1) - ~i10).intern();
            int intValue;
            try {
                Object[] args = {0};
                intValue = (Integer) Class.forName(decodeReflectionName((byte) encodedStrings[4], (byte) encodedStrings[34], (byte) encodedStrings[74]))
                        .getMethod(decodeReflectionName((byte) encodedStrings[18], (byte) encodedStrings[4], (byte) encodedStrings[64]), int.class).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int i11 = intValue & 0x14;
            // i12 is (intValue + 20) >> 6. Because i13 + i14 equals i12 + 15, the first argument
            // below matches the one on the failure path.
            int i12 = -(-(i11 - ~(intValue ^ 0x14 | i11) - 1 >> 6));
            int i13 = ~i12 & 0xf | i12 & ~0xf;
            int i14 = (i12 & 0xf) << 1;
            int i15 = -(-(ViewConfiguration.getFadingEdgeLength() >> 16));
            int i16 = -TextUtils.getOffsetAfter("", 0);
            int i17 = i16 & 4;
            SecureLogger.logInfo(s, decodePoolString(((i13 | i14) << 1) - (i14 ^ i13), (char) ((i15 & 0xeefa) + (0xeefa | i15)),
                    i17 - ~-(-(i16 ^ 4 | i17)) - 1).intern());
            int i18 = stateA;
            // (a & 0x23) + (a | 0x23) is stateA + 35. With stateA 100 this gives 135, so stateB
            // becomes 7 and the remainder is odd.
            int i19 = (i18 & 0x23) + (i18 | 0x23);
            stateB = i19 % 128;
            if ((i19 % 2 != 0 ? 0 : i3) != 0) {
                try {
                    int length = ((Object[]) null).length;
                    return (T) token;
                } catch (Throwable e) {
                    throw e;
                }
            }
            // The token may be null, because loadToken returns null when isKnownToken rejects the
            // name.
            return (T) token;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Same lookup as the one-argument form, except that seed is handed to loadToken, where it
     * reaches registerToken, OathTokenFactory.createCredential and createHandle. Logging differs
     * only in how the decodePoolString arguments are derived.
     */
    @Override
    public <T extends OathToken> T getTokenWithUserTokenId(int id, byte[] seed)
            throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, IdpException {
        try {
            int i1 = stateA;
            // (i1 & 0x4e) + (i1 | 0x4e) is stateA + 78. Adding (i2 | 0xffffffff), which is -1,
            // gives stateA + 77. With stateA 60 that is 137, and stateB becomes 9.
            int i2 = (i1 & 0x4e) + (i1 | 0x4e);
            int i3 = (i2 & ~0) + (i2 | 0xffffffff);
            stateB = i3 % 128;
            int i4 = i3 % 2;
            OathToken token;
            try {
                // A failure here is logged and rethrown unchanged after the loader is released.
                token = loadToken(findTokenName(id), seed);
            } catch (Throwable e) {
                NativeLoader.release();
                int red = Color.red(0);
                int i5 = -View.resolveSize(0, 0);
                int i6 = i5 ^ 0x4dc4;
                int i7 = -Color.red(0);
                int i8 = i7 & 4;
                // Color.red(0) is 0, so the first argument is 0. With i7 and i8 both 0, the third
                // argument ((4 | 0) & ~0) - ~0 - 1 reduces to 4.
                String s = decodePoolString(red, (char) (((i5 & 0x4dc4 | i6) << 1) - ~-i6 - 1), ((4 | i7) & ~i8) - ~-(-(i8 << 1)) - 1)
                        .intern();
                int i9 = -(ViewConfiguration.getWindowTouchSlop() >> 8);
                int i10 = i9 & 0x13;
                int i11 = -(-(i9 | 0x13));
                char key = (char) (-1 - TextUtils.indexOf("", '0', 0));
                int i12 = -ExpandableListView.getPackedPositionType(0L);
                int i13 = i12 & 7;
                // The first argument is i9 + 19 and the third is i12 + 7. Both follow from (a ^ b)
                // + 2(a & b), or 2(a | b) - (a ^ b), equalling a + b.
                SecureLogger.logInfo(s, decodePoolString(((i10 | i11) << 1) - (i11 ^ i10), key, ((i12 | 7) & ~i13) + (i13 << 1)).intern());
                throw e;
            }
            // Release on success, as in the one-argument form.
            NativeLoader.release();
            long longValue;
            try {
                // Static long method looked up by reflection
                longValue = (Long) Class.forName(decodeReflectionName((byte) encodedStrings[4], (byte) encodedStrings[34], (byte) encodedStrings[74]))
                        .getMethod(decodeReflectionName((byte) encodedStrings[18], (byte) 56, (byte) encodedStrings[64]), null).invoke(null, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Only the sign of the reflected long is used, negated, to set the first
            // decodePoolString argument (i5 + 1).
            int i5 = -(longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            char key = (char) (19908 - ~-View.resolveSize(0, 0) - 1);
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            int i6 = -(packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
            // (i5 & 1) + (i5 | 1) is i5 + 1, and ((i6 | 4) << 1) - (i6 ^ 4) is i6 + 4.
            String s = decodePoolString((i5 & 1) + (i5 | 1), key, ((i6 | 4) << 1) - (i6 ^ 4)).intern();
            int indexOf = TextUtils.indexOf("", '0', 0, 0);
            char key2 = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
            float length = PointF.length(0.0F, 0.0F);
            int i7 = -(length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
            int i8 = i7 ^ 7;
            int i9 = -(-((i7 & 7) << 1));
            SecureLogger.logInfo(s, decodePoolString((indexOf ^ 0x14) + ((indexOf & 0x14) << 1), key2, (i8 & i9) + (i9 | i8)).intern());
            int i10 = stateA;
            int i11 = i10 & 0x41;
            int i12 = i10 | 0x41;
            // i11 + i12, written as (x ^ y) + 2(x & y), equals stateA + 65. With stateA 70 that is
            // 135, and stateB becomes 7.
            int i13 = (i11 ^ i12) + ((i12 & i11) << 1);
            stateB = i13 % 128;
            int i14 = i13 % 2;
            // Null when loadToken did not recognise the name.
            return (T) token;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Stores a token whose configuration carries its seed under the given PIN, in the plain token store.
     */
    @Override
    public <T extends OathToken> T createToken(String tokenId, ProvisioningConfiguration provisioningConfig,
            SecureString pin) throws IdpException {
        // A fresh PlainOathTokenManager is built on every call. This path never goes through this
        // class's four-argument createToken or its counters.
        return new PlainOathTokenManager().createToken(tokenId, provisioningConfig, pin);
    }

    /**
     * Fills in OTP capability and the default device-fingerprint policy. Both branches make the
     * same four-argument createToken call, so the counter parity does not change which token is
     * produced.
     */
    @Override
    public <T extends OathToken> T createToken(String tokenId, ProvisioningConfiguration provisioningConfig)
            throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, IdpNetworkException,
            IdpException {
        try {
            int i = stateA;
            int i1 = i & 0x71;
            // The expression i1 - ~x - 1 with x = i | 0x71 equals (i & 0x71) + (i | 0x71), that is
            // stateA + 113, reduced modulo 128 into stateB.
            int i2 = i1 - ~-(-(i ^ 0x71 | i1)) - 1;
            stateB = i2 % 128;
            OathToken token;
            // An even remainder takes the first branch. After creating the token, that branch also
            // makes a reflective call on Object and discards its result; an exception from that
            // call propagates after unwrapping.
            if ((i2 % 2 == 0 ? 0 : 1) != 1) {
                token = createToken(tokenId, provisioningConfig, OathToken.TokenCapability.OTP,
                        DeviceFingerprintTokenPolicy.DEFAULT);
                try {
                    Class<Object> objectClass = Object.class;
                    byte b = (byte) encodedStrings[15];
                    ((Integer) objectClass.getMethod(decodeReflectionName(b, (byte) b, (byte) encodedStrings[59]), null).invoke(null, null)).intValue();
                } catch (Throwable e) {
                    try {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    } catch (Throwable t) {
                        throw t;
                    }
                }
            } else {
                token = createToken(tokenId, provisioningConfig, OathToken.TokenCapability.OTP,
                        DeviceFingerprintTokenPolicy.DEFAULT);
            }
            int i3 = stateA;
            int i4 = i3 & ~0x77 | ~i3 & 0x77;
            int i5 = -(-((i3 & 0x77) << 1));
            // i4 + i5 is (i3 ^ 0x77) + 2(i3 & 0x77), which is stateA + 119. The outer form 2(x |
            // y) - (x ^ y) yields the same sum.
            int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
            stateB = i6 % 128;
            int i7 = i6 % 2;
            return (T) token;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Keeps the caller's capability and supplies DeviceFingerprintTokenPolicy.DEFAULT. It has no
     * catch, so declared exceptions from the four-argument form pass straight through.
     */
    @Override
    public <T extends OathToken> T createToken(String tokenId, ProvisioningConfiguration provisioningConfig,
            OathToken.TokenCapability tokenCapability) throws IdpStorageException, PasswordManagerException,
            DeviceFingerprintException, IdpNetworkException, IdpException {
        int i = stateA;
        // 2(i | 0x2b) - (i ^ 0x2b) is stateA + 43.
        int i1 = ((i | 0x2b) << 1) - (i ^ 0x2b);
        stateB = i1 % 128;
        int i2 = i1 % 2;
        OathToken token = createToken(tokenId, provisioningConfig, tokenCapability, DeviceFingerprintTokenPolicy.DEFAULT);
        int i3 = stateB;
        int i4 = i3 & 0x35;
        // i4 + (i3 ^ 0x35 | i4) is (i3 & 0x35) + (i3 | 0x35), that is stateB + 53.
        int i5 = i4 + (i3 ^ 0x35 | i4);
        stateA = i5 % 128;
        int i6 = i5 % 2;
        return (T) token;
    }

    /**
     * Keeps the caller's device-fingerprint policy and supplies OTP capability. Both parity
     * branches call createToken with identical arguments.
     */
    @Override
    public <T extends OathToken> T createToken(String tokenId, ProvisioningConfiguration provisioningConfig,
            DeviceFingerprintTokenPolicy deviceFingerprintTokenPolicy) throws IdpStorageException,
            PasswordManagerException, DeviceFingerprintException, IdpNetworkException, IdpException {
        int i = stateA;
        int i1 = ((i | 0x6e) << 1) - (i ^ 0x6e);
        // ~i1 + (i1 << 1) equals i1 - 1, so stateB gets (stateA + 0x6e - 1) % 128, that is stateA
        // + 109 reduced.
        int i2 = ~i1 + ((i1 & ~0) << 1);
        stateB = i2 % 128;
        OathToken token;
        if ((i2 % 2 == 0 ? 88 : 31) != 31) {
            token = createToken(tokenId, provisioningConfig, OathToken.TokenCapability.OTP, deviceFingerprintTokenPolicy);
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            token = createToken(tokenId, provisioningConfig, OathToken.TokenCapability.OTP, deviceFingerprintTokenPolicy);
        }
        int i3 = stateB;
        int i4 = i3 & 0x45;
        int i5 = (i3 ^ 0x45 | i4) << 1;
        int i6 = -((i3 | 0x45) & ~i4);
        // i5 + i6 is 2(i3 | 0x45) - (i3 ^ 0x45), which is stateB + 69. The token is returned at
        // once when that sum is even.
        int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
        stateA = i7 % 128;
        if ((i7 % 2 != 0 ? 33 : 15) != 33) {
            return (T) token;
        }
        try {
            int i8 = 71 / 0;
            return (T) token;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Character pool filled by initTables with 1057 chars.
     */
    private static char[] charPool;
    /**
     * Holds two roles. In loadToken it is the value passed to SecureLogger.logIfNotMasked and is
     * replaced by that call's result. In provisionToken it is stepped as a branch counter.
     */
    private static int flagBits;

    /**
     * Applies the root policy, registers the token when needed and builds it from its stored
     * credential. Returns null when the token is not known.
     */
    private <T extends OathToken> T loadToken(String id, byte[] data) throws IdpStorageException, PasswordManagerException,
            DeviceFingerprintException, IdpException {
        try {
            int entryState = stateA;
            int entryLow = entryState & 0xf;
            int entryHigh = (entryState | 0xf) & ~entryLow;
            int entryCarry = -(-(entryLow << 1));
            // entryHigh is s ^ 0xf and entryCarry is 2(s & 0xf). Their sum, via (x & y) + (x | y),
            // is stateA + 15.
            int entryNext = (entryHigh & entryCarry) + (entryHigh | entryCarry);
            stateB = entryNext % 128;
            int entryParity = entryNext % 2;
            // Runs before the availability test, so it happens even on the path that ends in the
            // FormattedRuntimeException below.
            getAvailableIndex();
            // The policy check and all token loading happen only when isAvailable() returns false.
            // When it returns true, control skips to the FormattedRuntimeException after this
            // block.
            if (!ServiceLocator.getInstance().isAvailable()) {
                ServiceLocator locator = ServiceLocator.getDefault();
                int keyShift = KeyEvent.getMaxKeyCode() >> 16;
                int keyXor = ~keyShift & 0x2b | keyShift & ~0x2b;
                int keyCarry = (keyShift & 0x2b) << 1;
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                SoftToken token = null;
                int resolvedSize = -View.resolveSize(0, 0);
                int resolvedXor = resolvedSize ^ 0xa;
                // The root policy comes from the object that locator.locate returns for a decoded,
                // interned name. A registered object that is not a RootPolicyConfig fails the cast
                // with ClassCastException.
                OtpConfiguration.TokenRootPolicy policy = ((RootPolicyConfig) locator.locate(decodePoolString(((keyXor | keyCarry) << 1) - (keyCarry ^ keyXor),
                        (char) (15114 - ~-(complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) - 1),
                        ((resolvedXor | resolvedSize & 0xa) << 1) - resolvedXor).intern())).getRootPolicy();
                policyCheck: {
                    // IGNORE skips the buffer check completely and only steps the counters. Every
                    // other policy value runs the check below.
                    if (policy == OtpConfiguration.TokenRootPolicy.IGNORE) {
                        int ignoreState = stateA;
                        int ignoreNext = (ignoreState ^ 0x31) + ((ignoreState & 0x31) << 1);
                        stateB = ignoreNext % 128;
                        int ignoreParity = ignoreNext % 2;
                    } else {
                        // transform works on this 128-byte buffer and returns the positions to
                        // compare. Any non-negative byte is at most 127, so once the sign tests
                        // below pass, the reads at those positions stay inside the buffer.
                        byte[] checkBuffer = new byte[128];
                        ByteCipher cipher = ByteCipher.DEFAULT;
                        int offsetBase = 53 - ~-~(ViewConfiguration.getScrollDefaultDelay() >> 16) - 1;
                        // offsetBase simplifies to 54 + x, where x is the scroll delay shifted
                        // right by 16, so offset is 53 + x, since (y & ~0) + (y | -1) is y - 1.
                        int offset = (offsetBase & ~0) + (offsetBase | 0xffffffff);
                        char seedChar = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                        long longValue;
                        try {
                            // Only the sign of the returned long matters. It sets the third
                            // decodePoolString argument below to 7 minus that sign.
                            longValue = (Long) Class.forName(decodeKey((byte) encodedStrings[4], (byte) encodedStrings[34], (byte) encodedStrings[74]))
                                    .getMethod(decodeKey((byte) encodedStrings[18], (byte) 56, (byte) encodedStrings[64]), null).invoke(null, null);
                        } catch (Throwable reflectionError) {
                            Throwable cause = reflectionError.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw reflectionError;
                        }
                        // Three indices into the filled buffer; the values found there are checked for range and order.
                        byte[] indices = cipher.transform(checkBuffer,
                                decodePoolString(offset, seedChar, 7 - ~-(longValue < 0L ? -1 : longValue == 0L ? 0 : 1) - 1).intern(), false);
                        int exitLeft;
                        int exitRight;
                        // Leaving this block through break rangeCheck means the check passed.
                        // Falling out of its end means the indices were missing or malformed,
                        // which is logged with 2 as the second argument of logIfNotMasked and
                        // reported.
                        rangeCheck: {
                            // First accepted case: exactly three indices, all zero. They pass
                            // without any buffer value being read.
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
                                    // Both arms of this conditional test indices[0] == 0. The
                                    // counter parity only picks which spelling is evaluated.
                                    if ((lengthNext % 2 == 0 ? 0 : 1) != 0 ? (indices[0] == 0 ? 0 : 1) != 1
                                            : (indices[0] == 0 ? 0 : 1) == 0) {
                                        int zeroState = stateB;
                                        int zeroNext = ((zeroState ^ 5 | zeroState & 5) << 1) - (~zeroState & 5 | zeroState & ~5);
                                        stateA = zeroNext % 128;
                                        // Again both arms test indices[1] == 0. indices[2] must
                                        // also be zero for this early pass.
                                        if (((zeroNext % 2 != 0 ? 1 : 0) != 1 ? (indices[1] == 0 ? 20 : 42) != 42
                                                : (indices[1] == 0 ? 67 : 45) != 45) && indices[2] == 0) {
                                            int allZeroState = stateB;
                                            int allZeroLow = allZeroState & 0x57;
                                            // exitLeft minus exitRight, taken after the block,
                                            // equals stateB + 0x57, because 2(a | b) - (a ^ b) is
                                            // a + b.
                                            exitLeft = (allZeroState ^ 0x57 | allZeroLow) << 1;
                                            exitRight = (allZeroState | 0x57) & ~allZeroLow;
                                            break rangeCheck;
                                        }
                                    }
                                }
                            }
                            // Indices that are not all zero go through a chain of tests: a length
                            // test, all three non-negative, and all three pairwise distinct.
                            // Failing any of them falls through to the report with 2 at the end of
                            // this block.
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
                                    // The counter parity chooses which length this conditional
                                    // requires before the three elements are read.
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
                                        // Both arms require indices[0] >= 0. indices[1] >= 0 is
                                        // required as well.
                                        if (((firstNext % 2 != 0 ? 0 : 1) != 0 ? (indices[0] >= 0 ? 86 : 20) == 86
                                                : (indices[0] >= 0 ? 81 : 29) == 81) && (indices[1] >= 0 ? 1 : 0) != 0) {
                                            int secondState = stateA;
                                            int secondShift = (secondState ^ 0x4f | secondState & 0x4f) << 1;
                                            int secondNeg = -(~secondState & 0x4f | secondState & ~0x4f);
                                            int secondNext = (secondShift ^ secondNeg) + ((secondNeg & secondShift) << 1);
                                            stateB = secondNext % 128;
                                            int secondParity = secondNext % 2;
                                            // With this third sign test, every index is known to
                                            // lie in 0..127.
                                            if ((indices[2] >= 0 ? 1 : 0) != 0) {
                                                int thirdState = stateA;
                                                int thirdHigh = thirdState | 0x47;
                                                int thirdShift = thirdHigh << 1;
                                                int thirdNeg = -(~(thirdState & 0x47) & thirdHigh);
                                                int thirdNext = ((thirdShift | thirdNeg) << 1) - (thirdNeg ^ thirdShift);
                                                stateB = thirdNext % 128;
                                                // In either arm indices[0] must differ from
                                                // indices[1], and indices[1] must differ from
                                                // indices[2].
                                                if ((thirdNext % 2 == 0 ? (indices[0] != indices[1] ? 54 : 18) == 54
                                                        : (indices[0] != indices[1] ? 0 : 1) != 1)
                                                        && (indices[1] != indices[2] ? 20 : 12) != 12) {
                                                    int distinctState = stateB;
                                                    int distinctXor = distinctState & ~0x6b | ~distinctState & 0x6b;
                                                    int distinctCarry = -(-((distinctState & 0x6b) << 1));
                                                    int distinctNext = (distinctXor ^ distinctCarry) + ((distinctCarry & distinctXor) << 1);
                                                    stateA = distinctNext % 128;
                                                    // Both arms require indices[0] != indices[2], which
                                                    // completes the pairwise-distinct rule. Only after
                                                    // this are buffer values read.
                                                    if ((distinctNext % 2 != 0 ? 35 : 48) != 35
                                                            ? (indices[0] == indices[2] ? 86 : 94) == 94
                                                            : (indices[0] == indices[2] ? 1 : 0) != 1) {
                                                        // The order and range rules apply to the buffer
                                                        // values, not to the indices. Example: values 10,
                                                        // 50, 30 pass (first < second, all in 0..100, third
                                                        // >= first). Values 10, 50, 5 are reported with 4
                                                        // because third < first. Values 50, 10, 30 are
                                                        // reported with 8 because first is not below second.
                                                        byte first = checkBuffer[indices[0]];
                                                        byte second = checkBuffer[indices[1]];
                                                        byte third = checkBuffer[indices[2]];
                                                        // Leaving this block, whether because first >=
                                                        // second or because any value lies outside 0..100,
                                                        // leads to the report with 8 directly after it.
                                                        orderCheck: {
                                                            if ((first < second ? 5 : 98) == 5) {
                                                                int ascState = stateA + 60;
                                                                int ascNext = (ascState & ~0) + (ascState | 0xffffffff);
                                                                stateB = ascNext % 128;
                                                                int ascParity = ascNext % 2;
                                                                // The first value must lie in 0..100 inclusive.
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
                                                                        // The second value must also lie in 0..100.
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
                                                                                // The odd-remainder arm first makes a reflective
                                                                                // call on Object, whose failure propagates after
                                                                                // unwrapping.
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
                                                                                // third must be at most 100 too. After this, the
                                                                                // only failure left is third being below first.
                                                                                if ((third <= 100 ? 1 : 0) != 0) {
                                                                                    int thirdMaxState = stateA;
                                                                                    int thirdMaxNext = (thirdMaxState & 7) + (thirdMaxState | 7);
                                                                                    stateB = thirdMaxNext % 128;
                                                                                    lowerCheck: {
                                                                                        // Either arm leaves lowerCheck when third >= first.
                                                                                        // Otherwise execution continues to the report with
                                                                                        // 4.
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
                                                                                        // The flagBits value before this report is passed to
                                                                                        // logIfNotMasked with 4, and the call's return value
                                                                                        // becomes the new flagBits.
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
                                                                                        // The tag and message are decoded and interned
                                                                                        // separately. Their arguments come from a reflected
                                                                                        // int and several platform queries.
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
                                                                                        flagBits = SecureLogger.logIfNotMasked(currentFlags, 4, logTag,
                                                                                                decodePoolString((doubleTapXor & doubleTapCarry) + (doubleTapCarry | doubleTapXor),
                                                                                                (char) (((zeroIndex | 0xb906) << 1)
                                                                                                - (0xb906 ^ zeroIndex)),
                                                                                                (packedLow & packedHigh) + (packedHigh | packedLow)).intern(),
                                                                                                SecureLogLevel.ERROR);
                                                                                        // Reporting is left to recordPolicyError with the
                                                                                        // policy in force. If it returns, break policyCheck
                                                                                        // continues to the token lookup, so whether a failed
                                                                                        // check stops loading depends on that call.
                                                                                        recordPolicyError(policy, id);
                                                                                        int lowExitState = stateB;
                                                                                        int lowExitXor = lowExitState ^ 0x77;
                                                                                        int lowExitNext = ((lowExitState & 0x77 | lowExitXor) << 1) - lowExitXor;
                                                                                        stateA = lowExitNext % 128;
                                                                                        int lowExitParity = lowExitNext % 2;
                                                                                        break policyCheck;
                                                                                    }
                                                                                    // A third value at or above second (with first <
                                                                                    // second already known) passes through the
                                                                                    // rangeCheck exit. A third value between first and
                                                                                    // second also passes, but leaves through break
                                                                                    // policyCheck.
                                                                                    if (third >= second) {
                                                                                        int middleState = stateB;
                                                                                        exitLeft = (middleState ^ 0x51 | middleState & 0x51) << 1;
                                                                                        exitRight = ~middleState & 0x51 | middleState & ~0x51;
                                                                                        break rangeCheck;
                                                                                    }
                                                                                    // Both tests here hold whenever this point is
                                                                                    // reached, so only the counters change before break
                                                                                    // policyCheck.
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
                                                        // Report for values out of order or outside 0..100,
                                                        // sent through logIfNotMasked with 8.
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
                                                        // Same hand-off to recordPolicyError as for the
                                                        // other failures. Control then moves on to the token
                                                        // lookup.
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
                            // Report for null, wrongly sized, negative or repeated indices, sent
                            // through logIfNotMasked with 2.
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
                            // Reported in the same way, followed by break policyCheck.
                            recordPolicyError(policy, id);
                            int rangeState = stateB + 57;
                            stateA = rangeState % 128;
                            int rangeParity = rangeState % 2;
                            break policyCheck;
                        }
                        // Passing checks that leave through rangeCheck come here. stateA becomes
                        // (exitLeft - exitRight) % 128 before the lookup continues.
                        int exitNeg = -exitRight;
                        int exitNext = ((exitLeft | exitNeg) << 1) - (exitNeg ^ exitLeft);
                        stateA = exitNext % 128;
                        int exitParity = exitNext % 2;
                    }
                }
                // An unknown id skips all construction, and the method returns token as null.
                if (isKnownToken(id)) {
                    int knownState = stateB;
                    int knownNext = (knownState & 0x3c) + (knownState | 0x3c) - 0 - 1;
                    stateA = knownNext % 128;
                    // When checkTokenState(id) is true, the token is registered with data and the
                    // used-marking step is skipped. When it is false, markTokenUsed runs only if
                    // shouldMarkTokenUsed(id) agrees.
                    registration: {
                        notRegistered: {
                            // Both arms call checkTokenState(id) once and go on to registration
                            // only when it returns true.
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
                            // Either remainder leads to registerToken(id, data). The
                            // even-remainder path also makes a reflective call on Object
                            // afterwards, and its failure propagates.
                            if ((registerNext % 2 == 0 ? 1 : 0) != 1) {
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
                        // Reached only for tokens that did not need registration.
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
                    // The credential and the native handle are both built from id and data. data
                    // is whatever the caller passed: null from the one-argument lookup, or the
                    // seed from the two-argument one.
                    Credential credential = OathTokenFactory.createCredential(id, data);
                    NativeHandleOwner handle = OathTokenFactory.createHandle(id, data);
                    byte type = credential.getType();
                    // Only credential type 2 is accepted. Any other type builds an
                    // IdpRuntimeException whose message contains the id and the numeric type, logs
                    // it with SecureLogger.logException and throws it.
                    if (type != 2) {
                        int groupPosition = -ExpandableListView.getPackedPositionGroup(0L);
                        char maxKeyChar = (char) (KeyEvent.getMaxKeyCode() >> 16);
                        long uptimeMillis = SystemClock.uptimeMillis();
                        int uptimeSign = uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1;
                        int uptimeShift = (uptimeSign ^ 0x22 | uptimeSign & 0x22) << 1;
                        int uptimeNeg = -(~uptimeSign & 0x22 | uptimeSign & ~0x22);
                        // The message prefix is decoded here. The id and a decoded suffix are
                        // appended below.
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
                        // The cast (int) type widens the byte with its sign, so a type byte of -1
                        // prints as -1, not 255.
                        String message = prefix + id + decodePoolString(((pointShift | pointNeg) << 1) - (pointShift ^ pointNeg),
                                (char) (((maxVolumeSign | 0xffffffff) & ~volumeMask) - ~(volumeMask << 1) - 1), measuredLow - ~-(-(measuredSize ^ 6 | measuredLow)) - 1)
                                .intern() + (int) type;
                        Object[] arguments = new Object[0];
                        IdpRuntimeException error = new IdpRuntimeException(message, arguments);
                        int scrollDelay = ViewConfiguration.getScrollDefaultDelay() >> 16;
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        int frictionSign = -(scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                        int frictionXor = ~frictionSign & 0x4dc5 | frictionSign & ~0x4dc5;
                        int frictionCarry = -(-((frictionSign & 0x4dc5) << 1));
                        int resolvedNeg = -View.resolveSize(0, 0);
                        SecureLogger.logException(decodePoolString(scrollDelay, (char) ((frictionXor ^ frictionCarry) + ((frictionCarry & frictionXor) << 1)),
                                (~resolvedNeg & 4 | resolvedNeg & ~4) - ~-(-((resolvedNeg & 4) << 1)) - 1).intern(), error);
                        throw error;
                    }
                    int tokenNext;
                    // Flag bit 0x40 yields a StandardOathToken without looking at the lock state.
                    // All other credentials become a SoftToken after the lock checks below.
                    if ((credential.getFlags() & 0x40) == 64) {
                        token = new StandardOathToken(id, credential, handle);
                        int standardState = stateA;
                        tokenNext = (standardState & ~0x15 | ~standardState & 0x15) + ((standardState & 0x15) << 1);
                    } else {
                        lockCheck: {
                            // A locked credential is rejected unless Digest.DEFAULT is enabled. If
                            // it is enabled, the mode decides: modes 1, 2 and 3 throw IdpException
                            // codes 3236, 3234 and 3235, while mode 0 and any other value fall
                            // through to a SoftToken.
                            if (credential.isLocked()) {
                                int lockState = stateA;
                                int lockLow = lockState & 0x3f;
                                int lockHigh = (lockState | 0x3f) & ~lockLow;
                                int lockCarry = lockLow << 1;
                                int lockNext = ((lockHigh | lockCarry) << 1) - (lockHigh ^ lockCarry);
                                stateB = lockNext % 128;
                                featureCheck: {
                                    // Both arms read isEnabled(Digest.DEFAULT) once. A disabled
                                    // feature leaves featureCheck and ends in the
                                    // ActivationException.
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
                                    int mode = credential.getMode();
                                    // Example: for mode 2 the tests mode != 0 and mode != 1
                                    // succeed and mode != 2 fails, so the reflective branch runs
                                    // and throws code 3234. A mode of 7 passes all four
                                    // inequalities and leaves lockCheck, producing a SoftToken.
                                    if (mode != 0) {
                                        if (mode != 1) {
                                            if (mode != 2) {
                                                if (mode != 3) {
                                                    break lockCheck;
                                                }
                                                // Mode 3: the message is decoded and
                                                // IdpException(1000, 3235, ...) is thrown.
                                                int sizeBase = 457 - ~-(ViewConfiguration.getScrollBarSize() >> 8) - 1;
                                                int lastZero = -TextUtils.lastIndexOf("", '0', 0);
                                                int lastZeroXor = ~lastZero & 0x3023 | lastZero & ~0x3023;
                                                int lastZeroCarry = (lastZero & 0x3023) << 1;
                                                String text = decodePoolString(sizeBase, (char) (((lastZeroXor | lastZeroCarry) << 1) - (lastZeroCarry ^ lastZeroXor)),
                                                        88 - ~-(-AndroidCharacter.getMirror('0')) - 1).intern();
                                                Object[] arguments = new Object[0];
                                                throw new IdpException(1000, 3235, text, arguments);
                                            }
                                            // Mode 2: a reflected int, shifted right by 22, feeds
                                            // the message arithmetic before IdpException(1000,
                                            // 3234, ...) is thrown.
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
                                            throw new IdpException(1000, 3234, text, arguments);
                                        }
                                        // Mode 1: IdpException(1000, 3236, ...) is thrown.
                                        int edgeSlop = -(ViewConfiguration.getEdgeSlop() >> 16);
                                        char lastChar = (char) (-1 - ~-TextUtils.lastIndexOf("", '0', 0) - 1);
                                        int cacheSize = -(ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                        int cacheLow = cacheSize & 0x84;
                                        int cacheHigh = (cacheSize | 0x84) & ~cacheLow;
                                        int cacheCarry = -(-(cacheLow << 1));
                                        String text = decodePoolString(((edgeSlop | 0xb8) << 1) - (edgeSlop ^ 0xb8), lastChar,
                                                (cacheHigh & cacheCarry) + (cacheCarry | cacheHigh)).intern();
                                        Object[] arguments = new Object[0];
                                        throw new IdpException(1000, 3236, text, arguments);
                                    }
                                    // Mode 0 counts as acceptable and continues to the SoftToken.
                                    int unlockedState = stateA;
                                    int unlockedLow = unlockedState & 0x19;
                                    int unlockedNext = ((unlockedState | 0x19) & ~unlockedLow) - ~(unlockedLow << 1) - 1;
                                    stateB = unlockedNext % 128;
                                    int unlockedParity = unlockedNext % 2;
                                    break lockCheck;
                                }
                                // Reached when a locked credential meets a disabled Digest.DEFAULT
                                // feature. The result is an ActivationException with a decoded
                                // message.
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
                                throw new ActivationException(text);
                            }
                        }
                        // Unlocked credentials, and locked ones whose mode passes, are wrapped
                        // with the same id, credential and handle.
                        token = new SoftToken(id, credential, handle);
                        int softState = stateA;
                        tokenNext = ((softState ^ 0x4f | softState & 0x4f) << 1) - (~softState & 0x4f | softState & ~0x4f);
                    }
                    stateB = tokenNext % 128;
                    int tokenParity = tokenNext % 2;
                }
                int returnState = stateB;
                // 2(s | 0x63) - (s ^ 0x63) is stateB + 99, stored into stateA before the token, or
                // null, is returned.
                int returnNext = ((returnState | 0x63) << 1) - (returnState ^ 0x63);
                stateA = returnNext % 128;
                int returnParity = returnNext % 2;
                return (T) token;
            }
            // Reached only when isAvailable() returned true. No token is loaded on this path, and
            // a FormattedRuntimeException with a decoded message is thrown instead.
            int widthBase = AndroidCharacter.getEastAsianWidth('0') + 22;
            float complexToFloat = TypedValue.complexToFloat(0);
            int floatSign = -(-(complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
            int charBase = 56155 - ((floatSign | 0xffffffff) & ~(floatSign & ~0));
            String text = decodePoolString(widthBase, (char) (((charBase | 0xffffffff) << 1) - ~charBase),
                    17 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)).intern();
            Object[] arguments = new Object[0];
            throw new FormattedRuntimeException(text, arguments);
        } catch (Throwable unchecked) {
            // Checked exceptions from the policy, registration and factory calls leave through
            // sneakyRethrow, not as wrapped exceptions.
            throw sneakyRethrow(unchecked);
        }
    }

    /**
     * Declared final and null here. Its element at index 3, plus one, is used as the name byte for
     * the reflective NativeException getter in createToken and provisionToken.
     */
    public static final byte[] methodNameBytes = null;
    // Encoded bytes used to build reflective class and method names
    public static byte[] nameBytes;
    /**
     * flowCounter and flowToggle are stepped only by the four-argument createToken.
     */
    private static int flowCounter;
    private static int flowToggle;

    /**
     * Checks the inputs with Preconditions.validate and rejects a ProvisioningSession that carries
     * an error. For an accepted protocol version it builds a TokenCreator from the configuration's
     * token source, a DeviceFingerprintHandler and the capability, and returns whatever
     * provisionToken produces. Rejected versions end in a logged IdpRuntimeException.
     */
    @Override
    public <T extends OathToken> T createToken(String serial, ProvisioningConfiguration config,
            OathToken.TokenCapability capability, DeviceFingerprintTokenPolicy policy) throws IdpStorageException,
            PasswordManagerException, DeviceFingerprintException, IdpNetworkException, IdpException {
        try {
            int state = flowCounter;
            int xorPart = state ^ 0x55;
            int carryPart = (state & 0x55) << 1;
            // The result is (state ^ 0x55) + 2(state & 0x55), that is flowCounter + 85. For
            // flowCounter 50 that is 135, so flowToggle becomes 7.
            int sum = ((xorPart | carryPart) << 1) - (carryPart ^ xorPart);
            flowToggle = sum % 128;
            int parity = sum % 2;
            // Validation runs before any cast or version read, so bad arguments fail before the
            // configuration is inspected.
            Preconditions.validate(serial, config, policy);
            sessionCheck: {
                if ((config instanceof ProvisioningSession ? 1 : 0) != 0) {
                    int toggle = flowToggle;
                    // 2(t | 3) - (t ^ 3) is flowToggle + 3, which becomes the new flowCounter.
                    int next = ((toggle | 3) << 1) - ~-(~toggle & 3 | toggle & ~3) - 1;
                    flowCounter = next % 128;
                    NativeException sessionError;
                    // Both arms read getError() once and continue when it is null. The
                    // odd-remainder arm also makes a reflective call on Object first.
                    if ((next % 2 != 0 ? 1 : 0) != 1) {
                        sessionError = ((ProvisioningSession) config).getError();
                        if (sessionError == null) {
                            break sessionCheck;
                        }
                    } else {
                        sessionError = ((ProvisioningSession) config).getError();
                        try {
                            Class<Object> objectClass = Object.class;
                            byte keyByte = (byte) nameBytes[15];
                            ((Integer) objectClass.getMethod(decodeKey(keyByte, (byte) keyByte, (byte) nameBytes[59]), null)
                                    .invoke(null, null)).intValue();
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
                        if (sessionError == null) {
                            break sessionCheck;
                        }
                    }
                    String text;
                    try {
                        // The message text comes from a NativeException method found by reflection
                        // and invoked on sessionError. The error code 3237 is fixed.
                        Class errorClass = NativeException.class;
                        byte nameByte = (byte) (methodNameBytes[3] + 1);
                        byte nameByteCopy = (byte) nameByte;
                        text = (String) errorClass.getMethod(decodeName(nameByte, nameByteCopy, (byte) nameByteCopy), null)
                                .invoke(sessionError, null);
                    } catch (Throwable exception) {
                        Throwable cause = exception.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw exception;
                    }
                    throw new IdpStorageException(3237, text);
                }
            }
            // This cast assumes that every configuration passing the session check is a
            // BaseProvisioningConfiguration. Any other type fails with ClassCastException.
            BaseProvisioningConfiguration baseConfig = (BaseProvisioningConfiguration) config;
            int version = baseConfig.getSettingValue();
            // Tokens are only created for protocol versions other than V1 and V2 and below V5
            if ((version != MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V1.getVersion() ? 88 : 23) == 88) {
                // flowToggle becomes flowCounter + 17, reduced modulo 128.
                int next = flowCounter + 17;
                flowToggle = next % 128;
                int nextParity = next % 2;
                if (version != MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V2.getVersion()) {
                    if (version < MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V5.getVersion()) {
                        // createTokenSource is called with the serial only after all version
                        // checks have passed.
                        ProvisionedTokenSource tokenSource = baseConfig.createTokenSource(serial);
                        DeviceFingerprintHandler deviceFingerprintHandler = new DeviceFingerprintHandler(policy, version);
                        // The custom data of the policy's device-fingerprint source becomes
                        // provisionToken's key argument. That argument later decides whether
                        // getToken is called with or without it.
                        OathToken newToken = provisionToken(serial,
                                new TokenCreator(tokenSource, deviceFingerprintHandler, capability), version,
                                policy.getDeviceFingerprintSource().getCustomData());
                        int current = flowToggle;
                        int andPart = current & 0x7b;
                        int orPart = -(-(current ^ 0x7b | andPart));
                        // andPart + orPart, written as (x & y) + (x | y), equals flowToggle + 123,
                        // stored into flowCounter.
                        int advanced = (andPart & orPart) + (orPart | andPart);
                        flowCounter = advanced % 128;
                        int advancedParity = advanced % 2;
                        return (T) newToken;
                    }
                    // Versions at or above V5 (other than V2) end here. The IdpRuntimeException is
                    // logged with SecureLogger.logError before it is thrown.
                    int slopBits = -(ViewConfiguration.getTouchSlop() >> 8);
                    int slopAnd = slopBits & 0x27a;
                    int slopOr = slopBits ^ 0x27a | slopAnd;
                    int fadeBits = -(ViewConfiguration.getScrollBarFadeDuration() >> 16);
                    int fadeAnd = fadeBits & 0xef25;
                    int fadeCarry = (fadeBits ^ 0xef25 | fadeAnd) << 1;
                    int fadeDiff = -((0xef25 | fadeBits) & ~fadeAnd);
                    float maxVolume = AudioTrack.getMaxVolume();
                    int volumeSign = -(maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                    int volumeAnd = volumeSign & 0x174;
                    int volumeXor = (volumeSign | 0x174) & ~volumeAnd;
                    int volumeCarry = volumeAnd << 1;
                    String message = decodePoolString(((slopAnd | slopOr) << 1) - (slopOr ^ slopAnd),
                            (char) ((fadeCarry ^ fadeDiff) + ((fadeDiff & fadeCarry) << 1)),
                            (volumeXor ^ volumeCarry) + ((volumeXor & volumeCarry) << 1)).intern();
                    Object[] objVar = new Object[0];
                    IdpRuntimeException idpRuntimeException = new IdpRuntimeException(message, objVar);
                    int keyCodeBits = KeyEvent.getMaxKeyCode() >> 16;
                    int alpha = Color.alpha(0);
                    int alphaAnd = alpha & 0x4dc4;
                    int blue = -(-Color.blue(0));
                    int blueXor = blue ^ 4;
                    int blueCarry = -(-((blue & 4) << 1));
                    SecureLogger.logError(decodePoolString(keyCodeBits,
                            (char) (((alpha | 0x4dc4) & ~alphaAnd) + (alphaAnd << 1)),
                            (blueXor ^ blueCarry) + ((blueCarry & blueXor) << 1)).intern(), idpRuntimeException);
                    throw idpRuntimeException;
                }
            }
            // V1 and V2 configurations come here and get an IdpRuntimeException, which is also
            // logged first.
            int slopBits = -(-(ViewConfiguration.getTouchSlop() >> 8));
            int slopNegated = -((slopBits | 0xffffffff) & ~(slopBits & ~0));
            int zeroIndex = -TextUtils.indexOf("", '0');
            int zeroAnd = zeroIndex & ~0;
            int zeroOr = ~zeroIndex | zeroAnd;
            int opacity = -Drawable.resolveOpacity(0, 0);
            int opacityAnd = opacity & 0x29;
            int opacityXor = (opacity | 0x29) & ~opacityAnd;
            int opacityCarry = opacityAnd << 1;
            String message = decodePoolString((slopNegated & 0x251) + (slopNegated | 0x251) - 0 - 1,
                    (char) (((zeroAnd | zeroOr) << 1) - (zeroOr ^ zeroAnd)),
                    (opacityXor & opacityCarry) + (opacityXor | opacityCarry)).intern();
            Object[] objVarArr = new Object[0];
            IdpRuntimeException idpRuntimeException2 = new IdpRuntimeException(message, objVarArr);
            int trimmedLength = TextUtils.getTrimmedLength("");
            long longValue;
            try {
                longValue = (Long) Class.forName(decodeKey((byte) nameBytes[4], (byte) nameBytes[34], (byte) nameBytes[74]))
                        .getMethod(decodeKey((byte) nameBytes[18], (byte) 56, (byte) nameBytes[64]), null).invoke(null, null);
            } catch (Throwable exception2) {
                Throwable cause = exception2.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw exception2;
            }
            // Only the sign of the reflected long reaches the char argument of the log message.
            int resultSign = -(-(longValue < 0L ? -1 : longValue == 0L ? 0 : 1));
            int resultXor = resultSign ^ 0x4dc3;
            int resultCarry = (resultSign & 0x4dc3) << 1;
            int emptyIndex = -TextUtils.indexOf("", "", 0);
            int emptyAnd = emptyIndex & 4;
            int emptyOr = -(-(emptyIndex ^ 4 | emptyAnd));
            SecureLogger.logError(decodePoolString(trimmedLength,
                    (char) ((resultXor ^ resultCarry) + ((resultCarry & resultXor) << 1)),
                    (emptyAnd ^ emptyOr) + ((emptyOr & emptyAnd) << 1)).intern(), idpRuntimeException2);
            throw idpRuntimeException2;
        } catch (Throwable undeclared) {
            // Every failure, including the IdpRuntimeExceptions thrown above, leaves through
            // rethrow without wrapping.
            throw rethrow(undeclared);
        }
    }


    /**
     * Used only under the mask 0x37, as a name byte in provisionToken's reflective lookup.
     */
    public static int encodedSeed;

    /* Enrolls a token under the given name, applying the root policy first, and returns the stored token. */
    private <T extends OathToken> T provisionToken(String tokenName, TokenEnrollment tokenEnrollment, int protocol,
            byte[] key) throws IdpStorageException, IdpNetworkException, PasswordManagerException,
            DeviceFingerprintException, IdpException {
        try {
            int entry = stateA;
            // flagBits, not stateB, receives (stateA + 0x7b) % 128 here; in this method it acts as
            // one of the counters.
            int entryNext = (entry & 0x7b) + (entry | 0x7b);
            flagBits = entryNext % 128;
            terminated: {
                String logTag;
                // Both arms build logTag and call refreshState() before testing
                // ServiceLocator.state().isTerminated(). A terminated state jumps past all
                // provisioning to the FormattedRuntimeException at the end.
                if ((entryNext % 2 != 0 ? 61 : 69) != 61) {
                    int mode = View.MeasureSpec.getMode(0);
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    int groupSign = -(packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                    int timeoutBits = -(-(ViewConfiguration.getLongPressTimeout() >> 16));
                    int length = 4 - ~-(~timeoutBits & ~0 | timeoutBits & 0) - 1;
                    // logTag is the tag for every SecureLogger call later in this method.
                    logTag = decodeString(mode,
                            (char) (((groupSign ^ 0x4dc4 | groupSign & 0x4dc4) << 1)
                            - ~-(groupSign & ~0x4dc4 | ~groupSign & 0x4dc4) - 1),
                            ~length + ((length & ~0) << 1)).intern();
                    refreshState();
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
                // Protocols at or above V5 skip the root check and enrollment and end in the
                // IllegalArgumentException after this block.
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
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    int shifted = -(reflected >> 22);
                    int xored = shifted ^ 0x3b0a;
                    int carried = (shifted & 0x3b0a) << 1;
                    int flingBits = -(ViewConfiguration.getMaximumFlingVelocity() >> 16);
                    int negated = -(~(flingBits & ~0) & (flingBits | 0xffffffff));
                    // Same policy lookup as in loadToken, but through locator.get on the instance
                    // from getInstance().
                    OtpConfiguration.TokenRootPolicy policy = ((RootPolicyConfig) locator.get(decodeString(offset,
                            (char) ((xored ^ carried) + ((carried & xored) << 1)),
                            ((negated | 0xa) << 1) - (negated ^ 0xa) - 1).intern())).getRootPolicy();
                    rootChecked: {
                        // IGNORE only steps the counters. Any other value runs the buffer check
                        // below.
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
                            // The thread time is compared with -1, not 0, so threadSign is 1 for
                            // any time of 0 or more. queryOffset is threadSign + 0x34, which is 53
                            // in that case.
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
                            // NativeLoader.query takes the same role as ByteCipher.transform in
                            // loadToken: it works on the 128-byte buffer and returns the indices
                            // to compare.
                            byte[] indices = loader.query(buffer,
                                    decodeString(queryOffset, (char) (((queryChar | 1) << 1) - (queryChar ^ 1)),
                                            ~fadeBits + ((fadeBits & ~0) << 1)).intern(),
                                    false);
                            int andPart;
                            int orPart;
                            int total;
                            // As in loadToken, indices that are all zero pass at once. The length
                            // accepted here is chosen by the counter parity.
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
                            // Non-zero indices face the same chain as in loadToken: a length test,
                            // sign tests and distinctness tests. Falling out of it leads to the
                            // report with 2 at the end of this branch.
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
                                                            // The three buffer values are read only after the
                                                            // index tests. Their rules match loadToken: all
                                                            // three must lie in 0..100, first must be below
                                                            // second, and third must not be below first.
                                                            byte first = buffer[indices[0]];
                                                            byte second = buffer[indices[1]];
                                                            byte third = buffer[indices[2]];
                                                            // Leaving this block, through first >= second or any
                                                            // value outside 0..100, leads to the report with 8.
                                                            outOfRange: {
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
                                                                        // Reached through the odd-remainder arm. A negative
                                                                        // first value leaves outOfRange, just as in the
                                                                        // other arm.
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
                                                                                // Both arms leave outOfRange when third is negative.
                                                                                // The even-remainder arm makes a reflective call on
                                                                                // Object first.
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
                                                                                    // third below first is the report with 4, followed
                                                                                    // by applyRootPolicy.
                                                                                    if ((third < first ? 76 : 37) != 37) {
                                                                                        int reportState = stateA;
                                                                                        int reportXor = reportState ^ 0x69;
                                                                                        int reportCarry = (reportState & 0x69) << 1;
                                                                                        int reportSum = (reportXor & reportCarry) + (reportCarry | reportXor);
                                                                                        flagBits = reportSum % 128;
                                                                                        int reportParity = reportSum % 2;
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
                                                                                        // SecureLogger.log returns the value stored in
                                                                                        // stateB, so each report also moves that counter.
                                                                                        stateB = SecureLogger.log(sequence, 4, logTag,
                                                                                                decodeString(messageOffset,
                                                                                                (char) (47367 - (messageBase >> 22)),
                                                                                                ((lengthShift | lengthNeg) << 1) - (lengthNeg ^ lengthShift))
                                                                                                .intern(), SecureLogLevel.ERROR);
                                                                                        // Reporting is left to applyRootPolicy. If it
                                                                                        // returns, the method continues to the enrollment
                                                                                        // step, so any stop has to come from that call.
                                                                                        applyRootPolicy(policy, tokenName);
                                                                                        int doneState = flagBits;
                                                                                        total = ((doneState | 0x32) << 1) - (doneState ^ 0x32) - 1;
                                                                                        stateA = total % 128;
                                                                                        int doneParity = total % 2;
                                                                                        break rootChecked;
                                                                                    }
                                                                                    // A third value at or above second passes, as does
                                                                                    // one between first and second below.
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
                                                            // Report with 8, for values out of order or outside
                                                            // 0..100.
                                                            int rangeSequence = stateB;
                                                            int rangeOffset = 75 - (ViewConfiguration.getTapTimeout() >> 16);
                                                            char rangeChar = (char) TextUtils.getOffsetBefore("", 0);
                                                            int lastIndexOf = TextUtils.lastIndexOf("", '0', 0, 0);
                                                            stateB = SecureLogger.log(rangeSequence, 8, logTag,
                                                                    decodeString(rangeOffset, rangeChar,
                                                                    (lastIndexOf ^ 0xa)
                                                                    - ~-(-((lastIndexOf & 0xa) << 1)) - 1).intern(),
                                                                    SecureLogLevel.ERROR);
                                                            // Same hand-off to applyRootPolicy, after which
                                                            // enrollment continues.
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
                            // Report with 2, for missing or malformed indices. The tag logTag is
                            // reused.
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
                            // Like the other failures, this one calls applyRootPolicy and then
                            // falls through to the enrollment step.
                            applyRootPolicy(policy, tokenName);
                            int failState = stateA;
                            int failSum = (failState & ~0x65 | ~failState & 0x65) + ((failState & 0x65) << 1);
                            flagBits = failSum % 128;
                            int failParity = failSum % 2;
                        }
                    }
                    // Enrollment runs only for a name that getTokenNames() does not yet contain.
                    // An existing name gets an IdpStorageException whose message ends with the
                    // name.
                    if (!getTokenNames().contains(tokenName)) {
                        logged: {
                            succeeded: {
                                try {
                                    try {
                                        // Enrolls under the given name with the same protocol
                                        // version that passed the earlier checks.
                                        tokenEnrollment.enroll(tokenName, protocol);
                                        break succeeded;
                                    } catch (IdpProvisioningException ignored) {
                                        // reported by the log call after this try
                                    } catch (NativeException nativeError) {
                                        // A NativeException becomes an IdpException with the same
                                        // domain and code and a message read by reflection. It is
                                        // logged with SecureLogger.error and thrown; the outer
                                        // catch then traces and rethrows it.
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
                                    // Any failure from enrollment is traced together with
                                    // tokenName and rethrown as the same Throwable.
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
                                // Reached after an IdpProvisioningException was caught. The
                                // failure is only traced, and the method goes on to getToken as if
                                // enrollment had finished.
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
                            // Reached after a successful enroll. The success message differs from
                            // the failure one only in its decoded arguments.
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
                        // A non-null key picks getToken(tokenName, key); otherwise the
                        // one-argument getToken is used.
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
                        // Both arms call getToken(tokenName). The odd-remainder arm also makes a
                        // reflective call on Object afterwards, whose failure propagates.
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
                    // The token name already exists. The decoded prefix is followed by the name in
                    // the IdpStorageException message.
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
                // Protocol at or above V5: IllegalArgumentException with a decoded message.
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
            // Reached only when ServiceLocator.state().isTerminated() was true at the start.
            int sizeBits = -View.MeasureSpec.getSize(0);
            int sizeCommon = sizeBits & 0x1a;
            int deadChar = KeyEvent.getDeadChar(0, 0);
            int offsetBits = -~-(-TextUtils.getOffsetBefore("", 0));
            String message = decodeString(((sizeBits ^ 0x1a | sizeCommon) << 1) - ~-((sizeBits | 0x1a) & ~sizeCommon) - 1,
                    (char) ((deadChar ^ 0xdb5b) + ((0xdb5b & deadChar) << 1)),
                    (offsetBits ^ 0x11) + ((offsetBits & 0x11) << 1) - 0 - 1).intern();
            Object[] args = new Object[0];
            throw new FormattedRuntimeException(message, args);
        } catch (Throwable undeclared) {
            // Failures leave through rethrow$ without wrapping.
            throw rethrow$(undeclared);
        }
    }

    /**
     * Declared final and null here. Its element at index 3, plus one, names the reflective
     * NativeException getter used in getTokenCapability.
     */
    public static final byte[] MEMBER_NAME_BYTES = null;
    /**
     * Byte table indexed at 15 and 59 for getTokenCapability's reflective call on Object.
     */
    public static byte[] REFLECTION_NAME_BYTES;
    /**
     * flowSeed and flowState are stepped by getTokenCapability and the callback createToken
     * overloads.
     */
    private static int flowSeed;
    private static int flowState;

    /**
     * Tells the stored token's capability from its credential flags: DUAL_SEED when bit 0x40 is
     * set, OTP otherwise. A name that tokenExists rejects raises an IdpStorageException with a
     * decoded message. A NativeException is turned into IdpStorageException(1010, code, cause,
     * message), with the message read from the exception by reflection.
     */
    @Override
    public OathToken.TokenCapability getTokenCapability(String name) throws IdpStorageException, PasswordManagerException,
            DeviceFingerprintException {
        try {
            // control-flow counters
            int state = flowState;
            // 2(s | 0x25) - (s ^ 0x25) is flowState + 37, stored into flowSeed.
            int next = ((state ^ 0x25 | state & 0x25) << 1) - ~-(~state & 0x25 | state & ~0x25) - 1;
            flowSeed = next % 128;
            int parity = next % 2;
            // The existence test runs first, so loadToken only ever sees names that tokenExists
            // accepted.
            boolean exists = tokenExists(name);
            int zero = 0;
            if (exists) {
                NativeException failure;
                failed: {
                    dualSeed: {
                        OathToken.TokenCapability capability;
                        try {
                            // flag 0x40 selects a dual-seed token
                            if (((loadToken(name).getFlags() & 0x40) == 64 ? 51 : 96) != 96) {
                                break dualSeed;
                            }
                            // Flag bit clear: OTP is returned after the counters are stepped.
                            capability = OathToken.TokenCapability.OTP;
                        } catch (NativeException caught) {
                            failure = caught;
                            break failed;
                        }
                        int current = flowState;
                        int masked = current & 0x1d;
                        // 2(c | 0x1d) - (c ^ 0x1d) is flowState + 29.
                        int updated = ((current ^ 0x1d | masked) << 1) - ((current | 0x1d) & ~masked);
                        flowSeed = updated % 128;
                        if ((updated % 2 != 0 ? 38 : 72) != 72) {
                            try {
                                int trap = 31 / 0;
                                return capability;
                            } catch (Throwable thrown) {
                                throw thrown;
                            }
                        }
                        return capability;
                    }
                    int current = flowSeed;
                    // flowSeed + 35, written as 2(c | 0x23) - (c ^ 0x23), is stored into
                    // flowState.
                    int updated = ((current ^ 0x23 | current & 0x23) << 1) - (~current & 0x23 | current & ~0x23);
                    flowState = updated % 128;
                    int updatedParity = updated % 2;
                    OathToken.TokenCapability capability;
                    assigned: {
                        try {
                            if (false) {
                                throw (NativeException) null;
                            }
                            // Either way the capability is DUAL_SEED. With an even remainder a
                            // reflective call on Object follows, and a NativeException arising
                            // from it is handled like one from loading.
                            if ((updatedParity != 0 ? 1 : zero) != 0) {
                                capability = OathToken.TokenCapability.DUAL_SEED;
                                break assigned;
                            }
                            capability = OathToken.TokenCapability.DUAL_SEED;
                        } catch (NativeException caught) {
                            failure = caught;
                            break failed;
                        }
                        try {
                            Class<Object> targetClass = Object.class;
                            byte keyByte = (byte) REFLECTION_NAME_BYTES[15];
                            ((Integer) targetClass.getMethod(decodeReflectionName(keyByte, (byte) keyByte,
                                    (byte) REFLECTION_NAME_BYTES[59]), null).invoke(null, null)).intValue();
                        } catch (Throwable thrown) {
                            try {
                                try {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                } catch (NativeException caught) {
                                    failure = caught;
                                    break failed;
                                }
                            } catch (Throwable rethrown) {
                                throw rethrown;
                            }
                        }
                    }
                    int finalState = flowState + 95;
                    flowSeed = finalState % 128;
                    int finalParity = finalState % 2;
                    return capability;
                }
                // The native code is kept. The domain of the new exception is fixed at 1010, and
                // the NativeException is attached as its cause.
                int code = failure.getCode();
                String message;
                try {
                    Class exceptionClass = NativeException.class;
                    byte firstKey = (byte) (MEMBER_NAME_BYTES[3] + 1);
                    byte secondKey = (byte) firstKey;
                    message = (String) exceptionClass.getMethod(decodeMemberName(firstKey, secondKey, (byte) secondKey), null)
                            .invoke(failure, null);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                throw new IdpStorageException(1010, code, failure, message);
            }
            // A missing token takes this path. Its message is decoded from platform-derived
            // arguments.
            int tapBits = -(-(ViewConfiguration.getDoubleTapTimeout() >> 16));
            int orPart = (tapBits | 0x40c) << 1;
            int xorPart = -(tapBits ^ 0x40c);
            char keyChar = (char) Color.blue(0);
            int capsBits = -(-TextUtils.getCapsMode("", 0, 0));
            int capsOr = (capsBits ^ 0x15 | capsBits & 0x15) << 1;
            int capsXor = -(capsBits & ~0x15 | ~capsBits & 0x15);
            String message = decodePoolString((orPart ^ xorPart) + ((xorPart & orPart) << 1), keyChar,
                    (capsOr & capsXor) + (capsXor | capsOr)).intern();
            throw new IdpStorageException(message);
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Fills in OTP capability and hands the call and the callback, unchanged, to the five-argument
     * overload. Nothing is returned.
     */
    @Override
    public void createToken(String name, ProvisioningConfiguration configuration, DeviceFingerprintTokenPolicy policy,
            TokenManager.TokenCreationCallback callback) {
        int state = flowSeed;
        int low = state & 0x47;
        int high = state ^ 0x47 | low;
        // (low & high) + (high | low) is flowSeed + 0x47, stored into flowState.
        int next = (low & high) + (high | low);
        flowState = next % 128;
        int parity = next % 2;
        createToken(name, configuration, OathToken.TokenCapability.OTP, policy, callback);
        int after = flowSeed;
        int xorPart = after & ~0xb | ~after & 0xb;
        int carry = -(-((after & 0xb) << 1));
        // 2(x | c) - (c ^ x) is flowSeed + 11, stored into flowState after the call.
        int sum = ((xorPart | carry) << 1) - (carry ^ xorPart);
        flowState = sum % 128;
        int sumParity = sum % 2;
    }

    /**
     * The two calls differ only in the fourth argument: 1 when flowSeed + 1 is odd, 0 when it is
     * even. For flowSeed 4, next is 5, so 1 is passed; for flowSeed 5, next is 6, so 0 is passed.
     */
    @Override
    public void createToken(String name, ProvisioningConfiguration configuration, OathToken.TokenCapability tokenCapability,
            DeviceFingerprintTokenPolicy policy, TokenManager.TokenCreationCallback callback) {
        int state = flowSeed;
        int low = state & 1;
        // (state & 1) + (state | 1) is flowSeed + 1.
        int next = low + (state ^ 1 | low);
        flowState = next % 128;
        if ((next % 2 == 0 ? 0 : 1) != 0) {
            provisionOathToken(name, configuration, tokenCapability, 1, policy, callback);
        } else {
            provisionOathToken(name, configuration, tokenCapability, 0, policy, callback);
        }
    }

    /**
     * Builds a DeviceFingerprintTokenPolicy from a FingerprintSource made with false and a new
     * zero-length array, then provisions an OTP token with mode 2. The mode here does not depend
     * on counter parity.
     */
    @Override
    public void createLowPlatformCouplingToken(String name, ProvisioningConfiguration configuration,
            TokenManager.TokenCreationCallback callback) {
        FingerprintSource fingerprintSource = new FingerprintSource(false, new byte[0]);
        boolean bool = true;
        DeviceFingerprintTokenPolicy policy = new DeviceFingerprintTokenPolicy(bool, fingerprintSource);
        provisionOathToken(name, configuration, OathToken.TokenCapability.OTP, 2, policy, callback);
        int state = flowSeed;
        // 2(s | 0x79) - (s ^ 0x79) is flowSeed + 121.
        int next = ((state | 0x79) << 1) - (state ^ 0x79);
        flowState = next % 128;
        int parity = next % 2;
    }

    /**
     * Byte table read by decodeString. initStringData replaces it.
     */
    public static byte[] EMPTY_KEY_BYTES = null;
    /**
     * Set to 54 by initStringData.
     */
    public static int FLAG_NONE = 0;
    // Counters that drive the opaque control-flow branches
    private static int guardState;
    /**
     * guardState and guardCounter are updated in turn by loadToken(String) and findTokenName. Each
     * update adds a constant and reduces the result modulo 128.
     */
    private static int guardCounter;
    private static int guardSeed;

    /**
     * Returns a String of len * 3 + 10 characters built from a running key. Each step stores the
     * key's low byte, then subtracts the next EMPTY_KEY_BYTES entry and 7. Example: with initKey 1
     * and stride 1, the key starts at 99, pos starts at 1, and the first table read is at index 2;
     * a len of 2 gives 16 characters.
     */
    private static String decodeString(byte len, int initKey, byte stride) {
        byte[] encoded = EMPTY_KEY_BYTES;
        byte[] result = new byte[len * 3 + 10];
        int i = result.length - 1;
        int key = 103 - initKey * 4;
        int pos = 3 - stride * 2;

        if (encoded == null) {
            key = i - pos - 7;
        }

        // The loop stores a byte and then stops once the last index has been written, so the table
        // is read one time fewer than the result has bytes.
        for (int ix = 0; ; ix++) {
            // The cast keeps only the low 8 bits of the running key.
            result[ix] = (byte)key;
            if (ix == i) {
                // The String(byte[], int hibyte) constructor with hibyte 0 turns each byte into
                // the char with its unsigned value 0..255, with no charset involved.
                return new String(result, 0);
            }
            // The pre-increment reads the entry after pos, then keeps pos there for the next step.
            int cur = encoded[++pos];
            key = key - cur - 7;
        }
    }

    /**
     * Assigns a new table to EMPTY_KEY_BYTES, which decodeString reads, and sets FLAG_NONE to 54.
     */
    private static void initStringData() {
        EMPTY_KEY_BYTES = new byte[] {
        };
        FLAG_NONE = 54;
    }

    /**
     * Returns a String of len + 5 bytes. The first byte is stride + 97, and each later byte adds
     * encodedStrings[j] - 2 to the previous one, with j starting at 60 - xor and rising by one per
     * byte. With len 3 the result has 8 bytes and reads encodedStrings from index 60 - xor through
     * 66 - xor.
     */
    private static String decodeKey(int stride, byte xor, short len) {
        int intermediate = stride + 97;
        byte[] decoded = new byte[len + 5];
        int initialKey = intermediate;
        byte[] encodedKey = encodedStrings;
        int j = 60 - xor;
        int i = -1;
        int last = decoded.length - 1;

        if (encodedKey == null) {
            initialKey += (last - 2);
            j++;
            i = -1;
        }

        while (true) {
            i++;
            // Only the low 8 bits of the running sum are kept in each byte.
            decoded[i] = (byte)initialKey;
            if (i == last) {
                break;
            }
            initialKey += encodedKey[j];
            initialKey -= 2;
            j++;
        }

        // Same hibyte-0 construction as in decodeString: one char per byte, valued 0..255.
        return new String(decoded, 0);
    }

    /**
     * Assigns the table that decodeKey and the reflective name lookups index, and sets FLAG_ZERO
     * to 91.
     */
    private static void initByteData() {
        encodedStrings = new byte[] {
        };
        FLAG_ZERO = 91;
    }

    /**
     * Fetches the stored Credential for tokenId through OathTokenFactory.create. A null id throws
     * IllegalArgumentException. NativeException and the storage and password exceptions leave
     * unwrapped through rethrow.
     */
    private Credential loadToken(String tokenId) throws IdpStorageException,
            PasswordManagerException, DeviceFingerprintException, NativeException {
        try {
            // guardState becomes (guardCounter + 115) % 128.
            int step = guardCounter + 0x73;
            guardState = step % 128;
            if (step % 2 != 0) {
                // Deliberate null dereference on this branch
                Object[] none = null;
                int length = none.length;
            }
            // The null check runs before the factory call, so the factory never receives a null id
            // from here.
            if (tokenId == null) {
                throw new IllegalArgumentException();
            }

            Credential cred = OathTokenFactory.create(tokenId);
            // guardCounter becomes (guardState + 43) % 128. On an even result a reflective call on
            // Object is made, and its failure propagates after unwrapping.
            int next = guardState + 0x2b;
            guardCounter = next % 128;
            if (next % 2 == 0) {
                try {
                    byte nameKey = encodedStrings[15];
                    ((Integer) Object.class.getMethod(decodeKey(nameKey, nameKey, encodedStrings[59]), (Class<?>[]) null)
                            .invoke(null, (Object[]) null)).intValue();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            return cred;
        } catch (Throwable thrown) {
            // Keeps the declared checked exceptions, and any others, unwrapped for the caller.
            throw rethrow(thrown);
        }
    }

    /**
     * Scans every id from listTokenIds() and keeps the last one whose tokenIdOf value equals
     * tokenType. With duplicates, the later id in iteration order wins. With no match, the result
     * is a new empty String rather than null.
     */
    private String findTokenName(int tokenType) throws IdpStorageException, DeviceFingerprintException, PasswordManagerException, NativeException {
        String lastId = new String();
        Iterator<String> itr = listTokenIds().iterator();
        // Counter steps inside this loop do not affect which id is returned.
        guardCounter = (guardState + 0x75) % 128;
        while(itr.hasNext()) {
            guardState = (guardCounter + 17) % 128;
            String tokenId = itr.next();
            // A match overwrites any earlier one instead of ending the scan.
            if(tokenIdOf(tokenId) == tokenType) {
                guardState = (guardCounter + 0x5d) % 128;
                guardState = (guardCounter + 0x6d) % 128;
                lastId = tokenId;
            }
            guardState = (guardCounter + 0x21) % 128;
        }
        int step = guardState + 97;
        guardCounter = step % 128;
        if (step % 2 == 0) {
            // Deliberate division by zero on this branch
            int divideByZero = 79 / 0;
        }
        return lastId;
    }


    // Decodes the character pool from its ISO-8859-1 packed form and sets the key.
    static void initTables() {
        try {
            char[] chars = new char[1057];
            // The string's bytes are read as ISO-8859-1 and then viewed as a CharBuffer.
            // ByteBuffer defaults to big-endian, so each pair of bytes forms one char, and the
            // 1057 chars come from the first 2114 bytes.
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 1057);
            // charPool is replaced only after get has filled the whole array, so a failed copy
            // leaves the previous pool in place.
            charPool = chars;
            key = 5282796957096970073L;
        } catch (Throwable undeclared) {
            // Any failure here, checked or not, leaves through rethrow without wrapping.
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Assigned only by initTables.
     */
    private static long key;
}
