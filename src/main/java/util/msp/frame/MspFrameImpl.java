/*
 * Parses and checks one MSP frame from raw bytes, all within the constructor. The first ten bytes
 * become a PackedConfig header whose ToA, reserved bits and MNC are checked, and the byte at index
 * 10 is then checked against the frame kind. When the header names a signature key, the key comes
 * from the MspKeyService found in ServiceRegistry, and the DSA signature in the last 70 bytes is
 * checked over everything in front of it. Session frames then have their payload decrypted with a
 * key derived from the header's diversifier, while other frames take the bytes after the header as
 * payload. The payload's first byte then selects the MspFrameType.
 */
package util.msp.frame;

import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.welrotec.idp.mobile.msp.MspFrame;
import com.welrotec.idp.mobile.msp.MspFrameType;
import com.welrotec.idp.mobile.msp.MspSignatureKey;
import com.welrotec.idp.mobile.msp.exception.MspException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import util.secure.buffer.Preconditions;
import util.secure.buffer.SecureBuffer;
import util.sdk.internal.cipher.BufferedCipher;
import util.sdk.internal.cipher.CipherDataException;
import util.sdk.internal.cipher.InvalidCipherException;
import util.sdk.internal.codec.CryptoHelper;
import util.sdk.internal.codec.LengthDecoder;
import util.sdk.internal.core.SdkException;
import util.sdk.internal.core.ServiceRegistry;
import util.sdk.internal.digest.HashDigest;
import util.sdk.internal.engine.BlockEngine;
import util.sdk.internal.io.FrameReader;
import util.sdk.internal.io.PositionInputStream;
import util.sdk.internal.mode.ChainingMode;
import util.sdk.internal.msp.MspKeyService;
import util.secure.codec.PackedConfig;
import util.sdk.internal.params.DsaParams;
import util.sdk.internal.params.DsaPublicKey;
import util.sdk.internal.params.KeyParam;
import util.sdk.internal.params.KeyWithIv;
import util.sdk.internal.signer.DsaSigner;

/**
 * The constructor's own checks report through MspException codes: -1 for length, reserved bits,
 * MDT and parse failures, -3 for wrong ToA or MNC, -4 for a missing payload or unknown type byte,
 * -5 for a failed signature and -6 for cipher errors.
 */
class MspFrameImpl implements MspFrame {

    public static byte[] keyTable = null;
    public static int keyTableSeed = 0;

    /**
     * The caller's array is kept as is, not copied, and both signature checking and decryption
     * index into it.
     */
    private byte[]              rawFrame;
    private PackedConfig        header;
    /**
     * Set by parseSignature and wiped again by verifySignature once the check is done, so they
     * hold values only during verification.
     */
    private SecureByteArray     sigR;
    private SecureByteArray     sigS;
    /**
     * For plain frames this starts at the MDT byte; for session frames it is the decrypted text.
     */
    private byte[]              payload;
    private MspFrameType        frameType;

    private static final byte[] emptyBytes;
    private static long               scramConst;
    static {
        initKeyTable();
        initScramConst();
        emptyBytes = new byte[] {};
    }

