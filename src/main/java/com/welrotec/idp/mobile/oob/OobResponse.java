package com.welrotec.idp.mobile.oob;

/**
 * The result of a request to the OOB server.
 */
public interface OobResponse {
}
