package com.welrotec.idp.mobile.oob.messagehandler;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.message.OobIncomingMessage;

/**
 * Turns the raw payload fetched from the OOB server into an {@link OobIncomingMessage}.
 */
public interface OobIncomingMessageHandler {

    OobIncomingMessage deserialize(String serverName, byte[] payload) throws OobException;
}
