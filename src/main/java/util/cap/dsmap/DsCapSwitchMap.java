/*
 * Builds two lookup tables, indexed by enum ordinal, that turn Template.DomainType and
 * DsCapParameters.DsCapMode constants into case numbers starting at 1; a slot left at 0 is a
 * constant with no number. Each assignment sits in its own labelled block, so a NoSuchFieldError
 * for a constant missing at run time skips only that entry and its counter step. Between
 * assignments the static counters stateIndex and stateSeed move by constant sums reduced mod 128.
 * A parity test on the last sum decides whether initialization goes on to the guarded step at its
 * end.
 */
package util.cap.dsmap;

import com.welrotec.idp.mobile.otp.dsformatting.DsCapParameters;
import com.welrotec.idp.mobile.otp.dsformatting.Template;

class DsCapSwitchMap {
    /**
     * Sized to all DomainType constants so every ordinal has a slot; LOGIN through SWYS get 1
     * through 5.
     */
    static final int[] $SwitchMap$com$welrotec$idp$mobile$otp$dsformatting$Template$DomainType;
    private static int stateIndex;
    private static int stateSeed = 1;
    /**
     * Only MODE2_TDS gets a number (1); every other mode ordinal keeps 0.
     */
    static final int[] $SwitchMap$com$welrotec$idp$mobile$otp$dsformatting$DsCapParameters$DsCapMode;

    static {
        $SwitchMap$com$welrotec$idp$mobile$otp$dsformatting$Template$DomainType = new int[Template.DomainType.values().length];
        mapLogin: {
            try {
                $SwitchMap$com$welrotec$idp$mobile$otp$dsformatting$Template$DomainType[Template.DomainType.LOGIN.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
                break mapLogin;
            }
            int value = stateSeed;
            int doubled = (value ^ 0x65 | value & 0x65) << 1;
            int negated = -(~value & 0x65 | value & ~0x65);
            // The bit steps reduce to stateSeed + 0x65; from the initial stateSeed 1 this puts 102
            // in stateIndex.
            int sum = (doubled ^ negated) + ((negated & doubled) << 1);
            stateIndex = sum % 128;
            int parity = sum % 2;
        }
        mapSign: {
            try {
                $SwitchMap$com$welrotec$idp$mobile$otp$dsformatting$Template$DomainType[Template.DomainType.SIGN.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
                break mapSign;
            }
            int value = stateSeed;
            int common = value & 0x19;
            // common plus the OR equals stateSeed + 0x19, which is 26 when stateSeed is 1.
            int sum = common + (value ^ 0x19 | common);
            stateIndex = sum % 128;
            int parity = sum % 2;
        }
        mapBuy: {
            try {
                $SwitchMap$com$welrotec$idp$mobile$otp$dsformatting$Template$DomainType[Template.DomainType.BUY.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
                break mapBuy;
            }
            int value = stateIndex;
            // Subtracting the complement and then 1 is the same as adding, so this is stateIndex +
            // 0x2b; 26 becomes 69.
            int sum = (value ^ 0x2b) - ~((value & 0x2b) << 1) - 1;
            stateSeed = sum % 128;
            int parity = sum % 2;
        }
        mapConnected: {
            try {
                $SwitchMap$com$welrotec$idp$mobile$otp$dsformatting$Template$DomainType[Template.DomainType.CONNECTED.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
                break mapConnected;
            }
            int value = stateSeed;
            int doubled = (value ^ 0x75 | value & 0x75) << 1;
            int negated = -(~value & 0x75 | value & ~0x75);
            // Reduces to stateSeed + 0x75: 69 + 117 = 186, stored as 58.
            int sum = ((doubled | negated) << 1) - (negated ^ doubled);
            stateIndex = sum % 128;
            int parity = sum % 2;
        }
        mapSwys: {
            try {
                $SwitchMap$com$welrotec$idp$mobile$otp$dsformatting$Template$DomainType[Template.DomainType.SWYS.ordinal()] = 5;
            } catch (NoSuchFieldError e) {
                break mapSwys;
            }
            // With stateSeed 69 this is 156, stored as 28.
            int sum = stateSeed + 87;
            stateIndex = sum % 128;
            int parity = sum % 2;
        }
        $SwitchMap$com$welrotec$idp$mobile$otp$dsformatting$DsCapParameters$DsCapMode = new int[DsCapParameters.DsCapMode.values().length];
        mapMode2Tds: {
            try {
                $SwitchMap$com$welrotec$idp$mobile$otp$dsformatting$DsCapParameters$DsCapMode[DsCapParameters.DsCapMode.MODE2_TDS.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
                break mapMode2Tds;
            }
            // With stateIndex 28 this puts 101 in stateSeed.
            int sum = stateIndex + 73;
            stateSeed = sum % 128;
            int parity = sum % 2;
        }
        int value = stateIndex;
        int common = value & 0x3b;
        int merged = value ^ 0x3b | common;
        // Reduces to stateIndex + 0x3b; when all six assignments succeed this is 28 + 59 = 87,
        // odd, so the branch below is skipped and initialization completes.
        int sum = ((common | merged) << 1) - (merged ^ common);
        stateSeed = sum % 128;
        if ((sum % 2 == 0 ? 70 : 31) == 70) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
    }
}
