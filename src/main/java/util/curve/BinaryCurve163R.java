/*
 * Defines a second 163-bit binary-field curve whose coefficients a and b are both the field
 * element for 1. Its order is rebuilt by a keyed character decoder, Base64-decoded and read as
 * unsigned, and it uses cofactor 2 and coordinate system 6. Points are F2mProjectivePoint objects
 * and field values are SecT163FieldElement, with one infinity point per instance. As in the
 * sibling class, each method steps the static counters stateA and stateB, which every instance
 * shares.
 */
package util.curve;

import android.graphics.Color;
import android.view.ViewConfiguration;

import java.math.BigInteger;

import util.crypto.lib.arrays.ArrayCopier;
import util.crypto.ec.core.Curve;
import util.crypto.ec.core.FieldElement;
import util.crypto.ec.core.Point2;
import util.codec.Base64Strings;

public class BinaryCurve163R extends Curve.AbstractCurve
{
  protected F2mProjectivePoint infinity = new F2mProjectivePoint(this, null, null);
  
  public BinaryCurve163R()
  {
    super(163, 
    
      3, 6, 7);
    coefficientA = fromBigInteger(BigInteger.valueOf(1L));
    // B reuses A's element object instead of converting 1 a second time.
    coefficientB = coefficientA;
    order = new BigInteger(1, 
      Base64Strings.decodeString(decodeChecked("", "", (char) (32692 - Color.red(0)), ViewConfiguration.getTapTimeout() >> 16, "")
      .intern()));
    cofactor = BigInteger.valueOf(2L);
    coordinateSystem = 6;
  }
  
  @Override
  public Curve cloneCurve()
  {
    // The clone recomputes all parameters and builds its own infinity point; only the static
    // counters are shared with the original.
    BinaryCurve163R curve = new BinaryCurve163R();
    int i = stateB + 17;
    stateA = (i % 128);
    int j = i % 2;
    
    return curve;
  }
  
  @Override
  public boolean supportsCoordinateSystem(int coordinates)
  {
    int i = stateA + 95;
    stateB = (i % 128);
    int j = i % 2;
    // Only coordinate system 6 can produce true.
    if (coordinates != 6)
    {
      int k = stateB + 51;
      stateA = (k % 128);
      if ((k % 2 != 0 ? 65 : 52) != 52)
      {
        int n = ((Object[])null).length;
        return false;
      }
      return false;
    }
    int k = stateA + 51;
    stateB = (k % 128);
    int m = k % 2;
    
    return true;
  }
  
  @Override
  public int getFieldSize()
  {
    int i = stateB + 117;
    stateA = (i % 128);
    int j = i % 2;
    
    int k = stateA + 119;
    stateB = (k % 128);
    int m = k % 2;
    
    // Always 163, matching the field size passed to super.
    return 163;
  }
  
  @Override
  public FieldElement fromBigInteger(BigInteger value)
  {
    SecT163FieldElement element = new SecT163FieldElement(value);
    
    int i = stateA + 123;
    stateB = (i % 128);
    int j = i % 2;
    
    return element;
  }
  
  @Override
  public Point2 createPoint(FieldElement x, FieldElement y, boolean withCompression)
  {
    F2mProjectivePoint point = new F2mProjectivePoint(this, x, y, withCompression);
    
    int i = stateB + 121;
    stateA = (i % 128);
    if ((i % 2 == 0 ? 27 : 43) != 43) {
      return point;
    }
    int j = 9 / 0;
    
    return point;
  }
  
