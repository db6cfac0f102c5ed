/*
 * Abstract Token base that keeps a credential, a native handle owner and a serial for subclasses.
 */
package util.token;

import com.welrotec.idp.mobile.otp.Token;

import util.cipher.bridge.Credential;
import util.cipher.bridge.NativeHandleOwner;

public abstract class BaseToken implements Token {
    protected Credential metadata;
    protected NativeHandleOwner config;
    protected String serial;
}
