/*
 * Holds the accepted value of a transaction verification together with a string map, and builds
 * the message type and MIME type strings at call time. decodeString builds those strings from the
 * static byteTable, and decodeName builds the class and method names used for reflective calls
 * from encodedTable. Every getter, wipe and decodeString also advance the static counters stateA
 * and stateB, which all instances share. The static block must run initTable and fill byteTable
 * before any getter runs.
 */
package util.oob.message;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.oob.message.OobTransactionVerifyResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The accepted and meta fields are serialized under the names "accepted" and "meta" through the
 * annotations placed on them.
 */
public class TransactionVerifyResponse extends OobMessageBase implements OobTransactionVerifyResponse {

  /**
   * initTable fills this and decodeName reads it. Its null initializer is declared above the
   * static block, so the block's assignment runs later and is the value that stays.
   */
  public static byte[] encodedTable = null;
  public static int baseIndex;
  /**
   * decodeString reads this only when byteTable is null.
   */
  private static short[] shortTable;
  // Counters mixed on every call; for some parities a branch deliberately throws.
  private static int stateA;
  private static int stateB;
  /**
   * decodeString adds offsetA to the first character code and adds offsetB to every table position
   * it reads.
   */
  private static int offsetA;
  private static int offsetB;
  private static byte[] byteTable;
  /**
   * decodeString adds this to the requested length and to each length entry it reads from a table.
   */
  private static int adjust;
  @util.mobile.oob.serialization.SerializedField
  @util.mobile.oob.serialization.SerializedName("accepted")
  private OobTransactionVerifyResponseValue accepted;
  @util.mobile.oob.serialization.SerializedField
  @util.mobile.oob.serialization.SerializedName("meta")
  protected Map<String, String> meta;

  static {
    baseIndex = 0;
    initTable();
    stateA = 0;
    stateB = 1;
    offsetA = -506920153;
    offsetB = 1847684179;
    // For each character after the first, decodeString reads one entry of this table to get the
    // step from the previous character, walking the table backwards.
    byteTable = new byte[]{-43, 68, -54, -54, -52, 57, -42, -42, 56, -54, 65, -44, 56, 69, -39, 68, 60, -38, -55, -44,
        65, 54, -52, -46, 60, -38, -46, 59, 56, -42, 71, -99, -96, 19, -35, -95, 10, -97, -70, -94, -102, 7,
        -99, -99, -97, 14, -7, -88, -99, 6, -105, -5, 10, -82, 7, 15, -83, -2, -63, -7, -97, -107, 15, 13, -12,
        -48, -103, 12, 75, 93, 6, -83, -9, -43, 93, -95, 20, 17, -104, 20, -98, -29, -46, -106, -92, 69, -46,
        -98, 6, -82, 12, 14, -92, 0, 0};
    adjust = 55;
  }

  public TransactionVerifyResponse(OobTransactionVerifyResponseValue accepted, Map<String, String> meta) {
    this.accepted = accepted;
    this.meta = meta;
  }

  @Override
  public OobTransactionVerifyResponseValue getResponse() {
    // Returns accepted unchanged on both branches. It only moves the counters first: next equals
    // stateB + 57, because (a & b) + (a | b) equals a + b. For example, with the initial stateB of
    // 1, next is 58 and stateA becomes 58.
    int state = stateB;
    int both = state & 0x39;
    int next = both + (state ^ 0x39 | both);
    stateA = next % 128;
    int parity = next % 2;

    OobTransactionVerifyResponseValue value = accepted;
    int sum = stateA + 123 - 1;
    // (sum & ~0) is sum and (sum | -1) is -1, so mixed is sum - 1. Continuing the example, stateA
    // 58 gives sum 180 and mixed 179, so stateB becomes 51, and the odd parity returns at once.
    int mixed = (sum & ~0) + (sum | 0xffffffff);
    stateB = mixed % 128;
    if(mixed % 2 != 0) {
      return value;
    }
    int unused = 21 / 0;
    return value;
  }

