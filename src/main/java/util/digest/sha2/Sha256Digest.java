/*
 * Computes SHA-256 digests on top of the block-handling base class. processBlock packs four input
 * bytes into the next 32-bit schedule word, and once sixteen words are buffered it calls compress,
 * which expands them to 64 words and runs 64 rounds that are folded into the chaining values
 * h1..h8. processLength puts the 64-bit message bit length into words 14 and 15, and digest calls
 * finish, writes the eight chaining values as 32 bytes and then resets the instance. The static
 * branchState and branchCounter pair is rewritten by most methods from each other's value plus a
 * constant, and its parity chooses between paths; all instances share this pair. choose, majority
 * and the four sigma helpers supply the SHA-256 bit-mixing functions on the paths described at
 * each helper.
 */
package util.digest.sha2;

/**
 * SHA-256 message digest.
 */
public final class Sha256Digest extends BlockDigest {
   /**
    * Source bytes that buildName walks when it builds a name; replaced by initNameBytes during
    * class initialization.
    */
   public static byte[] nameBytes = null;
   public static int nameSeed;
   /**
    * XORed into every character that decode produces; set once by initDecodeKey from the static
    * initializer.
    */
   private static long decodeKey;
   // Counters that are updated throughout and steer the branches below.
   private static int branchState;
   /**
    * Counterpart of branchState: most methods set one of the pair to the other plus a constant,
    * reduced modulo 128, and branch on its parity.
    */
   private static int branchCounter;
   /**
    * The 64 standard SHA-256 round constants; compress reads entry k for round k, from 0 to 63.
    */
   private static final int[] ROUND_CONSTANTS;
   /**
    * h1 to h8 are the chaining values carried from block to block: compress adds its working
    * variables into them, digest writes them out, and reset restores the standard starting values.
    */
   private int h1;
   private int h2;
   private int h3;
   private int h4;
   private int h5;
   private int h6;
   private int h7;
   private int h8;
   /**
    * Count of words already stored in w for the current block, from 0 to 16; processBlock advances
    * it and compress sets it back to 0.
    */
   private int wOffset;
   /**
    * Message schedule: slots 0 to 15 hold the block's words, and compress fills slots 16 to 63
    * from them.
    */
   private int[] w;

   static {
      // Runs first so that nameBytes is set before anything else in the class can reach buildName.
      initNameBytes();
      branchState = 0;
      branchCounter = 1;
      initDecodeKey();
      ROUND_CONSTANTS = new int[]{
         0x428a2f98, 0x71374491, 0xb5c0fbcf, 0xe9b5dba5, 0x3956c25b, 0x59f111f1, 0x923f82a4, 0xab1c5ed5,
         0xd807aa98, 0x12835b01, 0x243185be, 0x550c7dc3, 0x72be5d74, 0x80deb1fe, 0x9bdc06a7, 0xc19bf174,
         0xe49b69c1, 0xefbe4786, 0x0fc19dc6, 0x240ca1cc, 0x2de92c6f, 0x4a7484aa, 0x5cb0a9dc, 0x76f988da,
         0x983e5152, 0xa831c66d, 0xb00327c8, 0xbf597fc7, 0xc6e00bf3, 0xd5a79147, 0x06ca6351, 0x14292967,
         0x27b70a85, 0x2e1b2138, 0x4d2c6dfc, 0x53380d13, 0x650a7354, 0x766a0abb, 0x81c2c92e, 0x92722c85,
         0xa2bfe8a1, 0xa81a664b, 0xc24b8b70, 0xc76c51a3, 0xd192e819, 0xd6990624, 0xf40e3585, 0x106aa070,
         0x19a4c116, 0x1e376c08, 0x2748774c, 0x34b0bcb5, 0x391c0cb3, 0x4ed8aa4a, 0x5b9cca4f, 0x682e6ff3,
         0x748f82ee, 0x78a5636f, 0x84c87814, 0x8cc70208, 0x90befffa, 0xa4506ceb, 0xbef9a3f7, 0xc67178f2
      };
      // Since (x ^ y) + ((x & y) << 1) equals x + y, t3 is branchCounter + 0x6f = 1 + 111 = 112,
      // so branchState starts at 112 once class initialization is done.
      int counter = branchCounter;
      int t1 = counter ^ 0x6f;
      int t2 = -(-((counter & 0x6f) << 1));
      int t3 = (t1 & t2) + (t2 | t1);
      branchState = t3 % 128;
      int t4 = t3 % 2;
   }

   public Sha256Digest() {
      // w has to exist before reset runs, because reset loops over this.w.length and writes to
      // every slot.
      this.w = new int[64];
      this.reset();
   }

   // Decodes an encoded string with decodeKey.
   private static String decode(String encoded) {
      Object value = encoded;
      if (encoded != null) {
         int t1 = branchState + 71;
         branchCounter = t1 % 128;
         if (t1 % 2 == 0) {
            value = encoded.toCharArray();
            try {
               int length = ((Object[]) null).length;
            } catch (Throwable e) {
               throw e;
            }
         } else {
            value = encoded.toCharArray();
         }
      }

      // The first char is only a per-string multiplier and is not copied, so the output is one
      // char shorter than the input; a 5-char input gives 4 chars.
      char[] chars = (char[]) value;
      char first = chars[0];
      char[] decoded = new char[chars.length - 1];
      int t2 = branchState + 27;
      branchCounter = t2 % 128;
      int t3 = t2 % 2;

      // Visits indices 1 to length - 1. Each char is XORed with index * first and with decodeKey,
      // and the long result is narrowed to char, which keeps its low 16 bits, so the same input
      // always decodes to the same text.
      for (int index = 1; (index < chars.length ? 91 : 23) != 23; ++index) {
         int t4 = branchState + 71;
         branchCounter = t4 % 128;
         int t5 = t4 % 2;
         decoded[index - 1] = (char) (int) (chars[index] ^ index * first ^ decodeKey);
      }

      return new String(decoded);
   }

