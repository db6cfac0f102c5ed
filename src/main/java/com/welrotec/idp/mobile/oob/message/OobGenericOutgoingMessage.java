package com.welrotec.idp.mobile.oob.message;

import com.welrotec.idp.mobile.core.util.SecureByteArray;

/**
 * An outgoing message whose content is sent as raw bytes.
 */
public interface OobGenericOutgoingMessage extends OobOutgoingMessage {

    /**
     * @return the content to send, may be null.
     */
    SecureByteArray getContent();
}
