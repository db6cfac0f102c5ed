/*
 * Builds and holds the encrypted provisioning payload for one PIN-protected secret. The
 * constructor goes ahead only for the protocol V3 version. It draws a 16-byte random IV and runs
 * KeyedTransform over a copy of the secure data and the PIN block bytes, keeping the IV and the
 * output. It then accepts only type 2, keySize 255 and macLength 0..255; any other case throws
 * IllegalArgumentException with a message built by decodeString. The package-private getters and
 * wipe read or clear the stored values, and each also advances the static stateIndex/stateCount
 * pair shared by every instance.
 */
package util.provisioning;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.welrotec.idp.mobile.otp.provisioning.MobileProvisioningProtocol;
import util.a.y.nativehandle.KeyedTransform;
import util.crypto2.NativeException;
import util.nativeapi.NativePinInput;
import util.crypto3.RandomSource;
import util.secure.buffer.Preconditions;

public final class ProvisioningCrypto {
  public static int decodeSeed = 0;
  private static short[] shortTable;
  public static byte[] decodeKey = null;
  /**
   * stateIndex and stateCount are static, so the updates made by the accessors and decodeString
   * are shared by all instances and threads; each update keeps the value in 0..127 via % 128.
   */
  private static int stateIndex;
  private static int stateCount;
  private static int offsetSeed;
  private static int seed;
  private static byte[] dataTable;
  private static int offset;

  /**
   * iv receives 16 random bytes and encrypted receives the KeyedTransform output; both arrays are
   * zeroed in place by wipe.
   */
  private byte[] iv = new byte[0];
  private byte[] encrypted = new byte[0];
  private final byte type;
  private final int keySize;
  private final int macLength;
  private final int version;
  private final int length;

  static {
    // initData must run first because decodeIdentifier reads decodeKey during construction; the
    // other tables are assigned afterwards and are only read when a constructor check fails.
    initData();
    stateIndex = 0;
    stateCount = 1;
    offsetSeed = -289848608;
    seed = 1457302572;
    // decodeString reads dataTable from index seed + start downwards, so seed plus each start
    // argument must land inside this array.
    dataTable = new byte[]{1, 25, 31, 28, 31, 99, -42, 21, 23, 37, 5, 34, 63, 11, -27, -46, -57, -44, -41, -32, -55,
        -39, 29, -127, -34, 29, -113, -55, -53, -39, 40, -122, -35, -50, -48, -17};
    offset = 12;
  }

