package util.oob.base;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.OobMessageResponse;

import util.sdk.oob.transport.OobTransport;

/**
 * A specialisation of {@link OobResponseError} that also tells whether a message is pending.
 */
public class PendingResponse extends OobResponseError implements OobMessageResponse {

    /**
     * @param reply   The transaction reply, may be null.
     * @param outcome The overall outcome.
     * @param message A description of the outcome.
     */
    public PendingResponse(OobTransport.BaseReply reply, OobException outcome, String message) {
        super(reply, outcome, message);
        readPendingFlag(reply);
    }

    /**
     * @param reply The transaction reply.
     */
    public PendingResponse(OobTransport.FileReply reply) {
        super(reply);
        readPendingFlag(reply);
    }

    /**
     * @param reply The transaction reply.
     */
    public PendingResponse(OobTransport.StringReply reply) {
        super(reply);
        readPendingFlag(reply);
    }

    /**
     * @param outcome The overall outcome.
     */
    public PendingResponse(OobException outcome) {
        super(outcome);
    }

    /**
     * Returns true if a message is pending.
     *
     * @return True on pending message.
     */
    @Override
    public boolean isMessagePending() {
        return messagePending;
    }

    /**
     * Reads the pending flag from the transaction reply, if any.
     *
     * @param reply A transaction reply, if any.
     */
    private void readPendingFlag(final OobTransport.BaseReply reply) {
        if (reply != null) {
            if (reply instanceof OobTransport.BinaryReply) {
                final OobTransport.BinaryReply binary_reply = (OobTransport.BinaryReply) reply;
                messagePending = binary_reply.ok;
            }
            if (reply instanceof OobTransport.FileReply) {
                final OobTransport.FileReply file_reply = (OobTransport.FileReply) reply;
                messagePending = file_reply.secure;
            }
            if (reply instanceof OobTransport.StringReply) {
                final OobTransport.StringReply string_reply = (OobTransport.StringReply) reply;
                messagePending = string_reply.persistent;
            }
        }
    }

    /**
     * Whether a message is pending, as reported by the reply.
     */
    private boolean messagePending;

}
