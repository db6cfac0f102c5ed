/*
 * Decrypts a stream of 8-byte ciphertext blocks with a TEA-style round function whose four subkeys
 * come from a 64-bit key, and serves the plaintext through standard InputStream reads. fillBlock
 * reads a full block, decrypts it in place and peeks one byte ahead to spot the final block, whose
 * last byte limits how much of it is returned. Mode 3 chains blocks by XORing each decrypted block
 * with the previous ciphertext block, starting from the IV.
 */
package util.core.secure.cipher;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LogRouter extends FilterInputStream {

    /**
     * The product is above 32767, so the cast wraps it to a negative short; it serves as the
     * round-sum step and in key setup.
     */
    private static final short GOLDEN =  (short) ((Math.sqrt(5) - 1) * Math.pow(2, 15));

    private int k0;
    private int k1;
    private int k2;
    private int k3;

    private final int rounds;

    private byte[] cur;
    private byte[] prev;
    private byte[] old;

    private int pos;
    private int len;

    private int mode;

    /**
     * Lookahead byte: Integer.MAX_VALUE means not yet read, and a negative value means the source
     * has ended.
     */
    private int nextByte = Integer.MAX_VALUE;

    public LogRouter(InputStream src, int[] key, int opt, byte[] iv, int rounds, int cipherType) throws IOException {
        super(src);
        // The round count is clamped to 5..16.
        this.rounds = Math.min(Math.max(rounds, 5), 16);
        this.cur = new byte[8];
        this.prev = new byte[8];
        this.old = new byte[8];
        this.pos = 8;
        this.len = 8;
        this.mode = cipherType;
        // Only mode 3 uses the IV, which must then hold 8 bytes.
        if (mode == 3) {
            System.arraycopy(iv, 0, prev, 0, 8);
        }
        // key[0] becomes the high 32 bits and key[1] the low 32 bits; masking keeps a negative int
        // from sign-extending into the high half.
        long k = ((long) key[0]) & 0xFFFFFFFFL;
        k <<= 32;
        k |= ((long) key[1]) & 0xFFFFFFFFL;
        setup(k, opt);
    }

    @Override
    public int read() throws IOException {
        int r = -1;
        int n;
        fillBlock();
        n = pos;
        if ((n < len)) {
            r = (cur[pos++] & 0xFF);
        }
        return r;
    }

    @Override
    public int read(byte[] pad, int off, int size) throws IOException {
        int r = size;
        int endMark = (off + size);
        // Returns the number of bytes copied, or -1 only if the stream ended before the first
        // byte.
        for (int i = off; i < endMark; ++i) {
            fillBlock();
            if (this.pos < this.len) {
                pad[i] = cur[pos++];
            } else {
                if (i == off) {
                    r = -1;
                    break;
                }
                r = (size - (endMark - i));
                break;
            }
        }
        return r;
    }

    @Override
    public long skip(long count) throws IOException {
        long skipped = 0;
        while(skipped < count) {
            if (read() == -1) {
                break;
            }
            ++skipped;
        }
        return skipped;
    }

    @Override
    public int available() throws IOException {
        fillBlock();
        return len - pos;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    // Derives the four round keys from the 64-bit key.
    private void setup(long key, int opt) {
        // With opt nonzero the subkeys are simple mixes of the key halves; for example, low word 5
        // and opt 2 give k2 5, k3 10, k0 7, and k1 the high word.
        if (opt == 0) {
            setupSimple(key);
        } else {
            int low = (int) key;
            k2 = low;
            k3 = low * opt;
            k0 = opt ^ low;
            k1 = (int) (key >> 32);
        }
    }

    private void setupSimple(long key) {
        k2 = (int) key;
        // Arithmetic shift, so a negative key stays negative.
        long shifted = key >> 3;
        // GOLDEN is promoted to long, and the top 32 bits of the 64-bit product become k3.
        k3 = (int) (GOLDEN * shifted >> 32);
        k0 = (int) (key >> 32);
        k1 = (int) (shifted + GOLDEN);
    }

    private void decryptBlock() {
        if (mode == 3) {
            System.arraycopy(cur, 0, old, 0, cur.length);
        }

        int v0 = (cur[0] << 24 & 0xFF000000) + (cur[1] << 16 & 0xFF0000) +
                (cur[2] << 8 & 0xFF00) + (cur[3] & 0xFF);
        int v1 = (cur[4] << 24 & 0xFF000000) + (cur[5] << 16 & 0xFF0000) +
                (cur[6] << 8 & 0xFF00) + (cur[7] & 0xFF);

        int s = 0, i = 0;
        for (; i < rounds;) {
            // The sum is recomputed each round, counting down from GOLDEN * rounds to GOLDEN * 1.
            s = GOLDEN * (rounds - i);
            // Precedence makes this ((v0 << 4) + k0) ^ (s + v0) ^ ((v0 >>> 5) + k1); v1 is updated
            // from v0 first, then v0 from the new v1.
            v1 -= (v0 << 4) + k0 ^ s + v0 ^ (v0 >>> 5) + k1;
            v0 -= (v1 << 4) + k2 ^ s + v1 ^ (v1 >>> 5) + k3;
            ++i;
        }

        cur[0] = (byte) (v0 >> 24);
        cur[1] = (byte) (v0 >> 16);
        cur[2] = (byte) (v0 >> 8);
        cur[3] = (byte) v0;

        cur[4] = (byte) (v1 >> 24);
        cur[5] = (byte) (v1 >> 16);
        cur[6] = (byte) (v1 >> 8);
        cur[7] = (byte) v1;

        // In mode 3 the plaintext is the decrypted block XOR the previous ciphertext, and the
        // saved ciphertext becomes the next chaining value.
        if (mode == 3) {
            xorBlock();
            System.arraycopy(old, 0, prev, 0, old.length);
        }
    }
    private void xorBlock() {
        for (int i = 0; i < 8; ++i) {
            cur[i] ^= prev[i];
        }
    }

    private int fillBlock() throws IOException {
        if (nextByte == Integer.MAX_VALUE) {
            nextByte = in.read();
        }
        if (pos == 8) {
            cur[0] = (byte) nextByte;
            if ((nextByte < 0)) {
                throw new IllegalStateException("unexpected block size");
            }
            int eps = 1;
            while (true) {
                // Repeats partial reads until the block is full; a source that ends mid-block
                // throws.
                int n = in.read(cur, eps, 8 - eps) ;
                if (!(n <= 0)) {
                    eps += n;
                    if (eps < 8) continue;
                    break;
                }
                if ((eps < 8)) {
                    throw new IllegalStateException("unexpected block size");
                }
                break;
            }
            decryptBlock();

            // Peeks ahead so the last block is known before its bytes are served.
            nextByte = in.read();
            pos = 0;
            // The last byte of the final block holds the padding length.
            len = (nextByte < 0) ? (8 - (cur[7] & 0xFF)) : 8;
        }
        return len;
    }
}
