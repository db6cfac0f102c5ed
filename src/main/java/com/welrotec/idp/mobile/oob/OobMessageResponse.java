package com.welrotec.idp.mobile.oob;

/**
 * An {@link OobResponse} that also tells whether a further message waits on the server.
 */
public interface OobMessageResponse extends OobResponse {

    /**
     * @return true if a message is pending on the server.
     */
    boolean isMessagePending();
}
