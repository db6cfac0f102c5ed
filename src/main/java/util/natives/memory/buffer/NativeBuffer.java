/*
 * Builds small chains of native memory blocks with JNA and hands some of them to a native function
 * that yields an int. setLength makes three blocks: a head block, a body block holding a pointer
 * into head, and a tail block holding a byte-scrambled copy of body's address. setReadLimit and
 * writeBytes build the same shape from readMemory, writeMemory and pointerMemory. readInt then
 * builds intMemory, longMemory and an XOR-masked resultMemory, passes resultMemory, tailMemory and
 * pointerMemory to NativeBridge.INSTANCE, and returns the int that longMemory's pointer addresses,
 * so both earlier chains must exist first. Each builder frees the blocks it replaces, and
 * disposeAll, also run from finalize, frees all nine blocks.
 */
package util.natives.memory.buffer;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

/**
 * Holds native memory blocks that are linked to each other through pointers
 * and handed to native code.
 */
public class NativeBuffer {
   /**
    * Shared static counter, rewritten by most methods from opState or from itself; the parity of a
    * freshly computed value picks between two paths at several branch points.
    */
   private static int opIndex;
   /**
    * Second shared counter paired with opIndex; the static initializer starts it at 1, and several
    * methods derive their next counter value from it.
    */
   private static int opState;
   /**
    * XOR mask applied to every decoded char in decodeString. initKey sets it, and the static
    * initializer runs initKey before its first decodeString call. Only the low 16 bits of the mask
    * survive the char cast.
    */
   private static long keyMask;
   /**
    * Public string decoded once by the static initializer from an encoded literal.
    */
   public static String text;
   /**
    * Extra bytes added to the head block in setLength: a length of 8 gives a block of 8 + 113 =
    * 121 bytes.
    */
   private static int offsetA;
   /**
    * Byte offset into headMemory that bodyMemory's pointer targets, so body points 68 bytes past
    * head's start rather than at it.
    */
   private static int baseOffset;
   /**
    * Extra bytes added to the read block in setReadLimit: a limit of 10 gives 10 + 99 = 109 bytes.
    */
   private static int sizeLimit;
   /**
    * Offset inside readMemory used in three places: writeMemory points at read address + 76,
    * writeBytes stores data there and readBytes copies from there, so the pointer and the stored
    * bytes line up.
    */
   private static int pointerOffset;
   /**
    * Extra bytes added to the 4-byte int size when readInt allocates intMemory, giving 4 + 135 =
    * 139 bytes.
    */
   private static int intOffset;
   /**
    * Offset into intMemory used twice by readInt: longMemory points at int address + 90, and the
    * returned int is read from offset 90.
    */
   private static int offsetC;
   /**
    * Last length given to setLength; the block sizes there come from the argument, not from this
    * field.
    */
   private int length = 0;
   /**
    * Block of length + offsetA bytes owned by this instance; replaced on every setLength.
    */
   private ManagedMemory headMemory = null;
   /**
    * Holds, at offset 0, a pointer to headMemory + baseOffset, or the pointer given to
    * setPointerValue.
    */
   private ManagedMemory bodyMemory = null;
   /**
    * Holds bodyMemory's address scrambled by longToMemory; the second argument of the native call
    * in readInt.
    */
   private ManagedMemory tailMemory = null;
   /**
    * Number of bytes readBytes copies out; set by setReadLimit and, through it, by writeBytes.
    */
   private int readLimit = 0;
   /**
    * Block of readLimit + sizeLimit bytes; writeBytes stores data in it at offset pointerOffset.
    */
   private ManagedMemory readMemory = null;
   /**
    * Holds a pointer to readMemory + pointerOffset.
    */
   private ManagedMemory writeMemory = null;
   /**
    * Holds writeMemory's address scrambled by longToMemoryKeyed; the third argument of the native
    * call in readInt.
    */
   private ManagedMemory pointerMemory = null;
   /**
    * Allocated by readInt with int size + intOffset bytes; the result of readInt is read from
    * offset offsetC.
    */
   private ManagedMemory intMemory = null;
   /**
    * Holds a pointer to intMemory + offsetC.
    */
   private ManagedMemory longMemory = null;
   /**
    * Holds longMemory's address XOR-masked by xorLongToMemory; the first argument of the native
    * call.
    */
   private ManagedMemory resultMemory = null;

   /**
    * Frees every native block through disposeAll when the collector finalizes this object, so
    * blocks still held are released even if no one called disposeAll.
    */
   @Override
   protected void finalize() {
      int next = opIndex + 17 - 1 - 1;
      opState = next % 128;
      int flag = next % 2 == 0 ? 1 : 0;
      this.disposeAll();
      if (flag == 1) {
         try {
            ((NativeBuffer) null).superHashCode();
         } catch (Throwable e) {
            throw e;
         }
      }
   }

   /**
    * Frees headMemory, bodyMemory and tailMemory, the blocks setLength builds, and skips any that
    * are null. Each field is cleared in a finally block, so a dispose that throws still leaves the
    * field null, and a later call cannot free the same block again through that field.
    */
   protected void disposeBuffers() {
      int seed = opIndex;
      int next = ((seed | 0x34) << 1) - (seed ^ 0x34) - 1;
      opState = next % 128;
      int parity = next % 2;
      ManagedMemory head = this.headMemory;
      int zero = 0;
      headBlock: {
         if ((head != null ? 1 : 0) == 1) {
            int headSeed = opIndex;
            int headNext = (headSeed ^ 0xf) + ((headSeed & 0xf) << 1);
            opState = headNext % 128;
            int headBranch = headNext % 2 == 0 ? 49 : 44;
            headTrap: {
               try {
                  if (headBranch != 44) {
                     this.headMemory.dispose();
                     break headTrap;
                  }
                  this.headMemory.dispose();
               } finally {
                  this.headMemory = null;
               }
               break headBlock;
            }
            try {
               int trap = ((Object[]) null).length;
            } catch (Throwable e) {
               throw e;
            }
         }
      }
      if ((this.bodyMemory != null ? 1 : 0) != 0) {
         int bodySeed = opIndex;
         int bodyAnd = bodySeed & 0x31;
         int bodyLeft = (bodySeed ^ 0x31 | bodyAnd) << 1;
         int bodyRight = -((bodySeed | 0x31) & ~bodyAnd);
         int bodyNext = (bodyLeft & bodyRight) + (bodyRight | bodyLeft);
         opState = bodyNext % 128;
         int bodyBranch = bodyNext % 2 == 0 ? 20 : 58;
         bodyTrap: {
            try {
               if (bodyBranch != 20) {
                  this.bodyMemory.dispose();
                  break bodyTrap;
               }
               this.bodyMemory.dispose();
            } finally {
               this.bodyMemory = null;
            }
            try {
               int trap = ((Object[]) null).length;
            } catch (Throwable e) {
               throw e;
            }
         }
      }
      // tailMemory is a separate block holding only a scrambled address, so freeing it leaves the
      // blocks that body and head refer to untouched.
      if ((this.tailMemory != null ? 1 : zero) != 0) {
         int tailSeed = opState;
         int tailSum = (tailSeed ^ 0x20) + ((tailSeed & 0x20) << 1);
         int tailNext = ((tailSum | 0xffffffff) << 1) - ~tailSum;
         opIndex = tailNext % 128;
         int tailParity = tailNext % 2;
         try {
            this.tailMemory.dispose();
         } finally {
            this.tailMemory = null;
         }
         int exitSeed = opState;
         int exitXor = exitSeed & ~0x13 | ~exitSeed & 0x13;
         int exitCarry = -(-((exitSeed & 0x13) << 1));
         int exitNext = (exitXor & exitCarry) + (exitCarry | exitXor);
         opIndex = exitNext % 128;
         int exitParity = exitNext % 2;
      }
      int endSeed = opIndex;
      int endNext = (endSeed ^ 0x29) + ((endSeed & 0x29) << 1);
      opState = endNext % 128;
      int endParity = endNext % 2;
   }

