package com.welrotec.idp.mobile.oob.message;

/**
 * A message fetched by the device from the OOB server.
 */
public interface OobIncomingMessage {
}
