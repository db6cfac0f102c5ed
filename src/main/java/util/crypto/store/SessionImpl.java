/*
 * Holds a primary and an optional secondary SecureString plus an ordered list of ItemList entries,
 * with accessors, indexed lookup and a reset that wipes both secrets. Each method first derives
 * one shared static counter, opIndex or opState, from the other using bit arithmetic that reduces
 * to adding a constant modulo 128. Where a method branches on that result's parity, both arms
 * compute the same value. String constants come from unpackString, which XOR-decodes with the
 * static key. Reflective method names come from unpackText, which expands the static table. The
 * counters are static, so every instance and thread shares them and their values follow the global
 * call order.
 */
package util.crypto.store;

import com.welrotec.idp.mobile.core.util.SecureString;
import util.sdk.core.error.ConfigException;

import java.lang.reflect.Method;
import java.util.Vector;

class SessionImpl extends StringStore implements Session {

    /**
     * Field initializers run before the static block, so initStatics overwrites this 0 with 0x76.
     */
    public static int mode = 0;
    /**
     * Read by unpackText as per-byte steps; initStatics replaces this null with an empty array.
     */
    public static byte[] table = null;
    
    /**
     * Kept in 0..127, since every update adds a non-negative constant to a counter already in that
     * range and then takes the result modulo 128.
     */
    private static int opIndex;
    private static int opState;
    /**
     * XOR mask for unpackString; it is assigned after initStatics, so only decoding that runs
     * after class initialization sees it.
     */
    private static long key;

    /**
     * Primary secret; reset calls wipe on it but keeps the reference.
     */
    private SecureString value = CipherFactory.create();
    /**
     * Secondary secret; getAltValue returns null until setAltValue is called.
     */
    private SecureString altValue = null;
    private Vector<ItemList> items = new Vector<ItemList>();

    static {
        // initStatics must run here, after the field initializers, or table and mode would fall
        // back to null and 0.
        initStatics();
        opIndex = 0;
        opState = 1;
        key = 90930823561032562L;
    }

    @Override
    public String initConstants() {
        int cur0 = opIndex;
        int tm1 = cur0 & 0x00000003;
        int tm0 = cur0 | 0x00000003;
        // tm1 is a subset of tm0, so the expression equals tm0 + tm1 = opIndex + 3; opIndex 0
        // gives 3, which is odd, so the first arm runs.
        int _sum0 = ((tm1 | tm0) << 1) - (tm0 ^ tm1);
        opState = (_sum0 % 0x80);
        String tail0;
        if(_sum0 % 0x00000002 != 0) {
            tail0 = unpackString("").intern();
        } else {
            tail0 = unpackString("").intern();
            try {
                final Class<Object> cl0 = Object.class;
                final byte st0 = (byte) 0;
                
                // unpackText(0,0,0) builds an 8-character name; getMethod with null parameter
                // types looks up a public no-argument method, which is then invoked with no
                // receiver.
                final Method ptr0 = cl0.getMethod(unpackText(st0, st0, st0), (Class<?>[]) null);
                ((Integer) ptr0.invoke(null, (Object[]) null)).intValue();
            } catch(Throwable thr0) {
                // Reflection wraps the invoked method's exception in InvocationTargetException, so
                // the cause is rethrown unchanged when present.
                Throwable rc0 = thr0.getCause();
                if(rc0 != null)
                    throw rethrow(rc0);
                else
                    throw rethrow(thr0);
            }
        }
        int fix0 = opIndex;
        int tm2 = fix0 & 0x00000043;
        // tm3 is opIndex XOR 0x43 and tm4 is twice their common bits, so the sum below is opIndex
        // + 67; from 3 this gives opState 70.
        int tm3 = (fix0 | 0x00000043) & ~tm2;
        int tm4 = tm2 << 1;
        opState = (((tm3 & tm4) + (tm3 | tm4)) % 0x80);
        return tail0;
    }

    public SecureString getValue() {
        int ni0 = opIndex;
        int tm4 = ni0 & 0x0000007b;
        int tm5 = (ni0 ^ 0x0000007b) | tm4;
        // (x AND c) plus (x OR c) is x + c, so this is opIndex + 123; opIndex 5 gives 128, which
        // is even, so the reflective arm runs and opState becomes 0.
        int _sum1 = (tm4 ^ tm5) + ((tm5 & tm4) << 1);
        opState = (_sum1 % 0x80);
        final SecureString var1;
        if(_sum1 % 0x00000002 != 0) {
            var1 = value;
        } else {
            var1 = value;
            try {
                final Class<Object> cl1 = Object.class;
                final byte st1 = (byte) 0;
                
                final Method ptr1 = cl1.getMethod(unpackText(st1, st1, st1), (Class<?>[]) null);
                ((Integer) ptr1.invoke(null, (Object[]) null)).intValue();
            } catch(Throwable thr1) {
                Throwable rc1 = thr1.getCause();
                if(rc1 != null)
                    throw rethrow(rc1);
                else
                    throw rethrow(thr1);
            }
        }
        int lg0 = opIndex;
        // opState becomes opIndex + 85 modulo 128.
        int _ff1 = (lg0 + 0x00000056) - 0x00000001;
        opState = (_ff1 % 0x80);
        return var1;
    }

