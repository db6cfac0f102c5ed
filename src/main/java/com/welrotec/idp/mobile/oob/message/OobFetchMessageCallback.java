package com.welrotec.idp.mobile.oob.message;

/**
 * Receives the result of an asynchronous message fetch.
 */
public interface OobFetchMessageCallback {

    void onFetchMessageResult(OobFetchMessageResponse response);
}