   @Override
   public String getAlgorithm() {
      int state = branchState;
      // (x & y) + (x | y) equals x + y, and ~x + 2x equals x - 1, so t2 is branchState + 53 and
      // its parity picks the path below.
      int t1 = (state & 0x36) + (state | 0x36);
      int t2 = ~t1 + ((t1 & ~0) << 1);
      branchCounter = t2 % 128;
      String name;
      if ((t2 % 2 == 0 ? 0 : 1) != 1) {
         name = decode("").intern();
         try {
            int unused = 37 / 0;
         } catch (Throwable e) {
            throw e;
         }
      } else {
         // intern returns the pooled canonical instance, so equal names come back as the same
         // String object.
         name = decode("").intern();
      }

      int counter = branchCounter;
      int t3 = counter & 0x2f;
      // t4 reduces to branchCounter + 47; when it is even the name is returned at once.
      int t4 = t3 - ~(counter ^ 0x2f | t3) - 1;
      branchState = t4 % 128;
      if ((t4 % 2 != 0 ? 7 : 14) != 7) {
         return name;
      }

      try {
         int unused = 88 / 0;
         return name;
      } catch (Throwable e) {
         throw e;
      }
   }

   @Override
   public int getDigestLength() {
      int counter = branchCounter;
      int t1 = counter & 0x4d;
      int t2 = counter ^ 0x4d | t1;
      int t3 = ((t1 | t2) << 1) - (t2 ^ t1);
      branchState = t3 % 128;
      int t4 = t3 % 2;
      // Only this second update to branchState is kept: it becomes (branchCounter + 0x57) % 128,
      // because ((x | y) << 1) - (x ^ y) is also x + y.
      int counter2 = branchCounter;
      int t5 = (counter2 ^ 0x57) + ((counter2 & 0x57) << 1);
      branchState = t5 % 128;
      int t6 = t5 % 2;
      // SHA-256 output size in bytes, 256 bits divided by 8.
      return 32;
   }

