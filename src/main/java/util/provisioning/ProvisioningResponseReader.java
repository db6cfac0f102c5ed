/*
 * Builds a version-1 legacy provisioning message from three key byte arrays supplied by a
 * ProvisioningKeys source. loadToken splits the primary key into a header byte, an IV and an
 * encrypted blob, and hands the blob to decryptPayload, which decrypts it through a Decryptor over
 * a temporary MemoryKeyStore using the secondary and tertiary keys. Each byte array is passed to
 * Preconditions.clear in a finally block, and Loader.release runs on every exit.
 */
package util.provisioning;

import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.otp.provisioning.MobileProvisioningProtocol;

import util.secure.buffer.Preconditions;
import util.a.y.nativehandle.Decryptor;
import util.secure.core.codec.Codec;
import util.crypto2.NativeException;
import util.cipher.bridge.ProtocolLabels;
import util.token.Loader;
import util.storage2.MemoryKeyStore;
import util.block.BlockCipher;

/**
 * Reads the legacy provisioning message from the stored key material.
 */
public class ProvisioningResponseReader implements ProvisionedTokenSource {

    /**
     * Set once by the constructor and non-null from then on.
     */
    private ProvisioningKeys keySource;

    /**
     * Cipher key for decodeString, which clones it on each call so every decode starts from the
     * same values.
     */
    private static int[] stringKey = {170197568, 356998262, 1108608257, -566511003, 853784727, 2121674049, -1715554984, -1003105679, -587735152, 1678189764, -1889838590, 484629905, 1748816739, 1709981965, -1723973015, -1169200393, 1117505854, 1188294225};

    /**
     * Create a response reader.
     *
     * @param keySource Decryption material for the response from an abstract source.
     */
    public ProvisioningResponseReader(ProvisioningKeys keySource) {
        // Rejecting null here means loadToken and decryptPayload can use keySource without checks.
        if (keySource == null)
            throw new IllegalArgumentException(decodeString(new int[]{1265426568, -1934927244, 2030884568, 661148451, 1884347815, 766302963, -1291498870, 1828917422, 357428933, -1480277294, 674499230, 1992579480}, ExpandableListView.getPackedPositionType(0L) + 23).intern());
        this.keySource = keySource;
    }

    @Override
    public ProvisionResult loadToken() throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, NativeException {
        byte[] primaryKeyArray = keySource.getPrimaryKey().toByteArray();
        // Null-initialised so the finally block can clear whichever arrays exist when a step
        // throws partway through.
        byte[] legacyIv = null, blob = null, payload = null;
        try {
            // The header is byte 3, between the IV range (1 to 3) and the blob range (4 to 20);
            // byte 0 is not read.
            byte header = Codec.decode(primaryKeyArray[3]);
            legacyIv = Preconditions.copyOfRange(primaryKeyArray, 1, 3);
            blob = Preconditions.copyOfRange(primaryKeyArray, 4, 20);
            payload = decryptPayload(blob);
            LegacyProvisioningMessage lgpt = new LegacyProvisioningMessage(
                    MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V1.getVersion(),
                    header,
                    legacyIv,
                    payload);

            return lgpt;
        } finally {
            Preconditions.clear(primaryKeyArray);
            Preconditions.clear(blob);
            Preconditions.clear(legacyIv);
            Preconditions.clear(payload);
            // Runs on both success and failure, after the buffers are cleared.
            Loader.release();
        }
    }

    private byte[] decryptPayload(byte[] data) throws PasswordManagerException, IdpStorageException, DeviceFingerprintException, NativeException {
        // Both keys are fetched anew on each call and cleared even if decryption throws.
        byte[] pm = keySource.getSecondaryKey().toByteArray();
        byte[] df = keySource.getTertiaryKey().toByteArray();

        try {
            // A fresh store holds only the blob under KEY_LABEL and serves as both store
            // arguments, so the decryptor reads back exactly that entry.
            MemoryKeyStore mct = new MemoryKeyStore();
            mct.write(ProtocolLabels.KEY_LABEL, data);
            Decryptor decryptor = new Decryptor(mct, mct, pm, df);
            return decryptor.decrypt(ProtocolLabels.KEY_LABEL);
        } finally {
            Preconditions.clear(pm);
            Preconditions.clear(df);
        }
    }

    /**
     * Decodes an obfuscated string, four characters per pair of ints.
     */
    private static String decodeString(int[] encoded, int length) {
        // Each int yields two chars, its high and low 16 bits, so 12 ints give 24 chars; an
        // odd-length array would overrun at index + 1.
        char[] block = new char[4];
        char[] chars = new char[encoded.length * 2];
        int[] key = stringKey.clone();
        int index = 0;
        while (index < encoded.length) {
            block[0] = (char) (encoded[index] >> 16);
            block[1] = (char) (encoded[index]);
            block[2] = (char) (encoded[index + 1] >> 16);
            block[3] = (char) (encoded[index + 1]);
            BlockCipher.decrypt(block, key, false);

            // index << 1 doubles the int position: ints 2 and 3 fill chars 4 to 7.
            chars[(index << 1)] = block[0];
            chars[(index << 1) + 1] = block[1];
            chars[(index << 1) + 2] = block[2];
            chars[(index << 1) + 3] = block[3];
            index += 2;
        }

        // The length trims the padded output and must not exceed twice the number of ints.
        return new String(chars, 0, length);
    }

}
