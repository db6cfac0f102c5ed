/*
 * Declares a named policy that validates a SecureString against string/SecureString pairs with an
 * int result, applies a DskppPinPolicy and builds its message.
 */
package util.crypto.store;

import android.util.Pair;

import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.provisioning.DskppPinPolicy;

import java.util.List;

public interface PolicyProvider {

    void setName(String s);

    int validate(SecureString ss, List<Pair<String,SecureString>> a);
    void applyPolicy(DskppPinPolicy pp);
    String getMessage(DskppPinPolicy pp);
}
