package util.base.core.memory;

import util.secure.buffer.Preconditions;

/**
 * Overwrites arrays that held sensitive data; null is ignored.
 */
public final class ArrayCleaner
{
    private ArrayCleaner()
    {
    }

    public static void clear(byte[] array)
    {
        Preconditions.wipe(array);
    }
}
