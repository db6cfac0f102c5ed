/*
 * Wraps a native soft OATH token behind the SDK token interface. The constructor takes a name, a
 * Credential and a NativeHandleOwner, and from the last two it builds an FfiBridge and a
 * TokenDelegate. Auth-mode queries and changes go to the delegate, PIN changes go to the bridge,
 * and the multi-auth upgrade goes to a fresh KeySubmitter. Every NativeException from these calls
 * becomes an IdpException with code 1010, carrying the native code and a message read by
 * reflection. Each method also advances the static counters opState and opStateAlt, which all
 * instances share.
 */
package util.dcv;

import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.authentication.AuthMode;
import com.welrotec.idp.mobile.authentication.IdpAuthException;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathToken;

import java.util.Set;

import util.sdk.core.auth.TokenDelegate;
import util.secure.buffer.Preconditions;
import util.cipher.bridge.Credential;
import util.cipher.bridge.NativeHandleOwner;
import util.crypto2.NativeException;
import util.nativeapi.NativePinInput;
import util.sdk.core.pin.FfiBridge;
import util.token.BaseToken;
import util.bridge.KeySubmitter;

/**
 * Sets the inherited serial, metadata and config fields in the constructor and reads them in the
 * getters and when building helpers.
 */
public class SoftToken extends BaseToken implements SoftOathToken {
   /**
    * Receives every auth-mode query and change. It is built from the same metadata and config as
    * the bridge.
    */
   private final TokenDelegate authDelegate;
   /**
    * Used only by changePin.
    */
   private final FfiBridge bridge;
   /**
    * Copied once from metadata.getUserId() at construction, so later changes to the Credential are
    * not reflected here.
    */
   private final int userTokenId;
   /**
    * Narrowed from metadata.getKeyType() to a byte, so any key type outside -128..127 wraps
    * around.
    */
   private final byte tokenType;


   /**
    * Returns false whenever the metadata flags are not 2. When they are 2, the result is the
    * parity of opStateAlt + 0x5b: with opStateAlt at 1, step is 92 and the method returns true.
    * upgradeToMultiAuthMode refuses to run when this returns true.
    */
   public boolean canUseMultiAuth() throws IdpException {
      int next = opStateAlt + 53;
      opState = next % 128;
      boolean result;
      if (this.metadata.getFlags() != 2) {
         int step = opStateAlt + 0x71;
         opState = step % 128;
         result = false;
      } else {
         int step = opStateAlt + 0x5b;
         opState = step % 128;
         result = step % 2 == 0;
         int follow = opState + 0x79;
         opStateAlt = follow % 128;
      }
      int last = opState + 101;
      opStateAlt = last % 128;
      if (last % 2 != 0) {
         return result;
      }
      int trap = 86 / 0;
      return result;
   }

   /**
    * Returns the same Credential that the bridge, the delegate and each KeySubmitter were built
    * from.
    */
   public Credential getTokenConfig() {
      int next = opState + 0x31;
      opStateAlt = next % 128;
      Credential tokenConfig = this.metadata;
      if (next % 2 == 0) {
         int length = ((Object[]) null).length;
      }
      int after = opState + 0x2b;
      opStateAlt = after % 128;
      if (after % 2 != 0) {
         return tokenConfig;
      }
      int trap = 91 / 0;
      return tokenConfig;
   }

   /**
    * Returns the name passed to the constructor, which is stored as the serial.
    */
   @Override
   public String getName() {
      int next = opState + 0x5d;
      opStateAlt = next % 128;
      String name = this.serial;
      if (next % 2 == 0) {
         int length = ((Object[]) null).length;
      }
      int after = opStateAlt + 33;
      opState = after % 128;
      return name;
   }

