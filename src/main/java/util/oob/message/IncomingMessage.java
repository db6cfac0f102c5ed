package util.oob.message;

import com.welrotec.idp.mobile.oob.message.OobIncomingMessage;

/**
 * An incoming OOB message kept as the raw payload together with the name of the
 * server it came from; nothing is parsed.
 */
public class IncomingMessage implements OobIncomingMessage {

    private final String serverName;
    private final byte[] payload;

    public IncomingMessage(String serverName, byte[] payload) {
        this.serverName = serverName;
        this.payload = payload;
    }
}
