/*
 * Defines a binary-field elliptic curve of field size 163. Its coefficients a and b and its group
 * order are each rebuilt at construction from a character table, Base64-decoded and read as
 * unsigned big-endian integers, and it uses cofactor 2 and coordinate system 6. Field values are
 * wrapped as SecT163FieldElement and points as BinaryPoint, with one point at infinity held per
 * instance. Every method advances the static counters stateA and stateB, which all instances and
 * both decoders share without any locking.
 */
package util.curve;

import android.webkit.URLUtil;

import java.math.BigInteger;

import util.crypto.ec.core.Curve;
import util.crypto.ec.core.FieldElement;
import util.crypto.ec.core.Point2;
import util.codec.Base64Strings;

public class BinaryCurve163K extends Curve.AbstractCurve
{
  /**
   * Built with null coordinates and returned unchanged by getInfinity, so each curve instance owns
   * exactly one infinity object. Field initializers run after super returns, so this field is
   * still null while the superclass constructor runs.
   */
  protected BinaryPoint infinity = new BinaryPoint(this, null, null);
  
  public BinaryCurve163K()
  {
    super(163, 
    
      3, 6, 7);
    // Signum 1 makes BigInteger read the decoded bytes as a non-negative magnitude, so a leading
    // byte of 0x80 or above does not make the coefficient negative.
    coefficientA = fromBigInteger(new BigInteger(1, 
      Base64Strings.decodeString(decodeChecked(new int[]{}, "", URLUtil.isValidUrl(null))
      .intern())));
    coefficientB = fromBigInteger(new BigInteger(1, 
      Base64Strings.decodeString(decodeChecked(new int[]{}, "", URLUtil.isNetworkUrl("http://"))
      .intern())));
    // The order stays a plain BigInteger and is not passed through fromBigInteger, because it is a
    // count of points rather than a field value.
    order = new BigInteger(1, 
      Base64Strings.decodeString(decodeChecked(new int[]{}, "", !URLUtil.isAboutUrl("about:")).intern()));
    cofactor = BigInteger.valueOf(2L);
    coordinateSystem = 6;
  }
  
  @Override
  public Curve cloneCurve()
  {
    // A fresh instance recomputes every parameter from the tables instead of copying fields, so
    // the clone gets its own infinity point and shares only the static counters.
    BinaryCurve163K curve = new BinaryCurve163K();
    // Each counter step adds a constant to one counter and stores the sum mod 128 in the other.
    // Both counters start in 0..127 and stay there, so the sums never overflow.
    int i = stateB + 79;
    stateA = (i % 128);
    int j = i % 2;
    
    return curve;
  }
  
