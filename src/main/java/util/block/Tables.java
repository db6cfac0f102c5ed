package util.block;

/**
 * The four 256-entry S-boxes read by BlockCipher.roundFunction.
 * The table contents belong to the hidden-string machinery and are not reconstructed here:
 * the boxes are allocated at their size only.
 */
final class Tables
{
    static final Tables INSTANCE = new Tables();

    final int[][] sboxes = new int[4][256];

    private Tables()
    {
    }
}
