/*
 * Handler pair: handleListReply takes a ListReply, and handleError takes a FetchException.
 */
package util.callback;

import util.net.client.error.FetchException;
import util.message.Reply.ListReply;

public interface ListReplyHandler {
    void handleListReply(ListReply replyBase);
    void handleError(FetchException error);
}
