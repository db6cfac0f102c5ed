package util.core.mobile.cipher;

/**
 * Stand-in for the SDK's hidden-string grid helper: it decodes nothing. Each method hands its
 * first input back as given.
 */
public final class GridCipher
{
    private GridCipher()
    {
    }

    public static int columnOf(int cell, int side) { return cell; }
    public static int indexAt(int row, int column, int side) { return row; }
    public static int rowOf(int cell, int side) { return cell; }
    public static int shift(int value, int side) { return value; }
}
