/*
 * Sends BitArray data through the BaseBatch superclass and records it only after a length check.
 * send forwards the data, runs Assertions.checkClass on a Class obtained reflectively from this
 * object, then compares computeChecksum (capacity plus the base total) with the data length and
 * with length minus getOverhead. On a match, record writes the checksum and data into the last
 * element of records and adds its length to total, which getTotal reports. isReady works through
 * indexOf and isDone through the base isFinished. Most methods also move the static opCut and
 * opNeg counters, whose values choose between branches.
 */
package util.bitset;

import java.util.ArrayList;

import util.sdk.core.error.ConfigException;
import util.text.Assertions;

class BatchSender extends BaseBatch {

	/**
	 * Source of the deltas that decodeName reads.
	 */
	public static final byte[] EMPTY = new byte[] {};

	public static final int VALUE = 133;

	// control-flow state and key used by the string decoder
	private static int opCut;
	private static int opNeg;
	/**
	 * Key mixed into every char by decode; initSeed sets it in the static initializer, which runs
	 * before any instance field initializer calls decode.
	 */
	private static long opSeed;

	static {
		opCut = 1;
		opNeg = 0;
		initSeed();
		// Starting from opCut 1, state is 124 and opNeg becomes 124; 124 is even, so the inner
		// branch is skipped and class loading completes.
		int state = opCut + 123;
		opNeg = state % 128;
		if ((state % 2 == 0 ? 1 : 0) == 0) {
			try {
				int length = ((Object[]) null).length;
			} catch (Throwable e) {
				throw e;
			}
		}
	}

	/**
	 * Passed to the record created for current.
	 */
	private static final int ids[] = new int[] { 0, 1 };

	/**
	 * the record of the current batch
	 */
	private BaseBatch.BatchRecord current = new BaseBatch.BatchRecord(-1, 1, decode("").intern(), -1, BatchSender.ids);

	/**
	 * all records of this sender
	 */
	private ArrayList<BaseBatch.BatchRecord> records = new ArrayList<>();

	/**
	 * total length of the recorded data
	 */
	private int total = 0;

	/**
	 * Sets the inherited slots count and adds current, so records is never empty and record can
	 * always take its last element.
	 */
	public BatchSender() {
		// default values
		this.slots = 5;
		records.add(current);
	}

	/**
	 * Reports the length recorded by this sender through record, not the base total;
	 * computeChecksum reads the base value through super.getTotal instead.
	 */
	@Override
	protected int getTotal() {
		int seed = opCut;
		// Equals opCut + 71, so opNeg becomes (opCut + 71) % 128; the later expression likewise
		// gives opCut the value (opNeg + 123) % 128.
		int mixed = ((seed | 0x47) << 1) - (seed ^ 0x47);
		opNeg = mixed % 128;
		int parity = mixed % 2;
		int result = total;
		int later = opNeg;
		int laterMixed = (later & 0x7c) + (later | 0x7c) + 0 - 1;
		opCut = laterMixed % 128;
		int laterParity = laterMixed % 2;
		return result;
	}

	/**
	 * @return the sum of the capacity and the total of the base batch
	 */
	public int computeChecksum() {
		int seed = opCut;
		int low = seed & 3;
		int mixed = low - ~(seed ^ 3 | low) - 1;
		opNeg = mixed % 128;
		int parity = mixed % 2;
		int capacity = getCapacity();
		int baseTotal = super.getTotal();
		// Adds capacity and the base total bit by bit: xor gives the carry-free bits and the
		// shifted and gives the carries, which the return line combines. For capacity 5 and base
		// total 3, xor is 6 and carry is 2, and the result is 4 + 4 = 8; overflow wraps as in
		// ordinary int addition.
		int sum = capacity ^ baseTotal;
		int carry = (capacity & baseTotal) << 1;
		int later = opCut;
		int flipped = later ^ 0xf;
		int doubled = (later & 0xf | flipped) << 1;
		int negated = -flipped;
		int laterMixed = ((doubled | negated) << 1) - (doubled ^ negated);
		opNeg = laterMixed % 128;
		int laterParity = laterMixed % 2;
		return (sum ^ carry) + ((carry & sum) << 1);
	}

