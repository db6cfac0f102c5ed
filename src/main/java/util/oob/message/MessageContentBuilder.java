package util.oob.message;

import com.welrotec.idp.mobile.oob.OobException;

import java.io.UnsupportedEncodingException;

import util.message.Payload;

/**
 * A MessageContentBuilder builds the IPMS content of a message.
 */
public interface MessageContentBuilder {

    /**
     * Builds the IPMS message content.
     *
     * @return the built message content
     * @throws UnsupportedEncodingException if a required character encoding is not supported
     * @throws OobException                 if building the content fails
     */
    Payload buildIpmsContent() throws UnsupportedEncodingException, OobException;
}
