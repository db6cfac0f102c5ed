/*
 * Keeps a byte payload and an int in JNA native memory blocks, passes blocks holding their
 * addresses to a native binding, and reads an int back. writeBytes goes through allocate, which
 * fills dataMemory, headerMemory and bodyMemory. setIntValue fills offsetMemory and indexMemory.
 * readInt needs bodyMemory and indexMemory to be set, so allocate or writeBytes and setIntValue
 * must both run before it; it then builds valueMemory, tempMemory and lengthMemory around the
 * native call. release, also reached from finalize, frees all eight blocks, and the static opIndex
 * and opState counters are shared by every instance and method.
 */
package util.nativeio;

import com.sun.jna.Memory;
import com.sun.jna.Native;

import java.io.IOException;

import util.core.runtime.cipher.CharPairCipher;

public class NativeBuffer6 {
   /**
    * The four key chars are set by initChars and passed to CharPairCipher.decrypt in the order
    * keyC, keyB, keyA, keyD.
    */
   private static char keyA;
   private static char keyB;
   private static char keyC;
   private static char keyD;
   // Parity counters; on some parities a call deliberately raises an exception.
   private static int opIndex;
   private static int opState;
   /**
    * Filled once at class load by unscrambleText.
    */
   public static String text;
   /**
    * Extra bytes added to the payload size when dataMemory is allocated; with pointerOffset at
    * 100, 35 bytes remain after a payload of any length.
    */
   private static int headerSize;
   /**
    * Byte offset inside dataMemory where the payload is read and written, and where the pointer
    * stored in headerMemory points.
    */
   private static int pointerOffset;
   /**
    * Extra bytes beyond one int in offsetMemory, so a 4-byte int gives an 85-byte block.
    */
   private static int valueOffset;
   /**
    * Offset of the stored int inside offsetMemory; at 68 the int fills bytes 68 to 71 of the 85.
    */
   private static int intOffset;
   /**
    * Extra bytes beyond one int in valueMemory, giving a 135-byte block for a 4-byte int.
    */
   private static int bufferSize;
   /**
    * Offset inside valueMemory that tempMemory points to and that readInt reads its result from.
    */
   private static int pointerOffset2;

   /**
    * Payload byte count from the last allocate; readBytes copies exactly this many.
    */
   private int length = 0;
   /**
    * The payload block, sized length + headerSize.
    */
   private NativeMemory dataMemory = null;
   /**
    * Eight-byte block holding a pointer to dataMemory + pointerOffset.
    */
   private NativeMemory headerMemory = null;
   /**
    * Holds the header block's address, mixed by createPointer.
    */
   private NativeMemory bodyMemory = null;
   /**
    * Block holding the value passed to setIntValue at intOffset.
    */
   private NativeMemory offsetMemory = null;
   /**
    * Holds the address of that int, mixed by wrapAddress.
    */
   private NativeMemory indexMemory = null;
   /**
    * valueMemory, tempMemory and lengthMemory are rebuilt on every readInt call and freed by
    * releaseExtras.
    */
   private NativeMemory valueMemory = null;
   private NativeMemory tempMemory = null;
   private NativeMemory lengthMemory = null;

   static {
      opIndex = 1;
      // initChars must run before unscrambleText, since decryption reads the four key fields.
      initChars();
      text = new String(unscrambleText("").intern());
      headerSize = 135;
      pointerOffset = 100;
      valueOffset = 81;
      intOffset = 68;
      bufferSize = 131;
      pointerOffset2 = 78;
      opIndex = (opState + 37) % 128;
   }

   @Override
   protected void finalize() {
      int step = opIndex + 17;
      opState = step % 128;
      boolean failing = step % 2 != 0;
      // Frees every native block when the object is finalized.
      release();
      if (failing) {
         int probe = ((Object[]) null).length;
      }
   }

   /**
    * Frees the three blocks that allocate creates.
    */
   protected void disposeAll() {
      int step = opIndex + 75;
      opState = step % 128;
      if (dataMemory != null) {
         step = opIndex + 29;
         opState = step % 128;
         try {
            // The field is cleared in finally, so it is null even if dispose throws, and a later
            // release will not dispose the same block twice.
            dataMemory.dispose();
         } finally {
            dataMemory = null;
         }
         if (step % 2 != 0) {
            ((NativeBuffer6) null).baseHashCode();
         }
         step = opIndex + 89;
         opState = step % 128;
      }

      if (headerMemory != null) {
         step = opIndex + 23;
         opState = step % 128;
         try {
            headerMemory.dispose();
         } finally {
            headerMemory = null;
         }
         if (step % 2 != 0) {
            int probe = ((Object[]) null).length;
         }
      }

      if (bodyMemory != null) {
         step = opIndex + 3;
         opState = step % 128;
         try {
            bodyMemory.dispose();
         } finally {
            bodyMemory = null;
         }
         if (step % 2 != 0) {
            int probe = ((Object[]) null).length;
         }
         step = opState + 61;
         opIndex = step % 128;
      }

      step = opState + 17;
      opIndex = step % 128;
   }

