/*
 * Wraps a DeviceFingerprintSource so that fingerprint data is gathered once through the inherited
 * helper, and offers a static filter that drops the hardware-key type from a source on API level
 * 25. The constructor stores the source and calls init. Init runs the helper's optional
 * initialization, the checks and source preparation, and then copies the helper's data into the
 * inherited data field. A null source ends in an IllegalArgumentException instead. Exception
 * messages are rebuilt at run time by decodeString and decodeAscii from static byte tables. Two
 * static counters, stateA and stateB, are stepped on most paths, and some branches are chosen by
 * their parity.
 */
package util.fingerprint2;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import util.sdk.device.environment.EnvironmentCheck;

/**
 * Collects device fingerprint data from a {@link DeviceFingerprintSource} and restricts
 * the source types that are used on some Android versions.
 */
public class FingerprintSourceFilter extends FingerprintCollector {

  /**
   * These explicit initializers appear before the static block and so run first, which means the
   * values assigned later by initTables are the ones that stay.
   */
  public static int seedBase = 0;
  public static byte[] stringTable = null;
  private static short[] shortTable;
  //state counters updated along the code paths
  private static int stateB;
  private static int stateA;
  private static int charBase;
  private static int indexBase;
  private static byte[] byteTable;
  private static int lengthOffset;

  static {
    // Fills stringTable, which decodeAscii reads every time it runs.
    initTables();
    stateB = 0;
    stateA = 1;
    charBase = 789225430;
    indexBase = 985389765;
    // decodeString reads this table backwards from its start index, one entry for each character
    // after the first; when it is null, shortTable is read instead.
    byteTable = new byte[]{-81, 4, 49, 1, -54, 125, 5, -58, 104, -1, 3, 4, 7, 58, -59, 104, 2, 11, 60, 60, 10, 47, -13, -67, -2, -104, -18, 101, 61, -93, -90, -12, -89, -21, -98, -21, -14, -90, -88, 99, 48, -89, -17, -8, -102, -86, 101, 61, -100, -21, 100, 58, -16, 85, 45, -20, -14, -88, -95, -112};
    // Added to the length seed in decodeString to give the string length, and to table entries
    // when the length is read from a table.
    lengthOffset = 104;
  }

  /**
   * Runs no collection; init is never called from here.
   */
  public FingerprintSourceFilter() {}

