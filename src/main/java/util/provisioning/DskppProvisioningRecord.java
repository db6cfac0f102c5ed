/*
 * A provisioning result bound to the first DSKPP protocol version that checks its key material
 * size when constructed. Kind 1 needs exactly 16 key bytes and size 16. Kind 2 needs size and key
 * length pairs of 20 and 32, 32 and 32, or 64 and 64. Other kinds are not checked. Error messages
 * come from decodeString, which passes the input through CharCipher.transform with a fixed seed.
 */
package util.provisioning;

import com.welrotec.idp.mobile.otp.provisioning.DskppProvisioningProtocol;

import util.ciphers.CharCipher;

public class DskppProvisioningRecord extends ProvisionResult {
   private static long seed = -6496351832521387903L;
   // Counters driven by the obfuscation arithmetic; they never affect results.
   private static int lastState;
   private static int stepCounter = 1;

   public DskppProvisioningRecord(byte kind, int size, int firstValue, int secondValue, byte[] firstBytes, byte[] keyBytes) {
      // The parent constructor receives the values before any check runs.
      super(DskppProvisioningProtocol.PROVISIONING_PROTOCOL_V1.getVersion(), kind, size, firstValue, secondValue, firstBytes, keyBytes);
      int valid = 1;
      if (kind != 1) {
         // The ternary is 0 only when no allowed pair matches; size 20 with 32 key bytes passes,
         // while size 20 with 20 key bytes throws.
         if (kind == 2 && ((size != 20 || keyBytes.length != 32) && (size != 32 || keyBytes.length != 32)
               && (size != 64 || keyBytes.length != 64) ? 0 : valid) == 0) {
            throw new IllegalArgumentException(decodeString("").intern());
         }
      } else {
         if (keyBytes.length != 16) {
            throw new IllegalArgumentException(decodeString("").intern());
         }

         if (size != 16) {
            throw new IllegalArgumentException(decodeString("").intern());
         }
      }
   }

   private static String decodeString(String input) {
      int sum = lastState + 69;
      stepCounter = sum % 128;
      int parity = sum % 2;
      char[] chars;
      if (input != null) {
         chars = input.toCharArray();
      } else {
         chars = null;
      }

      char[] transformed = CharCipher.transform(seed, chars);
      int nextSum = lastState + 29;
      stepCounter = nextSum % 128;
      int nextParity = nextSum % 2;

      for (int index = 4; (index < transformed.length ? 48 : 47) != 47; index++) {
         int step = stepCounter + 43;
         lastState = step % 128;
         int stepParity = step % 2;
         // Each character from index 4 onward is XORed with one of the first four characters,
         // chosen by index mod 4, and with (index - 4) times seed cut to a char.
         transformed[index] = (char) (transformed[index] ^ transformed[index % 4] ^ (index - 4) * seed);
      }

      // The first four characters act only as key material and are left out of the result.
      return new String(transformed, 4, transformed.length - 4);
   }
}
