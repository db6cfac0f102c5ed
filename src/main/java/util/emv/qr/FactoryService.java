/*
 * Supplies EmvFactory instances for an EmvService, taking each from a shared EmvComponents.
 * createFactory always gets its factory from components.newFactory. When its static counter comes
 * out even, it also calls a no-argument method of Object by reflection, under a name built by
 * buildString from payload. Any throwable, checked or not, leaves the method unchanged through
 * sneakyThrow.
 */
package util.emv.qr;

import com.welrotec.idp.mobile.qr.emv.EmvFactory;
import com.welrotec.idp.mobile.qr.emv.EmvService;

import util.secure.buffer.Preconditions;

public class FactoryService extends EmvService {

    private final EmvComponents components;

    static {
        // The counter fields below have no initializers, so the values set here are the ones that
        // hold.
        initStatics();
        cursorA = 0;
        cursorB = 1;
    }
    public FactoryService(EmvComponents components) {

        // A null component set is rejected here, before the service can be used.
        Preconditions.checkNotNull(components);
        this.components = components;
    }

    @Override
    public EmvFactory createFactory() {
        try {
            // On the first call cursorA is 0, so next is 5, which is odd, and the plain branch
            // runs.
            int next = cursorA + 5;
            cursorB = next % 128;
            EmvFactory factory;

            if (next % 2 != 0) {
                factory = components.newFactory();
            }

            else {
                factory = components.newFactory();
                // even state: reflective call through a decoded method name
                try {
                    byte first = (byte) 0;
                    byte second = (byte) first;
                    ((Integer) Object.class.getMethod(buildString(first, second, (byte) second), (Class<?>[]) null)
                            .invoke(null, (Object[]) null)).intValue();
                }
                catch( Throwable ttf){

                    // Method.invoke wraps anything the target throws in InvocationTargetException,
                    // and taking the cause rethrows the original instead.
                    Throwable cause = ttf.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw ttf;
                }
            }
            return factory;
        } catch (Throwable undeclared) {
            // Rethrows any throwable without wrapping it, even checked ones that createFactory
            // does not declare.
            throw sneakyThrow(undeclared);
        }
    }

    // control-flow state counters
    private static int cursorA;
    private static int cursorB;
    /**
     * Source of the per-character differences that buildString reads.
     */
    public static byte[] payload;

    public static int DEFAULT_LIMIT;

    private static void initStatics() {
        payload = new byte[]{};
        DEFAULT_LIMIT = 31;
        return;
    }

    /**
     * Builds a string of 8 - 4 * keyOffset characters: the first byte comes from buildId, and each
     * later byte is the previous one minus the next payload byte plus 3, with the payload index
     * starting at seed * 4 + 4. For example, keyOffset 1 gives 4 characters.
     */
    private static String buildString(int buildId, byte seed, short keyOffset) {
        int originIndex = seed * 4 + 4;
        int length = 8 - keyOffset * 4;
        int value = buildId * 3 + 104;
        byte[] source = FactoryService.payload;
        byte[] outBuffer = new byte[length];
        int i;
        if (source == null) {
            originIndex++;
            value = value + -length + 3;
            i = 0;
        }
        else i = 0;
        while (true) {
            int nextIdx = i + 1;
            outBuffer[i] = (byte) value;
            if (nextIdx == length) {
                // The String(byte[], int hibyte) constructor with high byte 0 maps each byte to
                // the char of the same low 8 bits.
                return new String(outBuffer, 0);
            }
            byte delta = source[originIndex];
            originIndex++;
            value = value + -delta + 3;
            i = nextIdx;
        }
    }

    /**
     * Because of erasure the cast does nothing at runtime, so the original throwable propagates as
     * it is.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
