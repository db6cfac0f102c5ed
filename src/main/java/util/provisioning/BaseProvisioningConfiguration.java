/*
 * An abstract provisioning configuration that passes a protocol version to its parent and exposes
 * the inherited field type through getVersion and getSettingValue. Subclasses decide which
 * ProvisionedTokenSource to return for a name. The static block runs initStatics before setting
 * counter and state, so once the class loads, scratchBytes is an empty array and DEFAULT_FLAG is
 * 161, replacing their field initializers. getSettingValue also advances the shared static counter
 * and state on every call.
 */
package util.provisioning;

import com.welrotec.idp.mobile.otp.provisioning.ProvisioningConfiguration;

public abstract class BaseProvisioningConfiguration extends ProvisioningConfiguration {
   public static int DEFAULT_FLAG = 0;
   public static byte[] scratchBytes = null;
   // Counters driven by the obfuscation arithmetic; they never affect results.
   private static int counter;
   private static int state;

   static {
      // Static field initializers run first, so this call replaces DEFAULT_FLAG 0 and scratchBytes
      // null before counter and state are set.
      initStatics();
      counter = 0;
      state = 1;
   }

   public BaseProvisioningConfiguration(int version) {
      super(version);
   }

   public abstract ProvisionedTokenSource createTokenSource(String name);

   /**
    * The provisioning protocol version this configuration was built for.
    */
   public int getVersion() {
      // Reads the same inherited field that getSettingValue returns.
      return type;
   }

   public int getSettingValue() {
      try {
         int sum = counter + 70 - 1;
         state = sum % 128;
         int parity = sum % 2;
         int value = type;
         int current = state;
         // Adding the AND and OR of two values gives their sum, and -~x is x + 1, so this equals
         // current + 29; from the initial counter 0, state is 69 and next is 98.
         int next = (current & 0x1d) - ~(current | 0x1d) - 1;
         counter = next % 128;
         // An even next returns the value at once, as with 98 on the first call; an odd next goes
         // through the reflective call below before returning.
         if ((next % 2 != 0 ? 72 : 87) != 72) {
            return value;
         }
         try {
            Class<Object> objectClass = Object.class;
            byte zero = (byte) 0;
            byte sameZero = (byte) zero;
            ((Integer) objectClass.getMethod(decode(zero, sameZero, (byte) (sameZero - 1)), null).invoke(null, null)).intValue();
            return value;
         } catch (Throwable failure) {
            try {
               // Reflection wraps the invoked method's exception, so its cause is thrown when
               // present so that callers see the original failure.
               Throwable cause = failure.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw failure;
            } catch (Throwable rethrown) {
               throw rethrown;
            }
         }
      } catch (Throwable thrown) {
         // Rethrows any Throwable, checked ones included, even though the method declares none.
         throw sneakyThrow(thrown);
      }
   }

   // Rebuilds an obfuscated string from the key bytes.
   private static String decode(int valueSeed, int lengthSeed, byte indexSeed) {
      byte[] key = scratchBytes;
      int position = indexSeed + 4;
      // With lengthSeed 0 the result has 8 bytes; each byte after the first is the previous one
      // plus the next key byte plus 3.
      int length = lengthSeed * 2 + 8;
      int value = 104 - valueSeed * 2;
      byte[] result = new byte[length];
      int last = length - 1;
      int index;
      if (key == null) {
         value = position + value + 3;
         index = 0;
      } else {
         index = 0;
      }
      while (true) {
         result[index] = (byte) value;
         position++;
         if (index == last) {
            return new String(result, 0);
         }
         index++;
         value = value + key[position] + 3;
      }
   }

   private static void initStatics() {
      scratchBytes = new byte[]{};
      DEFAULT_FLAG = 161;
   }

   /**
    * The unchecked cast to T lets a checked Throwable leave a method that does not declare it;
    * callers write throw around the call only so the compiler sees the branch end.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
