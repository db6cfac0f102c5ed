/*
 * Bridges generic out-of-band messages to raw bytes. deserialize wraps the server name and payload
 * in an IncomingMessage. serialize takes the content of an OobGenericOutgoingMessage as a byte
 * array. The static counters change on each call but never affect a result.
 */
package util.oob.codec;

import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.message.OobGenericOutgoingMessage;
import com.welrotec.idp.mobile.oob.message.OobIncomingMessage;
import com.welrotec.idp.mobile.oob.message.OobOutgoingMessage;
import com.welrotec.idp.mobile.oob.messagehandler.OobIncomingMessageHandler;
import com.welrotec.idp.mobile.oob.messagehandler.OobOutgoingMessageHandler;

import util.oob.message.IncomingMessage;

/**
 * Generic message handler to deserialize incoming msgs and serialize outgoing ones.
 *
 */
public class GenericMessageHandler implements OobIncomingMessageHandler, OobOutgoingMessageHandler {
    @Override
    public OobIncomingMessage deserialize(final String serverName, final byte[] payload) throws OobException {
        IncomingMessage incoming = new IncomingMessage(serverName, payload);
        lastSequence = (sequence + 79) % 128;
        return incoming;
    }

    @Override
    public byte[] serialize(final OobOutgoingMessage message) throws OobException {
        sequence = (lastSequence + 59) % 128;
        byte[] outPayload = null;
        // The cast fails with ClassCastException for any other message type.
        SecureByteArray contentPayload = ((OobGenericOutgoingMessage) message).getContent();
        if (contentPayload != null) {
            // With no content the method returns null instead of an empty array.
            outPayload = contentPayload.toByteArray();
            lastSequence = (sequence + 39) % 128;
        }
        lastSequence = (sequence + 119) % 128;
        return outPayload;
    }

    // Counters updated on each call; they do not affect the output.
    private static int sequence = 1;
    private static int lastSequence = 0;
}
