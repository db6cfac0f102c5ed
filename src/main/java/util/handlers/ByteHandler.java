/*
 * Appends a command node's label to the response builder as one byte, parsed with Byte.decode, so
 * decimal, 0x/# hex and leading-zero octal labels are accepted. The static counter and lastIndex
 * are stepped around the call and only pick a branch; the byte added never depends on them.
 */
package util.handlers;

import util.qr.emv.response.builder.ResponseBuilder;
import util.qr.emv.command.Callback2;
import util.qr.emv.command.CommandHandler;
import util.tree2.Node;

public class ByteHandler implements CommandHandler {
	private static int counter = 1;

    private static int lastIndex;

    @Override
    public void handle(Node node,
                        Callback2 buffer) {
        int current = counter;
        // (c & 0x34) + (c | 0x34) equals c + 0x34, so sum is counter + 51; from the initial
        // counter 1 it is 52, which is even and gives marker 55.
        int sum = (current & 0x34) + (current | 0x34) + 0 - 1;
        lastIndex = sum % 128;
        int marker = sum % 2 != 0 ? 14 : 55;
        ((ResponseBuilder) buffer).addByte(Byte.decode(node.getLabel()).byteValue());
        if (marker == 14) {
            try {
                ((ByteHandler) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        int next = lastIndex;
        int both = next & 0x17;
        int either = next ^ 0x17 | both;
        // (both | either) * 2 - (either ^ both) equals both + either; from lastIndex 52 that is 20
        // + 55 = 75, stored back as counter.
        int step = ((both | either) << 1) - (either ^ both);
        counter = step % 128;
        int parity = step % 2;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
