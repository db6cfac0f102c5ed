/*
 * Provisioning configuration for protocol V3 that wraps either a NativeException object or a
 * PIN-protected ProvisioningCrypto. create stores only the session object, while the public
 * constructor and createWithPin build the ProvisioningCrypto with type 2. Both wipe and
 * createTokenSource delegate to that crypto object, and the methods advance the static
 * counter/sequence pair.
 */
package util.provisioning;

import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.welrotec.idp.mobile.otp.provisioning.MobileProvisioningProtocol;
import util.crypto2.NativeException;

public class ProvisioningSession extends BaseProvisioningConfiguration {
  public static int ZERO = 0;
  public static byte[] decodeKey = null;
  /**
   * counter and sequence are shared by all instances; every update is taken % 128.
   */
  private static int counter;
  private static int sequence;
  private NativeException session;
  private ProvisioningCrypto crypto;

  static {
    initData();
    counter = 0;
    sequence = 1;
  }

  /**
   * Builds a V3 configuration whose crypto field stays null, so only getSession carries data for
   * it.
   */
  public static ProvisioningSession create(NativeException session) {
    try {
      ProvisioningSession s = new ProvisioningSession(MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V3.getVersion());
      s.session = session;
      int next = counter + 0x6b;
      sequence = next % 128;
      // When (counter + 107) is even, the code reflectively invokes a static no-argument method on
      // Object, named by decodeString, and discards its int result; a failure propagates instead
      // of returning.
      if (next % 2 == 0) {
        try {
          // reflective call on Object with a decoded method name
          Class<Object> type = Object.class;
          byte start = (byte) 0;
          byte size = (byte) start;
          ((Integer) type.getMethod(decodeString(start, size, (byte) size), null).invoke(null, null)).intValue();
          return s;
        } catch (Throwable e) {
          // The cause is unwrapped so the invoked method's own exception propagates rather than
          // InvocationTargetException.
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
      }
      return s;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private ProvisioningSession(int version) {
    super(version);
  }

  public NativeException getSession() {
    int next = sequence + 45;
    counter = next % 128;
    NativeException s = session;
    next = counter + 0x61;
    sequence = next % 128;
    if (next % 2 == 0) {
      int unused = 19 / 0;
    }
    return s;
  }

  /**
   * The secure argument becomes ProvisioningCrypto's macLength, so it must be 0..255; keySize must
   * be 255 and protocolVersion must be V3, or IllegalArgumentException is thrown.
   */
  public ProvisioningSession(int keySize, int secure, int protocolVersion, PinAuthInput pinAuthInput,
                             SecureByteArray secureData, boolean wipe) throws NativeException {
    super(protocolVersion);

    crypto = new ProvisioningCrypto((byte) 2, keySize, secure, protocolVersion, pinAuthInput, secureData, wipe);
  }

  /**
   * Fixes the protocol version to V3, so callers only choose the key size, the MAC length and
   * whether the inputs are wiped.
   */
  public static final ProvisioningSession createWithPin(int keySize, int secure, PinAuthInput pinAuthInput,
                                                        SecureByteArray secureData,
                                                        boolean shouldWipeSecureData) throws NativeException {
    ProvisioningSession p = new ProvisioningSession(keySize, secure,
        MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V3.getVersion(), pinAuthInput,
        secureData, shouldWipeSecureData);
    sequence = (counter + 0x19) % 128;
    return p;
  }

  /**
   * Returns null for sessions built by create.
   */
  public ProvisioningCrypto getCrypto() {
    int next = counter + 69;
    sequence = next % 128;
    ProvisioningCrypto c;
    if (next % 2 != 0) {
      c = crypto;
    } else {
      c = crypto;
      int unused = 74 / 0;
    }
    return c;
  }

  /**
   * Delegates to ProvisioningCrypto.wipe, which zeroes the IV and the encrypted bytes.
   */
  @Override
  public void wipe() {
    // wipe out the crypto objects
    int next = counter + 0x6f;
    sequence = next % 128;
    if (next % 2 == 0) {
      crypto.wipe();
      int unused = 2 / 0;
    } else {
      crypto.wipe();
    }
    sequence = (counter + 5) % 128;
  }

  @Override
  public ProvisionedTokenSource createTokenSource(String keyIdPrefix) {
    ParamsMessageFactory tokenSource = new ParamsMessageFactory(getCrypto());
    sequence = (counter + 0x7b) % 128;
    return tokenSource;
  }

  // Decodes an obfuscated string from decodeKey.
  private static String decodeString(short start, int length, short index) {
    int position = index * 3 + 4;
    int value = 104 - start * 4;
    byte[] key = decodeKey;
    int size = length * 3 + 8;
    byte[] result = new byte[size];
    int last = size - 1;
    int count;
    if (key == null) {
      value = value - position + 3;
      position++;
      count = 0;
    } else {
      count = 0;
    }
    while (true) {
      result[count] = (byte) value;
      if (count == last) {
        return new String(result, 0);
      }
      count++;
      byte delta = key[position];
      position++;
      // Each next byte is the previous value minus the key byte plus 3, truncated to a byte.
      value = value - delta + 3;
    }
  }

  /**
   * Fills decodeKey for decodeString and sets ZERO.
   */
  private static void initData() {
    decodeKey = new byte[]{66, 71, 5, -103, 10, -15, 14, 40, -41, 14, 2};
    ZERO = 46;
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