    public void setValue(SecureString _ss0) {
        int tg0 = opState;
        // Twice (x OR 45) minus (x XOR 45) is opState + 45; the parity is taken before the field
        // is replaced.
        int tn1 = ((tg0 | 0x0000002d) << 1) - (tg0 ^ 0x0000002d);
        opIndex = (tn1 % 0x80);
        final boolean odd0 = tn1 % 0x00000002 != 0;
        // Stored as given; the previous SecureString is not wiped here.
        value = _ss0;
        if(odd0) {
            try {
                final int var3 = ((Object[]) null).length;
            } catch(Throwable thr2) {
                throw thr2;
            }
        }
        int sv0 = opState;
        final int tn2 = sv0 & 0x00000063;
        final int tn3 = (sv0 ^ 0x00000063) | tn2;
        // tn2 + tn3 is opState + 99; an odd result returns early, and an even one falls through to
        // the reflective call.
        int mm0 = tn2 + tn3;
        opState = (mm0 % 0x80);
        if(mm0 % 0x00000002 != 0) {
            return;
        }
        try {
            final Class<Object> cl2 = Object.class;
            final byte st2 = (byte) 0;
            
            final Method ptr2 = cl2.getMethod(unpackText(st2, st2, st2), (Class<?>[]) null);
            ((Integer) ptr2.invoke(null, (Object[]) null)).intValue();
        } catch(Throwable thr2) {
            Throwable rc2 = thr2.getCause();
            if(rc2 != null)
                throw rethrow(rc2);
            else
                throw rethrow(thr2);
        }
    }

    public SecureString getAltValue() {
        int mm1 = opState;
        int wt0 = (mm1 ^ 0x00000050) + ((mm1 & 0x00000050) << 1);
        // OR with all ones is −1, so _iac0 is wt0 − 1 and opIndex becomes opState + 79.
        int _iac0 = (wt0 & ~0x00000000) + (wt0 | 0xffffffff);
        opIndex = (_iac0 % 0x80);
        final SecureString var4 = altValue;
        int ix0 = opState;
        int tm4 = ix0 | 0x0000001b;
        // ~(x AND 27) AND (x OR 27) is x XOR 27, so nn0 is opState + 27.
        final int nn0 = (tm4 << 1) - (~(ix0 & 0x0000001b) & tm4);
        opIndex = (nn0 % 0x80);
        if(nn0 % 0x00000002 != 0) 
            try {
            final int var5 = 20 / 0;
            return var4;
        } catch(Throwable thr3) {
            throw thr3;
        }
        return var4;
    }

    public void setAltValue(SecureString _ss2) {
        int ui0 = opIndex;
        int _rns0 = ui0 | 0x0000000d;
        // Evaluates to opIndex + 13, stored in opState.
        int iu0 = (_rns0 << 1) - (~(ui0 & 0x0000000d) & _rns0);
        opState = (iu0 % 0x80);
        altValue = _ss2;
        int ba0 = opState;
        final int tn5 = (ba0 & ~0x00000019) | (~ba0 & 0x00000019);
        final int tn6 = -(-((ba0 & 0x00000019) << 1));
        // tn5 is the XOR and tn6 is twice the AND, since the double negation cancels, so aa3 is
        // opState + 25.
        final int aa3 = (tn5 ^ tn6) + ((tn6 & tn5) << 1);
        opIndex = (aa3 % 0x80);
        if(aa3 % 0x00000002 != 0) 
            try {
            final int var6 = ((Object[]) null).length;
            return;
        } catch(Throwable thr4) {
            throw thr4;
        }
    }

    public void addItem(ItemList _itLs0) {
        final int mm2 = (opState + 0x00000043);
        opIndex = (mm2 % 0x80);
        // Appends at the end, so the new item's index is the old size; the Vector accepts
        // duplicates and null.
        items.addElement(_itLs0);
        int pv0 = opIndex;
        // By the AND-plus-OR identity this is opIndex + 125.
        final int nx0 = (pv0 & 0x0000007d) + (pv0 | 0x0000007d);
        opState = (nx0 % 0x80);
        if(nx0 % 0x00000002 == 0) 
            try {
            final int var7 = ((Object[]) null).length;
            return;
        } catch(Throwable thr5) {
            throw thr5;
        }
    }

