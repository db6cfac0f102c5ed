package util.secure.buffer;

/**
 * A key held in a wipeable buffer. getBytes hands out a copy.
 */
public class CryptoKey extends SecureBuffer
{

  public CryptoKey(byte[] key, boolean consume)
  {
    super(key, consume);
  }

  public byte[] getBytes()
  {
    return toByteArray();
  }
}
