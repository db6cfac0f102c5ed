/*
 * A provisioning strategy that turns a secret into a ProvisionRequest through Codec.decrypt and
 * turns a SecureBlob into a LegacyProvisioningMessage through Codec.decode. createSession builds a
 * ByteConsumer that fills buffers from the caller's RandomSource. CipherUtil.createCipher uses
 * that consumer to build a CryptoKey, whose key bytes go with the secret, both byte arrays and
 * protocolMode to Codec.decrypt. provision passes its work to deriveCredentials, which uses the
 * request's secretA and the blob's length and payload. Byte copies of secrets are wiped in finally
 * blocks, so they are cleared even when decoding throws.
 */
package util.provisioning;

import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.provisioning.IdpProvisioningException;

import util.hex.ByteConsumer;
import util.sdk.core.codec.Codec;
import util.codec3.CipherUtil;
import util.errors2.ApplicationException;
import util.crypto2.NativeException;
import util.crypto3.RandomSource;
import util.secure.buffer.CryptoKey;
import util.secure.buffer.Preconditions;
import util.secure.buffer.SecureBuffer;

import java.security.SecureRandom;

public class ProtocolProvisioner extends ProvisioningStrategy {
   public static int MODE_NONE = 0;
   public static byte[] placeholderBytes = null;
   // Counters driven by the obfuscation arithmetic; they never affect results.
   private static int state;
   private static int counter;
   /**
    * Set once in the constructor and passed as the first argument to Codec.decrypt on every
    * createSession.
    */
   private int protocolMode;

   static {
      initStatics();
      state = 0;
      counter = 1;
   }

   public ProtocolProvisioner(int mode) {
      this.protocolMode = mode;
   }

   @Override
   public ProvisionRequest createSession(SecureString secret, String name, byte[] firstBytes, byte[] secondBytes, RandomSource random) throws ApplicationException, NativeException {
      // The anonymous consumer captures random; each accept gets a SecureRandom from it and fills
      // the given buffer through a reflective call, whose class and method names are built by
      // decodeInner.
      ByteConsumer consumer = new ByteConsumer() {
         public static byte[] innerBytes = null;
         public static int innerKey = 0;
         private static int innerCounter;
         private static int innerState;

         static {
            initInnerStatics();
            innerCounter = 0;
            innerState = 1;
         }

         @Override
         public void accept(byte[] buffer) {
            try {
               Class byteArrayClass = byte[].class;
               int current = innerCounter;
               // This equals innerCounter + 5; from the initial 0 the sum is 5, which is odd and
               // takes the first branch.
               int sum = (current & 5) + (current | 5);
               innerState = sum % 128;
               if ((sum % 2 == 0 ? 18 : 30) != 18) {
                  SecureRandom secureRandom = random.createSecureRandom();
                  try {
                     Object[] arguments = {buffer};
                     Class.forName(decodeInner((byte) innerBytes[20], (byte) innerBytes[18], (byte) -innerBytes[34]))
                           .getMethod(decodeInner((byte) innerBytes[18], (byte) innerBytes[20], (byte) innerBytes[6]), byteArrayClass).invoke(secureRandom, arguments);
                  } catch (Throwable failure) {
                     // The cause is unwrapped so the caller gets the exception thrown by the
                     // reflected method itself, not the reflection wrapper.
                     Throwable cause = failure.getCause();
                     if (cause != null) {
                        throw cause;
                     }
                     throw failure;
                  }
               } else {
                  SecureRandom secureRandom = random.createSecureRandom();
                  try {
                     Object[] arguments = {buffer};
                     Class.forName(decodeInner((byte) innerBytes[20], (byte) innerBytes[18], (byte) -innerBytes[34]))
                           .getMethod(decodeInner((byte) innerBytes[18], (byte) innerBytes[20], (byte) innerBytes[6]), byteArrayClass).invoke(secureRandom, arguments);
                  } catch (Throwable failure) {
                     Throwable cause = failure.getCause();
                     if (cause != null) {
                        throw cause;
                     }
                     throw failure;
                  }
                  try {
                     int quotient = 69 / 0;
                  } catch (Throwable failure) {
                     throw failure;
                  }
               }
               int after = innerCounter;
               int next = (after & 0x49) + (after | 0x49);
               innerState = next % 128;
               int parity = next % 2;
            } catch (Throwable thrown) {
               // Lets checked Throwables leave accept, which declares none.
               throw sneakyThrow(thrown);
            }
         }

         private static void initInnerStatics() {
            innerBytes = new byte[]{};
            innerKey = 47;
         }

         // Rebuilds an obfuscated string from the key bytes.
         private static String decodeInner(int lengthSeed, int valueSeed, short indexSeed) {
            byte[] key = innerBytes;
            int length = 26 - lengthSeed * 17;
            int value = 110 - valueSeed * 4;
            // Reading starts at indexSeed + 4 and advances before each key read; each byte after
            // the first is the previous byte plus the key byte minus 3.
            int position = indexSeed + 4;
            byte[] result = new byte[length];
            int written;
            if (key == null) {
               value = length + value - 3;
               written = 0;
            } else {
               written = 0;
            }
            while (true) {
               int nextWritten = written + 1;
               result[written] = (byte) value;
               position++;
               if (nextWritten == length) {
                  return new String(result, 0);
               }
               value = value + key[position] - 3;
               written = nextWritten;
            }
         }

         private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
         }
      };
      // The key's bytes reach Codec.decrypt only wrapped in a SecureBuffer.
      CryptoKey cryptoKey = new CryptoKey(CipherUtil.createCipher(consumer), true);
      // A plain copy of the secret, wiped in the finally block whether decrypt returns or throws.
      byte[] secretBytes = secret.toByteArray();

