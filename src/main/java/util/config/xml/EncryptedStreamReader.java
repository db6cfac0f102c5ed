package util.config.xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import util.block.BlockCipher;
import util.lib.core.charmath.CharMath;

public final class EncryptedStreamReader {
	private static char shiftChar;
	public static int magicCode = 0;
	private static char[] alphabet;
	public static byte[] decodeTable = null;
	private static int[] keyWords;
	// Counters that drive the opaque branch predicates.
	private static int branchState;
	private static int branchToggle;
	private static final byte[] header;
	private static final byte[] keyBlob;
	private static final byte[] nonceBlob;
	private static final byte[] ivBlob;
	private static final byte[] saltBlob;
	private static final byte[] macKeyBlob;
	private static final byte[] secretBlob;
	private static final byte[] paddingBlob;
	private final boolean initialized;

	static {
		initDefaults();
		branchState = 0;
		branchToggle = 1;
		initTables();
		header = new byte[] { 1, 0 };
		keyBlob = new byte[] {};
		nonceBlob = new byte[] {};
		ivBlob = new byte[] {};
		saltBlob = new byte[] {};
		macKeyBlob = new byte[] {};
		secretBlob = new byte[] {};
		paddingBlob = new byte[] {};
		int mix = branchToggle;
		int mix1 = mix | 3;
		int mix2 = mix1 << 1;
		int mix3 = -(~(mix & 3) & mix1);
		int mix4 = (mix2 ^ mix3) + ((mix3 & mix2) << 1);
		branchState = mix4 % 128;
		int mix5 = mix4 % 2;
	}

	public EncryptedStreamReader() {
		this.initialized = false;
	}

	public String decryptDefault() throws NoSuchPaddingException,
			NoSuchAlgorithmException, InvalidAlgorithmParameterException,
			InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException, IllegalStateException,
			UnsupportedEncodingException, IllegalArgumentException {
		int mix = branchState;
		int mix1 = (mix & ~0x27 | ~mix & 0x27) - ~((mix & 0x27) << 1) - 1;
		branchToggle = mix1 % 128;
		String result;
		if ((mix1 % 2 == 0 ? 1 : 0) != 1) {
			result = decryptPayload(assembleBlobs(), paddingBlob);
		} else {
			result = decryptPayload(assembleBlobs(), paddingBlob);
			try {
				int trap = 78 / 0;
			} catch (Throwable e) {
				throw e;
			}
		}
		return result;
	}

	private static String decodeInts(final int[] values, final int string_size) {
		final char[] temp = new char[4];
		final char[] raw = new char[values.length << 1];
		final int[] ints = (int[]) keyWords.clone();
		int mix1 = branchToggle + 29;
		branchState = mix1 % 128;
		int mix2 = mix1 % 2;
		int i = 0;
		while ((i < values.length ? 0 : 1) != 1) {
			int mix4 = branchState + 47;
			branchToggle = mix4 % 128;
			int mix5 = mix4 % 2;
			temp[0] = (char) (values[i] >> 16);
			temp[1] = (char) values[i];
			int next = i + 1;
			temp[2] = (char) (values[next] >> 16);
			temp[3] = (char) values[next];
			BlockCipher.process(temp, ints, false);
			int offset = i << 1;
			raw[offset] = temp[0];
			raw[offset + 1] = temp[1];
			raw[offset + 2] = temp[2];
			raw[offset + 3] = temp[3];
			i += 2;
			int mix8 = branchToggle + 31;
			branchState = mix8 % 128;
			int mix9 = mix8 % 2;
		}
		return new String(raw, 0, string_size);
	}

	public String decryptStream(final InputStream in)
			throws NoSuchPaddingException, NoSuchAlgorithmException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			BadPaddingException, IllegalBlockSizeException,
			IllegalStateException, IOException, IllegalArgumentException {
		int mix = branchToggle;
		int mix1 = mix & 0x3f;
		int mix2 = -(-(mix ^ 0x3f | mix1));
		int mix3 = (mix1 & mix2) + (mix2 | mix1);
		branchState = mix3 % 128;
		int mix4 = mix3 % 2 != 0 ? 56 : 32;
		String result = readEncrypted(in);
		if (mix4 != 32) {
			try {
				((EncryptedStreamReader) null).superHashCode();
			} catch (Throwable e) {
				throw e;
			}
		}
		return result;
	}

	private String decryptPayload(final byte[] ciphertext, final byte[] tag)
			throws NoSuchPaddingException, NoSuchAlgorithmException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			BadPaddingException, IllegalBlockSizeException,
			IllegalStateException, UnsupportedEncodingException,
			IllegalArgumentException {
		int mix = branchState;
		int mix1 = (mix ^ 0x24) + ((mix & 0x24) << 1) - 1;
		branchToggle = mix1 % 128;
		int mix2 = mix1 % 2;
		final byte[] macKey = applyCipher(macKeyBlob, secretBlob);
		final byte[] hmacKey = applyCipher(keyBlob, nonceBlob);
		final byte[] hostname = cipherDecrypt(ciphertext, hmacKey, applyCipher(ivBlob, saltBlob));
		byte[] computed;
		String cleartext;
		if ((hostname != null ? 1 : 0) != 0) {
			int mix3 = branchToggle + 29;
			branchState = mix3 % 128;
			int mix4 = mix3 % 2;
			computed = computeMac(hostname, macKey);
			if (!Arrays.equals(tag, computed)) {
				throw new IllegalStateException();
			}
			cleartext = new String(hostname, decodeString((byte) 24, "", 4).intern());
			int mix5 = branchState + 88 - 1;
			branchToggle = mix5 % 128;
			int mix6 = mix5 % 2;
		} else {
			cleartext = null;
			computed = null;
		}
		clearBytes(macKey);
		clearBytes(hmacKey);
		clearBytes(hostname);
		clearBytes(computed);
		int mix3 = branchState;
		int mix4 = mix3 ^ 0x61;
		int mix5 = (mix3 & 0x61) << 1;
		int mix6 = (mix4 ^ mix5) + ((mix5 & mix4) << 1);
		branchToggle = mix6 % 128;
		if ((mix6 % 2 == 0 ? 71 : 20) != 71) {
			return cleartext;
		}
		try {
			int length = ((Object[]) null).length;
			return cleartext;
		} catch (Throwable e) {
			throw e;
		}
	}

