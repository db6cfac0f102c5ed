package util.policy;

import com.welrotec.idp.mobile.otp.provisioning.DskppPolicy;

import java.util.EnumMap;
import java.util.Map;

/**
 * A DSKPP policy held as a map from parameter type to its integer value.
 */
public class PolicyParams implements DskppPolicy {

    private final Map<PolicyParamType, Integer> values = new EnumMap<>(PolicyParamType.class);

    /**
     * Sets one policy parameter, replacing any earlier value.
     */
    public void set(PolicyParamType type, int value) {
        values.put(type, value);
    }
}
