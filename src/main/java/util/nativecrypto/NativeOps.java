/*
 * Forwards three native operations through per-call objects held in the shared singleton INSTANCE.
 * Each method builds a fresh call object, sets its inputs, runs it and returns its int status. An
 * IOException from the call is reported as the status -100 rather than thrown. fetchData and
 * processBlock copy the call's output arrays back into the caller's arrays, so results come back
 * through those arrays as well as the status.
 */
package util.nativecrypto;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import java.io.IOException;

import util.core.sdk.calls.FetchDataCall;
import util.core.sdk.calls.FetchInfoCall;
import util.core.sdk.calls.ProcessBlockCall;

public class NativeOps {
   private static int stateFlag;
   public static NativeOps INSTANCE;
   private static int stateIndex;

   static {
      stateIndex = 1;
      INSTANCE = new NativeOps();
      int seed = stateFlag;
      int common = seed & 0x23;
      int sum = ((seed | 0x23) & ~common) - ~(common << 1) - 1;
      stateIndex = sum % 128;
      if (sum % 2 == 0) {
         int length = ((Object[]) null).length;
      }
   }

   public int fetchInfo(Pointer pointer, PointerByReference reference) {
      int result;
      try {
         // initBlocks is called before setTarget, so the call's blocks exist before the target
         // pointer is attached.
         FetchInfoCall call = new FetchInfoCall();
         call.initBlocks();
         call.setTarget(pointer);
         result = call.readInt();
         // reference is set only after readInt succeeds. On IOException it keeps its previous
         // value and the caller gets -100.
         reference.setValue(call.getPointer());
      } catch (IOException e) {
         // -100 is the single status used for every transport failure, which keeps it apart from
         // status values that readInt returns.
         result = -100;
         int next = stateIndex + 92 - 1;
         stateFlag = next % 128;
         int parity = next % 2;
         return result;
      }

      int value = stateIndex;
      int sum = (value & 0x35) + (value | 0x35);
      stateFlag = sum % 128;
      int parity = sum % 2;
      int next = stateIndex + 92 - 1;
      stateFlag = next % 128;
      int nextParity = next % 2;
      return result;
   }

   public int fetchData(Pointer handle, Pointer context, byte[] buffer, int[] sizes) {
      int result;
      // The label lets the catch leave the block with result already set to -100, skipping the
      // copy-back and the bookkeeping after it.
      completed: {
         try {
            FetchDataCall call = new FetchDataCall();
            call.setHandle(handle);
            call.setContext(context);
            call.setBuffer(buffer);
            call.setSizes(sizes);
            result = call.execute();
            byte[] outBuffer = call.getBuffer();
            // Copies the call's buffer into the caller's array starting at index 0. If the
            // returned array is longer than buffer, arraycopy throws IndexOutOfBoundsException; a
            // shorter one leaves the tail of buffer unchanged. The same holds for sizes below.
            System.arraycopy(outBuffer, 0, buffer, 0, outBuffer.length);
            int[] outSizes = call.getSizes();
            System.arraycopy(outSizes, 0, sizes, 0, outSizes.length);
         } catch (IOException e) {
            result = -100;
            break completed;
         }

         int value = stateIndex;
         int sum = (value & 0x11) - ~-(-(value | 0x11)) - 1;
         stateFlag = sum % 128;
         int parity = sum % 2;
      }

      int value = stateIndex;
      int common = value & 0x59;
      int exclusive = (value | 0x59) & ~common;
      int carry = common << 1;
      int sum = ((exclusive | carry) << 1) - (exclusive ^ carry);
      stateFlag = sum % 128;
      if (sum % 2 != 0) {
         int crash = 42 / 0;
      }

      return result;
   }

   public int processBlock(Pointer handle, Pointer context, byte[] input, byte[] extraInput, int[] inputSizes,
         byte[] tag, int[] ivSizes, int mode, byte[] output, int[] outputSizes) {
      try {
         int result;
         completed: {
            try {
               ProcessBlockCall call = new ProcessBlockCall();
               call.setHandle(handle);
               call.setContext(context);
               call.setInput(input);
               // When extraInput is null, setExtraInput is never called. A Pointer at address 0 is
               // given to setOutputHandle in its place.
               if (extraInput == null) {
                  // Without extra input the call gets a native null pointer
                  Pointer nullPointer;
                  try {
                     Object[] args = {0L};
                     // The Pointer(long) constructor is reached through reflection with the value
                     // 0L. Any failure is rethrown with its cause unwrapped, for example the
                     // exception inside an InvocationTargetException.
                     nullPointer = (Pointer) Class.forName("com.sun.jna.Pointer")
                           .getDeclaredConstructor(long.class).newInstance(args);
                  } catch (Throwable e) {
                     Throwable cause = e.getCause();
                     if (cause != null) {
                        throw cause;
                     }
                     throw e;
                  }
                  call.setOutputHandle(nullPointer);
                  int value = stateFlag;
                  int sum = (value & 0x35) + (value | 0x35);
                  stateIndex = sum % 128;
                  int parity = sum % 2;
               } else {
                  call.setExtraInput(extraInput);
                  int value = stateFlag;
                  int common = value & 0x75;
                  int merged = -(-(value ^ 0x75 | common));
                  int sum = (common ^ merged) + ((merged & common) << 1);
                  stateIndex = sum % 128;
                  int parity = sum % 2;
               }

               call.setInputSizes(inputSizes);
               call.setTag(tag);
               call.setIvSizes(ivSizes);
               // mode is forwarded unchanged, as are the tag and the ivSizes array.
               call.setMode(mode);
               call.setOutput(output);
               call.setOutputSizes(outputSizes);
               result = call.execute();
               byte[] outBytes = call.getOutput();
               // output and outputSizes take the call's results in the same way as in fetchData,
               // and each must be at least as long as what the call returns.
               System.arraycopy(outBytes, 0, output, 0, outBytes.length);
               int[] outSizes = call.getOutputSizes();
               System.arraycopy(outSizes, 0, outputSizes, 0, outSizes.length);
            } catch (IOException e) {
               result = -100;
               break completed;
            }

            int value = stateIndex;
            int common = value & 0xd;
            int sum = common + (value ^ 0xd | common);
            stateFlag = sum % 128;
            int parity = sum % 2;
         }

         int value = stateIndex;
         int exclusive = value & ~0x1d | ~value & 0x1d;
         int carry = (value & 0x1d) << 1;
         int sum = ((exclusive | carry) << 1) - (carry ^ exclusive);
         stateFlag = sum % 128;
         int parity = sum % 2;
         return result;
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   /**
    * The cast to T is erased at runtime, so the original Throwable leaves as it is and the
    * compiler treats it as unchecked. The RuntimeException return type lets callers write throw
    * sneakyThrow(...).
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
