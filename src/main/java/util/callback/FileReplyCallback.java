/*
 * Callback pair: onBaseReply receives a BaseReply, and onError receives a FetchException instead.
 */
package util.callback;

import util.net.client.error.FetchException;
import util.message.Reply.BaseReply;

public interface FileReplyCallback {
    void onBaseReply(BaseReply baseReply);
    void onError(FetchException fetchException);
}
