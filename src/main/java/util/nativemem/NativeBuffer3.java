/*
 * Manages three groups of JNA native memory blocks and passes them to a native call that yields an
 * int. reset builds a data buffer, stores in an 8-byte block an object made from the buffer's
 * address plus a fixed offset, and keeps an encoded copy of that 8-byte block's own address.
 * setCapacity and write do the same for an output buffer that receives a zero-terminated string.
 * readInt builds a third group, hands the three encoded blocks to NativeBridge.Calls and reads the
 * int back, but only after the first two groups exist; otherwise it throws an IOException. Nearly
 * every method also advances the shared static counters cursor and phase, whose parity picks
 * between branches, and close or finalize frees all nine blocks.
 */
package util.nativemem;

import android.graphics.Color;
import android.view.ViewConfiguration;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.nio.charset.Charset;

import util.core.internal.cipher.ArrayCopier;

/**
 * Instances own nine NativeBlock fields in three groups of three, each group filled by one public
 * call. The static fields are shared by all instances, so the parity counters move with calls made
 * on any instance.
 */
public class NativeBuffer3 {

  // Rolling state; its parity picks between the equivalent paths below or a deliberate fault.
  private static int cursor = 1;
  /**
   * Last size passed to reset; it is stored before any allocation, so it reflects the request even
   * when a later step throws.
   */
  private int position = 0;
  /**
   * Group built by reset: buffer holds the data, scratch is an 8-byte block whose offset 0
   * receives an object made from buffer's address plus mask, and pending is allocBlock's encoding
   * of scratch's own address. disposeHead frees all three.
   */
  private NativeBlock buffer = null;
  private NativeBlock scratch = null;
  private NativeBlock pending = null;
  /**
   * Size last passed to setCapacity, stored before outBlock is replaced.
   */
  private int length = 0;
  /**
   * Group built by setCapacity: outBlock holds the string bytes starting at offset addend,
   * keyBlock receives an object made from outBlock's address plus addend, and saveBlock is
   * makeBlock's encoding of keyBlock's address. disposeBody frees all three.
   */
  private NativeBlock outBlock = null;
  private NativeBlock keyBlock = null;
  private NativeBlock saveBlock = null;
  /**
   * Group built by readInt: readBlock receives the result int at offset offsetBase, ioBlock
   * receives an object made from readBlock's address plus offsetBase, and tempBlock is
   * allocBlockFromLong's encoding of ioBlock's address. disposeTail frees all three.
   */
  private NativeBlock readBlock = null;
  private NativeBlock ioBlock = null;
  private NativeBlock tempBlock = null;
  /**
   * Second rolling counter. Methods derive one counter from the other by adding a constant and
   * reducing modulo 128, so both stay within 0 to 127 while the sums stay non-negative.
   */
  private static int phase = 0;
  /**
   * XORed into every character decodeString produces; since the result is cast to char, only the
   * low 16 bits of this long affect the output.
   */
  private static long key;
  /**
   * Set once in the static block and read only by instance methods. slotCount, shiftBase and limit
   * are extra bytes added to the sizes of buffer, outBlock and readBlock; mask, addend and
   * offsetBase are the offsets added to those blocks' addresses.
   */
  private static int slotCount;
  private static int mask;
  private static int shiftBase;
  private static int addend;
  private static int limit;
  private static int offsetBase;
  /**
   * Also XORed into each decoded character; initCipherKeys zeroes both.
   */
  private static char keyChar;
  private static int keyIndex;
  public static int EMPTY = 0;
  /**
   * Holds the interned result of the single decodeString call made while the class initializes.
   */
  public static String label;
  /**
   * Byte table read by decodeName, including on readInt's failure path.
   */
  public static byte[] table = null;

  static {
    // Order matters here: decodeString XORs key, keyIndex and keyChar into its output, and
    // decodeName reads table, so both init methods must run before the first decode call.
    initTables();
    initCipherKeys();
    // label is computed during class initialization, so any exception thrown by decodeString here
    // fails initialization of the whole class.
    label = new String(decodeString("", "",
        (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16), Color.argb(0, 0, 0, 0),
        "")
        .intern());
    slotCount = 93;
    mask = 72;
    shiftBase = 121;
    addend = 92;
    limit = 143;
    offsetBase = 98;
    // doubled plus negated equals 2*(state | 0x37) minus (state ^ 0x37), which is state + 55; for
    // example a cursor of 1 gives 56, so phase becomes 56 and the even result skips the throwing
    // branch.
    int state = cursor;
    int doubled = (state ^ 0x37 | state & 0x37) << 1;
    int negated = -(~state & 0x37 | state & ~0x37);
    int next = (doubled & negated) + (negated | doubled);
    phase = next % 128;
    if ((next % 2 != 0 ? 48 : 70) == 48) {
      try {
        int length = ((Object[]) null).length;
      } catch (Throwable e) {
        throw e;
      }
    }
  }

  /**
   * Calls close when the garbage collector finalizes the object, so blocks never closed explicitly
   * are still freed. close skips fields that are already null, so an earlier explicit close leaves
   * nothing to free a second time. next here is phase + 19.
   */
  @Override
  protected void finalize() {
    int state = phase;
    int next = ((state | 0x13) << 1) - (state ^ 0x13);
    cursor = next % 128;
    int even = next % 2 == 0 ? 1 : 0;
    close();
    if (even == 1) {
      try {
        int length = ((Object[]) null).length;
      } catch (Throwable e) {
        throw e;
      }
    }
  }

  /**
   * Frees the reset group in the order buffer, scratch, pending. Each dispose sits in try/finally,
   * so its field is cleared even when dispose throws, and the null tests let the method run again
   * without freeing a block twice. next here is phase + 29.
   */
  protected void disposeHead() {
    int state = phase;
    int xored = state ^ 0x1d;
    int carry = (state & 0x1d) << 1;
    int next = (xored & carry) + (carry | xored);
    cursor = next % 128;
    int parity = next % 2;
    bufferDone: {
      // The comparison against 80 is only a null test on buffer.
      if ((buffer != null ? 93 : 80) != 80) {
        int bufferState = cursor;
        int bufferCommon = bufferState & 0x3d;
        int bufferNext = ((bufferState ^ 0x3d | bufferCommon) << 1) - ~-((bufferState | 0x3d) & ~bufferCommon) - 1;
        phase = bufferNext % 128;
        int branch = bufferNext % 2 != 0 ? 45 : 50;
        trap: {
          try {
            if (branch != 50) {
              buffer.dispose();
              break trap;
            }
            buffer.dispose();
          } finally {
            buffer = null;
          }
          break bufferDone;
        }
        try {
          int quotient = 48 / 0;
        } catch (Throwable e) {
          throw e;
        }
      }
    }
    // Same pattern for scratch: dispose, then clear the field in finally.
    if ((scratch != null ? 1 : 0) != 0) {
      int scratchState = cursor;
      int scratchNext = (scratchState & 1) + (scratchState | 1);
      phase = scratchNext % 128;
      int branch = scratchNext % 2 != 0 ? 13 : 93;
      scratchDone: {
        trap: {
          try {
            if (branch != 93) {
              scratch.dispose();
              break trap;
            }
            scratch.dispose();
          } finally {
            scratch = null;
          }
          break scratchDone;
        }
        try {
          ((NativeBuffer3) null).baseHashCode();
        } catch (Throwable e) {
          throw e;
        }
      }
      int afterState = phase;
      int afterNext = ((afterState | 0x15) << 1) - (afterState ^ 0x15);
      cursor = afterNext % 128;
      int afterParity = afterNext % 2;
    }
    // pending is freed last; nothing here reads it after scratch is released.
    if ((pending != null ? 0 : 1) == 0) {
      int pendingState = cursor;
      int pendingNext = ((pendingState | 0x15) << 1) - (pendingState ^ 0x15);
      phase = pendingNext % 128;
      int branch = pendingNext % 2 != 0 ? 1 : 0;
      pendingDone: {
        try {
          if (branch != 1) {
            pending.dispose();
            break pendingDone;
          }
          pending.dispose();
        } finally {
          pending = null;
        }
        try {
          int quotient = 47 / 0;
        } catch (Throwable e) {
          throw e;
        }
      }
    }
    int tail = phase + 85 - 1 - 0 - 1;
    cursor = tail % 128;
    int tailParity = tail % 2;
  }