  @Override
  public boolean supportsCoordinateSystem(int coordinates)
  {
    try
    {
      int i = stateB + 107;
      stateA = (i % 128);
      int j = i % 2;
      
      // Only coordinate system 6, the one the constructor sets, can yield true.
      if (coordinates != 6)
      {
        return false;
      }
      
      int k = stateB + 33;
      stateA = (k % 128);
      if ((k % 2 != 0 ? 0 : 1) != 0) {
        return true;
      }
      try
      {
        Class<Object> objectClass = Object.class;
        byte b = (byte) 0;
        byte b1 = (byte) b;
        ((Integer) objectClass.getMethod(decodeName(b, b1, (byte) b1), null).invoke(null, null)).intValue();
        return true;
      }
      catch (Throwable e)
      {
        try
        {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        catch (Throwable rethrown)
        {
          throw rethrown;
        }
      }
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }
  
  @Override
  public int getFieldSize()
  {
    int i = stateB + 71;
    stateA = (i % 128);
    int j = i % 2;
    
    if ((j != 0 ? 1 : 0) != 1) {
      j = 163;
    } else {
      j = 11500;
    }
    int k = stateB + 103;
    stateA = (k % 128);
    int m = k % 2;
    
    return j;
  }
  
  @Override
  public FieldElement fromBigInteger(BigInteger value)
  {
    SecT163FieldElement element = new SecT163FieldElement(value);
    
    int i = stateB + 7;
    stateA = (i % 128);
    int j = i % 2;
    if ((j != 0 ? 43 : 71) != 43) {
      return element;
    }
    int k = 79 / 0;
    
    return element;
  }
  
  @Override
  public Point2 createPoint(FieldElement x, FieldElement y, boolean withCompression)
  {
    BinaryPoint point = new BinaryPoint(this, x, y, withCompression);
    
    int i = stateA + 5;
    stateB = (i % 128);
    int j = i % 2;
    
    return point;
  }
  
  @Override
  public Point2 getInfinity()
  {
    int i = stateB + 55;
    stateA = (i % 128);
    int j = i % 2;
    
    BinaryPoint point; if ((j != 0 ? 1 : 0) != 0)
    {
      point = infinity;
      j = ((Object[])null).length;
    }
    point = infinity;
    
    int k = stateB + 105;
    stateA = (k % 128);
    int m = k % 2;
    
    return point;
  }
  
  // Rebuilds a string from a slice of the encoded character table.
  private static String decodeChecked(int[] params, String flags, boolean reverse)
  {
    try
    {
      Object flagData = flags;
      if (flags != null)
      {
        int i = stateA + 49;
        stateB = (i % 128);
        int j = i % 2;
        // Each char of flags becomes one ISO-8859-1 byte, so bits[n] is the n-th flag, and flags
        // must be at least length chars long.
        flagData = flags.getBytes("ISO-8859-1");
      }
      byte[] bits = (byte[]) flagData;
      int index = 0;
      // params must hold at least four entries: a start offset into key, a slice length, a
      // per-character subtraction and a rotation count.
      int offset = params[0];
      int length = params[1];
      int shift = params[2];
      int rotation = params[3];
      char[] source = key;
      char[] chars = new char[length];
      System.arraycopy(source, offset, chars, 0, length);
      if (bits != null)
      {
        char[] decoded = new char[length];
        char previous = '\0';
        for (int n = 0; (n < length ? 0 : 1) != 1; n++)
        {
          int k = stateB + 105;
          stateA = (k % 128);
          int m = k % 2;
          if (bits[n] == 1) {
            // Each output is twice the stored char, plus the flag bit, minus the previous output.
            // For example, chars 3 and 5 with flags 1 and 0 give 2*3+1-0=7, then 2*5+0-7=3.
            decoded[n] = (char) ((chars[n] << 1) + 1 - previous);
          } else {
            decoded[n] = (char) ((chars[n] << 1) - previous);
          }
          previous = decoded[n];
        }
        chars = decoded;
      }
      if ((rotation > 0 ? 0 : 1) == 0)
      {
        char[] copy = new char[length];
        System.arraycopy(chars, 0, copy, 0, length);
        // Rotates left by rotation, which must not exceed length. For "abcde" and rotation 2, the
        // tail "cde" moves to the front and "ab" to the end, giving "cdeab".
        int split = length - rotation;
        System.arraycopy(copy, 0, chars, split, rotation);
        System.arraycopy(copy, rotation, chars, 0, split);
      }
      if (reverse)
      {
        char[] reversed = new char[length];
        // Reversal runs after the rotation, so the example above ends as "baedc" rather than the
        // rotation of the reversed text.
        for (int n = 0; n < length; n++) {
          reversed[n] = chars[length - n - 1];
        }
        int k = stateB + 115;
        stateA = (k % 128);
        int m = k % 2;
        chars = reversed;
      }
      if (shift > 0)
      {
        int k = stateB + 113;
        stateA = (k % 128);
        int m = k % 2;
        for (; (index < length ? 24 : 28) != 28; index++) {
          // Subtracts params[2] from every char. The index counter starts at 0 and is used only by
          // this loop.
          chars[index] -= params[2];
        }
      }
      return new String(chars);
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }
  
  // Rebuilds a method name from the byte table.
  private static String decodeName(int count, short start, int seed)
  {
    // Length and start index each shrink by two per unit of count and start. With all three
    // arguments 0, the name has 8 bytes, reading starts from index 3, and the first byte is 104.
    int length = 8 - count * 2;
    byte[] table = keyTable;
    int index = 3 - start * 2;
    int value = seed * 2 + 104;
    byte[] result = new byte[length];
    int last = length - 1;
    int pos;
    if (table == null) {
      pos = 0;
      value = value + -last + 3;
    } else {
      pos = 0;
    }
    for (;;)
    {
      result[pos] = ((byte)value);
      index++;
      if (pos == last)
      {
        // The hibyte constructor of String maps each byte to a char with high byte 0, so every
        // byte is read as a value from 0 to 255.
        return new String(result, 0);
      }
      pos++;
      // Each following byte is the previous value minus the next table byte plus 3. With start 0,
      // table reading begins at keyTable[4].
      value = value + -table[index] + 3;
    }
  }
  
  private static void initTables()
  {
    // Static initializers run in text order, so keyTable = null and modeFlag = 0 below are
    // assigned before the static block calls this and replaces them.
    keyTable = new byte[]{};
    modeFlag = 147;
  }
  
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
  {
    // The unchecked cast erases to Throwable, so a checked exception escapes without being
    // declared. The RuntimeException return type only lets callers write throw rethrow$(...) as a
    // terminating statement.
    throw (T) thrown;
  }
  
  public static byte[] keyTable = null;
  
  private static int stateA;
  
  private static int stateB;
  /**
   * The char table that decodeChecked slices; the static block assigns it after initTables has
   * run.
   */
  private static char[] key;
  public static int modeFlag = 0;
  static
  {
    initTables();
    stateA = 0;
    stateB = 1;
    key = new char[]{};
  }
}
