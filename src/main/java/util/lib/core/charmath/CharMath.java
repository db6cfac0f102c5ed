package util.lib.core.charmath;

/**
 * Index arithmetic on a square character grid of the given side:
 * a cell index splits into row and column and is put back together from them.
 */
public final class CharMath
{
    private CharMath()
    {
    }

    public static int rowOf(char cell, char side)
    {
        return cell / side;
    }

    public static int columnOf(char cell, char side)
    {
        return cell % side;
    }

    /** Steps a row or column one place back, wrapping around the grid side. */
    public static int normalize(int position, char side)
    {
        return (position + side - 1) % side;
    }

    public static int compose(int row, int column, char side)
    {
        return row * side + column;
    }
}
