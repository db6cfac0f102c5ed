/*
 * Holds its own copy of a byte array behind the SecureByteArray interface. Callers can read it
 * only as fresh copies, ask its length, wipe it in place or duplicate it. The constructor clones
 * the input and, on request, wipes the caller's array, so afterwards the bytes live only in this
 * instance. hashCode and equals work on copies taken through toByteArray and wipe those copies
 * when done. Every method except the constructors updates the two shared static guard fields, so
 * each call shifts the parities that later calls on any instance see.
 */
package util.secure.buffer;

import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.welrotec.idp.mobile.core.util.SecureContainer;

import java.util.Arrays;

/**
 * A byte buffer that keeps its own copy of the data and can wipe it.
 * Copies taken for internal comparisons and hashing are wiped after use.
 * guardIndex and guardCounter are rolling guard values; some parities lead
 * to branches that deliberately throw.
 */
public class SecureBuffer implements SecureByteArray
{

  private static int guardCounter;
  private static int guardIndex = 1;
  /**
   * The protected no-argument constructor leaves this null, so a subclass using it must assign
   * data before calling any method here, because they all dereference it.
   */
  protected byte[] data = null;


  protected SecureBuffer()
  {
  }

  public SecureBuffer(byte[] buffer, boolean consume)
  {
    // Checks the buffer with Preconditions.require before cloning; the clone keeps later changes
    // to the caller's array from reaching this instance.
    Preconditions.require(new Object[]{buffer});
    this.data = buffer.clone();
    if (consume)
    {
      // With consume true the caller's array is wiped after copying, so the only copy left is the
      // one held here.
      Preconditions.wipe(buffer);
    }
  }

  @Override
  public int hashCode()
  {
    int counter = guardCounter + 79;
    guardIndex = counter % 128;
    byte[] buffer = null;
    int hash;
    try
    {
      // The copy, not data, is hashed; if hashing fails, the catch wipes whatever copy exists
      // (possibly still null) and rethrows.
      buffer = this.toByteArray();
      hash = Arrays.hashCode(buffer);
    }
    catch (Throwable e)
    {
      // wipe the copy
      Preconditions.wipe(buffer);
      throw e;
    }
    // Adds 31 to Arrays.hashCode of the contents, so equal contents give equal hashes, in line
    // with the byte comparison in equals.
    int result = hash + 0x1f;
    // wipe the copy
    Preconditions.wipe(buffer);

    counter = guardIndex + 0x3b;
    guardCounter = counter % 128;
    counter = guardCounter + 0x11;
    guardIndex = counter % 128;
    counter = guardCounter + 0x59;
    guardIndex = counter % 128;
    if (counter % 2 != 0)
    {
      return result;
    }
    // always throws ArithmeticException
    int trap = 38 / 0;
    return result;
  }

  @Override
  public boolean equals(Object obj)
  {
    int number = guardCounter + 0x2b;
    guardIndex = number % 128;

    if (this == obj)
    {
      number = guardIndex + 0x71;
      guardCounter = number % 128;
      return number % 2 == 0;
    }
    if (obj == null)
    {
      number = guardCounter + 0x29;
      guardIndex = number % 128;
      number = guardIndex + 0x39;
      guardCounter = number % 128;
      return false;
    }
    // Requires an exact class match, so an instance of a subclass never equals a plain
    // SecureBuffer, even with the same bytes.
    if (getClass() != obj.getClass())
    {
      number = guardCounter + 0x19;
      guardIndex = number % 128;
      number = guardIndex + 0x1d;
      guardCounter = number % 128;
      if (number % 2 != 0)
      {
        // always throws NullPointerException
        ((SecureBuffer) null).hashCode();
        return false;
      }

      return false;
    }
    SecureBuffer other = (SecureBuffer) obj;
    // compare the byte arrays
    byte[] otherBytes = null;
    byte[] thisBytes = null;
    boolean result;
    // Both sides are compared as fresh copies; the finally block wipes them whether Arrays.equals
    // returns or a toByteArray call throws partway.
    try
    {
      thisBytes = this.toByteArray();
      otherBytes = other.toByteArray();
      result = Arrays.equals(thisBytes, otherBytes);
    }
    finally
    {
      // wipe the copies
      Preconditions.wipe(thisBytes, otherBytes);
    }
    number = guardCounter + 0x2b;
    guardIndex = number % 128;
    return result;
  }

  @Override
  public byte[] toByteArray()
  {
    int totheclone = guardIndex + 0x75;
    guardCounter = totheclone % 128;
    // Each branch returns a clone, so callers may change or wipe the result without touching data.
    byte[] answer;
    if (totheclone % 2 == 0)
    {
      //clone it
      answer = this.data.clone();
    }
    else
    {
      //clone it
      answer = this.data.clone();
      // always throws NullPointerException
      ((SecureBuffer) null).hashCode();
    }
    int param3 = guardCounter + 0x5f;
    guardIndex = param3 % 128;
    return answer;
  }

  @Override
  public int length()
  {
    int chamberCrypted = guardCounter + 0x71;
    guardIndex = chamberCrypted % 128;
    // Reads the length of the stored array directly, without making a copy.
    int mix = this.data.length;
    chamberCrypted = guardCounter + 105;
    guardIndex = chamberCrypted % 128;
    if (chamberCrypted % 2 == 0)
    {
      // always throws ArithmeticException
      int trap = 54 / 0;
      return mix;
    }
    return mix;
  }

  @Override
  public void wipe()
  {
    int useDeprecation = guardCounter + 9;
    guardIndex = useDeprecation % 128;
    if ((useDeprecation % 2) == 0)
    {
      // Wipes data through Preconditions.wipe; the field keeps the same array reference
      // afterwards.
      Preconditions.wipe(this.data);
      // always throws ArithmeticException
      int trap = 58 / 0;
    }
    else
    {
      Preconditions.wipe(this.data);
    }
  }

  @Override
  public SecureByteArray clone()
  {
    // Both branches delegate the copy to clone_2.
    int param15 = guardIndex + 0x21;
    guardCounter = param15 % 128;
    SecureByteArray nrf;
    if ((param15 % 2) == 0)
    {
      nrf = this.clone_2();
    }
    else
    {
      nrf = clone_2();
      // always throws NullPointerException
      int length = ((Object[]) null).length;
    }
    return nrf;
  }

  /**
   * Returns a new buffer holding a copy of this buffer's data.
   */
  public SecureByteArray clone_2()
  {
    // Passing consume false leaves this buffer's data untouched while the new instance gets its
    // own clone.
    SecureBuffer tmp = new SecureBuffer(this.data, false);
    int param12 = guardIndex + 0x4f;
    guardCounter = param12 % 128;
    return tmp;
  }

  public SecureContainer clone_3()
  {
    int mix = guardCounter + 5;
    guardIndex = mix % 128;
    SecureByteArray newItem;
    if (mix % 2 == 0)
    {
      // Same copy as clone_2, returned under the SecureContainer type.
      newItem = clone_2();
      // always throws ArithmeticException
      int trap = 49 / 0;
    }
    else
    {
      newItem = clone_2();
    }
    return newItem;
  }

}
