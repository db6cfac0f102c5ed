/*
 * Handler pair: handleBaseReply takes a BaseReply, and handleError takes a FetchException.
 */
package util.callback;

import util.net.client.error.FetchException;
import util.message.Reply.BaseReply;

public interface BaseReplyHandler{
    void handleBaseReply(BaseReply reply);
    void handleError(FetchException error);
}
