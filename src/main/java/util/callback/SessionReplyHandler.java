/*
 * Handler pair: handleSessionReply takes a SessionReply, and handleError takes a FetchException as
 * its failure path.
 */
package util.callback;

import util.net.client.error.FetchException;
import util.message.Reply.SessionReply;

public interface SessionReplyHandler {
    void handleSessionReply(SessionReply sessionReply);
    void handleError(FetchException exception);
}
