/*
 * Keeps an int array in native memory allocated through JNA, and reads a single int back through a
 * native call. writeInts calls allocate, which builds three linked buffers: a padded data buffer
 * holding the ints at dataOffset, a pointer holder storing the data buffer's address plus
 * dataOffset, and indexBuffer holding that holder's own address with each byte masked. readInt
 * builds the same chain for a padded key buffer at valueOffset, passes both masked addresses to a
 * NativeBridge method, and then reads the int at valueOffset of the key buffer. readInts copies
 * the stored ints straight from the data buffer. releaseAll frees every buffer, and finalize also
 * calls it.
 */
package util.nativeio;

import com.sun.jna.Memory;
import com.sun.jna.Native;

import java.io.IOException;
import util.sdk.core.cipher.CharCipher2;

public class NativeIntArray {
  private static char cipherKey1;
  private static char cipherKey2;
  private static char cipherKey3;
  private static char cipherKey4;
  public static String decodedString;
  /**
   * The data buffer gets this many bytes beyond the ints, and the ints start at dataOffset; with
   * 4-byte ints and 3 values it is 157 bytes, with the ints in bytes 100 to 111.
   */
  private static int dataPadding;
  private static int dataOffset;
  /**
   * The key buffer is one int plus this padding (117 bytes), and its int is read at valueOffset,
   * bytes 88 to 91.
   */
  private static int valuePadding;
  private static int valueOffset;

  private int length = 0;
  private NativeBuffer dataBuffer = null;
  private NativeBuffer ptrBuffer = null;
  private NativeBuffer indexBuffer = null;
  private NativeBuffer keyBuffer = null;
  private NativeBuffer scratchBuffer = null;
  private NativeBuffer addrBuffer = null;

  static {
    // Must run before decodeString, which reads the four cipher keys.
    initCipherKeys();
    decodedString = new String(decodeString("").intern());
    dataPadding = 145;
    dataOffset = 100;
    valuePadding = 113;
    valueOffset = 88;
  }

  @Override
  protected void finalize() {
    releaseAll();
  }

  /**
   * Each field is cleared in a finally block, so it is nulled even if dispose throws, and a later
   * call skips it instead of disposing it twice.
   */
  protected void releaseBuffers() {
    if (this.dataBuffer != null) {
      try {
        this.dataBuffer.dispose();
      } finally {
        this.dataBuffer = null;
      }
    }
    if (this.ptrBuffer != null) {
      try {
        this.ptrBuffer.dispose();
      } finally {
        this.ptrBuffer = null;
      }
    }
    if (this.indexBuffer != null) {
      try {
        this.indexBuffer.dispose();
      } finally {
        this.indexBuffer = null;
      }
    }
  }

