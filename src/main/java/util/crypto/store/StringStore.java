/*
 * Keeps a value, a name, a title, a string-to-string Hashtable and a list of name/SecureString
 * pairs, and builds further strings on request from static key tables. The get/set methods store
 * and return fields as given. lookup and putEntry manage the Hashtable: it is created on the first
 * accepted put, and a null value removes its key. The remaining string methods feed an offset, key
 * and size into decodeChars, or pass text through decodeString or decodeBytes, and intern the
 * result. Each public method also steps the static counters opState and opIndex, which all
 * instances share, so the branch a method takes depends on the calls made before it.
 */
package util.crypto.store;

import android.graphics.Color;
import android.media.AudioTrack;
import android.telephony.PhoneNumberUtils;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.core.util.SecureString;

import java.util.Hashtable;
import java.util.List;

import util.ciphers.CharCipher;
import util.text.Assertions;

 /**
  * Package-private, so only classes in util.crypto.store can create or hold one directly.
  */
 class StringStore {
	private String value;

	protected String name;

	private String title;

	/**
	 * Stays null until putEntry first stores a pair; lookup treats a null or empty table as
	 * holding no keys.
	 */
	private Hashtable<String, String> map;

	private List<Pair<String, SecureString>> pairs;

	/**
	 * Key passed to CharCipher.decode and also mixed, multiplied by position, into the second pass
	 * of decodeString.
	 */
	private static long seed;

	/**
	 * Multiplied by each character's index in decodeChars, so the same table char decodes
	 * differently at each position.
	 */
	private static long multiplier;

	/**
	 * Source table for decodeChars; a call needs offset >= 0 and offset + size <= its length, or
	 * the array read throws.
	 */
	private static char[] charKeys;

	/**
	 * Read by loadRuntimeValue at index 7 and walked by decodeBytes, so it must be filled before
	 * either runs; it is public and can be replaced from outside.
	 */
	public static byte[] keyBytes;

	public static int MODE_NONE;

	// Counters stepped on every call; their parity picks the branch taken.
	private static int opState;

	/**
	 * Each write reduces the value with % 128, which keeps the sign in Java, so both counters can
	 * lie anywhere from -127 to 127 and a negative odd value still counts as odd.
	 */
	private static int opIndex;

	static {
		// Runs first so keyBytes and MODE_NONE are assigned before the rest of the static setup.
		initConstants();
		opIndex = 0;
		opState = 1;
		seed = 8535460302387766459L;
		charKeys = new char[] {
				
		};
		multiplier = 9110360385392548062L;
	}

	/**
	 * name and value start from decodeString output, while title, map and pairs start null until
	 * their setters or putEntry run.
	 */
	StringStore() {
		this.value = decodeString("").intern();
		this.name = decodeString("").intern();
		this.title = null;
		this.map = null;
		this.pairs = null;
	}

	public String getValue() {
		int state = opState;
		// (s ^ 0x5b) + ((s & 0x5b) << 1) is addition split into sum-without-carry plus carry, so
		// next = s + 0x5b; with opState 1 this gives 90 + 2 = 92.
		int next = (state ^ 0x5b) + ((state & 0x5b) << 1);
		opIndex = next % 128;
		String result;
		if (next % 2 != 0) {
			result = this.value;
			((StringStore) null).hashCode();
		} else {
			result = this.value;
		}
		return result;
	}

	public void setValue(String value) {
		int state = opState;
		// sum equals state + 0x76, and ~sum + 2*sum is sum - 1, so next = state + 0x75; for state
		// 1 that is 118.
		int sum = ((state | 0x76) << 1) - (state ^ 0x76);
		int next = ~sum + ((sum & ~0) << 1);
		opIndex = next % 128;
		boolean odd = next % 2 != 0;
		this.value = value;
		if (odd) {
			int trap = 40 / 0;
		}
		int state2 = opState;
		int next2 = ((state2 | 0x73) << 1) - (state2 ^ 0x73);
		opIndex = next2 % 128;
		if (next2 % 2 == 0) {
			return;
		}
		int length = ((Object[]) null).length;
	}

	public String decodePackageName() {
		int state = opIndex;
		// ((s | 0xb) << 1) - (s ^ 0xb) equals s + 0xb; this method reads opIndex and writes
		// opState, the reverse of getValue.
		int next = ((state ^ 0xb | state & 0xb) << 1) - (~state & 0xb | state & ~0xb);
		opState = next % 128;
		// indexAnd equals index, and (~index | index) is -1, so the offset passed to decodeChars
		// is index - 1.
		int index = -TextUtils.indexOf("", '0', 0);
		int indexAnd = index & ~0;
		int invert = -Color.rgb(0, 0, 0);
		int and2 = invert & ~0xffffff;
		String intern = decodeChars(indexAnd + (~index | indexAnd), (char) (and2 + (0xff000000 ^ invert | and2)),
				35 - TextUtils.getCapsMode("", 0, 0)).intern();
		int state2 = opState;
		// (s & 0x74) + (s | 0x74) equals s + 0x74, so next2 is s + 0x73.
		int next2 = (state2 & 0x74) + (state2 | 0x74) - 1;
		opIndex = next2 % 128;
		return intern;
	}

	public String getKeyLabel() {
		int state = opState;
		int and = state & 0x7b;
		int left = (state ^ 0x7b | and) << 1;
		int invert = -((state | 0x7b) & ~and);
		// left is 2*(s | 0x7b) and invert is -(s ^ 0x7b); their sum, written as (a & b) + (a | b),
		// gives s + 0x7b.
		int next = (left & invert) + (invert | left);
		opIndex = next % 128;
		String result;
		if (next % 2 != 0) {
			result = decodeString("").intern();
			((StringStore) null).hashCode();
		} else {
			result = decodeString("").intern();
		}
		int state2 = opState;
		int xor = state2 ^ 3;
		int shl = -(-((state2 & 3) << 1));
		// xor plus shl is sum-without-carry plus carry, so next2 = state2 + 3.
		int next2 = ((xor | shl) << 1) - (shl ^ xor);
		opIndex = next2 % 128;
		if (next2 % 2 != 0) {
			int length = ((Object[]) null).length;
			return result;
		}
		return result;
	}

	public String decodeTag() {
		int state = opState;
		// -~x - 1 equals x, so next = (s & 0x67) + (s | 0x67) = s + 0x67.
		int next = (state & 0x67) - ~(state | 0x67) - 1;
		opIndex = next % 128;
		String intern;
		if (next % 2 == 0) {
			int duration = -(-(ViewConfiguration.getPressedStateDuration() >> 16));
			int durationAnd = duration & 0x23;
			int red = -(-Color.red(0));
			int negRed = -(~red & ~0 | red & 0);
			int keySum = ((negRed | 0xb166) << 1) - (negRed ^ 0xb166);
			// getPackedPositionChild returns the child index packed into the position; below, ((c
			// | 0x20) << 1) - (c ^ 0x20) turns it into a size of c + 32.
			int child = -ExpandableListView.getPackedPositionChild(0L);
			int childXor = child ^ 0x20;
			int childShl = (child & 0x20 | childXor) << 1;
			int negChildXor = -childXor;
			intern = decodeChars(((duration ^ 0x23 | durationAnd) << 1) - ((duration | 0x23) & ~durationAnd),
					(char) (((keySum | 0xffffffff) << 1) - ~keySum),
					(childShl & negChildXor) + (childShl | negChildXor));
		} else {
			// This branch derives the offset from the pressed-state duration and the key from
			// Color.red(0) with 0xb166, the same sources as the other branch combined differently.
			int duration = ViewConfiguration.getPressedStateDuration();
			int xor = duration ^ 0xffffffba;
			int shl = (duration & ~0x45 | xor) << 1;
			int negXor = -xor;
			int offset = -((shl & negXor) + (shl | negXor));
			int red = -Color.red(0);
			int redAnd = red & 0xb166;
			int redOr = -(-(red ^ 0xb166 | redAnd));
			intern = decodeChars(((offset | 0x5a) << 1) - (offset ^ 0x5a), (char) ((redAnd & redOr) + (redOr | redAnd)),
					ExpandableListView.getPackedPositionChild(1L) * 49);
		}
		String v = intern.intern();
		int state2 = opState;
		int and4 = state2 & 0x49;
		int or4 = (state2 | 0x49) & ~and4;
		int shl4 = -(-(and4 << 1));
		// or4 is s ^ 0x49 and shl4 is the carry, so next2 = s + 0x49.
		int next2 = ((or4 | shl4) << 1) - (or4 ^ shl4);
		opIndex = next2 % 128;
		return v;
	}

	public String loadRuntimeValue() {
		int state = opIndex;
		int next = ((state | 2) << 1) - (state ^ 2) - 0 - 1;
		opState = next % 128;
		int size = View.MeasureSpec.getSize(0);
		// ~-x equals x - 1, so the expression reduces to size + 0x44; MeasureSpec.getSize(0) is 0,
		// giving offset 68.
		int offset = ((size ^ 0x44 | size & 0x44) << 1) - ~-(size & ~0x44 | ~size & 0x44) - 1;
		int intValue;
		try {
			byte nameKey = keyBytes[7];
			// The class name comes from decodeBytes with keyBytes[7] as all three arguments, and
			// the method name uses a value one lower; the method must be static, take no arguments
			// and return an Integer.
			Class<?> clazz = Class.forName(decodeBytes(nameKey, nameKey, nameKey));
			byte methodKey = (byte) (keyBytes[7] - 1);
			intValue = (Integer) clazz.getMethod(decodeBytes(methodKey, methodKey, methodKey), new Class[0])
					.invoke(null, new Object[0]);
		} catch (Throwable e) {
			// When invoke wraps an exception raised inside the called method, its cause is
			// rethrown instead, so callers see the original exception unchecked rather than the
			// reflection wrapper.
			Throwable t = e.getCause();
			if (t != null) {
				throw sneakyThrow(t);
			}
			throw sneakyThrow(e);
		}
		int slop = -(ViewConfiguration.getEdgeSlop() >> 16);
		int slopXor = ~slop & 0x22 | slop & ~0x22;
		int slopShl = -(-((slop & 0x22) << 1));
		// Only bits 22 and up of the reflected int survive as the key char; the size is slop +
		// 0x22 by the same sum-and-carry identity.
		String intern = decodeChars(offset, (char) (intValue >> 22), ((slopXor | slopShl) << 1) - (slopShl ^ slopXor))
				.intern();
		int state2 = opIndex;
		int left = (state2 ^ 0x4b | state2 & 0x4b) << 1;
		int invert = -(~state2 & 0x4b | state2 & ~0x4b);
		// left + invert gives state2 + 0x4b; here opIndex is read and opState written.
		int next2 = (left ^ invert) + ((invert & left) << 1);
		opState = next2 % 128;
		if (next2 % 2 != 0) {
			return intern;
		}
		int trap = 56 / 0;
		return intern;
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	// Runs the chars through CharCipher, then unmixes everything after the 4-char header.
	private static String decodeString(String s) {
		char[] chars = null;
		if (s != null) {
			int step = opIndex + 113;
			opState = step % 128;
			if (step % 2 == 0) {
				chars = s.toCharArray();
				int length = ((Object[]) null).length;
			} else {
				chars = s.toCharArray();
			}
		}
		char[] decoded = CharCipher.decode(seed, chars);
		// The first four decoded chars form a header that serves as a rolling key and is dropped
		// from the result; decoded needs at least these four chars, or the String constructor
		// below throws.
		int i = 4;
		while (i < decoded.length) {
			int step = opState + 83;
			opIndex = step % 128;
			if (step % 2 != 0) {
				int rem = i % 4;
				decoded[i] = (char) ((decoded[i] & decoded[i * 4]) / (rem / seed));
				i += 96;
				continue;
			}
			// The XOR runs in long arithmetic because seed is long, and the cast keeps only the
			// low 16 bits of the result.
			decoded[i] = (char) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * seed);
			i++;
		}
		String s1 = new String(decoded, 4, decoded.length - 4);
		int step = opIndex + 21;
		opState = step % 128;
		if (step % 2 != 0) {
			return s1;
		}
		int length = ((Object[]) null).length;
		return s1;
	}

	public String decodeLabel() {
		int state = opState;
		int xor = state & ~0x31 | ~state & 0x31;
		int shl = (state & 0x31) << 1;
		// The sum of xor and carry makes next = state + 0x31.
		int next = (xor & shl) + (shl | xor);
		opIndex = next % 128;
		String label;
		if (next % 2 != 0) {
			int duration = ViewConfiguration.getPressedStateDuration() + 82 - 1;
			label = decodeChars(2 >> ((duration | 0xffffffff) << 1) - ~duration,
					(char) (TextUtils.indexOf("", '%') * 38139), TextUtils.indexOf("", '@') * 68);
		} else {
			int duration = -(ViewConfiguration.getPressedStateDuration() >> 16);
			int index = -(-TextUtils.indexOf("", '0'));
			int indexOf = TextUtils.indexOf("", '0');
			int indexAnd = indexOf & 0x1c;
			// The offset is -(pressed duration >> 16) + 0x66, the key is index + 0x94fb, and the
			// size reduces to indexOf + 0x1c.
			label = decodeChars((duration ^ 0x66) + ((duration & 0x66) << 1),
					(char) (((index | 0x94fb) << 1) - (0x94fb ^ index)),
					((indexOf | 0x1c) & ~indexAnd) + (indexAnd << 1));
		}
		String s1 = label.intern();
		int state2 = opIndex;
		int sum = (state2 ^ 0x20) + ((state2 & 0x20) << 1);
		// (sum | -1) is -1, so next2 = sum - 1 = state2 + 0x1f.
		int next2 = (sum & ~0) + (sum | 0xffffffff);
		opState = next2 % 128;
		return s1;
	}

	public String decodeSeparator() {
		int state = opIndex + 105 - 1;
		// ~state + 2*state equals state - 1, so next = opIndex + 103.
		int next = ~state + ((state & ~0) << 1);
		opState = next % 128;
		String j5;
		if (next % 2 == 0) {
			float minVolume = AudioTrack.getMinVolume();
			float fraction = TypedValue.complexToFraction(0, 1.0F, 2.0F);
			j5 = decodeChars(13413 >> (minVolume > 1.0F ? 1 : minVolume == 1.0F ? 0 : -1),
					(char) ((fraction > 2.0F ? 1 : fraction == 2.0F ? 0 : -1) * 64220),
					54 % AndroidCharacter.getMirror('|'));
		} else {
			float minVolume = AudioTrack.getMinVolume();
			// The float comparisons produce the sign of each value (1, 0 or -1), which then shifts
			// or offsets the decodeChars arguments.
			int volumeSign = -(minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
			int volumeAnd = volumeSign & 0x81;
			float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
			// -~x - 1 equals x, so the key is 64220 plus the sign of the fraction.
			char key = (char) (64220 - ~(fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) - 1);
			int mirror = -(-AndroidCharacter.getMirror('0'));
			j5 = decodeChars(((volumeSign | 0x81) & ~volumeAnd) + (volumeAnd << 1), key,
					(~mirror & ~6 | mirror & 6) + ((mirror & ~6) << 1));
		}
		String s6 = j5.intern();
		int state2 = opIndex;
		// next2 = state2 + 0x77 by the xor-plus-carry identity.
		int next2 = (state2 & ~0x77 | ~state2 & 0x77) + ((state2 & 0x77) << 1);
		opState = next2 % 128;
		return s6;
	}

	public String decodeDelimiter() {
		int i = opState;
		int j = (i ^ 0x23) + ((i & 0x23) << 1);
		opIndex = j % 128;
		String j3;
		if (j % 2 != 0) {
			int i2 = 66 << PhoneNumberUtils.toaFromString("");
			char c = (char) (2118 >> TextUtils.lastIndexOf("", '&', 1, 0));
			float maxVolume = AudioTrack.getMaxVolume();
			j3 = decodeChars(i2, c, 72 >>> (maxVolume > 2.0F ? 1 : maxVolume == 2.0F ? 0 : -1));
		} else {
			int toa = -(-PhoneNumberUtils.toaFromString(""));
			int toaAnd = toa & 0x29;
			int toaOr = toa ^ 0x29 | toaAnd;
			int index = -TextUtils.lastIndexOf("", '0', 0, 0);
			int negIndex = -(~index & ~0 | index & 0);
			int keySum = (negIndex ^ 0x37fb) + ((negIndex & 0x37fb) << 1);
			float maxVolume = AudioTrack.getMaxVolume();
			int volumeSign = -(-(maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
			int volumeAnd = volumeSign & 0x1b;
			int volumeShl = (volumeSign ^ 0x1b | volumeAnd) << 1;
			int volumeNeg = -((volumeSign | 0x1b) & ~volumeAnd);
			// The offset reduces to toa + 0x29, the key to 0x37fb minus the lastIndexOf result,
			// and the size to sign(maxVolume) + 0x1b.
			j3 = decodeChars((toaAnd ^ toaOr) + ((toaOr & toaAnd) << 1), (char) ((keySum & ~0) + (keySum | 0xffffffff)),
					((volumeShl | volumeNeg) << 1) - (volumeNeg ^ volumeShl));
		}
		String s1 = j3.intern();
		int i4 = opIndex;
		// ~-x equals x - 1, so this reduces to i4 + 3.
		int n4 = ((i4 | 3) << 1) - ~-(i4 ^ 3) - 1;
		opState = n4 % 128;
		return s1;
	}

	public String getName() {
		int i = opState;
		int left = (i ^ 0x49 | i & 0x49) << 1;
		int invert = -(~i & 0x49 | i & ~0x49);
		// left + invert gives i + 0x49; a second step below adds 0x6d to opState.
		int next = ((left | invert) << 1) - (invert ^ left);
		opIndex = next % 128;
		String s = name;
		int j = opState;
		int and = j & 0x6d;
		int left2 = (j ^ 0x6d | and) << 1;
		int invert2 = -((j | 0x6d) & ~and);
		int next2 = (left2 & invert2) + (invert2 | left2);
		opIndex = next2 % 128;
		return s;
	}

	public void setName(String name) {
		// The check runs before the assignment, so if it throws, name keeps its old value.
		Assertions.checkClass(false, getClass(), decodeString("").intern() + name);
		this.name = name;
		int k = opState + 55;
		opIndex = k % 128;
	}

	public String getTitle() {
		// next is opIndex + 113, stored in opState.
		int i = opIndex + 114 - 0 - 1;
		opState = i % 128;
		String s = title;
		int j = opIndex;
		// (j & 0x78) + (j | 0x78) - 1 is j + 0x77.
		int next = (j & 0x78) + (j | 0x78) - 0 - 1;
		opState = next % 128;
		if (next % 2 != 0) {
			return s;
		}
		((StringStore) null).hashCode();
		return s;
	}

	public void setTitle(String title) {
		int i = opIndex;
		// Subtracting ~x and then 1 adds x, so next = i + 0x67.
		int next = (i & ~0x67 | ~i & 0x67) - ~((i & 0x67) << 1) - 1;
		opState = next % 128;
		this.title = title;
		int i1 = opState;
		int next2 = (i1 ^ 0x4d) + ((i1 & 0x4d) << 1);
		opIndex = next2 % 128;
		if (next2 % 2 == 0) {
			return;
		}
		int length = ((Object[]) null).length;
	}

	public Hashtable<String, String> getMap() {
		int state = opState;
		int and = state & 0x19;
		int or = state ^ 0x19 | and;
		int next = (and ^ or) + ((or & and) << 1);
		opIndex = next % 128;
		// Returns the stored Hashtable itself rather than a copy, so changes made through it are
		// seen by lookup and putEntry.
		Hashtable<String, String> result = map;
		int next2 = opState + 109;
		opIndex = next2 % 128;
		if (next2 % 2 != 0) {
			((StringStore) null).hashCode();
			return result;
		}
		return result;
	}

	// Decodes size chars of charKeys from offset, each XOR-ed with its index times multiplier and the key.
	private static String decodeChars(int offset, char key, int size) {
		int newState = opState + 113;
		opIndex = newState % 128;
		char[] temp = new char[size];
		for (int i = 0; i < size; i++) {
			int newState2 = opState + 39;
			opIndex = newState2 % 128;
			// i * multiplier is a long, so the XOR runs in 64 bits and the char cast keeps the low
			// 16.
			temp[i] = (char) (charKeys[offset + i] ^ i * multiplier ^ key);
		}
		return new String(temp);
	}

	public void setMap(Hashtable<String, String> map) {
		int i = opIndex;
		int and = i & 0x63;
		int or = i | 0x63;
		// and + or equals i + 0x63; the step below adds 0x41.
		int next = (and & or) + (or | and);
		opState = next % 128;
		this.map = map;
		int k = opState;
		int next2 = (k & 0x41) + (k | 0x41);
		opIndex = next2 % 128;
	}

	public String lookup(String key) {
		int state = opIndex;
		int sum = ((state | 0x3c) << 1) - (state ^ 0x3c);
		// sum is state + 0x3c and ~sum + 2*sum subtracts 1, so next = state + 0x3b.
		int next = ~sum + ((sum & ~0) << 1);
		opState = next % 128;
		boolean even = next % 2 == 0;
		// Both arms leave the labelled block on a null key, which skips to the final return of
		// null.
		check: {
			if (!even) {
				if (key == null) {
					break check;
				}
			} else {
				((StringStore) null).hashCode();
				if (key == null) {
					break check;
				}
			}
			// An empty key, a null map and an empty map all end in a null return, just like a key
			// that is not present.
			if (key.length() != 0) {
				if (map != null) {
					int state2 = opState;
					int next2 = ((state2 | 0x40) << 1) - (state2 ^ 0x40) - 1;
					opIndex = next2 % 128;
					if (map.size() != 0) {
						if (map.containsKey(key)) {
							// Hashtable holds no null values, so once containsKey is true, get
							// returns a non-null string to call toString on.
							String found = map.get(key).toString();
							int next3 = opState + 98 - 1;
							opIndex = next3 % 128;
							return found;
						}
						int state3 = opIndex;
						int next3 = ((state3 | 0x4f) << 1) - (state3 ^ 0x4f);
						opState = next3 % 128;
						if (next3 % 2 == 0) {
							((StringStore) null).hashCode();
						}
						int sum4 = opState + 106;
						int next4 = (sum4 & ~0) + (sum4 | 0xffffffff);
						opIndex = next4 % 128;
						return null;
					}
				}
				int state5 = opState;
				int and5 = state5 & 0x3d;
				int next5 = and5 + (state5 ^ 0x3d | and5);
				opIndex = next5 % 128;
				if (next5 % 2 != 0) {
					int trap = 22 / 0;
					return null;
				}
				return null;
			}
		}
		int state6 = opState;
		int and6 = state6 & 0x2b;
		int or6 = state6 | 0x2b;
		int next6 = ((and6 | or6) << 1) - (or6 ^ and6);
		opIndex = next6 % 128;
		if (next6 % 2 != 0) {
			int length = ((Object[]) null).length;
			return null;
		}
		return null;
	}

	public void putEntry(String key, String value) {
		int state = opIndex;
		int xor = state & ~0x23 | ~state & 0x23;
		int shl = -(-((state & 0x23) << 1));
		int next = ((xor | shl) << 1) - (shl ^ xor);
		opState = next % 128;
		// A null key skips to the end, and an empty key returns early, so neither changes the
		// table.
		if (key != null) {
			int state2 = opState;
			int and = state2 & 7;
			int left = (state2 ^ 7 | and) << 1;
			int invert = -((state2 | 7) & ~and);
			int next2 = (left & invert) + (invert | left);
			opIndex = next2 % 128;
			if (next2 % 2 == 0) {
				if (key.length() == 0) {
					int k = opState + 24 - 1;
					opIndex = k % 128;
					return;
				}
			} else {
				int length = key.length();
				int trap = ((Object[]) null).length;
				if (length == 0) {
					int k = opState + 24 - 1;
					opIndex = k % 128;
					return;
				}
			}
			// The table is created lazily here, on the first call that has a usable key.
			if (map == null) {
				map = new Hashtable<>();
				int state3 = opState;
				int sum3 = ((state3 | 0x28) << 1) - (state3 ^ 0x28);
				int next3 = (sum3 & ~0) + (sum3 | 0xffffffff);
				opIndex = next3 % 128;
			}
			// A null value deletes any existing entry for the key, so putEntry(k, null) acts as a
			// remove.
			if (value == null) {
				int state4 = opState;
				int and4 = state4 & 0x5b;
				int next4 = ((state4 | 0x5b) & ~and4) + (and4 << 1);
				opIndex = next4 % 128;
				if (map.containsKey(key)) {
					int state5 = opState;
					int next5 = (state5 & 0xf) + (state5 | 0xf);
					opIndex = next5 % 128;
					map.remove(key);
					int state6 = opIndex;
					int and6 = state6 & 0x23;
					int next6 = ((state6 ^ 0x23 | and6) << 1) - ~-((state6 | 0x23) & ~and6) - 1;
					opState = next6 % 128;
				}
			}
			// Returning here keeps the null value from reaching Hashtable.put, which rejects null
			// values.
			if (value == null) {
				int state7 = opState;
				int and7 = state7 & 5;
				int or7 = state7 ^ 5 | and7;
				int next7 = (and7 & or7) + (or7 | and7);
				opIndex = next7 % 128;
				if (next7 % 2 == 0) {
					return;
				}
				int trap = 53 / 0;
				return;
			}
			// put replaces any earlier value for the same key.
			map.put(key, value);
			int sum8 = opIndex + 118;
			int next8 = ((sum8 | 0xffffffff) << 1) - ~sum8;
			opState = next8 % 128;
			if (next8 % 2 == 0) {
				int length = ((Object[]) null).length;
				return;
			}
			return;
		}
		int k = opState + 24 - 1;
		opIndex = k % 128;
	}

	public List<Pair<String, SecureString>> getPairs() {
		int i = opState;
		int next = ((i | 0x43) << 1) - (~i & 0x43 | i & ~0x43);
		opIndex = next % 128;
		List<Pair<String, SecureString>> list;
		if (next % 2 != 0) {
			list = pairs;
			int trap = 8 / 0;
		} else {
			list = pairs;
		}
		return list;
	}

	public void setPairs(List<Pair<String, SecureString>> pairs) {
		int i = opState + 55 - 1;
		int next = ((i | 0xffffffff) << 1) - ~i;
		opIndex = next % 128;
		boolean odd = next % 2 != 0;
		this.pairs = pairs;
		if (odd) {
			int trap = 14 / 0;
		}
	}

	// Builds a string byte by byte, each step subtracting the next keyBytes entry.
	private static String decodeBytes(short offset, short length, short start) {
		// Byte n of the output is the previous byte minus source[index + n] minus 2, starting from
		// 109 - 12*start; for example, offset, length and start all 1 give a first byte of 97, 18
		// bytes in all, and reads from source[4] to source[20].
		int current = 109 - start * 12;
		byte[] source = keyBytes;
		int index = 20 - offset * 17;
		int size = length * 13 + 5;
		byte[] out = new byte[size];
		int last = size - 1;
		int pos = 0;
		if (source == null) {
			current = last + -index - 2;
		}
		while (true) {
			out[pos] = (byte) current;
			if (pos == last) {
				// The two-argument String(byte[], int) constructor uses 0 as the high byte, so
				// each byte becomes a char from 0 to 255.
				return new String(out, 0);
			}
			index++;
			pos++;
			current = current + -source[index] - 2;
		}
	}

	private static void initConstants() {
		// These assignments run from the static initializer before seed, the counters and charKeys
		// are set.
		keyBytes = new byte[] {};
		MODE_NONE = 133;
	}
}
