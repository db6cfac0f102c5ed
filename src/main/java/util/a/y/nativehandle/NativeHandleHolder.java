/*
 * Wraps a native pointer so it can be handed to the native bridge as a handle owner. When the
 * wrapper is garbage collected, it asks the bridge to act on that address. The constructor copies
 * the address into an inner Pointer subclass. getPointer returns that copy, and getLength asks the
 * bridge for a value through it. Static counters are mixed into each call and decide which branch
 * runs.
 */
package util.a.y.nativehandle;

import com.welrotec.idp.mobile.core.IdpException;
import com.sun.jna.Pointer;
import util.cipher.bridge.NativeBridge;
import util.cipher.bridge.NativeHandleOwner;
import util.secure.core.result.ResultChecker;

public class NativeHandleHolder implements NativeHandleOwner {
 /**
  * Never assigned in this class, so it stays 0 and each counter computation below starts from 0.
  */
 private static int currentValue;
 private static int lastValue = 1;
 /**
  * Holds the copied address as a NativeHandle, whose finalize contacts the bridge when this object
  * is collected.
  */
 private NativeHandle handle;

 public NativeHandleHolder(Pointer nativeHandle) {
  this.handle = new NativeHandle(nativeHandle);
 }

 public Pointer getPointer() {
  int tmpLast = currentValue;
  int common = tmpLast & 77;
  int combined = tmpLast ^ 77 | common;
  // Equals currentValue + 77, since (x & 77) + (x | 77) is x + 77. With currentValue 0 this is 77,
  // which is odd, so the second branch returns the handle.
  int sumCheck = (common & combined) + (combined | common);
  lastValue = sumCheck % 128;

  Pointer activeHandle;
  // counter-driven trap branch
  if (sumCheck % 2 == 0) {
   activeHandle = this.handle;
   int trap = 79 / 0;
  } else {
   activeHandle = this.handle;
  }
  return activeHandle;
 }

 @Override
 public int getLength() {
  int currentCheck = currentValue;
  int doubled = (currentCheck ^ 93 | currentCheck & 93) << 1;
  int negated = -(~currentCheck & 93 | currentCheck & ~93);
  // Reduces to currentValue + 93. doubled is 2*(x | 93) and negated is -(x ^ 93), so their sum is
  // x + 93. With currentValue 0 this is 93, which is odd, so the first branch runs.
  int complexityAdjusted = (doubled ^ negated) + ((negated & doubled) << 1);
  lastValue = complexityAdjusted % 128;

  int encodedNumericLength;
  // counter-driven trap branch
  if (complexityAdjusted % 2 != 0) {
   // The length comes straight from the bridge request on the wrapped handle, with no check
   // applied here.
   encodedNumericLength = NativeBridge.instance.submitRequest(handle);
  } else {
   encodedNumericLength = NativeBridge.instance.submitRequest(handle);
   ((NativeHandleHolder) null).baseHashCode();
  }

  // Only updates the shared counter (0 + 70 - 1 = 69) and leaves the returned length unaffected.
  currentCheck = currentValue + 70;
  currentCheck -= 1;
  lastValue = currentCheck % 128;

  return encodedNumericLength;
 }


 /**
  * Pointer subclass built from another pointer's raw address, so its own collection triggers the
  * bridge call in finalize.
  */
 class NativeHandle extends Pointer {
  public static int version;
  public static byte[] table = null;

  private static int lastValue;
  private static int currentValue;

  static {
   initTable();
   byte zeroVal = (byte) 0;
   lastValue = zeroVal;
   currentValue = 1;
  }

  NativeHandle(Pointer nativeholder) {
   super(Pointer.nativeValue(nativeholder));
  }

  @Override
  public void finalize() {
   try {
    int currentCheckpoint = currentValue + 111;
    int nextCheckpoint = currentCheckpoint - 1;
    nextCheckpoint -= 1;
    lastValue = nextCheckpoint % 128;

    try {
     // Passes the bridge's status for this address to ResultChecker. An IdpException is swallowed
     // so that super.finalize still runs in the finally block.
     ResultChecker.check(NativeBridge.instance.getFlags(this));
    } catch (IdpException e) {
     // a failed release is ignored during finalization
    } finally {
     try {
      super.finalize();
     } catch (Throwable ignored) {
     }
    }

    int internalState = currentValue;
    int mixedState = internalState ^ 15;
    int reversedState = -(-((internalState & 15) << 1));
    // Reduces to currentValue + 15. With currentValue 1 from the static block this is 16, which is
    // even, so the reflective branch below is skipped and finalize returns normally.
    int probe = ((mixedState | reversedState) << 1) - (reversedState ^ mixedState);
    lastValue = probe % 128;

    // counter-driven trap: reflective call that always fails
    if (probe % 2 != 0) {
     try {
      Class<Object> objectClass = Object.class;
      byte length = (byte) 0;
      byte offset = (byte) (length - 1);
      ((Integer) objectClass.getMethod(decodeString(length, offset, (byte) (offset + 1)), null).invoke(null, null)).intValue();
      return;
     } catch (Throwable e) {
      Throwable chainedCause = e.getCause();
      if (chainedCause != null) {
       throw chainedCause;
      }
      throw e;
     }
    }
   } catch (Throwable undeclared) {
    // Rethrows any throwable, checked or not, without declaring it, through sneakyThrow's generic
    // cast.
    throw sneakyThrow(undeclared);
   }
  }

  private static void initTable()
  {
   table = new byte[]{8, -67, 21, -115, 10, -15, 14, 40, -41, 14, 2};
   byte lastValue = (byte) 12;
   version = lastValue;
  }

  /**
   * Builds len*3+8 bytes. The first byte is 104 - 2*k2, and each following byte adds 3 minus the
   * next table entry. When the table is null, the start value is derived from index and size
   * instead.
   */
  private static String decodeString(int len, int k1, int k2) {
   byte[] tbl = table;
   int size = len * 3 + 8;
   int k = 104 - 2 * k2;
   int index = k1 + 4;
   byte[] out = new byte[size];
   int i = 0;

   if (tbl == null) {
    k = index - size + 3;
   }

   while (true) {
    out[i++] = (byte) k;
    index++;
    if (i == size) break;
    k += 3 - tbl[index];
   }

   // The String(byte[], int) constructor turns each byte into one char whose high byte is 0.
   return new String(out, 0);
  }

  /**
   * Erasure makes the cast a no-op, so the throwable propagates unchanged; the RuntimeException
   * return type only lets callers write throw.
   */
  private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
   throw (T) thrown;
  }
 }

 private int baseHashCode() {
  return super.hashCode();
 }
}
