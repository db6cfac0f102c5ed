/*
 * Handler pair: handleCookieReply takes a CookieReply, and handleError takes a FetchException.
 */
package util.callback;

import util.net.client.error.FetchException;
import util.message.Reply.CookieReply;

public interface CookieReplyHandler {
    void handleCookieReply(CookieReply cookieReply);
    void handleError(FetchException e);
}
