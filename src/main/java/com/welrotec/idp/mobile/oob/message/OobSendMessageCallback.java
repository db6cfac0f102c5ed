package com.welrotec.idp.mobile.oob.message;

import com.welrotec.idp.mobile.oob.OobMessageResponse;

/**
 * Receives the result of an asynchronous message send.
 */
public interface OobSendMessageCallback {

    void onSendMessageResult(OobMessageResponse response);
}