  /**
   * Collects the fingerprint data of the given source.
   * @param source the device fingerprint source, must not be null
   * @throws DeviceFingerprintException when the collection fails with an I/O error
   */
  public FingerprintSourceFilter(DeviceFingerprintSource source) throws DeviceFingerprintException {
    // Any throwable, checked ones included, goes to sneakyThrow, so a DeviceFingerprintException
    // reaches the caller unwrapped.
    try {
      if (source != null) {
        this.source = source;
        try {
          init();
          // Returning here skips the null-source path below.
          return;
        } catch (IOException e) {
          // The five decodeString arguments come from platform calls and fixed masks; patterns
          // such as (x & m) + (x | m) always equal x + m.
          int keyShift = -(-(KeyEvent.getMaxKeyCode() >> 16));
          int xorPart = keyShift ^ 0xd0f56070;
          int andPart = -(-((0xd0f56070 & keyShift) << 1));
          int trimmed = -TextUtils.getTrimmedLength("");
          int shiftedPart = (trimmed ^ 0xffffff97 | trimmed & ~0x68) << 1;
          int negatedPart = -(trimmed & 0x68 | ~trimmed & ~0x68);
          int mode = View.MeasureSpec.getMode(0);
          int modeXor = ~mode & ~0x4a | mode & 0x4a;
          int modeAnd = (mode & ~0x4a) << 1;
          byte mask = (byte) (94 - (ViewConfiguration.getLongPressTimeout() >> 16));
          int green = -Color.green(0);
          String message = decodeString((xorPart & andPart) + (andPart | xorPart),
                  ((shiftedPart | negatedPart) << 1) - (negatedPart ^ shiftedPart),
                  (short) (((modeXor | modeAnd) << 1) - (modeAnd ^ modeXor)), mask,
                  (green & 0xc5442552) + (green | 0xc5442552)).intern();
          // Error code 3100, with the original IOException kept as the cause.
          throw new DeviceFingerprintException(3100, e, message);
        }
      }
      // Null source: the message is built in the same way, but its delta depends on the int
      // returned by the reflective call below.
      int red = -Color.red(0);
      int charSeed = ((red | 0xd0f5606b) << 1) - (0xd0f5606b ^ red);
      int emptyIndex = -TextUtils.indexOf("", "", 0);
      int lengthSeed = (emptyIndex ^ 0xffffff97) + ((emptyIndex & ~0x68) << 1);
      byte classSeed = (byte) 19;
      byte classIndexSeed = (byte) (classSeed + 5);
      int reflected;
      try {
        // A static no-arg method, with its class and method names decoded from stringTable; its
        // result shifts the delta passed to decodeString.
        Class<?> targetClass = Class.forName(decodeAscii(classSeed, classIndexSeed, stringTable[35]));
        byte nameSeed = stringTable[36];
        reflected = (Integer) targetClass.getMethod(decodeAscii(nameSeed, (byte) (nameSeed << 2), (byte) 13), null)
                .invoke(null, null);
      } catch (Throwable e) {
        // Method.invoke wraps a callee's failure in an exception whose cause is the original, so
        // throwing the cause passes on the callee's own exception, and the reflection error is
        // thrown only when there is no cause.
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      int keyShift = -(-(KeyEvent.getMaxKeyCode() >> 16));
      int inverted = -(~keyShift & ~0 | keyShift & 0);
      int deadChar = KeyEvent.getDeadChar(0, 0);
      String message = decodeString(charSeed, lengthSeed, (short) (97 - (reflected >> 22)),
              (byte) (((inverted | 0x65) << 1) - (inverted ^ 0x65) - 0 - 1),
              (deadChar & 0xc544253b) + (deadChar | 0xc544253b)).intern();
      throw new IllegalArgumentException(message);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Collects the fingerprint data once; later calls keep the data already collected.
   * @throws IOException when the collection fails
   * @throws DeviceFingerprintException
   */
  private void init()
          throws IOException, DeviceFingerprintException {
    // (c & 0x43) + (c | 0x43) equals c + 0x43, so stateB 100 gives 167, and stateA becomes 39.
    int counter = stateB;
    int next = (counter & 0x43) + (counter | 0x43);
    stateA = next % 128;
    int parity = next % 2;
    // When data is already set, only the counters move, so repeated calls keep the first result.
    if (data != null) {
      int current = stateB;
      int common = current & 0x4b;
      int sum = ((current ^ 0x4b | common) << 1) - ((current | 0x4b) & ~common);
      stateA = sum % 128;
      int sumParity = sum % 2;
    } else {
      // helper.initialize runs only while EnvironmentCheck.isEnabled returns true.
      if ((EnvironmentCheck.isEnabled() ? 0 : 1) == 0) {
        int step = stateA + 95;
        stateB = step % 128;
        if ((step % 2 != 0 ? 37 : 94) != 94) {
          helper.initialize();
          try {
            int never = 7 / 0;
          } catch (Throwable e) {
            throw e;
          }
        } else {
          helper.initialize();
        }
        int current = stateB;
        int sum = (current ^ 0x21) - ~((current & 0x21) << 1) - 1;
        stateA = sum % 128;
        int sumParity = sum % 2;
      }
      // The checks run after the optional initialization and before prepareSources. Data is copied
      // from the helper only after all three return, so if one throws, data stays null and a later
      // init call repeats every step.
      verifySoftSource();
      verifyAppDataSize();
      prepareSources();
      data = helper.getData();
      int current = stateA;
      int sum = (current & ~0x29 | ~current & 0x29) + ((current & 0x29) << 1);
      stateB = sum % 128;
      int sumParity = sum % 2;
    }
    int last = stateA;
    int either = last | 0x4d;
    int doubled = either << 1;
    int negated = -(~(last & 0x4d) & either);
    int total = (doubled & negated) + (negated | doubled);
    stateB = total % 128;
    int totalParity = total % 2;
  }

  /**
   * On API level 25 returns a new source with the same custom data and all active types
   * except {@link DeviceFingerprintSource.Type#HARDWARE_KEY}; otherwise returns the given source.
   * @param source Fingerprint source instance
   * @return the filtered fingerprint source instance
   */
  public static DeviceFingerprintSource filterActiveSources(DeviceFingerprintSource source) {
    try {
      int counter = stateB;
      // Equals counter + 0x6b, because 2·(a|b) − (a^b) = a + b.
      int next = ((counter ^ 0x6b | counter & 0x6b) << 1) - (~counter & 0x6b | counter & ~0x6b);
      stateA = next % 128;
      int parity = next % 2;
      // Filtering happens only on API level 25; on other versions the same instance is returned.
      if (Build.VERSION.SDK_INT == 25) {
        List<DeviceFingerprintSource.Type> activeSources = new ArrayList<>();
        DeviceFingerprintSource.Type[] sdkSources = DeviceFingerprintSource.Type.values();
        int length = sdkSources.length;
        int position = 0;
        int before = stateB;
        int started = (before ^ 0x2b) + ((before & 0x2b) << 1);
        stateA = started % 128;
        int startedParity = started % 2;
        while ((position < length ? 38 : 84) != 84) {
          int loopState = stateA;
          int low = loopState & 0x3b;
          int high = loopState | 0x3b;
          int loopNext = (low ^ high) + ((high & low) << 1);
          stateB = loopNext % 128;
          int loopParity = loopNext % 2;
          DeviceFingerprintSource.Type type = sdkSources[position];
          check: {
            // Inactive types are skipped.
            if ((source.isActive(type) ? 58 : 68) == 58) {
              int activeState = stateA;
              int activeNext = (activeState ^ 0x1b) + ((activeState & 0x1b) << 1);
              stateB = activeNext % 128;
              // Both parity branches leave out HARDWARE_KEY. The second one first makes a
              // reflective call whose result is discarded, then makes the same comparison.
              if ((activeNext % 2 != 0 ? 75 : 92) != 75) {
                //the hardware key source is left out
                if ((type != DeviceFingerprintSource.Type.HARDWARE_KEY ? 95 : 99) == 99) {
                  break check;
                }
              } else {
                DeviceFingerprintSource.Type hardwareKey = DeviceFingerprintSource.Type.HARDWARE_KEY;
                int result;
                try {
                  ((Integer) Object.class.getMethod(decodeAscii(12, stringTable[36], stringTable[1]), null)
                          .invoke(null, null)).intValue();
                  result = type != hardwareKey ? 38 : 65;
                } catch (Throwable e) {
                  try {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                      throw cause;
                    }
                    throw e;
                  } catch (Throwable rethrown) {
                    throw rethrown;
                  }
                }
                if (result != 38) {
                  break check;
                }
              }
              // Types are added in values() order, so the new source keeps the enum order.
              activeSources.add(type);
              int addedState = stateB;
              int addedCommon = addedState & 0x33;
              int addedShift = (addedState ^ 0x33 | addedCommon) << 1;
              int addedNegated = -((addedState | 0x33) & ~addedCommon);
              int addedNext = (addedShift ^ addedNegated) + ((addedNegated & addedShift) << 1);
              stateA = addedNext % 128;
              int addedParity = addedNext % 2;
            }
          }
          // These three steps add −105, −1 and +107, a net +1: position 2 becomes −103, then −104,
          // then 3.
          position -= 105;
          int shifted = position - 1;
          position = ((shifted | 0x6b) << 1) - (shifted ^ 0x6b);
          int stepState = stateA;
          int stepCommon = stepState & 0x73;
          int stepNext = ((stepState | 0x73) & ~stepCommon) - ~(stepCommon << 1) - 1;
          stateB = stepNext % 128;
          int stepParity = stepNext % 2;
        }
        int size = activeSources.size();
        DeviceFingerprintSource.Type[]
                newSources = activeSources.toArray(new DeviceFingerprintSource.Type[size]);
        // The custom data is taken from the original source, and the new object replaces the local
        // variable that is returned.
        DeviceFingerprintSource filtered = new DeviceFingerprintSource(source.getCustomData(), newSources);
        int afterState = stateB;
        int afterSum = (afterState ^ 0x12) + ((afterState & 0x12) << 1);
        int afterNext = ((afterSum | 0xffffffff) << 1) - ~afterSum;
        stateA = afterNext % 128;
        int afterParity = afterNext % 2;
        source = filtered;
      }
      // ((x | -1) << 1) − ~x equals x − 1, so stateB becomes (stateA + 11) % 128.
      int endSum = stateA + 12;
      int endNext = ((endSum | 0xffffffff) << 1) - ~endSum;
      stateB = endNext % 128;
      if ((endNext % 2 != 0 ? 15 : 61) != 61) {
        try {
          int nullLength = ((Object[]) null).length;
          return source;
        } catch (Throwable e) {
          throw e;
        }
      }
      return source;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void initTables() {
    stringTable = new byte[]{64, 10, 92, -38, -14, 39, -27, 3, -15, 8, -16, 1, 4, 3, 52, -67, -6, 67, -36, -36, 1, 10, -4,
            -16, -2, 5, -20, 9, 35, -46, 9, -3, 3, 26, -35, 0, 7, -7, 5};
    seedBase = 113;
  }

  /**
   * Decodes an obfuscated string from the lookup tables.
   */
  private static String decodeString(int charSeed, int lengthSeed, short delta, byte mask, int offset) {
    try {
      StringBuilder builder = new StringBuilder();
      // A length seed of −105 gives −1, which means the length is read from a table and skip
      // becomes 1.
      int length = lengthSeed + lengthOffset;
      int skip = 0;
      int lengthInTable;
      if ((length == -1 ? 27 : 18) != 18) {
        lengthInTable = 1;
      } else {
        lengthInTable = 0;
      }
      lookup: {
        if ((lengthInTable != 0 ? 0 : 1) == 0) {
          int step = stateB + 39;
          stateA = step % 128;
          if ((step % 2 == 0 ? 96 : 88) != 88) {
            byte[] bytes = byteTable;
            try {
              int nullLength = ((Object[]) null).length;
            } catch (Throwable e) {
              throw e;
            }
            if (bytes == null) {
              length = (short) (shortTable[indexBase + offset] + lengthOffset);
              break lookup;
            }
          } else if (byteTable == null) {
            length = (short) (shortTable[indexBase + offset] + lengthOffset);
            break lookup;
          }
          // The table entry plus lengthOffset is narrowed to a byte, so the length stays within
          // −128..127.
          length = (byte) (byteTable[indexBase + offset] + lengthOffset);
          int after = stateA + 73;
          stateB = after % 128;
          int afterParity = after % 2;
        }
      }
      // A length of zero or less leaves the builder empty.
      if ((length > 0 ? 0 : 1) != 1) {
        int start = offset + length - 2 + indexBase;
        if ((lengthInTable != 0 ? 1 : 0) != 0) {
          int extra = stateA + 67;
          stateB = extra % 128;
          int extraParity = extra % 2;
          skip = 1;
        }
        int index = start + skip;
        // The first character is charSeed + charBase narrowed to 16 bits. Each later character
        // adds (table entry + delta) ^ mask to the one before and wraps at 65536. For example, a
        // previous 100 with entry 3, delta 2 and mask 0 gives 105.
        char current = (char) (charSeed + charBase);
        builder.append(current);
        for (int count = 1; count < length; count++) {
          byte[] bytes = byteTable;
          int nextIndex;
          short value;
          if (bytes != null) {
            nextIndex = index - 1;
            value = (byte) (bytes[index] + delta);
          } else {
            short[] shorts = shortTable;
            nextIndex = index - 1;
            value = (short) (shorts[index] + delta);
          }
          current += value ^ mask;
          index = nextIndex;
          builder.append(current);
        }
      }
      try {
        Class<Object> objectClass = Object.class;
        byte nameSeed = stringTable[35];
        // The builder is turned into the result by a no-arg method that is called reflectively;
        // its name is decoded from stringTable.
        return (String) objectClass.getMethod(decodeAscii(nameSeed, nameSeed, stringTable[1]), null)
                .invoke(builder, null);
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decodes an obfuscated name from {@link #stringTable}.
   */
  private static String decodeAscii(int valueSeed, int indexSeed, byte lengthSeed) {
    // The output has 18 − lengthSeed bytes, so lengthSeed must be below 18. The first byte is 116
    // − valueSeed, and each later byte is the previous one minus table[tableIndex] minus 2, with
    // tableIndex rising from 32 − indexSeed. For example, valueSeed 16 gives 100, and a table byte
    // of 5 then gives 93.
    byte[] table = stringTable;
    int tableIndex = 32 - indexSeed;
    int size = 18 - lengthSeed;
    int value = 116 - valueSeed;
    byte[] result = new byte[size];
    int last = size - 1;
    int position;
    if (table == null) {
      value = tableIndex + -value - 2;
      tableIndex++;
      position = 0;
    } else {
      position = 0;
    }
    while (true) {
      result[position] = (byte) value;
      if (position == last) {
        // The hibyte constructor with 0 maps each byte to a char whose high byte is zero, so
        // negative bytes become chars 128..255.
        return new String(result, 0);
      }
      position++;
      value = value + -table[tableIndex] - 2;
      tableIndex++;
    }
  }

  //rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased, and at each throw sneakyThrow(...) call T is inferred as
    // RuntimeException. A checked throwable therefore propagates without being declared, and the
    // return type lets callers write throw so that the path ends.
    throw (T) thrown;
  }

}
