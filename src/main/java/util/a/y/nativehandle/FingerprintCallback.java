/*
 * Builds a device fingerprint from two caller-supplied native buffers and returns its bytes
 * through native memory. It copies inputLength bytes from inputPtr and, when present, extraLength
 * bytes from extraPtr. It then builds a FingerprintEncoder for variant 1 or a
 * DeviceFingerprintToken for any other variant, and reads the token's data. The int at lengthPtr
 * is read as the caller's capacity and then overwritten with the data length. The data is copied
 * to outputPtr unless that capacity was zero, and the token bytes are wiped before the method
 * returns or rethrows.
 */
package util.a.y.nativehandle;

import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.sun.jna.Pointer;

import util.nativemem.ProcCallback;
import util.fingerprint.DeviceFingerprintToken;
import util.fingerprint.FingerprintEncoder;
import util.sdk.core.memory.SecureMemory;
import util.sdk.core.token.TokenManager;

public class FingerprintCallback implements ProcCallback {
   // Control-flow counters; their parity selects between branches.
   private static int scratch;
   private static int phase = 1;

   /**
    * lengthPtr is both input (capacity) and output (required length). The method returns 0 after a
    * copy, a parity-chosen status after a zero-capacity query, or -133 when building or reading
    * the fingerprint raises DeviceFingerprintException. Any other Throwable is rethrown unchecked.
    */
   @Override
   public int callback(Pointer inputPtr, int inputLength, Pointer extraPtr, int extraLength, Pointer outputPtr,
         Pointer lengthPtr, int variant, int mode) {
      try {
         int start = phase;
         // These three lines compute phase + 57 (0x39). With phase 1, next is 58, so scratch
         // becomes 58 and parity 0. Counter arithmetic in this method only updates phase and
         // scratch, but its parity decides modeFlag and the size-query status.
         int doubled = (start ^ 0x39 | start & 0x39) << 1;
         int negated = -(~start & 0x39 | start & ~0x39);
         int next = ((doubled | negated) << 1) - (negated ^ doubled);
         scratch = next % 128;
         int parity = next % 2;
         int zero;
         byte[] inputBytes;
         int extraMissing;
         try {
            Object[] args = new Object[2];
            args[1] = inputLength;
            Long offset = 0L;
            zero = 0;
            args[0] = offset;
            // This reflective call is equivalent to inputPtr.getByteArray(0, inputLength).
            inputBytes = (byte[]) Class.forName("com.sun.jna.Pointer")
                  .getMethod("getByteArray", long.class, int.class).invoke(inputPtr, args);
            extraMissing = extraPtr != null ? 0 : 1;
         } catch (Throwable e) {
            // Method.invoke wraps the callee's exception in InvocationTargetException, so the
            // cause is rethrown to surface the original error. Errors without a cause are rethrown
            // as they are.
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
         byte[] result = null;
         byte[] extraBytes;
         if (extraMissing == 0) {
            int base = phase;
            int mixed = (base ^ 0x67) + ((base & 0x67) << 1);
            scratch = mixed % 128;
            int mixedParity = mixed % 2;
            // Extra bytes are read only when extraPtr is non-null and extraLength is positive. A
            // zero or negative length, like a null pointer, leaves extraBytes null.
            if ((extraLength > 0 ? 1 : 0) != 0) {
               int sum = phase + 75 - 1 - 0 - 1;
               scratch = sum % 128;
               int sumParity = sum % 2;
               try {
                  Object[] args = new Object[2];
                  args[1] = extraLength;
                  args[0] = 0L;
                  extraBytes = (byte[]) Class.forName("com.sun.jna.Pointer")
                        .getMethod("getByteArray", long.class, int.class).invoke(extraPtr, args);
               } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw e;
               }
               int after = scratch + 74 - 1;
               phase = after % 128;
               int afterParity = after % 2;
            } else {
               extraBytes = null;
            }
         } else {
            extraBytes = null;
         }
         boolean modeFlag;
         // This test reduces to mode != 1. Mode 1 always leaves modeFlag false. Any other mode
         // sets modeFlag from the parity of phase + 37: true when that sum is even.
         if ((mode != 1 ? 22 : 78) != 78) {
            int base = phase;
            int mixed = (base & 0x26) + (base | 0x26);
            int shifted = ((mixed | 0xffffffff) << 1) - ~mixed;
            scratch = shifted % 128;
            if ((shifted % 2 != 0 ? 33 : 71) != 33) {
               modeFlag = true;
            } else {
               modeFlag = false;
            }
            int again = phase;
            int sum = (again ^ 0x75) + ((again & 0x75) << 1);
            scratch = sum % 128;
            int sumParity = sum % 2;
         } else {
            int base = scratch;
            int mixed = ((base | 0x75) << 1) - (base ^ 0x75);
            phase = mixed % 128;
            int mixedParity = mixed % 2;
            modeFlag = false;
         }
         // These labels route failures. Breaking fingerprintFailed leads to the -133 return.
         // Breaking otherFailure stores the Throwable in failure and leads to the rethrow. Both
         // paths wipe result first.
         fingerprintFailed: {
            Throwable failure;
            otherFailure: {
               TokenManager token;
               int counter;
               // Both token types take extraBytes (possibly null), inputBytes and modeFlag in that
               // order.
               if (variant == 1) {
                  try {
                     token = new FingerprintEncoder(extraBytes, inputBytes, modeFlag);
                  } catch (DeviceFingerprintException e) {
                     break fingerprintFailed;
                  } catch (Throwable e) {
                     failure = e;
                     break otherFailure;
                  }
                  int base = scratch;
                  int low = base & 0x23;
                  int high = -(-(base ^ 0x23 | low));
                  counter = ((low | high) << 1) - (high ^ low);
                  phase = counter % 128;
               } else {
                  try {
                     token = new DeviceFingerprintToken(extraBytes, inputBytes, modeFlag);
                  } catch (DeviceFingerprintException e) {
                     break fingerprintFailed;
                  } catch (Throwable e) {
                     failure = e;
                     break otherFailure;
                  }
                  int base = phase;
                  int low = base ^ 0x57;
                  int high = (base & 0x57 | low) << 1;
                  int negatedLow = -low;
                  counter = ((high | negatedLow) << 1) - (high ^ negatedLow);
                  scratch = counter % 128;
               }
               int counterParity = counter % 2;
               try {
                  // getData() may throw DeviceFingerprintException without declaring it.
                  if (false) {
                     throw (DeviceFingerprintException) null;
                  }
                  result = token.getData();
               } catch (DeviceFingerprintException e) {
                  break fingerprintFailed;
               } catch (Throwable e) {
                  failure = e;
                  break otherFailure;
               }
               int capacity;
               try {
                  Object[] args = {0L};
                  // The capacity must be read before setInt below overwrites the same slot with
                  // the data length.
                  capacity = (Integer) Class.forName("com.sun.jna.Pointer").getMethod("getInt", long.class)
                        .invoke(lengthPtr, args);
               } catch (Throwable e) {
                  // The cause is unwrapped inside a nested try so a DeviceFingerprintException can
                  // still reach the -133 path.
                  try {
                     Throwable cause = e.getCause();
                     if (cause != null) {
                        throw cause;
                     }
                     throw e;
                  } catch (DeviceFingerprintException fingerprintError) {
                     break fingerprintFailed;
                  } catch (Throwable rethrown) {
                     failure = rethrown;
                     break otherFailure;
                  }
               }
               // A zero capacity only asks for the required length.
               sizeQuery: {
                  int missing;
                  try {
                     int length = result.length;
                     int sizeOnly;
                     try {
                        Object[] args = new Object[2];
                        args[1] = length;
                        args[0] = 0L;
                        // lengthPtr receives the data length in both the query and the copy case,
                        // so a caller that passed capacity 0 learns how many bytes to allocate.
                        Class.forName("com.sun.jna.Pointer").getMethod("setInt", long.class, int.class)
                              .invoke(lengthPtr, args);
                        sizeOnly = capacity == 0 ? 1 : 0;
                     } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                           throw cause;
                        }
                        throw e;
                     }
                     if (sizeOnly == 1) {
                        break sizeQuery;
                     }
                     int writeLength = result.length;
                     try {
                        Object[] args = new Object[4];
                        args[3] = writeLength;
                        args[2] = 0;
                        args[1] = result;
                        args[0] = 0L;
                        // This call is equivalent to outputPtr.write(0, result, 0, result.length),
                        // writing the whole token in one call.
                        Class.forName("com.sun.jna.Pointer")
                              .getMethod("write", long.class, byte[].class, int.class, int.class)
                              .invoke(outputPtr, args);
                        missing = result != null ? 0 : 1;
                     } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                           throw cause;
                        }
                        throw e;
                     }
                  } catch (DeviceFingerprintException e) {
                     break fingerprintFailed;
                  } catch (Throwable e) {
                     failure = e;
                     break otherFailure;
                  }
                  int fallback = 73;
                  // missing is 0 here because result was already dereferenced, so the token bytes
                  // are wiped right after being copied out.
                  if (missing != 1) {
                     int base = scratch;
                     int sum = (base ^ 0x51) + ((base & 0x51) << 1);
                     phase = sum % 128;
                     int sumParity = sum % 2;
                     SecureMemory.wipe(result);
                     int again = phase;
                     int low = again & 0x49;
                     int high = again | 0x49;
                     int mixed = ((low | high) << 1) - (high ^ low);
                     scratch = mixed % 128;
                     int mixedParity = mixed % 2;
                  }
                  // raised is scratch + 110 and current is raised - 1, so current is scratch +
                  // 109. When current is odd, the method returns 0.
                  int base = scratch;
                  int raised = ((base | 0x6e) << 1) - (base ^ 0x6e);
                  int current = ~raised + ((raised & ~0) << 1);
                  phase = current % 128;
                  if ((current % 2 == 0 ? 97 : fallback) != 97) {
                     return 0;
                  }
                  try {
                     ((FingerprintCallback) null).superHashCode();
                     return 0;
                  } catch (Throwable e) {
                     throw e;
                  }
               }
               // This point is reached only through the zero-capacity break. queried is scratch +
               // 65, and its parity picks the status: -102 when odd, 24 when even. result is
               // non-null here, so the wipe below runs in either branch.
               int queried = scratch + 66 - 1;
               phase = queried % 128;
               int status;
               wipeDone: {
                  if ((queried % 2 == 0 ? 1 : 0) != 1) {
                     status = -102;
                     if ((result != null ? 1 : zero) == 0) {
                        break wipeDone;
                     }
                  } else {
                     status = 24;
                     if ((result != null ? 47 : 44) != 47) {
                        break wipeDone;
                     }
                  }
                  SecureMemory.wipe(result);
                  int sum = phase + 121 - 1;
                  int adjusted = ~sum + ((sum & ~0) << 1);
                  scratch = adjusted % 128;
                  int adjustedParity = adjusted % 2;
               }
               int base = phase;
               int combined = base | 0x3b;
               int shifted = combined << 1;
               int negatedBits = -(~(base & 0x3b) & combined);
               int total = (shifted & negatedBits) + (negatedBits | shifted);
               scratch = total % 128;
               int totalParity = total % 2;
               return status;
            }
            // Any other failure wipes the token bytes already read and then rethrows the original
            // Throwable unchanged.
            if (result != null) {
               SecureMemory.wipe(result);
               int base = scratch;
               int low = base & 0x69;
               int rest = (base | 0x69) & ~low;
               int doubledLow = low << 1;
               int total = (rest ^ doubledLow) + ((rest & doubledLow) << 1);
               phase = total % 128;
               int totalParity = total % 2;
            }
            throw failure;
         }
         // Here a DeviceFingerprintException has come from building the token, reading its data or
         // a reflective call. Any bytes read are wiped, and -133 is returned instead of an
         // exception.
         if (result != null) {
            SecureMemory.wipe(result);
            int base = scratch;
            int sum = (base & 0x4d) + (base | 0x4d);
            phase = sum % 128;
            int sumParity = sum % 2;
         }
         int after = phase + 19;
         scratch = after % 128;
         int afterParity = after % 2;
         return -133;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * The cast to the type variable is erased, so any Throwable, checked or not, leaves callback
    * undeclared and unwrapped. Writing throw sneakyThrow(x) tells javac the statement ends the
    * method.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   private int superHashCode() {
      return super.hashCode();
   }
}
