/*
 * Authentication input that also exposes the native pointer handed to native calls.
 */
package util.auth;

import com.welrotec.idp.mobile.authentication.AuthInput;
import com.sun.jna.Pointer;

public interface NativeAuthInput extends AuthInput {
    Pointer getHandle();
}
