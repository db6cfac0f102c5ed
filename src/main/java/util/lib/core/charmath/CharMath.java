package util.lib.core.charmath;

/**
 * Stand-in for the SDK's hidden-string grid helper: it decodes nothing. Each method hands its
 * first input back as given, so the grid walks of its callers turn no hidden string into text.
 */
public final class CharMath
{
    private CharMath()
    {
    }

    public static int advance(int value, int side) { return value; }
    public static int cell(int row, int column, int side) { return row; }
    public static int cellAt(int row, int column, int side) { return row; }
    public static int cellIndex(int row, int column, int side) { return row; }
    public static int column(int cell, int side) { return cell; }
    public static int columnOf(int cell, int side) { return cell; }
    public static int compose(int row, int column, int side) { return row; }
    public static int index(int row, int column, int side) { return row; }
    public static int indexAt(int row, int column, int side) { return row; }
    public static int indexOf(int row, int column, int side) { return row; }
    public static int mirror(int value, int side) { return value; }
    public static int next(int value, int side) { return value; }
    public static int nextIndex(int value, int side) { return value; }
    public static int normalize(int value, int side) { return value; }
    public static int pick(int row, int column, int side) { return row; }
    public static int row(int cell, int side) { return cell; }
    public static int rowOf(int cell, int side) { return cell; }
    public static int shift(int value, int side) { return value; }
}
