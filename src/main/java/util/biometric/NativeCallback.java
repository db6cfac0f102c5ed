/*
 * Serves as a JNA key callback. It reads len bytes from native memory, hex-encodes them, and hands
 * the hex to a BiometricAuthHandle to unlock a secret. It then copies that secret into an output
 * buffer supplied by the caller. The output follows a size-query protocol: the caller passes its
 * capacity through out_ptr_len, the callback writes the secret's length back there, and it copies
 * bytes only when that capacity was nonzero. Expected failures become negative status codes rather
 * than exceptions, and every path that holds the secret wipes it before leaving.
 */
package util.biometric;

import com.welrotec.idp.mobile.authentication.IdpAuthException;
import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.sun.jna.Pointer;
import util.crypto2.NativeException;
import util.hex.HexCodec;
import util.memory2.MessageSender;

public class NativeCallback implements MessageSender.Bindings.KeyCallback {

	private static int counter = 1;
	private static int lastValue;

	@Override
	public int callback(Pointer ptr, int len, Pointer out_ptr, Pointer out_ptr_len) {

		int testValue = counter;
		int temp1 = testValue & 0x65;
		int temp2 = ((testValue ^ 0x65 | temp1) << 1) - ~-((testValue | 0x65) & ~temp1) - 1;
		lastValue = temp2 % 128;
		if (temp2 % 2 != 0) {
			int crash = 28 / 0;
		}

		if (ptr != null && len > 0) {
			int testValue1 = counter + 2;
			int temp1_1 = ((testValue1 | 0xffffffff) << 1) - ~testValue1;
			lastValue = temp1_1 % 128;
			byte[] inputBytes = ptr.getByteArray(temp1_1 % 2 != 0 ? 1 : 0, len);
			// The same hex string is used both to build the handle and as the argument to unlock.
			String pubKeyHex = HexCodec.toHex(inputBytes);

			SecureByteArray secureByteArray = null;
			int postLen;

			try {

				BiometricAuthHandle controller = new BiometricAuthHandle(pubKeyHex);

				secureByteArray = controller.unlock(pubKeyHex);

				// The caller's capacity is read before that slot is overwritten with the secret's
				// length, so the value the caller supplied is the one that decides below whether
				// to copy.
				postLen = out_ptr_len.getInt(0);

				// The length is reported even when nothing is copied. A caller can first pass 0,
				// learn that the secret needs, say, 32 bytes, then call again with 32 to receive
				// them.
				out_ptr_len.setInt(0, secureByteArray.length());

				if (postLen != 0) {

					byte[] bytes = secureByteArray.toByteArray();

					out_ptr.write(0, bytes, 0, secureByteArray.length());
				}
			} catch (IdpAuthException e) {
				// secureByteArray is non-null only if unlock already returned, so this wipe covers
				// failures in the pointer reads and writes that follow unlock.
				if (secureByteArray != null) {
					secureByteArray.wipe();
					int testValue2 = counter;
					int temp1_2 = ((testValue2 | 0x77) << 1) - (testValue2 ^ 0x77);
					lastValue = temp1_2 % 128;
				}
				int testValue3 = counter + 25 - 1 - 0 - 1;
				lastValue = testValue3 % 128;
				if (testValue3 % 2 != 0) {
					Object[] nullArray = null;
					int nullLength = nullArray.length;
				}
				return -100;
			} catch (NativeException e) {
				if (secureByteArray != null) {
					secureByteArray.wipe();
					int testValue4 = counter;
					int temp1_4 = testValue4 & 0xf;
					int temp2_4 = ((testValue4 ^ 0xf | temp1_4) << 1) - ((testValue4 | 0xf) & ~temp1_4);
					lastValue = temp2_4 % 128;
				}
				int testValue5 = counter;
				int temp1_5 = ((testValue5 | 0xf) << 1) - (testValue5 ^ 0xf);
				lastValue = temp1_5 % 128;
				return -3000;
			} catch (Throwable e) {
				if (secureByteArray != null) {
					secureByteArray.wipe();
					int testValue6 = lastValue;
					int temp1_6 = ((testValue6 ^ 0x39 | testValue6 & 0x39) << 1) - (~testValue6 & 0x39 | testValue6 & ~0x39);
					counter = temp1_6 % 128;
				}
				throw e;
			}

			// a zero length only asks for the required size
			if (postLen == 0) {
				int testValue7 = lastValue;
				int temp1_7 = ((testValue7 | 0x3f) << 1) - (testValue7 ^ 0x3f);
				counter = temp1_7 % 128;
				if (secureByteArray != null) {
					int testValue8 = counter;
					int temp1_8 = ((testValue8 | 0x75) << 1) - (testValue8 ^ 0x75);
					lastValue = temp1_8 % 128;
					boolean odd = temp1_8 % 2 != 0;
					// A size query never copies anything out, so the Java-side secret is discarded
					// here before reporting -102.
					secureByteArray.wipe();
					if (odd) {
						int crash = 96 / 0;
					}
					int testValue9 = lastValue;
					int temp1_9 = testValue9 & 0x45;
					int temp2_9 = temp1_9 + (testValue9 ^ 0x45 | temp1_9);
					counter = temp2_9 % 128;
				}
				int testValue10 = lastValue;
				int temp1_10 = (testValue10 ^ 0x5f) + ((testValue10 & 0x5f) << 1);
				counter = temp1_10 % 128;
				return -102;
			}

			// The bytes have already been written into the native memory at out_ptr, so the
			// Java-side secret is wiped before success is returned.
			if (secureByteArray != null) {
				int testValue11 = counter;
				int temp1_11 = testValue11 & 0x77;
				int temp2_11 = (testValue11 | 0x77) & ~temp1_11;
				int temp3_11 = temp1_11 << 1;
				int temp4_11 = ((temp2_11 | temp3_11) << 1) - (temp2_11 ^ temp3_11);
				lastValue = temp4_11 % 128;
				secureByteArray.wipe();
				int testValue12 = counter;
				int temp1_12 = (testValue12 ^ 0xb | testValue12 & 0xb) << 1;
				int temp2_12 = -(~testValue12 & 0xb | testValue12 & ~0xb);
				int temp3_12 = (temp1_12 ^ temp2_12) + ((temp2_12 & temp1_12) << 1);
				lastValue = temp3_12 % 128;
			}
			int testValue13 = lastValue;
			int temp1_13 = testValue13 & 3;
			int temp2_13 = temp1_13 + (testValue13 ^ 3 | temp1_13);
			counter = temp2_13 % 128;
			if (temp2_13 % 2 == 0) {
				NativeCallback nullObject = null;
				int hashCode = nullObject.hashCode();
			}
			return 0;
		}
		// Reached only when there is no input to unlock, so no secret exists yet and nothing needs
		// wiping.
		int testValue14 = lastValue;
		int temp1_14 = ((testValue14 ^ 0x73 | testValue14 & 0x73) << 1) - ~-(~testValue14 & 0x73 | testValue14 & ~0x73) - 1;
		counter = temp1_14 % 128;
		return -101;
	}

}