    public int size() {
        int vo0 = opState;
        int xo0 = vo0 ^ 0x0000003f;
        final int nfgx0 = ((vo0 & 0x0000003f) | xo0) << 1;
        int xo1 = -xo0;
        // nfgx0 is twice (x OR 63) and xo1 is minus (x XOR 63), so sz0 is opState + 63.
        int sz0 = ((nfgx0 | xo1) << 1) - (nfgx0 ^ xo1);
        opIndex = (sz0 % 0x80);
        final int var8 = items.size();
        int it0 = opIndex;
        int it1 = (it0 ^ 0x00000021) + ((it0 & 0x00000021) << 1);
        opState = (it1 % 0x80);
        if(it1 % 0x00000002 != 0) {
            return var8;
        }
        try {
            final int var9 = 9 / 0;
            return var8;
        } catch(Throwable thr6) {
            throw thr6;
        }
    }

    public ItemList itemAt(int _ndx0) throws ConfigException {
        int dr0 = opIndex;
        int an2 = dr0 & 0x00000025;
        int or1 = (dr0 | 0x00000025) & ~an2;
        int or2 = -(-(an2 << 1));
        // or3 equals opIndex + 37.
        int or3 = (or1 ^ or2) + ((or1 & or2) << 1);
        opState = (or3 % 0x80);
        // Only the upper bound is checked; a negative index reaches Vector.elementAt, which throws
        // ArrayIndexOutOfBoundsException instead of ConfigException.
        if(_ndx0 >= items.size()) {
            throw new ConfigException(1, unpackString("").intern());
        }
        final ItemList lv0 = items.elementAt(_ndx0);
        int nc0 = opIndex;
        int fg0 = nc0 | 0x0000004b;
        int df0 = fg0 << 1;
        int ng0 = -(~(nc0 & 0x0000004b) & fg0);
        // df0 + ng0 reduces to opIndex + 75.
        opState = ((((df0 | ng0) << 1) - (ng0 ^ df0)) % 0x80);
        return lv0;
    }

    // Decodes an obfuscated string literal: the first char is the key for the rest.
    private static String unpackString(String sx) {
        char[] ch1 = null;
        // opState becomes opIndex + 65, then opIndex + 113, and the parity of that second value
        // picks the arm.
        int _rsn0 = opIndex + 0x00000041;
        opState = (_rsn0 % 0x80);
        // On null input ch1 stays null, and reading its first element throws NullPointerException.
        if(sx != null) {
            int _rsn1 = opIndex + 0x00000071;
            opState = (_rsn1 % 0x80);
            if(_rsn1 % 0x00000002 == 0) {
                ch1 = sx.toCharArray();
                try {
                    final Class<Object> cl4 = Object.class;
                    final byte st4 = (byte) 0;
                    
                    final Method ptr4 = cl4.getMethod(unpackText(st4, st4, st4), (Class<?>[]) null);
                    ((Integer) ptr4.invoke(null, (Object[]) null)).intValue();
                } catch(Throwable thr11) {
                    Throwable rc4 = thr11.getCause();
                    if(rc4 != null)
                        throw rethrow(rc4);
                    else
                        throw rethrow(thr11);
                }
            } else {
                ch1 = sx.toCharArray();
            }
        }
        char cz0 = ch1[0];
        char[] cy0 = new char[ch1.length - 1];
        for(int p0 = 1; p0 < ch1.length; p0 ++)
            cy0[p0 - 1] = (char)(ch1[p0] ^ ((cz0 * p0) ^ key));
        sx = new String(cy0);
        return sx;
    }

    @Override
    public boolean isActive() {
        int _rif0 = opIndex;
        int rf0 = _rif0 & 0x00000059;
        int rf1 = ((_rif0 ^ 0x00000059) | rf0) << 1;
        int rf2 = -((_rif0 | 0x00000059) & ~rf0);
        int rf3 = ((rf1 | rf2) << 1) - (rf2 ^ rf1);
        opState = (rf3 % 0x80);
        // Compares the inherited name with a decoded constant; a null name throws
        // NullPointerException.
        boolean cond0 = name.equals(unpackString("").intern());
        int mz0 = (opIndex + 0x0000000c);
        // (mz0 OR −1) is −1, so mz1 = −2 − ~mz0 = mz0 − 1 and opState becomes opIndex + 11; from 0
        // this is 11, which is odd, so the method returns at once.
        int mz1 = ((mz0 | 0xffffffff) << 1) - ~mz0;
        opState = (mz1 % 0x80);
        if(mz1 % 0x00000002 != 0) {
            return cond0;
        }
        try {
            final Class<Object> cl3 = Object.class;
            final byte st3 = (byte) 0;
            
            final Method ptr3 = cl3.getMethod(unpackText(st3, st3, st3), (Class<?>[]) null);
            ((Integer) ptr3.invoke(null, (Object[]) null)).intValue();
            return cond0;
        } catch(Throwable thr10) {
            Throwable rc3 = thr10.getCause();
            if(rc3 != null)
                throw rethrow(rc3);
            else
                throw rethrow(thr10);
        }
    }

