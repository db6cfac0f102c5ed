/*
 * Runs a block cipher step over data with a key derived from caller key material, padding data to
 * the block size first. transform calls processBlock with no IV. processBlock gets a key from
 * applyCipher, which passes the stored key, a round count and the decoded block size to
 * BlockCodec.deriveKey. It then clones aligned data or copies it into a larger buffer from
 * bufferFactory, and hands the buffer, key and IV to CipherUtil.process. The working buffer and
 * derived key are wiped after the cipher returns or fails.
 */
package util.a.y.nativehandle;

import util.sdk.core.cipher.CipherAlgorithm;
import util.provisioning.ByteCodec;
import util.codec3.BlockCodec;
import util.codec3.CipherUtil;
import util.crypto2.NativeException;
import util.sdk.core.memory.SecureMemory;
import util.crypto3.RandomSource;

public class KeyedTransform implements FingerprintTransform {
   // Control-flow counters; their parity selects between branches.
   private static int phase = 1;
   private static final CipherAlgorithm defaultAlgorithm = CipherAlgorithm.DEFAULT;
   private static int scratch;
   private final byte[] key;
   /**
    * A value of zero or below makes applyCipher use 3 rounds.
    */
   private int rounds = -1;
   /**
    * This is the block size in bytes, decoded from modeId. It sizes both the padded buffer and the
    * default IV.
    */
   private final byte mode;
   private RandomSource bufferFactory;
   private CipherAlgorithm algorithm;
   /**
    * This is the configured data length. Padding is decided from it, not from the length of the
    * array passed in.
    */
   private final int length;

   static {
      // These lines compute phase + 11, so scratch starts at 12.
      int start = phase;
      int low = start & 0xb;
      int next = ((start | 0xb) & ~low) - ~(low << 1) - 1;
      scratch = next % 128;
      int parity = next % 2;
   }

   public KeyedTransform(byte[] key, RandomSource bufferFactory, int modeId, int length) {
      this.algorithm = null;
      this.key = key;
      this.bufferFactory = bufferFactory;
      this.mode = ByteCodec.decode((byte) modeId);
      this.length = length;
   }

   /**
    * A null algorithm falls back to CipherAlgorithm.DEFAULT, so with the initial fields a key is
    * derived with the default algorithm and 3 rounds. The derived array is returned to
    * processBlock, which wipes it.
    */
   private byte[] applyCipher(byte[] input) {
      int start = phase;
      int flipped = start ^ 0x5b;
      int doubled = (start & 0x5b | flipped) << 1;
      int negated = -flipped;
      int next = ((doubled | negated) << 1) - (doubled ^ negated);
      scratch = next % 128;
      int parity = next % 2;
      int count = this.rounds;
      if ((count <= 0 ? 1 : 0) != 0) {
         int base = phase;
         int sum = (base ^ 0x73) + ((base & 0x73) << 1);
         scratch = sum % 128;
         int sumParity = sum % 2;
         count = 3;
         int after = scratch + 20 - 1;
         phase = after % 128;
         int afterParity = after % 2;
      }
      CipherAlgorithm selected = this.algorithm;
      if ((selected == null ? 11 : 27) != 27) {
         int base = scratch;
         int sum = (base & 0x1d) + (base | 0x1d);
         phase = sum % 128;
         int sumParity = sum % 2;
         selected = defaultAlgorithm;
         int again = phase;
         int low = again & 0x19;
         int high = (again ^ 0x19 | low) << 1;
         int rest = -((again | 0x19) & ~low);
         int after = (high ^ rest) + ((rest & high) << 1);
         scratch = after % 128;
         int afterParity = after % 2;
      }
      byte[] derived = BlockCodec.deriveKey(selected, input, this.key, count, this.mode);
      int base = scratch;
      int low = base & 0x37;
      int high = base ^ 0x37 | low;
      int after = ((low | high) << 1) - (high ^ low);
      phase = after % 128;
      int afterParity = after % 2;
      return derived;
   }

   @Override
   public byte[] transform(byte[] data, byte[] keyMaterial) throws NativeException {
      // processBlock receives a null IV, so it uses a fresh IV of mode bytes.
      int start = scratch;
      int high = start | 0x73;
      int doubled = high << 1;
      int negated = -(~(start & 0x73) & high);
      int next = ((doubled | negated) << 1) - (negated ^ doubled);
      phase = next % 128;
      int parity = next % 2;
      byte[] result = this.processBlock(data, keyMaterial, null);
      int base = scratch;
      int after = ((base | 0x65) << 1) - (base ^ 0x65);
      phase = after % 128;
      if ((after % 2 == 0 ? 94 : 84) != 84) {
         try {
            int trap = 98 / 0;
            return result;
         } catch (Throwable e) {
            throw e;
         }
      }
      return result;
   }

