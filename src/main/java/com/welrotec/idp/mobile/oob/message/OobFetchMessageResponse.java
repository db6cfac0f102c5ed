package com.welrotec.idp.mobile.oob.message;

import com.welrotec.idp.mobile.oob.OobResponse;

/**
 * The result of fetching a message from the OOB server.
 */
public interface OobFetchMessageResponse extends OobResponse {
}
