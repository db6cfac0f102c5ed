package com.welrotec.idp.mobile.oob;

import java.util.Map;

/**
 * Extra parameters of one request to the OOB server.
 */
public interface OobRequestParameter {

    /**
     * @return the HTTP headers added to the request, may be null.
     */
    Map<String, String> getHeaders();
}
