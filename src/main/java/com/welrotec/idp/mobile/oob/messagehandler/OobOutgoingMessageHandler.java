package com.welrotec.idp.mobile.oob.messagehandler;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.message.OobOutgoingMessage;

/**
 * Turns an {@link OobOutgoingMessage} into the bytes sent to the OOB server.
 */
public interface OobOutgoingMessageHandler {

    byte[] serialize(OobOutgoingMessage message) throws OobException;
}