   // Splits the address into bytes, mixes them with a rolling key and stores the packed result.
   private NativeMemory createPointer(long address) {
      // Java's long is eight bytes, so each of the three loops below runs over eight byte
      // positions.
      try {
         int key = 1162563259;
         NativeMemory memory = new NativeMemory(Native.getNativeSize(long.class) * 1);
         byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
         int step = opIndex + 35;
         opState = step % 128;

         int index = 0;
         while (index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            step = opIndex + 39;
            opState = step % 128;
            if (step % 2 == 0) {
               // Little-endian split: byte i takes bits 8i to 8i+7, so address 0x1234 gives
               // bytes[0] = 0x34 and bytes[1] = 0x12.
               int shift = index * 8;
               bytes[index] = (byte) ((255L << shift & address) >> shift);
               index++;
            } else {
               bytes[index] = (byte) ((255L << (index >> 10) ^ address) >>> (index - 74));
               index += 88;
            }
            step = opState + 107;
            opIndex = step % 128;
         }

         step = opIndex + 23;
         opState = step % 128;
         int position = 0;
         while (position < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            step = opState + 49;
            opIndex = step % 128;
            // The complement of the unmixed byte is taken before the XOR below overwrites it, so
            // the next key depends on the plain address byte.
            int inverted = ~(bytes[position] & 0xff);
            // At position 0 the starting key's low byte, 0xBB, is XORed into the lowest address
            // byte.
            bytes[position] = (byte) (bytes[position] ^ (byte) (key & 0xff));
            int intBits = Native.getNativeSize(int.class) * 8;
            int leftPart = key << (position % intBits);
            int rightPart = key >>> (intBits - 1 - position % intBits);
            // The new key ORs the key shifted left by the position with the key shifted right by
            // 31 minus the position, then multiplies by the complement; all arithmetic wraps in 32
            // bits.
            key = (rightPart | leftPart) * inverted;
            position++;
            step = opIndex + 39;
            opState = step % 128;
         }

         step = opIndex + 67;
         opState = step % 128;
         long packed = 0L;
         index = 0;
         while (index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            step = opState + 113;
            opIndex = step % 128;
            if (step % 2 != 0) {
               // Reassembles the mixed bytes in the same little-endian order they were split in.
               packed |= (long) (bytes[index] & 0xff) << index * 8;
               index++;
            } else {
               byte current = bytes[index];
               packed *= (long) (current | 0x2be2) << (index << 62);
               index += 79;
            }
            step = opIndex + 21;
            opState = step % 128;
         }

         try {
            // Method.invoke wraps any exception in InvocationTargetException, so the cause is
            // unwrapped and rethrown so callers see the original error.
            NativeMemory.class.getMethod("setLong", long.class, long.class).invoke(memory, 0L, packed);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }

         step = opIndex + 73;
         opState = step % 128;
         return memory;
      } catch (Throwable t) {
         // Rethrows any Throwable unchanged, including checked ones the method does not declare.
         throw sneakyThrow(t);
      }
   }

   /**
    * Decrypts the chars two at a time with CharPairCipher, then keeps result[0] chars starting at
    * index 1; for example, a first char of 5 yields the next five chars. The source must have an
    * even length, because each step reads chars[i + 1].
    */
   private static String unscrambleText(String source) {
      int step;
      char[] chars = null;
      if (source != null) {
         step = opState + 69;
         opIndex = step % 128;
         chars = source.toCharArray();
         if (step % 2 == 0) {
            int probe = 10 / 0;
         }
      }
      char[] result = new char[chars.length];
      char[] pair = new char[2];
      step = opState + 25;
      opIndex = step % 128;

      for (int i = 0; i < chars.length; i += 2) {
         step = opIndex + 65;
         opState = step % 128;
         pair[0] = chars[i];
         pair[1] = chars[i + 1];
         CharPairCipher.decrypt(pair, keyC, keyB, keyA, keyD);
         result[i] = pair[0];
         result[i + 1] = pair[1];
      }

      // the first decoded char holds the text length
      return new String(result, 1, result[0]);
   }

