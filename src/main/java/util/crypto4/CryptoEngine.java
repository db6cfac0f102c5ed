package util.crypto4;

/**
 * The process-wide crypto engine handed out by CryptoHolder.
 * No operations are called on it by the current callers.
 */
public interface CryptoEngine
{
}