    @SuppressWarnings("java:S109")
    protected MspFrameImpl(byte[] frame) throws MspException {
        Preconditions.checkNotNull(new Object[] {frame});

        // Ten header bytes plus the MDT byte at index 10 are the least a frame can have.
        if (frame.length < 11) {
            throw new MspException(-1, decode("").intern());
        }
        byte[] clientDataField = Arrays.copyOfRange(frame, 0, 10);
        this.header = new PackedConfig(clientDataField);
        this.rawFrame = frame;

        // now start checks
        // ToA must be 3
        if (this.header.getToa() != 3) {
            throw new MspException(-3, decode("").intern());
        }

        // reserved bits must be empty
        if (!Arrays.equals(emptyBytes, this.header.getReservedBits())) {
            throw new MspException(-1, decode("").intern());
        }

        // MNC must be 1
        if (this.header.getMnc() != 1) {
            throw new MspException(-3, decode("").intern());
        }

        // The MDT octet must be 0xd0, 0xd1, or 0xf2.
        int mdt = this.rawFrame[10] & 0xff;
        // For a plain frame the payload starts at index 10, so this same MDT byte becomes
        // payload[0] and later picks the frame type; a session frame carries 0xd0 here instead and
        // its type byte sits inside the encrypted payload.
        if (this.isSessionFrame()) {
            // 0xd0
            if (mdt != 208) {
                throw new MspException(-1, decode("").intern());
            }
        } else {
            // 0xd1 or 0xf2
            if (mdt != 209 && mdt != 242) {
                throw new MspException(-1, decode("").intern());
            }
        }

        // The key service is looked up once and supplies both the signature key and the session
        // key.
        final MspKeyService certService = (MspKeyService) ServiceRegistry.getInstance().getService(decode("").intern());

        // a signed frame must carry a valid signature
        if (this.requiresSignature()) {
            MspSignatureKey key = certService.getSignatureKey(this.getHeader().getSignatureKeyIndex());
            int verifyResult = this.verifySignature(key);
            if (verifyResult != 1) {
                throw new MspException(-5, decode("").intern());
            }
        }

        // signature ok if no exception. Continue

        if (this.isSessionFrame()) {
            // session frames carry an encrypted payload
            this.decryptPayload(certService.getSessionKey(this.getHeader().getSessionKeyIndex()));
        } else {
            // If there is a signature, then the last 70 bytes are it.
            int endIndex = this.requiresSignature() ? this.rawFrame.length - 70 : this.rawFrame.length;
            // Example: a signed plain frame of 100 bytes gives payload bytes 10 to 29, a 20-byte
            // payload whose first byte is the MDT.
            this.payload = Arrays.copyOfRange(this.rawFrame, 10, endIndex);
        }

        // Guards against decryptPayload leaving no payload.
        if (this.payload == null) {
            throw new MspException(-4, decode("").intern());
        }

        // now check the first byte of the payload for the correct frame type.
        int type = this.payload[0] & 0xff;
        this.frameType = toFrameType(type);
    }

    protected byte[] getPayload() {
        return this.payload;
    }

    /**
     * Only 0xd1 and 0xf2 are accepted; 0xd0, valid as a session MDT, is rejected here, so a
     * decrypted payload must start with one of the other two.
     */
    protected static MspFrameType toFrameType(int type) throws MspException {
        switch (type) {
            case 0xd1:
                return MspFrameType.MSP_DATA;
            case 0xf2:
                return MspFrameType.MSP_REG;
            default:
                throw new MspException(-4, decode("").intern());
        }
    }

    @Override
    public MspFrameType getFrameType() {
        return this.frameType;
    }

    @SuppressWarnings("unused")
    protected boolean isSessionFrame() {
        boolean isSession = false;
        if (this.header.getSessionKeyIndex() > 0) {
            isSession = true;
        }
        return isSession;
    }

    /**
     * Index zero means no signature key and therefore no 70-byte trailer.
     */
    protected boolean requiresSignature() {
        boolean trueFalse = false;
        // a signature key index is present
        if (this.header.getSignatureKeyIndex() > 0) {
            trueFalse = true;
        }
        return trueFalse;
    }

    /**
     * Returns 1 only when DSA verification succeeds and 0 otherwise, including when the digest
     * algorithm is unavailable; the constructor treats anything but 1 as error -5.
     */
    protected int verifySignature(MspSignatureKey key) throws MspException {
        int result;
        try {
            // the signature is the last 70 bytes of the frame
            byte[] originalBytes = rawFrame;
            byte[] sig = Arrays.copyOfRange(originalBytes, rawFrame.length - 70, rawFrame.length);
            this.parseSignature(sig);
            // hash everything in front of the signature
            originalBytes = rawFrame;
            byte[] data = Arrays.copyOfRange(originalBytes, 0, rawFrame.length - 70);
            // DSA verification with the frame's public key
            DsaSigner service = new DsaSigner();
            // The key's P, Q, G and Y become the DSA domain parameters and public value, and
            // init(false, ...) selects verification rather than signing.
            BigInteger  p = CryptoHelper.toBigInteger(key.getP());
            BigInteger  q = CryptoHelper.toBigInteger(key.getQ());
            BigInteger  g = CryptoHelper.toBigInteger(key.getG());
            BigInteger  y = CryptoHelper.toBigInteger(key.getY());
            service.init(false, new DsaPublicKey(y, new DsaParams(p, q, g)));
            // The signer takes the digest, not the data, so the hash is computed here over header
            // and payload together.
            HashDigest digest = new HashDigest();
            digest.update(data, 0, data.length);
            byte[]  ht = new byte[digest.getDigestSize()];
            digest.doFinal(ht, 0);
            // check the signature
            boolean verified = service.verifySignature(ht, CryptoHelper.toBigInteger(sigR), CryptoHelper.toBigInteger(sigS));
            result = verified ? 1 : 0;
        } catch (NoSuchAlgorithmException e) {
            return 0;
        } finally {
            // Destroy or zero all information
            sigR.wipe();
            sigS.wipe();
        }
        return result;
    }