  @Override
  public String getMessageType() {
    try {
      int state = stateA;
      int both = state & 0x63;
      int next = both - ~(state ^ 0x63 | both) - 1;
      stateB = next % 128;
      int parity = next % 2;

      int reflected;
      try {
        Object[] args = {0};
        // Loads a class and a static method taking one int, both named by decodeName, and invokes
        // the method with 0. The Object result is cast to Integer.
        reflected = (Integer) Class.forName(decodeName((byte) (baseIndex | 0x13), (byte) -encodedTable[33], (byte) encodedTable[20]))
            .getMethod(decodeName((byte) encodedTable[58], (byte) -encodedTable[8], (byte) (baseIndex | 0x27)), int.class).invoke(null, args);
      } catch (Throwable e) {
        // Reflection wraps exceptions thrown by the target in an exception whose cause is the
        // original, so the cause is rethrown when present and the caller sees the original
        // exception type.
        Throwable cause = e.getCause();
        if(cause != null) {
          throw cause;
        }
        throw e;
      }
      int maskedBits = reflected & 0x14;
      // Each pair of the form (a & b) + (a ^ b | a & b), and each pair of the form (a ^ b) + ((a &
      // b) << 1), equals a + b. The arguments of decodeString are sums of constants and values
      // from these platform calls on fixed inputs.
      int shifted = -(-(maskedBits + (reflected ^ 0x14 | maskedBits) >> 6));
      int sharedBits = shifted & 0x1e36fd28;
      int xorBits = (0x1e36fd28 | shifted) & ~sharedBits;
      int carryBits = sharedBits << 1;
      int indexResult = -TextUtils.indexOf("", '0', 0, 0);
      int lengthLow = indexResult & ~0x17;
      int lengthHigh = -(-(indexResult ^ 0xffffffe8 | lengthLow));
      long elapsedRealtime = SystemClock.elapsedRealtime();
      int clockSign = -(elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
      int lastIndexResult = -TextUtils.lastIndexOf("", '0');
      int keyBase = -(~lastIndexResult & ~0 | lastIndexResult & 0);
      int packedGroup = -(-ExpandableListView.getPackedPositionGroup(0L));
      int offsetXor = packedGroup ^ 0x91de93ad;
      int offsetCarry = (0x91de93ad & packedGroup) << 1;
      // intern returns the pooled instance, so each call hands back the same String reference for
      // equal content.
      String messageType = decodeString((xorBits ^ carryBits) + ((xorBits & carryBits) << 1), (lengthLow & lengthHigh) + (lengthHigh | lengthLow),
          (short) ((~clockSign & 0x78 | clockSign & ~0x78) + ((clockSign & 0x78) << 1)),
          (byte) (((keyBase | 0xffffffbd) << 1) - (keyBase ^ 0xffffffbd) - 1), ((offsetXor | offsetCarry) << 1) - (offsetCarry ^ offsetXor))
          .intern();

      // The counters are advanced again after decoding. stateB ends as (stateA + 2 * (stateA |
      // 0x11) - (stateA ^ 0x11)) % 128.
      int current = stateA;
      int doubled = (current | 0x11) << 1;
      int negXor = -(~current & 0x11 | current & ~0x11);
      int after = (doubled ^ negXor) + ((negXor & doubled) << 1);
      stateB = after % 128;
      int afterParity = after % 2;
      return messageType;
    } catch (Throwable undeclared) {
      // sneakyThrow lets checked throwables from the reflective call leave this method without a
      // throws clause.
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public Map<String, String> getMeta() {
    // A null meta is replaced by a new empty HashMap stored in the field, so the caller never gets
    // null and later calls return the same map. Breaking out of the labelled block skips that
    // creation when meta is already set.
    int state = stateA;
    int both = state & 0x65;
    // -(-x) is x, so either is state | 0x65, and next is state + 0x65.
    int either = -(-(state ^ 0x65 | both));
    int next = (both & either) + (either | both);
    stateB = next % 128;
    present: {
      if(next % 2 != 0) {
        if(meta != null) {
          break present;
        }
      } else {
        Map<String, String> value = meta;
        int unused = 78 / 0;
        if(value != null) {
          break present;
        }
      }
      meta = new HashMap<>();
      int current = stateB;
      int mixed = ((current ^ 0x45 | current & 0x45) << 1) - ~-(~current & 0x45 | current & ~0x45) - 1;
      stateA = mixed % 128;
      int parity = mixed % 2;
    }
    Map<String, String> result = meta;
    int current = stateB;
    int after = ((current | 0x7a) << 1) - (current ^ 0x7a) - 0 - 1;
    stateA = after % 128;
    int afterParity = after % 2;
    return result;
  }

  @Override
  public String getMessageMIMEType() {
    try {
      int state = stateA;
      int next = (state & 0x19) + (state | 0x19);
      stateB = next % 128;
      int parity = next % 2;

      // Takes the same path as getMessageType but with other platform calls. The second reflective
      // method here takes no arguments, and its Long result supplies the key through its sign.
      int defaultSize = -View.getDefaultSize(0, 0);
      int sharedBits = defaultSize & 0x1e36fd46;
      int doubled = (defaultSize ^ 0x1e36fd46 | sharedBits) << 1;
      int negXor = -((0x1e36fd46 | defaultSize) & ~sharedBits);
      int charBase = (doubled ^ negXor) + ((negXor & doubled) << 1);
      int tapBits = ViewConfiguration.getDoubleTapTimeout() >> 16;
      int tapShared = tapBits & 8;
      int lengthValue = tapShared - ~-(-(tapBits ^ 8 | tapShared)) - 1;
      int measureSpec = -(-View.MeasureSpec.makeMeasureSpec(0, 0));
      int specXor = measureSpec ^ 0x2b;
      int specDoubled = (measureSpec & 0x2b | specXor) << 1;
      int negSpecXor = -specXor;
      short step = (short) (((specDoubled | negSpecXor) << 1) - (specDoubled ^ negSpecXor));
      long reflected;
      try {
        // Null parameter-type and argument arrays select and call a static method with no
        // parameters.
        reflected = (Long) Class.forName(decodeName((byte) (baseIndex | 0x13), (byte) -encodedTable[33], (byte) encodedTable[20]))
            .getMethod(decodeName((byte) encodedTable[58], (byte) -encodedTable[8], (byte) encodedTable[23]), (Class<?>[]) null)
            .invoke(null, (Object[]) null);
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if(cause != null) {
          throw cause;
        }
        throw e;
      }
      int reflectedSign = -(reflected < 0L ? -1 : reflected == 0L ? 0 : 1);
      int offsetAfter = -(-TextUtils.getOffsetAfter("", 0));
      int offsetBase = -1847684148 - (~offsetAfter & ~0 | offsetAfter & 0);
      String mimeType = decodeString(charBase, lengthValue, step,
          (byte) (((reflectedSign | 0x38) << 1) - (reflectedSign & ~0x38 | ~reflectedSign & 0x38)),
          ((offsetBase | 0xffffffff) << 1) - ~offsetBase).intern();

      int current = stateA;
      int currentDoubled = (current ^ 0x69 | current & 0x69) << 1;
      int currentNegXor = -(~current & 0x69 | current & ~0x69);
      int after = (currentDoubled ^ currentNegXor) + ((currentNegXor & currentDoubled) << 1);
      stateB = after % 128;
      if(after % 2 == 0) {
        int unused = 20 / 0;
        return mimeType;
      }
      return mimeType;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Builds count characters. The first is firstChar + offsetA, and each next one adds (table entry
   * + step) ^ key to the previous one. The result is then taken by calling a no-argument Object
   * method, whose name comes from decodeName, on the builder.
   */
  private static String decodeString(int firstChar, int length, short step, byte key, int offset) {
    try {
      StringBuilder builder = new StringBuilder();
      // A count of -1 is a marker: the real length is then read from a table at offsetB + offset.
      int count = length + adjust;
      int skip = 0;
      int index = 1;
      int fromTable;
      if(count == -1) {
        int next = stateA + 99;
        stateB = next % 128;
        int parity = next % 2;
        fromTable = 1;
      } else {
        fromTable = 0;
      }

      // The length is read from the tables when the given one is a marker.
      if(fromTable != 0) {
        byte[] bytes = byteTable;
        if(bytes != null) {
          // The cast keeps only the low 8 bits of the sum, so a table-read length lies in
          // -128..127.
          count = (byte) (bytes[offsetB + offset] + adjust);
          int next = stateB + 69;
          stateA = next % 128;
          int parity = next % 2;
        } else {
          count = (short) (shortTable[offsetB + offset] + adjust);
        }
      }

      // A count of zero or less appends nothing, so the reflective call runs on an empty builder.
      if(count > 0) {
        int position = offset + count - 2 + offsetB;
        if(fromTable != 0) {
          int next = stateB + 97;
          stateA = next % 128;
          int parity = next % 2;
          skip = 1;
        }
        // The walk starts at offset + count - 2 + offsetB, or one further when the length came
        // from a table, and moves down by one for each character.
        int cursor = position + skip;
        char current = (char) (firstChar + offsetA);
        builder.append(current);
        // Each further character is the previous one plus a table delta, read backwards.
        while(index < count) {
          int previous;
          short delta;
          if(byteTable != null) {
            byte[] bytes = byteTable;
            previous = cursor - 1;
            delta = (byte) (bytes[cursor] + step);
          } else {
            short[] shorts = shortTable;
            previous = cursor - 1;
            delta = (short) (shorts[cursor] + step);
          }
          // Compound assignment on a char narrows the int result back to 16 bits, so character
          // codes wrap modulo 65536.
          current += delta ^ key;
          cursor = previous;
          builder.append(current);
          index++;
          int next = stateA + 9;
          stateB = next % 128;
          int parity = next % 2;
        }
      }

      try {
        Class<Object> objectClass = Object.class;
        byte nameSeed = (byte) baseIndex;
        byte nameLength = (byte) nameSeed;
        return (String) objectClass.getMethod(decodeName(nameSeed, nameLength, (byte) (nameLength | 0x20)), (Class<?>[]) null)
            .invoke(builder, (Object[]) null);
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if(cause != null) {
          throw cause;
        }
        throw e;
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Builds a string of length + 8 characters. The first byte is 116 - seed, and each next byte
   * adds table[index] - 2 to the previous one, with index starting at start + 5. For length 0,
   * eight bytes come out and entries start + 5 through start + 11 are read.
   */
  private static String decodeName(int seed, byte length, int start) {
    int size = length + 8;
    byte[] table = encodedTable;
    int index = start + 4;
    int value = 116 - seed;
    byte[] out = new byte[size];
    int last = size - 1;
    int position = 0;
    if(table == null) {
      value = last + index - 2;
    }

    while(true) {
      index++;
      out[position] = (byte) value;
      int nextPosition = position + 1;
      if(position == last) {
        // With a zero high byte, this String constructor maps each byte b to the character (b &
        // 0xff), so negative bytes become codes 128 to 255.
        return new String(out, 0);
      }
      byte delta = table[index];
      position = nextPosition;
      value = value + delta - 2;
    }
  }

  /**
   * Called from the static block before decodeName can run, because decodeName reads encodedTable
   * without its own initialization.
   */
  private static void initTable() {
    encodedTable = new byte[]{16, 63, 74, -97, 0, 17, -45, 41, -9, 17, 5, -12, 1, -31, 47, 7, -31, 23, 6, -6, 15, -8, 16, -1,
        -4, -3, -52, 67, 6, -67, 36, 36, -1, -10, 4, 16, 2, -3, -26, 35, 0, -7, 7, -5, 0, 17, -30, 22, 12, -11,
        -2, 5, -18, 36, -7, 8, 5, -7, 13, 7};
    baseIndex = 0;
  }

  @Override
  public void wipe() {
    // Only advances the shared counters. The accepted value and the meta map are left as they are.
    int state = stateA;
    int next = (state & ~0x79 | ~state & 0x79) + ((state & 0x79) << 1);
    stateB = next % 128;
    int parity = next % 2;

  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Because of type erasure, the cast to T is unchecked at run time, so any throwable, including
    // checked ones, propagates. Callers write "throw sneakyThrow(...)" so that the compiler sees
    // the statement end the method.
    throw (T) thrown;
  }
}