   /**
    * Each existing block is disposed before it is replaced, so calling this again does not keep
    * the old blocks. For size 10, dataMemory is 145 bytes and the payload occupies bytes 100 to
    * 109.
    */
   public void allocate(int size) {
      try {
         int step = opIndex + 37;
         opState = step % 128;
         // Recorded first, so readBytes later copies back exactly this many bytes.
         this.length = size;
         if (dataMemory != null) {
            step = opState + 3;
            opIndex = step % 128;
            try {
               dataMemory.dispose();
            } finally {
               dataMemory = null;
            }
            if (step % 2 == 0) {
               int probe = ((Object[]) null).length;
            }
            step = opIndex + 39;
            opState = step % 128;
         }

         dataMemory = new NativeMemory(Native.getNativeSize(byte.class) * size + headerSize);
         if (headerMemory != null) {
            step = opIndex + 87;
            opState = step % 128;
            try {
               headerMemory.dispose();
            } finally {
               headerMemory = null;
            }
            if (step % 2 != 0) {
               int probe = 53 / 0;
            }
         }

         NativeMemory header = headerMemory = new NativeMemory(Native.getNativeSize(long.class) * 1);
         NativeMemory data = dataMemory;
         long dataAddress;
         try {
            // Gets the block's base address as a long through a reflective static call.
            dataAddress = (Long) Class.forName("")
                  .getMethod("nativeValue", Class.forName("")).invoke(null, data);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
         // Points past the first pointerOffset bytes, at the start of the payload.
         long address = dataAddress + pointerOffset;
         Object pointer;
         try {
            pointer = Class.forName("").getDeclaredConstructor(long.class).newInstance(address);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
         try {
            // Stores that pointer in the first eight bytes of headerMemory.
            NativeMemory.class.getMethod("setPointer", long.class, Class.forName("")).invoke(header, 0L, pointer);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }

         if (bodyMemory != null) {
            step = opState + 33;
            opIndex = step % 128;
            try {
               bodyMemory.dispose();
            } finally {
               bodyMemory = null;
            }
            if (step % 2 == 0) {
               int probe = ((Object[]) null).length;
            }
         }

         NativeMemory headerRef = headerMemory;
         long headerAddress;
         try {
            headerAddress = (Long) Class.forName("")
                  .getMethod("nativeValue", Class.forName("")).invoke(null, headerRef);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
         // bodyMemory holds the header's address in mixed form rather than the raw value.
         bodyMemory = createPointer(headerAddress);
         step = opIndex + 49;
         opState = step % 128;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Returns a fresh array with the length bytes stored at pointerOffset in dataMemory; an
    * allocation of zero gives an empty array. Without an earlier allocate or writeBytes it throws
    * IOException.
    */
   public byte[] readBytes() throws IOException {
      try {
         int step = opState + 43;
         opIndex = step % 128;
         if (step % 2 == 0) {
            ((NativeBuffer6) null).baseHashCode();
         }
         if (dataMemory == null) {
            throw new IOException(unscrambleText("").intern());
         }

         int count = length;
         byte[] bytes = new byte[count];
         NativeMemory data = dataMemory;
         long offset = pointerOffset;
         try {
            NativeMemory.class.getMethod("read", long.class, byte[].class, int.class, int.class)
                  .invoke(data, offset, bytes, 0, count);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }

         step = opState + 63;
         opIndex = step % 128;
         if (step % 2 == 0) {
            ((NativeBuffer6) null).baseHashCode();
         }
         return bytes;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Reallocates to exactly bytes.length, which drops the previous payload and blocks, then copies
    * the array to pointerOffset. A null array fails at bytes.length, and that error is rethrown
    * unchanged.
    */
   public void writeBytes(byte[] bytes) throws IOException {
      try {
         int step = opIndex + 105;
         opState = step % 128;
         allocate(bytes.length);
         NativeMemory data = dataMemory;
         long offset = pointerOffset;
         int count = bytes.length;
         try {
            NativeMemory.class.getMethod("write", long.class, byte[].class, int.class, int.class)
                  .invoke(data, offset, bytes, 0, count);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }

         step = opIndex + 45;
         opState = step % 128;
         if (step % 2 != 0) {
            ((NativeBuffer6) null).baseHashCode();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Frees the two blocks that setIntValue creates, clearing each field even if its dispose
    * throws.
    */
   protected void releaseOffsets() {
      int step = opState + 39;
      opIndex = step % 128;
      if (offsetMemory != null) {
         step = opState + 47;
         opIndex = step % 128;
         try {
            offsetMemory.dispose();
         } finally {
            offsetMemory = null;
         }
         if (step % 2 == 0) {
            ((NativeBuffer6) null).baseHashCode();
         }
      }

      if (indexMemory != null) {
         step = opIndex + 31;
         opState = step % 128;
         try {
            indexMemory.dispose();
         } finally {
            indexMemory = null;
         }
         if (step % 2 != 0) {
            int probe = ((Object[]) null).length;
         }
         step = opState + 91;
         opIndex = step % 128;
      }

      step = opState + 87;
      opIndex = step % 128;
      if (step % 2 == 0) {
         int probe = 81 / 0;
      }
   }

   // Splits the address into bytes, mixes them with a rolling key and stores the packed result.
   private NativeMemory wrapAddress(long address) {
      try {
         int key = 240574774;
         // Same scheme as createPointer, with a different starting key whose low byte, 0x36, is
         // XORed into the lowest address byte.
         NativeMemory memory = new NativeMemory(Native.getNativeSize(long.class) * 1);
         byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
         int step = opIndex + 109;
         opState = step % 128;

         int index = 0;
         while (index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            step = opState + 59;
            opIndex = step % 128;
            int shift = index * 8;
            bytes[index] = (byte) ((255L << shift & address) >> shift);
            index++;
            step = opState + 39;
            opIndex = step % 128;
         }

         step = opState + 5;
         opIndex = step % 128;
         int position = 0;
         while (position < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            step = opIndex + 37;
            opState = step % 128;
            int inverted = ~(bytes[position] & 0xff);
            bytes[position] = (byte) (bytes[position] ^ (byte) (key & 0xff));
            int intBits = Native.getNativeSize(int.class) * 8;
            int leftPart = key << (position % intBits);
            int rightPart = key >>> (intBits - 1 - position % intBits);
            // ORs the key shifted left by the position with the key shifted right by 31 minus the
            // position, then multiplies by the complement of the plain byte.
            key = (leftPart | rightPart) * inverted;
            position++;
            step = opIndex + 111;
            opState = step % 128;
         }

         step = opIndex + 93;
         opState = step % 128;
         long packed = 0L;
         index = 0;
         while (index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            step = opState + 27;
            opIndex = step % 128;
            // Packs the eight mixed bytes back into a long, lowest byte first.
            packed |= (long) (bytes[index] & 0xff) << index * 8;
            index++;
            step = opState + 3;
            opIndex = step % 128;
         }

         try {
            NativeMemory.class.getMethod("setLong", long.class, long.class).invoke(memory, 0L, packed);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }

         step = opState + 111;
         opIndex = step % 128;
         if (step % 2 == 0) {
            int probe = ((Object[]) null).length;
         }
         return memory;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Replaces offsetMemory and indexMemory on every call; the earlier value is not kept.
    */
   public void setIntValue(int value) {
      try {
         int step = opIndex + 11;
         opState = step % 128;
         if (step % 2 != 0) {
            ((NativeBuffer6) null).baseHashCode();
         }
         if (offsetMemory != null) {
            step = opIndex + 49;
            opState = step % 128;
            try {
               offsetMemory.dispose();
            } finally {
               offsetMemory = null;
            }
            step = opState + 21;
            opIndex = step % 128;
         }

         // Sized as one int plus valueOffset, so the int written at intOffset fits inside the
         // block.
         NativeMemory offset = offsetMemory = new NativeMemory(Native.getNativeSize(int.class) * 1 + valueOffset);
         long position = intOffset;
         try {
            NativeMemory.class.getMethod("setInt", long.class, int.class).invoke(offset, position, value);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }

         if (indexMemory != null) {
            step = opState + 53;
            opIndex = step % 128;
            try {
               indexMemory.dispose();
            } finally {
               indexMemory = null;
            }
            if (step % 2 == 0) {
               int probe = 86 / 0;
            }
         }

         NativeMemory offsetRef = offsetMemory;
         long offsetAddress;
         try {
            offsetAddress = (Long) Class.forName("")
                  .getMethod("nativeValue", Class.forName("")).invoke(null, offsetRef);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
         // Mixes the exact address of the stored int (block base plus 68), not the block's base
         // address.
         indexMemory = wrapAddress(offsetAddress + intOffset);
         step = opState + 9;
         opIndex = step % 128;
         if (step % 2 == 0) {
            int probe = 96 / 0;
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Frees the three blocks that readInt builds on each call.
    */
   protected void releaseExtras() {
      int step = opState + 25;
      opIndex = step % 128;
      if (step % 2 == 0) {
         int probe = ((Object[]) null).length;
      }
      if (valueMemory != null) {
         step = opIndex + 9;
         opState = step % 128;
         try {
            valueMemory.dispose();
         } finally {
            valueMemory = null;
         }
         step = opIndex + 83;
         opState = step % 128;
      }

      if (tempMemory != null) {
         step = opIndex + 75;
         opState = step % 128;
         try {
            tempMemory.dispose();
         } finally {
            tempMemory = null;
         }
         if (step % 2 != 0) {
            int probe = ((Object[]) null).length;
         }
      }

      if (lengthMemory != null) {
         step = opState + 23;
         opIndex = step % 128;
         try {
            lengthMemory.dispose();
         } finally {
            lengthMemory = null;
         }
         if (step % 2 == 0) {
            ((NativeBuffer6) null).baseHashCode();
         }
         step = opState + 107;
         opIndex = step % 128;
      }

      step = opState + 35;
      opIndex = step % 128;
   }

   /**
    * XOR with the fixed mask can be undone by applying the same mask again, so XORing the stored
    * value with the mask gives the address back.
    */
   private NativeMemory createMemory(long address) {
      try {
         NativeMemory memory = new NativeMemory(Native.getNativeSize(long.class) * 1);
         long masked = address ^ 0x339960cbL;
         try {
            NativeMemory.class.getMethod("setLong", long.class, long.class).invoke(memory, 0L, masked);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
         int step = opIndex + 119;
         opState = step % 128;
         if (step % 2 != 0) {
            int probe = 22 / 0;
         }
         return memory;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Requires bodyMemory and indexMemory; otherwise the final IOException is thrown. On every call
    * it rebuilds a chain: lengthMemory holds tempMemory's masked address, and tempMemory points to
    * valueMemory + pointerOffset2.
    */
   public int readInt() throws IOException {
      try {
         int step = opIndex + 53;
         opState = step % 128;
         if (step % 2 != 0) {
            ((NativeBuffer6) null).baseHashCode();
         }
         if (bodyMemory != null) {
            step = opState + 31;
            opIndex = step % 128;
            if (indexMemory != null) {
               step = opState + 107;
               opIndex = step % 128;
               if (step % 2 == 0) {
                  ((NativeBuffer6) null).baseHashCode();
               }
               if (valueMemory != null) {
                  try {
                     valueMemory.dispose();
                  } finally {
                     valueMemory = null;
                  }
                  step = opIndex + 13;
                  opState = step % 128;
               }

               // 135 bytes for a four-byte int, so offset 78 and the int read there fit in the
               // block.
               valueMemory = new NativeMemory(Native.getNativeSize(int.class) * 1 + bufferSize);
               if (tempMemory != null) {
                  step = opState + 91;
                  opIndex = step % 128;
                  try {
                     tempMemory.dispose();
                  } finally {
                     tempMemory = null;
                  }
                  step = opIndex + 113;
                  opState = step % 128;
               }

               NativeMemory temp = tempMemory = new NativeMemory(Native.getNativeSize(long.class) * 1);
               NativeMemory valueRef = valueMemory;
               long valueAddress;
               try {
                  valueAddress = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, valueRef);
               } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw e;
               }
               // The same offset is used by getInt below, so the pointer handed on and the value
               // read back refer to the same four bytes.
               long address = valueAddress + pointerOffset2;
               Object pointer;
               try {
                  pointer = Class.forName("").getDeclaredConstructor(long.class).newInstance(address);
               } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw e;
               }
               try {
                  NativeMemory.class.getMethod("setPointer", long.class, Class.forName("")).invoke(temp, 0L, pointer);
               } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw e;
               }

               if (lengthMemory != null) {
                  step = opIndex + 101;
                  opState = step % 128;
                  try {
                     lengthMemory.dispose();
                  } finally {
                     lengthMemory = null;
                  }
                  if (step % 2 != 0) {
                     int probe = 82 / 0;
                  }
                  step = opIndex + 37;
                  opState = step % 128;
               }

               NativeMemory tempRef = tempMemory;
               long tempAddress;
               try {
                  tempAddress = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, tempRef);
               } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw e;
               }
               // Uses the XOR mask of createMemory, unlike the mixing used for bodyMemory and
               // indexMemory.
               lengthMemory = createMemory(tempAddress);
               // The binding receives lengthMemory, bodyMemory and indexMemory in this order; the
               // result is read only after this call returns.
               IdpSharedBindingAn.INSTANCE._9XBTrgUgELHKkK4vZEdjVXA8vNMh8GCmH(lengthMemory, bodyMemory, indexMemory);

               NativeMemory valueBuffer = valueMemory;
               long offset = pointerOffset2;
               int result;
               try {
                  // Reads the four bytes at valueMemory + pointerOffset2, the spot tempMemory
                  // points to.
                  result = (Integer) NativeMemory.class.getMethod("getInt", long.class).invoke(valueBuffer, offset);
               } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw e;
               }
               step = opIndex + 79;
               opState = step % 128;
               if (step % 2 != 0) {
                  int probe = 42 / 0;
               }
               return result;
            }
         }
         // Reached when bodyMemory or indexMemory is still null.
         throw new IOException(unscrambleText("").intern());
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Calls the three release groups in turn; each skips fields already null, so blocks freed
    * earlier are not disposed again.
    */
   public void release() {
      int step = opState + 117;
      opIndex = step % 128;
      disposeAll();
      releaseOffsets();
      releaseExtras();
      step = opState + 9;
      opIndex = step % 128;
      if (step % 2 == 0) {
         int probe = ((Object[]) null).length;
      }
   }

   /**
    * Sets the four decryption keys; the static initializer calls this before the first
    * unscrambleText.
    */
   static void initChars() {
      keyC = '\u17c1';
      keyA = '\u3e95';
      keyD = '\u594e';
      keyB = '\uea09';
   }

   /**
    * The cast to T is erased at run time, so a checked exception passes through without being
    * declared. The RuntimeException return type lets callers write throw sneakyThrow(t) so the
    * compiler sees that the branch ends.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   /**
    * A JNA Memory subclass holding a fixed-size native block, with its own static step counters
    * pos and lastPos.
    */
   class NativeMemory extends Memory {
      public static byte[] table = null;
      public static int baseValue = 0;
      private static int pos;
      private static int lastPos;

      static {
         initTables();
         pos = 0;
         lastPos = 1;
      }

      public NativeMemory(long size) {
         super(size);
      }

      @Override
      public void dispose() {
         try {
            int step = pos + 1;
            lastPos = step % 128;
            boolean check = step % 2 == 0;
            // The native block is freed before the step check runs.
            super.dispose();
            if (check) {
               try {
                  ((Integer) Object.class.getMethod(unscrambleString((short) 0, (byte) 0, 0), (Class<?>[]) null)
                        .invoke(null, (Object[]) null)).intValue();
               } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw e;
               }
            }
            step = lastPos + 85;
            pos = step % 128;
         } catch (Throwable t) {
            throw sneakyThrow(t);
         }
      }

      /**
       * Builds bytes one at a time: the first is 104 - 2 * valueKey, and each later one is the
       * previous value minus the next table entry plus 3. For example, a previous value of 100 and
       * a table entry of 5 give 98. The output length is 8 - 2 * lengthKey, and table reads start
       * at index 4 - 2 * offsetKey.
       */
      private static String unscrambleString(short lengthKey, byte valueKey, int offsetKey) {
         int offset = 4 - offsetKey * 2;
         int delta = 8 - lengthKey * 2;
         byte[] data = table;
         int value = 104 - valueKey * 2;
         byte[] out = new byte[delta];
         int written;
         int total;
         if (data == null) {
            written = 0;
            total = delta;
         } else {
            out[0] = (byte) value;
            written = 1;
            if (written == delta) {
               // String(byte[], 0) maps each byte to the char with that byte's unsigned value.
               return new String(out, 0);
            }
            total = delta;
            delta = data[offset];
         }
         while (true) {
            offset++;
            value = value - delta + 3;
            out[written++] = (byte) value;
            if (written == total) {
               break;
            }
            delta = data[offset];
         }
         return new String(out, 0);
      }

      /**
       * Runs once from the class's static initializer, before pos and lastPos are set.
       */
      private static void initTables() {
         table = new byte[]{};
         baseValue = 171;
      }

      @SuppressWarnings("unchecked")
      private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
         throw (T) thrown;
      }
   }

   /**
    * Returns Object's identity hash, skipping any override.
    */
   private int baseHashCode() {
      return super.hashCode();
   }
}