   @Override
   protected void processBlock(byte[] in, int inOff) {
      // Every Throwable from the body goes through rethrow, so checked throwables from the
      // reflective calls leave without a throws clause.
      try {
         int t1 = branchState;
         int t2 = ((t1 | 0x72) << 1) - (t1 ^ 0x72);
         int t3 = (t2 & ~0) + (t2 | 0xffffffff);
         branchCounter = t3 % 128;
         int t4 = t3 % 2;
         // Starts a big-endian word from in[inOff]. This byte needs no 0xff mask, because the
         // shift by 24 pushes its sign-extension bits out of the int.
         int t5 = in[inOff] << 24;
         int t6 = (inOff & 0x3c) + (inOff | 0x3c);
         int t7 = ((t6 | 0xffffffff) << 1) - ~t6;
         // t6 is inOff + 0x3c and t7 is t6 - 1, so this line works out to t7 - 58, which is inOff
         // + 1; t13 below is inOff + 2, and the index at 163 reduces to inOff + 3.
         int t8 = (t7 ^ 0xffffffc7) + ((t7 & ~0x38) << 1) - 1;
         // The 0xff mask keeps a negative byte such as -1 from setting the upper bits; it
         // contributes 0xff.
         int t9 = (in[t8] & 0xff) << 16;
         int t10 = ~t9 & t5 | ~t5 & t9;
         int t11 = t9 & t5;
         // t10 and t11 never share set bits, so this is simply t5 | t9; the same pattern at 158
         // and 168 merges the last two bytes, and bytes 0x01, 0x02, 0x03, 0x04 give the word
         // 0x01020304.
         int t12 = t11 & t10 | t10 ^ t11;
         int t13 = t8 + 1;
         int t14 = (in[t13] & 0xff) << 8;
         int t15 = t12 & t14;
         int t16 = (t12 | t14) & ~t15;
         int t17 = t16 & t15 | t16 ^ t15;
         int t18 = t13 & 0x18;
         int t19 = t13 ^ 0x18 | t18;
         int t20 = (t18 ^ t19) + ((t18 & t19) << 1);
         int t21 = t20 & ~0x16;
         int t22 = in[t21 + (t20 ^ 0xffffffe9 | t21)] & 0xff;
         int t23 = t17 & t22;
         int t24 = (t22 | t17) & ~t23;
         int[] words = this.w;
         int offset = this.wOffset;
         words[offset] = t24 & t23 | t24 ^ t23;
         // t26 is offset ^ 1 and t27 is twice offset & 1, so their sum is offset + 1.
         int t26 = offset & ~1 | ~offset & 1;
         int t27 = -(-((offset & 1) << 1));
         // When the count reaches 16 the block is full and compress runs; compress also sets
         // wOffset back to 0 for the next block.
         if (((this.wOffset = (t26 ^ t27) + ((t26 & t27) << 1)) == 16 ? 35 : 53) != 53) {
            int counter = branchCounter;
            int t28 = ((counter | 9) << 1) - (counter ^ 9);
            branchState = t28 % 128;
            int t29 = t28 % 2 != 0 ? 0 : 1;
            compress();
            if (t29 != 1) {
               try {
                  Class<Object> type = Object.class;
                  byte lengthSeed = (byte) 0;
                  byte indexSeed = (byte) lengthSeed;
                  ((Integer) type.getMethod(buildName(lengthSeed, indexSeed, (byte) indexSeed), null).invoke(null, null)).intValue();
               } catch (Throwable e) {
                  try {
                     Throwable cause = e.getCause();
                     if (cause != null) {
                        throw cause;
                     }
                     throw e;
                  } catch (Throwable inner) {
                     throw inner;
                  }
               }
            }
            int counter2 = branchCounter;
            int t30 = counter2 & 0x57;
            int t31 = counter2 ^ 0x57 | t30;
            int t32 = (t30 ^ t31) + ((t31 & t30) << 1);
            branchState = t32 % 128;
            int t33 = t32 % 2;
         }

         int t28 = branchState + 124;
         // ((x | -1) << 1) - ~x equals x - 1, so branchCounter becomes (branchState + 123) % 128,
         // and an odd value returns here.
         int t29 = ((t28 | 0xffffffff) << 1) - ~t28;
         branchCounter = t29 % 128;
         if ((t29 % 2 == 0 ? 47 : 67) != 47) {
            return;
         }
         try {
            Class<Object> type = Object.class;
            byte lengthSeed = (byte) 0;
            byte indexSeed = (byte) lengthSeed;
            ((Integer) type.getMethod(buildName(lengthSeed, indexSeed, (byte) indexSeed), null).invoke(null, null)).intValue();
            return;
         } catch (Throwable e) {
            try {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw e;
            } catch (Throwable inner) {
               throw inner;
            }
         }
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   @Override
   protected void processLength(long bitLength) {
      try {
         int counter = branchCounter;
         // t1 is branchCounter + 0x5d.
         int t1 = ((counter | 0x5d) << 1) - (counter ^ 0x5d);
         branchState = t1 % 128;
         // When t1 is even, a buffer that already holds more than 14 words is compressed first, so
         // that slots 14 and 15 are free for the length.
         if ((t1 % 2 != 0 ? 34 : 68) != 68 ? (this.wOffset > 110 ? 0 : 5) != 5 : (this.wOffset > 14 ? 67 : 86) != 86) {
            compress();
            int counter2 = branchCounter;
            int t2 = ((counter2 | 0x51) << 1) - (counter2 ^ 0x51);
            branchState = t2 % 128;
            int t3 = t2 % 2;
         }

         int[] words = this.w;
         // The high 32 bits of the length go into word 14 and the low 32 bits into word 15; a
         // bitLength of 0x100000018 gives w[14] = 1 and w[15] = 0x18.
         words[14] = (int) (bitLength >>> 32);
         // & ~0L changes nothing, and the int cast alone keeps the low 32 bits.
         words[15] = (int) (bitLength & ~0L);
         int t4 = branchState;
         int t5 = (t4 ^ 0x57) + ((t4 & 0x57) << 1);
         branchCounter = t5 % 128;
         if ((t5 % 2 == 0 ? 53 : 55) != 55) {
            try {
               Class<Object> type = Object.class;
               byte lengthSeed = (byte) 0;
               byte indexSeed = (byte) lengthSeed;
               ((Integer) type.getMethod(buildName(lengthSeed, indexSeed, (byte) indexSeed), null).invoke(null, null)).intValue();
               return;
            } catch (Throwable e) {
               try {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw e;
               } catch (Throwable inner) {
                  throw inner;
               }
            }
         }
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   @Override
   public int digest(byte[] out, int outOff) {
      int t1 = branchState;
      int t2 = t1 & 0x5d;
      int t3 = -(-(t1 ^ 0x5d | t2));
      int t4 = (t2 ^ t3) + ((t3 & t2) << 1);
      branchCounter = t4 % 128;
      int t5 = t4 % 2;
      // finish runs before anything is written, since the chaining values are read immediately
      // after it.
      finish();
      Bytes.putInt(this.h1, out, outOff);
      // ((x | 4) << 1) - (x ^ 4) equals x + 4, and the later offsets reduce to outOff + 8, 12, 16,
      // 20, 24 and 28. The eight values fill 32 bytes in a row, so outOff 0 covers out[0] to
      // out[31], and out needs at least outOff + 32 bytes.
      Bytes.putInt(this.h2, out, ((outOff | 4) << 1) - (outOff ^ 4));
      int h3Value = this.h3;
      int t7 = (outOff ^ 9) + ((outOff & 9) << 1);
      // t7 is outOff + 9, and ((t7 | -1) << 1) - ~t7 is t7 - 1, which is outOff + 8.
      Bytes.putInt(h3Value, out, ((t7 | 0xffffffff) << 1) - ~t7);
      Bytes.putInt(this.h4, out, (0xc & ~outOff | outOff & ~0xc) - ~-(-((outOff & 0xc) << 1)) - 1);
      int h5Value = this.h5;
      int t9 = outOff | 0x10;
      int t10 = t9 << 1;
      int t11 = -(t9 & ~(outOff & 0x10));
      Bytes.putInt(h5Value, out, ((t10 | t11) << 1) - (t11 ^ t10));
      Bytes.putInt(this.h6, out, ((outOff | 0x15) << 1) - (outOff ^ 0x15) - 1);
      Bytes.putInt(this.h7, out, outOff + 25 - 1);
      Bytes.putInt(this.h8, out, (outOff ^ 0x1c) + ((outOff & 0x1c) << 1));
      // The reset lets the same instance hash a new message right away.
      this.reset();
      int counter = branchCounter;
      int t12 = counter & 0x31;
      int t13 = t12 - ~-(-(counter ^ 0x31 | t12)) - 1;
      branchState = t13 % 128;
      int t14 = t13 % 2;
      // Number of bytes written to out.
      return 32;
   }

   @Override
   public void reset() {
      int counter = branchCounter;
      int t1 = ((counter | 0x3b) << 1) - (counter ^ 0x3b);
      branchState = t1 % 128;
      int t2 = t1 % 2;
      // Base-class state is cleared first, and then this class's chaining values and buffer.
      super.reset();
      // The standard SHA-256 initial hash values written as signed ints; 1779033703 is 0x6a09e667.
      this.h1 = 1779033703;
      this.h2 = -1150833019;
      this.h3 = 1013904242;
      this.h4 = -1521486534;
      this.h5 = 1359893119;
      this.h6 = -1694144372;
      this.h7 = 528734635;
      this.h8 = 1541459225;
      this.wOffset = 0;
      int counter2 = branchCounter;
      int t3 = (counter2 ^ 0x4f | counter2 & 0x4f) << 1;
      int t4 = -(~counter2 & 0x4f | counter2 & ~0x4f);
      int t5 = (t3 & t4) + (t4 | t3);
      branchState = t5 % 128;
      int t6 = t5 % 2;

      int index = 0;
      // Zeroes all 64 slots. (index | 1) + (index & 1) is index + 1: 2 gives 3 + 0 and 3 gives 3 +
      // 1.
      while ((index != this.w.length ? 55 : 82) != 82) {
         int state = branchState;
         int t8 = (state & 0x6d) + (state | 0x6d);
         branchCounter = t8 % 128;
         int t9 = t8 % 2;
         this.w[index] = 0;
         index = (index | 1) + (index & 1);
         int counter3 = branchCounter;
         int t10 = (counter3 ^ 0x13) + ((counter3 & 0x13) << 1);
         branchState = t10 % 128;
         int t11 = t10 % 2;
      }

      int counter4 = branchCounter;
      int t12 = ((counter4 | 0xb) << 1) - (counter4 ^ 0xb);
      branchState = t12 % 128;
      int t13 = t12 % 2;
   }

   @Override
   protected void compress() {
      int t0 = branchState;
      int t1 = t0 & 0x79;
      int t2 = ((t0 | 0x79) & ~t1) - ~(t1 << 1) - 1;
      branchCounter = t2 % 128;
      int t3 = t2 % 2;
      int t4 = branchState;
      int t5 = t4 & 3;
      int t6 = t4 ^ 3 | t5;
      int t7 = ((t5 | t6) << 1) - (t6 ^ t5);
      branchCounter = t7 % 128;
      int t8 = t7 % 2;

      // Expand the 16 message words into the 64-word schedule.
      int j = 16;
      // For each j from 16 to 63, w[j] = smallSigma1(w[j-2]) + w[j-7] + smallSigma0(w[j-15]) +
      // w[j-16], and int overflow supplies the mod 2^32 wrap.
      while ((j <= 63 ? 13 : 8) != 8) {
         int t10 = branchState + 51 - 1;
         int t11 = ((t10 | 0xffffffff) << 1) - ~t10;
         branchCounter = t11 % 128;
         int t12 = t11 % 2;
         int[] words = this.w;
         // j + 0 - 1 - 0 - 1 is j - 2.
         int t13 = smallSigma1(words[j + 0 - 1 - 0 - 1]);
         int[] lookback = this.w;
         // 0xfffffff9 is ~6, so (j ^ ~6) + 2 * (j & ~6) is j + ~6, which is j - 7; the trailing -
         // ~x - 1 adds x, so this reads w[j-7].
         int t14 = lookback[(j ^ 0xfffffff9) - ~((j & ~6) << 1) - 1];
         int t15 = ~t14 & t13 | ~t13 & t14;
         int t16 = -(-((t13 & t14) << 1));
         int t17 = (t15 & t16) + (t16 | t15);
         int t18 = j & ~0xe;
         // t18 + (j ^ ~0xe | t18) reduces to j + ~0xe, which is j - 15.
         int t19 = smallSigma0(lookback[t18 + (j ^ 0xfffffff1 | t18)]);
         int t20 = (t17 ^ t19 | t17 & t19) << 1;
         int t21 = -(t19 & ~t17 | ~t19 & t17);
         int[] base = this.w;
         int t22 = j | 0xfffffff0;
         // The index reduces to j + ~0xf, which is j - 16, and x - ~y - 1 equals x + y, so the
         // four terms are added.
         words[j] = (t20 & t21) + (t21 | t20) - ~base[(t22 << 1) - ~-(t22 & ~(j & ~0xf)) - 1] - 1;
         // ((j | 1) << 1) - (j ^ 1) is j + 1.
         j = ((j | 1) << 1) - (j ^ 1);
         int t23 = branchState;
         int t24 = (t23 ^ 0x47) + ((t23 & 0x47) << 1);
         branchCounter = t24 % 128;
         int t25 = t24 % 2;
      }

      // The working variables a to h start from the chaining values.
      int a = this.h1;
      int b = this.h2;
      int c = this.h3;
      int d = this.h4;
      int e = this.h5;
      int f = this.h6;
      int g = this.h7;
      int h = this.h8;
      int t18 = branchState;
      int t19 = t18 & 0x61;
      int t20 = (t18 | 0x61) & ~t19;
      int t21 = -(-(t19 << 1));
      int t22 = (t20 & t21) + (t20 | t21);
      branchCounter = t22 % 128;
      int t23 = t22 % 2;

      // 64 rounds, eight per pass.
      int round = 0;
      int k = 0;
      // round counts eight passes, and each pass runs eight SHA-256 rounds inline with indices k
      // to k + 7; k grows by 8 per pass, so pass 0 uses constants and words 0 to 7 and pass 7 uses
      // 56 to 63.
      while ((round < 8 ? 0 : 1) != 1) {
         int t26 = branchCounter + 92;
         int t27 = ~t26 + ((t26 & ~0) << 1);
         branchState = t27 % 128;
         int t28 = t27 % 2;
         // First round of the pass: T1 = h + bigSigma1(e) + choose(e, f, g) + ROUND_CONSTANTS[k] +
         // w[k] ends up in t38, t42 = d + T1 is the new e, and t50 = T1 + bigSigma0(a) +
         // majority(a, b, c) is the new a.
         int t29 = bigSigma1(e);
         int t30 = choose(e, f, g);
         int t31 = (~t30 & t29 | ~t29 & t30) + ((t29 & t30) << 1);
         int t32 = ROUND_CONSTANTS[k];
         int t33 = ~t32 & t31 | ~t31 & t32;
         int t34 = (t31 & t32) << 1;
         int t35 = this.w[k];
         // - ~Y - 1 adds Y, and here Y is w[k] + 1; the extra 1 is taken back at the next line,
         // where (x & ~0) + (x | -1) equals x - 1.
         int t36 = (t33 & t34) + (t34 | t33) - ~-((t35 | 0xffffffff) & ~(t35 & ~0)) - 1;
         int t37 = -(-((t36 & ~0) + (t36 | 0xffffffff)));
         int t38 = (h & t37) + (t37 | h);
         int t39 = -(-t38);
         int t40 = ~t39 & d | ~d & t39;
         int t41 = (t39 & d) << 1;
         int t42 = ((t40 | t41) << 1) - (t41 ^ t40);
         int t43 = bigSigma0(a);
         int t44 = -(-majority(a, b, c));
         int t45 = ~t44 & t43 | ~t43 & t44;
         int t46 = (t43 & t44) << 1;
         int t47 = -(-((t45 & t46) + (t46 | t45)));
         int t48 = ~t47 & t38 | ~t38 & t47;
         int t49 = -(-((t47 & t38) << 1));
         int t50 = (t48 ^ t49) + ((t49 & t48) << 1);
         // t51 is k + 2 and t52 is t51 - 1, so the second round uses index k + 1; t78, t102, t124,
         // t141, t164 and t183 work out to k + 2 through k + 7.
         int t51 = ((k | 2) << 1) - (k ^ 2);
         int t52 = ((t51 | 0xffffffff) << 1) - ~t51;
         int t53 = bigSigma1(t42);
         int t54 = -(-choose(t42, e, f));
         int t55 = t53 ^ t54;
         int t56 = -(-((t53 & t54) << 1));
         int t57 = ((t55 | t56) << 1) - (t56 ^ t55);
         int t58 = -(-ROUND_CONSTANTS[t52]);
         int t59 = t57 & t58;
         int t60 = t58 ^ t57 | t59;
         int t61 = ((t59 | t60) << 1) - (t60 ^ t59);
         int t62 = -(-this.w[t52]);
         int t63 = t61 & t62;
         int t64 = -(-(((t62 | t61) & ~t63) - ~(t63 << 1) - 1));
         // Second round, with roles moved along by one: g acts as h and c as d. t66 is t65 + 1 and
         // t68 takes that 1 back, so t68 = c + T1 is the new e and t76 is the new a.
         int t65 = (g & t64) + (t64 | g);
         int t66 = -~-(-t65);
         int t67 = (c & t66) + (t66 | c);
         int t68 = ~t67 + ((t67 & ~0) << 1);
         int t69 = bigSigma0(t50);
         int t70 = -(-majority(t50, a, b));
         int t71 = t69 & t70;
         int t72 = t69 ^ t70 | t71;
         int t73 = (t71 & t72) + (t72 | t71);
         int t74 = (t65 ^ t73 | t65 & t73) << 1;
         int t75 = -(t73 & ~t65 | ~t73 & t65);
         int t76 = ((t74 | t75) << 1) - (t74 ^ t75);
         int t77 = t52 & 1;
         int t78 = t77 - ~-(-(t52 ^ 1 | t77)) - 1;
         int t79 = bigSigma1(t68);
         int t80 = choose(t68, t42, e);
         int t81 = t79 & t80;
         int t82 = t81 - ~-(-(t79 ^ t80 | t81)) - 1;
         int t83 = -(-ROUND_CONSTANTS[t78]);
         int t84 = t82 ^ t83;
         int t85 = -(-((t83 & t82) << 1));
         int t86 = (t84 & t85) + (t85 | t84);
         int t87 = -(-this.w[t78]);
         int t88 = t86 & t87;
         int t89 = (t86 ^ t87 | t88) << 1;
         int t90 = -((t87 | t86) & ~t88);
         int t91 = ((t89 | t90) << 1) - (t90 ^ t89);
         int t92 = f & t91;
         int t93 = t92 + (f ^ t91 | t92);
         int t94 = b + t93;
         int t95 = bigSigma0(t76);
         int t96 = majority(t76, t50, a);
         int t97 = (t95 ^ t96) + ((t95 & t96) << 1);
         int t98 = (t93 ^ t97 | t93 & t97) << 1;
         int t99 = -(~t93 & t97 | ~t97 & t93);
         int t100 = ((t98 | t99) << 1) - (t99 ^ t98);
         int t101 = ((t78 | 0xffffffed) << 1) - (t78 ^ 0xffffffed);
         int t102 = ((t101 | 0x14) << 1) - (t101 ^ 0x14);
         int t103 = bigSigma1(t94);
         int t104 = -(-choose(t94, t68, t42));
         int t105 = (~t104 & t103 | ~t103 & t104) + ((t103 & t104) << 1);
         int t106 = ROUND_CONSTANTS[t102];
         int t107 = t105 & t106;
         int t108 = -(-(t106 ^ t105 | t107));
         int t109 = (t107 & t108) + (t108 | t107);
         int t110 = -(-this.w[t102]);
         int t111 = (t109 ^ t110) + ((t110 & t109) << 1);
         int t112 = e - (t111 & 0 | ~t111 & ~0);
         int t113 = (t112 & ~0) + (t112 | 0xffffffff);
         int t114 = -(-t113);
         int t115 = ((a ^ t114 | a & t114) << 1) - ~-(~a & t114 | ~t114 & a) - 1;
         int t116 = bigSigma0(t100);
         int t117 = -~majority(t100, t76, t50);
         int t118 = ((t116 | t117) << 1) - (t116 ^ t117);
         int t119 = ((t118 | 0xffffffff) << 1) - ~t118;
         int t120 = (t113 ^ t119 | t113 & t119) << 1;
         int t121 = -(t119 & ~t113 | ~t119 & t113);
         int t122 = (t120 ^ t121) + ((t121 & t120) << 1);
         int t123 = t102 & 1;
         int t124 = t123 + (t102 ^ 1 | t123);
         int t125 = bigSigma1(t115);
         int t126 = choose(t115, t94, t68);
         int t127 = t125 - ~-((t126 | 0xffffffff) & ~(t126 & ~0)) - 1;
         int t128 = -(-ROUND_CONSTANTS[t124]);
         int t129 = ~t127 + ((t127 & ~0) << 1) - ~-(~t128 & ~0 | t128 & 0) - 1;
         int t130 = ((t129 | 0xffffffff) << 1) - ~t129;
         int t131 = this.w[t124];
         int t132 = t130 | t131;
         int t133 = (t132 << 1) - (~(t130 & t131) & t132);
         int t134 = t42 & t133;
         int t135 = t42 ^ t133 | t134;
         int t136 = (t134 & t135) + (t134 | t135);
         // From the fifth round on, results go straight into the named variables. By the end of
         // the pass h, d, g, c, f, b, e and a have all been reassigned, so the next pass starts
         // with a to h in their usual roles.
         h = t50 - ~t136 - 1;
         int t137 = bigSigma0(t122);
         int t138 = -(-majority(t122, t100, t76));
         int t139 = (t137 & t138) - ~(t137 | t138) - 1;
         int t140 = t136 & t139;
         d = (t136 ^ t139 | t140) + t140;
         int t141 = t124 + 1;
         int t142 = bigSigma1(h);
         int t143 = -(-choose(h, t115, t94));
         int t144 = t142 | t143;
         int t145 = t144 << 1;
         int t146 = -(~(t142 & t143) & t144);
         int t147 = (t145 & t146) + (t146 | t145);
         int t148 = -(-ROUND_CONSTANTS[t141]);
         int t149 = -((t148 | 0xffffffff) & ~(t148 & ~0));
         int t150 = (t147 ^ t149) + ((t149 & t147) << 1) - 1;
         int t151 = -(-this.w[t141]);
         int t152 = -(~t151 & ~0 | t151 & 0);
         int t153 = ((t150 | t152) << 1) - (t152 ^ t150);
         int t154 = ((t153 | 0xffffffff) << 1) - ~t153;
         int t155 = (t68 & t154) + (t68 | t154);
         g = t76 + t155;
         int t156 = bigSigma0(d);
         int t157 = majority(d, t122, t100);
         int t158 = -(~t157 & ~0 | t157 & 0);
         int t159 = (t156 & t158) + (t156 | t158);
         c = t155 - ~-(-((t159 & ~0) + (t159 | 0xffffffff))) - 1;
         int t160 = t141 & 0x37;
         int t161 = -(-(t141 ^ 0x37 | t160));
         int t162 = (t160 ^ t161) + ((t161 & t160) << 1);
         int t163 = ((t162 | 0xffffffcb) << 1) - (t162 ^ 0xffffffcb);
         int t164 = ~t163 + ((t163 & ~0) << 1);
         int t165 = bigSigma1(g);
         int t166 = choose(g, h, t115);
         int t167 = t165 & t166;
         int t168 = -(-(t165 | t166));
         int t169 = (t167 & t168) + (t168 | t167) - ~-(-ROUND_CONSTANTS[t164]) - 1;
         int t170 = -(-this.w[t164]);
         int t171 = t169 | t170;
         int t172 = t171 << 1;
         int t173 = -(~(t170 & t169) & t171);
         int t174 = ((t172 | t173) << 1) - (t173 ^ t172);
         int t175 = t94 & t174;
         int t176 = ((t94 | t174) & ~t175) + (t175 << 1);
         int t177 = -(-t176);
         f = ((t100 | t177) << 1) - (t177 ^ t100);
         int t178 = bigSigma0(c);
         int t179 = -(-majority(c, d, t122));
         int t180 = t178 & t179;
         int t181 = -(-(t180 - ~(t178 ^ t179 | t180) - 1));
         b = ((t176 | t181) << 1) - (t176 ^ t181);
         int t182 = t164 & 1;
         int t183 = ((t164 | 1) & ~t182) + (t182 << 1);
         int t184 = bigSigma1(f);
         int t185 = choose(f, g, h);
         int t186 = -((t185 | 0xffffffff) & ~(t185 & ~0));
         int t187 = (t184 ^ t186) + ((t184 & t186) << 1);
         int t188 = ((t187 | 0xffffffff) << 1) - ~t187;
         int t189 = -(-ROUND_CONSTANTS[t183]);
         int t190 = t188 & t189;
         int t191 = t188 | t189;
         int t192 = -(-((t190 & t191) + (t191 | t190) - ~-(-this.w[t183]) - 1));
         int t193 = ~t192 & t115 | ~t115 & t192;
         int t194 = -(-((t115 & t192) << 1));
         int t195 = (t193 ^ t194) + ((t194 & t193) << 1);
         int t196 = -~t195;
         int t197 = ((t122 | t196) << 1) - (t122 ^ t196);
         e = (t197 & ~0) + (t197 | 0xffffffff);
         int t198 = bigSigma0(b) + majority(b, c, d);
         int t199 = t195 & t198;
         // 0xffffffda is -38, so k becomes t183 - 38 + 39, which is k + 8.
         k = ((t183 | 0xffffffda) << 1) - (t183 ^ 0xffffffda) + 40 - 1;
         int t200 = round & 1;
         int t201 = round ^ 1 | t200;
         // (round & 1) + (round | 1) is round + 1.
         round = (t200 & t201) + (t200 | t201);
         int t202 = branchState;
         int t203 = (t202 ^ 0x43) - ~((t202 & 0x43) << 1) - 1;
         branchCounter = t203 % 128;
         int t204 = t203 % 2;
         a = ((t195 ^ t198 | t199) << 1) - ((t198 | t195) & ~t199);
      }

      // ~a is -a - 1, so t26 is h1 + a + 1, and ~t26 + 2 * t26 brings it back to h1 + a. Each
      // chaining value gets its working variable added, wrapping mod 2^32.
      int t26 = this.h1 - (~a & ~0 | a & 0);
      this.h1 = ~t26 + ((t26 & ~0) << 1);
      int t27 = this.h2;
      int t28 = -~-(-b);
      int t29 = (t27 ^ t28) + ((t27 & t28) << 1);
      this.h2 = ((t29 | 0xffffffff) << 1) - ~t29;
      int t30 = this.h3;
      this.h3 = (~c & t30 | ~t30 & c) + ((t30 & c) << 1);
      int t31 = this.h4;
      int t32 = t31 & d;
      int t33 = -(-(t31 ^ d | t32));
      this.h4 = (t32 & t33) + (t33 | t32);
      int t34 = this.h5;
      int t35 = t34 & e;
      this.h5 = t35 - ~-(-(t34 ^ e | t35)) - 1;
      int t36 = this.h6;
      int t37 = -(-f);
      this.h6 = ((t36 ^ t37 | t36 & t37) << 1) - ~-(~t36 & t37 | ~t37 & t36) - 1;
      int t38 = this.h7;
      int t39 = -(-g);
      this.h7 = (t38 & t39) + (t38 | t39);
      int t40 = this.h8;
      int t41 = t40 & h;
      int t42 = t40 | h;
      this.h8 = (t41 & t42) + (t42 | t41);
      // Back to 0 so that the next processBlock call fills the new block from slot 0.
      this.wOffset = 0;
      int t43 = branchCounter + 82 - 1;
      branchState = t43 % 128;
      int t44 = t43 % 2;

      int index = 0;
      while ((index < 16 ? 4 : 26) != 26) {
         int t46 = branchState;
         int t47 = t46 & 1;
         int t48 = (t46 | 1) & ~t47;
         int t49 = t47 << 1;
         int t50 = (t48 & t49) + (t48 | t49);
         branchCounter = t50 % 128;
         // t50 is branchState + 1; when it is odd, slot index is zeroed and index moves on by one,
         // since 2 * (index | 1) - (index ^ 1) is index + 1.
         if ((t50 % 2 == 0 ? 91 : 49) != 91) {
            this.w[index] = 0;
            int t51 = index & 1;
            int t52 = (index ^ 1 | t51) << 1;
            int t53 = -((index | 1) & ~t51);
            index = ((t52 | t53) << 1) - (t53 ^ t52);
            continue;
         }
         this.w[index] = 1;
         index += 65;
      }

      int counter = branchCounter;
      int t46 = ((counter | 0xe) << 1) - (counter ^ 0xe);
      int t47 = (t46 & ~0) + (t46 | 0xffffffff);
      branchState = t47 % 128;
      int t48 = t47 % 2;
   }

   private int choose(int x, int y, int z) {
      try {
         int t0 = branchState;
         int t1 = t0 & 0x37;
         int t2 = (t0 | 0x37) & ~t1;
         int t3 = t1 << 1;
         int t4 = (t2 ^ t3) + ((t2 & t3) << 1);
         branchCounter = t4 % 128;
         int t5 = t4 % 2;
         // result is (x & y) ^ (~x & z): each bit comes from y where x is 1 and from z where x is
         // 0. With x = 0b1100, y = 0b1010 and z = 0b0110 it gives 0b1010.
         int t6 = y & x;
         // (~x & ~0 | x & 0) is just ~x.
         int t7 = (~x & ~0 | x & 0) & z;
         // This is t7 ^ t6; the two parts never share a set bit, so it is also their union.
         int result = t7 & ~t6 | ~t7 & t6;
         int counter = branchCounter;
         int t8 = counter & 0x23;
         int t9 = counter ^ 0x23 | t8;
         int t10 = (t8 ^ t9) + ((t9 & t8) << 1);
         branchState = t10 % 128;
         if ((t10 % 2 != 0 ? 88 : 47) != 47) {
            try {
               Class<Object> type = Object.class;
               byte lengthSeed = (byte) 0;
               byte indexSeed = (byte) lengthSeed;
               ((Integer) type.getMethod(buildName(lengthSeed, indexSeed, (byte) indexSeed), null).invoke(null, null)).intValue();
               return result;
            } catch (Throwable e) {
               try {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw e;
               } catch (Throwable inner) {
                  throw inner;
               }
            }
         }
         return result;
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   private int majority(int x, int y, int z) {
      try {
         int counter = branchCounter;
         int t1 = counter ^ 0x1f;
         int one = 1;
         int t2 = (counter & 0x1f | t1) << 1;
         int t3 = -t1;
         int t4 = (t2 ^ t3) + ((t2 & t3) << 1);
         branchState = t4 % 128;
         int t5 = t4 % 2;
         // result is (x & y) ^ (x & z) ^ (y & z), so each bit is set when at least two inputs have
         // it. With x = 0b1100, y = 0b1010 and z = 0b0110 it gives 0b1110.
         int t6 = x & y;
         int t7 = x & z;
         int t8 = t7 & ~t6 | ~t7 & t6;
         int t9 = y & z;
         int t10 = (t9 & 0 | ~t9 & ~0) & t8;
         int t11 = ~t8 & t9;
         // t10 | t11 puts together the two one-sided halves of t8 ^ t9.
         int result = t11 & t10 | t10 ^ t11;
         int state = branchState;
         int t12 = ((state | 0x25) << 1) - (state ^ 0x25);
         branchCounter = t12 % 128;
         if ((t12 % 2 == 0 ? 0 : one) != 0) {
            return result;
         }
         try {
            Class<Object> type = Object.class;
            byte lengthSeed = (byte) 0;
            byte indexSeed = (byte) lengthSeed;
            ((Integer) type.getMethod(buildName(lengthSeed, indexSeed, (byte) indexSeed), null).invoke(null, null)).intValue();
            return result;
         } catch (Throwable e) {
            try {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw e;
            } catch (Throwable inner) {
               throw inner;
            }
         }
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   private int bigSigma0(int x) {
      int counter = branchCounter;
      int t1 = counter & 0x1d;
      int t2 = (counter ^ 0x1d | t1) << 1;
      int t3 = -((counter | 0x1d) & ~t1);
      int t4 = ((t2 | t3) << 1) - (t3 ^ t2);
      branchState = t4 % 128;
      int t5 = t4 % 2;
      // (x >>> 2) | (x << 30) rotates right by 2, and the same holds for 13; x << 10 | x >>> 22
      // rotates right by 22. The result XORs the three rotations, so x = 1 gives 0x40000000 ^
      // 0x00080000 ^ 0x00000400 = 0x40080400.
      int t6 = x >>> 2;
      int t7 = x << 30;
      int t8 = ~t7 & t6 | ~t6 & t7;
      int t9 = t6 & t7;
      int t10 = t9 & t8 | t8 ^ t9;
      int t11 = x >>> 13;
      int t12 = x << 19;
      int t13 = t11 ^ t12;
      int t14 = t11 & t12;
      int t15 = t14 & t13 | t13 ^ t14;
      int t16 = t10 & t15;
      int t17 = (t10 ^ t15 | t16) & (t16 & 0 | ~t16 & ~0);
      int t18 = x << 10 | x >>> 22;
      int t19 = t17 & t18;
      // (a ^ b | a & b) & ~(a & b) is a ^ b.
      int result = (t18 ^ t17 | t19) & ~t19;
      int counter2 = branchCounter;
      int t21 = ((counter2 | 0x5d) << 1) - (counter2 ^ 0x5d);
      branchState = t21 % 128;
      if ((t21 % 2 != 0 ? 49 : 47) != 47) {
         try {
            int length = ((Object[]) null).length;
            return result;
         } catch (Throwable e) {
            throw e;
         }
      }
      return result;
   }

   private int bigSigma1(int x) {
      int counter = branchCounter;
      // t1 is branchCounter + 3.
      int t1 = ((counter | 3) << 1) - (counter ^ 3);
      branchState = t1 % 128;
      int left;
      int right;
      if ((t1 % 2 != 0 ? 17 : 69) != 17) {
         // On the branch taken when t1 is even, the result is rotr6 ^ rotr11 ^ rotr25; (x << 7) |
         // (x >>> 25) is the rotation right by 25.
         int t4 = x >>> 6;
         int t5 = x << 26;
         int t6 = t4 ^ t5;
         int t7 = t4 & t5;
         int t8 = t7 & t6 | t6 ^ t7;
         int t9 = x >>> 11;
         int t10 = x << 21;
         int t11 = t9 & t10;
         int t12 = (t9 | t10) & ~t11;
         int t13 = t12 & t11 | t12 ^ t11;
         int t14 = t8 & t13;
         left = (t8 ^ t13 | t14) & (~(t14 & ~0) & (t14 | 0xffffffff));
         int t15 = x >>> 25;
         int t16 = x << 7;
         right = t16 & t15 | t15 ^ t16;
      } else {
         int t4 = x & ~0x66;
         int t5 = ~t4 & (x | 0xffffff99);
         int t6 = -(-(t4 << 1));
         int t7 = x % 58 & (t5 ^ t6) + ((t6 & t5) << 1);
         int t8 = x / 87;
         int t9 = x % 90;
         int t10 = t8 & t9;
         int t11 = (t8 | t9) & ~t10;
         left = t7 & (t11 & t10 | t11 ^ t10);
         int t12 = x >>> 14;
         int t13 = x + 34 - 1;
         int t14 = t12 & t13;
         right = (t13 | t12) & ~t14 | t14;
      }
      int t4 = left & right;
      // Clearing the shared bits of left | right leaves left ^ right.
      int result = (right ^ left | t4) & (t4 & 0 | ~t4 & ~0);
      int counter2 = branchCounter;
      int t6 = (counter2 | 0x11) << 1;
      int t7 = -(0x11 ^ counter2);
      int t8 = (t6 & t7) + (t7 | t6);
      branchState = t8 % 128;
      int t9 = t8 % 2;
      return result;
   }

   private int smallSigma0(int x) {
      int counter = branchCounter;
      int t1 = counter & 0x71;
      int t2 = (counter | 0x71) & ~t1;
      int t3 = -(-(t1 << 1));
      int t4 = (t2 ^ t3) + ((t2 & t3) << 1);
      branchState = t4 % 128;
      int t5 = t4 % 2;
      // rotr7 ^ rotr18 ^ (x >>> 3). The last term is a shift, not a rotation, so its top three
      // bits are zero; x = 8 gives 0x10000000 ^ 0x00020000 ^ 1 = 0x10020001.
      int t6 = x >>> 7;
      int t7 = x << 25;
      int t8 = t6 & t7;
      int t9 = (t6 | t7) & ~t8;
      int t10 = t9 & t8 | t9 ^ t8;
      int t11 = x >>> 18;
      int t12 = x << 14;
      int t13 = t11 & t12;
      int t14 = (t11 | t12) & ~t13 | t13;
      // Reduces to t10 ^ t14.
      int t15 = (~t10 & ~0 | t10 & 0) & t14 | ~(t14 & ~0) & (t14 | 0xffffffff) & t10;
      int t16 = x >>> 3;
      int t17 = t15 & t16;
      int counter2 = branchCounter;
      int t18 = (counter2 ^ 0x69) + ((counter2 & 0x69) << 1);
      branchState = t18 % 128;
      int t19 = t18 % 2;
      return (t16 ^ t15 | t17) & (t17 & 0 | ~t17 & ~0);
   }

   private int smallSigma1(int x) {
      int state = branchState;
      int t1 = state & 0x21;
      // t2 is branchState + 0x21.
      int t2 = t1 + (state ^ 0x21 | t1);
      branchCounter = t2 % 128;
      int left;
      int right;
      if ((t2 % 2 == 0 ? 96 : 47) != 47) {
         int t3 = x >>> 57;
         int t4 = x >> 9;
         int t5 = x % 77;
         int t6 = x % 35;
         int t7 = t5 & t6;
         int t8 = (t3 & t4 | t3 ^ t4) & ((t5 ^ t6 | t7) & (t7 & 0 | ~t7 & ~0));
         int t9 = (x & 0x7b) + (x | 0x7b);
         int t10 = ((t9 | 0xffffffff) << 1) - ~t9;
         left = t8 ^ t10;
         right = t10 & t8;
      } else {
         // On the branch taken when t2 is odd, the result is rotr17 ^ rotr19 ^ (x >>> 10), with
         // the last term shifted, not rotated.
         int t3 = x >>> 17;
         int t4 = x << 15;
         int t5 = t3 & t4;
         int t6 = (t3 | t4) & ~t5;
         int t7 = t6 & t5 | t6 ^ t5;
         int t8 = x >>> 19;
         int t9 = x << 13;
         int t10 = ~t9 & t8 | ~t8 & t9;
         int t11 = t8 & t9;
         int t12 = t11 & t10 | t10 ^ t11;
         int t13 = ~t12 & t7;
         int t14 = (~t7 & ~0 | t7 & 0) & t12;
         int t15 = t14 & t13 | t13 ^ t14;
         int t16 = x >>> 10;
         left = ~t16 & t15;
         right = t16 & ((t15 | 0xffffffff) & ~(t15 & ~0));
      }
      // left and right never share set bits, so this union is their XOR.
      int result = right & left | left ^ right;
      int state2 = branchState;
      int t17 = state2 & 0x23;
      int t18 = (state2 | 0x23) & ~t17;
      int t19 = -(-(t17 << 1));
      int t20 = (t18 ^ t19) + ((t18 & t19) << 1);
      branchCounter = t20 % 128;
      if ((t20 % 2 == 0 ? 73 : 39) != 39) {
         try {
            int unused = 42 / 0;
            return result;
         } catch (Throwable e) {
            throw e;
         }
      }
      return result;
   }

   /**
    * Called once from the static initializer before any call to decode; calling it again writes
    * the same value.
    */
   static void initDecodeKey() {
      decodeKey = 3484140605776689313L;
   }

   private static void initNameBytes() {
      // Replaces whatever nameBytes held and sets nameSeed to 49.
      nameBytes = new byte[]{};
      nameSeed = 49;
   }

   // Builds a method name from nameBytes.
   private static String buildName(byte lengthSeed, int valueSeed, byte indexSeed) {
      byte[] source = nameBytes;
      // Reading of source starts at indexSeed * 2 + 4, the first byte written is valueSeed * 2 +
      // 104, and the name has lengthSeed * 2 + 8 bytes.
      int index = indexSeed * 2 + 4;
      int value = valueSeed * 2 + 104;
      int length = lengthSeed * 2 + 8;
      byte[] result = new byte[length];
      int position = -1;
      int last = length - 1;
      if (source == null) {
         value = value + index + 3;
         index++;
         position = -1;
      }
      // Writes value at each position, and after every write except the last adds source[index] +
      // 3 and moves index on, so a name of n bytes reads n - 1 source bytes.
      while (true) {
         position++;
         result[position] = (byte) value;
         if (position == last) {
            // The hibyte String constructor with 0 maps each byte to the char with its unsigned
            // value, without charset decoding.
            return new String(result, 0);
         }
         value = value + source[index] + 3;
         index++;
      }
   }

   // Throws any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased, so checked throwables pass through undeclared. The
      // RuntimeException return type lets callers write throw rethrow(x) so the compiler sees the
      // path end; the method itself never returns.
      throw (T) thrown;
   }
}
