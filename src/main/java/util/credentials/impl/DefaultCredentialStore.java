package util.credentials.impl;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import util.block.BlockCipher;

/**
 * Default credential store. Its three constructor arguments are kept encrypted and decoded with {@link BlockCipher}.
 */
public class DefaultCredentialStore extends BaseCredentialStore
{
	// flow-obfuscation state, read and written by decode()
	private static int loopCounter = 1;
	private static int exitCounter;

	// 18-word key for BlockCipher
	private static int[] cipherKey = new int[18];

	//acquire first word
	private static String firstPart()
	{
		// Two ints make exactly one four-char block.
		int[] encoded = {556936246, -936083086};
		int zero = -(-TextUtils.getTrimmedLength(""));
		// length evaluates to 3
		return decode(encoded, (~zero & 3 | zero & ~3) - ~((zero & 3) << 1) - 1).intern();
	}

	private static String secondPart()
	{
		// Six ints decode to twelve chars, and all twelve are kept.
		int[] encoded = {939626074, -1367326765, -1408055579, 774400684, 743543106, 575558956};
		int zero = -(-View.resolveSize(0, 0));
		int low = zero & 0xc;
		int high = -(-(zero ^ 0xc | low));
		// length evaluates to 12
		return decode(encoded, ((low | high) << 1) - (high ^ low)).intern();
	}

	private static String thirdPart()
	{
		// Four ints decode to eight chars; only the first seven are kept.
		int[] encoded = {-1052817859, 1048638775, -1790414491, -2110936689};
		int zero = ViewConfiguration.getFadingEdgeLength() >> 16;
		// length evaluates to 7
		return decode(encoded, ((zero | 7) << 1) - (zero ^ 7)).intern();
	}

	private static String decode(int[] encoded, int length)
	{
		char[] block = new char[4];
		// Output holds two chars per int, e.g. six ints give twelve chars.
		char[] output = new char[encoded.length << 1];
		// Works on a copy so the transform never alters the shared key array.
		int[] key = cipherKey.clone();
		int index = 0;
		// Reads two ints per pass, so encoded.length must be even or index + 1 overruns.
		while (index < encoded.length)
		{
			loopCounter = (exitCounter + 73) % 128;
			// Each int gives two chars: its high 16 bits, then its low 16 bits.
			block[0] = (char) (encoded[index] >> 16);
			block[1] = (char) encoded[index];
			block[2] = (char) (encoded[index + 1] >> 16);
			block[3] = (char) encoded[index + 1];
			// transforms the 4-char block in place with the key
			BlockCipher.transform(block, key, false);
			int offset = index << 1;
			output[offset] = block[0];
			output[offset + 1] = block[1];
			output[offset + 2] = block[2];
			output[offset + 3] = block[3];
			index += 2;
			loopCounter = (exitCounter + 29) % 128;
		}
		// Keeps only the first length chars; a length above output.length makes this constructor
		// throw.
		String result = new String(output, 0, length);
		int exitState = loopCounter + 11;
		exitCounter = exitState % 128;
		if (exitState % 2 == 0)
		{
			return result;
		}
		// not reached while the counters keep their parity; dereferences null
		int size = ((Object[]) null).length;
		return result;
	}

	public DefaultCredentialStore()
	{
		// The three decoded strings reach the parent as method, class and branch ids, in this
		// order.
		super( firstPart(), secondPart(), thirdPart());
	}
}
