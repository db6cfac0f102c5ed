/*
 * Supplies fixed starting values for eight 64-bit words held by BlockCipherBase, writes them out
 * as a 64-byte block, and copies that state between instances. writeBlock runs init(), writes the
 * words, then calls initState so the next use starts from the fixed values.
 */
package util.crypto.block;

import util.crypto.codec.Bytes;
import util.crypto.codec.Copyable;

public class BlockCipher extends BlockCipherBase {

    @Override
    public String getName() {
        return decodeString("\ua897\u91f7\u6855\uc0b7\u9b42\u73f5\uca88\ua520")
                .intern();
    }

    @Override
    public int getBlockSize() {
        return 64;
    }

    @Override
    public int writeBlock(byte[] dst, int off) {
        init();
        // The words go at offsets 0, 8, ..., 56, from h0 to h7, filling dst[off..off+63], so dst
        // needs at least off+64 bytes.
        Bytes.putLong(h0, dst, off);
        Bytes.putLong(h1, dst, off + 8);
        Bytes.putLong(h2, dst, off + 16);
        Bytes.putLong(h3, dst, off + 24);
        Bytes.putLong(h4, dst, off + 32);
        Bytes.putLong(h5, dst, off + 40);
        Bytes.putLong(h6, dst, off + 48);
        Bytes.putLong(h7, dst, off + 56);
        initState();
        return 64;
    }

    public BlockCipher() {
        super();
    }


    public BlockCipher(BlockCipher src) {
        super(src);
    }


    @Override
    public void initState() {
        // The base state is reset before these words are overwritten.
        super.initState();
        h0 = 7640891576956012808L;
        h1 = -4942790177534073029L;
        h2 = 4354685564936845355L;
        h3 = -6534734903238641935L;
        h4 = 5840696475078001361L;
        h5 = -7276294671716946913L;
        h6 = 2270897969802886507L;
        h7 = 6620516959819538809L;
    }

    @Override
    public Copyable copy() {
        return new BlockCipher(this);
    }

    @Override
    public void copyFrom(Copyable src) {
        // A src that is not a BlockCipher throws ClassCastException.
        BlockCipher other = (BlockCipher) src;
        copyStateFrom(other);
    }

    // Decodes an encoded string: the first char is the key, the rest are XOR-masked.
    private static String decodeString(String input) {
        char[] next = input.toCharArray();
        char key = next[0];
        char[] res = new char[next.length - 1];
        // Output char i-1 is next[i] XOR key*i XOR the constant's low 16 bits; an empty input
        // fails at next[0].
        for (int i = 1; i < next.length; i++) {
            res[i - 1] =
                    (char) (next[i] ^ (key * i) ^ 6896543492553128243L);
        }
        return new String(res);
    }
}