   // Decodes a string whose first char is the key for the remaining chars.
   private static String decodeString(String encoded) {
      Object source = encoded;
      int next = opState + 9;
      opIndex = next % 128;
      int parity = next % 2;
      // Decoding starts at index 1 because chars[0] is the key, not payload.
      int index = 1;
      convert: {
         if (parity != 0) {
            int check;
            try {
               int trap = 93 / 0;
               check = encoded != null ? 87 : 71;
            } catch (Throwable e) {
               throw e;
            }
            if (check == 71) {
               break convert;
            }
         } else if (encoded == null) {
            break convert;
         }
         int step = opState + 125;
         opIndex = step % 128;
         if ((step % 2 != 0 ? 0 : 1) != 1) {
            source = encoded.toCharArray();
            try {
               int trap = 97 / 0;
            } catch (Throwable e) {
               throw e;
            }
         } else {
            source = encoded.toCharArray();
         }
      }
      // A null argument ends in an exception rather than a result, since chars[0] cannot be read.
      char[] chars = (char[]) source;
      char key = chars[0];
      // The output is one char shorter than the input because the key char is dropped.
      char[] decoded = new char[chars.length - 1];
      for (; index < chars.length; index++) {
         int loopStep = opState + 107;
         opIndex = loopStep % 128;
         int loopParity = loopStep % 2;
         // Each char is XORed with its position times the key and with keyMask, and the long
         // result is cut to 16 bits by the char cast. Example: with key 3, the char at index 2 is
         // XORed with 6 and with the low 16 bits of keyMask.
         decoded[index - 1] = (char) (int) (chars[index] ^ index * key ^ keyMask);
      }
      return new String(decoded);
   }