   /**
    * iv may be null. data must fit in the buffer sized below, or the copy throws. Failures after
    * key derivation wipe the buffers and rethrow the original Throwable unchecked.
    */
   public byte[] processBlock(byte[] data, byte[] keyMaterial, byte[] iv) throws NativeException {
      try {
         int start = scratch;
         int flipped = start ^ 9;
         int next = ((start & 9 | flipped) << 1) - ~-flipped - 1;
         phase = next % 128;
         int even = next % 2 == 0 ? 1 : 0;
         byte[] padded = null;
         byte[] derivedKey;
         Throwable failure;
         failed: {
            prepared: {
               aligned: {
                  // Both parity branches derive the key first. The alignment test on this.length
                  // then chooses between cloning data and padding it.
                  if (even != 1) {
                     derivedKey = this.applyCipher(keyMaterial);
                     try {
                        // A zero mode makes the remainder throw ArithmeticException, which is
                        // routed to the failure path.
                        if ((this.length % this.mode == 0 ? 1 : 0) == 1) {
                           break aligned;
                        }
                     } catch (Throwable e) {
                        failure = e;
                        break failed;
                     }
                  } else {
                     derivedKey = this.applyCipher(keyMaterial);
                     try {
                        if ((this.length >> this.mode == 0 ? 0 : 88) == 0) {
                           break aligned;
                        }
                     } catch (Throwable e) {
                        failure = e;
                        break failed;
                     }
                  }
                  // Not block-aligned: copy into a buffer padded up to the next block boundary.
                  try {
                     RandomSource source = this.bufferFactory;
                     // These lines compute length + mode - length % mode. upper is length + mode,
                     // remainder is the negated remainder, and the final expression adds them.
                     // With length 20 and mode 16 the buffer is 36 - 4 = 32 bytes.
                     int upper = this.length - ~-(-this.mode) - 1;
                     int remainder = -(this.length % this.mode);
                     int common = upper & remainder;
                     padded = source.generateBytes(((upper ^ remainder | common) << 1) - ((upper | remainder) & ~common));
                     // data fills the front of the buffer, and the remaining bytes keep what
                     // generateBytes produced.
                     System.arraycopy(data, 0, padded, 0, data.length);
                  } catch (Throwable e) {
                     failure = e;
                     break failed;
                  }
                  int base = scratch;
                  int sum = (base ^ 0x59) + ((base & 0x59) << 1);
                  phase = sum % 128;
                  int sumParity = sum % 2;
                  break prepared;
               }
               int base = scratch;
               int sum = (base & 0x61) - ~(base | 0x61) - 1;
               phase = sum % 128;
               int sumParity = sum % 2;
               try {
                  if ((sumParity == 0 ? 6 : 35) != 6) {
                     padded = data.clone();
                  } else {
                     padded = data.clone();
                     ((KeyedTransform) null).superHashCode();
                  }
               } catch (Throwable e) {
                  failure = e;
                  break failed;
               }
               int after = scratch + 123;
               phase = after % 128;
               int afterParity = after % 2;
            }
            // A null iv is replaced by a new array of mode bytes, which Java fills with zeros.
            if ((iv == null ? 61 : 63) != 63) {
               int base = scratch;
               int sum = ((base | 0x59) << 1) - (base ^ 0x59);
               phase = sum % 128;
               int sumParity = sum % 2;
               try {
                  iv = new byte[this.mode];
               } catch (Throwable e) {
                  failure = e;
                  break failed;
               }
               int again = phase;
               int flippedBits = again & ~0x67 | ~again & 0x67;
               int doubledBits = (again & 0x67) << 1;
               int after = ((flippedBits | doubledBits) << 1) - (doubledBits ^ flippedBits);
               scratch = after % 128;
               int afterParity = after % 2;
            }
            byte[] output;
            try {
               // Only output leaves the method. padded and derivedKey are wiped as soon as the
               // cipher returns.
               output = CipherUtil.process(padded, derivedKey, iv);
            } catch (Throwable e) {
               failure = e;
               break failed;
            }
            SecureMemory.wipe(padded);
            SecureMemory.wipe(derivedKey);
            int base = phase;
            int sum = (base ^ 0x43) + ((base & 0x43) << 1);
            scratch = sum % 128;
            int sumParity = sum % 2;
            return output;
         }
         // The failure path wipes the working buffers before rethrowing the stored Throwable.
         SecureMemory.wipe(padded);
         SecureMemory.wipe(derivedKey);
         throw failure;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * The erased cast lets any Throwable escape processBlock unwrapped, despite its declared throws
    * clause.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   private int superHashCode() {
      return super.hashCode();
   }
}
