/*
 * Splits a ten-byte array into separate fields and exposes them through getters. getMode and
 * getLevel return the high and low nibbles of the mode byte. For any other length, the constructor
 * first makes a reflective call whose class and method names come from decode over emptyBytes. It
 * then builds an MspException message with decodeChars and throws. Each getter and both decoders
 * update the shared static guard fields, and the parity of those fields picks between branches.
 */
package util.secure.codec;

import android.text.TextUtils;

import com.welrotec.idp.mobile.msp.exception.MspException;

import util.crypto.lib.arrays.ArrayCopier;
import util.secure.buffer.Preconditions;

/**
 * Ten byte packed configuration: version, three nonce bytes, flags, mode and
 * four tag bytes. guardIndex and guardCounter are rolling guard values; some
 * parities lead to branches that deliberately throw.
 */
public class PackedConfig
{

  /**
   * initTables sets this to 39 while the class loads.
   */
  public static int NONE = 0;
  // lookup table used by decode(byte, byte, short)
  public static byte[] emptyBytes = null;

  /**
   * Static initializers run in textual order, so this one sets emptyBytes and NONE before the
   * block below sets the guard fields and the decodeChars constants.
   */
  static
  {
    initTables();
  }


  private static int guardIndex;
  private static int guardCounter;
  /**
   * mask, offset and modulus are read only by decodeChars when it mixes characters.
   */
  private static char mask;
  private static long offset;
  private static int modulus;

  static
  {

    guardIndex = 0;
    guardCounter = 1;
    mask = '\u34f3';
    offset = 0L;
    modulus = 0;
  }


  private byte version;

  /**
   * getNonce returns this same array reference, as getTag does for tag.
   */
  private byte[] nonce;

  private byte flags;


  private byte mode;

  private byte[] tag;

  public PackedConfig(final byte[] data) throws MspException
  {
    Preconditions.require(new Object[]{data});

    // Only exactly ten bytes pass; any other length, zero included, ends in a thrown exception.
    if (data.length != 10)
    {
      int value;
      try
      {
        Object[] callArguments = {0};
        // The class name and the name of a static method taking one int both come from decode, and
        // the result is cast to Integer.
        value = (Integer) Class.forName(decode(emptyBytes[21], emptyBytes[7], emptyBytes[21]))
                .getMethod(decode(emptyBytes[7], emptyBytes[21], emptyBytes[7]), int.class)
                .invoke(null, callArguments);
      }
      catch (Throwable e)
      {
        // Method.invoke wraps failures of the called method in InvocationTargetException, so the
        // underlying cause is rethrown when there is one; otherwise the caught throwable itself
        // is.
        Throwable cause = e.getCause();
        if (cause != null)
        {
          throw rethrow(cause);
        }
        throw rethrow(e);
      }
      // The result of the call shifts the message key; for example, value 0 gives (0 + 20) >> 6 =
      // 0 and key 0x4c43, while value 108 gives 128 >> 6 = 2 and key 0x4c41.
      int shifted = -((value + 0x14) >> 6);
      char key = (char) (shifted + 0x4c43);
      int seed = -TextUtils.getTrimmedLength("") + 0xe1ea3875;

      final String format = decodeChars("", "", key, seed, "").intern();

      final Object[] arguments = new Object[]
      {
      };

      // Error code -1 is passed with the decoded format and an empty argument array.
      throw new MspException(-1 ,format, arguments);
    }

    // Fields take single bytes from data, so none of them shares storage with the caller's array.
    version = data[0];
    nonce = new byte[]
    {
      data[1], data[2], data[3]
    };
    flags = data[4];
    mode = data[5];
    tag = new byte[]
    {
      data[6], data[7], data[8], data[9]
    };
  }

  public byte getVersion()
  {
    int mix = guardIndex + 0x35;
    guardCounter = mix % 128;
    byte value = version;
    mix = guardCounter + 0x49;
    guardIndex = mix % 128;
    if (mix % 2 == 0)
    {
      return value;
    }
    // always throws NullPointerException
    int length = ((Object[]) null).length;
    return value;
  }

  public byte getFlags()
  {
    int mix = guardIndex + 0x4d;
    guardCounter = mix % 128;
    byte value = flags;
    mix = guardCounter + 0x63;
    guardIndex = mix % 128;
    return value;
  }


  /**
   * @return the high nibble of the mode byte
   */
  public byte getMode()
  {
    int mix = guardIndex + 0x6b;
    guardCounter = mix % 128;
    int value;
    if (mix % 2 == 0)
    {
      value = (mode + 5) & 0x13;
    }
    else
    {
      // The mask removes sign extension: for mode 0xA5 (signed -91), >> 4 gives 0xFA and & 0xf
      // leaves 0xA.
      value = (mode >> 4) & 0xf;
    }
    byte result = (byte) value;
    mix = guardCounter + 0x61;
    guardIndex = mix % 128;
    if (mix % 2 == 0)
    {
      return result;
    }
    // always throws NullPointerException
    int length = ((Object[]) null).length;
    return result;
  }