   // Stores a scrambled copy of the given value in a new memory block.
   private ManagedMemory longToMemory(long value) {
      try {
         // Starting key for the byte mixing. Its low byte scrambles the first byte, and the key is
         // derived anew after each byte.
         int key = 1420587998;
         int one = 1;
         // Eight-byte block, the native size of a Java long, that receives the scrambled value.
         ManagedMemory memory = new ManagedMemory(Native.getNativeSize(long.class) * 1);
         // One slot per byte of a long: 8 / 1 = 8.
         byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
         int entrySeed = opIndex;
         int entryNext = ((entrySeed | 0xe) << 1) - (entrySeed ^ 0xe) - 1;
         opState = entryNext % 128;
         int entryParity = entryNext % 2;
         int split = 0;
         while (true) {
            // Once all 8 bytes are split out, the mix and pack phases below run and the method
            // returns from inside them; until then the loop keeps splitting.
            if ((split < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 0 : 1) != 0) {
               int mixStart = opIndex + 53 - 1 - 1;
               opState = mixStart % 128;
               int mixParity = mixStart % 2;
               int mix = 0;
               while ((mix < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 18 : 34) != 34) {
                  int mixSeed = opIndex;
                  int mixNext = (mixSeed & ~0x21 | ~mixSeed & 0x21) + ((mixSeed & 0x21) << 1);
                  opState = mixNext % 128;
                  int mixStepParity = mixNext % 2;
                  // The byte's value is taken before it is XORed, so the next key depends on the
                  // input byte, not the scrambled one.
                  int unsigned = bytes[mix] & 0xff;
                  int unsignedMask = unsigned & ~0;
                  byte current = bytes[mix];
                  byte keyByte = (byte) (key & 0xff);
                  int both = current & keyByte;
                  // This expands to current ^ keyByte, because (a ^ k | a & k) & ~(a & k) keeps
                  // exactly the bits where the two differ. Example: with key low byte 0xDE, an
                  // input byte 0x01 becomes 0xDF.
                  bytes[mix] = (byte) ((current ^ keyByte | both) & (both & 0 | ~both & ~0));
                  int rotatedLeft = key << mix % (Native.getNativeSize(int.class) * 8);
                  int bits = Native.getNativeSize(int.class) * 8;
                  int bitsPart = ~bits + ((bits & ~0) << 1);
                  int shiftPart = -(mix % (Native.getNativeSize(int.class) * 8));
                  int shiftAnd = bitsPart & shiftPart;
                  int shiftOr = shiftPart ^ bitsPart | shiftAnd;
                  // The right shift amount is 31 − mix % 32: bitsPart is ~32 + 64 = 31, and the
                  // and/or pair adds shiftPart to it. For mix 2 the shift is 29.
                  int rotatedRight = key >>> (shiftAnd & shiftOr) + (shiftOr | shiftAnd);
                  // The OR-combination is rotatedLeft | rotatedRight, and the second factor
                  // reduces to ~unsigned, so the next key is (key << m | key >>> (31 − m)) *
                  // ~byte. Example: for an input byte 0 the factor is −1, and the shifted key is
                  // just negated.
                  key = (rotatedRight & rotatedLeft | rotatedLeft ^ rotatedRight) * ((~unsigned | unsignedMask) & (unsignedMask & 0 | ~unsignedMask & ~0));
                  // Together with the decrement below this is a net step of +1 per byte.
                  mix += 2;
                  mix--;
                  int mixExitSeed = opIndex;
                  int mixExitAnd = mixExitSeed & 0x51;
                  int mixExitNext = ((mixExitSeed | 0x51) & ~mixExitAnd) - ~-(-(mixExitAnd << 1)) - 1;
                  opState = mixExitNext % 128;
                  int mixExitParity = mixExitNext % 2;
               }
               int packSeed = opState;
               int packAnd = packSeed & 0x1d;
               int packNext = ((packSeed | 0x1d) & ~packAnd) - ~-(-(packAnd << 1)) - 1;
               opIndex = packNext % 128;
               int packParity = packNext % 2;
               long packed = 0L;
               int pack = 0;
               while (true) {
                  if ((pack < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 0 : 1) != 0) {
                     try {
                        Object[] args = new Object[2];
                        args[1] = packed;
                        args[0] = 0L;
                        // Writes the packed long at offset 0 through a reflected call to the
                        // inherited setLong.
                        ManagedMemory.class.getMethod("setLong", long.class, long.class).invoke(memory, args);
                     } catch (Throwable e) {
                        // Reflection wraps setLong's exceptions in InvocationTargetException.
                        // Rethrowing the cause keeps the original exception type, and the
                        // reflective error itself is rethrown when there is no cause.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                           throw cause;
                        }
                        throw e;
                     }
                     int exitNext = opIndex + 5;
                     opState = exitNext % 128;
                     if ((exitNext % 2 == 0 ? 0 : one) != 0) {
                        return memory;
                     }
                     try {
                        ((NativeBuffer) null).superHashCode();
                        return memory;
                     } catch (Throwable e) {
                        throw e;
                     }
                  }
                  int packStep = opIndex + 66 - 1;
                  opState = packStep % 128;
                  int packStepParity = packStep % 2;
                  // Reassembles the bytes little-endian: byte i fills bits 8i to 8i+7. The 0xff
                  // mask stops the sign of a negative byte from spilling into higher bits.
                  packed |= (long) (bytes[pack] & 0xff) << pack * 8;
                  // (p | 1) + (p & 1) equals p + 1 for any p, so packing visits indexes 0 to 7 in
                  // order.
                  pack = (pack | 1) + (pack & 1);
                  int packExitSeed = opState;
                  int packExitNext = ((packExitSeed | 0x6d) << 1) - (packExitSeed ^ 0x6d);
                  opIndex = packExitNext % 128;
                  int packExitParity = packExitNext % 2;
               }
            }
            int splitSeed = opIndex;
            int splitNext = (splitSeed & 0x19) + (splitSeed | 0x19);
            opState = splitNext % 128;
            if ((splitNext % 2 == 0 ? 52 : 59) != 59) {
               long scaled = value / (255L << split % 55);
               int shiftBase = split - 106;
               bytes[split] = (byte) (int) (scaled >> (shiftBase & ~0) + (shiftBase | 0xffffffff));
               int stepped = ((split | 9) << 1) - (split ^ 9);
               split = ((stepped | 0xffffffff) << 1) - ~stepped;
               continue;
            }
            // Extracts byte split of value by moving the 0xff mask to that byte and shifting the
            // result back down. Example: for value 0x1234 and split 1, (0xff00 & 0x1234) >> 8 is
            // 0x12.
            int shift = split * 8;
            bytes[split] = (byte) (int) ((255L << shift & value) >> shift);
            int advAnd = split & 0x28;
            int advXor = (split | 0x28) & ~advAnd;
            int advCarry = -(-(advAnd << 1));
            int advSum = (advXor & advCarry) + (advXor | advCarry);
            int advBack = ((advSum | 0xffffffda) << 1) - (advSum ^ 0xffffffda);
            // The advance chain is a net +1: advSum is split + 0x28, advBack adds 0xffffffda
            // (−38), and ~x + 2x is x − 1.
            split = ~advBack + ((advBack & ~0) << 1);
         }
      } catch (Throwable thrown) {
         // Any throwable, checked or not, leaves this method unchanged through sneakyThrow.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Rebuilds the head/body/tail chain for a new length. It frees the old head and allocates one
    * of newLength + offsetA bytes, frees and reallocates body and stores in it a pointer to head +
    * baseOffset, then frees tail and replaces it with longToMemory of body's address. Each block
    * is freed just before its replacement is allocated, so repeated calls do not pile up native
    * memory.
    */
   public void setLength(int newLength) {
      try {
         int entrySeed = opState;
         int entryNext = (entrySeed & 0x6f) + (entrySeed | 0x6f);
         opIndex = entryNext % 128;
         release: {
            if ((entryNext % 2 != 0 ? 1 : 0) != 0) {
               this.length = newLength;
               ManagedMemory head = this.headMemory;
               int check;
               try {
                  int trap = 74 / 0;
                  check = head != null ? 67 : 5;
               } catch (Throwable e) {
                  throw e;
               }
               if (check != 67) {
                  break release;
               }
            } else {
               // length is updated before any allocation, so it changes even when a later
               // allocation fails.
               this.length = newLength;
               if ((this.headMemory != null ? 0 : 1) != 0) {
                  break release;
               }
            }
            int headSeed = opState;
            int headNext = (headSeed ^ 0x2c) + ((headSeed & 0x2c) << 1) - 1;
            opIndex = headNext % 128;
            int headParity = headNext % 2;
            try {
               this.headMemory.dispose();
            } finally {
               this.headMemory = null;
            }
            int headExitSeed = opIndex;
            int headExitNext = (headExitSeed ^ 0x29) + ((headExitSeed & 0x29) << 1);
            opState = headExitNext % 128;
            int headExitParity = headExitNext % 2;
         }
         int byteSize;
         int extra;
         int sizeAnd;
         int sizeOr;
         // The size is byteSize + offsetA: sizeAnd is the AND, sizeOr the OR, and 2·(a | b) − (a ^
         // b) equals a + b. For newLength 8 the block is 121 bytes.
         this.headMemory = new ManagedMemory((((sizeAnd = (byteSize = Native.getNativeSize(byte.class) * newLength) & (extra = -(-offsetA))) | (sizeOr = extra ^ byteSize | sizeAnd)) << 1)
                 - (sizeOr ^ sizeAnd));
         if ((this.bodyMemory != null ? 79 : 85) == 79) {
            int bodySeed = opState;
            int bodySum = (bodySeed ^ 0x6c) + ((bodySeed & 0x6c) << 1);
            int bodyNext = ~bodySum + ((bodySum & ~0) << 1);
            opIndex = bodyNext % 128;
            int bodyParity = bodyNext % 2;
            try {
               this.bodyMemory.dispose();
            } finally {
               this.bodyMemory = null;
            }
            int bodyExitSeed = opIndex;
            int bodyExitSum = ((bodyExitSeed | 0x24) << 1) - (bodyExitSeed ^ 0x24);
            int bodyExitNext = (bodyExitSum & ~0) + (bodyExitSum | 0xffffffff);
            opState = bodyExitNext % 128;
            int bodyExitParity = bodyExitNext % 2;
         }
         // Eight bytes, enough for a native pointer of either width.
         ManagedMemory body = this.bodyMemory = new ManagedMemory(Native.getNativeSize(long.class) * 1);
         ManagedMemory headRef = this.headMemory;
         long headAddress;
         try {
            Object[] args = {headRef};
            // Address of the new head block, obtained from a static nativeValue method found by
            // reflection and read as a Long.
            headAddress = (Long) Class.forName("")
                    .getMethod("nativeValue", Class.forName("")).invoke(null, args);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
         long address = headAddress + baseOffset;
         Object pointer;
         try {
            Object[] args = {address};
            // Wraps the raw address in an object made through a reflected (long) constructor;
            // setPointer stores that object.
            pointer = Class.forName("").getDeclaredConstructor(long.class).newInstance(args);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
         try {
            Object[] args = new Object[2];
            args[1] = pointer;
            args[0] = 0L;
            // Stores the pointer at offset 0 of body, so body's content is the address 68 bytes
            // into head.
            ManagedMemory.class.getMethod("setPointer", long.class, Class.forName("")).invoke(body, args);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
         // tail is freed only after body is rebuilt, because its replacement encodes body's new
         // address.
         if ((this.tailMemory != null ? 0 : 1) != 1) {
            int tailSeed = opState;
            int tailAnd = tailSeed & 0x15;
            int tailXor = (tailSeed | 0x15) & ~tailAnd;
            int tailCarry = tailAnd << 1;
            int tailNext = (tailXor ^ tailCarry) + ((tailXor & tailCarry) << 1);
            opIndex = tailNext % 128;
            int tailParity = tailNext % 2;
            try {
               this.tailMemory.dispose();
            } finally {
               this.tailMemory = null;
            }
            int tailExitSeed = opState;
            int tailExitAnd = tailExitSeed & 0x47;
            int tailExitXor = (tailExitSeed | 0x47) & ~tailExitAnd;
            int tailExitCarry = tailExitAnd << 1;
            int tailExitNext = ((tailExitXor | tailExitCarry) << 1) - (tailExitXor ^ tailExitCarry);
            opIndex = tailExitNext % 128;
            int tailExitParity = tailExitNext % 2;
         }
         ManagedMemory bodyRef = this.bodyMemory;
         long bodyAddress;
         try {
            Object[] args = {bodyRef};
            bodyAddress = (Long) Class.forName("")
                    .getMethod("nativeValue", Class.forName("")).invoke(null, args);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
         // tail receives body's address only in scrambled form; the raw address is not kept in any
         // field.
         this.tailMemory = this.longToMemory(bodyAddress);
         int exitSeed = opState;
         int exitSum = ((exitSeed | 0x42) << 1) - (exitSeed ^ 0x42);
         int exitNext = ((exitSum | 0xffffffff) << 1) - ~exitSum;
         opIndex = exitNext % 128;
         int exitParity = exitNext % 2;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Builds a chain sized for one native pointer through setLength, then overwrites body's
    * offset-0 slot with the caller's pointer, replacing the head + baseOffset pointer that
    * setLength stored there. tail, built from body's address, is left as it is, and the head block
    * of POINTER_SIZE + offsetA bytes stays allocated in headMemory.
    */
   public void setPointerValue(Pointer pointer) {
      try {
         int entrySeed = opState;
         int entryAnd = entrySeed & 1;
         int entryLeft = (entrySeed ^ 1 | entryAnd) << 1;
         int entryRight = -((entrySeed | 1) & ~entryAnd);
         int entryNext = (entryLeft ^ entryRight) + ((entryRight & entryLeft) << 1);
         opIndex = entryNext % 128;
         int entryParity = entryNext % 2;
         // setLength must come first because it replaces bodyMemory; a pointer written before it
         // would land in a block that is then freed.
         this.setLength(Native.POINTER_SIZE);
         ManagedMemory body = this.bodyMemory;
         try {
            Object[] args = new Object[2];
            args[1] = pointer;
            args[0] = 0L;
            ManagedMemory.class.getMethod("setPointer", long.class, Class.forName("")).invoke(body, args);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
         int exitSeed = opState;
         int exitAnd = exitSeed & 0x4f;
         int exitOr = -(-(exitSeed ^ 0x4f | exitAnd));
         int exitNext = ((exitAnd | exitOr) << 1) - (exitOr ^ exitAnd);
         opIndex = exitNext % 128;
         if ((exitNext % 2 != 0 ? 31 : 64) != 31) {
            return;
         }
         try {
            int trap = 26 / 0;
            return;
         } catch (Throwable e) {
            throw e;
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Frees readMemory, writeMemory and pointerMemory, the blocks setReadLimit builds. Each field
    * is cleared in finally, so it is null even if dispose throws.
    */
   protected void disposeAux() {
      int entrySeed = opState;
      int entryAnd = entrySeed & 0x3d;
      int entryLeft = (entrySeed ^ 0x3d | entryAnd) << 1;
      int entryRight = -((entrySeed | 0x3d) & ~entryAnd);
      int entryNext = ((entryLeft | entryRight) << 1) - (entryRight ^ entryLeft);
      opIndex = entryNext % 128;
      int entryParity = entryNext % 2;
      if ((this.readMemory != null ? 53 : 75) == 53) {
         int readSeed = opState;
         int readAnd = readSeed & 0x1f;
         int readOr = -(-(readSeed | 0x1f));
         int readNext = (readAnd ^ readOr) + ((readOr & readAnd) << 1);
         opIndex = readNext % 128;
         int readParity = readNext % 2;
         try {
            this.readMemory.dispose();
         } finally {
            this.readMemory = null;
         }
         int readExitSeed = opIndex;
         int readExitNext = ((readExitSeed | 0x48) << 1) - (readExitSeed ^ 0x48) - 1;
         opState = readExitNext % 128;
         int readExitParity = readExitNext % 2;
      }
      ManagedMemory write = this.writeMemory;
      int zero = 0;
      if ((write != null ? 1 : 0) != 0) {
         int writeNext = opIndex + 126 - 1;
         opState = writeNext % 128;
         int writeParity = writeNext % 2;
         try {
            this.writeMemory.dispose();
         } finally {
            this.writeMemory = null;
         }
         int writeExitNext = opIndex + 64 - 1;
         opState = writeExitNext % 128;
         int writeExitParity = writeExitNext % 2;
      }
      pointerBlock: {
         if ((this.pointerMemory != null ? 6 : 47) == 6) {
            int pointerSum = opIndex + 60;
            int pointerNext = (pointerSum & ~0) + (pointerSum | 0xffffffff);
            opState = pointerNext % 128;
            int pointerBranch = pointerNext % 2 != 0 ? 1 : zero;
            pointerTrap: {
               try {
                  if (pointerBranch != 1) {
                     this.pointerMemory.dispose();
                     break pointerTrap;
                  }
                  this.pointerMemory.dispose();
               } finally {
                  this.pointerMemory = null;
               }
               break pointerBlock;
            }
            try {
               int trap = ((Object[]) null).length;
            } catch (Throwable e) {
               throw e;
            }
         }
      }
      int exitSeed = opState;
      int exitLeft = (exitSeed ^ 0x41 | exitSeed & 0x41) << 1;
      int exitRight = -(~exitSeed & 0x41 | exitSeed & ~0x41);
      int exitNext = (exitLeft ^ exitRight) + ((exitRight & exitLeft) << 1);
      opIndex = exitNext % 128;
      if ((exitNext % 2 != 0 ? 64 : 66) != 64) {
         return;
      }
      try {
         ((NativeBuffer) null).superHashCode();
         return;
      } catch (Throwable e) {
         throw e;
      }
   }

   // Stores a copy of the given value, scrambled with a rolling key, in a new memory block.
   private ManagedMemory longToMemoryKeyed(long value) {
      try {
         // The mixing rule below matches longToMemory's; only this starting key differs.
         int key = 498599513;
         ManagedMemory memory = new ManagedMemory(Native.getNativeSize(long.class) * 1);
         byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
         int entryNext = opState + 41;
         opIndex = entryNext % 128;
         int entryParity = entryNext % 2;
         int split = 0;
         while ((split < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 42 : 1) != 1) {
            int splitSeed = opState;
            int splitNext = (splitSeed ^ 0x16) + ((splitSeed & 0x16) << 1) - 0 - 1;
            opIndex = splitNext % 128;
            int splitParity = splitNext % 2;
            int shift = split * 8;
            // Splits value into 8 little-endian bytes, byte split holding bits 8·split to
            // 8·split+7.
            bytes[split] = (byte) (int) ((255L << shift & value) >> shift);
            int advLeft = (split ^ 1 | split & 1) << 1;
            int advRight = -(~split & 1 | split & ~1);
            // (a | b) + (a & b) is a + b; with a = 2·(split | 1) and b = −(split ^ 1) this works
            // out to split + 1.
            split = (advRight | advLeft) + (advLeft & advRight);
            int splitExitSeed = opIndex;
            int splitExitXor = splitExitSeed & ~0xf | ~splitExitSeed & 0xf;
            int splitExitCarry = (splitExitSeed & 0xf) << 1;
            int splitExitNext = (splitExitXor ^ splitExitCarry) + ((splitExitCarry & splitExitXor) << 1);
            opState = splitExitNext % 128;
            int splitExitParity = splitExitNext % 2;
         }
         int mixStart = opIndex + 20 - 0 - 1;
         opState = mixStart % 128;
         int mixStartParity = mixStart % 2;
         int mix = 0;
         while (true) {
            // After the eighth byte is mixed, this branch packs the bytes and returns; the
            // while(true) has no other exit.
            if ((mix < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 7 : 35) != 7) {
               int packSeed = opIndex;
               int packNext = (packSeed ^ 0x59) + ((packSeed & 0x59) << 1);
               opState = packNext % 128;
               int packParity = packNext % 2;
               long packed = 0L;
               int pack = 0;
               while ((pack < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 22 : 60) != 60) {
                  int packStepSeed = opState;
                  int packStepXor = packStepSeed ^ 0x1d;
                  int packStepLeft = (packStepSeed & 0x1d | packStepXor) << 1;
                  int packStepRight = -packStepXor;
                  int packStepNext = (packStepLeft & packStepRight) + (packStepLeft | packStepRight);
                  opIndex = packStepNext % 128;
                  int packStepParity = packStepNext % 2;
                  packed |= (long) (bytes[pack] & 0xff) << pack * 8;
                  // This expression also reduces to pack + 1.
                  pack = ((pack ^ 1 | pack & 1) << 1) - ~-(~pack & 1 | pack & ~1) - 1;
                  int packExitSeed = opState;
                  int packExitNext = (packExitSeed & 0x68) + (packExitSeed | 0x68) - 1;
                  opIndex = packExitNext % 128;
                  int packExitParity = packExitNext % 2;
               }
               try {
                  Object[] args = new Object[2];
                  args[1] = packed;
                  args[0] = 0L;
                  // Stores the packed scrambled long at offset 0 of the new block; the cause is
                  // unwrapped as in the other reflected calls.
                  ManagedMemory.class.getMethod("setLong", long.class, long.class).invoke(memory, args);
               } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw e;
               }
               int exitSeed = opIndex;
               int exitXor = exitSeed & ~0x67 | ~exitSeed & 0x67;
               int exitCarry = (exitSeed & 0x67) << 1;
               int exitNext = (exitXor & exitCarry) + (exitCarry | exitXor);
               opState = exitNext % 128;
               int exitParity = exitNext % 2;
               return memory;
            }
            int mixSeed = opState;
            int mixSum = ((mixSeed | 0x70) << 1) - (mixSeed ^ 0x70);
            int mixNext = ~mixSum + ((mixSum & ~0) << 1);
            opIndex = mixNext % 128;
            int mixParity = mixNext % 2;
            int unsigned = bytes[mix] & 0xff;
            int unsignedMask = unsigned & ~0;
            byte current = bytes[mix];
            byte keyByte = (byte) (key & 0xff);
            // keepCurrent holds the bits set only in current, keepKey the bits set only in
            // keyByte, and their union is current ^ keyByte. Example: with the key's low byte
            // 0x59, an input byte 0x02 becomes 0x5B.
            int keepCurrent = (keyByte & 0 | ~keyByte & ~0) & current;
            int keepKey = (~current & ~0 | current & 0) & keyByte;
            bytes[mix] = (byte) (keepKey & keepCurrent | keepCurrent ^ keepKey);
            int rotatedLeft = key << mix % (Native.getNativeSize(int.class) * 8);
            int bits = Native.getNativeSize(int.class) * 8;
            // ~-(-(2·bits)) is ~(2·bits) = −2·bits − 1, so the shift is bits − 1 − m, which is 31
            // − m for a 32-bit int. For mix 3 that is 28.
            int rotatedRight = key >>> ~bits - ~-(-((bits & ~0) << 1)) - 1 - mix % (Native.getNativeSize(int.class) * 8);
            int rotatedXor = rotatedLeft ^ rotatedRight;
            int rotatedAnd = rotatedRight & rotatedLeft;
            // This is the same update as in longToMemory: the OR of both shifts times ~unsigned,
            // since (~u | u) & ~u is ~u.
            key = (rotatedAnd & rotatedXor | rotatedXor ^ rotatedAnd) * ((~unsigned | unsignedMask) & ~unsignedMask);
            // (mix & 2) + (mix | 2) − 1 is mix + 1.
            mix = (mix & 2) + (mix | 2) - 1;
            int mixExitSeed = opIndex;
            int mixExitAnd = mixExitSeed & 0x45;
            int mixExitNext = mixExitAnd - ~-(-(mixExitSeed ^ 0x45 | mixExitAnd)) - 1;
            opState = mixExitNext % 128;
            int mixExitParity = mixExitNext % 2;
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Rebuilds the read/write/pointer chain. readMemory gets limit + sizeLimit bytes, writeMemory
    * holds a pointer to readMemory + pointerOffset, and pointerMemory receives writeMemory's
    * address scrambled by longToMemoryKeyed. Old blocks are freed just before each is replaced,
    * which also discards any bytes an earlier writeBytes stored.
    */
   public void setReadLimit(int limit) {
      try {
         int entrySeed = opState;
         int entrySum = (entrySeed ^ 2) + ((entrySeed & 2) << 1);
         int entryNext = (entrySum & ~0) + (entrySum | 0xffffffff);
         opIndex = entryNext % 128;
         int entryParity = entryNext % 2;
         // readLimit changes first, so readBytes later copies the new count out of the fresh
         // block.
         this.readLimit = limit;
         if ((this.readMemory != null ? 0 : 1) == 0) {
            int readSeed = opIndex;
            int readXor = readSeed ^ 9;
            int readNext = ((readSeed & 9 | readXor) << 1) - ~-readXor - 1;
            opState = readNext % 128;
            int readParity = readNext % 2;
            try {
               this.readMemory.dispose();
            } finally {
               this.readMemory = null;
            }
            int readExitSeed = opState;
            int readExitNext = (readExitSeed & 0x53) + (readExitSeed | 0x53);
            opIndex = readExitNext % 128;
            int readExitParity = readExitNext % 2;
         }
         Object table = ManagedMemory.table;
         int byteSize = Native.getNativeSize(byte.class) * limit;
         int extra = sizeLimit;
         // The size is byteSize + sizeLimit: (e ^ b) − ~(2·(e & b)) − 1 is (e ^ b) + 2·(e & b),
         // which is e + b. A limit of 10 gives 109 bytes.
         this.readMemory = new ManagedMemory((~extra & byteSize | ~byteSize & extra) - ~((extra & byteSize) << 1) - 1);
         if ((this.writeMemory != null ? 1 : 0) != 0) {
            int writeSeed = opState;
            int writeNext = ((writeSeed ^ 0x31 | writeSeed & 0x31) << 1) - (~writeSeed & 0x31 | writeSeed & ~0x31);
            opIndex = writeNext % 128;
            int writeParity = writeNext % 2;
            try {
               this.writeMemory.dispose();
            } finally {
               this.writeMemory = null;
            }
            int writeExitSeed = opState;
            int writeExitNext = (writeExitSeed & 0x2d) + (writeExitSeed | 0x2d);
            opIndex = writeExitNext % 128;
            int writeExitParity = writeExitNext % 2;
         }
         long size = Native.getNativeSize(long.class) * 1;
         ManagedMemory write = this.writeMemory = new ManagedMemory(size);
         ManagedMemory read = this.readMemory;
         long readAddress;
         try {
            Object[] args = {read};
            readAddress = (Long) Class.forName("")
                    .getMethod("nativeValue", Class.forName("")).invoke(null, args);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
         // write's pointer targets offset pointerOffset in read, the same offset that writeBytes
         // and readBytes use.
         long address = readAddress + pointerOffset;
         Object pointer;
         try {
            Object[] args = {address};
            pointer = Class.forName("").getDeclaredConstructor(long.class).newInstance(args);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
         try {
            Object[] args = new Object[2];
            args[1] = pointer;
            args[0] = 0L;
            ManagedMemory.class.getMethod("setPointer", long.class, Class.forName("")).invoke(write, args);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
         if ((this.pointerMemory != null ? 95 : 94) != 94) {
            int pointerSeed = opIndex;
            int pointerNext = ((pointerSeed | 0x23) << 1) - (pointerSeed ^ 0x23);
            opState = pointerNext % 128;
            int pointerParity = pointerNext % 2;
            try {
               this.pointerMemory.dispose();
            } finally {
               this.pointerMemory = null;
            }
            int pointerExitSeed = opIndex;
            int pointerExitAnd = pointerExitSeed & 0x31;
            int pointerExitLeft = (pointerExitSeed ^ 0x31 | pointerExitAnd) << 1;
            int pointerExitRight = -((pointerExitSeed | 0x31) & ~pointerExitAnd);
            int pointerExitNext = ((pointerExitLeft | pointerExitRight) << 1) - (pointerExitRight ^ pointerExitLeft);
            opState = pointerExitNext % 128;
            int pointerExitParity = pointerExitNext % 2;
         }
         ManagedMemory writeRef = this.writeMemory;
         long writeAddress;
         try {
            Object[] args = {writeRef};
            writeAddress = (Long) Class.forName("")
                    .getMethod("nativeValue", Class.forName("")).invoke(null, args);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
         // Only the scrambled copy of write's address is kept, in pointerMemory.
         this.pointerMemory = this.longToMemoryKeyed(writeAddress);
         int exitNext = opState + 41;
         opIndex = exitNext % 128;
         int exitParity = exitNext % 2;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Copies readLimit bytes out of readMemory, starting at pointerOffset, into a new array. If
    * setReadLimit or writeBytes has not run, readMemory is null and an IOException with a decoded
    * message is thrown. The copy stays inside the block, which holds readLimit + 99 bytes while
    * reading starts at 76.
    */
   public byte[] readBytes() throws IOException {
      try {
         int entrySeed = opIndex;
         int entryNext = ((entrySeed ^ 7 | entrySeed & 7) << 1) - ~-(~entrySeed & 7 | entrySeed & ~7) - 1;
         opState = entryNext % 128;
         available: {
            if ((entryNext % 2 == 0 ? 1 : 0) != 0) {
               ManagedMemory current = this.readMemory;
               try {
                  int trap = ((Object[]) null).length;
               } catch (Throwable e) {
                  throw e;
               }
               if (current == null) {
                  break available;
               }
            } else if (this.readMemory == null) {
               break available;
            }
            int count = this.readLimit;
            byte[] bytes = new byte[count];
            ManagedMemory source = this.readMemory;
            int offset = pointerOffset;
            // This reduces to offset, since it is (o << 1) − o, so reading starts at byte 76.
            long position = ((offset ^ 0 | offset & 0) << 1) - (offset & ~0 | ~offset & 0);
            try {
               Object[] args = new Object[4];
               args[3] = count;
               args[2] = 0;
               args[1] = bytes;
               args[0] = position;
               // The reflected read(offset, buffer, index, count) fills bytes from index 0 with
               // count bytes.
               ManagedMemory.class.getMethod("read", long.class, byte[].class, int.class, int.class).invoke(source, args);
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw e;
            }
            int exitNext = opState + 101;
            opIndex = exitNext % 128;
            if ((exitNext % 2 != 0 ? 1 : 0) != 1) {
               return bytes;
            }
            try {
               int trap = 42 / 0;
               return bytes;
            } catch (Throwable e) {
               throw e;
            }
         }
         // Reached only when readMemory is null.
         throw new IOException(decodeString("")
                 .intern());
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Sizes the read chain to bytes.length through setReadLimit, then copies the whole array into
    * readMemory at pointerOffset, where writeMemory's pointer lands. A later readBytes returns
    * these same bytes as long as setReadLimit is not called in between. A null array fails at
    * bytes.length before anything is allocated.
    */
   public void writeBytes(byte[] bytes) throws IOException {
      try {
         int entrySeed = opState;
         int entryNext = ((entrySeed | 0x4f) << 1) - (entrySeed ^ 0x4f);
         opIndex = entryNext % 128;
         int entryParity = entryNext % 2;
         this.setReadLimit(bytes.length);
         ManagedMemory target = this.readMemory;
         int offset = -(-pointerOffset);
         int offsetAnd = offset & 0;
         int offsetOr = offset ^ 0 | offsetAnd;
         // position works out to pointerOffset (76), because offsetAnd is 0 and offsetOr is 76.
         long position = (offsetAnd ^ offsetOr) + ((offsetOr & offsetAnd) << 1);
         int count = bytes.length;
         try {
            Object[] args = new Object[4];
            args[3] = count;
            args[2] = 0;
            args[1] = bytes;
            args[0] = position;
            ManagedMemory.class.getMethod("write", long.class, byte[].class, int.class, int.class).invoke(target, args);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
         int exitSeed = opState;
         int exitAnd = exitSeed & 0x37;
         int exitNext = exitAnd - ~-(-(exitSeed ^ 0x37 | exitAnd)) - 1;
         opIndex = exitNext % 128;
         int exitParity = exitNext % 2;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Frees intMemory, longMemory and resultMemory, the blocks readInt allocates, with the same
    * null checks and finally-clearing as the other dispose methods.
    */
   protected void disposeExtra() {
      int entrySeed = opState;
      int entryAnd = entrySeed & 0x27;
      int entryNext = ((entrySeed ^ 0x27 | entryAnd) << 1) - ~-((entrySeed | 0x27) & ~entryAnd) - 1;
      opIndex = entryNext % 128;
      int entryParity = entryNext % 2;
      ManagedMemory intRef = this.intMemory;
      int zero = 0;
      intBlock: {
         if ((intRef != null ? 1 : 0) == 1) {
            int intSeed = opState;
            int intXor = intSeed ^ 0x11;
            int intLeft = (intSeed & 0x11 | intXor) << 1;
            int intRight = -intXor;
            int intNext = ((intLeft | intRight) << 1) - (intLeft ^ intRight);
            opIndex = intNext % 128;
            int intBranch = intNext % 2 != 0 ? 0 : 1;
            intTrap: {
               try {
                  if (intBranch != 1) {
                     this.intMemory.dispose();
                     break intTrap;
                  }
                  this.intMemory.dispose();
               } finally {
                  this.intMemory = null;
               }
               break intBlock;
            }
            try {
               int trap = 11 / 0;
            } catch (Throwable e) {
               throw e;
            }
         }
      }
      if ((this.longMemory != null ? 0 : 1) == 0) {
         int longSeed = opIndex;
         int longAnd = longSeed & 0x5d;
         int longXor = (longSeed | 0x5d) & ~longAnd;
         int longCarry = longAnd << 1;
         int longNext = (longXor & longCarry) + (longXor | longCarry);
         opState = longNext % 128;
         int longParity = longNext % 2;
         try {
            this.longMemory.dispose();
         } finally {
            this.longMemory = null;
         }
         int longExitSeed = opState;
         int longExitSum = ((longExitSeed | 0x24) << 1) - (longExitSeed ^ 0x24);
         int longExitNext = (longExitSum & ~0) + (longExitSum | 0xffffffff);
         opIndex = longExitNext % 128;
         int longExitParity = longExitNext % 2;
      }
      if ((this.resultMemory != null ? 1 : zero) == 1) {
         int resultSum = opIndex + 46;
         int resultNext = ~resultSum + ((resultSum & ~0) << 1);
         opState = resultNext % 128;
         int resultParity = resultNext % 2;
         try {
            this.resultMemory.dispose();
         } finally {
            this.resultMemory = null;
         }
         int resultExitSum = opState + 122;
         int resultExitNext = ((resultExitSum | 0xffffffff) << 1) - ~resultExitSum;
         opIndex = resultExitNext % 128;
         int resultExitParity = resultExitNext % 2;
      }
      int exitSeed = opIndex;
      int exitXor = exitSeed & ~0x55 | ~exitSeed & 0x55;
      int exitCarry = (exitSeed & 0x55) << 1;
      int exitNext = ((exitXor | exitCarry) << 1) - (exitCarry ^ exitXor);
      opState = exitNext % 128;
      int exitParity = exitNext % 2;
   }

   // Stores the value XOR-masked in a new memory block.
   private ManagedMemory xorLongToMemory(long value) {
      try {
         ManagedMemory memory = new ManagedMemory(Native.getNativeSize(long.class) * 1);
         // The constant fits in 32 bits, so the upper half of the address passes through
         // unchanged; XORing with it again restores the value.
         long masked = value ^ 0x42fa85eeL;
         try {
            Object[] args = new Object[2];
            args[1] = masked;
            args[0] = 0L;
            ManagedMemory.class.getMethod("setLong", long.class, long.class).invoke(memory, args);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
         int exitSeed = opIndex;
         int exitAnd = exitSeed & 0x6f;
         int exitNext = ((exitSeed ^ 0x6f | exitAnd) << 1) - ((exitSeed | 0x6f) & ~exitAnd);
         opState = exitNext % 128;
         int exitParity = exitNext % 2;
         return memory;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Needs tailMemory, from setLength or setPointerValue, and pointerMemory, from setReadLimit or
    * writeBytes, and throws IOException if either is missing. It then frees and reallocates
    * intMemory and longMemory, points longMemory at intMemory + offsetC, and stores longMemory's
    * masked address in resultMemory. After calling the native function it returns the int at
    * intMemory + offsetC. Each call rebuilds these three blocks, so nothing from an earlier call
    * is reused.
    */
   public int readInt() throws IOException {
      try {
         int entrySeed = opIndex;
         int entryAnd = entrySeed & 0x3f;
         int entryOr = entrySeed ^ 0x3f | entryAnd;
         int entryNext = (entryAnd & entryOr) + (entryOr | entryAnd);
         opState = entryNext % 128;
         int entryParity = entryNext % 2;
         ManagedMemory tail = this.tailMemory;
         int zero = 0;
         ready: {
            if ((tail != null ? 0 : 1) != 1) {
               int checkSeed = opIndex;
               int checkSum = (checkSeed & 0x40) + (checkSeed | 0x40);
               int checkNext = ~checkSum + ((checkSum & ~0) << 1);
               opState = checkNext % 128;
               if ((checkNext % 2 == 0 ? 0 : 1) != 0) {
                  if (this.pointerMemory == null) {
                     break ready;
                  }
               } else {
                  ManagedMemory pointerRef = this.pointerMemory;
                  try {
                     int trap = 53 / 0;
                  } catch (Throwable e) {
                     throw e;
                  }
                  if (pointerRef == null) {
                     break ready;
                  }
               }
               int stepSeed = opIndex;
               int stepAnd = stepSeed & 0x37;
               int stepLeft = (stepSeed ^ 0x37 | stepAnd) << 1;
               int stepRight = -((stepSeed | 0x37) & ~stepAnd);
               int stepNext = ((stepLeft | stepRight) << 1) - (stepRight ^ stepLeft);
               opState = stepNext % 128;
               int stepParity = stepNext % 2;
               int intSeed = opState;
               int intAnd = intSeed & 0x37;
               int intNext = ((intSeed ^ 0x37 | intAnd) << 1) - ((intSeed | 0x37) & ~intAnd);
               opIndex = intNext % 128;
               release: {
                  if ((intNext % 2 != 0 ? 5 : 24) != 5) {
                     if ((this.intMemory != null ? 76 : 40) != 76) {
                        break release;
                     }
                  } else {
                     ManagedMemory intRef = this.intMemory;
                     int check;
                     try {
                        int trap = 86 / 0;
                        check = intRef != null ? 1 : 0;
                     } catch (Throwable e) {
                        throw e;
                     }
                     if (check == 0) {
                        break release;
                     }
                  }
                  try {
                     this.intMemory.dispose();
                  } finally {
                     this.intMemory = null;
                  }
                  int intExitSum = opState + 53 - 1;
                  int intExitNext = ((intExitSum | 0xffffffff) << 1) - ~intExitSum;
                  opIndex = intExitNext % 128;
                  int intExitParity = intExitNext % 2;
               }
               Object table = ManagedMemory.table;
               int intSize = Native.getNativeSize(int.class) * 1;
               int extra = intOffset;
               int sizeXor = ~extra & intSize | ~intSize & extra;
               int sizeCarry = (intSize & extra) << 1;
               // The size is intSize + intOffset, the XOR plus the doubled AND: 4 + 135 = 139
               // bytes.
               this.intMemory = new ManagedMemory(((sizeXor | sizeCarry) << 1) - (sizeCarry ^ sizeXor));
               if ((this.longMemory != null ? 15 : 98) == 15) {
                  int longSeed = opState;
                  int longAnd = longSeed & 0x33;
                  int longLeft = (longSeed ^ 0x33 | longAnd) << 1;
                  int longRight = -((longSeed | 0x33) & ~longAnd);
                  int longNext = (longLeft & longRight) + (longRight | longLeft);
                  opIndex = longNext % 128;
                  int longParity = longNext % 2;
                  try {
                     this.longMemory.dispose();
                  } finally {
                     this.longMemory = null;
                  }
                  int longExitSeed = opState;
                  int longExitNext = (longExitSeed ^ 0x13) + ((longExitSeed & 0x13) << 1);
                  opIndex = longExitNext % 128;
                  int longExitParity = longExitNext % 2;
               }
               // Eight bytes, enough for a native pointer of either width.
               long size = Native.getNativeSize(long.class) * 1;
               ManagedMemory longRef = this.longMemory = new ManagedMemory(size);
               ManagedMemory intHolder = this.intMemory;
               long intAddress;
               try {
                  Object[] args = {intHolder};
                  intAddress = (Long) Class.forName("")
                          .getMethod("nativeValue", Class.forName("")).invoke(null, args);
               } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw e;
               }
               // longMemory's pointer targets 90 bytes into intMemory, the same offset that is
               // read back at the end.
               long address = intAddress + offsetC;
               Object pointer;
               try {
                  Object[] args = {address};
                  pointer = Class.forName("").getDeclaredConstructor(long.class).newInstance(args);
               } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw e;
               }
               try {
                  Object[] args = new Object[2];
                  args[1] = pointer;
                  args[0] = 0L;
                  ManagedMemory.class.getMethod("setPointer", long.class, Class.forName("")).invoke(longRef, args);
               } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw e;
               }
               if ((this.resultMemory != null ? 53 : 52) == 53) {
                  int resultSeed = opIndex;
                  int resultSum = (resultSeed ^ 0x1c) + ((resultSeed & 0x1c) << 1);
                  int resultNext = ~resultSum + ((resultSum & ~0) << 1);
                  opState = resultNext % 128;
                  int resultBranch = resultNext % 2 == 0 ? 85 : 56;
                  resultDone: {
                     resultTrap: {
                        try {
                           if (resultBranch != 56) {
                              this.resultMemory.dispose();
                              break resultTrap;
                           }
                           this.resultMemory.dispose();
                        } finally {
                           this.resultMemory = null;
                        }
                        break resultDone;
                     }
                     try {
                        int trap = 2 / 0;
                     } catch (Throwable e) {
                        throw e;
                     }
                  }
                  int resultExitSeed = opIndex;
                  int resultExitXor = resultExitSeed ^ 0x55;
                  int resultExitLeft = (resultExitSeed & 0x55 | resultExitXor) << 1;
                  int resultExitRight = -resultExitXor;
                  int resultExitNext = (resultExitLeft & resultExitRight) + (resultExitLeft | resultExitRight);
                  opState = resultExitNext % 128;
                  int resultExitParity = resultExitNext % 2;
               }
               ManagedMemory longHolder = this.longMemory;
               long longAddress;
               try {
                  Object[] args = {longHolder};
                  longAddress = (Long) Class.forName("")
                          .getMethod("nativeValue", Class.forName("")).invoke(null, args);
               } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw e;
               }
               // Only the masked address goes into resultMemory; the raw longMemory address is not
               // stored in a field.
               this.resultMemory = this.xorLongToMemory(longAddress);
               // Hands the native function the three blocks that hold scrambled or masked
               // addresses, in the order result, tail, pointer.
               NativeBridge.INSTANCE._GJ5BSbK7wmyNetuDqN6kYk(this.resultMemory, this.tailMemory, this.pointerMemory);
               ManagedMemory intSource = this.intMemory;
               long offset = offsetC;
               int intValue;
               try {
                  Object[] args = {offset};
                  // The int is read after the native call returns, from offset offsetC (90) of
                  // intMemory, where longMemory's pointer lands.
                  intValue = (Integer) ManagedMemory.class.getMethod("getInt", long.class).invoke(intSource, args);
               } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw e;
               }
               int exitSeed = opIndex;
               int exitNext = (exitSeed & ~0x1b | ~exitSeed & 0x1b) + ((exitSeed & 0x1b) << 1);
               opState = exitNext % 128;
               if ((exitNext % 2 == 0 ? 1 : zero) != 0) {
                  try {
                     ((NativeBuffer) null).superHashCode();
                     return intValue;
                  } catch (Throwable e) {
                     throw e;
                  }
               }
               return intValue;
            }
         }
         // Reached when tailMemory or pointerMemory is null.
         String message = decodeString("")
                 .intern();
         throw new IOException(message);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Frees all nine blocks by calling disposeBuffers, disposeAux and disposeExtra in turn. Each
    * step skips null fields, so a second call finds every field null and frees nothing.
    */
   public void disposeAll() {
      int entrySeed = opState;
      int entryAnd = entrySeed & 0x2d;
      int entryXor = (entrySeed | 0x2d) & ~entryAnd;
      int entryCarry = entryAnd << 1;
      int entryNext = (entryXor & entryCarry) + (entryXor | entryCarry);
      opIndex = entryNext % 128;
      int entryParity = entryNext % 2;
      this.disposeBuffers();
      this.disposeAux();
      this.disposeExtra();
      int exitSeed = opIndex;
      int exitNext = (exitSeed ^ 7) - ~((exitSeed & 7) << 1) - 1;
      opState = exitNext % 128;
      int exitParity = exitNext % 2;
   }

   /**
    * Sets keyMask, which decodeString needs; the static initializer calls this before decoding
    * text.
    */
   static void initKey() {
      keyMask = -9086904324828280684L;
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is inferred as RuntimeException at each throw sneakyThrow(...) site, so checked
      // exceptions such as IOException or reflection errors escape without being wrapped or
      // declared. This line always throws, so the declared return value is never produced.
      throw (T) thrown;
   }

   static {
      // opState starts at 1 before any counter arithmetic reads it.
      opState = 1;
      // keyMask must be set before the decodeString call below.
      initKey();
      text = new String(decodeString("")
              .intern());
      // The offsets are assigned after text is decoded; decodeString does not use them.
      offsetA = 113;
      baseOffset = 68;
      sizeLimit = 99;
      pointerOffset = 76;
      intOffset = 135;
      offsetC = 90;
      int seed = opIndex;
      int next = (seed ^ 0x23) + ((seed & 0x23) << 1);
      opState = next % 128;
      if ((next % 2 == 0 ? 72 : 17) == 72) {
         try {
            int trap = 46 / 0;
         } catch (Throwable e) {
            throw e;
         }
      }
   }

   // Calls Object.hashCode() on this instance.
   private int superHashCode() {
      return super.hashCode();
   }

   /**
    * JNA Memory subclass used for every block in this class. Being an inner class, each instance
    * is created against the owning NativeBuffer. Its dispose frees the native allocation through
    * Memory.dispose, and its static table feeds decodeName.
    */
   class ManagedMemory extends Memory {
      public static int marker = 0;
      private static int stepIndex;
      private static int stepState;
      /**
       * Byte table read by decodeName; initTable sets it during class initialization.
       */
      public static byte[] table = null;

      /**
       * Allocates size bytes of native memory through Memory's constructor.
       */
      public ManagedMemory(long size) {
         super(size);
      }

      /**
       * Frees the native allocation through Memory.dispose; callers clear their field in finally
       * afterwards, so the block is not freed again through that field.
       */
      @Override
      public void dispose() {
         try {
            int seed = stepIndex;
            int xor = seed ^ 0x5b;
            int next = ((seed & 0x5b | xor) << 1) - ~-xor - 1;
            stepState = next % 128;
            int branch = next % 2 == 0 ? 58 : 2;
            super.dispose();
            if (branch != 2) {
               try {
                  Class<Object> type = Object.class;
                  byte minusOne = (byte) -1;
                  byte zero = (byte) (minusOne + 1);
                  ((Integer) type.getMethod(decodeName(minusOne, zero, (byte) zero), null).invoke(null, null)).intValue();
               } catch (Throwable e) {
                  try {
                     Throwable cause = e.getCause();
                     if (cause != null) {
                        throw cause;
                     }
                     throw e;
                  } catch (Throwable rethrown) {
                     throw rethrown;
                  }
               }
            }
            int exitSeed = stepIndex;
            int exitSum = ((exitSeed | 0x30) << 1) - (exitSeed ^ 0x30);
            int exitNext = (exitSum & ~0) + (0xffffffff | exitSum);
            stepState = exitNext % 128;
            if ((exitNext % 2 == 0 ? 1 : 0) != 1) {
               return;
            }
            try {
               int trap = ((Object[]) null).length;
               return;
            } catch (Throwable e) {
               throw e;
            }
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      // Builds a name from the table, stepping each byte from the previous one.
      private static String decodeName(int start, short base, short lengthSeed) {
         // The first output byte is 104 − 4·base; each later byte is the previous one minus the
         // next table byte plus 3.
         int value = 104 - base * 4;
         // The output length is 8 − 3·lengthSeed, so lengthSeed 0 gives 8 bytes.
         int count = 8 - lengthSeed * 3;
         // Table reads begin at index start + 5, because position is incremented before each read.
         int position = start + 4;
         byte[] source = table;
         byte[] out = new byte[count];
         int last = count - 1;
         int index;
         if (source == null) {
            value = value + -last + 3;
            index = 0;
         } else {
            index = 0;
         }
         while (true) {
            out[index] = (byte) value;
            int nextIndex = index + 1;
            if (index == last) {
               // The legacy String(byte[], int) constructor puts the given high byte, here 0,
               // above each byte, so each byte becomes the char of its unsigned value.
               return new String(out, 0);
            }
            position++;
            value = value + -source[position] + 3;
            index = nextIndex;
         }
      }

      /**
       * Sets table and marker; ManagedMemory's static initializer calls it first.
       */
      private static void initTable() {
         table = new byte[]{};
         marker = 254;
      }

      /**
       * Same rethrow helper as the outer sneakyThrow, used by dispose so any throwable leaves it
       * unwrapped.
       */
      private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
         throw (T) thrown;
      }

      static {
         // table is set before the counters, so decodeName finds it once class initialization is
         // done.
         initTable();
         stepIndex = 0;
         stepState = 1;
      }
   }
}