    @Override
    public void reset() {
        int cu0 = opState + 0x00000037 - 0x00000001;
        // ~cu0 + 2·cu0 is cu0 − 1, so opIndex becomes opState + 53.
        int oc0 = ~cu0 + ((cu0 & ~0x00000000) << 1);
        opIndex = (oc0 % 0x80);
        if(value != null) {
            int ne0 = opState;
            int xx0 = (ne0 | 0x0000003b) << 1;
            int mp0 = -((~ne0 & 0x0000003b) | (ne0 & ~0x0000003b));
            int ee0 = (xx0 ^ mp0) + ((mp0 & xx0) << 1);
            opIndex = (ee0 % 0x80);
            // Both arms call wipe; the parity only adds a step after it.
            if(ee0 % 0x00000002 != 0) {
                value.wipe();
                try {
                    final int var13 = 13 / 0;
                } catch(Throwable thr12) {
                    throw thr12;
                }
            } else {
                value.wipe();
            }
            int zi1 = opIndex;
            int zi2 = zi1 & 0x00000019;
            int zi3 = ((zi1 ^ 0x00000019) | zi2) << 1;
            int zi4 = -((zi1 | 0x00000019) & ~zi2);
            opState = ((((zi3 | zi4) << 1) - (zi4 ^ zi3)) % 0x80);
        }
        if(altValue != null) {
            int et0 = opState;
            int mn0 = ((et0 | 0x00000006) << 1) - (et0 ^ 0x00000006);
            // mn1 is mn0 − 1, giving opState + 5.
            int mn1 = (mn0 & ~0x00000000) + (mn0 | 0xffffffff);
            opIndex = (mn1 % 0x80);
            altValue.wipe();
            int sv1 = opIndex;
            final int fnp0 = sv1 & 0x00000005;
            opState = ((fnp0 + ((sv1 ^ 0x00000005) | fnp0)) % 0x80);
        }
        // Runs whichever secrets were present; neither reference is cleared, so the getters still
        // return the wiped objects.
        int sp0 = opIndex;
        int bm0 = ((sp0 ^ 0x00000005) | (sp0 & 0x00000005)) << 1;
        int bm1 = -((~sp0 & 0x00000005) | (sp0 & ~0x00000005));
        opState = ((((bm0 | bm1) << 1) - (bm1 ^ bm0)) % 0x80);
    }

    private static String unpackText(int _i0, byte _b0, short _s0) {
        // Output length is 8 − 4·_i0, the first byte is 0x68 − 4·_s0 and the table starts at index
        // 4 − 2·_b0; every caller passes zeros, giving 8 bytes that start at 0x68.
        int ble0 = 8 - _i0 * 4;
        int ble1 = 0x00000068 - _s0 * 4;
        int ble2 = 0x00000004 - _b0 * 2;
        byte[] ble3 = table;
        byte[] ble4 = new byte[ble0];
        int y0 = 0;
        int step0;
        if(ble3 == null) {
            step0 = ble2;
        } else {
            ble4[y0++] = (byte)ble1;
            if(y0 == ble0)
                return new String(ble4, 0);
            step0 = ble3[ble2];
        }
        while(true) {
            ble2++;
            // Each next byte is the previous one plus the current table entry plus 3; a step of 1
            // after 0x68 gives 0x6c.
            ble1 += step0 + 3;
            ble4[y0++] = (byte)ble1;
            if(y0 == ble0)
                break;
            step0 = ble3[ble2];
        }
        // The String constructor with high byte 0 maps each byte to the char of the same unsigned
        // value, 0..255.
        return new String(ble4, 0);
    }

    private static void initStatics() {
        // Runs from the static block before opIndex, opState and key are assigned.
        table = (new byte[] {});
        mode = 0x00000076;
    }

    // Throws a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast is never checked, so the original throwable propagates as is; the
        // RuntimeException return type lets callers write throw rethrow(x), so the compiler sees
        // that branch end.
        throw (T) thrown;
    }
}
