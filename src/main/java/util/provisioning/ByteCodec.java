package util.provisioning;

import util.codec3.CipherUtil;

/**
 * Small byte helpers of the provisioning code: the short
 * checksums that bind key parts together, and the mode byte of a keyed transform.
 */
public final class ByteCodec {

   private ByteCodec() {
   }

   /** The first {@code length} bytes of the SHA-256 digest of {@code data}. */
   public static byte[] checksum(byte[] data, int length) {
      byte[] digest = CipherUtil.hash("SHA-256", data, 0, data.length);
      byte[] out = new byte[length];
      System.arraycopy(digest, 0, out, 0, Math.min(length, digest.length));
      return out;
   }

   /** The {@code length}-byte token of {@code data} (its checksum). */
   public static byte[] encodeBytes(byte[] data, int length) {
      return checksum(data, length);
   }

   /** The mode byte for a mode id. */
   public static byte decode(byte modeId) {
      return modeId;
   }
}