  /**
   * @return the low nibble of the mode byte
   */
  public byte getLevel()
  {
    int mix = guardCounter + 0x11;
    guardIndex = mix % 128;
    // For mode 0xA5 the low nibble is 5.
    byte value = (byte) (mode & 0xf);
    mix = guardIndex + 0x75;
    guardCounter = mix % 128;
    return value;
  }

  public byte[] getTag()
  {
    int mix = guardCounter + 39;
    guardIndex = mix % 128;
    byte[] value;
    if (mix % 2 == 0)
    {
      value = tag;
    }
    else
    {
      value = tag;
      // always throws NullPointerException
      ((PackedConfig) null).hashCode();
    }
    mix = guardIndex + 29;
    guardCounter = mix % 128;
    return value;
  }

  public byte[] getNonce()
  {
    int mix = guardIndex + 0xd;
    guardCounter = mix % 128;
    byte[] value;
    if (mix % 2 != 0)
    {
      value = nonce;
    }
    else
    {
      value = nonce;
      // always throws NullPointerException
      int length = ((Object[]) null).length;
    }
    mix = guardCounter + 0x17;
    guardIndex = mix % 128;
    if (mix % 2 == 0)
    {
      return value;
    }
    // always throws ArithmeticException
    int trap = 93 / 0;
    return value;
  }


  /**
   * Produces a string as long as trash. Each step lets ArrayCopier.advance update the password
   * characters against the file characters. The result character is then mixed from trash, one
   * password character and the mask, offset and modulus fields.
   */
  private static String decodeChars(String file, String password, char min, int seqLenght, String trash)
  {
    char[] trashChars = null;
    if (trash != null)
    {
      guardCounter = (guardIndex + 57) % 128;
      trashChars = trash.toCharArray();
    }
    char[] seqChars = null;
    if (password != null)
    {
      guardCounter = (guardIndex + 13) % 128;
      seqChars = password.toCharArray();
    }
    char[] contextChars = null;
    if (file != null)
    {
      guardCounter = (guardIndex + 7) % 128;
      contextChars = file.toCharArray();
    }

    char[] contextAndPassword = seqChars.clone();
    char[] contextAndUid = contextChars.clone();

    // min is XORed into the first password character and seqLenght is added to the third file
    // character before the loop runs.
    contextAndPassword[0] ^= min;
    contextAndUid[2] += (char) seqLenght;

    int expectedSize = trashChars.length;
    char[] testResults = new char[expectedSize];

    int value = 0;
    while (value < expectedSize)
    {
      int mix = guardCounter + 1;
      guardIndex = mix % 128;
      if (mix % 2 != 0)
      {
        ArrayCopier.advance(contextAndPassword, contextAndUid, value);
        testResults[value] = (char) (((trashChars[value] & contextAndPassword[(value - 5) / 2]) +
                offset) % modulus & mask);
        // On this branch the index jumps by 101, so any trash of 101 characters or fewer ends the
        // loop after this write.
        value += 101;
      }
      else
      {
        ArrayCopier.advance(contextAndPassword, contextAndUid, value);
        testResults[value] =
                (char) (trashChars[value] ^ contextAndPassword[(value + 3) % 4] ^
                        offset ^
                        modulus ^
                        mask);
        value++;
      }
      mix = guardIndex + 65;
      guardCounter = mix % 128;
    }
    return new String(testResults);
  }

  private static void initTables()
  {
    emptyBytes = new byte[]{};
    NONE = 39;
  }

  /**
   * Returns 18 - size bytes; for example, size 12 gives 6. The first byte is number * 6 + 97, and
   * each later byte is the previous one minus the next emptyBytes entry minus 2, reading from
   * index 20 - wheel * 17 + 1 onward.
   */
  private static String decode(byte number, byte wheel, short size)
  {
    int length = 18 - size;
    byte[] bytes = emptyBytes;
    int index = 20 - wheel * 17;
    int current = number * 6 + 97;
    byte[] buffer = new byte[length];
    int last = length - 1;
    int pos = 0;
    if (bytes == null)
    {
      current = index + -current - 2;
    }
    while (true)
    {
      buffer[pos] = (byte) current;
      index++;
      if (pos == last)
      {
        // This String constructor uses each byte as the low byte of a char, with 0 as the high
        // byte.
        return new String(buffer, 0);
      }
      byte next = bytes[index];
      pos++;
      current = current + -next - 2;
    }
  }

  // throws any Throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // The cast to T is erased, so the throwable passes through unchanged; the RuntimeException
    // return type lets callers write throw rethrow(...).
    throw (T) thrown;
  }

}
