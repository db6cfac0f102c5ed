/*
 * Declares one byte-array transformation that takes two inputs and a round count.
 */
package util.crypto.store;

import util.sdk.core.error.ConfigException;

interface BlockTransform {
	byte[] transform(byte[] para1, byte[] para2, int rounds) throws ConfigException;
}
