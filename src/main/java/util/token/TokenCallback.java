/*
 * Receives an issued token with its metadata or an error, and issues tokens from a transaction ID
 * and bytes.
 */
package util.token;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.otp.Token;

import java.util.Map;

public interface TokenCallback {
    void onSuccess(Token token, Map<String, String> metaData);

    void onError(IdpException exception);

    Token issueToken(String transactionId, byte[] bytes) throws IdpException;
}
