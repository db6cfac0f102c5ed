package com.welrotec.idp.mobile.oob.registration;

import com.welrotec.idp.mobile.oob.OobResponse;

/**
 * Receives the result of an asynchronous unregistration.
 */
public interface OobUnregistrationCallback {

    void onOobUnregistrationResponse(OobResponse response);
}
