/*
 * Carries the inputs for one provisioning call: a size, a required primary secret, an optional
 * secondary secret and a byte payload. wipeSecrets clears all of them when the call is done.
 */
package util.provisioning;

import util.secure.buffer.Preconditions;
import util.secure.buffer.SecureBuffer;

public class ProvisionRequest {
    private final SecureBuffer primarySecret;
    private final SecureBuffer secondarySecret;
    private final byte[] data;
    private final int size;

    /**
     * The single-secret form leaves secondarySecret null, so getSecondarySecret callers and
     * wipeSecrets must allow for null.
     */
    public ProvisionRequest(int size,final SecureBuffer ca1, final byte[] data){
        this.primarySecret = ca1;
        this.secondarySecret = null;
        this.data = data;
        this.size = size;
    }

    public ProvisionRequest(int size , final SecureBuffer ca1, final SecureBuffer ca2, final byte[] data) {
        this.primarySecret = ca1;
        this.secondarySecret = ca2;
        this.data = data;
        this.size = size;
    }


    public SecureBuffer getPrimarySecret() {
        return this.primarySecret;
    }

    public SecureBuffer getSecondarySecret() {
        return this.secondarySecret;
    }

    public byte[] getData() {
        return this.data;
    }

    public int getSize() {
        return this.size;
    }

    /**
     * Only the two buffers are checked for null; data goes to Preconditions.wipe as is, and
     * ProvisionTask passes null for it.
     */
    public void wipeSecrets() {
        if (this.primarySecret != null) {
            this.primarySecret.wipe();
        }
        if (this.secondarySecret != null) {
            this.secondarySecret.wipe();
        }
        Preconditions.wipe(this.data);
    }

}