    @SuppressWarnings("squid:S1149")
    protected void decryptPayload(SecureByteArray kkek) throws MspException {
        try {
            try {
                // The position stream lets the code measure how many bytes the variable-size
                // length field used.
                PositionInputStream stream = new PositionInputStream(new ByteArrayInputStream(this.rawFrame));
                FrameReader reader = new FrameReader(stream);

                // skip the 11 byte frame header
                reader.readBytes(11);
                long start = stream.getPosition();
                int frameLength = LengthDecoder.readLength(reader, Integer.MAX_VALUE);
                // headerSize is the size of the length field itself, which is why the ciphertext
                // starts at 11 plus this value.
                int headerSize = (int) (stream.getPosition() - start);
                int originalFrameLength = this.rawFrame.length;

                // a trailing signature takes 70 more bytes
                int signatureLength = this.requiresSignature() ? 70 : 0;

                int dataStart = 11 + headerSize;
                int dataEnd = dataStart + frameLength;
                // Example: a one-byte length field holding 32 gives dataStart 12 and dataEnd 44;
                // with a signature the frame needs at least 114 bytes, otherwise error -1.
                if (originalFrameLength < dataEnd + signatureLength) {
                    throw new MspException(-1, decode("").intern(), new Object[0]);
                }

                byte[] cipherText = Arrays.copyOfRange(this.rawFrame, dataStart, dataEnd);

                // derive the payload key: encrypt a block built from the header bytes under the key-encryption key
                byte[] diversifier = this.getHeader().getDiversifier();
                // Example: diversifier 01 02 03 04 gives the block 01 02 03 04 FE FD FC FB 04 03
                // 02 01 FB FC FD FE, that is the bytes, their complements, then both reversed.
                byte[] block = new byte[16];
                block[0] = diversifier[0];
                block[1] = diversifier[1];
                block[2] = diversifier[2];
                block[3] = diversifier[3];
                block[4] = (byte) ~diversifier[0];
                block[5] = (byte) ~diversifier[1];
                block[6] = (byte) ~diversifier[2];
                block[7] = (byte) ~diversifier[3];
                block[8] = diversifier[3];
                block[9] = diversifier[2];
                block[10] = diversifier[1];
                block[11] = diversifier[0];
                block[12] = (byte) ~diversifier[3];
                block[13] = (byte) ~diversifier[2];
                block[14] = (byte) ~diversifier[1];
                block[15] = (byte) ~diversifier[0];

                byte[] payloadKey = new byte[16];
                byte[] kekBytes = kkek.toByteArray();
                BufferedCipher cipher = new BufferedCipher(new ChainingMode(new BlockEngine()));
                // zero IV
                cipher.init(true, new KeyWithIv(new KeyParam(kekBytes), new byte[16]));
                // The single 16-byte block encrypted under the key-encryption key becomes the
                // payload key.
                int written = cipher.processBytes(block, 0, 16, payloadKey, 0);
                try {
                    cipher.doFinal(payloadKey, written);
                } catch (Exception e) {
                    // The partly written key is wiped before the failure is wrapped in an
                    // SdkException.
                    Preconditions.wipe(payloadKey);
                    throw new SdkException(decode("").intern(), e);
                }

                // the IV repeats the header bytes four times
                byte[] iv = new byte[16];
                // Four copies at offsets 0, 4, 8 and 12 fill the 16-byte IV when the diversifier
                // has four bytes, as the block above assumes.
                Preconditions.arrayCopy(diversifier, 0, iv, 0, diversifier.length);
                Preconditions.arrayCopy(diversifier, 0, iv, 4, diversifier.length);
                Preconditions.arrayCopy(diversifier, 0, iv, 8, diversifier.length);
                Preconditions.arrayCopy(diversifier, 0, iv, 12, diversifier.length);
                this.payload = CryptoHelper.decrypt(cipherText, iv, payloadKey);
            } catch (GeneralSecurityException | CipherDataException | InvalidCipherException e) {
                String errStr;
                try {
                    // the accessor name is decoded at runtime
                    errStr = (String) Exception.class
                            .getMethod(decodeName((byte) 0, 0, (short) 0), (Class<?>[]) null)
                            .invoke(e, (Object[]) null);
                } catch (Throwable ex) {
                    // A reflective call wraps the target's exception, so the cause is rethrown
                    // when present to keep the real error.
                    Throwable cause = ex.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw ex;
                }
                throw new MspException(-6, errStr, new Object[0]);
            } catch (IOException e) {
                throw new MspException(-1, decode("").intern(), new Object[0]);
            }
        } catch (Throwable t) {
            // Rethrows every Throwable unchanged, MspException included, without wrapping it in an
            // unchecked type.
            throw sneakyThrow(t);
        }
    }

