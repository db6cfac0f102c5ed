/*
 * Holds provisioning key material as two or three SecureBuffer parts plus a protocol version, and
 * checks the parts' count and byte lengths against the version when it is built. Each rejection
 * throws IllegalArgumentException with a message built by decrypt from a mask and an offset. Some
 * offsets come from static methods found by reflection, with names built by unpack from table. The
 * getters return the stored parts; the secret accessors return copies. wipe erases every part and
 * resets the version to protocol 1. Most methods also step the shared static counters
 * branchCounter and branchParity, reducing each new value modulo 128.
 */
package util.provisioning;

import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.otp.provisioning.MobileProvisioningProtocol;

import util.secure.buffer.SecureBuffer;
import util.crypto.lib.arrays.ArrayCopier;

/**
 * A version of the provisioning configuration for the types with two or three key fields.
 *
 */
public class SplitKey
    extends BaseProvisioningConfiguration
{
    /**
     * Read only by the three-part constructor, where seed >>> 2 is passed to unpack as its byte
     * argument.
     */
    public static int seed;
    
    static {
        // seed and table are set here and then overwritten by initTable. Their declarations have
        // no initializers, so declaring them after this block does not reset them.
        seed = 0;
        table = null;
        // Must run before any constructor, because the constructors and unpack read table.
        initTable();
        // The counters start at 0 and 1, and every method adds only positive constants before
        // taking % 128, so both stay within 0 to 127.
        branchCounter = 0;
        branchParity = 1;
        charField = '\0';
        // decrypt XORs this long into a char and casts the result to char, so only its low 16 bits
        // affect the output.
        longField = 7599653518654571292L;
        field = 0;
    }

    /**
     * Source bytes for unpack, indexed directly by the constructors and getters and by a running
     * index inside unpack.
     */
    public static byte[] table;

    /**
     * State stepped by the control-flow checks.
     */
    private static int branchCounter;

    /**
     * Paired with branchCounter: most methods compute a new value from one counter and store it in
     * the other.
     */
    private static int branchParity;

    /**
     * Masks mixed into every character produced by decrypt.
     */
    private static char charField;

    private static long longField;

    /**
     * The third static value XORed into every char that decrypt produces, alongside longField and
     * charField.
     */
    private static int field;

    /**
     * The (primary) key material.
     */
    private SecureBuffer keyPart1;

    /**
     * The second part of the key (only set when there are three parts).
     */
    private SecureBuffer keyPart2;

    /**
     * The third part of the key, or the second one when there are only two parts.
     */
    private SecureBuffer keyPart3;

    /**
     * The version of the provisioning protocol being used.
     */
    private int version;

    /**
     * Constructs the interface split key object from the parts that were read from the configuration.
     * <p>
     * Only versions 1 and 2 are accepted and both parts must be 24 bytes long.
     *
     * @param version provisioning version
     * @param keyPart1 the first part of the key
     * @param keyPart2 the second part of the key
     */
    public SplitKey(
        int version,
        SecureBuffer keyPart1,
        SecureBuffer keyPart2 )
    {
        // The version is handed to the base class before validation, so the base receives it even
        // when this constructor then throws.
        super(version);
        try
        {
            if ( ( keyPart1 == null ) || ( keyPart2 == null ) )
            {
                // mask is the sign of this float cast to char, so 1, 0 or -1, where -1 becomes
                // 0xFFFF.
                float complexToFloat = TypedValue.complexToFloat( 0 );
                char mask = (char) ( complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1 );
                int reflected;
                try
                {
                    // The class and method names are built by unpack from table bytes. The
                    // reflected static no-argument method returns an Integer that is unboxed into
                    // reflected.
                    byte classByte = table[8];
                    Class<?> type = Class.forName( unpack( classByte, (byte) ( classByte | 0x18 ), (byte) ( table[4] - 1 ) ) );
                    byte methodByte = (byte) -table[15];
                    byte lengthByte = table[8];
                    reflected = (Integer) type.getMethod( unpack( methodByte, lengthByte, lengthByte ), null ).invoke( null, null );
                }
                catch ( Throwable e )
                {
                    // Reflective calls wrap the target's own exception, so the cause is rethrown
                    // when present and the original throwable otherwise.
                    Throwable cause = e.getCause();
                    if ( cause != null )
                    {
                        throw cause;
                    }
                    throw e;
                }
                // Since low | high is shifted | K and high ^ low is shifted ^ K, the expression
                // passed below equals shifted + 0x31e6fc86. With reflected >> 22 = 3, the offset
                // is 0x31e6fc86 - 3.
                int shifted = -( reflected >> 22 );
                int low = shifted & 0x31e6fc86;
                int high = 0x31e6fc86 | shifted;
                throw new IllegalArgumentException( decrypt( "", "", mask,
                    ( ( low | high ) << 1 ) - ( high ^ low ), "" ).intern() );
            }

            // Only versions 1 and 2 are accepted here. Any other value, including 3, goes to the
            // final else and throws.
            if ( ( version == 1 ) || ( version == 2 ) )
            {

                if ( 24 != keyPart1.length() )
                {
                    int indexOf = TextUtils.indexOf( "", '0' );
                    // The bit expression equals ~indexOf, and ~-x is x - 1, so base works out to
                    // 36288 + indexOf. The next line's ~base + 2*base is base - 1, which gives a
                    // mask of 36287 + indexOf truncated to char.
                    int base = 36287 - ~-( ~indexOf & ~0 | indexOf & 0 ) - 1;
                    char mask = (char) ( ~base + ( ( base & ~0 ) << 1 ) );
                    int reflected;
                    try
                    {
                        byte classByte = table[8];
                        Class<?> type = Class.forName( unpack( classByte, (byte) ( classByte | 0x18 ), (byte) ( table[4] - 1 ) ) );
                        byte methodByte = (byte) -table[15];
                        byte lengthByte = table[8];
                        reflected = (Integer) type.getMethod( unpack( methodByte, lengthByte, lengthByte ), null ).invoke( null, null );
                    }
                    catch ( Throwable e )
                    {
                        Throwable cause = e.getCause();
                        if ( cause != null )
                        {
                            throw cause;
                        }
                        throw e;
                    }
                    // The offset is the reflected value shifted right by 22, with its sign kept.
                    throw new IllegalArgumentException( decrypt( "", "", mask, reflected >> 22, "" ).intern() );
                }
                else if ( 24 == keyPart2.length() )
                {
                    // The second argument is stored as keyPart3 and keyPart2 stays null. For
                    // example, version 2 with two 24-byte parts gives keyPart1 = first and
                    // keyPart3 = second. getSecondarySecret then returns null and getControlKey
                    // returns the second part.
                    this.version = version;
                    this.keyPart1 = keyPart1;
                    this.keyPart2 = null;
                    this.keyPart3 = keyPart2;
                }
                else
                {
                    // Reached when keyPart1 is 24 bytes but keyPart2 is not.
                    throw new IllegalArgumentException( decrypt( "", "", 
                        (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), 
                        TextUtils.getCapsMode("", 0, 0), "" ).intern() );
                }
            }
            else
            {
                // ~-x equals x - 1, so the mask is 16971 - (getTouchSlop() >> 8) cast to char.
                char mask = (char) ( 16971 - ~-( ViewConfiguration.getTouchSlop() >> 8 ) - 1 );
                int reflected;
                try
                {
                    byte classByte = table[8];
                    Class<?> type = Class.forName( unpack( classByte, (byte) ( classByte | 0x18 ), (byte) ( table[4] - 1 ) ) );
                    byte methodByte = (byte) -table[15];
                    reflected = (Integer) type.getMethod( unpack( methodByte, (byte) ( methodByte | 0x20 ), table[8] ), null )
                        .invoke( null, null );
                }
                catch ( Throwable e )
                {
                    Throwable cause = e.getCause();
                    if ( cause != null )
                    {
                        throw cause;
                    }
                    throw e;
                }
                // (shifted & K) + (K | shifted) equals shifted + K, so the offset is (reflected >>
                // 22) + 0x32e313b9.
                int shifted = reflected >> 22;
                throw new IllegalArgumentException( decrypt( "", "", mask,
                    ( shifted & 0x32e313b9 ) + ( 0x32e313b9 | shifted ), "" ).intern() );

            }
        }
        catch ( Throwable throwable )
        {
            // sneakyThrow rethrows any Throwable unchanged and unchecked, including the
            // IllegalArgumentException built above and exceptions that escape the reflective
            // calls.
            throw sneakyThrow( throwable );
        }
    }

    /**
     * Constructs the interface split key object from the parts that were read from the configuration.
     * <p>
     * This is the format for version 3 of split types. The first two parts must be 16 bytes long; the length of the
     * third part is checked by {@link Validator}.
     *
     * @param version provisioning version
     * @param keyPart1 the first part of the key
     * @param keyPart2 the second part of the key
     * @param keyPart3 the third part of the key
     */
    public SplitKey(
        int version,
        SecureBuffer keyPart1,
        SecureBuffer keyPart2,
        SecureBuffer keyPart3 )
    {
        // Same base-class call as the two-part constructor, made before any check.
        super(version);
        try
        {

            // A null in any of the three parts is rejected before the version is looked at.
            if ( ( keyPart1 == null ) || ( keyPart2 == null ) || ( keyPart3 == null ) )
            {
                // The mask is the sign of the minimum volume, cast to char.
                float minVolume = AudioTrack.getMinVolume();
                throw new IllegalArgumentException( decrypt( "", "", 
                    (char) ( minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1 ),
                    837221510 - ( ViewConfiguration.getFadingEdgeLength() >> 16 ), "" ).intern() );
            }
            else if ( ( MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V3.getVersion() == version )            )
            {

                if ( 16 != keyPart1.length() )
                {
                    // The bit expression reduces to scrollBar + 0x8dbe, because (a ^ K | a & K) is
                    // a | K and 2(a | K) - (a ^ K) is a + K.
                    int scrollBar = ViewConfiguration.getScrollBarSize() >> 8;
                    throw new IllegalArgumentException( decrypt( "", "",
                        (char) ( ( ( scrollBar ^ 0x8dbe | scrollBar & 0x8dbe ) << 1 )
                            - ~-( 0x8dbe & ~scrollBar | scrollBar & ~0x8dbe ) - 1 ),
                        TextUtils.getCapsMode("", 0, 0), "" ).intern() );

                }
                else if ( 16 != keyPart2.length() )
                {
                    // Reached only when keyPart1 is 16 bytes and keyPart2 is not.
                    throw new IllegalArgumentException( decrypt( "", "", (char) KeyEvent.getDeadChar(0, 0),
                             ViewConfiguration.getTouchSlop()>> 8, "" ).intern() );

                }
                else if ( Validator.isValidLength( keyPart3.length() ) )
                {
                    // Stored only after all three lengths pass. Unlike the two-part form, keyPart2
                    // here holds the second argument, so getSecondarySecret returns a copy of it.
                    this.version = version;
                    this.keyPart1 = keyPart1;
                    this.keyPart2 = keyPart2;
                    this.keyPart3 = keyPart3;
                }
                else
                {
                    // This reflective call returns a Long, and only its sign is used below.
                    long reflected;
                    try
                    {
                        byte classByte = table[8];
                        reflected = (Long) Class.forName( unpack( classByte, (byte) ( classByte | 0x18 ), (byte) ( table[4] - 1 ) ) )
                            .getMethod( unpack( table[22], (byte) ( seed >>> 2 ), (byte) -table[15] ), null ).invoke( null, null );
                    }
                    catch ( Throwable e )
                    {
                        Throwable cause = e.getCause();
                        if ( cause != null )
                        {
                            throw cause;
                        }
                        throw e;
                    }
                    // sign is -1, 0 or 1. The mask expression (low ^ high) + 2(low & high) equals
                    // low + high, which is sign + 0x3bdf. The offset reduces to -1880021841 +
                    // size, because ~size is -size - 1.
                    int sign = reflected < 0L ? -1 : reflected == 0L ? 0 : 1;
                    int low = sign & 0x3bdf;
                    int high = -( -( sign ^ 0x3bdf | low ) );
                    int size = -( -View.MeasureSpec.getSize( 0 ) );
                    throw new IllegalArgumentException( decrypt( "", "", 
                        (char) ( ( low ^ high ) + ( ( low & high ) << 1 ) ),
                        -1880021841 - ( ~size & ~0 | size & 0 ) - 1, "" ).intern() );

                }
            }
            else
            {
                // low + (bits | K) equals bits + K, so the mask is 0x424a minus the bits-per-pixel
                // value.
                int bits = -ImageFormat.getBitsPerPixel( 0 );
                int low = bits & 0x424a;
                throw new IllegalArgumentException( decrypt( "", "", (char) ( low + ( bits ^ 0x424a | low ) ),
                    853742521 - TextUtils.getCapsMode("", 0, 0), "" ).intern() );

            }
        }
        catch ( Throwable throwable )
        {
            throw sneakyThrow( throwable );
        }

    }

    /**
     * Copies keyText and stateText into key and state. It XORs keyMask into key[0], adds
     * stateOffset to state[2], then fills one output char for each char of encoded. key needs at
     * least four chars and state at least three.
     */
    private static String decrypt( String stateText, String keyText, char keyMask, int stateOffset, String encoded )
    {
        try
        {
            char[] source = null;
            char[] keyChars = null;
            char[] stateChars = null;
            if ( encoded != null )
            {
                // Each non-null argument moves the counters: encoded adds 25, keyText adds 91 and
                // stateText adds 89.
                int step = branchCounter + 25;
                branchParity = step % 128;
                source = encoded.toCharArray();
                if ( step % 2 == 0 )
                {
                    int trap = ( (Object[]) null ).length;
                }
            }
            if ( keyText != null )
            {
                int step = branchParity + 91;
                branchCounter = step % 128;
                keyChars = keyText.toCharArray();
                if ( step % 2 != 0 )
                {
                    try
                    {
                        byte trapByte = table[19];
                        ( (Integer) Object.class.getMethod( unpack( trapByte, trapByte, table[47] ), null ).invoke( null, null ) ).intValue();
                    }
                    catch ( Throwable e )
                    {
                        Throwable cause = e.getCause();
                        if ( cause != null )
                        {
                            throw cause;
                        }
                        throw e;
                    }
                }
            }
            if ( stateText != null )
            {
                int step = branchParity + 89;
                branchCounter = step % 128;
                stateChars = stateText.toCharArray();
                if ( step % 2 != 0 )
                {
                    int trap = ( (Object[]) null ).length;
                }
            }
            // Working on clones keeps the caller's char arrays unmodified by the masking and by
            // ArrayCopier.advance.
            char[] key = keyChars.clone();
            char[] state = stateChars.clone();
            key[0] = (char) ( keyMask ^ key[0] );
            state[2] += (char) stateOffset;
            int length = source.length;
            char[] result = new char[length];
            int index = 0;
            while ( index < length )
            {
                // ArrayCopier.advance updates key and state in place before each char. key[(index
                // + 3) % 4] then cycles through key[3], key[0], key[1], key[2].
                ArrayCopier.advance( key, state, index );
                // The XOR is done in long because longField is a long. The cast keeps the low 16
                // bits.
                result[index] = (char) (int) ( source[index] ^ key[( index + 3 ) % 4] ^ longField ^ field ^ charField );
                index++;
                int step = branchCounter + 105;
                branchParity = step % 128;
            }
            return new String( result );
        }
        catch ( Throwable throwable )
        {
            throw sneakyThrow( throwable );
        }
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public int getVersion()
    {
        // (c & 0x1f) - ~(c ^ 0x1f | c & 0x1f) - 1 equals c + 31. For branchCounter 0, branchParity
        // becomes 31. The next line then sets branchCounter to (31 + 67) % 128 = 98.
        int counter = branchCounter;
        int low = counter & 0x1f;
        int step = low - ~( counter ^ 0x1f | low ) - 1;
        branchParity = step % 128;
        int result = version;
        int next = branchParity + 69 - 1 - 0 - 1;
        branchCounter = next % 128;
        if ( next % 2 != 0 )
        {
            int trap = 41 / 0;
        }
        return result;
    }

    public SecureBuffer getKeyPart1() {
        try
        {
            // ~counter + 2 * counter is counter - 1, so branchParity becomes (branchCounter + 93)
            // % 128. Afterwards branchCounter becomes (branchParity + 35) % 128.
            int counter = branchCounter + 94;
            int step = ~counter + ( ( counter & ~0 ) << 1 );
            branchParity = step % 128;
            // Returns the stored buffer itself, not a copy. Use getPrimarySecret for a copy.
            SecureBuffer result = keyPart1;
            if ( step % 2 == 0 )
            {
                try
                {
                    byte trapByte = table[19];
                    ( (Integer) Object.class.getMethod( unpack( trapByte, trapByte, table[47] ), null ).invoke( null, null ) ).intValue();
                }
                catch ( Throwable e )
                {
                    Throwable cause = e.getCause();
                    if ( cause != null )
                    {
                        throw cause;
                    }
                    throw e;
                }
            }
            int next = branchParity + 36 - 1;
            branchCounter = next % 128;
            if ( next % 2 != 0 )
            {
                try
                {
                    byte trapByte = table[19];
                    ( (Integer) Object.class.getMethod( unpack( trapByte, trapByte, table[47] ), null ).invoke( null, null ) ).intValue();
                    return result;
                }
                catch ( Throwable e )
                {
                    Throwable cause = e.getCause();
                    if ( cause != null )
                    {
                        throw cause;
                    }
                    throw e;
                }
            }
            return result;
        }
        catch ( Throwable throwable )
        {
            throw sneakyThrow( throwable );
        }
    }

    public SecureBuffer getKeyPart2() {
        // doubled + negated equals 2(c | 0x5d) - (c ^ 0x5d), which is c + 93. For branchParity 1,
        // branchCounter becomes 94.
        int counter = branchParity;
        int combined = counter | 0x5d;
        int doubled = combined << 1;
        int negated = -( ~( counter & 0x5d ) & combined );
        int step = ( doubled ^ negated ) + ( ( negated & doubled ) << 1 );
        branchCounter = step % 128;
        // null when the two-part constructor was used.
        SecureBuffer result = keyPart2;
        if ( step % 2 != 0 )
        {
            int trap = ( (Object[]) null ).length;
        }
        return result;
    }

    public SecureBuffer getKeyPart3() {
        // The expression on the next lines equals counter + 0x47. For branchCounter 0,
        // branchParity becomes 49 and branchCounter becomes 49 + 71 = 120.
        int step = branchCounter + 49;
        branchParity = step % 128;
        SecureBuffer result = keyPart3;
        int counter = branchParity;
        int low = counter & 0x47;
        int next = ( ( counter ^ 0x47 | low ) << 1 ) - ( ( counter | 0x47 ) & ~low );
        branchCounter = next % 128;
        return result;
    }

    /**
     * Erases all memory of the object.
     */
    @Override
    public void wipe()
    {
        try
        {
            // (c & 0x23) + (c | 0x23) equals c + 35.
            int counter = branchCounter;
            int step = ( counter & 0x23 ) + ( counter | 0x23 );
            branchParity = step % 128;

            // Each part is wiped and then set to null, and the null checks let wipe run again on
            // an already wiped object.
            if (keyPart1 != null) {
                int parity = branchParity;
                // doubled + negated reduces to parity + 87, stored in branchCounter.
                int doubled = ( parity ^ 0x57 | parity & 0x57 ) << 1;
                int negated = -( ~parity & 0x57 | parity & ~0x57 );
                int next = ( doubled & negated ) + ( negated | doubled );
                branchCounter = next % 128;
                keyPart1.wipe();
                keyPart1 = null;
                if ( next % 2 != 0 )
                {
                    int trap = 56 / 0;
                }
                int current = branchCounter;
                int low = current & 0x5d;
                int high = -( -( current ^ 0x5d | low ) );
                int after = ( ( low | high ) << 1 ) - ( high ^ low );
                branchParity = after % 128;
            }

            if (keyPart2 != null) {
                int current = branchCounter;
                // doubled is current + 114, and ~d + 2d is d - 1, so branchParity becomes current
                // + 113 modulo 128.
                int doubled = ( ( current | 0x72 ) << 1 ) - ( current ^ 0x72 );
                int next = ~doubled + ( ( doubled & ~0 ) << 1 );
                branchParity = next % 128;
                keyPart2.wipe();
                keyPart2 = null;
                int after = branchCounter;
                int mixed = after ^ 0x5d;
                int shifted = ( after & 0x5d | mixed ) << 1;
                int negated = -mixed;
                int sum = ( shifted & negated ) + ( shifted | negated );
                branchParity = sum % 128;
            }

            if (keyPart3 != null) {
                int parity = branchParity;
                // rest is parity ^ 0x77, and rest + 2 * low equals parity + 119.
                int low = parity & 0x77;
                int rest = ( parity | 0x77 ) & ~low;
                int doubled = low << 1;
                int next = ( rest ^ doubled ) + ( ( rest & doubled ) << 1 );
                branchCounter = next % 128;
                keyPart3.wipe();
                keyPart3 = null;
                if ( next % 2 != 0 )
                {
                    try
                    {
                        byte trapByte = table[19];
                        ( (Integer) Object.class.getMethod( unpack( trapByte, trapByte, table[47] ), null ).invoke( null, null ) ).intValue();
                    }
                    catch ( Throwable e )
                    {
                        Throwable cause = e.getCause();
                        if ( cause != null )
                        {
                            throw cause;
                        }
                        throw e;
                    }
                }
                int current = branchCounter;
                int sum = ( current ^ 0x48 ) + ( ( current & 0x48 ) << 1 );
                // (sum | -1) << 1 is -2, and -2 - ~sum is sum - 1, so branchParity becomes current
                // + 71 modulo 128.
                int after = ( ( sum | 0xffffffff ) << 1 ) - ~sum;
                branchParity = after % 128;
            }

            // After wiping, getVersion reports protocol 1 whatever version the object was built
            // with.
            version = MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V1.getVersion();
            int last = branchCounter + 19 - 1 - 1;
            branchParity = last % 128;
            if ( last % 2 == 0 )
            {
                int trap = 18 / 0;
            }
        }
        catch ( Throwable throwable )
        {
            throw sneakyThrow( throwable );
        }
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public ProvisionedTokenSource createTokenSource( String deviceID )
    {
        // The task is given this object itself, not copies of its parts. deviceID is not used
        // here.
        ProvisionTask task = new ProvisionTask( this );
        int counter = branchCounter;
        // The step reduces to counter + 23, stored in branchParity.
        int low = counter & 0x17;
        int doubled = ( counter ^ 0x17 | low ) << 1;
        int negated = -( ( counter | 0x17 ) & ~low );
        int step = ( ( doubled | negated ) << 1 ) - ( negated ^ doubled );
        branchParity = step % 128;
        if ( step % 2 == 0 )
        {
            int trap = ( (Object[]) null ).length;
        }
        return task;
    }

    /**
     * A copy of the primary key part; the caller wipes it.
     */
    public SecureBuffer getPrimarySecret()
    {
        // keyPart1 is null after wipe, so this needs an object that has not been wiped.
        return (SecureBuffer) keyPart1.clone_2();
    }

    /**
     * A copy of the secondary key part, or null when the key has only two parts; the caller wipes
     * it.
     */
    public SecureBuffer getSecondarySecret()
    {
        return keyPart2 == null ? null : (SecureBuffer) keyPart2.clone_2();
    }

    /**
     * A copy of the control key part (the last part); the caller wipes it.
     */
    public SecureBuffer getControlKey()
    {
        // Returns a copy of the second argument of the two-part constructor or the third of the
        // three-part one. It needs an unwiped object.
        return (SecureBuffer) keyPart3.clone_2();
    }

    private static void initTable() {
    	// An empty array; the constructors and unpack index table directly.
    	table = new byte[]{};
        seed = 162;
    }

    private static String unpack(final int n, final byte b, final short n2) {
        // The output holds n2 + 5 bytes. The first byte is n + 97, and each later byte is the
        // previous one plus table[index] - 2, with index starting at 48 - b and rising by one per
        // byte.
        final byte[] array = new byte[n2 + 5];
        int i = n + 97;
        final byte[] source = table;
        int j = 0;
        int index = 48 - b;
        if (source == null) {
            ++index;
            i = i + array.length - 2;
        }
        while (true) {
            final int n3 = j + 1;
            array[j] = (byte)i;
            if (n3 == array.length) {
                break;
            }
            i = i + source[index] - 2;
            ++index;
            j = n3;
        }
        // The String(byte[], hibyte) constructor with hibyte 0 turns each byte's low 8 bits into
        // one char.
        return new String(array, 0);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T
    {
        // The unchecked cast to a type variable lets a checked Throwable leave a method that does
        // not declare it. The method never returns, and callers write throw sneakyThrow(...) only
        // to satisfy the compiler.
        throw (T) thrown;
    }
}
