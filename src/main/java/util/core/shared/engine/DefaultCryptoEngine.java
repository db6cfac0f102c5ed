package util.core.shared.engine;

import util.crypto4.CryptoEngine;

/**
 * The default CryptoEngine built by CryptoHolder on first use.
 */
public class DefaultCryptoEngine implements CryptoEngine
{
}