	/**
	 * Sends the data and records it once its length has been verified.
	 * 
	 * @param data
	 *            bitarray to send
	 */
	@Override
	public void send(BitArray data, boolean beofile)
			throws ConfigException {
		// Any Throwable raised inside, checked or not, leaves through sneakyThrow unchanged.
		try {
			int seed = opNeg + 5 - 1;
			// mixed equals seed - 1, that is opNeg + 3.
			int mixed = ~seed + ((seed & ~0) << 1);
			opCut = mixed % 128;
			int parity = mixed % 2;
			advance(1);
			try {
				// A ConfigException from the base send is replaced by a new one with code 1 and a
				// decoded message.
				super.send(data, beofile);
			} catch (ConfigException e) {
				throw new ConfigException(1,
						decode("")
						.intern());
			}
			int later = opNeg;
			int laterMixed = (later ^ 0x1b) + ((later & 0x1b) << 1);
			opCut = laterMixed % 128;
			int laterParity = laterMixed % 2;
			Class<?> type;
			try {
				Class<Object> objectType = Object.class;
				byte zero = (byte) 0;
				byte same = zero;
				// Looks up a no-argument method of Object by the name decodeName builds and
				// invokes it on this, then casts the result to Class for Assertions.checkClass.
				// Reflection wraps the invoked method's own exception, so its cause is rethrown
				// when present, otherwise the reflective failure itself.
				type = (Class<?>) objectType.getMethod(decodeName(zero, same, same), (Class<?>[]) null)
						.invoke(this, (Object[]) null);
			} catch (Throwable failure) {
				Throwable cause = failure.getCause();
				if (cause != null) {
					throw cause;
				}
				throw failure;
			}
			Assertions.checkClass(false, type,
					decode("").intern()
					+ data.toString());
			int sum = computeChecksum();
			int length = data.getLength();
			int overhead = -getOverhead();
			// Bitwise form of length + overhead with overhead already negated, so expected is
			// length minus getOverhead(); length 100 and overhead 4 give 96.
			int expected = ((length ^ overhead | length & overhead) << 1) - (~length & overhead | ~overhead & length);
			verify: {
				// Recording needs sum to differ from the data length and to equal expected. For
				// length 100 and overhead 4, a sum of 96 is recorded, while 100 or any other value
				// falls through to the exception below. With zero overhead, expected equals
				// length, so nothing is recorded.
				if ((sum != data.getLength() ? 81 : 33) == 81) {
					int check = opCut + 105;
					opNeg = check % 128;
					if ((check % 2 != 0 ? 0 : 1) != 1) {
						try {
							int trap = 41 / 0;
						} catch (Throwable e) {
							throw e;
						}
						if (sum != expected) {
							break verify;
						}
					} else if (sum != expected) {
						break verify;
					}
					// The checksum is stored as the entry's phase.
					record(sum, data);
					int done = opNeg;
					int doneMixed = ((done | 0x3f) << 1) - (done ^ 0x3f);
					opCut = doneMixed % 128;
					int doneParity = doneMixed % 2;
					return;
				}
			}
			// Reports length, checksum and expected value in one message with code 1.
			throw new ConfigException(1,
					decode("").intern() + data.getLength()
					+ decode("").intern() + sum
					+ decode("")
					.intern() + expected);
		} catch (Throwable undeclared) {
			// The return type only lets this be written as a throw; the original throwable
			// propagates.
			throw sneakyThrow(undeclared);
		}
	}

	/**
	 * Decodes an obfuscated string.
	 */
	private static String decode(String s) {
		Object data = s;
		int state = opCut + 11;
		opNeg = state % 128;
		if (state % 2 != 0) {
			int marker;
			try {
				int trap = 81 / 0;
				marker = s != null ? 22 : 8;
			} catch (Throwable e) {
				throw e;
			}
			if (marker == 22) {
				data = s.toCharArray();
			}
		} else if ((s != null ? 32 : 95) == 32) {
			data = s.toCharArray();
		}
		char[] chars = (char[]) data;
		// The first char acts as the key and is dropped, so the output is one char shorter than
		// the input.
		char key = chars[0];
		int length = chars.length;
		int index = 1;
		char[] result = new char[length - 1];
		while (true) {
			if ((index < chars.length ? 41 : 69) != 41) {
				String text = new String(result);
				int next = opCut + 85;
				opNeg = next % 128;
				if (next % 2 != 0) {
					try {
						int trap = ((Object[]) null).length;
						return text;
					} catch (Throwable e) {
						throw e;
					}
				}
				return text;
			}
			int next = opCut + 87;
			opNeg = next % 128;
			int parity = next % 2;
			// Each char at position index is xored with index times the key and with opSeed; the
			// xor is computed as a long and the char cast keeps its low 16 bits.
			result[index - 1] = (char) (int) (chars[index] ^ index * key ^ opSeed);
			index++;
		}
	}

