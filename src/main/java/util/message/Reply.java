/*
 * Groups reply value types that share one builder. ReplyBuilder takes the code, message, retry
 * count and reason up front, optional setters add tokens, data, a flag and a list, and each build
 * method reads only the fields its reply type needs. BaseReply holds the four common fields, and
 * FileReply, SessionReply, ListReply and CookieReply extend it. Token bundles a name, value,
 * expiry, secure flag and Payload, and file, session and cookie replies carry one.
 */
package util.message;

import java.util.List;

public class Reply {

    /**
     * Copies the four values fixed in the builder's constructor, so every subclass carries code,
     * message, reason and retries.
     */
    public static class BaseReply{
        public final int code;
        public final String message;
        public final String reason;
        public final int retries;

        public BaseReply(ReplyBuilder builder){
            this.code = builder.code;
            this.message = builder.message;
            this.retries = builder.retries;
            this.reason = builder.reason;
        }

    }

    /**
     * Maps the builder's data to body, refreshToken to token and enabled to secure; any that were
     * not set stay null or false.
     */
    public static class FileReply extends BaseReply{
        public final boolean secure;
        public final Token token;
        public final byte[] body;

        public FileReply(ReplyBuilder builder){
            super(builder);
            this.body = builder.data;
            this.token = builder.refreshToken;
            this.secure = builder.enabled;
        }
    }

    /**
     * Reads accessToken rather than refreshToken and reuses enabled as ok; token is the only
     * non-final field among the reply types.
     */
    public static class SessionReply extends BaseReply{
        public final boolean ok;
        public Token token;
        public SessionReply(ReplyBuilder builder){
            super(builder);
            this.token = builder.accessToken;
            this.ok = builder.enabled;
        }

    }

    /**
     * names comes from the builder's headers list, so only setHeaders fills it and it stays null
     * otherwise.
     */
    public static class ListReply extends BaseReply{
        public final List<String> names;

        public ListReply(ReplyBuilder builder){
            super(builder);
            this.names = builder.headers;
        }
    }

    /**
     * Shares refreshToken and enabled with FileReply and maps them to cookie and persistent.
     */
    public static class CookieReply extends BaseReply{
        public final boolean persistent;
        public final Token cookie;

        public CookieReply(ReplyBuilder builder){
            super(builder);
            this.cookie = builder.refreshToken;
            this.persistent = builder.enabled;
        }
    }

    /**
     * One builder serves every reply type; setters return this for chaining, and each build call
     * creates a new reply from the builder's current values, sharing the same token, array and
     * list references.
     */
    public static class ReplyBuilder{
        private final String message;
        private Token refreshToken;
        private Token accessToken;
        private final int code;
        private final String reason;
        private int    retries;
        private byte[] data;
        private boolean enabled;
        private List<String> headers;

        /**
         * The reply argument is stored as message, and these four values are set only here.
         */
        public ReplyBuilder(int code, String reply, int retries, String reason){
            this.code = code;
            this.message = reply;
            this.retries = retries;
            this.reason = reason;
        }

        public ReplyBuilder setRefreshToken(Token refreshToken){
            this.refreshToken = refreshToken;
            return this;
        }

        public ReplyBuilder setAccessToken(Token accessToken){
            this.accessToken = accessToken;
            return this;
        }

        public ReplyBuilder setEnabled(boolean enabled){
            this.enabled = enabled;
            return this;
        }

        public ReplyBuilder setData(byte[] data){
            this.data = data;
            return this;
        }

        public ReplyBuilder setHeaders(List<String> headers){
            this.headers = headers;
            return this;
        }

        public ListReply buildListReply(){
            return new ListReply(this);
        }

        public FileReply buildFileReply(){
            return new FileReply(this);
        }

        public Reply.BaseReply buildBaseReply() {
            return new BaseReply(this);
        }

        public CookieReply buildCookieReply(){
            return new CookieReply(this);
        }

        public SessionReply buildSessionReply() {
            return new SessionReply(this);
        }

    }

    /**
     * Plain holder whose fields are all final and set only by this constructor.
     */
    public static class Token{
        public final String name;
        public final String value;
        public final long expiry;
        public final boolean secure;
        public final Payload payload;

        public Token(String name, String value, long expiry, boolean secure, Payload payload){
            this.payload = payload;
            this.name = name;
            this.value = value;
            this.expiry = expiry;
            this.secure = secure;
        }
    }

}
