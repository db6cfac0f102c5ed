package util.oath;

import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.authentication.AuthMode;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthService;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathToken;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Plain software OATH token backed by {@link SoftOathStore}. The PIN always unlocks the seed; other
 * auth modes get their own wrapped copy once activated with the PIN.
 */
public class PlainSoftOathToken implements SoftOathToken {
    static final String PIN_MODE = "pin";

    private final String name;

    public PlainSoftOathToken(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    static String modeKey(AuthMode mode) {
        return mode.getClass().getName();
    }

    /**
     * Unwraps the seed with the input: a PIN input opens the PIN copy, any other input the copy of an
     * active mode. A wrong secret is refused.
     */
    byte[] unlockSeed(AuthInput input) throws IdpException {
        byte[] secret = SoftOathStore.secretOf(input);
        try {
            if (input instanceof PinAuthInput) {
                return SoftOathStore.unwrapSeed(name, PIN_MODE, secret);
            }
            IdpException last = null;
            for (String mode : SoftOathStore.wrapModes(name)) {
                if (PIN_MODE.equals(mode)) {
                    continue;
                }
                try {
                    return SoftOathStore.unwrapSeed(name, mode, secret);
                } catch (IdpException e) {
                    last = e;
                }
            }
            throw last != null ? last : new com.welrotec.idp.mobile.authentication.IdpAuthException("No auth mode active for token %s", name);
        } finally {
            Arrays.fill(secret, (byte) 0);
        }
    }

    @Override
    public void changePin(PinAuthInput oldPin, PinAuthInput newPin) throws IdpException {
        PinAuthService.verifyPinChange(oldPin, newPin);
        byte[] seed = unlockSeed(oldPin);
        byte[] secret = SoftOathStore.secretOf(newPin);
        try {
            SoftOathStore.putWrap(name, PIN_MODE, seed, secret);
        } finally {
            Arrays.fill(seed, (byte) 0);
            Arrays.fill(secret, (byte) 0);
        }
    }

    @Override
    public boolean isAuthModeActive(AuthMode mode) throws IdpException {
        return SoftOathStore.hasWrap(name, modeKey(mode));
    }

    @Override
    public void activateAuthMode(AuthMode mode, AuthInput input) throws IdpException {
        // input is the PIN; the mode's own secret comes from the mode when it can give one.
        byte[] seed = unlockSeed(input);
        byte[] secret = mode instanceof AuthSecret ? ((AuthSecret) mode).getSecret() : SoftOathStore.secretOf(input);
        try {
            SoftOathStore.putWrap(name, modeKey(mode), seed, secret);
        } finally {
            Arrays.fill(seed, (byte) 0);
            Arrays.fill(secret, (byte) 0);
        }
    }

    @Override
    public void deactivateAuthMode(AuthMode mode) throws IdpException {
        SoftOathStore.removeWrap(name, modeKey(mode));
    }

    @Override
    public Set<AuthMode> getActivatedModes() throws IdpException {
        // Modes are stored by class name only; callers test single modes with isAuthModeActive.
        return new HashSet<>();
    }

    @Override
    public String getUUID() {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
    }

    @Override
    public boolean isMultiAuthModeEnabled() {
        return true;
    }
}