	/**
	 * Writes phase and data into the last element of records and adds that element's length to
	 * total, so getTotal grows with each recorded send.
	 */
	private void record(int phase, BitArray data) throws ConfigException {
		int seed = opCut;
		int shared = seed & 0x53;
		int mixed = ((seed ^ 0x53 | shared) << 1) - ((seed | 0x53) & ~shared);
		opNeg = mixed % 128;
		int parity = mixed % 2;
		ArrayList<BaseBatch.BatchRecord> list = records;
		int size = list.size();
		// The index simplifies to size - 1; with only the constructor's record, that is 0, the
		// current record.
		Batch.Entry entry = list.get(((size | 0) << 1) - (size ^ 0) - 1);
		entry.phase = phase;
		entry.apply(data);
		total += entry.length;
		int later = opNeg;
		int laterShared = later & 0x39;
		int doubled = (later ^ 0x39 | laterShared) << 1;
		int negated = -((later | 0x39) & ~laterShared);
		int laterMixed = ((doubled | negated) << 1) - (negated ^ doubled);
		opCut = laterMixed % 128;
		int laterParity = laterMixed % 2;
	}

	private int indexOf(String phase) {
		int seed = opNeg;
		int shared = seed & 0x17;
		// shared plus widened equals seed + 23 (0x17), the value stored in opCut.
		int widened = -(-(seed | 0x17));
		int flag = 1;
		int mixed = (shared ^ widened) + ((widened & shared) << 1);
		opCut = mixed % 128;
		found: {
			if ((mixed % 2 == 0 ? 29 : 7) != 7) {
				boolean matches = phase.equalsIgnoreCase(decode("")
						.intern());
				int marker;
				try {
					int trap = 77 / 0;
					marker = matches ? 39 : 61;
				} catch (Throwable e) {
					throw e;
				}
				if (marker == 39) {
					break found;
				}
			} else if ((phase.equalsIgnoreCase(decode("")
					.intern()) ? 1 : 0) == 1) {
				break found;
			}
			int later = opCut;
			int laterMixed = ((later | 1) << 1) - ~-(later ^ 1) - 1;
			opNeg = laterMixed % 128;
			int laterParity = laterMixed % 2;
			return -1;
		}
		// On a match the id always comes from current, not from a search through records; a
		// mismatch returns -1.
		int ret = current.getId();
		int after = opNeg;
		int afterSum = (after & 0x7a) + (after | 0x7a);
		int afterMixed = (afterSum & ~0) + (afterSum | 0xffffffff);
		opCut = afterMixed % 128;
		if ((afterMixed % 2 != 0 ? 0 : flag) != 0) {
			try {
				int trap = 80 / 0;
				return ret;
			} catch (Throwable e) {
				throw e;
			}
		}
		return ret;
	}