	// Layout: header, 32-byte tag, 4-byte payload length, payload, 2-byte checksum.
	private String readEncrypted(final InputStream in)
			throws NoSuchPaddingException, NoSuchAlgorithmException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			BadPaddingException, IllegalBlockSizeException,
			IllegalStateException, IOException {
		int mix = branchToggle;
		int mix1 = (mix | 0x49) << 1;
		int mix2 = -(~mix & 0x49 | mix & ~0x49);
		int mix3 = (mix1 & mix2) + (mix2 | mix1);
		branchState = mix3 % 128;
		int mix4 = mix3 % 2;
		final byte[] fileHeads = new byte[header.length];
		final byte[] tag = new byte[32];
		final byte[] crcBytes = new byte[2];
		final byte[] payloadSizeBytes = new byte[4];
		int fallback;
		String result;
		int opened;
		try {
			in.read(fileHeads);
			if (!Arrays.equals(header, fileHeads)) {
				throw new IllegalStateException();
			}
			if (in.read(tag) != 32) {
				throw new IllegalStateException();
			}
			if (in.read(payloadSizeBytes) != 4) {
				throw new IllegalStateException();
			}
			int payloadSize = ByteBuffer.wrap(payloadSizeBytes).getInt();
			if (payloadSize < 0 || payloadSize > Integer.MAX_VALUE - (header.length + 36)) {
				throw new IllegalStateException();
			}
			final byte[] ciphertext = readPayload(in, payloadSize);
			if (in.read(crcBytes) != 2) {
				throw new IllegalStateException();
			}
			int prefix = header.length + 32;
			fallback = 0;
			int withSize = ((prefix | 5) << 1) - (prefix ^ 5) - 0 - 1;
			int both = withSize & payloadSize;
			int onlyOne = (withSize | payloadSize) & ~both;
			int carry = -(-(both << 1));
			final ByteBuffer bb = ByteBuffer.allocate(((onlyOne | carry) << 1) - (onlyOne ^ carry));
			bb.put(fileHeads);
			bb.put(tag);
			bb.put(payloadSizeBytes);
			bb.put(ciphertext);
			if (ByteBuffer.wrap(crcBytes).getShort() != checksum(bb.array())) {
				throw new IllegalStateException();
			}
			result = decryptPayload(ciphertext, tag);
			opened = in != null ? 1 : 0;
		} catch (Throwable t) {
			if (in != null) {
				in.close();
				int mix7 = branchToggle;
				int mix8 = (mix7 | 0x47) << 1;
				int mix9 = -(~mix7 & 0x47 | mix7 & ~0x47);
				int mix10 = ((mix8 | mix9) << 1) - (mix9 ^ mix8);
				branchState = mix10 % 128;
				int mix11 = mix10 % 2;
			}
			throw t;
		}
		if (opened == 1) {
			int mix7 = branchToggle;
			int mix8 = mix7 & 0x2b;
			int mix9 = (mix7 | 0x2b) & ~mix8;
			int mix10 = -(-(mix8 << 1));
			int mix11 = ((mix9 | mix10) << 1) - (mix9 ^ mix10);
			branchState = mix11 % 128;
			int mix12 = mix11 % 2;
			in.close();
			int mix13 = branchToggle;
			int mix14 = mix13 & 0xf;
			int mix15 = (mix13 ^ 0xf | mix14) << 1;
			int mix16 = -((mix13 | 0xf) & ~mix14);
			int mix17 = (mix15 & mix16) + (mix16 | mix15);
			branchState = mix17 % 128;
			int mix18 = mix17 % 2;
		}
		int mix7 = branchState + 86 - 1;
		branchToggle = mix7 % 128;
		if ((mix7 % 2 == 0 ? 1 : fallback) != 1) {
			return result;
		}
		try {
			((EncryptedStreamReader) null).superHashCode();
			return result;
		} catch (Throwable t) {
			throw t;
		}
	}

