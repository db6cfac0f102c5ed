/*
 * Maps Formatter.Kind ordinals to case numbers, PRIMARY to 1 and SECONDARY to 2, in a table sized
 * to all kinds; a NoSuchFieldError skips only the entry concerned, and each entry that succeeds
 * updates stateIndex from seedValue.
 */
package util.cap.dsmap;

class KindSwitchMap {
    private static int seedValue = 1;
    static final int[] $SwitchMap$util$cap$sdk$dsmap$Formatter$Kind = new int[Formatter.Kind.values().length];
    private static int stateIndex;

    static {
        mapPrimary: {
            try {
                $SwitchMap$util$cap$sdk$dsmap$Formatter$Kind[Formatter.Kind.PRIMARY.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
                break mapPrimary;
            }
            int value = seedValue;
            int common = value & 0x6f;
            // Reduces to seedValue + 0x6f, which is 112.
            int sum = ((value | 0x6f) & ~common) + (common << 1);
            stateIndex = sum % 128;
            int parity = sum % 2;
        }
        mapSecondary: {
            try {
                $SwitchMap$util$cap$sdk$dsmap$Formatter$Kind[Formatter.Kind.SECONDARY.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
                break mapSecondary;
            }
            int value = seedValue;
            int common = value & 0x6f;
            // Twice the OR minus the XOR is also seedValue + 0x6f, so stateIndex is 112 again.
            int sum = ((value ^ 0x6f | common) << 1) - ((value | 0x6f) & ~common);
            stateIndex = sum % 128;
            int parity = sum % 2;
        }
        int value = seedValue;
        int mixed = value ^ 0x6d;
        int doubled = -(-((value & 0x6d) << 1));
        // Reduces to seedValue + 0x6d; seedValue is only read in this class, so the sum is 110,
        // which is even, and the guarded call below is not reached.
        int sum = (mixed & doubled) + (doubled | mixed);
        stateIndex = sum % 128;
        if ((sum % 2 != 0 ? 13 : 90) != 90) {
            try {
                ((KindSwitchMap) null).super$hashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    private int super$hashCode() {
        return super.hashCode();
    }
}
