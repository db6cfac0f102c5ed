/*
 * Sets out a two-step provisioning contract: createSession turns a secret, a name, two byte arrays
 * and a random source into a ProvisionRequest, and provision then combines that request with a
 * SecureBlob to give a ProvisionResult. In ProtocolProvisioner the second step reads the request's
 * secretA, so the request from createSession is the one passed to provision.
 */
package util.provisioning;

import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.provisioning.IdpProvisioningException;

import util.errors2.ApplicationException;
import util.crypto2.NativeException;
import util.crypto3.RandomSource;

public abstract class ProvisioningStrategy {
   public abstract ProvisionRequest createSession(SecureString secret, String name, byte[] firstBytes, byte[] secondBytes, RandomSource random) throws ApplicationException, IdpProvisioningException, NativeException;

   public abstract ProvisionResult provision(ProvisionRequest request, SecureBlob blob) throws ApplicationException, IdpProvisioningException, NativeException;
}