  @Override
  public Point2 getInfinity()
  {
    try
    {
      int i = stateA + 87;
      stateB = (i % 128);
      int j = i % 2;
      
      F2mProjectivePoint point = infinity;
      
      int k = stateA + 37;
      stateB = (k % 128);
      if ((k % 2 == 0 ? 88 : 56) != 88) {
        return point;
      }
      try
      {
        Class<Object> objectClass = Object.class;
        byte b = (byte) 0;
        byte b1 = (byte) b;
        ((Integer) objectClass.getMethod(decodeName(b, b1, (byte) b1), null).invoke(null, null)).intValue();
        return point;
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
  
  // Decodes a string by mixing key and iv state for each character.
  private static String decodeChecked(String ivSource, String keySource, char mask, int ivOffset, String data)
  {
    Object dataChars = data;
    Object keyChars = keySource;
    Object ivChars = ivSource;
    int i = stateB + 41;
    stateA = (i % 128);
    convert:
    {
      if ((i % 2 != 0 ? 66 : 79) != 79)
      {
        int nullLength = ((Object[])null).length;
        if (data == null) {
          break convert;
        }
      }
      else if (data == null)
      {
        break convert;
      }
      dataChars = data.toCharArray();
      int k = stateB + 85;
      stateA = (k % 128);
      int m = k % 2;
    }
    char[] dataArray = (char[]) dataChars;
    char[] keyArray = (char[]) (keySource != null ? keySource.toCharArray() : keyChars);
    char[] ivArray = (char[]) (ivSource != null ? ivSource.toCharArray() : ivChars);
    // Key and iv are cloned, so the mixing below changes only these local state arrays.
    char[] keyState = (char[])keyArray.clone();
    char[] ivState = (char[])ivArray.clone();
    int index = 0;
    
    // Only keyState[0] takes the mask and only ivState[2] takes the offset, so the key needs at
    // least one char and the iv at least three.
    keyState[0] = ((char)(mask ^ keyState[0]));
    ivState[2] += (char) ivOffset;
    int length = dataArray.length;
    char[] result = new char[length];
    
    for (; (index < length ? 41 : 34) != 34; index++)
    {
      // mix is called once per position, before keyState is read for that position, so each output
      // char depends on how many steps came before it.
      ArrayCopier.mix(keyState, ivState, index);
      // The key slot read cycles 3, 0, 1, 2 for indexes 0 to 3, so keyState needs four entries.
      // The XOR is done in long because of xorKey, and the cast to char keeps only the low 16
      // bits.
      result[index] = (char) (int) (dataArray[index] ^ keyState[(index + 3) % 4] ^ xorKey ^ xorSeed ^ xorMask);
    }
    return new String(result);
  }
  
  // Rebuilds a method name from the byte table.
  private static String decodeName(int count, short base, int start)
  {
    byte[] table = keyTable;
    // Length grows by three per unit of count, and the first value grows by three per unit of
    // base. With all zeros, the name has 8 bytes and starts at 104.
    int length = count * 3 + 8;
    int index = 4 - start * 2;
    int value = base * 3 + 104;
    byte[] result = new byte[length];
    int pos;
    if (table == null) {
      index++;
      pos = 0;
      value = value + length + 3;
    } else {
      pos = 0;
    }
    for (;;)
    {
      result[pos] = ((byte)value);

      if (++pos == length)
      {
        return new String(result, 0);
      }

      byte b = table[index];
      index++;
      // Unlike the sibling decoder, table bytes are added here, not subtracted. With start 0,
      // reading begins at keyTable[4].
      value = value + b + 3;
    }
  }
  
  private static void initTables()
  {
    // The field initializers for keyTable and modeFlag run before the static block, so the values
    // set here are the ones that last.
    keyTable = new byte[]{};
    modeFlag = 48;
  }
  
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
  {
    // Lets checked exceptions pass through methods that do not declare them. Callers write throw
    // rethrow$(...) so the compiler sees the statement end.
    throw (T) thrown;
  }
  
  public static byte[] keyTable = null;
  
  private static int stateA;
  
  private static int stateB;
  private static char xorMask;
  private static long xorKey;
  private static int xorSeed;
  public static int modeFlag = 0;
  static
  {
    initTables();
    stateA = 0;
    stateB = 1;
    xorMask = '\000';
    // Set in the static block, so these XOR operands are fixed before any constructor can call
    // decodeChecked.
    xorKey = 4569317752156000533L;
    xorSeed = 0;
  }
}
