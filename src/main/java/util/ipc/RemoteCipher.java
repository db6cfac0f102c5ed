package util.ipc;

import android.graphics.Color;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import util.crypto.lib.arrays.ArrayCopier;
import util.lib.core.charmath.CharMath;

public interface RemoteCipher extends IInterface {
	byte[] transform(byte[] input) throws RemoteException;

	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class Stub extends Binder implements RemoteCipher {
		public static int lookupSeed;
		public static byte[] lookupBytes;
		// flowState and flowCounter only steer the branch choices below
		private static int flowState;
		private static int flowCounter;
		private static char keyChar;
		private static long keyLong;
		private static int keyInt;

		static {
			lookupSeed = 0;
			lookupBytes = null;
			initLookup();
			flowState = 0;
			flowCounter = 1;
			keyChar = '\u3614';
			keyLong = 0L;
			keyInt = 0;
		}

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			try {
				int reflectedValue;
				try {
					byte first = (byte) (lookupBytes[11] + 1);
					byte second = (byte) (first | 0x11);
					reflectedValue = (Integer) Class.forName(decodeName(first, second, (byte) (second - 4)))
							.getMethod(decodeName((byte) (lookupSeed & 0x3e), (byte) (lookupBytes[26] + 1), (byte) (lookupBytes[11] + 1)), null)
							.invoke(null, null);
				} catch (Throwable reflectionError) {
					Throwable cause = reflectionError.getCause();
					if (cause != null) {
						throw cause;
					}
					throw reflectionError;
				}
				int shifted = reflectedValue >> 22;
				int masked = shifted & 0xc8c0;
				this.attachInterface(this,
						decodeString("", "",
								(char) (((shifted ^ 0xc8c0 | masked) << 1) - ((shifted | 0xc8c0) & ~masked)),
								ViewConfiguration.getMaximumFlingVelocity() >> 16,
								"")
								.intern());
			} catch (Throwable undeclared) {
				throw rethrow(undeclared);
			}
		}

		/**
		 * Cast an IBinder object into a RemoteCipher interface,
		 * generating a proxy if needed.
		 */
		public static RemoteCipher asInterface(IBinder binder) {
			try {
				int before = flowCounter;
				int mask = before & 5;
				int after = mask + (before ^ 5 | mask);
				flowState = after % 128;
				int parity = after % 2;
				nullCheck: {
					if ((parity != 0 ? 1 : 0) != 0) {
						int trap = 92 / 0;
						int marker = binder == null ? 8 : 37;
						if (marker != 8) {
							break nullCheck;
						}
					} else if ((binder == null ? 39 : 93) == 93) {
						break nullCheck;
					}
					before = flowCounter;
					int sum = (before & 0x12) + (before | 0x12);
					after = (sum & ~0) + (sum | 0xffffffff);
					flowState = after % 128;
					if ((after % 2 == 0 ? 1 : 0) != 1) {
						try {
							((Integer) Object.class
									.getMethod(decodeName((byte) (lookupBytes[16] + 1), (byte) (lookupBytes[11] + 1), lookupBytes[31]), null)
									.invoke(null, null)).intValue();
						} catch (Throwable reflectionError) {
							Throwable cause = reflectionError.getCause();
							if (cause != null) {
								throw cause;
							}
							throw reflectionError;
						}
					}
					return null;
				}
				float complex = TypedValue.complexToFloat(0);
				IInterface local = binder.queryLocalInterface(decodeString("\0\0\0\0", "",
						(char) ((complex > 0.0F ? 1 : complex == 0.0F ? 0 : -1) + 51392), Color.blue(0),
						"")
						.intern());
				if ((local != null ? 0 : 1) == 0) {
					before = flowState;
					after = (before ^ 0x6d) + ((before & 0x6d) << 1);
					flowCounter = after % 128;
					parity = after % 2;
					if ((local instanceof RemoteCipher ? 0 : 41) != 41) {
						before = flowCounter;
						mask = before & 0x35;
						int merged = -(-(before ^ 0x35 | mask));
						after = (mask & merged) + (merged | mask);
						flowState = after % 128;
						RemoteCipher cipher;
						if ((after % 2 != 0 ? 0 : 1) != 1) {
							cipher = (RemoteCipher) local;
							int trap = 8 / 0;
						} else {
							cipher = (RemoteCipher) local;
						}
						before = flowState;
						after = (before ^ 0x73) - ~-(-((before & 0x73) << 1)) - 1;
						flowCounter = after % 128;
						parity = after % 2;
						return cipher;
					}
				}
				Proxy proxy = new Proxy(binder);
				before = flowCounter;
				mask = before & 0x1f;
				after = mask + (before ^ 0x1f | mask);
				flowState = after % 128;
				parity = after % 2;
				return proxy;
			} catch (Throwable undeclared) {
				throw rethrow(undeclared);
			}
		}

