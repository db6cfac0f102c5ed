package util.oob.registration;

import com.welrotec.idp.mobile.oob.OobException;

import util.idp.oob.result.OobResult;

/**
 * Source of an {@link OobResult}.
 */
public interface ResponseSource {
    /**
     * Failures surface as a thrown OobException, the only checked exception declared here.
     */
    OobResult getResponse() throws OobException;
}
