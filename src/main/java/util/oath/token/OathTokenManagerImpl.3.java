package util.oath.token;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpNetworkException;
import com.welrotec.idp.mobile.core.IdpRuntimeException;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.otp.devicefingerprint.DeviceFingerprintTokenPolicy;
import com.welrotec.idp.mobile.otp.oath.OathToken;
import com.welrotec.idp.mobile.otp.oath.OathTokenManager;
import com.welrotec.idp.mobile.otp.provisioning.MobileProvisioningProtocol;
import com.welrotec.idp.mobile.otp.provisioning.ProvisioningConfiguration;

import util.crypto2.NativeException;
import util.crypto2.SecureLogger;
import util.idp.sdk.creator.TokenCreator;
import util.cipher.bridge.DeviceFingerprintHandler;
import util.token.TokenManagerBase;
import util.provisioning.BaseProvisioningConfiguration;
import util.provisioning.ProvisionedTokenSource;
import util.provisioning.ProvisioningSession;
import util.secure.buffer.Preconditions;

/**
 * Implements OathTokenManager on top of TokenManagerBase. Tokens are provisioned only for settings
 * versions that are neither V1 nor V2 and are below V5.
 */
@SuppressWarnings({"unchecked"})
public class OathTokenManagerImpl extends TokenManagerBase implements OathTokenManager {
    public static final byte[] methodNameBytes = null;
    // Encoded bytes used to build reflective class and method names
    public static final byte[] nameBytes;
    // Static and shared by every instance. Each write takes a non-negative sum modulo 128, so both
    // fields stay within 0..127.
    private static int flowCounter;
    private static int flowToggle;

    // Checks the arguments and rejects a ProvisioningSession that carries an error. It then
    // provisions a token or logs and throws IdpRuntimeException, depending on the settings
    // version. Every throwable leaves through rethrow.
    @Override
    public <T extends OathToken> T createToken(String serial, ProvisioningConfiguration config,
            OathToken.TokenCapability capability, DeviceFingerprintTokenPolicy policy) throws IdpStorageException,
            PasswordManagerException, DeviceFingerprintException, IdpNetworkException, IdpException {
        try {
            int state = flowCounter;
            int xorPart = state ^ 0x55;
            int carryPart = (state & 0x55) << 1;
            // This equals state + 85, since xor plus twice the shared bits is a plain sum. With
            // state 0, sum is 85 and flowToggle becomes 85.
            int sum = ((xorPart | carryPart) << 1) - (carryPart ^ xorPart);
            flowToggle = sum % 128;
            int parity = sum % 2;
            Preconditions.validate(serial, config, policy);
            sessionCheck: {
                if ((config instanceof ProvisioningSession ? 1 : 0) != 0) {
                    int toggle = flowToggle;
                    // This reduces to toggle + 3. With toggle 85, next is 88, so flowCounter is 88
                    // and the even branch runs.
                    int next = ((toggle | 3) << 1) - ~-(~toggle & 3 | toggle & ~3) - 1;
                    flowCounter = next % 128;
                    NativeException sessionError;
                    // Both branches read the same session error. The odd branch also makes a
                    // reflective static call; its result is discarded and only its failure
                    // matters.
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
                            // Unwraps the reflective wrapper so the caller sees the underlying
                            // exception rather than the invocation wrapper.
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
                    // A session error always ends creation here with code 3237. The message text
                    // is read reflectively from the NativeException.
                    throw new IdpStorageException(3237, text);
                }
            }
            // A config that is not a BaseProvisioningConfiguration fails this cast, and the
            // failure is passed to rethrow.
            BaseProvisioningConfiguration baseConfig = (BaseProvisioningConfiguration) config;
            int version = baseConfig.getSettingValue();
            // Tokens are only created for protocol versions other than V1 and V2 and below V5
            if ((version != MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V1.getVersion() ? 88 : 23) == 88) {
                // Counter step only. With flowCounter 88, flowToggle becomes 105.
                int next = flowCounter + 17;
                flowToggle = next % 128;
                int nextParity = next % 2;
                if (version != MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V2.getVersion()) {
                    if (version < MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V5.getVersion()) {
                        // The token source is built per serial, and the fingerprint handler pairs
                        // the policy with the same version that is passed to provisionToken.
                        ProvisionedTokenSource tokenSource = baseConfig.createTokenSource(serial);
                        DeviceFingerprintHandler deviceFingerprintHandler = new DeviceFingerprintHandler(policy, version);
                        OathToken newToken = provisionToken(serial,
                                new TokenCreator(tokenSource, deviceFingerprintHandler, capability), version,
                                policy.getDeviceFingerprintSource().getCustomData());
                        int current = flowToggle;
                        int andPart = current & 0x7b;
                        // Same as current | 0x7b, so advanced is current + 123. With toggle 105,
                        // advanced is 228 and flowCounter becomes 100.
                        int orPart = -(-(current ^ 0x7b | andPart));
                        int advanced = (andPart & orPart) + (orPart | andPart);
                        flowCounter = advanced % 128;
                        int advancedParity = advanced % 2;
                        return (T) newToken;
                    }
                    // Reached for V5 and above. The message and log text both come from
                    // decodePoolString with arguments folded from platform values. The exception
                    // is logged before it is thrown.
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
            // Reached for V1 and V2. Like the V5 path, it builds a pooled message, logs it with
            // the exception and then throws.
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
                // Only the sign of this reflective Long result feeds the log-string argument. A
                // failure is unwrapped the same way as above.
                longValue = (Long) Class.forName(decodeKey((byte) nameBytes[4], (byte) nameBytes[34], (byte) nameBytes[74]))
                        .getMethod(decodeKey((byte) nameBytes[18], (byte) 56, (byte) nameBytes[64]), null).invoke(null, null);
            } catch (Throwable exception2) {
                Throwable cause = exception2.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw exception2;
            }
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
            throw rethrow(undeclared);
        }
    }
}
