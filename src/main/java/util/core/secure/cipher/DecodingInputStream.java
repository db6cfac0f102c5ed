/*
 * Decrypts a stream of 8-byte ciphertext blocks on the fly and serves the plaintext through the
 * usual InputStream reads. Every read path first calls fillBlock, which loads and decrypts a new
 * block once the current one is used up, and keeps one byte of lookahead in pending to tell
 * whether that block is the last. decryptBlock runs XteaBlock.process in its decrypting direction
 * with the schedule's key and tables. In chain mode 2 it XORs each result with the previous
 * ciphertext block, seeded from the IV.
 */
package util.core.secure.cipher;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DecodingInputStream extends FilterInputStream {
    /**
     * Next unread source byte: Integer.MAX_VALUE means none has been fetched yet, and a negative
     * value means the source is exhausted.
     */
    private int pending = Integer.MAX_VALUE;
    private byte[] block;
    private byte[] prev;
    /**
     * Copy of the current ciphertext, kept because decryption overwrites block and chaining needs
     * the ciphertext afterwards.
     */
    private byte[] saved;
    /**
     * pos and limit both start at 8 so the first read triggers a block load; limit drops below 8
     * only for a padded last block.
     */
    private int pos;
    private int limit;
    private int chaining;
    private int[] words;
    private final int roundCount;
    private KeySchedule schedule;

    public DecodingInputStream(InputStream source, int[] src, byte[] iv, int loops, boolean k0, int chainMode)
            throws IOException {
        super(source);
        // Clamps the round count to 3..16, so 20 becomes 16 and 1 becomes 3.
        this.roundCount = Math.min(Math.max(loops, 3), 16);
        this.block = new byte[8];
        this.prev = new byte[8];
        this.saved = new byte[8];
        this.words = new int[2];
        this.pos = 8;
        this.limit = 8;
        this.chaining = chainMode;
        // Only chain mode 2 reads the IV, which then needs at least 8 bytes.
        if (chainMode == 2) {
            System.arraycopy(iv, 0, prev, 0, 8);
        }
        this.schedule = new KeySchedule(src, roundCount, true, k0);
    }

    @Override
    public int read() throws IOException {
        fillBlock();
        int res;
        if ((pos >= limit)) {
            res = -1;
        } else {
            res = block[pos++] & 0xFF;
        }
        return res;
    }

    @Override
    public int read(byte[] data, int start, int count) throws IOException {
        int res = count;
        int crumb = (start  + count);
        // Copies byte by byte; with start 2 and count 5 (crumb 7), stopping at i 5 returns 5 - (7
        // - 5) = 3, and -1 is returned only when nothing was copied.
        for (int i = start; i < crumb; ++i) {
            fillBlock();
            if (pos < limit) {
                data[i] = block[pos++];
            } else {
                if ((i == start)) {
                    res = -1;
                    break;
                }
                res = count  - (crumb - i);
                break;
            }
        }
        return res;
    }

    @Override
    public long skip(long count) throws IOException {
        long c;
        for (c = 0; c < count && read() != -1;
             c += 1) {
        }
        return c;
    }

    @Override
    public int available() throws IOException {
        // Counts only the decrypted bytes left in the current block, loading a new block first if
        // this one is used up.
        fillBlock();
        return limit - pos;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    private void decryptBlock() {
        if (chaining == 2) {
            System.arraycopy(block, 0, saved, 0, block.length);
        }

        // Packs the bytes big-endian into two 32-bit halves.
        int v0 = (block[0] << 24 & 0xFF000000) + (block[1] << 16 & 0xFF0000) +
                (block[2] << 8 & 0xFF00) + (block[3] & 0xFF);
        int v1 = (block[4] << 24 & 0xFF000000) + (block[5] << 16 & 0xFF0000) +
                (block[6] << 8 & 0xFF00) + (block[7] & 0xFF);
        // false selects decryption; the two result halves come back in words.
        XteaBlock.process(v0, v1, false, roundCount, schedule.key,
                schedule.tables, words);
        v0 = words[0];
        v1 = words[1];

        block[0] = (byte) (v0 >> 24);
        block[1] = (byte) (v0 >> 16);
        block[2] = (byte) (v0 >> 8);
        block[3] = (byte) v0;

        block[4] = (byte) (v1 >> 24);
        block[5] = (byte) (v1 >> 16);
        block[6] = (byte) (v1 >> 8);
        block[7] = (byte) v1;

        if (chaining == 2) {
            xorPrev();
            // This block's ciphertext becomes the chaining value for the next block.
            System.arraycopy(saved, 0, prev, 0, saved.length);
        }
    }

    private void xorPrev() {
        for (int i = 0; i < 8; ++i) {
            block[i] ^= prev[i];
        }
    }

    private int fillBlock() throws IOException {
        if (pending == Integer.MAX_VALUE) {
            pending = in.read();
        }
        if (pos == 8) {
            // A negative pending here means no byte is left where a block should start, so even an
            // empty source throws IllegalStateException rather than reporting end of stream.
            block[0] = (byte) pending;
            if ((pending < 0)) {
                throw new IllegalStateException("unexpected block size");
            }
            int n = 1;
            while (true) {
                // Loops because one read may return fewer bytes than asked; a source that ends
                // mid-block throws.
                int rd = in.read(block, n, 8 - n);
                if (rd <= 0) {
                    if ((n  < 8)) {
                        throw new IllegalStateException("unexpected block size");
                    }
                    break;
                }
                n +=  rd;
                if (n >= 8) {
                    break;
                }
            }

            decryptBlock();

            // Peeks one byte ahead so the final block is known before any of its bytes are served.
            pending = in.read();
            pos = 0;
            // The last byte of the final block holds the padding length.
            limit = (pending < 0) ? (8 - (block[7] & 0xFF)) : 8;
        }
        return limit;
    }
}