	private static byte[] readPayload(final InputStream in, final int size) throws IOException {
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(size, 8192));
		final byte[] chunk = new byte[8192];
		int remaining = size;
		while (remaining > 0) {
			int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0) {
				throw new IllegalStateException();
			}
			buffer.write(chunk, 0, n);
			remaining -= n;
		}
		return buffer.toByteArray();
	}

	private static String decodeString(final byte MASK, final String s,
			int count) {
		char[] source = (char[]) ((s != null ? 91 : 43) == 91 ? s.toCharArray() : s);
		char[] table = alphabet;
		char width = shiftChar;
		final char[] decoded = new char[count];
		if (count % 2 != 0) {
			count--;
			decoded[count] = (char) (source[count] - MASK);
		}
		if (count > 1) {
			int mix1 = branchState + 41;
			branchToggle = mix1 % 128;
			int mix2 = mix1 % 2;
			int idx = 0;
			while (idx < count) {
				int mix4 = branchToggle + 125;
				branchState = mix4 % 128;
				pair: {
					char first;
					char second;
					if ((mix4 % 2 != 0 ? 1 : 0) != 1) {
						first = source[idx];
						second = source[idx + 1];
						if (first == second) {
							decoded[idx] = (char) (first - MASK);
							decoded[idx + 1] = (char) (second - MASK);
							break pair;
						}
					} else {
						first = source[idx];
						second = source[idx - 1];
						if ((first == second ? 0 : 1) != 1) {
							decoded[idx] = (char) (first - MASK);
							decoded[idx + 1] = (char) (second - MASK);
							break pair;
						}
					}
					int firstRow = CharMath.row(first, width);
					int firstColumn = CharMath.column(first, width);
					int secondRow = CharMath.row(second, width);
					int secondColumn = CharMath.column(second, width);
					if (firstColumn == secondColumn) {
						int shiftedFirst = CharMath.next(firstRow, width);
						int shiftedSecond = CharMath.next(secondRow, width);
						int firstIndex = CharMath.index(shiftedFirst, firstColumn, width);
						int secondIndex = CharMath.index(shiftedSecond, secondColumn, width);
						decoded[idx] = table[firstIndex];
						decoded[idx + 1] = table[secondIndex];
					} else if ((firstRow == secondRow ? 71 : 70) != 70) {
						int mix9 = branchState + 121;
						branchToggle = mix9 % 128;
						int mix10 = mix9 % 2;
						int shiftedFirst = CharMath.next(firstColumn, width);
						int shiftedSecond = CharMath.next(secondColumn, width);
						int firstIndex = CharMath.index(firstRow, shiftedFirst, width);
						int secondIndex = CharMath.index(secondRow, shiftedSecond, width);
						decoded[idx] = table[firstIndex];
						decoded[idx + 1] = table[secondIndex];
					} else {
						int firstIndex = CharMath.index(firstRow, secondColumn, width);
						int secondIndex = CharMath.index(secondRow, firstColumn, width);
						decoded[idx] = table[firstIndex];
						decoded[idx + 1] = table[secondIndex];
					}
				}
				idx += 2;
				int mix5 = branchToggle + 121;
				branchState = mix5 % 128;
				int mix6 = mix5 % 2;
			}
		}
		String result = new String(decoded);
		int mix1 = branchToggle + 51;
		branchState = mix1 % 128;
		if (mix1 % 2 != 0) {
			try {
				int trap = 65 / 0;
				return result;
			} catch (Throwable e) {
				throw e;
			}
		}
		return result;
	}

	private byte[] cipherDecrypt(final byte[] cypherText, final byte[] message,
			final byte[] tag) throws NoSuchPaddingException,
			NoSuchAlgorithmException, InvalidAlgorithmParameterException,
			InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException, IllegalArgumentException {
		try {
			int mix = branchToggle;
			int mix1 = (mix & 6) + (mix | 6);
			int mix2 = ~mix1 + ((mix1 & ~0) << 1);
			branchState = mix2 % 128;
			int mix3 = mix2 % 2;
			Key key = createKey(message);
			int mix4 = branchToggle + 112 - 1;
			branchState = mix4 % 128;
			int mix5 = mix4 % 2;
			int mix6 = branchToggle + 15;
			branchState = mix6 % 128;
			int mix7 = mix6 % 2;
			Object ivSpec;
			try {
				Object[] args = { tag };
				ivSpec = Class.forName(decodeInts(new int[] {}, 33).intern())
						.getDeclaredConstructor(byte[].class).newInstance(args);
			} catch (Throwable t) {
				Throwable cause;
				try {
					Class<Throwable> type = Throwable.class;
					byte start = (byte) (decodeTable[0] - 1);
					byte seed = (byte) decodeTable[0];
					cause = (Throwable) type.getMethod(buildString(start, seed, (byte) seed), null).invoke(t, null);
				} catch (Throwable t2) {
					Throwable inner = t2.getCause();
					if (inner != null) {
						throw inner;
					}
					throw t2;
				}
				if (cause != null) {
					throw cause;
				}
				throw t;
			}
			String transformation = decodeInts(new int[] {}, 20).intern();
			int mix8 = branchState + 1;
			branchToggle = mix8 % 128;
			int mix9 = mix8 % 2;
			int mix10 = branchToggle;
			int mix11 = mix10 & 0x51;
			int mix12 = -(-(mix10 | 0x51));
			int mix13 = (mix11 ^ mix12) + ((mix12 & mix11) << 1);
			branchState = mix13 % 128;
			int mix14 = mix13 % 2;
			Object cipher;
			try {
				Object[] args = { transformation };
				cipher = Class.forName(decodeInts(new int[] {}, 19).intern())
						.getMethod(decodeInts(new int[] {}, 11)
						.intern(), String.class).invoke(null, args);
			} catch (Throwable t) {
				Throwable cause;
				try {
					Class<Throwable> type = Throwable.class;
					byte start = (byte) (decodeTable[0] - 1);
					byte seed = (byte) decodeTable[0];
					cause = (Throwable) type.getMethod(buildString(start, seed, (byte) seed), null).invoke(t, null);
				} catch (Throwable t2) {
					Throwable inner = t2.getCause();
					if (inner != null) {
						throw inner;
					}
					throw t2;
				}
				if (cause != null) {
					throw cause;
				}
				throw t;
			}
			int mix15 = branchToggle;
			int mix16 = (mix15 & 0x2f) + (mix15 | 0x2f);
			branchState = mix16 % 128;
			int mix17 = mix16 % 2;
			int mix18 = branchState + 85;
			branchToggle = mix18 % 128;
			int mix19 = mix18 % 2;
			try {
				Object[] args = new Object[3];
				args[2] = ivSpec;
				args[1] = key;
				args[0] = 2;
				Class.forName(decodeInts(new int[] {}, 19).intern())
						.getMethod(decodeString((byte) 39, "", 4).intern(), int.class, Key.class,
						AlgorithmParameterSpec.class).invoke(cipher, args);
			} catch (Throwable t) {
				Throwable cause;
				try {
					Class<Throwable> type = Throwable.class;
					byte start = (byte) (decodeTable[0] - 1);
					byte seed = (byte) decodeTable[0];
					cause = (Throwable) type.getMethod(buildString(start, seed, (byte) seed), null).invoke(t, null);
				} catch (Throwable t2) {
					Throwable inner = t2.getCause();
					if (inner != null) {
						throw inner;
					}
					throw t2;
				}
				if (cause != null) {
					throw cause;
				}
				throw t;
			}
			int mix20 = branchToggle;
			int mix21 = ((mix20 | 0x77) << 1) - (mix20 ^ 0x77);
			branchState = mix21 % 128;
			int mix22 = mix21 % 2;
			int mix23 = branchState;
			int mix24 = mix23 & 0x55;
			int mix25 = -(-(mix23 ^ 0x55 | mix24));
			int mix26 = ((mix24 | mix25) << 1) - (mix25 ^ mix24);
			branchToggle = mix26 % 128;
			int mix27 = mix26 % 2;
			byte[] result;
			try {
				Object[] args = { cypherText };
				result = (byte[]) Class.forName(decodeInts(new int[] {}, 19).intern())
						.getMethod(decodeString((byte) 65, "", 7).intern(), byte[].class)
						.invoke(cipher, args);
			} catch (Throwable t) {
				Throwable cause;
				try {
					Class<Throwable> type = Throwable.class;
					byte start = (byte) (decodeTable[0] - 1);
					byte seed = (byte) decodeTable[0];
					cause = (Throwable) type.getMethod(buildString(start, seed, (byte) seed), null).invoke(t, null);
				} catch (Throwable t2) {
					Throwable inner = t2.getCause();
					if (inner != null) {
						throw inner;
					}
					throw t2;
				}
				if (cause != null) {
					throw cause;
				}
				throw t;
			}
			int mix28 = branchState;
			int mix29 = mix28 & 0x5b;
			int mix30 = -(-(mix28 ^ 0x5b | mix29));
			int mix31 = (mix29 & mix30) + (mix30 | mix29);
			branchToggle = mix31 % 128;
			int mix32 = mix31 % 2;
			return result;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private Key createKey(final byte[] bytes) throws IllegalArgumentException {
		try {
			int mix = branchState;
			int mix1 = (mix & 0x73) + (mix | 0x73);
			branchToggle = mix1 % 128;
			int mix2 = mix1 % 2;
			String algorithm = decodeInts(new int[] {}, 3).intern();
			int mix3 = branchToggle;
			int mix4 = mix3 & 0x43;
			int mix5 = (mix3 ^ 0x43 | mix4) << 1;
			int mix6 = -((mix3 | 0x43) & ~mix4);
			int mix7 = (mix5 ^ mix6) + ((mix6 & mix5) << 1);
			branchState = mix7 % 128;
			int mix8 = mix7 % 2;
			int mix9 = branchState;
			int mix10 = mix9 & 0x5d;
			int mix11 = ((mix9 ^ 0x5d | mix10) << 1) - ~-((mix9 | 0x5d) & ~mix10) - 1;
			branchToggle = mix11 % 128;
			int mix12 = mix11 % 2;
			Key key;
			try {
				Object[] args = new Object[2];
				args[1] = algorithm;
				args[0] = bytes;
				key = (Key) Class.forName(decodeInts(new int[] {}, 31).intern())
						.getDeclaredConstructor(byte[].class, String.class).newInstance(args);
			} catch (Throwable t) {
				Throwable cause;
				try {
					Class<Throwable> type = Throwable.class;
					byte start = (byte) (decodeTable[0] - 1);
					byte seed = (byte) decodeTable[0];
					cause = (Throwable) type.getMethod(buildString(start, seed, (byte) seed), null).invoke(t, null);
				} catch (Throwable t2) {
					Throwable inner = t2.getCause();
					if (inner != null) {
						throw inner;
					}
					throw t2;
				}
				if (cause != null) {
					throw cause;
				}
				throw t;
			}
			int mix13 = branchToggle;
			int mix14 = ((mix13 | 0xc) << 1) - (mix13 ^ 0xc);
			int mix15 = (mix14 & ~0) + (mix14 | 0xffffffff);
			branchState = mix15 % 128;
			int mix16 = mix15 % 2;
			return key;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private byte[] computeMac(final byte[] data, final byte[] key)
			throws NoSuchAlgorithmException, InvalidKeyException {
		try {
			int mix = branchState;
			int mix1 = mix & 1;
			int mix2 = -(-(mix ^ 1 | mix1));
			int mix3 = ((mix1 | mix2) << 1) - (mix2 ^ mix1);
			branchToggle = mix3 % 128;
			final String macKeyType = ((mix3 % 2 == 0 ? 72 : 16) != 72 ? decodeString((byte) 30, "", 10)
					: decodeString((byte) 80, "", 87)).intern();
			int mix4 = branchState;
			int mix5 = mix4 & 0x29;
			int mix6 = ((mix4 | 0x29) & ~mix5) - ~-(-(mix5 << 1)) - 1;
			branchToggle = mix6 % 128;
			int mix7 = mix6 % 2;
			Object macKey;
			try {
				Object[] args = new Object[2];
				args[1] = macKeyType;
				args[0] = key;
				macKey = Class.forName(decodeInts(new int[] {}, 31).intern()).getDeclaredConstructor(byte[].class, String.class)
						.newInstance(args);
			} catch (Throwable t) {
				Throwable cause;
				try {
					Class<Throwable> type = Throwable.class;
					byte start = (byte) (decodeTable[0] - 1);
					byte seed = (byte) decodeTable[0];
					cause = (Throwable) type.getMethod(buildString(start, seed, (byte) seed), null).invoke(t, null);
				} catch (Throwable t2) {
					Throwable inner = t2.getCause();
					if (inner != null) {
						throw inner;
					}
					throw t2;
				}
				if (cause != null) {
					throw cause;
				}
				throw t;
			}
			final String macAlgorithm = decodeString((byte) 30, "", 10).intern();
			int mix8 = branchToggle;
			int mix9 = mix8 & 0x53;
			int mix10 = mix8 ^ 0x53 | mix9;
			int mix11 = ((mix9 | mix10) << 1) - (mix10 ^ mix9);
			branchState = mix11 % 128;
			int mix12 = mix11 % 2;
			Object mac;
			try {
				Object[] args = { macAlgorithm };
				mac = Class.forName(decodeInts(new int[] {}, 16).intern())
						.getMethod(decodeInts(new int[] {}, 11)
						.intern(), String.class).invoke(null, args);
			} catch (Throwable t) {
				Throwable cause;
				try {
					Class<Throwable> type = Throwable.class;
					byte start = (byte) (decodeTable[0] - 1);
					byte seed = (byte) decodeTable[0];
					cause = (Throwable) type.getMethod(buildString(start, seed, (byte) seed), null).invoke(t, null);
				} catch (Throwable t2) {
					Throwable inner = t2.getCause();
					if (inner != null) {
						throw inner;
					}
					throw t2;
				}
				if (cause != null) {
					throw cause;
				}
				throw t;
			}
			int mix13 = branchState;
			int mix14 = mix13 & 0x49;
			int mix15 = mix14 + (mix13 ^ 0x49 | mix14);
			branchToggle = mix15 % 128;
			int mix16 = mix15 % 2;
			int mix17 = branchToggle;
			int mix18 = mix17 & 0x25;
			int mix19 = (mix17 ^ 0x25 | mix18) << 1;
			int mix20 = -((mix17 | 0x25) & ~mix18);
			int mix21 = (mix19 & mix20) + (mix20 | mix19);
			branchState = mix21 % 128;
			int mix22 = mix21 % 2;
			try {
				Object[] args = { macKey };
				Class.forName(decodeInts(new int[] {}, 16).intern())
						.getMethod(decodeString((byte) 39, "", 4).intern(), Key.class).invoke(mac, args);
			} catch (Throwable t) {
				Throwable cause;
				try {
					Class<Throwable> type = Throwable.class;
					byte start = (byte) (decodeTable[0] - 1);
					byte seed = (byte) decodeTable[0];
					cause = (Throwable) type.getMethod(buildString(start, seed, (byte) seed), null).invoke(t, null);
				} catch (Throwable t2) {
					Throwable inner = t2.getCause();
					if (inner != null) {
						throw inner;
					}
					throw t2;
				}
				if (cause != null) {
					throw cause;
				}
				throw t;
			}
			int mix23 = branchState;
			int mix24 = mix23 & 0x5f;
			int mix25 = (mix23 | 0x5f) & ~mix24;
			int mix26 = -(-(mix24 << 1));
			int mix27 = ((mix25 | mix26) << 1) - (mix25 ^ mix26);
			branchToggle = mix27 % 128;
			int mix28 = mix27 % 2;
			byte[] result;
			try {
				Object[] args = { data };
				result = (byte[]) Class.forName(decodeInts(new int[] {}, 16).intern())
						.getMethod(decodeString((byte) 65, "", 7).intern(), byte[].class)
						.invoke(mac, args);
			} catch (Throwable t) {
				Throwable cause;
				try {
					Class<Throwable> type = Throwable.class;
					byte start = (byte) (decodeTable[0] - 1);
					byte seed = (byte) decodeTable[0];
					cause = (Throwable) type.getMethod(buildString(start, seed, (byte) seed), null).invoke(t, null);
				} catch (Throwable t2) {
					Throwable inner = t2.getCause();
					if (inner != null) {
						throw inner;
					}
					throw t2;
				}
				if (cause != null) {
					throw cause;
				}
				throw t;
			}
			int mix29 = branchToggle;
			int mix30 = (mix29 & 0x3f) + (mix29 | 0x3f);
			branchState = mix30 % 128;
			if ((mix30 % 2 != 0 ? 26 : 91) != 91) {
				try {
					((EncryptedStreamReader) null).superHashCode();
					return result;
				} catch (Throwable t) {
					throw t;
				}
			}
			return result;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private short checksum(final byte[] data) {
		int mix = branchState + 52 - 1;
		branchToggle = mix % 128;
		int mix1 = mix % 2;
		if ((data != null ? 1 : 0) != 0) {
			int mix2 = branchState + 72 - 0 - 1;
			branchToggle = mix2 % 128;
			int mix3 = mix2 % 2;
			if ((data.length == 0 ? 57 : 23) == 23) {
				int len = data.length;
				int mix4 = branchState;
				int mix5 = (mix4 ^ 0xf) + ((mix4 & 0xf) << 1);
				branchToggle = mix5 % 128;
				int mix6 = mix5 % 2;
				short sum1 = 255;
				short sum2 = 255;
				int pos = 0;
				while (true) {
					int marker = 8;
					if ((len > 0 ? 1 : 0) != 1) {
						int low1 = sum1 & 0xff;
						int high1 = sum1 >> 8;
						int xor1 = low1 ^ high1;
						int carry1 = (low1 & high1) << 1;
						short folded1 = (short) ((xor1 ^ carry1) + ((carry1 & xor1) << 1));
						int low2 = sum2 & 0xff;
						int high2 = sum2 >> 8;
						int xor2 = low2 ^ high2;
						int folded2 = (short) (((low2 & high2 | xor2) << 1) - ~-xor2 - 1) << 8;
						int mix17 = branchState;
						int mix18 = ((mix17 | 0xf) << 1) - (mix17 ^ 0xf);
						branchToggle = mix18 % 128;
						int mix19 = mix18 % 2;
						return (short) (folded1 & folded2 | folded2 ^ folded1);
					}
					int mix9 = branchState;
					int mix10 = (mix9 ^ 0x1b | mix9 & 0x1b) << 1;
					int mix11 = -(~mix9 & 0x1b | mix9 & ~0x1b);
					int mix12 = (mix10 & mix11) + (mix11 | mix10);
					branchToggle = mix12 % 128;
					int mix13 = mix12 % 2;
					int tlen = 20;
					if ((len > 20 ? 0 : 1) != 1) {
						int mix15 = branchState;
						int mix16 = mix15 ^ 0x41;
						int mix17 = ((mix15 & 0x41 | mix16) << 1) - mix16;
						branchToggle = mix17 % 128;
						if (mix17 % 2 != 0) {
							marker = 4;
						}
						if (marker != 4) {
							tlen = 61;
						}
					} else {
						int mix15 = branchState;
						int mix16 = mix15 ^ 0x51;
						int mix17 = (mix15 & 0x51 | mix16) << 1;
						int mix18 = -mix16;
						int mix19 = (mix17 ^ mix18) + ((mix17 & mix18) << 1);
						branchToggle = mix19 % 128;
						int mix20 = mix19 % 2;
						tlen = len;
					}
					int negated = -tlen;
					len = ((len & negated) << 1) + (len ^ negated);
					int mix16 = branchToggle;
					int mix17 = ((mix16 | 0xe) << 1) - (mix16 ^ 0xe) - 1;
					branchState = mix17 % 128;
					int mix18 = mix17 % 2;
					do {
						byte value = data[pos];
						int mix19 = (sum1 | value) << 1;
						int mix20 = -(sum1 ^ value);
						sum1 = (short) ((mix19 & mix20) + (mix20 | mix19));
						int mix21 = -(-sum1);
						int mix22 = -(~mix21 & ~0 | mix21 & 0);
						int mix23 = ((sum2 | mix22) << 1) - (sum2 ^ mix22);
						sum2 = (short) (((mix23 | 0xffffffff) << 1) - ~mix23);
						int mix24 = pos ^ 1;
						pos = ((pos & 1 | mix24) << 1) - mix24;
						tlen = ((tlen | 0x44) << 1) - (tlen ^ 0x44) - 68 - 1;
					} while ((tlen <= 0 ? 1 : 0) == 0);
					int mix19 = branchState;
					int mix20 = (mix19 ^ 0x31) + ((mix19 & 0x31) << 1);
					branchToggle = mix20 % 128;
					if ((mix20 % 2 == 0 ? 0 : 1) != 0) {
						int mix21 = sum1 & 0xff;
						int mix22 = -(-(sum1 >> 8));
						int mix23 = ~mix22 & mix21 | ~mix21 & mix22;
						int mix24 = -(-((mix22 & mix21) << 1));
						sum1 = (short) (((mix23 | mix24) << 1) - (mix24 ^ mix23));
						int mix25 = -(-(sum2 >> 8));
						int mix26 = (sum2 & 0xff) - ~-(~mix25 & ~0 | mix25 & 0) - 1;
						sum2 = (short) (~mix26 + ((mix26 & ~0) << 1));
					} else {
						int mix21 = sum1 & 0x294d;
						int mix22 = mix21 | ~mix21 & (sum1 | 0x294d);
						int mix23 = -(sum1 % 97);
						int mix24 = (mix22 ^ mix23 | mix22 & mix23) << 1;
						int mix25 = -(mix23 & ~mix22 | ~mix23 & mix22);
						sum1 = (short) (((mix24 | mix25) << 1) - (mix25 ^ mix24));
						int mix26 = sum2 & 0x35b1;
						sum2 = (short) (((mix26 | sum2 ^ 0x35b1) & (~(mix26 & ~0) & (mix26 | 0xffffffff)))
								% ((sum2 & 0x5b) + (sum2 | 0x5b) - 1));
					}
					int mix21 = branchToggle;
					int mix22 = ((mix21 | 0x1d) << 1) - (mix21 ^ 0x1d);
					branchState = mix22 % 128;
					int mix23 = mix22 % 2;
				}
			}
		}
		int mix2 = branchToggle;
		int mix3 = mix2 ^ 0x3d;
		int mix4 = (mix2 & 0x3d) << 1;
		int mix5 = (mix3 ^ mix4) + ((mix4 & mix3) << 1);
		branchState = mix5 % 128;
		int mix6 = mix5 % 2;
		return -1;
	}

	private byte[] applyCipher(final byte[] data, final byte[] key) {
		int mix = branchState;
		int mix1 = mix ^ 0x3b;
		int mix2 = ((mix & 0x3b | mix1) << 1) - mix1;
		branchToggle = mix2 % 128;
		int mix3 = mix2 % 2 != 0 ? 0 : 1;
		final byte[] result = xorBytes(data, key);
		if (mix3 != 0) {
			try {
				int trap = 64 / 0;
			} catch (Throwable e) {
				throw e;
			}
		}
		return result;
	}

	private byte[] xorBytes(final byte[] in, final byte[] out) {
		int mix = branchToggle;
		int mix1 = mix & 3;
		int mix2 = (mix ^ 3 | mix1) << 1;
		int mix3 = -((mix | 3) & ~mix1);
		int mix4 = (mix2 & mix3) + (mix3 | mix2);
		branchState = mix4 % 128;
		if (mix4 % 2 != 0) {}
		final byte[] queue = new byte[in.length];
		int mix5 = branchToggle;
		int mix6 = mix5 & 0x13;
		int mix7 = mix5 ^ 0x13 | mix6;
		int mix8 = (mix6 & mix7) + (mix7 | mix6);
		branchState = mix8 % 128;
		int mix9 = mix8 % 2;
		int i = 0;
		while (true) {
			int mix11 = i < in.length ? 0 : 1;
			int mix12 = 76;
			if (mix11 != 0) {
				int mix13 = branchState;
				int mix14 = mix13 & 0x4b;
				int mix15 = mix13 ^ 0x4b | mix14;
				int mix16 = (mix14 & mix15) + (mix15 | mix14);
				branchToggle = mix16 % 128;
				if ((mix16 % 2 == 0 ? 18 : mix12) != 18) {
					return queue;
				}
				try {
					int trap = 53 / 0;
					return queue;
				} catch (Throwable e) {
					throw e;
				}
			}
			int mix13 = branchState;
			int mix14 = mix13 ^ 0x25;
			int mix15 = (mix13 & 0x25) << 1;
			int mix16 = (mix14 ^ mix15) + ((mix15 & mix14) << 1);
			branchToggle = mix16 % 128;
			if ((mix16 % 2 == 0 ? 37 : 46) != 37) {
				byte value = in[i];
				byte keyByte = out[i % out.length];
				queue[i] = (byte) (~value & keyByte | ~keyByte & value);
				int mix17 = (i ^ 0x64 | i & 0x64) << 1;
				int mix18 = -(~i & 0x64 | i & ~0x64);
				int mix19 = ((mix17 | mix18) << 1) - (mix18 ^ mix17);
				i = (mix19 & ~0x62) + (mix19 | 0xffffff9d);
			} else {
				byte value = in[i];
				byte keyByte = out[i << out.length];
				int mix17 = value & keyByte;
				queue[i] = (byte) ((value ^ keyByte | mix17) & (mix17 & 0 | ~mix17 & ~0));
				int mix18 = ((i | 0xffffffd5) << 1) - (i ^ 0xffffffd5);
				int mix19 = (mix18 & ~0) + (mix18 | 0xffffffff);
				int mix20 = (mix19 ^ 0x4c | mix19 & 0x4c) << 1;
				int mix21 = -(~mix19 & 0x4c | mix19 & ~0x4c);
				i = ((mix20 | mix21) << 1) - (mix21 ^ mix20);
			}
			int mix17 = branchState;
			int mix18 = mix17 & 0x11;
			int mix19 = (mix17 | 0x11) & ~mix18;
			int mix20 = mix18 << 1;
			int mix21 = (mix19 & mix20) + (mix19 | mix20);
			branchToggle = mix21 % 128;
			int mix22 = mix21 % 2;
		}
	}

	private void clearBytes(final byte[] bytes) {
		int mix = branchState;
		int mix1 = ((mix ^ 0x2d | mix & 0x2d) << 1) - (~mix & 0x2d | mix & ~0x2d);
		branchToggle = mix1 % 128;
		clear: {
			if ((mix1 % 2 == 0 ? 0 : 1) != 1) {
				int mix2;
				try {
					int trap = 84 / 0;
					mix2 = bytes != null ? 1 : 0;
				} catch (Throwable e) {
					throw e;
				}
				if (mix2 != 1) {
					break clear;
				}
			} else if ((bytes != null ? 0 : 1) == 1) {
				break clear;
			}
			int mix2 = branchToggle;
			int mix3 = ((mix2 | 0x36) << 1) - (mix2 ^ 0x36);
			int mix4 = ((mix3 | 0xffffffff) << 1) - ~mix3;
			branchState = mix4 % 128;
			if ((mix4 % 2 != 0 ? 0 : 1) != 0) {
				if ((bytes.length > 0 ? 1 : 0) != 1) {
					break clear;
				}
			} else {
				int length = bytes.length;
				int mix5;
				try {
					((EncryptedStreamReader) null).superHashCode();
					mix5 = length > 0 ? 82 : 28;
				} catch (Throwable e) {
					throw e;
				}
				if (mix5 != 82) {
					break clear;
				}
			}
			Arrays.fill(bytes, (byte) 0);
			int mix5 = branchToggle;
			int mix6 = mix5 ^ 0x21;
			int mix7 = -(-((mix5 & 0x21) << 1));
			int mix8 = ((mix6 | mix7) << 1) - (mix7 ^ mix6);
			branchState = mix8 % 128;
			int mix9 = mix8 % 2;
		}
		int mix2 = branchState;
		int mix3 = (mix2 ^ 0x37 | mix2 & 0x37) << 1;
		int mix4 = -(~mix2 & 0x37 | mix2 & ~0x37);
		int mix5 = ((mix3 | mix4) << 1) - (mix4 ^ mix3);
		branchToggle = mix5 % 128;
		int mix6 = mix5 % 2;
	}

	private byte[] allocBuffer() {
		try {
			int mix = branchState;
			int mix1 = (mix & 0x3f) + (mix | 0x3f);
			branchToggle = mix1 % 128;
			int mix2 = mix1 % 2;
			byte[] queue = new byte[1024];
			System.arraycopy(""
					.getBytes("ISO-8859-1"), 0, queue, 0, 1024);
			int mix3 = branchState;
			int mix4 = (mix3 ^ 0x37) + ((mix3 & 0x37) << 1);
			branchToggle = mix4 % 128;
			if ((mix4 % 2 == 0 ? 25 : 22) != 22) {
				try {
					((EncryptedStreamReader) null).superHashCode();
					return queue;
				} catch (Throwable e) {
					throw e;
				}
			}
			return queue;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private byte[] allocBufferChecked() {
		try {
			int mix = branchState + 87 - 1 - 0 - 1;
			branchToggle = mix % 128;
			byte[] queue;
			if ((mix % 2 == 0 ? 37 : 65) != 65) {
				queue = new byte[1024];
				System.arraycopy(""
						.getBytes("ISO-8859-1"), 0, queue, 0, 1024);
				try {
					int length = ((Object[]) null).length;
				} catch (Throwable e) {
					throw e;
				}
			} else {
				queue = new byte[1024];
				System.arraycopy(""
						.getBytes("ISO-8859-1"), 0, queue, 0, 1024);
			}
			int mix1 = branchToggle;
			int mix2 = mix1 & 0x53;
			int mix3 = (mix1 | 0x53) & ~mix2;
			int mix4 = -(-(mix2 << 1));
			int mix5 = ((mix3 | mix4) << 1) - (mix3 ^ mix4);
			branchState = mix5 % 128;
			int mix6 = mix5 % 2;
			return queue;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private byte[] allocBufferAlt() {
		try {
			int mix = branchToggle;
			int mix1 = ((mix | 0x34) << 1) - (mix ^ 0x34);
			int mix2 = (mix1 & ~0) + (mix1 | 0xffffffff);
			branchState = mix2 % 128;
			byte[] queue;
			if ((mix2 % 2 != 0 ? 0 : 1) != 0) {
				queue = new byte[1024];
				System.arraycopy(""
						.getBytes("ISO-8859-1"), 0, queue, 0, 1024);
			} else {
				queue = new byte[1024];
				System.arraycopy(""
						.getBytes("ISO-8859-1"), 0, queue, 0, 1024);
				try {
					((EncryptedStreamReader) null).superHashCode();
				} catch (Throwable e) {
					throw e;
				}
			}
			return queue;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private byte[] allocBufferMac() {
		try {
			int mix = branchState;
			int mix1 = mix & 0x71;
			int mix2 = -(-(mix ^ 0x71 | mix1));
			int mix3 = (mix1 & mix2) + (mix2 | mix1);
			branchToggle = mix3 % 128;
			int mix4 = mix3 % 2;
			byte[] queue = new byte[1024];
			System.arraycopy(""
					.getBytes("ISO-8859-1"), 0, queue, 0, 1024);
			int mix5 = branchState;
			int mix6 = mix5 & 0x25;
			int mix7 = mix6 - ~(mix5 ^ 0x25 | mix6) - 1;
			branchToggle = mix7 % 128;
			if ((mix7 % 2 == 0 ? 1 : 0) != 0) {
				try {
					((EncryptedStreamReader) null).superHashCode();
					return queue;
				} catch (Throwable e) {
					throw e;
				}
			}
			return queue;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private byte[] allocBufferPlain() {
		try {
			int mix = branchToggle;
			int mix1 = mix & 0x25;
			int mix2 = mix1 + (mix ^ 0x25 | mix1);
			branchState = mix2 % 128;
			int mix3 = mix2 % 2;
			byte[] queue = new byte[1024];
			System.arraycopy(""
					.getBytes("ISO-8859-1"), 0, queue, 0, 1024);
			int mix4 = branchState;
			int mix5 = (mix4 ^ 0x45) + ((mix4 & 0x45) << 1);
			branchToggle = mix5 % 128;
			int mix6 = mix5 % 2;
			return queue;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private byte[] allocBuffer688() {
		try {
			int mix = branchState;
			int mix1 = mix & 0x3f;
			int mix2 = mix1 - ~-(-(mix ^ 0x3f | mix1)) - 1;
			branchToggle = mix2 % 128;
			byte[] queue;
			if ((mix2 % 2 == 0 ? 47 : 69) != 69) {
				queue = new byte[688];
				System.arraycopy(""
						.getBytes("ISO-8859-1"), 0, queue, 0, 688);
				try {
					int length = ((Object[]) null).length;
				} catch (Throwable e) {
					throw e;
				}
			} else {
				queue = new byte[688];
				System.arraycopy(""
						.getBytes("ISO-8859-1"), 0, queue, 0, 688);
			}
			return queue;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	// Concatenates the six buffers into one array.
	private byte[] assembleBlobs() {
		int mix = branchToggle;
		int mix1 = (mix ^ 0xf) + ((mix & 0xf) << 1);
		branchState = mix1 % 128;
		int mix2 = mix1 % 2;
		final byte[][] blobs = { allocBuffer(), allocBufferChecked(), allocBufferAlt(),
				allocBufferMac(), allocBufferPlain(), allocBuffer688() };
		int mix3 = branchState;
		int mix4 = (mix3 & 1) + (mix3 | 1);
		branchToggle = mix4 % 128;
		int mix5 = mix4 % 2;
		int index = 0;
		int blobsLen = 0;
		while (true) {
			if ((index < 6 ? 1 : 0) != 1) {
				final byte[] finalBlob = new byte[blobsLen];
				int mix8 = branchToggle;
				int mix9 = mix8 & 0x59;
				int mix10 = mix8 ^ 0x59 | mix9;
				int mix11 = (mix9 ^ mix10) + ((mix10 & mix9) << 1);
				branchState = mix11 % 128;
				int mix12 = mix11 % 2;
				int y = 0;
				int offset = 0;
				while (true) {
					if ((y < 6 ? 9 : 28) != 9) {
						int mix15 = branchState;
						int mix16 = mix15 & 0x59;
						int mix17 = ((mix15 ^ 0x59 | mix16) << 1) - ((mix15 | 0x59) & ~mix16);
						branchToggle = mix17 % 128;
						if ((mix17 % 2 == 0 ? 39 : 82) != 39) {
							return finalBlob;
						}
						try {
							int length = ((Object[]) null).length;
							return finalBlob;
						} catch (Throwable e) {
							throw e;
						}
					}
					int mix15 = branchToggle;
					int mix16 = (mix15 ^ 0x40) + ((mix15 & 0x40) << 1) - 0 - 1;
					branchState = mix16 % 128;
					int mix17 = mix16 % 2;
					System.arraycopy(blobs[y], 0, finalBlob, offset, blobs[y].length);
					int mix18 = -(-blobs[y].length);
					offset = offset - ((mix18 | 0xffffffff) & ~(mix18 & ~0)) - 1;
					int mix19 = y & 1;
					int mix20 = -(-(y ^ 1 | mix19));
					y = ((mix20 & mix19) << 1) + (mix19 ^ mix20);
					int mix21 = branchToggle + 109 - 1;
					int mix22 = (mix21 & ~0) + (mix21 | 0xffffffff);
					branchState = mix22 % 128;
					int mix23 = mix22 % 2;
				}
			}
			int mix8 = branchState;
			int mix9 = (mix8 & 0x54) + (mix8 | 0x54) - 0 - 1;
			branchToggle = mix9 % 128;
			int mix10 = mix9 % 2;
			int mix11 = -(-blobs[index].length);
			int mix12 = blobsLen - ~-(~mix11 & ~0 | mix11 & 0) - 1;
			blobsLen = (mix12 | 0xffffffff) + (mix12 & ~0);
			int mix13 = index & 1;
			int mix14 = (index | 1) & ~mix13;
			int mix15 = -(-(mix13 << 1));
			index = ((mix14 | mix15) << 1) - (mix14 ^ mix15);
			int mix16 = branchState;
			int mix17 = mix16 & 0x1d;
			int mix18 = ((mix16 ^ 0x1d | mix17) << 1) - ~-((mix16 | 0x1d) & ~mix17) - 1;
			branchToggle = mix18 % 128;
			int mix19 = mix18 % 2;
		}
	}

	private static void initDefaults() {
		decodeTable = new byte[] {};
		magicCode = 222;
	}

	private static String buildString(int start, byte lengthSeed, byte valueSeed) {
		byte[] table = decodeTable;
		int value = valueSeed * 3 + 103;
		int size = lengthSeed * 2 + 8;
		int pos = start + 5;
		byte[] out = new byte[size];
		int last = size - 1;
		int idx;
		if (table == null) {
			idx = 0;
			value = value + last - 9;
		} else {
			idx = 0;
		}
		while (true) {
			out[idx] = (byte) value;
			pos++;
			if (idx == last) {
				return new String(out, 0);
			}
			idx++;
			value = value + table[pos] - 9;
		}
	}

	static void initTables() {
		shiftChar = '\u0005';
		alphabet = new char[] {};
		keyWords = new int[] {};
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private int superHashCode() {
		return super.hashCode();
	}
}
