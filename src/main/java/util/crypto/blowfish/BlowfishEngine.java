/*
 * Generic Blowfish block step with a caller-chosen round count, subkey array and S-boxes, writing
 * the right half then the left half into the two-element xy array. For decryption, P is reversed
 * in place around the rounds and reversed back afterwards.
 */
package util.crypto.blowfish;

public class BlowfishEngine {

    private static int feistel(int x, final int[][] S) {
        final int a = (x >>> 24);
        final int b = ((x >>> 16) & 255);
        final int c = ((x >>> 8) & 255);
        final int d = (x & 255);

        return ((S[0][a] + S[1][b]) ^ S[2][c]) + S[3][d];
    }

    public static void processBlock(int xl, int xr, final boolean forEncryption, int rounds, final int[] P, final int[][] S, final int[] xy) {
        if (!forEncryption) {
            reverseArray(P);
        }

        // Rounds use P[0..rounds-1], so P must hold at least rounds entries plus the two final
        // ones.
        for (int i = 0; i < rounds; i++) {

            xl ^= P[i];
            xr = feistel(xl,S) ^ xr;

            int tmp = xl;
            xl = xr;
            xr = tmp;
        }

        // The last two entries of P whiten the output whatever the round count; with 16 rounds and
        // 18 subkeys these are P[16] and P[17].
        xl ^= P[P.length-2];
        xr ^= P[P.length-1];

        if(!forEncryption){
            reverseArray(P);
        }

        xy[0] = xr;
        xy[1] = xl;
    }

    private static void reverseArray(int[] array) {
        int temp;
        int middle = (int) Math.floor(array.length/2);
        for (int i = 0; i < middle; i++) {
            temp = array[i];
            array[i] = array[array.length-i-1];
            array[array.length-i-1] = temp;
        }
    }
}