    protected PackedConfig getHeader() {
        return header;
    }

    @SuppressWarnings("java:S108")
    protected void parseSignature(byte[] signature) throws MspException {

        final String errStr = decode("").intern();

        try {
            final PositionInputStream stream = new PositionInputStream(new ByteArrayInputStream(signature));
            final FrameReader reader = new FrameReader(stream);

            // 0xf1 marks the signature sequence
            if (reader.read() != 241) {
                throw new MspException(-1, errStr);
            }
            final long start = stream.getPosition();
            final int sigSeqLength = LengthDecoder.readLength(reader, Integer.MAX_VALUE);
            final long end = stream.getPosition();
            final int headerSize = (int) (end - start);
            final int length = signature.length;

            // The sum reduces to tag byte plus length field plus content: for a 70-byte signature
            // with a one-byte length field, sigSeqLength must be 68.
            if (length != sigSeqLength + 1 + 1 + 1 - 2 + headerSize) {
                throw new MspException(-1, errStr);
            }

            // verify 0x02 as marker for ASN.1 integer
            if (reader.read() != 2) {
                throw new MspException(-1, errStr);
            }
            int rLength = reader.read();

            // r and s reach the fields only after both have parsed, so a failure part way leaves
            // the fields as they were.
            final SecureBuffer sigR = new SecureBuffer(reader.readBytes(rLength), true);
            // verify 0x02 as marker for ASN.1 integer
            if (reader.read() != 2) {
                throw new MspException(-1, errStr);
            }
            int sLength = reader.read();

            final SecureBuffer sigS = new SecureBuffer(reader.readBytes(sLength), true);

            this.sigR = sigR;
            this.sigS = sigS;

        } catch (IOException e) {
            throw new MspException(-1, errStr);
        }
    }

    /**
     * The first character only serves as the per-index multiplier, so the result is one character
     * shorter than the input; the cast back to char keeps the low 16 bits of the long mask.
     */
    private static String decode(String s) {
        char[] chars = s != null ? s.toCharArray() : null;
        // each char is xored with its index times the first char and the key
        char first = chars[0];
        char[] out = new char[chars.length - 1];
        for (int i = 1; i < chars.length; i++) {
            out[i - 1] = (char) (chars[i] ^ i * first ^ scramConst);
        }
        return new String(out);
    }

    private static void initKeyTable() {
        keyTable = new byte[] {};
        keyTableSeed = 236;
    }

    @SuppressWarnings("deprecation")
    private static String decodeName(byte step, int offset, short lengthShift) {
        int length = 10 - lengthShift * 2;
        int index = 3 - offset * 3;
        byte[] table = keyTable;
        int value = 103 - step * 4;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos;
        if (table == null) {
            value = index + value - 7;
            pos = 0;
        } else {
            pos = 0;
        }
        // each byte is the previous one plus the next table entry minus 7
        while (true) {
            out[pos] = (byte) value;
            index++;
            if (pos == last) {
                // The deprecated constructor with high byte 0 turns each byte into the char with
                // the same low value.
                return new String(out, 0);
            }
            pos++;
            value = value + table[index] - 7;
        }
    }

    static void initScramConst() {
        scramConst = -3244924099272838869L;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