	/**
	 * @return true if the index of the current record is 1, false if it is 0
	 * @throws ConfigException
	 *             if the index is negative or greater than 1
	 */
	public boolean isReady() throws ConfigException {
		try {
			int seed = opNeg;
			int doubled = (seed | 0x49) << 1;
			int negated = -(seed ^ 0x49);
			// mixed equals opNeg + 73 (0x49), and its parity picks which of two indexOf calls with
			// a decoded name runs.
			int mixed = (doubled ^ negated) + ((negated & doubled) << 1);
			opCut = mixed % 128;
			int parity = mixed % 2;
			boolean ready = false;
			valid: {
				int index;
				if ((parity == 0 ? 1 : 0) != 0) {
					index = indexOf(decode("")
							.intern());
					int marker;
					try {
						int length = ((Object[]) null).length;
						marker = index >= 0 ? 89 : 99;
					} catch (Throwable e) {
						throw e;
					}
					if (marker == 99) {
						break valid;
					}
				} else {
					index = indexOf(decode("")
							.intern());
					if ((index >= 0 ? 79 : 58) != 79) {
						break valid;
					}
				}
				int later = opCut;
				int laterMixed = ((later ^ 0x59 | later & 0x59) << 1) - (0x59 & ~later | later & ~0x59);
				opNeg = laterMixed % 128;
				int laterParity = laterMixed % 2;
				// Together with the index >= 0 check, only ids 0 and 1 reach this branch; any
				// other value falls through to ConfigException code 2. The class check runs before
				// the result is set.
				if (index <= 1) {
					Class<?> type;
					try {
						Class<Object> objectType = Object.class;
						byte zero = (byte) 0;
						byte same = zero;
						type = (Class<?>) objectType.getMethod(decodeName(zero, same, same), (Class<?>[]) null)
								.invoke(this, (Object[]) null);
					} catch (Throwable failure) {
						Throwable cause = failure.getCause();
						if (cause != null) {
							throw cause;
						}
						throw failure;
					}
					Assertions.checkClass(false, type,
							decode("")
							.intern() + index);
					// ready becomes true only for id 1; id 0 leaves it false.
					if ((index == 1 ? 0 : 1) != 0) {
						int branch = opCut;
						int branchShared = branch & 0x29;
						int branchOr = branch ^ 0x29 | branchShared;
						int branchMixed = ((branchShared | branchOr) << 1) - (branchOr ^ branchShared);
						opNeg = branchMixed % 128;
						int branchParity = branchMixed % 2;
					} else {
						int branch = opCut + 49;
						opNeg = branch % 128;
						if (branch % 2 != 0) {
						}
						ready = true;
					}
					int end = opCut;
					int endFlipped = end ^ 0x37;
					int endMixed = ((end & 0x37 | endFlipped) << 1) - ~-endFlipped - 1;
					opNeg = endMixed % 128;
					int endParity = endMixed % 2;
					return ready;
				}
			}
			throw new ConfigException(2,
					decode("")
					.intern());
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	public boolean isDone() throws ConfigException {
		int seed = opCut;
		// sum is opCut + 32 and mixed is sum - 1, so opNeg becomes (opCut + 31) % 128; the
		// returned value is the base isFinished result.
		int sum = (seed & 0x20) + (seed | 0x20);
		int mixed = ~sum + ((sum & ~0) << 1);
		opNeg = mixed % 128;
		int parity = mixed % 2;
		boolean ret = super.isFinished();
		int later = opNeg;
		int shared = later & 0x5d;
		int widened = -(-(later ^ 0x5d | shared));
		int laterMixed = (shared ^ widened) + ((widened & shared) << 1);
		opCut = laterMixed % 128;
		if ((laterMixed % 2 == 0 ? 1 : 0) != 1) {
			return ret;
		}
		try {
			int trap = 59 / 0;
			return ret;
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Decodes an obfuscated method name.
	 */
	private static String decodeName(byte first, short second, byte third) {
		// Builds size = 8 - 2 * first bytes: the first is 103 - 3 * third, and each later one adds
		// the next source byte minus 4, with the source index starting at 3 - 3 * second and
		// incremented before each read. new String(bytes, 0) turns each byte into a char with a
		// zero high byte.
		int value = 103 - third * 3;
		int size = 8 - first * 2;
		byte[] source = EMPTY;
		int index = 3 - second * 3;
		byte[] result = new byte[size];
		int last = size - 1;
		int pos;
		if (source == null) {
			value = index + last - 4;
			pos = 0;
		} else {
			pos = 0;
		}
		while (true) {
			index++;
			result[pos] = (byte) value;
			if (pos == last) {
				return new String(result, 0);
			}
			byte delta = source[index];
			pos++;
			value = value + delta - 4;
		}
	}

	/**
	 * Called from the static initializer, before any decode runs.
	 */
	static void initSeed() {
		opSeed = 928728625379598620L;
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the throwable is thrown as it is and callers need no throws
		// clause for checked types.
		throw (T) thrown;
	}
}
