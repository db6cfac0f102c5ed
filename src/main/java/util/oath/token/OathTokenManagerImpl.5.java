package util.oath.token;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.otp.TokenManager;
import com.welrotec.idp.mobile.otp.devicefingerprint.DeviceFingerprintTokenPolicy;
import com.welrotec.idp.mobile.otp.oath.OathToken;
import com.welrotec.idp.mobile.otp.oath.OathTokenManager;
import com.welrotec.idp.mobile.otp.provisioning.ProvisioningConfiguration;
import util.crypto2.NativeException;
import util.fingerprint.FingerprintSource;
import util.token.TokenManagerBase;

public class OathTokenManagerImpl extends TokenManagerBase implements OathTokenManager {
    public static final byte[] MEMBER_NAME_BYTES = null;
    public static final byte[] REFLECTION_NAME_BYTES;
    private static int flowSeed;
    private static int flowState;

    @Override
    public OathToken.TokenCapability getTokenCapability(String name) throws IdpStorageException, PasswordManagerException,
            DeviceFingerprintException {
        // Any Throwable, including checked ones raised through the reflective calls below, is
        // handed to rethrow$, and its result is thrown, so it leaves despite the narrower throws
        // clause.
        try {
            // control-flow counters
            int state = flowState;
            // This reduces to state + 37, so state 0 stores 37; values start at 0 and only grow
            // before % 128, keeping them in 0..127.
            int next = ((state ^ 0x25 | state & 0x25) << 1) - ~-(~state & 0x25 | state & ~0x25) - 1;
            flowSeed = next % 128;
            int parity = next % 2;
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
                            capability = OathToken.TokenCapability.OTP;
                        } catch (NativeException caught) {
                            failure = caught;
                            break failed;
                        }
                        int current = flowState;
                        int masked = current & 0x1d;
                        // This reduces to current + 29.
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
                    // This reduces to current + 35.
                    int updated = ((current ^ 0x23 | current & 0x23) << 1) - (~current & 0x23 | current & ~0x23);
                    flowState = updated % 128;
                    int updatedParity = updated % 2;
                    OathToken.TokenCapability capability;
                    assigned: {
                        try {
                            if (false) {
                                throw (NativeException) null;
                            }
                            // DUAL_SEED results whatever the parity.
                            if ((updatedParity != 0 ? 1 : zero) != 0) {
                                capability = OathToken.TokenCapability.DUAL_SEED;
                                break assigned;
                            }
                            capability = OathToken.TokenCapability.DUAL_SEED;
                        } catch (NativeException caught) {
                            failure = caught;
                            break failed;
                        }
                        // The reflective result is discarded; only a NativeException it raises
                        // changes the outcome.
                        try {
                            Class<Object> targetClass = Object.class;
                            byte keyByte = (byte) REFLECTION_NAME_BYTES[15];
                            ((Integer) targetClass.getMethod(decodeReflectionName(keyByte, (byte) keyByte,
                                    (byte) REFLECTION_NAME_BYTES[59]), null).invoke(null, null)).intValue();
                        } catch (Throwable thrown) {
                            try {
                                try {
                                    // The cause is unwrapped so that a NativeException thrown
                                    // inside the invoked method is still caught as NativeException
                                    // below.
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
                    // For example, flowState 40 gives 135, stored as 7.
                    int finalState = flowState + 95;
                    flowSeed = finalState % 128;
                    int finalParity = finalState % 2;
                    return capability;
                }
                // Native failures keep their code and the original exception as cause, and are
                // reported under 1010 with a message fetched reflectively from the failure.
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
            int tapBits = -(-(ViewConfiguration.getDoubleTapTimeout() >> 16));
            int orPart = (tapBits | 0x40c) << 1;
            int xorPart = -(tapBits ^ 0x40c);
            char keyChar = (char) Color.blue(0);
            int capsBits = -(-TextUtils.getCapsMode("", 0, 0));
            int capsOr = (capsBits ^ 0x15 | capsBits & 0x15) << 1;
            int capsXor = -(capsBits & ~0x15 | ~capsBits & 0x15);
            // The arithmetic reduces to tapBits + 0x40c for the first argument and capsBits + 0x15
            // for the third.
            String message = decodePoolString((orPart ^ xorPart) + ((xorPart & orPart) << 1), keyChar,
                    (capsOr & capsXor) + (capsXor | capsOr)).intern();
            // A name with no stored token gets a message-only IdpStorageException, without the
            // 1010 code.
            throw new IdpStorageException(message);
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    @Override
    public void createToken(String name, ProvisioningConfiguration configuration, DeviceFingerprintTokenPolicy policy,
            TokenManager.TokenCreationCallback callback) {
        // This reduces to state + 71.
        int state = flowSeed;
        int low = state & 0x47;
        int high = state ^ 0x47 | low;
        int next = (low & high) + (high | low);
        flowState = next % 128;
        int parity = next % 2;
        // Without an explicit capability the token is provisioned as OTP.
        createToken(name, configuration, OathToken.TokenCapability.OTP, policy, callback);
        int after = flowSeed;
        // Together with the next two lines this reduces to after + 11.
        int xorPart = after & ~0xb | ~after & 0xb;
        int carry = -(-((after & 0xb) << 1));
        int sum = ((xorPart | carry) << 1) - (carry ^ xorPart);
        flowState = sum % 128;
        int sumParity = sum % 2;
    }

    @Override
    public void createToken(String name, ProvisioningConfiguration configuration, OathToken.TokenCapability tokenCapability,
            DeviceFingerprintTokenPolicy policy, TokenManager.TokenCreationCallback callback) {
        int state = flowSeed;
        int low = state & 1;
        int next = low + (state ^ 1 | low);
        flowState = next % 128;
        // provisionOathToken receives 1 when flowSeed was even and 0 when it was odd, e.g.
        // flowSeed 4 gives next 5 and mode 1.
        if ((next % 2 == 0 ? 0 : 1) != 0) {
            provisionOathToken(name, configuration, tokenCapability, 1, policy, callback);
        } else {
            provisionOathToken(name, configuration, tokenCapability, 0, policy, callback);
        }
    }

    @Override
    public void createLowPlatformCouplingToken(String name, ProvisioningConfiguration configuration,
            TokenManager.TokenCreationCallback callback) {
        FingerprintSource fingerprintSource = new FingerprintSource(false, new byte[0]);
        boolean bool = true;
        DeviceFingerprintTokenPolicy policy = new DeviceFingerprintTokenPolicy(bool, fingerprintSource);
        // Mode 2 keeps this path apart from the 0 or 1 chosen by the general createToken.
        provisionOathToken(name, configuration, OathToken.TokenCapability.OTP, 2, policy, callback);
        int state = flowSeed;
        // This reduces to state + 121.
        int next = ((state | 0x79) << 1) - (state ^ 0x79);
        flowState = next % 128;
        int parity = next % 2;
    }
}