  // Stores the given value in a new buffer, masked byte by byte with a rolling key.
  private NativeBuffer createLongBuffer(long value) {
    int key = 1932755742;
    NativeBuffer buffer = new NativeBuffer(Native.getNativeSize(long.class) * 1);
    byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
    for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
      int shift = i * 8;
      // Takes byte i of the value counting from the low end, so byte 0 is value & 0xff.
      bytes[i] = (byte) (int) ((255L << shift & value) >> shift);
    }
    for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
      int original = bytes[i] & 0xff;
      bytes[i] = (byte) (bytes[i] ^ (byte) (key & 0xff));
      int intBits = Native.getNativeSize(int.class) * 8;
      int shift = i % intBits;
      // The next key comes from shifted copies of the current key multiplied by the complement of
      // the unmasked byte; for i = 0 the shift is 0, so it becomes (key | key >>> 31) * ~original.
      key = (key << shift | key >>> (intBits - 1 - shift)) * ~original;
    }
    long result = 0L;
    for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
      // Reassembles the masked bytes in the same low-to-high order they were taken out.
      result |= (long) (bytes[i] & 0xff) << i * 8;
    }
    buffer.setLong(0L, result);
    return buffer;
  }

  /**
   * Because of erasure, the cast to T is unchecked, so any Throwable, including checked ones,
   * leaves callers that never declared it.
   */
  private static <T extends Throwable> RuntimeException rethrow(
      Throwable paramThrowable) throws T {
    throw (T) paramThrowable;
  }

  public void allocate(int paramInt) {
    try {
      // Set before any allocation, so if a later step throws, length no longer matches the old
      // buffers.
      this.length = paramInt;
      if (this.dataBuffer != null) {
        try {
          this.dataBuffer.dispose();
        } finally {
          this.dataBuffer = null;
        }
      }
      // The old data buffer is disposed before the new one is made, so earlier contents are lost
      // even for the same size.
      this.dataBuffer = new NativeBuffer(Native.getNativeSize(int.class) * paramInt + dataPadding);
      if (this.ptrBuffer != null) {
        try {
          this.ptrBuffer.dispose();
        } finally {
          this.ptrBuffer = null;
        }
      }
      NativeBuffer pointerHolder = this.ptrBuffer = new NativeBuffer(Native.getNativeSize(long.class) * 1);
      long dataAddress;
      try {
        dataAddress = (Long) Class.forName("")
            .getMethod("nativeValue", Class.forName("")).invoke(null, new Object[] {this.dataBuffer});
      } catch (Throwable e) {
        // Reflective failures that carry a cause, such as an InvocationTargetException, are
        // replaced by that cause; others are thrown as they are.
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      // Points past the padding at the first stored int, the same offset readInts and writeInts
      // use.
      long pointerAddress = dataAddress + dataOffset;
      Object dataPointer;
      try {
        dataPointer = Class.forName("").getDeclaredConstructor(long.class)
            .newInstance(new Object[] {pointerAddress});
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      try {
        // Writes the pointer into the holder at offset 0; the holder must exist first, which is
        // why ptrBuffer is created before this step.
        NativeBuffer.class.getMethod("setPointer", long.class, Class.forName(""))
            .invoke(pointerHolder, new Object[] {0L, dataPointer});
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      if (this.indexBuffer != null) {
        try {
          this.indexBuffer.dispose();
        } finally {
          this.indexBuffer = null;
        }
      }
      long ptrAddress;
      try {
        ptrAddress = (Long) Class.forName("")
            .getMethod("nativeValue", Class.forName("")).invoke(null, new Object[] {this.ptrBuffer});
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      // indexBuffer stores the holder's masked address, not the data address, so readInt depends
      // on ptrBuffer staying alive.
      this.indexBuffer = createLongBuffer(ptrAddress);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static String decodeString(String paramString) {
    char[] arrayOfChar = paramString != null ? paramString.toCharArray() : null;
    // The input must be non-null and of even length, since chars are decoded in pairs and i + 1 is
    // read on each pass.
    char[] arrayOfChar1 = new char[arrayOfChar.length];
    char[] arrayOfChar2 = new char[2];
    for (int i = 0; i < arrayOfChar.length; i += 2) {
      arrayOfChar2[0] = arrayOfChar[i];
      arrayOfChar2[1] = arrayOfChar[i + 1];
      CharCipher2.decode(arrayOfChar2, cipherKey1, cipherKey2, cipherKey3, cipherKey4);
      arrayOfChar1[i] = arrayOfChar2[0];
      arrayOfChar1[i + 1] = arrayOfChar2[1];
    }
    // the first decoded char holds the length of the text
    char textLength = arrayOfChar1[0];
    // Skips the length char, so a decoded length larger than the remaining chars throws.
    return new String(arrayOfChar1, 1, textLength);
  }

  public int[] readInts() throws IOException {
    NativeBuffer buffer = this.dataBuffer;
    if (buffer == null) {
      throw new IOException(decodeString("").intern());
    }
    // The count comes from the last allocate, so it matches what writeInts stored.
    int count = this.length;
    int[] result = new int[count];
    // Copies straight from native memory without the native bridge call readInt makes.
    buffer.read(dataOffset, result, 0, count);
    return result;
  }

  public void writeInts(int[] paramArrayOfInt) throws IOException {
    // Replaces the data, pointer and index buffers, so a readInt after this uses the new chain.
    allocate(paramArrayOfInt.length);
    this.dataBuffer.write(dataOffset + 0, paramArrayOfInt, 0, paramArrayOfInt.length);
  }

  protected void releaseAuxBuffers() {
    if (this.keyBuffer != null) {
      try {
        this.keyBuffer.dispose();
      } finally {
        this.keyBuffer = null;
      }
    }
    if (this.scratchBuffer != null) {
      try {
        this.scratchBuffer.dispose();
      } finally {
        this.scratchBuffer = null;
      }
    }
    if (this.addrBuffer != null) {
      try {
        this.addrBuffer.dispose();
      } finally {
        this.addrBuffer = null;
      }
    }
  }

  // Stores the given value in a new buffer, masked byte by byte with a rolling key.
  private NativeBuffer createPointerBuffer(long value) {
    int key = 1861020573;
    NativeBuffer buffer = new NativeBuffer(Native.getNativeSize(long.class) * 1);
    byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
    for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
      int shift = i * 8;
      bytes[i] = (byte) (int) ((255L << shift & value) >> shift);
    }
    for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
      int original = bytes[i] & 0xff;
      bytes[i] = (byte) (bytes[i] ^ (byte) (key & 0xff));
      int intBits = Native.getNativeSize(int.class) * 8;
      int shift = i % intBits;
      key = (key >>> (intBits - 1 - shift) | key << shift) * ~original;
    }
    long result = 0L;
    for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
      result |= (long) (bytes[i] & 0xff) << i * 8;
    }
    buffer.setLong(0L, result);
    return buffer;
  }

  public int readInt() throws IOException {
    try {
      // indexBuffer is only set by allocate, so writeInts or allocate must run before readInt.
      if (this.indexBuffer == null) {
        throw new IOException(decodeString("").intern());
      }
      if (this.keyBuffer != null) {
        try {
          this.keyBuffer.dispose();
        } finally {
          this.keyBuffer = null;
        }
      }
      // Every call replaces the key, scratch and address buffers, so values from an earlier call
      // are not kept.
      this.keyBuffer = new NativeBuffer(Native.getNativeSize(int.class) * 1 + valuePadding);
      if (this.scratchBuffer != null) {
        try {
          this.scratchBuffer.dispose();
        } finally {
          this.scratchBuffer = null;
        }
      }
      NativeBuffer pointerHolder = this.scratchBuffer = new NativeBuffer(Native.getNativeSize(long.class) * 1);
      long keyAddress;
      try {
        keyAddress = (Long) Class.forName("")
            .getMethod("nativeValue", Class.forName("")).invoke(null, new Object[] {this.keyBuffer});
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      long pointerAddress = keyAddress + valueOffset;
      Object valuePointer;
      try {
        valuePointer = Class.forName("").getDeclaredConstructor(long.class)
            .newInstance(new Object[] {pointerAddress});
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      try {
        NativeBuffer.class.getMethod("setPointer", long.class, Class.forName(""))
            .invoke(pointerHolder, new Object[] {0L, valuePointer});
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      if (this.addrBuffer != null) {
        try {
          this.addrBuffer.dispose();
        } finally {
          this.addrBuffer = null;
        }
      }
      long scratchAddress;
      try {
        scratchAddress = (Long) Class.forName("")
            .getMethod("nativeValue", Class.forName("")).invoke(null, new Object[] {this.scratchBuffer});
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      // Masked the same way indexBuffer is, with its own starting key.
      this.addrBuffer = createPointerBuffer(scratchAddress);
      NativeBridge.INSTANCE._U2RvyR59SXwCmibTvkjGGP(this.addrBuffer, this.indexBuffer);
      // Read after the native call, at the same offset the pointer in scratchBuffer was set to.
      return this.keyBuffer.getInt(valueOffset);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void releaseAll() {
    // Frees the buffers from allocate first, then the ones from readInt.
    releaseBuffers();
    releaseAuxBuffers();
  }

  static void initCipherKeys() {
    cipherKey1 = '\u9fb7';
    cipherKey3 = '\u0a1e';
    cipherKey4 = '\u01f1';
    cipherKey2 = '\u5851';
  }

  /**
   * An inner class, so each buffer keeps a reference to its NativeIntArray.
   */
  class NativeBuffer extends Memory {
    public NativeBuffer(long paramLong) {
      super(paramLong);
    }

    @Override
    public void dispose() {
      super.dispose();
    }
  }

}