      ProvisionRequest request;
      try {
         request = Codec.decrypt(this.protocolMode, secretBytes, firstBytes, secondBytes, random, new SecureBuffer(cryptoKey.getKey(), true));
      } finally {
         Preconditions.wipe(secretBytes);
      }

      // This only moves state forward to counter + 117; the request is returned as it came from
      // Codec.decrypt.
      int sum = ProtocolProvisioner.counter + 119 - 1 - 1;
      state = sum % 128;
      int parity = sum % 2;
      return request;
   }

   @Override
   public ProvisionResult provision(ProvisionRequest request, SecureBlob blob) throws ApplicationException, IdpProvisioningException, NativeException {
      try {
         int current = counter;
         // XOR plus the shifted AND is addition, and ~sum + 2 * sum is sum - 1, so next is counter
         // + 95; from counter 1 that gives 96, which is even, so flag is 0 and no reflective call
         // is made.
         int sum = (current ^ 0x60) + ((current & 0x60) << 1);
         int next = ~sum + ((sum & ~0) << 1);
         state = next % 128;
         int flag = next % 2 == 0 ? 0 : 1;
         // The credentials are derived and their secrets wiped before the flag is tested, so any
         // reflective failure comes after that work.
         LegacyProvisioningMessage message = this.deriveCredentials(request, blob);
         if (flag != 0) {
            try {
               Class<Object> objectClass = Object.class;
               byte zero = (byte) 0;
               byte sameZero = (byte) zero;
               ((Integer) objectClass.getMethod(decode(zero, sameZero, (byte) sameZero), null).invoke(null, null)).intValue();
            } catch (Throwable failure) {
               try {
                  Throwable cause = failure.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw failure;
               } catch (Throwable rethrown) {
                  throw rethrown;
               }
            }
         }
         return message;
      } catch (Throwable thrown) {
         // Rethrows checked failures from the reflective path without declaring them.
         throw sneakyThrow(thrown);
      }
   }

   public LegacyProvisioningMessage deriveCredentials(ProvisionRequest request, SecureBlob blob) throws ApplicationException {
      // A copy of the request's secretA, wiped in the finally block once the message is built.
      byte[] secretBytes = request.getSecretA().toByteArray();
      // Returns a body and a MAC, both used for the message with the blob's declared length.
      Codec.Result result = Codec.decode(blob.getLength(), blob.getPayload(), secretBytes);

      LegacyProvisioningMessage message;
      try {
         message = new LegacyProvisioningMessage(blob.getLength(), result.getBody(), result.getMac());
      } finally {
         // The MAC array from Codec.decode is wiped after it is handed to the message constructor,
         // even if that constructor throws.
         Preconditions.wipe(result.getMac());
         Preconditions.wipe(secretBytes);
      }

      int current = counter;
      int low = current & 0x1d;
      // Double negation returns the same value, so mixed is counter | 0x1d and next works out to
      // counter + 29.
      int mixed = -(-(current ^ 0x1d | low));
      int next = (low & mixed) + (mixed | low);
      state = next % 128;
      int parity = next % 2;
      return message;
   }

   /**
    * Always returns 8; the arithmetic only sets state to counter + 45 and then counter to state +
    * 25, each mod 128.
    */
   public static byte getFlag() {
      int current = counter;
      int xored = current ^ 0x2d;
      int next = ((current & 0x2d | xored) << 1) - ~-xored - 1;
      state = next % 128;
      int parity = next % 2;
      int stateValue = state;
      int sum = (stateValue & 0x19) + (stateValue | 0x19);
      counter = sum % 128;
      int nextParity = sum % 2;
      return 8;
   }

   private static void initStatics() {
      placeholderBytes = new byte[]{};
      // MODE_NONE becomes 172 at class load, replacing its field initializer value of 0.
      MODE_NONE = 172;
   }

   // Rebuilds an obfuscated string from the key bytes.
   private static String decode(short indexSeed, short valueSeed, byte lengthSeed) {
      byte[] key = placeholderBytes;
      int value = 104 - valueSeed * 2;
      // With lengthSeed 0 the result has 8 bytes; when a key is present the first byte is the
      // starting value, and each later byte adds the next key byte plus 3.
      int length = 8 - lengthSeed * 4;
      int position = indexSeed * 3 + 4;
      byte[] result = new byte[length];
      decoding: {
         int written;
         int delta;
         if (key == null) {
            written = 0;
            delta = value;
            value = position;
         } else {
            int first = 0;
            written = first + 1;
            result[first] = (byte) value;
            if (written == length) {
               break decoding;
            }
            delta = key[position];
         }
         while (true) {
            position++;
            value = value + delta + 3;
            int slot = written;
            written = slot + 1;
            result[slot] = (byte) value;
            if (written == length) {
               break;
            }
            delta = key[position];
         }
      }
      return new String(result, 0);
   }

   /**
    * The unchecked cast lets provision throw checked Throwables it does not declare.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
