package util.crypto.blowfish;

/**
 * The four 256-entry S-boxes read by BlowfishCharCipher.roundFunction.
 * The table contents belong to the hidden-string machinery and are not reconstructed here:
 * the boxes are allocated at their size only.
 */
final class BlowfishSboxes
{
    static final BlowfishSboxes instance = new BlowfishSboxes();

    final int[][] boxes = new int[4][256];

    private BlowfishSboxes()
    {
    }
}
