package util.oath.token;

import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpNetworkException;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.otp.devicefingerprint.DeviceFingerprintTokenPolicy;
import com.welrotec.idp.mobile.otp.oath.OathToken;
import com.welrotec.idp.mobile.otp.oath.OathTokenManager;
import com.welrotec.idp.mobile.otp.provisioning.ProvisioningConfiguration;
import util.token.TokenManagerBase;
import util.crypto2.NativeLoader;
import util.crypto2.SecureLogger;

/**
 * Implements OathTokenManager on top of TokenManagerBase. The two lookups map a user token id to a
 * name and load that token. Every createToken overload ends in the four-argument form, with
 * defaults filled in.
 */
public class OathTokenManagerImpl extends TokenManagerBase implements OathTokenManager {
    public static final int FLAG_ZERO;

    public static final byte[] encodedStrings;
    // Counters stepped on every call
    private static int stateA;
    private static int stateB;

    @Override
    public <T extends OathToken> T getTokenWithUserTokenId(int id) throws IdpStorageException, PasswordManagerException,
            DeviceFingerprintException, IdpException {
        // Every Throwable from the body, checked or not, is caught below and handed to
        // rethrowUnchecked.
        try {
            int i1 = stateB;
            int i2 = i1 & 0x4d;
            int i3 = 1;
            int i4 = i2 - ~(i1 ^ 0x4d | i2) - 1;
            // This is (stateB + 0x4d) % 128, using a + b == (a & b) + (a | b). A stateB of 60
            // gives 137 % 128 = 9. The remainder keeps the counter under 128 in magnitude, so the
            // next addition cannot overflow.
            stateA = i4 % 128;
            int i5 = i4 % 2;
            OathToken token;
            try {
                // A null seed is passed here; the overload below passes the caller's seed instead.
                token = loadToken(findTokenName(id), null);
            } catch (Throwable e) {
                // Release comes first on the failure path too, so a throwing loadToken does not
                // skip it. The original exception is rethrown once the message is logged.
                NativeLoader.release();
                String s = decodePoolString(ViewConfiguration.getTouchSlop() >> 8, (char) (TextUtils.indexOf("", '0') + 19909),
                        (ViewConfiguration.getTapTimeout() >> 16) + 4).intern();
                int intValue;
                try {
                    Object[] args = {0};
                    // Static int method looked up by reflection
                    intValue = (Integer) Class.forName(decodeReflectionName((byte) encodedStrings[4], (byte) encodedStrings[34], (byte) encodedStrings[74]))
                            .getMethod(decodeReflectionName((byte) encodedStrings[18], (byte) encodedStrings[4], (byte) encodedStrings[64]), int.class).invoke(null, args);
                } catch (Throwable t) {
                    // Method.invoke wraps the callee's exception in InvocationTargetException.
                    // Unwrapping rethrows the callee's own exception, and a failure with no cause
                    // is rethrown unchanged.
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                int i6 = (intValue ^ 0x14 | intValue & 0x14) << 1;
                int i7 = -(~intValue & 0x14 | intValue & ~0x14);
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                int i8 = -(-(complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
                int i9 = i8 & 0xeefa;
                float length = PointF.length(0.0F, 0.0F);
                int i10 = -(-(length > 0.0F ? 1 : length == 0.0F ? 0 : -1));
                int i11 = -(~i10 & ~0 | i10 & 0);
                int i12 = (i11 & 4) + (i11 | 4);
                SecureLogger.logInfo(s, decodePoolString(((i6 & i7) + (i7 | i6) >> 6) + 15, (char) (i9 + (0xeefa ^ i8 | i9)),
                        ((i12 | 0xffffffff) << 1) - ~i12).intern());
                throw e;
            }
            // The success path releases before logging as well, so each call to this method
            // reaches release exactly once.
            NativeLoader.release();
            float scrollFriction = ViewConfiguration.getScrollFriction();
            int i6 = -(scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
            int i7 = i6 & 1;
            int i8 = -(ViewConfiguration.getLongPressTimeout() >> 16);
            int i9 = -~-ExpandableListView.getPackedPositionChild(0L);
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
            int i12 = -(-(i11 - ~(intValue ^ 0x14 | i11) - 1 >> 6));
            int i13 = ~i12 & 0xf | i12 & ~0xf;
            int i14 = (i12 & 0xf) << 1;
            int i15 = -(-(ViewConfiguration.getFadingEdgeLength() >> 16));
            int i16 = -TextUtils.getOffsetAfter("", 0);
            int i17 = i16 & 4;
            SecureLogger.logInfo(s, decodePoolString(((i13 | i14) << 1) - (i14 ^ i13), (char) ((i15 & 0xeefa) + (0xeefa | i15)),
                    i17 - ~-(-(i16 ^ 4 | i17)) - 1).intern());
            int i18 = stateA;
            int i19 = (i18 & 0x23) + (i18 | 0x23);
            // This is (stateA + 0x23) % 128. A stateA of 100 gives 135 % 128 = 7.
            stateB = i19 % 128;
            if ((i19 % 2 != 0 ? 0 : i3) != 0) {
                try {
                    int length = ((Object[]) null).length;
                    return (T) token;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return (T) token;
        } catch (Throwable undeclared) {
            // rethrowUnchecked must return a Throwable type for this to compile. The leading throw
            // lets the compiler see that this path never completes normally.
            throw rethrowUnchecked(undeclared);
        }
    }

    @Override
    public <T extends OathToken> T getTokenWithUserTokenId(int id, byte[] seed)
            throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, IdpException {
        try {
            int i1 = stateA;
            int i2 = (i1 & 0x4e) + (i1 | 0x4e);
            int i3 = (i2 & ~0) + (i2 | 0xffffffff);
            // This is (stateA + 0x4e - 1) % 128, because OR with all ones is -1. A stateA of 100
            // gives 177 % 128 = 49.
            stateB = i3 % 128;
            int i4 = i3 % 2;
            OathToken token;
            try {
                // The seed goes to loadToken as given, with no null check here.
                token = loadToken(findTokenName(id), seed);
            } catch (Throwable e) {
                NativeLoader.release();
                int red = Color.red(0);
                int i5 = -View.resolveSize(0, 0);
                int i6 = i5 ^ 0x4dc4;
                int i7 = -Color.red(0);
                int i8 = i7 & 4;
                String s = decodePoolString(red, (char) (((i5 & 0x4dc4 | i6) << 1) - ~-i6 - 1), ((4 | i7) & ~i8) - ~-(-(i8 << 1)) - 1)
                        .intern();
                int i9 = -(ViewConfiguration.getWindowTouchSlop() >> 8);
                int i10 = i9 & 0x13;
                int i11 = -(-(i9 | 0x13));
                char key = (char) (-1 - TextUtils.indexOf("", '0', 0));
                int i12 = -ExpandableListView.getPackedPositionType(0L);
                int i13 = i12 & 7;
                SecureLogger.logInfo(s, decodePoolString(((i10 | i11) << 1) - (i11 ^ i10), key, ((i12 | 7) & ~i13) + (i13 << 1)).intern());
                throw e;
            }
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
            int i5 = -(longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            char key = (char) (19908 - ~-View.resolveSize(0, 0) - 1);
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            int i6 = -(packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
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
            int i13 = (i11 ^ i12) + ((i12 & i11) << 1);
            // This is (stateA + 0x41) % 128, using a + b == (a ^ b) + 2(a & b).
            stateB = i13 % 128;
            int i14 = i13 % 2;
            return (T) token;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    @Override
    public <T extends OathToken> T createToken(String tokenId, ProvisioningConfiguration provisioningConfig)
            throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, IdpNetworkException,
            IdpException {
        try {
            int i = stateA;
            int i1 = i & 0x71;
            int i2 = i1 - ~-(-(i ^ 0x71 | i1)) - 1;
            // This is (stateA + 0x71) % 128. Subtracting ~y and then 1 adds y, so the expression
            // reduces to i1 + (i ^ 0x71 | i1).
            stateB = i2 % 128;
            OathToken token;
            if ((i2 % 2 == 0 ? 0 : 1) != 1) {
                // Both branches make the same call, with OTP capability and the default
                // device-fingerprint policy.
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
            int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
            // This is (stateA + 0x77) % 128, as the XOR part plus twice the AND part.
            stateB = i6 % 128;
            int i7 = i6 % 2;
            return (T) token;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    @Override
    public <T extends OathToken> T createToken(String tokenId, ProvisioningConfiguration provisioningConfig,
            OathToken.TokenCapability tokenCapability) throws IdpStorageException, PasswordManagerException,
            DeviceFingerprintException, IdpNetworkException, IdpException {
        int i = stateA;
        int i1 = ((i | 0x2b) << 1) - (i ^ 0x2b);
        // This is (stateA + 0x2b) % 128, from 2(a | b) - (a ^ b) == a + b.
        stateB = i1 % 128;
        int i2 = i1 % 2;
        // Only the capability comes from the caller; the policy here is always DEFAULT.
        OathToken token = createToken(tokenId, provisioningConfig, tokenCapability, DeviceFingerprintTokenPolicy.DEFAULT);
        int i3 = stateB;
        int i4 = i3 & 0x35;
        int i5 = i4 + (i3 ^ 0x35 | i4);
        // This is (stateB + 0x35) % 128.
        stateA = i5 % 128;
        int i6 = i5 % 2;
        return (T) token;
    }

    @Override
    public <T extends OathToken> T createToken(String tokenId, ProvisioningConfiguration provisioningConfig,
            DeviceFingerprintTokenPolicy deviceFingerprintTokenPolicy) throws IdpStorageException,
            PasswordManagerException, DeviceFingerprintException, IdpNetworkException, IdpException {
        int i = stateA;
        int i1 = ((i | 0x6e) << 1) - (i ^ 0x6e);
        int i2 = ~i1 + ((i1 & ~0) << 1);
        // This is (stateA + 0x6e - 1) % 128, because ~x + 2x == x - 1.
        stateB = i2 % 128;
        OathToken token;
        if ((i2 % 2 == 0 ? 88 : 31) != 31) {
            // The capability is fixed to OTP and the policy is the caller's. Both branches make
            // this call.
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
        int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
        // This is (stateB + 0x45) % 128, again through 2(a | b) - (a ^ b).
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
}