  public ProvisioningCrypto(byte type, int keySize, int macLength, int version, PinAuthInput pin,
                            SecureByteArray secureData, boolean shouldWipe) throws NativeException {
    // The whole body is wrapped so that any Throwable, including checked ones from the reflective
    // invoke, leaves through sneakyThrow unwrapped.
    try {
      Preconditions.check(pin);
      Preconditions.check(secureData);
      // version is boxed so the same check can be applied to it as to the object arguments.
      Preconditions.check(Integer.valueOf(version));
      // Any version other than V3 skips straight to the throw at the end of the constructor.
      if (version == MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V3.getVersion()) {
        // This RandomSource is handed to KeyedTransform; the IV comes from a separate instance.
        RandomSource secureRandom = new RandomSource();
        // The cast requires pin to be a NativePinInput; any other implementation fails here with
        // ClassCastException, which propagates through sneakyThrow.
        byte[] pinData = ((NativePinInput) pin).toPinBlock().toString().getBytes();
        byte[] idSeed = secureData.toByteArray();
        try {
          iv = new RandomSource().generateBytes(16);
          encrypted = new KeyedTransform(iv, secureRandom, version, secureData.length()).transform(idSeed, pinData);
        } finally {
          // The finally block zeroes the plain copies of the PIN and secret even when the
          // transform throws; the caller's own objects are wiped only when shouldWipe is true.
          Preconditions.clear(pinData);
          Preconditions.clear(idSeed);
          if (shouldWipe) {
            secureData.wipe();
            pin.wipe();
          }
        }
        // The type, key size and MAC length are checked only after the transform has run, so
        // rejected arguments still consume the inputs and may wipe them.
        if (type == 2) {
          if (keySize == 255) {
            // The range is inclusive: a macLength of 0 or 255 is stored, while -1 or 256 throws.
            if (macLength >= 0 && macLength <= 255) {
              this.type = type;
              this.keySize = keySize;
              this.macLength = macLength;
              this.version = version;
              this.length = secureData.length();
              return;
            }
            // The decodeString arguments below are computed from platform calls on constant
            // inputs, combined with fixed masks through add, xor and carry arithmetic.
            int notFound = -TextUtils.indexOf("", '0', 0, 0);
            int opacity = -Drawable.resolveOpacity(0, 0);
            int opacityHigh = (opacity | 0xfffffff3) << 1;
            int opacityLow = -(opacity & 0xc | ~opacity & ~0xc);
            long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
            int zoomSign = -(zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1);
            int zoomMixed = zoomSign ^ 0xffffffe7;
            int zoomCarry = (zoomSign & ~0x18) << 1;
            byte flingMask = (byte) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            int jumpTap = -(ViewConfiguration.getJumpTapTimeout() >> 16);
            int jumpTapBits = jumpTap & 0xa92353d4;
            String message = decodeString((notFound ^ 0x1146bd68) + ((0x1146bd68 & notFound) << 1),
                (opacityHigh & opacityLow) + (opacityLow | opacityHigh),
                (short) ((zoomMixed ^ zoomCarry) + ((zoomCarry & zoomMixed) << 1)), flingMask,
                jumpTapBits + (jumpTap ^ 0xa92353d4 | jumpTapBits)).intern();
            throw new IllegalArgumentException(message);
          }
          // Reached when keySize is not 255: the code loads a class by a name from
          // decodeIdentifier, invokes a static no-argument method on it, and feeds the int result
          // into the message arguments.
          int reflectedValue;
          try {
            byte classStart = (byte) (decodeKey[11] + 1);
            byte classSize = (byte) -decodeKey[11];
            Class<?> holder = Class.forName(decodeIdentifier(classStart, classSize, (byte) classSize));
            byte methodStart = (byte) -decodeKey[11];
            byte methodSize = (byte) (methodStart - 1);
            reflectedValue = (Integer) holder.getMethod(decodeIdentifier(methodStart, methodSize, (byte) methodSize), null)
                .invoke(null, null);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          int shiftedValue = -(reflectedValue >> 22);
          int maxKeyCode = KeyEvent.getMaxKeyCode() >> 16;
          int keyCodeNegated = -((maxKeyCode | 0xffffffff) & ~(maxKeyCode & ~0));
          int keyCodeMixed = (keyCodeNegated & ~0xc) + (keyCodeNegated | 0xfffffff3);
          float pointLength = PointF.length(0.0F, 0.0F);
          int pointSign = -(pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
          int widthNegated = -AndroidCharacter.getEastAsianWidth('0');
          long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
          String message = decodeString(((shiftedValue | 0x1146bd69) << 1) - (shiftedValue ^ 0x1146bd69),
              ((keyCodeMixed | 0xffffffff) << 1) - ~keyCodeMixed,
              (short) (((pointSign | 0xffffffe6) << 1) - (pointSign ^ 0xffffffe6)),
              (byte) (((widthNegated ^ 4 | widthNegated & 4) << 1) - (widthNegated & ~4 | ~widthNegated & 4)),
              -1457302571 - ~-(zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1) - 1)
              .intern();
          throw new IllegalArgumentException(message);
        }
        // Reached when type is not 2; the message arguments come from the same kind of
        // constant-input platform calls.
        int trimmed = -TextUtils.getTrimmedLength("");
        int trimmedBits = trimmed & 0x1146bd74;
        int trimmedRest = (0x1146bd74 | trimmed) & ~trimmedBits;
        int trimmedCarry = trimmedBits << 1;
        int first = ((trimmedRest | trimmedCarry) << 1) - (trimmedRest ^ trimmedCarry);
        int notFound = TextUtils.indexOf("", '0', 0, 0);
        int notFoundMixed = ~notFound & ~0xb | notFound & 0xb;
        int notFoundCarry = (notFound & ~0xb) << 1;
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        int packedSign = packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1;
        int packedMixed = packedSign ^ 0x2d;
        int packedCarry = (packedSign & 0x2d) << 1;
        int childPosition = -(-ExpandableListView.getPackedPositionChild(0L));
        int childBit = childPosition & 1;
        int childRest = -(-(childPosition ^ 1 | childBit));
        int maxFling = -(ViewConfiguration.getMaximumFlingVelocity() >> 16);
        int maxFlingInverted = -(~maxFling & ~0 | maxFling & 0);
        int lastBase = ((maxFlingInverted | 0xa92353e1) << 1) - (0xa92353e1 ^ maxFlingInverted);
        String message = decodeString(first, ((notFoundMixed | notFoundCarry) << 1) - (notFoundCarry ^ notFoundMixed),
            (short) ((packedMixed ^ packedCarry) + ((packedMixed & packedCarry) << 1)),
            (byte) ((childBit & childRest) + (childRest | childBit)), (lastBase & ~0) + (lastBase | 0xffffffff))
            .intern();
        throw new IllegalArgumentException(message);
      }
      // Reached for any protocol version other than V3.
      int capsBase = 289848681 - ~-~-(-TextUtils.getCapsMode("", 0, 0)) - 1;
      long threadTime = SystemClock.currentThreadTimeMillis();
      int threadSign = -(threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
      int threadMixed = -12 - (~threadSign & ~0 | threadSign & 0);
      int jumpTap = ViewConfiguration.getJumpTapTimeout() >> 16;
      int jumpTapLow = jumpTap & ~0x19;
      int jumpTapHigh = -(-(jumpTap ^ 0xffffffe6 | jumpTapLow));
      byte offsetMask = (byte) TextUtils.getOffsetAfter("", 0);
      long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
      int actionSign = -(actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1);
      int actionBits = actionSign & 0xa92353d5;
      int actionCarry = (actionSign ^ 0xa92353d5 | actionBits) << 1;
      int actionRest = -((actionSign | 0xa92353d5) & ~actionBits);
      String message = decodeString((capsBase & ~0) + (capsBase | 0xffffffff), ~threadMixed + ((threadMixed & ~0) << 1),
          (short) (((jumpTapLow | jumpTapHigh) << 1) - (jumpTapHigh ^ jumpTapLow)), offsetMask,
          ((actionCarry | actionRest) << 1) - (actionRest ^ actionCarry)).intern();
      throw new IllegalArgumentException(message);
    } catch (Throwable thrown) {
      // sneakyThrow rethrows checked and unchecked exceptions alike without wrapping them.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the type fixed at construction and sets stateIndex to (stateCount + 33) % 128.
   */
  byte getType() {
    int next = stateCount + 33;
    stateIndex = next % 128;
    byte result;
    if (next % 2 != 0) {
      result = type;
      int size = ((Object[]) null).length;
    } else {
      result = type;
    }
    return result;
  }

  /**
   * Only the second stateIndex assignment remains visible after the call; the field value read
   * between them is what gets returned.
   */
  int getKeySize() {
    stateIndex = (stateCount + 0x2d) % 128;
    int k = keySize;
    stateIndex = (stateCount + 0x27) % 128;
    return k;
  }

  /**
   * Returns macLength and sets stateIndex and then stateCount, each to a sum taken % 128.
   */
  int getMacLength() {
    int next = stateCount + 0x1d;
    stateIndex = next % 128;
    int result;
    if (next % 2 == 0) {
      result = macLength;
    } else {
      result = macLength;
      int unused = 40 / 0;
    }
    next = stateIndex + 0x2b;
    stateCount = next % 128;
    if (next % 2 == 0) {
      int unused = 20 / 0;
    }
    return result;
  }

  int getLength() {
    stateIndex = (stateCount + 0x53) % 128;
    int result = length;
    int next = stateCount + 0x11;
    stateIndex = next % 128;
    if (next % 2 != 0) {
      int size = ((Object[]) null).length;
    }
    return result;
  }

  /**
   * Returns the stored array itself rather than a copy, so a later wipe also zeroes what callers
   * hold.
   */
  byte[] getEncrypted() {
    int next = stateCount + 0x57;
    stateIndex = next % 128;
    byte[] bArr;
    if (next % 2 != 0) {
      bArr = encrypted;
      int unused = 21 / 0;
    } else {
      bArr = encrypted;
    }
    return bArr;
  }

  /**
   * Returns the IV array itself; it is zeroed by wipe.
   */
  byte[] getIv() {
    stateCount = (stateIndex + 0x41) % 128;
    byte[] bArr = iv;
    stateCount = (stateIndex + 0x1b) % 128;
    return bArr;
  }

  /**
   * Zeroes iv and encrypted in place; type, keySize, macLength, version and length keep their
   * values.
   */
  public void wipe() {
    stateIndex = (stateCount + 0x65) % 128;
    Preconditions.clear(iv);
    Preconditions.clear(encrypted);
    int next = stateIndex + 0x61;
    stateCount = next % 128;
    if (next % 2 == 0) {
      int size = ((Object[]) null).length;
    }
  }

  // Decodes an obfuscated string from dataTable (or shortTable when dataTable is missing).
  private static String decodeString(int first, int size, short delta, byte mask, int start) {
    StringBuilder builder = new StringBuilder();
    int count = size + offset;
    int fromTable;
    // A count of exactly -1 means the length is read instead from the table entry at seed + start,
    // plus offset.
    if (count == -1) {
      int step = stateIndex + 33;
      stateCount = step % 128;
      step = stateIndex + 41;
      stateCount = step % 128;
      fromTable = 1;
    } else {
      fromTable = 0;
    }
    if (fromTable != 0) {
      int step = stateCount + 59;
      stateIndex = step % 128;
      if (dataTable == null) {
        count = (short) (shortTable[seed + start] + offset);
      } else {
        count = (byte) (dataTable[seed + start] + offset);
      }
    }
    if (count > 0) {
      // The walk runs backward from start + count - 2 + seed + fromTable, reading count - 1
      // entries.
      int position = start + count - 2 + seed + fromTable;
      // The first character is first + offsetSeed; each later one adds (table entry + delta) ^
      // mask to the previous character, with the sum wrapping as a 16-bit char.
      char current = (char) (first + offsetSeed);
      builder.append(current);
      for (int k = 1; k < count; k++) {
        if (dataTable != null) {
          current += (byte) (dataTable[position] + delta) ^ mask;
          position--;
          int step = stateCount + 103;
          stateIndex = step % 128;
        } else {
          current += (short) (shortTable[position] + delta) ^ mask;
          position--;
        }
        builder.append(current);
      }
    }
    return builder.toString();
  }

  // Decodes an obfuscated class or method name from decodeKey.
  private static String decodeIdentifier(short start, int seedIndex, short sizeIndex) {
    int position = 8 - start * 4;
    byte[] key = decodeKey;
    int size = sizeIndex * 13 + 5;
    int value = 109 - seedIndex * 12;
    byte[] result = new byte[size];
    decode:
    {
      int count;
      int step;
      if (key == null) {
        count = 0;
        step = position;
        value = size;
      } else {
        count = 0;
        result[count++] = (byte) value;
        if (count == size) {
          break decode;
        }
        step = key[position];
      }
      while (true) {
        position++;
        // Each later byte is the previous value plus the current key byte minus 2, truncated to a
        // byte.
        value = value + step - 2;
        result[count++] = (byte) value;
        if (count == size) {
          break;
        }
        step = key[position];
      }
    }
    // The String(byte[], int) constructor maps each byte to a char whose high byte is 0, so the
    // result is made of chars 0..255.
    return new String(result, 0);
  }

  /**
   * Fills decodeKey, which decodeIdentifier indexes, and sets decodeSeed.
   */
  private static void initData() {
    decodeKey = new byte[]{16, 12, -28, 4, 14, -39, 27, -3, 15, -8, 16, -1, -4, -3, -52, 67, 6, -67, 36, 36, -1, -10, 4,
        16, 2};
    decodeSeed = 167;
  }

  /**
   * The unchecked cast to T lets a checked Throwable be thrown without a throws clause; the
   * RuntimeException return type lets callers write throw sneakyThrow(e).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
