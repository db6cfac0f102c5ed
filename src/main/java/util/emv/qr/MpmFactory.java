/*
 * EmvFactory that creates MPM decoders by delegating to EmvComponents.newDecoder. Around that call
 * it moves its own static cursor and seed, each kept in 0..127, and throws when the final step is
 * odd.
 */
package util.emv.qr;

import com.welrotec.idp.mobile.qr.emv.EmvDecoder;
import com.welrotec.idp.mobile.qr.emv.EmvFactory;

import util.secure.buffer.Preconditions;

public class MpmFactory implements EmvFactory {

    // control-flow state counters
    private static int cursor = 0;
    final EmvComponents components;
    private static int seed = 1;
    public MpmFactory(EmvComponents components) {

        // The components must be non-null, because every decoder request goes through them.
        Preconditions.checkNotNull(components);
        this.components = components;
    }

    @Override
    public EmvDecoder createEmvMpmDecoder() {
        // From the start state, the seed becomes 123. step is then 158, which is even (the cursor
        // stores 30), so the decoder is returned.
        int next = cursor + 123;
        seed = next % 128;
        EmvDecoder decoder = components.newDecoder();

        int step = seed + 35;
        cursor = step % 128;

        if (step % 2 == 0) {
            return decoder;
        }
        // odd state: fails on purpose with a NullPointerException
        int length = ((Object[]) null).length;
        return decoder;
    }
}
