/*
 * Maps Primitive.PrimitiveType ordinals to case numbers 1 to 9 in the order ID, IDG, DID, NID, SD,
 * MD, IMD, E0, E1, in a table sized to all types so any other type keeps 0. Each entry has its own
 * labelled block, so a NoSuchFieldError skips only that entry and the counter step after it. The
 * steps pass values back and forth between nextIndex and lastIndex, each a constant sum reduced
 * mod 128. The parity of the last sum decides whether the initializer reaches the guarded call at
 * its end.
 */
package util.cap.dsmap;

import com.welrotec.idp.mobile.otp.dsformatting.Primitive;

class PrimitiveTypeSwitchMap {
    static final int[] $SwitchMap$com$welrotec$idp$mobile$otp$dsformatting$Primitive$PrimitiveType;
    private static int nextIndex = 1;
    private static int lastIndex;

    static {
        $SwitchMap$com$welrotec$idp$mobile$otp$dsformatting$Primitive$PrimitiveType = new int[Primitive.PrimitiveType.values().length];
        // The 0 that the final test compares with 1 when the sum is odd.
        int fallback = 0;
        mapId: {
            try {
                $SwitchMap$com$welrotec$idp$mobile$otp$dsformatting$Primitive$PrimitiveType[Primitive.PrimitiveType.ID.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
                break mapId;
            }
            int value = nextIndex;
            // Reduces to nextIndex + 0x2e - 1; from 1 this is 46.
            int sum = ((value | 0x2e) << 1) - (value ^ 0x2e) - 0 - 1;
            lastIndex = sum % 128;
            int parity = sum % 2;
        }
        mapIdg: {
            try {
                $SwitchMap$com$welrotec$idp$mobile$otp$dsformatting$Primitive$PrimitiveType[Primitive.PrimitiveType.IDG.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
                break mapIdg;
            }
            int value = lastIndex;
            int common = value & 7;
            // The two negations cancel and subtracting the complement adds 1, so this is
            // (lastIndex & 7) + (lastIndex | 7) = lastIndex + 7; 46 gives 53.
            int sum = common - ~-(-(value ^ 7 | common)) - 1;
            nextIndex = sum % 128;
            int parity = sum % 2;
        }
        mapDid: {
            try {
                $SwitchMap$com$welrotec$idp$mobile$otp$dsformatting$Primitive$PrimitiveType[Primitive.PrimitiveType.DID.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
                break mapDid;
            }
            int value = nextIndex;
            int mixed = value & ~0x25 | ~value & 0x25;
            int doubled = -(-((value & 0x25) << 1));
            // Reduces to nextIndex + 0x25; 53 gives 90.
            int sum = ((mixed | doubled) << 1) - (doubled ^ mixed);
            lastIndex = sum % 128;
            int parity = sum % 2;
        }
        mapNid: {
            try {
                $SwitchMap$com$welrotec$idp$mobile$otp$dsformatting$Primitive$PrimitiveType[Primitive.PrimitiveType.NID.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
                break mapNid;
            }
            int value = nextIndex + 36;
            // OR with all ones is -1, doubled -2, and subtracting ~value adds value + 1, so the
            // result is value - 1, that is nextIndex + 35; 53 gives 88.
            int sum = ((value | 0xffffffff) << 1) - ~value;
            lastIndex = sum % 128;
            int parity = sum % 2;
        }
        mapSd: {
            try {
                $SwitchMap$com$welrotec$idp$mobile$otp$dsformatting$Primitive$PrimitiveType[Primitive.PrimitiveType.SD.ordinal()] = 5;
            } catch (NoSuchFieldError e) {
                break mapSd;
            }
            int value = lastIndex;
            int doubled = (value | 0x43) << 1;
            int negated = -(~value & 0x43 | value & ~0x43);
            // Reduces to lastIndex + 0x43: 88 + 67 = 155, stored as 27.
            int sum = ((doubled | negated) << 1) - (negated ^ doubled);
            nextIndex = sum % 128;
            int parity = sum % 2;
        }
        mapMd: {
            try {
                $SwitchMap$com$welrotec$idp$mobile$otp$dsformatting$Primitive$PrimitiveType[Primitive.PrimitiveType.MD.ordinal()] = 6;
            } catch (NoSuchFieldError e) {
                break mapMd;
            }
            int value = lastIndex;
            // lastIndex + 0x2a - 1: 88 + 41 = 129, stored as 1.
            int sum = (value ^ 0x2a) + ((value & 0x2a) << 1) - 1;
            nextIndex = sum % 128;
            int parity = sum % 2;
        }
        mapImd: {
            try {
                $SwitchMap$com$welrotec$idp$mobile$otp$dsformatting$Primitive$PrimitiveType[Primitive.PrimitiveType.IMD.ordinal()] = 7;
            } catch (NoSuchFieldError e) {
                break mapImd;
            }
            int value = lastIndex;
            // The XOR plus twice the AND is lastIndex + 7, so 88 gives 95.
            int sum = (value & ~7 | ~value & 7) + ((7 & value) << 1);
            nextIndex = sum % 128;
            int parity = sum % 2;
        }
        mapE0: {
            try {
                $SwitchMap$com$welrotec$idp$mobile$otp$dsformatting$Primitive$PrimitiveType[Primitive.PrimitiveType.E0.ordinal()] = 8;
            } catch (NoSuchFieldError e) {
                break mapE0;
            }
            int value = lastIndex;
            // lastIndex + 0x60 - 1: 88 + 95 = 183, stored as 55.
            int sum = ((value | 0x60) << 1) - (value ^ 0x60) - 1;
            nextIndex = sum % 128;
            int parity = sum % 2;
        }
        mapE1: {
            try {
                $SwitchMap$com$welrotec$idp$mobile$otp$dsformatting$Primitive$PrimitiveType[Primitive.PrimitiveType.E1.ordinal()] = 9;
            } catch (NoSuchFieldError e) {
                break mapE1;
            }
            int value = lastIndex;
            // Again lastIndex + 7 = 95; SD through E1 all read lastIndex, so the last of them to
            // run sets nextIndex.
            int sum = (value ^ 8) + ((8 & value) << 1) - 1;
            nextIndex = sum % 128;
            int parity = sum % 2;
        }
        // With every entry present this is 95 + 43 = 138, stored as 10; 138 is even, so the test
        // picks 1 and the guarded call is skipped.
        int sum = nextIndex + 44 - 1;
        lastIndex = sum % 128;
        if ((sum % 2 == 0 ? 1 : fallback) != 1) {
            try {
                ((PrimitiveTypeSwitchMap) null).super$hashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    private int super$hashCode() {
        return super.hashCode();
    }
}
