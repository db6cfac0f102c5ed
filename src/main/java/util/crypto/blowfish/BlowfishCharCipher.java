/*
 * Runs a 16-round Blowfish-style Feistel network over one 64-bit block held as four 16-bit chars,
 * with round function lookups in the shared BlowfishSboxes instance. processChars packs the chars
 * into two ints and applies the subkeys P forward for encryption or reversed for decryption. It
 * writes the swapped halves back into the same char array and also returns them as ints. P is
 * reversed in place and restored before returning, so it is briefly mutated during a call.
 */
package util.crypto.blowfish;

public class BlowfishCharCipher {

    public static int[] processChars(final char chars[], final int[] P, final boolean encrypt) {
        // Each half takes two chars with the first shifted 16 bits, e.g. chars 0x0001 and 0x0002
        // give 0x00010002; a char never exceeds 0xFFFF, so the sum never overlaps.
        int l = (chars[0] << 16) + chars[1];
        int r = (chars[2] << 16) + chars[3];

        if (!encrypt) {
            reverseArray(P);
        }

        for (int i = 0; i < 16; ++i) {
            l ^= P[i];
            r = roundFunction(l) ^ r;

            final int tmp = l;
            l = r;
            r = tmp;
        }

        l ^= P[16];
        r ^= P[17];
        
        // Output order is r then l, which undoes the swap made at the end of the last round.
        int[] result = new int[] {r,l};

        chars[0] = (char)(r >>> 16);
        chars[1] = (char)(r);
        chars[2] = (char)(l >>> 16);
        chars[3] = (char)(l);

        if(!encrypt){
            reverseArray(P);
        }

        return result;
    }

    private static void reverseArray(int[] array) {
        int temp;
        // Integer division already floors, so for an 18-entry P the middle is 9 and entries 0..8
        // swap with 17..9.
        int middle = (int) Math.floor(array.length/2);
        for (int i = 0; i < middle; i++) {
            temp = array[i];
            array[i] = array[array.length-i-1];
            array[array.length-i-1] = temp;
        }
    }

    private static int roundFunction(final int v) {
        final BlowfishSboxes sboxes = BlowfishSboxes.instance;
        // The unsigned shift leaves only the top byte, so no mask is needed; each byte indexes one
        // 256-entry S-box.
        final int a = (v >>> 24);
        final int b = ((v >>> 16) & 255);
        final int c = ((v >>> 8) & 255);
        final int d = (v & 255);

        return ((sboxes.boxes[0][a] + sboxes.boxes[1][b]) ^ sboxes.boxes[2][c]) + sboxes.boxes[3][d];
    }
    
}