		@Override
		public IBinder asBinder() {
			int before = flowState;
			int mask = before & 0x6b;
			int after = ((before ^ 0x6b | mask) << 1) - ((before | 0x6b) & ~mask);
			flowCounter = after % 128;
			if ((after % 2 == 0 ? 1 : 0) != 0) {
				int trap = 53 / 0;
			}
			before = flowState;
			after = ((before | 0x35) << 1) - (before ^ 0x35);
			flowCounter = after % 128;
			if ((after % 2 == 0 ? 62 : 22) != 22) {
				int length = ((Object[]) null).length;
				return this;
			}
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			int before = flowCounter;
			int after = (before & ~0x4d | ~before & 0x4d) + ((before & 0x4d) << 1);
			flowState = after % 128;
			int parity = after % 2;
			char seed = (char) (51391 - TextUtils.lastIndexOf("", '0', 0));
			int offset = -TextUtils.lastIndexOf("", '0', 0);
			int mask = offset | 0xffffffff;
			String descriptor = decodeString("\0\0\0\0", "", seed, (mask << 1) - (~(offset & ~0) & mask),
					"")
					.intern();
			if (code != IBinder.FIRST_CALL_TRANSACTION) {
				if (code != INTERFACE_TRANSACTION) {
					boolean handled = super.onTransact(code, data, reply, flags);
					before = flowCounter;
					after = ((before | 0x20) << 1) - (before ^ 0x20) - 1;
					flowState = after % 128;
					if ((after % 2 != 0 ? 10 : 50) != 10) {
						return handled;
					}
					int trap = 51 / 0;
					return handled;
				}
				reply.writeString(descriptor);
				before = flowState;
				mask = before & 0x79;
				int merged = -(-(before ^ 0x79 | mask));
				after = ((mask | merged) << 1) - (merged ^ mask);
				flowCounter = after % 128;
				parity = after % 2;
				return true;
			}
			data.enforceInterface(descriptor);
			byte[] input = data.createByteArray();
			byte[] result = this.transform(input);
			reply.writeNoException();
			reply.writeByteArray(result);
			reply.writeByteArray(input);
			after = flowState + 63 - 1 - 1;
			flowCounter = after % 128;
			parity = after % 2;
			return true;
		}

		private static String decodeString(String stateText, String keyText, char keySeed, int offset, String cipherText) {
			int after = flowCounter + 107;
			flowState = after % 128;
			int parity = after % 2;
			char[] data = null;
			textCheck: {
				if ((parity != 0 ? 0 : 1) != 0) {
					if ((cipherText != null ? 0 : 1) != 0) {
						break textCheck;
					}
				} else {
					int trap = ((Object[]) null).length;
					if (cipherText == null) {
						break textCheck;
					}
				}
				after = flowState + 63;
				flowCounter = after % 128;
				parity = after % 2;
				data = cipherText.toCharArray();
			}
			char[] key = keyText != null ? keyText.toCharArray() : null;
			char[] state = null;
			if (stateText != null) {
				state = stateText.toCharArray();
				after = flowCounter + 87;
				flowState = after % 128;
				parity = after % 2;
			}
			char[] keyCopy = key.clone();
			char[] stateCopy = state.clone();
			keyCopy[0] = (char) (keySeed ^ keyCopy[0]);
			stateCopy[2] += (char) offset;
			int length = data.length;
			char[] output = new char[length];
			int index = 0;
			while (index < length) {
				after = flowCounter + 107;
				flowState = after % 128;
				if (after % 2 != 0) {
					ArrayCopier.advance(keyCopy, stateCopy, index);
					output[index] = (char) (int) (((data[index] | keyCopy[index * 5 / 3]) / keyLong ^ keyInt) + keyChar);
					index += 123;
				} else {
					ArrayCopier.advance(keyCopy, stateCopy, index);
					output[index] = (char) (int) (data[index] ^ keyCopy[(index + 3) % 4] ^ keyLong ^ keyInt ^ keyChar);
					index++;
				}
				after = flowState + 87;
				flowCounter = after % 128;
				parity = after % 2;
			}
			return new String(output);
		}

		public static RemoteCipher getDefaultImpl() {
			int before = flowCounter;
			int after = (before & ~0x25 | ~before & 0x25) + ((before & 0x25) << 1);
			flowState = after % 128;
			int parity = after % 2;
			RemoteCipher impl = Proxy.defaultImpl;
			before = flowCounter;
			int mask = before & 0x3f;
			int shifted = (before ^ 0x3f | mask) << 1;
			int negated = -((before | 0x3f) & ~mask);
			after = ((shifted | negated) << 1) - (negated ^ shifted);
			flowState = after % 128;
			parity = after % 2;
			return impl;
		}

