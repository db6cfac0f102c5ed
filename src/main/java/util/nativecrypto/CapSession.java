/*
 * Creates a native CAP session context and owns the pointer it returns. The constructor passes a
 * credential reference, a holder's native pointer, three byte arrays with their lengths, a marker,
 * a payload, a kind and a variant to NativeContextHolder.initContext, which writes the new context
 * address into a PointerByReference. The status is then checked, and a wrapped-counter result is
 * accepted. The address is kept in an inner NativeHandle. getHandle hands that handle out, and it
 * is released through NativeReleaser when the handle is finalized.
 */
package util.nativecrypto;

import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.otp.cap.WrappedCounterException;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import util.core.sdk.api.CredentialProvider;
import util.cipher.bridge.NativeHandleOwner;
import util.secure.buffer.Preconditions;
import util.crypto2.NativeException;
import util.cipher.bridge.Credential;
import util.a.y.nativehandle.NativeHandleHolder;
import util.core.sdk.status.StatusChecker;

public class CapSession {
   private static int stateSeed;
   private static NativeContextHolder factory;
   private static int stateIndex;
   private NativeHandle handle;

   static {
      stateIndex = 1;
      factory = NativeContextHolder.INSTANCE;
      int shifted = stateSeed + 36;
      int sum = (shifted & ~0) + (shifted | 0xffffffff);
      stateIndex = sum % 128;
      if (sum % 2 == 0) {
         int length = ((Object[]) null).length;
      }
   }

   public CapSession(CredentialProvider provider, NativeHandleOwner owner, byte[] first, byte[] second, byte[] third,
         Byte marker, byte[] payload, byte kind, Byte variant)
         throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, NativeException {
      // Both casts run before the null checks, so a provider that is not a Credential, or an owner
      // that is not a NativeHandleHolder, fails with ClassCastException. A null argument passes
      // the cast and is then rejected by checkNotNull.
      Credential credential = (Credential) provider;
      NativeHandleHolder holder = (NativeHandleHolder) owner;
      Preconditions.checkNotNull(credential);
      Preconditions.checkNotNull(holder);
      // Only variant gets a default: null becomes the byte 0. The marker Byte is passed through as
      // given.
      Byte variantOrZero = variant == null ? Byte.valueOf((byte) 0) : variant;
      PointerByReference reference = new PointerByReference();
      // Each length is read from its array, so first, second, third and payload must all be
      // non-null or a NullPointerException is thrown before any native work. The native side
      // stores the new context address in reference.
      int status = factory.initContext(credential.getRef(), holder.getPointer(), first, first.length, second,
            second.length, third, third.length, marker, payload, payload.length, kind, variantOrZero, reference);

      try {
         // Only WrappedCounterException is absorbed here. Any other exception from verifyCounter
         // leaves the constructor, so no handle is assigned and no session object is returned.
         StatusChecker.verifyCounter(status);
      } catch (WrappedCounterException e) {
         // A wrapped counter does not stop the session from being created
      }

      // The address is read only after the status check has passed, and it is copied into a
      // NativeHandle so that it can be freed later.
      handle = new NativeHandle(reference.getValue());
   }

   /**
    * Returns the NativeHandle typed as a plain JNA Pointer, ready to be passed to native calls
    * such as those in NativeOps.
    */
   public Pointer getHandle() {
      int seed = stateSeed;
      int sum = (seed & ~5 | ~seed & 5) - ~((seed & 5) << 1) - 1;
      stateIndex = sum % 128;
      NativeHandle result;
      if (sum % 2 != 0) {
         result = handle;
      } else {
         result = handle;
         int crash = 75 / 0;
      }

      return result;
   }

   /**
    * A JNA Pointer subclass that carries the session address and frees it when the garbage
    * collector finalizes the object.
    */
   class NativeHandle extends Pointer {
      public static int NULL_TYPE = 0;
      public static byte[] recoveryWindow = null;
      private static int seedGuard;
      private static int seedNum;

      static {
         initTable();
         seedGuard = 0;
         seedNum = 1;
      }

      NativeHandle(Pointer pointer) {
         // Copies the raw address from the given pointer, so the wrapper no longer depends on the
         // reference object it came from.
         super(Pointer.nativeValue(pointer));
      }

      @Override
      public void finalize() {
         int seed = seedGuard;
         int sum = (seed & 0x31) + (seed | 0x31);
         seedNum = sum % 128;
         boolean odd = sum % 2 != 0;

         // The native release always runs before Object.finalize. If the release throws, the
         // superclass finalizer is still attempted and the original error is rethrown.
         try {
            NativeReleaser.INSTANCE.release(this);
         } catch (Throwable e) {
            try {
               super.finalize();
            } catch (Throwable ignored) {
            }
            throw e;
         }

         // Failures after the release are ignored
         try {
            super.finalize();
            if (!odd) {
               try {
                  Class<Object> type = Object.class;
                  byte zero = (byte) 0;
                  byte copy = (byte) zero;
                  ((Integer) type.getMethod(decode(zero, copy, (byte) copy), null).invoke(null, null)).intValue();
               } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw e;
               }
            }
         } catch (Throwable ignored) {
         }

         int next = seedNum + 91 - 1 - 0 - 1;
         seedGuard = next % 128;
         int parity = next % 2;
      }

      // Builds a name from the byte table
      private static String decode(short count, byte offset, int start) {
         // The output has count*3+8 bytes. Reading starts at table index offset*3+4, and the first
         // value comes from start.
         int length = count * 3 + 8;
         int value = start * 2 + 104;
         byte[] table = recoveryWindow;
         int index = offset * 3 + 4;
         byte[] out = new byte[length];
         int last = length - 1;
         int position;
         if (table == null) {
            position = 0;
            value = index++ + last + 3;
         } else {
            position = 0;
         }

         // Each further byte is the previous value plus the next table delta plus 3. The loop
         // returns as soon as the last position is written, and the high byte 0 turns each byte
         // into one char.
         while (true) {
            out[position] = (byte) value;
            int next = position + 1;
            if (position == last) {
               return new String(out, 0);
            }

            byte delta = table[index];
            index++;
            position = next;
            value = value + delta + 3;
         }
      }

      /**
       * Called from the static initializer, so recoveryWindow is filled before decode can read it.
       */
      private static void initTable() {
         recoveryWindow = new byte[]{72, 122, -68, -45, -10, 15, -14, -40, 41, -14, -2};
         NULL_TYPE = 140;
      }
   }
}
