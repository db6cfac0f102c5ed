/*
 * Runs a Blowfish-style Feistel network over one 64-bit block: each round XORs a key word into one
 * half and the four-table mix of that half into the other, and the last two key words whiten the
 * result. For decryption (flag false) the key array is reversed in place for the call and restored
 * afterwards, and the output halves are written swapped.
 */
package util.core.secure.cipher;

public class XteaBlock {

    public static void process(int v0, int v1, boolean flag, int iters, int[] key, int[][] ptable, int[] workBuf) {

        if (!flag) {
            reverseKey(key);
        }

        int i = 0;
        while (i < iters) {
            final int z = v1;
            v1 = v0 ^ key[i];
            v0 = z ^ mix(v1, ptable) ;
            ++i;
        }

        v0 ^= key[key.length - 2];
        v1 ^= key[key.length - 1];

        if (!flag) {
            reverseKey(key);
        }

        workBuf[0] = v1;
        workBuf[1] = v0;
    }

    private static void reverseKey(int[] key) {
        int i = 0;
        for (; i < key.length / 2; i+=1) {
            final int tmpBit = key[i];
            key[i] = key[key.length  - i - 1];
            key[key.length - i - 1] = tmpBit;
        }
    }

    private static int mix(int val, int[][] ptable) {
        return (ptable[0][val >>> 24] + ptable[1][val >>> 16 & 0xFF] ^
                ptable[2][val >>> 8 & 0xFF]) + ptable[3][val & 0xFF];
    }
}