   /**
    * Returns the NativeHandleOwner given at construction.
    */
   public NativeHandleOwner getDeviceEnvironment() {
      try {
         int next = opState + 5;
         opStateAlt = next % 128;
         NativeHandleOwner environment = this.config;
         int after = opState + 0x79;
         opStateAlt = after % 128;
         if (after % 2 == 0) {
            try {
               byte seed = (byte) (literalTable[3] + 1);
               ((Integer) Object.class.getMethod(decodeLiteral(seed, seed, seed), (Class<?>[]) null)
                     .invoke(null, (Object[]) null)).intValue();
            } catch (Throwable failure) {
               // Reflective calls wrap the invoked method's own exception in an
               // InvocationTargetException. Unwrapping getCause rethrows the real exception
               // instead of the wrapper.
               Throwable cause = failure.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw failure;
            }
         }
         return environment;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Both PINs must be non-null and must actually be NativePinInput instances. Any other
    * PinAuthInput fails the cast with a ClassCastException before native code runs.
    */
   @Override
   public void changePin(PinAuthInput oldPin, PinAuthInput newPin) throws IdpException {
      try {
         int next = opStateAlt + 0x59;
         opState = next % 128;
         Preconditions.requireNonNull(oldPin);
         Preconditions.requireNonNull(newPin);

         try {
            this.bridge.changePin((NativePinInput) oldPin, (NativePinInput) newPin);
         } catch (NativeException e) {
            int code = e.getCode();
            String message;
            try {
               // Reads the message through a no-argument NativeException method whose name
               // decodeName builds. If that call itself fails, its exception replaces the
               // IdpException.
               message = (String) NativeException.class.getMethod(decodeName(0, -1, (short) 0), (Class<?>[]) null)
                     .invoke(e, (Object[]) null);
            } catch (Throwable failure) {
               Throwable cause = failure.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw failure;
            }
            // Every native failure maps to outer code 1010. The native code, the original
            // exception and its message go along as the second, third and fourth arguments.
            throw new IdpException(1010, code, e, message, new Object[0]);
         }
         int after = opStateAlt + 0x73;
         opState = after % 128;
         int last = opState + 0x49;
         opStateAlt = last % 128;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Returns the id captured from metadata in the constructor; it involves no native call.
    */
   @Override
   public int getUserTokenId() {
      try {
         int next = opStateAlt + 3;
         opState = next % 128;
         int id = this.userTokenId;
         if (next % 2 != 0) {
            try {
               byte seed = (byte) (literalTable[3] + 1);
               ((Integer) Object.class.getMethod(decodeLiteral(seed, seed, seed), (Class<?>[]) null)
                     .invoke(null, (Object[]) null)).intValue();
            } catch (Throwable failure) {
               Throwable cause = failure.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw failure;
            }
         }
         return id;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * The answer depends only on the parity of opStateAlt + 0x37, not on the token. For example,
    * with opStateAlt at 1 the sum is 56, so the method returns true.
    */
   @Override
   public boolean isSoft() {
      int next = opStateAlt + 0x37;
      opState = next % 128;
      return next % 2 == 0;
   }

   static {
      // Both tables are filled before the counters are set, and decodeText, decodeName and
      // decodeLiteral read these statics. The counters start at opState 0 and opStateAlt 1.
      initByteTable();
      initLiteralTable();
      opState = 0;
      opStateAlt = 1;
      xorKey = -2193472978272528022L;
   }

   /**
    * Throws IdpAuthException 6005 when canUseMultiAuth reports true. Otherwise it submits the PIN
    * through a KeySubmitter built from this token's metadata and config.
    */
   @Override
   public void upgradeToMultiAuthMode(PinAuthInput pin) throws IdpException {
      try {
         int next = opState + 0x7d;
         opStateAlt = next % 128;
         boolean alreadyEnabled;
         if (next % 2 == 0) {
            alreadyEnabled = this.canUseMultiAuth();
            int length = ((Object[]) null).length;
         } else {
            alreadyEnabled = this.canUseMultiAuth();
         }

         if (alreadyEnabled) {
            String message = decodeText("").intern();
            throw new IdpAuthException(6005, message, new Object[0]);
         }

         // The null check comes after the already-enabled check, so a null PIN still yields the
         // 6005 error when that check fires.
         Preconditions.requireNonNull(pin);
         // Each call builds a new submitter; none is kept between calls.
         KeySubmitter submitter = new KeySubmitter(this.metadata, this.config);
         try {
            // The cast requires a NativePinInput. Native failures here get the same 1010 mapping
            // as in changePin.
            submitter.submit((NativePinInput) pin);
         } catch (NativeException e) {
            int code = e.getCode();
            String message;
            try {
               message = (String) NativeException.class.getMethod(decodeName(0, -1, (short) 0), (Class<?>[]) null)
                     .invoke(e, (Object[]) null);
            } catch (Throwable failure) {
               Throwable cause = failure.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw failure;
            }
            throw new IdpException(1010, code, e, message, new Object[0]);
         }
         int after = opState + 23;
         opStateAlt = after % 128;
         int last = opStateAlt + 0x17;
         opState = last % 128;
         if (last % 2 != 0) {
            int trap = 39 / 0;
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Returns the delegate's set as the delegate produced it, converting only native failures.
    */
   @Override
   public Set<AuthMode> getActivatedModes() throws IdpException {
      try {
         int next = opState + 103;
         opStateAlt = next % 128;
         Set<AuthMode> activatedModes;
         try {
            activatedModes = this.authDelegate.getActivatedModes();
         } catch (NativeException e) {
            int code = e.getCode();
            String message;
            try {
               message = (String) NativeException.class.getMethod(decodeName(0, -1, (short) 0), (Class<?>[]) null)
                     .invoke(e, (Object[]) null);
            } catch (Throwable failure) {
               Throwable cause = failure.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw failure;
            }
            throw new IdpException(1010, code, e, message, new Object[0]);
         }
         if (next % 2 == 0) {
            int length = ((Object[]) null).length;
         }
         int after = opStateAlt + 1;
         opState = after % 128;
         return activatedModes;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * The mode is null-checked before the delegate sees it.
    */
   @Override
   public boolean isAuthModeActive(AuthMode mode) throws IdpException {
      try {
         int next = opState + 57;
         opStateAlt = next % 128;
         Preconditions.requireNonNull(mode);

         boolean authModeActive;
         try {
            authModeActive = this.authDelegate.isAuthModeActive(mode);
         } catch (NativeException e) {
            int code = e.getCode();
            String message;
            try {
               message = (String) NativeException.class.getMethod(decodeName(0, -1, (short) 0), (Class<?>[]) null)
                     .invoke(e, (Object[]) null);
            } catch (Throwable failure) {
               Throwable cause = failure.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw failure;
            }
            throw new IdpException(1010, code, e, message, new Object[0]);
         }
         int after = opStateAlt + 71;
         opState = after % 128;
         return authModeActive;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Asks the delegate, unlike canUseMultiAuth, which reads the metadata flags and the counters.
    */
   @Override
   public boolean isMultiAuthModeEnabled() throws IdpException {
      try {
         int next = opStateAlt + 0x33;
         opState = next % 128;
         boolean enabled;
         try {
            enabled = this.authDelegate.isMultiAuthModeEnabled();
         } catch (NativeException e) {
            int code = e.getCode();
            String message;
            try {
               message = (String) NativeException.class.getMethod(decodeName(0, -1, (short) 0), (Class<?>[]) null)
                     .invoke(e, (Object[]) null);
            } catch (Throwable failure) {
               Throwable cause = failure.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw failure;
            }
            throw new IdpException(1010, code, e, message, new Object[0]);
         }
         if (next % 2 != 0) {
            int length = ((Object[]) null).length;
         }
         return enabled;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Rejects a null mode first, then lets the delegate perform the deactivation.
    */
   @Override
   public void deactivateAuthMode(AuthMode mode) throws IdpException {
      try {
         int next = opState + 69;
         opStateAlt = next % 128;
         Preconditions.requireNonNull(mode);

         try {
            this.authDelegate.deactivateAuthMode(mode);
         } catch (NativeException e) {
            int code = e.getCode();
            String message;
            try {
               message = (String) NativeException.class.getMethod(decodeName(0, -1, (short) 0), (Class<?>[]) null)
                     .invoke(e, (Object[]) null);
            } catch (Throwable failure) {
               Throwable cause = failure.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw failure;
            }
            throw new IdpException(1010, code, e, message, new Object[0]);
         }
         int after = opStateAlt + 3;
         opState = after % 128;
         int last = opState + 0x15;
         opStateAlt = last % 128;
         if (last % 2 != 0) {
            return;
         }
         int trap = 20 / 0;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Both mode and input must be non-null. The input is passed to the delegate as received, with
    * no cast.
    */
   @Override
   public void activateAuthMode(AuthMode mode, AuthInput input) throws IdpException {
      try {
         int next = opStateAlt + 27;
         opState = next % 128;
         Preconditions.requireNonNull(mode);
         Preconditions.requireNonNull(input);

         try {
            this.authDelegate.activateAuthMode(mode, input);
         } catch (NativeException e) {
            int code = e.getCode();
            String message;
            try {
               message = (String) NativeException.class.getMethod(decodeName(0, -1, (short) 0), (Class<?>[]) null)
                     .invoke(e, (Object[]) null);
            } catch (Throwable failure) {
               Throwable cause = failure.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw failure;
            }
            throw new IdpException(1010, code, e, message, new Object[0]);
         }
         int after = opState + 0x27;
         opStateAlt = after % 128;
         int last = opStateAlt + 0x43;
         opState = last % 128;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * The identifier comes from the delegate. Only NativeException is converted; other exceptions
    * propagate unchanged.
    */
   @Override
   public String getUUID() throws IdpException {
      try {
         int next = opState + 105;
         opStateAlt = next % 128;
         String uuid;
         try {
            uuid = this.authDelegate.getUUID();
         } catch (NativeException e) {
            int code = e.getCode();
            String message;
            try {
               message = (String) NativeException.class.getMethod(decodeName(0, -1, (short) 0), (Class<?>[]) null)
                     .invoke(e, (Object[]) null);
            } catch (Throwable failure) {
               Throwable cause = failure.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw failure;
            }
            throw new IdpException(1010, code, e, message, new Object[0]);
         }
         int after = opState + 5;
         opStateAlt = after % 128;
         return uuid;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Null checks run in the order metadata, config, name. Then the fields are set and the bridge
    * and delegate are built. The version check runs last, so both helpers already exist when a
    * version other than 2 raises IllegalStateException.
    */
   public SoftToken(String name, Credential metadata, NativeHandleOwner config) throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, NativeException {
      Preconditions.requireNonNull(metadata);
      Preconditions.requireNonNull(config);
      Preconditions.requireNonNull(name);
      this.serial = name;
      this.metadata = metadata;
      this.config = config;
      this.tokenType = (byte) metadata.getKeyType();
      this.userTokenId = metadata.getUserId();
      this.bridge = new FfiBridge(this.metadata, this.config);
      this.authDelegate = new TokenDelegate(metadata, config);
      if (metadata.getVersion() != 2) {
         throw new IllegalStateException(decodeText("").intern());
      }
   }

   // Decodes an obfuscated string: the first char is the key for the rest.
   private static String decodeText(String encoded) {
      Object source = encoded;
      int next = opState + 79;
      opStateAlt = next % 128;
      // A null argument leaves source null. The cast then succeeds, and reading chars[0] throws a
      // NullPointerException.
      if (encoded != null) {
         int step = opStateAlt + 97;
         opState = step % 128;
         source = encoded.toCharArray();
      }

      char[] chars = (char[]) source;
      char key = chars[0];
      char[] decoded = new char[chars.length - 1];
      for (int index = 1; index < chars.length; index++) {
         // The mask grows with position: position 1 is XORed with key, position 2 with 2 * key,
         // and so on. Because of the narrowing to char, only the low 16 bits of xorKey and of each
         // product matter.
         decoded[index - 1] = (char) (int) (chars[index] ^ index * key ^ xorKey);
      }
      return new String(decoded);
   }

   /**
    * Fills stringTable, which decodeName reads, and records stringTableSize alongside it.
    */
   private static void initByteTable() {
      stringTable = new byte[]{};
      stringTableSize = 207;
   }

   /**
    * The output length is 10 - 4 * lengthSeed. The first byte is 103 - 4 * valueSeed, and reading
    * starts after indexSeed + 4. Each later byte is the previous byte minus table[index] minus 7,
    * with index advanced before each read.
    */
   private static String decodeName(int valueSeed, int indexSeed, short lengthSeed) {
      int length = 10 - lengthSeed * 4;
      int index = indexSeed + 4;
      int value = 103 - valueSeed * 4;
      byte[] table = stringTable;
      byte[] out = new byte[length];
      int position = 0;
      // With no table, the starting value is instead derived from the index.
      if (table == null) {
         value = index + -value - 7;
      }

      while (true) {
         index++;
         int nextPosition = position + 1;
         out[position] = (byte) value;
         if (nextPosition == length) {
            // This String constructor uses each byte as the low half of a char with a zero high
            // byte, so no charset is involved.
            return new String(out, 0);
         }

         value = value + -table[index] - 7;
         position = nextPosition;
      }
   }

   /**
    * The length is 8 - 2 * lengthSeed and the first byte is 104 - 3 * valueSeed. Reading starts at
    * 2 * indexSeed + 4. Each later byte adds table[index] + 3, and index advances after each read,
    * unlike in decodeName.
    */
   private static String decodeLiteral(short indexSeed, int lengthSeed, byte valueSeed) {
      int start = indexSeed * 2 + 4;
      byte[] table = literalTable;
      int length = 8 - lengthSeed * 2;
      int value = 104 - valueSeed * 3;
      byte[] out = new byte[length];
      int index = start;
      int position = 0;
      // With no table, both the start index and the first value shift.
      if (table == null) {
         index++;
         value = start + value + 3;
      }

      while (true) {
         int nextPosition = position + 1;
         out[position] = (byte) value;
         if (nextPosition == length) {
            return new String(out, 0);
         }

         byte delta = table[index];
         index++;
         value = value + delta + 3;
         position = nextPosition;
      }
   }

   /**
    * Fills literalTable, which decodeLiteral and the seeds in getDeviceEnvironment and
    * getUserTokenId read, and sets zeroConstant.
    */
   private static void initLiteralTable() {
      literalTable = new byte[]{};
      zeroConstant = 34;
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast is unchecked, and T is inferred as RuntimeException at each call site. That lets
      // callers write throw sneakyThrow(...) without declaring the thrown type. The method never
      // returns normally.
      throw (T) thrown;
   }

   // Rolling state counters; the parity of each update picks the branch taken.
   private static int opState;
   public static byte[] stringTable;
   public static int stringTableSize;
   /**
    * Every update adds a positive constant to a value in 0..127 and reduces it modulo 128, so both
    * counters stay in 0..127.
    */
   private static int opStateAlt;
   /**
    * Only its low 16 bits reach decodeText's output, because that output is narrowed to char.
    */
   private static long xorKey;
   public static int zeroConstant;
   /**
    * Public and mutable: replacing it changes what decodeLiteral and the seeds computed from index
    * 3 read.
    */
   public static byte[] literalTable;
}
