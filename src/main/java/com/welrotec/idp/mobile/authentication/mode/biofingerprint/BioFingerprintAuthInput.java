package com.welrotec.idp.mobile.authentication.mode.biofingerprint;

import com.welrotec.idp.mobile.authentication.AuthInput;

/**
 * The BioFingerprintAuthInput Interface used in Fingerprint Authentication Class.
 */

@Deprecated
public interface BioFingerprintAuthInput extends AuthInput {

}
