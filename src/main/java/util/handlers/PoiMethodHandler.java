/*
 * Maps a node's label to the point-of-initiation method on the ResponseBuilder: one label yields
 * DYNAMIC, another STATIC, and anything else raises ValueMessage. The label's hash code first
 * narrows the candidates, then equals against a string built at run time by decodeString confirms
 * the match. decodeString runs int pairs through BlockCipher with a clone of blockKey and keeps a
 * given number of chars. It also steps the same static counters that handle updates.
 */
package util.handlers;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.welrotec.idp.mobile.qr.emv.transaction.PointOfInitiationMethod;

import util.block.BlockCipher;
import util.text.format.ValueMessage;
import util.qr.emv.response.builder.ResponseBuilder;
import util.qr.emv.command.Callback2;
import util.qr.emv.command.CommandHandler;
import util.tree2.Node;

public class PoiMethodHandler implements CommandHandler {
	private static int flowCounter = 1;
	private static int flowState;
	/**
	 * Each decode works on its own clone, so changes made through keyCopy never reach this field.
	 */
	private static int[] blockKey = {};

	@Override
	public void handle(Node node, Callback2 callback) throws ValueMessage {
		int counter = flowCounter;
		int common = counter & 0x4f;
		int one = 1;
		int doubled = (counter ^ 0x4f | common) << 1;
		int negated = -((counter | 0x4f) & ~common);
		int mixed = ((doubled | negated) << 1) - (negated ^ doubled);
		flowState = mixed % 128;
		int odd = mixed % 2 != 0 ? 1 : 0;
		// 1 selects DYNAMIC, 0 selects STATIC, -1 means the label was not recognized
		int method = -1;
		// method stays -1 unless a path reaches an assignment: a 1568 hash goes past staticCheck
		// to the STATIC comparison, a 1569 hash to the DYNAMIC comparison below, and any other
		// hash leaves resolve at once.
		resolve: {
			String label;
			staticCheck: {
				// The label's hash code picks which encoded value it is compared against
				if (odd != 0) {
					label = node.getLabel();
					int hash = label.hashCode();
					try {
						int trap = 84 / 0;
					} catch (Throwable e) {
						throw e;
					}
					if (hash == 1568) {
						break staticCheck;
					}
					if (hash != 1569) {
						break resolve;
					}
				} else {
					label = node.getLabel();
					int hash = label.hashCode();
					if (hash == 1568) {
						break staticCheck;
					}
					if (hash != 1569) {
						break resolve;
					}
				}
				// A 1569 hash is only a candidate: equality with this decoded string is what sets
				// method to 1, and a different string with the same hash leaves -1.
				int[] encoded = {-1706208460, -1365633017};
				int shift = -(KeyEvent.getMaxKeyCode() >> 16);
				// (a | b) * 2 - (a ^ b) equals a + b, so the length passed to decodeString is
				// shift + 2.
				if ((label.equals(decodeString(encoded, ((shift | 2) << 1) - (shift ^ 2)).intern()) ? 58 : 60) != 60) {
					int state = flowState;
					int sum = (state & 0x53) + (state | 0x53);
					flowCounter = sum % 128;
					int parity = sum % 2;
					int current = flowCounter;
					int shared = current & 0x49;
					int next = shared - ~(current ^ 0x49 | shared) - 1;
					flowState = next % 128;
					int nextParity = next % 2;
					method = 1;
				}
				break resolve;
			}
			// Reached only through break staticCheck, that is, a 1568 hash, and equality here sets
			// method to 0.
			int[] encoded = {1397132807, 152696729};
			int offset = -TextUtils.lastIndexOf("", '0', 0, 0);
			// The length expression reduces to offset + 1: (~o & 1 | o & ~1) is o ^ 1, and the
			// remaining terms add 2 * (o & 1).
			if ((label.equals(decodeString(encoded, (~offset & 1 | offset & ~1) - ~((offset & 1) << 1) - 1).intern()) ? 0 : 1) != 1) {
				int state = flowState;
				int differing = state ^ 9;
				int doubledState = (state & 9 | differing) << 1;
				int negatedState = -differing;
				int sum = ((doubledState | negatedState) << 1) - (doubledState ^ negatedState);
				flowCounter = sum % 128;
				int parity = sum % 2;
				int current = flowState;
				int shared = current & 0x29;
				int next = shared + (current ^ 0x29 | shared);
				flowCounter = next % 128;
				int nextParity = next % 2;
				method = 0;
			}
		}
		// Only -1 reaches the throw; 1 sets DYNAMIC and 0 sets STATIC.
		if (method != 0) {
			if (method != 1) {
				int alpha;
				int low;
				int high;
				throw new ValueMessage(node,
						decodeString(new int[]{},
						(((low = (alpha = Color.alpha(0)) & 0x28) | (high = -(-(alpha | 0x28)))) << 1) - (high ^ low))
						.intern());
			}
			((ResponseBuilder) callback).setInitiationMethod(PointOfInitiationMethod.DYNAMIC);
			int sum = flowCounter + 75;
			flowState = sum % 128;
			int parity = sum % 2;
		} else {
			((ResponseBuilder) callback).setInitiationMethod(PointOfInitiationMethod.STATIC);
			int current = flowCounter;
			int next = ((current ^ 0x33 | current & 0x33) << 1) - ~-(~current & 0x33 | current & ~0x33) - 1;
			flowState = next % 128;
			int parity = next % 2;
		}
		int state = flowState;
		int shared = state & 0x4b;
		int merged = -(-(state ^ 0x4b | shared));
		int sum = (shared & merged) + (merged | shared);
		flowCounter = sum % 128;
		if ((sum % 2 != 0 ? 0 : one) != 0) {
			try {
				int length = ((Object[]) null).length;
				return;
			} catch (Throwable e) {
				throw e;
			}
		}
	}

	// Decodes pairs of ints, two chars each, through the block cipher and keeps the first n chars
	private static String decodeString(int[] ints, int n) {
		// output holds two chars per input int, and n must not exceed that length or the String
		// constructor throws.
		char[] block = new char[4];
		char[] output = new char[ints.length << 1];
		int[] keyCopy = (int[]) blockKey.clone();
		int index = 0;
		while (true) {
			// The loop advances two ints at a time and reads ints[index + 1], so ints needs an
			// even length.
			if ((index < ints.length ? 0 : 1) != 0) {
				String decoded = new String(output, 0, n);
				int next = flowCounter + 21;
				flowState = next % 128;
				if ((next % 2 != 0 ? 68 : 3) != 3) {
					try {
						int length = ((Object[]) null).length;
						return decoded;
					} catch (Throwable e) {
						throw e;
					}
				}
				return decoded;
			}
			int next = flowCounter + 63;
			flowState = next % 128;
			int parity = next % 2;
			// Each int gives two chars, high half first: 0x00410042 yields 0x0041 then 0x0042,
			// because the char cast keeps the low 16 bits.
			block[0] = (char) (ints[index] >> 16);
			block[1] = (char) ints[index];
			int second = index + 1;
			block[2] = (char) (ints[second] >> 16);
			block[3] = (char) ints[second];
			// The four chars are transformed in place with the mode flag false, then copied to
			// output starting at twice the int index.
			BlockCipher.transformBlock(block, keyCopy, false);
			int position = index << 1;
			output[position] = block[0];
			output[position + 1] = block[1];
			output[position + 2] = block[2];
			output[position + 3] = block[3];
			index += 2;
		}
	}
}