		private static String decodeName(int start, int offset, byte length) {
			byte[] table = lookupBytes;
			int position = 24 - offset;
			int size = length + 5;
			int value = start + 97;
			byte[] out = new byte[size];
			int written;
			if (table == null) {
				value = position + value - 2;
				written = 0;
			} else {
				written = 0;
			}
			while (true) {
				int nextWritten = written + 1;
				out[written] = (byte) value;
				if (nextWritten == size) {
					return new String(out, 0);
				}
				position++;
				value = value + table[position] - 2;
				written = nextWritten;
			}
		}

		private static void initLookup() {
			lookupBytes = new byte[] {};
			lookupSeed = 77;
		}

		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			throw (T) thrown;
		}

		static class Proxy implements RemoteCipher {
			public static byte[] lookupBytes = null;
			public static RemoteCipher defaultImpl;
			public static int lookupSeed = 0;
			private static int flowState;
			private static int flowCounter;
			private static char gridSize;
			private static char[] alphabet;
			private IBinder remote;

			static {
				initLookup();
				flowState = 0;
				flowCounter = 1;
				gridSize = '\u0005';
				alphabet = new char[] {};
			}

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				int before = flowCounter;
				int after = (before & 0x5b) + (before | 0x5b);
				flowState = after % 128;
				int parity = after % 2;
				IBinder binder = this.remote;
				before = flowCounter;
				after = (before & ~0xd | ~before & 0xd) + ((before & 0xd) << 1);
				flowState = after % 128;
				if ((after % 2 != 0 ? 1 : 0) != 1) {
					return binder;
				}
				((Proxy) null).superHashCode();
				return binder;
			}

			@Override
			public byte[] transform(byte[] page) throws RemoteException {
				try {
					int before = flowCounter;
					int sum = (before ^ 0x34) + ((before & 0x34) << 1);
					int after = ((sum | 0xffffffff) << 1) - ~sum;
					flowState = after % 128;
					int parity = after % 2;
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();
					remoteCall: {
						try {
							long reflectedValue;
							try {
								byte classStart = lookupBytes[4];
								Class<?> type = Class.forName(decodeName(classStart, classStart, classStart));
								byte methodStart = lookupBytes[23];
								reflectedValue = (Long) type.getMethod(decodeName(methodStart, methodStart, methodStart), null).invoke(null, null);
							} catch (Throwable reflectionError) {
								Throwable cause = reflectionError.getCause();
								if (cause != null) {
									throw cause;
								}
								throw reflectionError;
							}
							int sign = -(reflectedValue < 0L ? -1 : reflectedValue == 0L ? 0 : 1);
							int mask = sign & 0x3b;
							int merged = -(-(sign ^ 0x3b | mask));
							int lastIndex = TextUtils.lastIndexOf("", '0', 0, 0);
							int negated = -(~lastIndex & ~0 | lastIndex & 0);
							int shiftSum = (negated ^ 0x4e) + ((negated & 0x4e) << 1);
							data.writeInterfaceToken(decodeToken("",
									(mask ^ merged) + ((merged & mask) << 1), (byte) ((shiftSum & ~0) + (shiftSum | 0xffffffff))).intern());
							data.writeByteArray(page);
							if ((!this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0) ? 0 : 1) != 0) {
								break remoteCall;
							}
						} catch (Throwable error) {
							reply.recycle();
							data.recycle();
							throw error;
						}
						before = flowState;
						int doubled = (before | 3) << 1;
						int flipped = -(~before & 3 | before & ~3);
						after = ((doubled | flipped) << 1) - (flipped ^ doubled);
						flowCounter = after % 128;
						parity = after % 2;
						try {
							if ((RemoteCipher.Stub.getDefaultImpl() != null ? 1 : 0) != 1) {
								break remoteCall;
							}
						} catch (Throwable error) {
							reply.recycle();
							data.recycle();
							throw error;
						}
						before = flowState;
						after = ((before | 0x60) << 1) - (before ^ 0x60) - 0 - 1;
						flowCounter = after % 128;
						parity = after % 2;
						byte[] fallback;
						try {
							fallback = RemoteCipher.Stub.getDefaultImpl().transform(page);
						} catch (Throwable error) {
							reply.recycle();
							data.recycle();
							throw error;
						}
						reply.recycle();
						data.recycle();
						after = flowState + 79;
						flowCounter = after % 128;
						if ((after % 2 == 0 ? 10 : 50) != 50) {
							((Proxy) null).superHashCode();
							return fallback;
						}
						return fallback;
					}
					byte[] result;
					try {
						reply.readException();
						result = reply.createByteArray();
						reply.readByteArray(page);
					} catch (Throwable error) {
						reply.recycle();
						data.recycle();
						throw error;
					}
					reply.recycle();
					data.recycle();
					before = flowState;
					after = (before & ~0x37 | ~before & 0x37) - ~-(-((before & 0x37) << 1)) - 1;
					flowCounter = after % 128;
					parity = after % 2;
					before = flowState;
					int mask = before & 0x59;
					int merged = -(-(before ^ 0x59 | mask));
					after = (mask ^ merged) + ((merged & mask) << 1);
					flowCounter = after % 128;
					parity = after % 2;
					before = flowState;
					after = ((before | 0x7d) << 1) - (before ^ 0x7d);
					flowCounter = after % 128;
					if ((after % 2 == 0 ? 33 : 64) != 64) {
						int trap = 34 / 0;
						return result;
					}
					return result;
				} catch (Throwable undeclared) {
					throw rethrow(undeclared);
				}
			}

			private static String decodeToken(String text, int length, byte shift) {
				int after;
				int parity;
				char[] source;
				if (text != null) {
					after = flowState + 57;
					flowCounter = after % 128;
					parity = after % 2;
					source = text.toCharArray();
				} else {
					source = null;
				}
				char[] table = alphabet;
				char size = gridSize;
				char[] output = new char[length];
				if (length % 2 != 0) {
					after = flowState + 121;
					flowCounter = after % 128;
					parity = after % 2;
					length--;
					output[length] = (char) (source[length] - shift);
					after = flowCounter + 105;
					flowState = after % 128;
					parity = after % 2;
				}
				if ((length > 1 ? 82 : 54) != 54) {
					after = flowCounter + 75;
					flowState = after % 128;
					parity = after % 2;
					for (int pos = 0; pos < length; pos += 2) {
						char first = source[pos];
						int nextPos = pos + 1;
						char second = source[nextPos];
						if ((first == second ? 1 : 0) != 0) {
							after = flowCounter + 83;
							flowState = after % 128;
							if ((after % 2 != 0 ? 62 : 75) != 62) {
								output[pos] = (char) (first - shift);
								output[nextPos] = (char) (second - shift);
							} else {
								output[pos] = (char) (first + shift);
								output[pos << 1] = (char) (second / shift);
							}
						} else {
							int firstRow = CharMath.row(first, size);
							int firstColumn = CharMath.column(first, size);
							int secondRow = CharMath.row(second, size);
							int secondColumn = CharMath.column(second, size);
							if ((firstColumn == secondColumn ? 50 : 94) != 94) {
								int shiftedFirst = CharMath.shift(firstRow, size);
								int shiftedSecond = CharMath.shift(secondRow, size);
								int firstIndex = CharMath.index(shiftedFirst, firstColumn, size);
								int secondIndex = CharMath.index(shiftedSecond, secondColumn, size);
								output[pos] = table[firstIndex];
								output[nextPos] = table[secondIndex];
							} else if (firstRow == secondRow) {
								int shiftedFirst = CharMath.shift(firstColumn, size);
								int shiftedSecond = CharMath.shift(secondColumn, size);
								int firstIndex = CharMath.index(firstRow, shiftedFirst, size);
								int secondIndex = CharMath.index(secondRow, shiftedSecond, size);
								output[pos] = table[firstIndex];
								output[nextPos] = table[secondIndex];
							} else {
								int firstIndex = CharMath.index(firstRow, secondColumn, size);
								int secondIndex = CharMath.index(secondRow, firstColumn, size);
								output[pos] = table[firstIndex];
								output[nextPos] = table[secondIndex];
							}
						}
					}
				}
				return new String(output);
			}

			private static String decodeName(short start, int step, int offset) {
				int value = step * 6 + 97;
				int running = 18 - start;
				byte[] table = lookupBytes;
				int position = 20 - offset * 16;
				byte[] out = new byte[running];
				decode: {
					int delta;
					int written;
					int total;
					if (table == null) {
						delta = value;
						written = 0;
						total = running;
					} else {
						written = 0;
						out[written] = (byte) value;
						if (++written == running) {
							break decode;
						}
						delta = table[position];
						total = running;
						running = value;
					}
					while (true) {
						position++;
						running = running + -delta - 2;
						out[written] = (byte) running;
						if (++written == total) {
							break;
						}
						delta = table[position];
					}
				}
				return new String(out, 0);
			}

			private static void initLookup() {
				lookupBytes = new byte[] {};
				lookupSeed = 216;
			}

			private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
				throw (T) thrown;
			}

			private int superHashCode() {
				return super.hashCode();
			}
		}
	}
}
