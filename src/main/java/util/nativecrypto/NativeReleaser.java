/*
 * A shared instance passes a native pointer to a NativeHandle2 and calls readInt, discarding the
 * result and swallowing IOException; either way it advances two static counters kept below 128.
 */
package util.nativecrypto;

import com.sun.jna.Pointer;

import java.io.IOException;

import util.nativemem.NativeHandle2;

public class NativeReleaser {
   private static int stateSeed = 1;
   public static NativeReleaser INSTANCE = new NativeReleaser();
   private static int stateIndex;

   static {
      int seed = stateSeed;
      int common = seed & 0x37;
      int merged = -(-(seed | 0x37));
      // This adds common and merged: with seed 1 that is 1 + 55 = 56, so stateIndex starts at 56
      // and the odd-sum branch is skipped.
      int sum = (common ^ merged) + ((merged & common) << 1);
      stateIndex = sum % 128;
      if (sum % 2 != 0) {
         ((NativeReleaser) null).baseHashCode();
      }
   }

   private NativeReleaser() {
   }

   public void release(Pointer pointer) {
      try {
         NativeHandle2 call = new NativeHandle2();
         call.setPointer(pointer);
         call.readInt();
      } catch (IOException e) {
         // On failure only stateIndex moves, to stateSeed plus 21 mod 128.
         int next = stateSeed + 21;
         stateIndex = next % 128;
         int parity = next % 2;
         return;
      }

      int value = stateIndex;
      int exclusive = value ^ 0x23;
      int carry = (value & 0x23) << 1;
      // This equals value plus 35, so a stateIndex of 56 gives stateSeed 91, then stateIndex 112.
      int sum = (exclusive & carry) + (carry | exclusive);
      stateSeed = sum % 128;
      int parity = sum % 2;
      int next = stateSeed + 21;
      stateIndex = next % 128;
      int nextParity = next % 2;
   }

   private int baseHashCode() {
      return super.hashCode();
   }
}