  /**
   * Encodes value into a new 8-byte block. Its bytes are split out lowest first, each byte is
   * XORed with the low byte of a running key that starts at 875883408 and is recombined after
   * every byte, and the bytes are packed back lowest first and written with setLong at offset 0.
   * reset uses the result for pending.
   */
  private NativeBlock allocBlock(long value) {
    try {
      int magic = 875883408;
      NativeBlock block = new NativeBlock(Native.getNativeSize(long.class) * 1);
      // One entry per byte of a Java long, 8 in JNA.
      byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
      int entry = phase;
      int doubled = (entry ^ 0x21 | entry & 0x21) << 1;
      int negated = -(~entry & 0x21 | entry & ~0x21);
      int entryNext = ((doubled | negated) << 1) - (negated ^ doubled);
      cursor = entryNext % 128;
      int entryParity = entryNext % 2;
      int index = 0;
      // Control runs fill, then mix, then pack: the fill body at the end of this loop runs while
      // index is below 8, and the nested loops start only when index reaches 8, finishing with a
      // return from inside the pack loop.
      while (true) {
        if ((index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 39 : 27) != 39) {
          int mixState = phase;
          int mixDoubled = (mixState ^ 0x3b | mixState & 0x3b) << 1;
          int mixNegated = -(~mixState & 0x3b | mixState & ~0x3b);
          int mixNext = (mixDoubled & mixNegated) + (mixNegated | mixDoubled);
          cursor = mixNext % 128;
          int mixParity = mixNext % 2;
          int mixIndex = 0;
          while (true) {
            if ((mixIndex < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 20 : 0) != 20) {
              int packState = phase;
              int packDoubled = (packState | 0x69) << 1;
              int packNegated = -(~packState & 0x69 | packState & ~0x69);
              int packNext = (packDoubled ^ packNegated) + ((packNegated & packDoubled) << 1);
              cursor = packNext % 128;
              int packParity = packNext % 2;
              long packed = 0L;
              int packIndex = 0;
              while (true) {
                if ((packIndex < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 1 : 0)
                    != 1) {
                  try {
                    Object[] args = new Object[2];
                    args[1] = packed;
                    args[0] = 0L;
                    // setLong is looked up by name and invoked reflectively on the block; the
                    // packed value goes to offset 0, covering all 8 bytes.
                    NativeBlock.class.getMethod("setLong", long.class, long.class).invoke(block, args);
                  } catch (Throwable e) {
                    // Reflection wraps the invoked method's exception in
                    // InvocationTargetException; rethrowing the cause, when present, hands callers
                    // the exception setLong itself raised.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                      throw cause;
                    }
                    throw e;
                  }
                  int doneState = cursor;
                  int doneCommon = doneState & 0x5b;
                  int doneUnion = doneState ^ 0x5b | doneCommon;
                  int doneNext = (doneCommon ^ doneUnion) + ((doneUnion & doneCommon) << 1);
                  phase = doneNext % 128;
                  if ((doneNext % 2 != 0 ? 90 : 68) != 90) {
                    return block;
                  }
                  try {
                    int length = ((Object[]) null).length;
                    return block;
                  } catch (Throwable e) {
                    throw e;
                  }
                }
                int stepState = cursor;
                int stepXor = stepState & ~0x3f | ~stepState & 0x3f;
                int stepCarry = -(-((stepState & 0x3f) << 1));
                int stepNext = (stepXor & stepCarry) + (stepCarry | stepXor);
                phase = stepNext % 128;
                if ((stepNext % 2 != 0 ? 1 : 0) != 1) {
                  // The even-parity step ORs the byte into packed at bit position 8*packIndex; the
                  // next two lines subtract 9 and add 10, so packIndex advances by one.
                  packed |= (long) (bytes[packIndex] & 0xff) << packIndex * 8;
                  int decremented = (packIndex & ~8) + (packIndex | 0xfffffff7);
                  packIndex = ((decremented | 0xa) << 1) - (decremented ^ 0xa);
                  continue;
                }
                byte current = bytes[packIndex];
                int masked = current & 0x6e9c;
                packed ^= (long) ((current ^ 0x6e9c | masked) & (masked & 0 | ~masked & ~0)) << (packIndex << 16);
                packIndex = (packIndex & ~5) + (packIndex | 0xfffffffa) + 92 - 1;
              }
            }
            int roundEntry = phase;
            int roundXor = roundEntry ^ 0x39;
            int roundCarry = (roundEntry & 0x39) << 1;
            int roundEntryNext = (roundXor & roundCarry) + (roundCarry | roundXor);
            cursor = roundEntryNext % 128;
            int roundEntryParity = roundEntryNext % 2;
            // Key update: multiplier is the complement of the byte's unsigned value taken before
            // the XOR, bitWidth works out to 31, and the right shift is 31 minus the index modulo
            // 32. So for index k and byte b, magic becomes (magic << k | magic >>> (31 - k)) * ~b;
            // at k = 0 that is (magic | magic >>> 31) * ~b.
            int unsigned = bytes[mixIndex] & 0xff;
            int unsignedMasked = unsigned & ~0;
            int multiplier = (unsigned | 0xffffffff) & (~unsignedMasked & ~0 | unsignedMasked & 0);
            byte original = bytes[mixIndex];
            byte keyByte = (byte) (magic & 0xff);
            // Equivalent to original ^ keyByte.
            bytes[mixIndex] = (byte) (~original & keyByte | ~keyByte & original);
            int shiftedLeft = magic << mixIndex % (Native.getNativeSize(int.class) * 8);
            int intBits = Native.getNativeSize(int.class) * 8;
            int intBitsMasked = intBits & ~0;
            int bitWidth = ((~intBits | intBitsMasked) << 1) - ((intBits | 0xffffffff) & ~intBitsMasked);
            int negShift = -(mixIndex % (Native.getNativeSize(int.class) * 8));
            int shiftTerm = -(~negShift & ~0 | negShift & 0);
            int shiftedRight = magic >>> ((bitWidth | shiftTerm) << 1) - (shiftTerm ^ bitWidth) - 1;
            int common = shiftedLeft & shiftedRight;
            int differing = (shiftedRight | shiftedLeft) & ~common;
            magic = (differing & common | differing ^ common) * multiplier;
            // incDoubled and incNegated sum to mixIndex + 1.
            int incDoubled = (mixIndex ^ 1 | mixIndex & 1) << 1;
            int incNegated = -(~mixIndex & 1 | mixIndex & ~1);
            mixIndex = ((incDoubled | incNegated) << 1) - (incNegated ^ incDoubled);
            int roundSum = phase + 47 - 1;
            int roundNext = ((roundSum | 0xffffffff) << 1) - ~roundSum;
            cursor = roundNext % 128;
            int roundParity = roundNext % 2;
          }
        }
        int fillState = cursor;
        int fillLow = fillState & 1;
        int fillNext = ((fillState ^ 1 | fillLow) << 1) - ~-((fillState | 1) & ~fillLow) - 1;
        phase = fillNext % 128;
        int fillParity = fillNext % 2;
        // Extracts byte number index of value: for value 0x1234 and index 1 the mask is 0xFF00,
        // giving 0x12. At index 7 the shifted mask is negative and the shift sign-extends, but the
        // byte cast keeps only the low 8 bits, so the byte is still correct.
        int shift = index * 8;
        bytes[index] = (byte) (int) ((255L << shift & value) >> shift);
        int indexLow = index & 1;
        // (index ^ 1 | low) + low is index + 1: index 2 gives 2 + 0 = 3, and index 3 gives 3 + 1 =
        // 4.
        index = (index ^ 1 | indexLow) + indexLow;
        int loopState = phase;
        int loopUnion = loopState | 0x33;
        int loopNext = (loopUnion << 1) - (~(loopState & 0x33) & loopUnion);
        cursor = loopNext % 128;
        int loopParity = loopNext % 2;
      }
    } catch (Throwable thrown) {
      // rethrow passes checked throwables from the reflective calls out unchanged although this
      // method declares none.
      throw rethrow(thrown);
    }
  }

  // Decodes an obfuscated string with a rolling key.
  private static String decodeString(String seedText, String keyText, char keyMix, int seedOffset, String data) {
    // The Object locals start as the strings and are replaced by their char arrays when non-null;
    // a null argument leaves its local null, and the clone or length below then raises
    // NullPointerException.
    Object dataChars = data;
    Object keyChars = keyText;
    Object seedChars = seedText;
    // state is cursor + 43; an even value takes the branch that converts data only when it is
    // non-null.
    int state = cursor + 43;
    phase = state % 128;
    int parity = state % 2;
    int fallback = 1;
    int index = 0;
    dataDone: {
      if (parity != 0) {
        try {
          int length = ((Object[]) null).length;
        } catch (Throwable e) {
          throw e;
        }
        if (data == null) {
          break dataDone;
        }
      } else if ((data != null ? 1 : 0) != 1) {
        break dataDone;
      }
      dataChars = data.toCharArray();
      int afterData = phase + 95;
      cursor = afterData % 128;
      int afterDataParity = afterData % 2;
    }
    char[] source = (char[]) dataChars;
    if ((keyText != null ? 0 : fallback) == 0) {
      int keyStep = phase + 19;
      cursor = keyStep % 128;
      int keyStepParity = keyStep % 2;
      keyChars = keyText.toCharArray();
    }
    char[] keyArray = (char[]) keyChars;
    if (seedText != null) {
      int seedStep = phase + 81;
      cursor = seedStep % 128;
      int seedStepParity = seedStep % 2;
      seedChars = seedText.toCharArray();
      int seedAfter = cursor + 117;
      phase = seedAfter % 128;
      int seedAfterParity = seedAfter % 2;
    }
    char[] seedArray = (char[]) seedChars;
    // Working copies of the key and seed arrays are what ArrayCopier.advance receives at every
    // index; before the loop keyMix is XORed into key char 0 and seedOffset is added to seed char
    // 2, so both arrays are indexed at those positions.
    char[] keyState = (char[]) keyArray.clone();
    char[] seedState = (char[]) seedArray.clone();
    keyState[0] = (char) (keyMix ^ keyState[0]);
    seedState[2] += (char) seedOffset;
    int length = source.length;
    char[] result = new char[length];
    // Each output char is the input char XORed with key char (index + 3) % 4, cycling through
    // positions 3, 0, 1, 2, then with key, keyIndex and keyChar. The output has exactly data's
    // length.
    for (; index < length; index++) {
      ArrayCopier.advance(keyState, seedState, index);
      result[index] = (char) (int) (source[index] ^ keyState[(index + 3) % 4] ^ key ^ keyIndex ^ keyChar);
    }
    return new String(result);
  }

  /**
   * Rebuilds the reset group for size bytes. buffer gets size + slotCount bytes, since 2*(a | b) -
   * (a ^ b) is a + b, so size 8 gives 101 bytes. scratch gets the object for buffer's address plus
   * mask at offset 0, and pending is then allocBlock applied to scratch's address. Each old block
   * is freed just before its replacement, so repeated calls keep no earlier native memory.
   */
  public void reset(int size) {
    try {
      int state = cursor;
      int common = state & 5;
      int next = ((state | 5) & ~common) + (common << 1);
      phase = next % 128;
      int parity = next % 2;
      position = size;
      if ((buffer != null ? 0 : 1) != 1) {
        int disposeState = cursor;
        int disposeDoubled = (disposeState ^ 0x75 | disposeState & 0x75) << 1;
        int disposeNegated = -(~disposeState & 0x75 | disposeState & ~0x75);
        int disposeNext = (disposeDoubled ^ disposeNegated) + ((disposeNegated & disposeDoubled) << 1);
        phase = disposeNext % 128;
        int disposeParity = disposeNext % 2;
        try {
          buffer.dispose();
        } finally {
          buffer = null;
        }
        int afterState = phase;
        int afterXor = afterState ^ 0x2d;
        int afterCarry = (afterState & 0x2d) << 1;
        int afterNext = (afterXor ^ afterCarry) + ((afterCarry & afterXor) << 1);
        cursor = afterNext % 128;
        int afterParity = afterNext % 2;
      }
      int bytes;
      int pad;
      int both;
      int either;
      buffer = new NativeBlock((((both = (bytes = Native.getNativeSize(byte.class) * size) & (pad = slotCount))
          | (either = pad ^ bytes | both)) << 1) - (either ^ both));
      if ((scratch != null ? 55 : 77) == 55) {
        int scratchState = phase;
        int scratchCommon = scratchState & 0x1d;
        int scratchDoubled = (scratchState ^ 0x1d | scratchCommon) << 1;
        int scratchNegated = -((scratchState | 0x1d) & ~scratchCommon);
        int scratchNext = ((scratchDoubled | scratchNegated) << 1) - (scratchNegated ^ scratchDoubled);
        cursor = scratchNext % 128;
        int scratchParity = scratchNext % 2;
        try {
          scratch.dispose();
        } finally {
          scratch = null;
        }
        int releasedState = cursor;
        int releasedNext = (releasedState ^ 0x31) + ((releasedState & 0x31) << 1);
        phase = releasedNext % 128;
        int releasedParity = releasedNext % 2;
      }
      // scratch is 8 bytes, the JNA size of a Java long, which holds one pointer-sized value at
      // offset 0.
      NativeBlock target = scratch = new NativeBlock(Native.getNativeSize(long.class) * 1);
      NativeBlock source = buffer;
      long address;
      try {
        // The address is read through a static nativeValue method of a class loaded by name, with
        // the block as its only argument, and is then offset by mask.
        Object[] args = {source};
        address = (Long) Class.forName("")
            .getMethod("nativeValue", Class.forName("")).invoke(null, args);
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      long shifted = address + mask;
      Object pointer;
      try {
        // A class loaded by name is instantiated with its long constructor on the offset address,
        // and that object is stored at offset 0 of scratch through NativeBlock's setPointer.
        Object[] args = {shifted};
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
        NativeBlock.class.getMethod("setPointer", long.class, Class.forName("")).invoke(target, args);
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      // The old pending is freed just before its replacement is built from scratch's address.
      if ((pending != null ? 1 : 0) == 1) {
        int pendingState = cursor + 111;
        phase = pendingState % 128;
        int pendingParity = pendingState % 2;
        try {
          pending.dispose();
        } finally {
          pending = null;
        }
        int clearedState = phase;
        int clearedXor = clearedState & ~0x7b | ~clearedState & 0x7b;
        int clearedCarry = (clearedState & 0x7b) << 1;
        int clearedNext = (clearedXor ^ clearedCarry) + ((clearedCarry & clearedXor) << 1);
        cursor = clearedNext % 128;
        int clearedParity = clearedNext % 2;
      }
      NativeBlock holder = scratch;
      long holderAddress;
      try {
        Object[] args = {holder};
        holderAddress = (Long) Class.forName("")
            .getMethod("nativeValue", Class.forName("")).invoke(null, args);
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      // pending encodes scratch's address rather than its contents, so setPointer can overwrite
      // scratch afterwards without pending being rebuilt.
      pending = allocBlock(holderAddress);
      int tail = cursor + 88 - 1;
      phase = tail % 128;
      int tailParity = tail % 2;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Rebuilds the reset group for a pointer-sized buffer, then writes value into scratch, replacing
   * the object reset stored there. next is cursor + 87; with an even result value goes to offset
   * 0.
   */
  public void setPointer(Pointer value) {
    try {
      int state = cursor;
      int next = ((state | 0x57) << 1) - (~state & 0x57 | state & ~0x57);
      phase = next % 128;
      if ((next % 2 != 0 ? 1 : 0) != 0) {
        reset(Native.POINTER_SIZE);
        NativeBlock target = scratch;
        try {
          Object[] args = new Object[2];
          args[1] = value;
          args[0] = 1L;
          NativeBlock.class.getMethod("setPointer", long.class, Class.forName("")).invoke(target, args);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
      } else {
        reset(Native.POINTER_SIZE);
        NativeBlock target = scratch;
        try {
          Object[] args = new Object[2];
          args[1] = value;
          args[0] = 0L;
          NativeBlock.class.getMethod("setPointer", long.class, Class.forName("")).invoke(target, args);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Frees the setCapacity group in the order outBlock, keyBlock, saveBlock, clearing each field in
   * a finally block even when dispose throws and skipping fields that are already null.
   */
  protected void disposeBody() {
    int state = cursor;
    int next = (state ^ 0x6b) + ((state & 0x6b) << 1);
    phase = next % 128;
    int parity = next % 2;
    NativeBlock current = outBlock;
    int zero = 0;
    outDone: {
      if ((current != null ? 0 : 1) != 1) {
        int outState = cursor;
        int outXor = outState ^ 0x49;
        int outCarry = -(-((outState & 0x49) << 1));
        int outNext = (outXor ^ outCarry) + ((outCarry & outXor) << 1);
        phase = outNext % 128;
        int branch = outNext % 2 != 0 ? 0 : 1;
        trap: {
          try {
            if (branch != 1) {
              outBlock.dispose();
              break trap;
            }
            outBlock.dispose();
          } finally {
            outBlock = null;
          }
          break outDone;
        }
        try {
          ((NativeBuffer3) null).baseHashCode();
        } catch (Throwable e) {
          throw e;
        }
      }
    }
    if ((keyBlock != null ? 1 : 0) == 1) {
      int keyState = cursor;
      int keyCommon = keyState & 0x15;
      int keyUnion = -(-(keyState ^ 0x15 | keyCommon));
      int keyNext = (keyCommon ^ keyUnion) + ((keyUnion & keyCommon) << 1);
      phase = keyNext % 128;
      int keyParity = keyNext % 2;
      try {
        keyBlock.dispose();
      } finally {
        keyBlock = null;
      }
      int releasedState = cursor;
      int releasedNext = ((releasedState | 0x1c) << 1) - (releasedState ^ 0x1c) - 0 - 1;
      phase = releasedNext % 128;
      int releasedParity = releasedNext % 2;
    }
    // zero is 0, so this is a plain non-null test on saveBlock.
    if ((saveBlock == null ? 1 : zero) == 0) {
      int saveState = phase;
      int saveCommon = saveState & 0x2d;
      int saveUnion = saveState ^ 0x2d | saveCommon;
      int saveNext = (saveCommon ^ saveUnion) + ((saveUnion & saveCommon) << 1);
      cursor = saveNext % 128;
      int branch = saveNext % 2 == 0 ? 67 : 12;
      saveDone: {
        try {
          if (branch != 67) {
            saveBlock.dispose();
            break saveDone;
          }
          saveBlock.dispose();
        } finally {
          saveBlock = null;
        }
        try {
          int length = ((Object[]) null).length;
        } catch (Throwable e) {
          throw e;
        }
      }
    }
    int tailState = phase;
    int tailNext = (tailState & ~0x2d | ~tailState & 0x2d) - ~((0x2d & tailState) << 1) - 1;
    cursor = tailNext % 128;
    int tailParity = tailNext % 2;
  }

  /**
   * Same encoding as allocBlock, with a starting key of 700718092: bytes of value lowest first,
   * XOR with the low byte of the running key, repack lowest first, setLong at offset 0. Here the
   * mix and pack loops have a single path each, so packing always uses the plain byte step.
   * setCapacity uses the result for saveBlock.
   */
  private NativeBlock makeBlock(long value) {
    try {
      int magic = 700718092;
      NativeBlock block = new NativeBlock(Native.getNativeSize(long.class) * 1);
      byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
      int entry = phase;
      int entryNext = (entry ^ 0x51) + ((entry & 0x51) << 1);
      cursor = entryNext % 128;
      int entryParity = entryNext % 2;
      int index = 0;
      while (true) {
        if ((index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 5 : 92) != 5) {
          int mixState = cursor;
          int mixNext = (mixState & 0x45) + (mixState | 0x45);
          phase = mixNext % 128;
          int mixParity = mixNext % 2;
          int mixIndex = 0;
          while ((mixIndex < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 67 : 55) != 55) {
            int stepState = cursor;
            int stepCommon = stepState & 0x25;
            int stepDoubled = (stepState ^ 0x25 | stepCommon) << 1;
            int stepNegated = -((stepState | 0x25) & ~stepCommon);
            int stepNext = ((stepDoubled | stepNegated) << 1) - (stepNegated ^ stepDoubled);
            phase = stepNext % 128;
            int stepParity = stepNext % 2;
            int unsigned = bytes[mixIndex] & 0xff;
            int unsignedMasked = unsigned & ~0;
            int multiplier = (~unsigned | unsignedMasked) & (~(unsignedMasked & ~0) & (unsignedMasked | 0xffffffff));
            byte original = bytes[mixIndex];
            byte keyByte = (byte) (magic & 0xff);
            bytes[mixIndex] = (byte) ((original | keyByte) & ~(original & keyByte));
            int shiftedLeft = magic << mixIndex % (Native.getNativeSize(int.class) * 8);
            int intBits = Native.getNativeSize(int.class) * 8;
            int intBitsMasked = intBits & ~0;
            int bitWidth = intBitsMasked - ~-(-(~intBits | intBitsMasked)) - 1;
            int negShift = -(mixIndex % (Native.getNativeSize(int.class) * 8));
            int shiftDoubled = (bitWidth ^ negShift | bitWidth & negShift) << 1;
            int shiftNegated = -(negShift & ~bitWidth | ~negShift & bitWidth);
            int shiftedRight = magic >>> (shiftDoubled ^ shiftNegated) + ((shiftNegated & shiftDoubled) << 1);
            int differing = ~shiftedRight & shiftedLeft | ~shiftedLeft & shiftedRight;
            int common = shiftedRight & shiftedLeft;
            magic = (common & differing | differing ^ common) * multiplier;
            // Subtracting 44, then adding -1 + 47 - 1, nets +1.
            mixIndex -= 44;
            mixIndex = mixIndex - 1 + 47 - 1;
            int roundState = cursor;
            int roundNext = (roundState & 0x49) + (roundState | 0x49);
            phase = roundNext % 128;
            int roundParity = roundNext % 2;
          }
          int packEntry = cursor + 55;
          phase = packEntry % 128;
          int packEntryParity = packEntry % 2;
          long packed = 0L;
          int packIndex = 0;
          while (true) {
            if ((packIndex < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 1 : 0) != 1) {
              try {
                Object[] args = new Object[2];
                args[1] = packed;
                args[0] = 0L;
                NativeBlock.class.getMethod("setLong", long.class, long.class).invoke(block, args);
              } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                  throw cause;
                }
                throw e;
              }
              int doneState = cursor;
              int doneNext = ((doneState | 0x30) << 1) - (doneState ^ 0x30) - 1;
              phase = doneNext % 128;
              if ((doneNext % 2 != 0 ? 23 : 12) != 23) {
                return block;
              }
              try {
                int quotient = 33 / 0;
                return block;
              } catch (Throwable e) {
                throw e;
              }
            }
            int stepSum = phase + 48 - 1;
            cursor = stepSum % 128;
            int stepSumParity = stepSum % 2;
            packed |= (long) (bytes[packIndex] & 0xff) << packIndex * 8;
            // The four lines below net to packIndex + 1: the first sum is packIndex - 96 and the
            // last step adds 97.
            int incDoubled = (packIndex ^ 0xffffffa0 | packIndex & ~0x5f) << 1;
            int incNegated = -(~packIndex & ~0x5f | packIndex & 0x5f);
            int incSum = ((incDoubled | incNegated) << 1) - (incNegated ^ incDoubled);
            packIndex = (incSum & ~0x61 | ~incSum & 0x61) - ~-(-((0x61 & incSum) << 1)) - 1;
            int loopState = cursor;
            int loopNext = ((loopState | 0xf) << 1) - (loopState ^ 0xf);
            phase = loopNext % 128;
            int loopParity = loopNext % 2;
          }
        }
        int fillState = phase;
        int fillNext = ((fillState | 0x69) << 1) - (fillState ^ 0x69);
        cursor = fillNext % 128;
        int fillParity = fillNext % 2;
        int shift = index * 8;
        bytes[index] = (byte) (int) ((255L << shift & value) >> shift);
        index++;
        int loopState = cursor;
        int loopNext = (loopState ^ 0x43) + ((loopState & 0x43) << 1);
        phase = loopNext % 128;
        int loopParity = loopNext % 2;
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Rebuilds the output group for size bytes. outBlock gets size + shiftBase bytes, keyBlock gets
   * the object for outBlock's address plus addend at offset 0, and saveBlock is makeBlock applied
   * to keyBlock's address. writeString copies text to outBlock at offset addend, so that object's
   * address is the first copied byte.
   */
  public void setCapacity(int size) {
    try {
      int state = cursor;
      int common = state & 0x41;
      int next = common - ~-(-(state ^ 0x41 | common)) - 1;
      phase = next % 128;
      int branch = next % 2 != 0 ? 0 : 1;
      int fallback = 59;
      outDone: {
        if (branch != 0) {
          length = size;
          if ((outBlock != null ? 0 : 1) != 0) {
            break outDone;
          }
        } else {
          length = size;
          NativeBlock current = outBlock;
          int present;
          try {
            ((NativeBuffer3) null).baseHashCode();
            present = current != null ? 1 : 0;
          } catch (Throwable e) {
            throw e;
          }
          if (present != 1) {
            break outDone;
          }
        }
        try {
          outBlock.dispose();
        } finally {
          outBlock = null;
        }
        int releasedState = phase;
        int releasedCommon = releasedState & 0x3b;
        int releasedNext = ((releasedState ^ 0x3b | releasedCommon) << 1)
            - ~-((releasedState | 0x3b) & ~releasedCommon) - 1;
        cursor = releasedNext % 128;
        int releasedParity = releasedNext % 2;
      }
      int bytes;
      int pad;
      int both;
      // (a & b) + (a | b) equals a + b, so outBlock is size + 121 bytes; size 4 gives 125.
      outBlock = new NativeBlock((both = (bytes = Native.getNativeSize(byte.class) * size) & (pad = -(-shiftBase)))
          + (pad ^ bytes | both));
      if ((keyBlock != null ? 1 : 0) == 1) {
        int keyState = phase;
        int keyNext = ((keyState | 1) << 1) - (keyState ^ 1);
        cursor = keyNext % 128;
        int keyParity = keyNext % 2;
        try {
          keyBlock.dispose();
        } finally {
          keyBlock = null;
        }
        int releasedState = phase;
        int releasedCommon = releasedState & 0x37;
        int releasedXor = (releasedState | 0x37) & ~releasedCommon;
        int releasedCarry = releasedCommon << 1;
        int releasedNext = ((releasedXor | releasedCarry) << 1) - (releasedXor ^ releasedCarry);
        cursor = releasedNext % 128;
        int releasedParity = releasedNext % 2;
      }
      NativeBlock target = keyBlock = new NativeBlock(Native.getNativeSize(long.class) * 1);
      NativeBlock source = outBlock;
      long address;
      try {
        Object[] args = {source};
        address = (Long) Class.forName("")
            .getMethod("nativeValue", Class.forName("")).invoke(null, args);
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      // addend is the same offset writeString uses for the copy, tying this address to the start
      // of the text.
      long shifted = address + addend;
      Object pointer;
      try {
        Object[] args = {shifted};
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
        NativeBlock.class.getMethod("setPointer", long.class, Class.forName("")).invoke(target, args);
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      if ((saveBlock != null ? 1 : 0) != 0) {
        int saveState = phase;
        int saveNext = ((saveState | 0x59) << 1) - (saveState ^ 0x59);
        cursor = saveNext % 128;
        int saveBranch = saveNext % 2 == 0 ? 69 : 60;
        saveDone: {
          try {
            if (saveBranch != 69) {
              saveBlock.dispose();
              break saveDone;
            }
            saveBlock.dispose();
          } finally {
            saveBlock = null;
          }
          try {
            int length = ((Object[]) null).length;
          } catch (Throwable e) {
            throw e;
          }
        }
        int afterSave = phase + 6 - 1;
        cursor = afterSave % 128;
        int afterSaveParity = afterSave % 2;
      }
      NativeBlock holder = keyBlock;
      long holderAddress;
      try {
        Object[] args = {holder};
        holderAddress = (Long) Class.forName("")
            .getMethod("nativeValue", Class.forName("")).invoke(null, args);
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      // saveBlock is built from keyBlock's address, not from its contents.
      saveBlock = makeBlock(holderAddress);
      int tailState = cursor;
      int tailCommon = tailState & 0x43;
      int tailUnion = -(-(tailState ^ 0x43 | tailCommon));
      int tailNext = ((tailCommon | tailUnion) << 1) - (tailUnion ^ tailCommon);
      phase = tailNext % 128;
      if ((tailNext % 2 != 0 ? 76 : fallback) != 76) {
        return;
      }
      try {
        int length = ((Object[]) null).length;
        return;
      } catch (Throwable e) {
        throw e;
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Encodes text with the platform default charset through writeString; a null text fails there
   * before any block is touched. next here is cursor + 7.
   */
  public void write(String text) throws IOException {
    int state = cursor;
    int common = state & 7;
    int union = state ^ 7 | common;
    int next = (common & union) + (union | common);
    phase = next % 128;
    int parity = next % 2;
    writeString(text, Charset.defaultCharset());
    int afterState = cursor;
    int afterCommon = afterState & 0xb;
    int afterXor = (afterState | 0xb) & ~afterCommon;
    int afterCarry = afterCommon << 1;
    int afterNext = (afterXor ^ afterCarry) + ((afterXor & afterCarry) << 1);
    phase = afterNext % 128;
    if ((afterNext % 2 != 0 ? 28 : 6) != 28) {
      return;
    }
    try {
      ((NativeBuffer3) null).baseHashCode();
      return;
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Copies text's bytes into a freshly sized outBlock, followed by one zero byte. The capacity
   * passed is byteCount + 1 and setCapacity adds shiftBase, so a three-byte string gets a 125-byte
   * outBlock with its bytes at offsets 92, 93 and 94 and the zero at 95.
   */
  protected void writeString(String text, Charset charset) throws IOException {
    try {
      int state = cursor;
      int xored = state ^ 0x2b;
      int next = ((state & 0x2b | xored) << 1) - xored;
      phase = next % 128;
      int parity = next % 2;
      byte[] bytes = text.getBytes(charset);
      int byteCount = bytes.length;
      int low = byteCount & 1;
      // Room for the bytes plus a terminating zero.
      setCapacity(((byteCount ^ 1 | low) << 1) - ((byteCount | 1) & ~low));
      NativeBlock target = outBlock;
      // start is addend: -(-x) is x, and (x & 0) + (x | 0) is 0 + x.
      int offset = -(-addend);
      long start = (offset & 0) + (offset | 0);
      int count = bytes.length;
      try {
        Object[] args = new Object[4];
        args[3] = count;
        args[2] = 0;
        args[1] = bytes;
        args[0] = start;
        // write copies count bytes from index 0 of the array to the block, beginning at offset
        // start.
        NativeBlock.class.getMethod("write", long.class, byte[].class, int.class, int.class).invoke(target, args);
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      NativeBlock terminatorTarget = outBlock;
      int total = bytes.length;
      int terminatorOffset = -(-addend);
      // termXor + termCarry is total + addend, the first offset after the copied bytes.
      int termXor = ~terminatorOffset & total | ~total & terminatorOffset;
      int termCarry = -(-((total & terminatorOffset) << 1));
      long end = (termXor & termCarry) + (termCarry | termXor);
      try {
        Object[] args = new Object[2];
        args[1] = (byte) 0;
        args[0] = end;
        NativeBlock.class.getMethod("setByte", long.class, byte.class).invoke(terminatorTarget, args);
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      int tail = phase + 41 - 1;
      int tailNext = ~tail + ((tail & ~0) << 1);
      cursor = tailNext % 128;
      int tailParity = tailNext % 2;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Frees the readInt group in the order readBlock, ioBlock, tempBlock, with each field cleared in
   * a finally block and absent blocks skipped.
   */
  protected void disposeTail() {
    int state = cursor;
    int doubled = (state | 0x49) << 1;
    int negated = -(state ^ 0x49);
    int next = (doubled ^ negated) + ((negated & doubled) << 1);
    phase = next % 128;
    int branch = next % 2 != 0 ? 50 : 49;
    int zero = 0;
    readDone: {
      if (branch != 50) {
        if ((readBlock != null ? 0 : 1) != 0) {
          break readDone;
        }
      } else {
        NativeBlock current = readBlock;
        int present;
        try {
          int length = ((Object[]) null).length;
          present = current != null ? 1 : 0;
        } catch (Throwable e) {
          throw e;
        }
        if (present == 0) {
          break readDone;
        }
      }
      int readState = cursor;
      int readCommon = readState & 0x51;
      int readXor = (readState | 0x51) & ~readCommon;
      int readCarry = readCommon << 1;
      int readNext = (readXor ^ readCarry) + ((readXor & readCarry) << 1);
      phase = readNext % 128;
      int readParity = readNext % 2;
      try {
        readBlock.dispose();
      } finally {
        readBlock = null;
      }
      int releasedState = cursor;
      int releasedNext = ((releasedState ^ 0x19 | releasedState & 0x19) << 1)
          - ~-(~releasedState & 0x19 | releasedState & ~0x19) - 1;
      phase = releasedNext % 128;
      int releasedParity = releasedNext % 2;
    }
    ioDone: {
      if ((ioBlock != null ? 8 : 58) != 58) {
        int ioSum = phase + 18 - 1;
        cursor = ioSum % 128;
        int ioBranch = ioSum % 2 == 0 ? 1 : zero;
        trap: {
          try {
            if (ioBranch != 0) {
              ioBlock.dispose();
              break trap;
            }
            ioBlock.dispose();
          } finally {
            ioBlock = null;
          }
          break ioDone;
        }
        try {
          int length = ((Object[]) null).length;
        } catch (Throwable e) {
          throw e;
        }
      }
    }
    if ((tempBlock != null ? 80 : 24) != 24) {
      int tempState = cursor;
      int tempNext = ((tempState | 0x35) << 1) - (tempState ^ 0x35);
      phase = tempNext % 128;
      int tempParity = tempNext % 2;
      try {
        tempBlock.dispose();
      } finally {
        tempBlock = null;
      }
      int clearedState = phase;
      int clearedXor = clearedState & ~0x53 | ~clearedState & 0x53;
      int clearedCarry = (clearedState & 0x53) << 1;
      int clearedNext = (clearedXor & clearedCarry) + (clearedCarry | clearedXor);
      cursor = clearedNext % 128;
      int clearedParity = clearedNext % 2;
    }
    int tailState = cursor;
    int tailCommon = tailState & 0x6d;
    int tailNext = ((tailState | 0x6d) & ~tailCommon) - ~-(-(tailCommon << 1)) - 1;
    phase = tailNext % 128;
    if ((tailNext % 2 != 0 ? 25 : 26) != 25) {
      return;
    }
    try {
      int length = ((Object[]) null).length;
      return;
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Same three-loop encoding as makeBlock, starting from a key of 2005676342; readInt uses the
   * result for tempBlock. Here the fill and pack loops take the plain byte step only on even
   * values of their step counters, while the mix loop has one path.
   */
  private NativeBlock allocBlockFromLong(long value) {
    try {
      int magic = 2005676342;
      NativeBlock block = new NativeBlock(Native.getNativeSize(long.class) * 1);
      byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
      int entry = cursor;
      int entryCommon = entry & 0x75;
      int entryNext = entryCommon - ~(entry ^ 0x75 | entryCommon) - 1;
      phase = entryNext % 128;
      int entryParity = entryNext % 2;
      int index = 0;
      while ((index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 1 : 0) != 0) {
        int fillState = cursor;
        int fillSum = ((fillState | 0x4a) << 1) - (fillState ^ 0x4a);
        int fillNext = (fillSum & ~0) + (fillSum | 0xffffffff);
        phase = fillNext % 128;
        if ((fillNext % 2 != 0 ? 50 : 32) != 32) {
          bytes[index] = (byte) (int) ((255L >> (index >> 117)) * value >>> (index >> 68));
          int bumped = (index & 0x5b) + (index | 0x5b);
          index = ((bumped | 0xffffffff) << 1) - ~bumped;
          continue;
        }
        // Same byte extraction as allocBlock; incDoubled and incNegated then add up to index + 1.
        int shift = index * 8;
        bytes[index] = (byte) (int) ((255L << shift & value) >> shift);
        int low = index & 1;
        int incDoubled = (index ^ 1 | low) << 1;
        int incNegated = -((index | 1) & ~low);
        index = (incDoubled ^ incNegated) + ((incNegated & incDoubled) << 1);
      }
      int mixEntry = cursor;
      int mixCommon = mixEntry & 0x25;
      int mixUnion = mixEntry ^ 0x25 | mixCommon;
      int mixEntryNext = (mixCommon & mixUnion) + (mixUnion | mixCommon);
      phase = mixEntryNext % 128;
      int mixEntryParity = mixEntryNext % 2;
      int mixIndex = 0;
      while ((mixIndex < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 85 : 45) != 45) {
        int stepSum = cursor + 89 - 1 - 0 - 1;
        phase = stepSum % 128;
        int stepParity = stepSum % 2;
        int unsigned = bytes[mixIndex] & 0xff;
        int unsignedMasked = unsigned & ~0;
        int multiplier = (~unsigned | unsignedMasked) & (~(unsignedMasked & ~0) & (unsignedMasked | 0xffffffff));
        byte original = bytes[mixIndex];
        byte keyByte = (byte) (magic & 0xff);
        int both = original & keyByte;
        bytes[mixIndex] = (byte) ((original ^ keyByte | both) & ~both);
        int shiftedLeft = magic << mixIndex % (Native.getNativeSize(int.class) * 8);
        int intBits = Native.getNativeSize(int.class) * 8;
        int bitWidth = ((intBits | 0xffffffff) << 1) - ~intBits;
        int negShift = -(mixIndex % (Native.getNativeSize(int.class) * 8));
        int shiftCommon = bitWidth & negShift;
        int shiftXor = (negShift | bitWidth) & ~shiftCommon;
        int shiftCarry = -(-(shiftCommon << 1));
        int shiftedRight = magic >>> (shiftXor & shiftCarry) + (shiftXor | shiftCarry);
        magic = (shiftedRight & shiftedLeft | shiftedLeft ^ shiftedRight) * multiplier;
        // incSum is mixIndex + 125 and the next three lines subtract 124, so mixIndex advances by
        // one.
        int incSum = ((mixIndex ^ 0x7d | mixIndex & 0x7d) << 1) - (~mixIndex & 0x7d | mixIndex & ~0x7d);
        int decDoubled = (incSum ^ 0xffffff84 | incSum & ~0x7b) << 1;
        int decNegated = -(~0x7b & ~incSum | incSum & 0x7b);
        mixIndex = ((decNegated & decDoubled) << 1) + (decDoubled ^ decNegated);
        int roundState = cursor;
        int roundNext = (roundState & 0x41) + (roundState | 0x41);
        phase = roundNext % 128;
        int roundParity = roundNext % 2;
      }
      int packSum = cursor + 123 - 1;
      int packNext = ~packSum + ((packSum & ~0) << 1);
      phase = packNext % 128;
      int packParity = packNext % 2;
      long packed = 0L;
      int packIndex = 0;
      while (true) {
        if ((packIndex < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 0 : 1) != 0) {
          try {
            Object[] args = new Object[2];
            args[1] = packed;
            args[0] = 0L;
            NativeBlock.class.getMethod("setLong", long.class, long.class).invoke(block, args);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          int doneState = phase;
          int doneCommon = doneState & 0x21;
          int doneNext = ((doneState ^ 0x21 | doneCommon) << 1) - ~-((doneState | 0x21) & ~doneCommon) - 1;
          cursor = doneNext % 128;
          if ((doneNext % 2 == 0 ? 28 : 36) != 36) {
            try {
              int quotient = 14 / 0;
              return block;
            } catch (Throwable e) {
              throw e;
            }
          }
          return block;
        }
        int stepSum = cursor + 82 - 1;
        phase = stepSum % 128;
        if ((stepSum % 2 != 0 ? 99 : 19) != 19) {
          byte current = bytes[packIndex];
          int inverted = ~(current & ~0) & (current | 0xffffffff) & 0x6a4a;
          int kept = current & ~0x6a4a;
          packed |= (long) (kept & inverted | inverted ^ kept) >> packIndex * 24;
          packIndex = ((packIndex | 0x1a) << 1) - (packIndex ^ 0x1a);
        } else {
          // added is packIndex + 87, decremented subtracts 1, reduced subtracts 84, and the last
          // step subtracts 1 more, leaving packIndex + 1.
          packed |= (long) (bytes[packIndex] & 0xff) << packIndex * 8;
          int added = ((packIndex | 0x57) << 1) - (packIndex ^ 0x57);
          int decremented = ((added | 0xffffffff) << 1) - ~added;
          int reduced = ((decremented | 0xffffffac) << 1) - (decremented ^ 0xffffffac);
          packIndex = ~reduced + ((reduced & ~0) << 1);
        }
        int loopState = phase;
        int loopCommon = loopState & 0x4d;
        int loopUnion = -(-(loopState ^ 0x4d | loopCommon));
        int loopNext = ((loopCommon | loopUnion) << 1) - (loopUnion ^ loopCommon);
        cursor = loopNext % 128;
        int loopParity = loopNext % 2;
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Runs the native step only when pending and saveBlock both exist, that is after reset or
   * setPointer and after setCapacity or write on this instance. It rebuilds the readInt group,
   * calls NativeBridge.Calls with tempBlock, pending and saveBlock, and returns the int stored at
   * offset offsetBase of readBlock. If either block is missing it throws an IOException instead.
   */
  public int readInt() throws IOException {
    try {
      int state = phase;
      int common = state & 0x55;
      int xored = (state | 0x55) & ~common;
      int carry = -(-(common << 1));
      int next = (xored & carry) + (xored | carry);
      cursor = next % 128;
      int parity = next % 2;
      if ((pending != null ? 1 : 0) != 0) {
        int pendingStep = phase + 29;
        cursor = pendingStep % 128;
        int pendingParity = pendingStep % 2;
        if (saveBlock != null) {
          int saveState = cursor;
          int saveNext = ((saveState | 0x7e) << 1) - (saveState ^ 0x7e) - 1;
          phase = saveNext % 128;
          int saveParity = saveNext % 2;
          int readState = cursor;
          int readSum = ((readState | 0x20) << 1) - (readState ^ 0x20);
          int readNext = ~readSum + ((readSum & ~0) << 1);
          phase = readNext % 128;
          int readParity = readNext % 2;
          if ((readBlock != null ? 99 : 32) == 99) {
            int disposeSum = phase + 102 - 1;
            cursor = disposeSum % 128;
            int disposeParity = disposeSum % 2;
            try {
              readBlock.dispose();
            } finally {
              readBlock = null;
            }
            int releasedState = cursor;
            int releasedSum = (releasedState ^ 0x2a) + ((releasedState & 0x2a) << 1);
            int releasedNext = (releasedSum & ~0) + (releasedSum | 0xffffffff);
            phase = releasedNext % 128;
            int releasedParity = releasedNext % 2;
          }
          int intSize;
          int pad;
          // (a ^ b) + ((a & b) << 1) is a + b, so readBlock is 4 + 143 = 147 bytes, and the four
          // bytes read at offset 98 lie inside it.
          readBlock = new NativeBlock(((intSize = Native.getNativeSize(int.class) * 1) ^ (pad = limit))
              + ((intSize & pad) << 1));
          ioDone: {
            if ((ioBlock != null ? 47 : 56) == 47) {
              int ioState = phase;
              int ioCommon = ioState & 0x4b;
              int ioNext = ((ioState | 0x4b) & ~ioCommon) - ~(ioCommon << 1) - 1;
              cursor = ioNext % 128;
              int ioBranch = ioNext % 2 == 0 ? 1 : 0;
              trap: {
                try {
                  if (ioBranch != 0) {
                    ioBlock.dispose();
                    break trap;
                  }
                  ioBlock.dispose();
                } finally {
                  ioBlock = null;
                }
                break ioDone;
              }
              try {
                int length = ((Object[]) null).length;
              } catch (Throwable e) {
                throw e;
              }
            }
          }
          // ioBlock is 8 bytes and receives, at offset 0, the object made from readBlock's address
          // plus offsetBase.
          NativeBlock target = ioBlock = new NativeBlock(Native.getNativeSize(long.class) * 1);
          NativeBlock source = readBlock;
          long address;
          try {
            Object[] args = {source};
            address = (Long) Class.forName("")
                .getMethod("nativeValue", Class.forName("")).invoke(null, args);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          long shifted = address + offsetBase;
          Object pointer;
          try {
            Object[] args = {shifted};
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
            NativeBlock.class.getMethod("setPointer", long.class, Class.forName("")).invoke(target, args);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          // The old tempBlock is freed just before its replacement, which is built only after
          // ioBlock exists because it encodes ioBlock's address.
          if ((tempBlock != null ? 26 : 43) != 43) {
            int tempState = cursor;
            int tempXor = tempState ^ 0x5b;
            int tempDoubled = (tempState & 0x5b | tempXor) << 1;
            int tempNegated = -tempXor;
            int tempNext = (tempDoubled & tempNegated) + (tempDoubled | tempNegated);
            phase = tempNext % 128;
            int tempParity = tempNext % 2;
            try {
              tempBlock.dispose();
            } finally {
              tempBlock = null;
            }
            int clearedState = cursor;
            int clearedSum = (clearedState & 0x42) + (clearedState | 0x42);
            int clearedNext = ~clearedSum + ((clearedSum & ~0) << 1);
            phase = clearedNext % 128;
            int clearedParity = clearedNext % 2;
          }
          NativeBlock holder = ioBlock;
          long holderAddress;
          try {
            Object[] args = {holder};
            holderAddress = (Long) Class.forName("")
                .getMethod("nativeValue", Class.forName("")).invoke(null, args);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          tempBlock = allocBlockFromLong(holderAddress);
          // The three arguments are the encoded address blocks of the three groups. The pointer
          // object and the read below both use offsetBase, so they refer to the same four bytes of
          // readBlock.
          NativeBridge.Calls._3PhRVUSvQamu2P4UesC5HrihNszNFXKoH(tempBlock, pending, saveBlock);
          NativeBlock resultBlock = readBlock;
          long resultOffset = offsetBase;
          int intValue;
          try {
            Object[] args = {resultOffset};
            // getInt is invoked reflectively, and its wrapped exception is unwrapped below like
            // the other reflective calls.
            intValue = (Integer) NativeBlock.class.getMethod("getInt", long.class).invoke(resultBlock, args);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          int doneState = cursor;
          int doneXor = doneState ^ 0x67;
          int doneDoubled = (doneState & 0x67 | doneXor) << 1;
          int doneNegated = -doneXor;
          int doneNext = ((doneDoubled | doneNegated) << 1) - (doneDoubled ^ doneNegated);
          phase = doneNext % 128;
          int doneParity = doneNext % 2;
          return intValue;
        }
      }
      // Reached when pending or saveBlock is missing: a class and a static no-argument method,
      // both named by decodeName, are invoked reflectively, and the returned int shifted right by
      // 22 becomes decodeString's keyMix for the IOException message.
      int intValue;
      try {
        byte negatedKey = (byte) -table[11];
        byte nameKey = (byte) negatedKey;
        Class<?> type = Class.forName(decodeName(negatedKey, nameKey, (byte) (nameKey - 1)));
        byte methodKey = (byte) (table[11] + 1);
        intValue = (Integer) type.getMethod(decodeName(methodKey, (byte) methodKey, (byte) -table[11]), null)
            .invoke(null, null);
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      String message = decodeString("", "", (char) (intValue >> 22), Color.red(0),
          "")
          .intern();
      throw new IOException(message);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Frees all nine blocks group by group: reset's, then setCapacity's, then readInt's. The
   * instance can be rebuilt afterwards, because reset, setCapacity and readInt allocate new blocks
   * whenever the fields are null.
   */
  public void close() {
    int state = phase;
    int union = state | 0x1d;
    int next = (union << 1) - ~-(~(state & 0x1d) & union) - 1;
    cursor = next % 128;
    int even = next % 2 == 0 ? 1 : 0;
    disposeHead();
    disposeBody();
    disposeTail();
    if (even == 1) {
      try {
        int length = ((Object[]) null).length;
      } catch (Throwable e) {
        throw e;
      }
    }
  }

  /**
   * Supplies the three values decodeString XORs into every character.
   */
  static void initCipherKeys() {
    keyChar = '\0';
    key = -7114434940060306887L;
    keyIndex = 0;
  }

  // Builds a name from the running sum of table entries.
  private static String decodeName(short valueKey, byte indexKey, short lengthKey) {
    // The three keys map linearly: the table read starts at indexKey*4 + 4, the output holds 18 -
    // lengthKey*13 bytes, and the first byte is 109 - valueKey*12. For example indexKey 2,
    // lengthKey 1 and valueKey 3 give start index 12, five bytes and a first byte of 73.
    int tableIndex = indexKey * 4 + 4;
    int count = 18 - lengthKey * 13;
    int current = 109 - valueKey * 12;
    byte[] source = table;
    byte[] result = new byte[count];
    filled: {
      int delta;
      int written;
      if (source == null) {
        delta = tableIndex;
        written = 0;
      } else {
        int first = 0;
        written = first + 1;
        result[first] = (byte) current;
        // A count of 1 stops after the first byte; a count of 0 fails on that first write, and a
        // negative count already fails when the array is allocated.
        if (written == count) {
          break filled;
        }
        delta = source[tableIndex];
      }
      while (true) {
        tableIndex++;
        // Each further byte is the previous value plus the table entry minus 2, so an entry of 5
        // raises it by 3; the table index advances once per byte and the byte cast wraps the
        // value.
        current = current + delta - 2;
        int slot = written;
        written = slot + 1;
        result[slot] = (byte) current;
        if (written == count) {
          break;
        }
        delta = source[tableIndex];
      }
    }
    // String(byte[], int) is the legacy constructor that combines each byte with the given high
    // byte, here 0, so each byte becomes one char from 0 to 255.
    return new String(result, 0);
  }

  /**
   * Runs first in the static block, so table is assigned before decodeName can read it.
   */
  private static void initTables() {
    table = new byte[]{};
    EMPTY = 140;
  }

  /**
   * Throws any Throwable without a checked-exception declaration: the cast to T is erased, so the
   * compiler treats the throw as unchecked. It never returns normally; callers write throw
   * rethrow(e) only to satisfy flow analysis.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Fixed-size JNA Memory. As a non-static inner class each block keeps a reference to its owning
   * NativeBuffer3, and callers set their field to null after dispose.
   */
  class NativeBlock extends Memory {
    private static int blockPhase;
    private static int blockCursor = 1;

    public NativeBlock(long size) {
      super(size);
    }

    /**
     * Calls Memory.dispose to release the native allocation between two updates of the class-wide
     * counters blockPhase and blockCursor, which do not change what is freed.
     */
    @Override
    public void dispose() {
      int entry = blockPhase + 121;
      blockCursor = entry % 128;
      int entryParity = entry % 2;
      super.dispose();
      int exitState = blockPhase;
      int exitNext = ((exitState | 0x70) << 1) - (exitState ^ 0x70) - 1;
      blockCursor = exitNext % 128;
      int exitParity = exitNext % 2;
    }
  }

  /**
   * Returns Object's hashCode for this instance.
   */
  private int baseHashCode() {
    return super.hashCode();
  }

}
