package com.welrotec.idp.mobile.authentication.mode.biofingerprint;

import com.welrotec.idp.mobile.authentication.AuthMode;

/**
 * This AuthMode represents fingerprint authentication.
 */

@Deprecated
public interface BioFingerprintAuthMode extends AuthMode {

}
