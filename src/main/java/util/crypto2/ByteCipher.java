package util.crypto2;

import java.util.List;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.SecurityDetectionService;

/**
 * Stand-in for the SDK's hidden byte-table helper: it decodes and inspects nothing. decode,
 * inspect and transform hand the buffer back as given; the others do nothing and report no
 * activity.
 */
public final class ByteCipher
{
    public static final ByteCipher instance = new ByteCipher();
    public static final ByteCipher INSTANCE = instance;
    public static final ByteCipher DEFAULT = instance;

    private ByteCipher()
    {
    }

    public byte[] decode(boolean flag, byte[] values, List entries, Object extra) throws IdpException
    {
        return values;
    }

    public byte[] inspect(boolean flag, byte[] values, List classes)
    {
        return values;
    }

    public byte[] transform(byte[] values, String key, boolean flag)
    {
        return values;
    }

    public SecurityDetectionService.DetectorResult isActive()
    {
        return SecurityDetectionService.DetectorResult.NEGATIVE;
    }

    public void halt()
    {
    }

    public void reset()
    {
    }

    public void ensureReady()
    {
    }

    public void register(Object callback)
    {
    }
}
