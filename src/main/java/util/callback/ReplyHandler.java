/*
 * Handler pair: handleFileReply takes a FileReply, and handleError takes a FetchException.
 */
package util.callback;

import util.net.client.error.FetchException;
import util.message.Reply.FileReply;

public interface ReplyHandler{
    void handleFileReply(FileReply reply);
    void handleError(FetchException error);
}
