package com.welrotec.idp.mobile.oob.message;

/**
 * A message sent by the device to the OOB server.
 */
public interface OobOutgoingMessage {
}
