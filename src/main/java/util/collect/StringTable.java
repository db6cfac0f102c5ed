/*
 * Holds 62 strings that are rebuilt once, when the class initializes, from one packed character
 * array. loadData fills that array and the key; then each decode call XORs one fixed slice into a
 * String, which is interned and stored in its own static field. The getters only return those
 * stored fields. Around each return they update the two shared counters stepA and stepB and,
 * depending on whether a counter is odd or even, may enter an extra try block. Because every
 * getter and decode write these counters, the branch a call takes depends on which calls ran
 * before it, but a call that returns always returns the same field.
 */
package util.collect;

import java.io.IOException;
import java.nio.ByteBuffer;

// Table of encoded strings, decoded once in the static initializer.
// The step counters and the divisions by zero / null dereferences are
// control-flow padding; whether they fire depends on the counter parity.
public final class StringTable
{
	/**
	 * Multiplier used by decode: character i of a slice is XORed with the low 16 bits of i * key,
	 * so position 0 of every slice is unaffected by it. It is set by loadData before any decode
	 * call reads it.
	 */
	private static long key;
	/**
	 * Holds all encoded slices laid end to end. The offsets passed to decode tile it with no gap
	 * or overlap, each start being the previous start plus its length (0 + 63 = 63, 63 + 69 = 132,
	 * ... 3197 + 16 = 3213). That total matches the 3213 chars loadData allocates.
	 */
	private static char[] charData;
	/**
	 * Decoded, interned strings; each textN is written only in the static block and read only by
	 * getTextN.
	 */
	private static String text1;
	private static String text2;
	private static String text3;
	private static String text4;
	private static String text5;
	private static String text6;
	private static String text7;
	private static String text8;
	private static String text9;
	private static String text10;
	private static String text11;
	private static String text12;
	private static String text13;
	private static String text14;
	private static String text15;
	private static String text16;
	private static String text17;
	private static String text18;
	private static String text19;
	private static String text20;
	private static String text21;
	private static String text22;
	private static String text23;
	private static String text24;
	private static String text25;
	private static String text26;
	private static String text27;
	private static String text28;
	private static String text29;
	private static String text30;
	private static String text31;
	private static String text32;
	private static String text33;
	private static String text34;
	private static String text35;
	private static String text36;
	private static String text37;
	private static String text38;
	private static String text39;
	private static String text40;
	private static String text41;
	private static String text42;
	private static String text43;
	private static String text44;
	private static String text45;
	private static String text46;
	private static String text47;
	private static String text48;
	private static String text49;
	private static String text50;
	private static String text51;
	private static String text52;
	private static String text53;
	private static String text54;
	private static String text55;
	private static String text56;
	private static String text57;
	private static String text58;
	private static String text59;
	private static String text60;
	private static String text61;
	private static String text62;
	/**
	 * Parity counter shared by all getters and decode, together with stepB. Every update adds an
	 * odd constant to one counter and reduces mod 128, so values stay in 0..127 and the result has
	 * the opposite parity of the source counter. For example, stepA = (stepB + 107) % 128 is odd
	 * exactly when stepB is even.
	 */
	private static int stepA;
	/**
	 * Starts at 1, but the static block overwrites it: decode sets it from stepA, and the block's
	 * last statement sets it to (0 + 9) % 128 = 9. The first getter call therefore sees stepA = 0
	 * and stepB = 9.
	 */
	private static int stepB = 1;

	static {
		// Must run first, because decode reads charData and key, which are unset until loadData
		// returns. If loadData throws, the RuntimeException escapes the static block and class
		// initialization fails.
		loadData();
		// Arguments are (start, length, mask). Slices are taken in data order, which is why text3
		// is decoded before text2 and text49 before text48. intern returns the canonical instance,
		// so equal decoded strings share one object.
		text1 = decode(0, 63, '\uc0ef').intern();
		text3 = decode(63, 69, '\0').intern();
		text2 = decode(132, 68, '\u57e6').intern();
		text4 = decode(200, 21, '\u3b60').intern();
		text5 = decode(221, 140, '\ue44f').intern();
		text6 = decode(361, 74, '\u2df5').intern();
		text7 = decode(435, 25, '\0').intern();
		text8 = decode(460, 23, '\u30b8').intern();
		text9 = decode(483, 20, '\0').intern();
		text10 = decode(503, 43, '\0').intern();
		text11 = decode(546, 38, '\0').intern();
		text12 = decode(584, 38, '\0').intern();
		text13 = decode(622, 37, '\uad8f').intern();
		text14 = decode(659, 57, '\udfbc').intern();
		text15 = decode(716, 39, '\0').intern();
		text16 = decode(755, 29, '\0').intern();
		text17 = decode(784, 43, '\0').intern();
		text18 = decode(827, 58, '\0').intern();
		text19 = decode(885, 25, '\0').intern();
		text20 = decode(910, 39, '\uc160').intern();
		text21 = decode(949, 28, '\ua351').intern();
		text22 = decode(977, 31, '\0').intern();
		text23 = decode(1008, 42, '\0').intern();
		text24 = decode(1050, 48, '\u404f').intern();
		text25 = decode(1098, 48, '\u6652').intern();
		text26 = decode(1146, 43, '\u9c77').intern();
		text27 = decode(1189, 37, '\0').intern();
		text28 = decode(1226, 44, '\u49a8').intern();
		text29 = decode(1270, 44, '\uf5da').intern();
		text30 = decode(1314, 48, '\0').intern();
		text31 = decode(1362, 52, '\ude07').intern();
		text32 = decode(1414, 51, '\0').intern();
		text33 = decode(1465, 50, '\0').intern();
		text34 = decode(1515, 50, '\u02cb').intern();
		text35 = decode(1565, 51, '\0').intern();
		text36 = decode(1616, 58, '\u8dab').intern();
		text37 = decode(1674, 82, '\u82d6').intern();
		text38 = decode(1756, 56, '\u0e13').intern();
		text39 = decode(1812, 83, '\u14a8').intern();
		text40 = decode(1895, 66, '\ue54a').intern();
		text41 = decode(1961, 51, '\ub5d0').intern();
		text42 = decode(2012, 52, '\0').intern();
		text43 = decode(2064, 48, '\u156f').intern();
		text44 = decode(2112, 52, '\ue85d').intern();
		text45 = decode(2164, 51, '\u9dd0').intern();
		text46 = decode(2215, 47, '\0').intern();
		text47 = decode(2262, 51, '\0').intern();
		text49 = decode(2313, 84, '\uc084').intern();
		text48 = decode(2397, 68, '\u4b2a').intern();
		text50 = decode(2465, 84, '\u6286').intern();
		text51 = decode(2549, 100, '\0').intern();
		text52 = decode(2649, 45, '\ue4d5').intern();
		text53 = decode(2694, 88, '\0').intern();
		text54 = decode(2782, 83, '\u1f9b').intern();
		text55 = decode(2865, 67, '\0').intern();
		text56 = decode(2932, 64, '\0').intern();
		text57 = decode(2996, 74, '\uc1b7').intern();
		text58 = decode(3070, 62, '\u4899').intern();
		text59 = decode(3132, 23, '\0').intern();
		text60 = decode(3155, 20, '\0').intern();
		text61 = decode(3175, 22, '\0').intern();
		text62 = decode(3197, 16, '\0').intern();
		// decode only reads stepA, which nothing here moves from its default 0, so this sets stepB
		// to 9 for the first getter.
		stepB = (stepA + 9) % 128;
	}

	/**
	 * Both decisions depend only on stepB's parity, which this method never changes, so for even
	 * stepB both blocks are entered and for odd stepB neither is. From the post-initialization
	 * state (stepA 0, stepB 9), stepA becomes 116, then 18, and text1 is returned.
	 */
	public static String getText1() {
		stepA = (stepB + 107) % 128;
		boolean bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		String str = text1;
		if (bool)
			try {
				int i = 29 / 0;
			} finally {
			}
		else {
			// Re-reads the same field, so str holds text1 on every path that returns.
			str = text1;
		}
		stepA = (stepB + 9) % 128;
		boolean bool2 = (stepA & 0x1) != 0;
		bool2 = bool2 ? true : false;
		if (bool2) {
			try {
				Object localObject = null;
				((StringTable)localObject).hashCode();
			} finally {
			}
		}
		return str;
	}

	/**
	 * The first parity result is overwritten before any test; only the second counts. The block is
	 * entered when the incoming stepA is odd: then stepB = stepA + 43 is even and stepA = stepB +
	 * 103 is odd. From stepA 0: stepB 43, stepA 18, block skipped.
	 */
	public static String getText2() {
		stepB = (stepA + 43) % 128;
		boolean bool = (stepB & 0x1) != 0;
		bool = bool ? true : false;
		String str = text2;
		stepA = (stepB + 103) % 128;
		bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		if (bool)
			try {
				Object[] arrayOfObject = null;
				int i = arrayOfObject.length;
			} finally {
			}
		return str;
	}

	/**
	 * Tests for an even stepB. stepB = stepA + 91 is even when stepA is odd; from the initial
	 * stepA 0, stepB is 91 and the else branch runs.
	 */
	public static String getText3() {
		stepB = (stepA + 91) % 128;
		boolean bool = (stepB & 0x1) == 0;
		bool = bool ? true : false;
		String str = text3;
		if (bool)
			try {
				int i = 26 / 0;
			} finally {
			}
		else {
			str = text3;
		}
		return str;
	}

	public static String getText4() {
		stepB = (stepA + 89) % 128;
		boolean bool = (stepB & 0x1) == 0;
		bool = bool ? true : false;
		String str = text4;
		if (bool)
			try {
				Object localObject = null;
				((StringTable)localObject).hashCode();
			} finally {
			}
		else {
			str = text4;
		}
		// Leaves stepB = (stepA + 31) % 128 as the value later getters read.
		stepB = (stepA + 31) % 128;
		boolean bool2 = (stepB & 0x1) != 0;
		bool2 = bool2 ? true : false;
		return str;
	}

	/**
	 * Returns text5 on every call; no path depends on the counters, which are only advanced. stepB
	 * ends as (stepA + 109) % 128, e.g. 109 when stepA is 0.
	 */
	public static String getText5() {
		stepB = (stepA + 63) % 128;
		boolean bool = (stepB & 0x1) != 0;
		bool = bool ? true : false;
		String str = text5;
		stepB = (stepA + 109) % 128;
		bool = (stepB & 0x1) != 0;
		bool = bool ? true : false;
		return str;
	}

	/**
	 * The block is entered when stepB is even, because stepA = stepB + 37 is then odd. Initial
	 * stepB 9 gives stepA 46, so the else branch runs.
	 */
	public static String getText6() {
		stepA = (stepB + 37) % 128;
		boolean bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		String str = text6;
		if (bool)
			try {
				Object[] arrayOfObject = null;
				int i = arrayOfObject.length;
			} finally {
			}
		else {
			str = text6;
		}
		return str;
	}

	/**
	 * Always returns text7; it leaves stepB = (stepA + 121) % 128 and stepA unchanged.
	 */
	public static String getText7() {
		stepB = (stepA + 79) % 128;
		boolean bool = (stepB & 0x1) != 0;
		bool = bool ? true : false;
		String str = text7;
		stepB = (stepA + 121) % 128;
		bool = (stepB & 0x1) != 0;
		bool = bool ? true : false;
		return str;
	}

	/**
	 * Enters the block when stepA is odd, since stepB = stepA + 65 is then even.
	 */
	public static String getText8() {
		stepB = (stepA + 65) % 128;
		boolean bool = (stepB & 0x1) == 0;
		bool = bool ? true : false;
		String str = text8;
		if (bool)
			try {
				Object[] arrayOfObject = null;
				int i = arrayOfObject.length;
			} finally {
			}
		else {
			str = text8;
		}
		return str;
	}

	/**
	 * Writes both counters: stepA from stepB, then stepB from the new stepA. The block is entered
	 * when the incoming stepB is even. From stepB 9, stepA is 96 and stepB ends at (96 + 85) % 128
	 * = 53.
	 */
	public static String getText9() {
		stepA = (stepB + 87) % 128;
		boolean bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		String str = text9;
		if (bool) {
			try {
				Object localObject = null;
				((StringTable)localObject).hashCode();
			} finally {
			}
		} else {
			str = text9;
		}
		stepB = (stepA + 85) % 128;
		boolean bool2 = (stepB & 0x1) != 0;
		bool2 = bool2 ? true : false;
		return str;
	}

	/**
	 * Always returns text10; only stepA changes, ending at (stepB + 105) % 128.
	 */
	public static String getText10() {
		stepA = (stepB + 15) % 128;
		boolean bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		String str = text10;
		stepA = (stepB + 105) % 128;
		bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		return str;
	}

	/**
	 * Always returns text11; only stepB changes, ending at (stepA + 91) % 128.
	 */
	public static String getText11() {
		stepB = (stepA + 47) % 128;
		boolean bool = (stepB & 0x1) != 0;
		bool = bool ? true : false;
		String str = text11;
		stepB = (stepA + 91) % 128;
		bool = (stepB & 0x1) != 0;
		bool = bool ? true : false;
		return str;
	}

	/**
	 * Block entered when stepB is even; from stepB 9, stepA is 30 and text12 is returned.
	 */
	public static String getText12() {
		stepA = (stepB + 21) % 128;
		boolean bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		String str = text12;
		if (bool)
			try {
				int i = 43 / 0;
			} finally {
			}
		else {
			str = text12;
		}
		return str;
	}

	/**
	 * Block entered when stepB is even; stepB 9 gives stepA 108, so the else branch runs.
	 */
	public static String getText13() {
		stepA = (stepB + 99) % 128;
		boolean bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		String str = text13;
		if (bool)
			try {
				Object[] arrayOfObject = null;
				int i = arrayOfObject.length;
			} finally {
			}
		else {
			str = text13;
		}
		return str;
	}

	/**
	 * Both tests read the same stepB with odd offsets, so the two blocks are entered together or
	 * not at all. From stepB 9, stepA passes through 74 and ends at 96, and neither block runs.
	 */
	public static String getText14() {
		stepA = (stepB + 65) % 128;
		boolean bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		String str = text14;
		if (bool)
			try {
				Object[] arrayOfObject = null;
				int i = arrayOfObject.length;
			} finally {
			}
		else {
			str = text14;
		}
		stepA = (stepB + 87) % 128;
		boolean bool2 = (stepA & 0x1) != 0;
		bool2 = bool2 ? true : false;
		if (bool2)
			try {
				Object localObject = null;
				((StringTable)localObject).hashCode();
			} finally {
			}
		return str;
	}

	/**
	 * Always returns text15; ends with stepA = (stepB + 17) % 128.
	 */
	public static String getText15() {
		stepA = (stepB + 77) % 128;
		boolean bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		String str = text15;
		stepA = (stepB + 17) % 128;
		bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		return str;
	}

	/**
	 * Block entered when stepA is odd, since stepB = stepA + 35 is then even.
	 */
	public static String getText16() {
		stepB = (stepA + 35) % 128;
		boolean bool = (stepB & 0x1) == 0;
		bool = bool ? true : false;
		String str = text16;
		if (bool)
			try {
				Object[] arrayOfObject = null;
				int i = arrayOfObject.length;
			} finally {
			}
		else {
			str = text16;
		}
		return str;
	}

	/**
	 * Always returns text17; leaves stepB = (stepA + 57) % 128.
	 */
	public static String getText17() {
		stepB = (stepA + 17) % 128;
		boolean bool = (stepB & 0x1) != 0;
		bool = bool ? true : false;
		String str = text17;
		stepB = (stepA + 57) % 128;
		bool = (stepB & 0x1) != 0;
		bool = bool ? true : false;
		return str;
	}

	/**
	 * Returns early when stepB is odd, because stepA = stepB + 15 is then even, as after
	 * initialization (9 + 15 = 24). The later reassignment reads the same field, so both exits
	 * return text18.
	 */
	public static String getText18() {
		stepA = (stepB + 15) % 128;
		boolean bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		String str = text18;
		if (!bool) {
			return str;
		}
		str = text18;
		try {
			int i = 3 / 0;
		} finally {
		}
		return str;
	}

	/**
	 * Always returns text19; leaves stepB = (stepA + 45) % 128.
	 */
	public static String getText19() {
		stepB = (stepA + 35) % 128;
		boolean bool = (stepB & 0x1) != 0;
		bool = bool ? true : false;
		String str = text19;
		stepB = (stepA + 45) % 128;
		bool = (stepB & 0x1) != 0;
		bool = bool ? true : false;
		return str;
	}

	/**
	 * Always returns text20; leaves stepA = (stepB + 51) % 128.
	 */
	public static String getText20() {
		stepA = (stepB + 89) % 128;
		boolean bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		String str = text20;
		stepA = (stepB + 51) % 128;
		bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		return str;
	}

	/**
	 * Only the second parity is tested; the method returns early when stepB is odd. From stepB 9,
	 * stepA goes to 44 and then 78, so it returns early.
	 */
	public static String getText23() {
		stepA = (stepB + 35) % 128;
		boolean bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		String str = text23;
		stepA = (stepB + 69) % 128;
		bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		if (!bool)
			return str;
		try {
			Object localObject = null;
			((StringTable)localObject).hashCode();
		} finally {
		}
		return str;
	}

	/**
	 * Block entered when stepB is even. Afterwards stepA = (stepB + 55) % 128, e.g. 64 from stepB
	 * 9.
	 */
	public static String getText25() {
		stepA = (stepB + 95) % 128;
		boolean bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		String str = text25;
		if (bool) {
			try {
				Object localObject = null;
				((StringTable)localObject).hashCode();
			} finally {
			}
		} else {
			str = text25;
		}
		stepA = (stepB + 55) % 128;
		boolean bool2 = (stepA & 0x1) != 0;
		bool2 = bool2 ? true : false;
		return str;
	}

	/**
	 * Always returns text24; leaves stepA = (stepB + 37) % 128.
	 */
	public static String getText24() {
		stepA = (stepB + 115) % 128;
		boolean bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		String str = text24;
		stepA = (stepB + 37) % 128;
		bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		return str;
	}

	/**
	 * Always returns text26; leaves stepA = (stepB + 27) % 128.
	 */
	public static String getText26() {
		stepA = (stepB + 123) % 128;
		boolean bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		String str = text26;
		stepA = (stepB + 27) % 128;
		bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		return str;
	}

	/**
	 * The first parity is overwritten; the block is entered when stepB is even. From stepB 9,
	 * stepA goes to 94 and then 90, so the block is skipped.
	 */
	public static String getText27() {
		stepA = (stepB + 85) % 128;
		boolean bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		String str = text27;
		stepA = (stepB + 81) % 128;
		bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		if (bool)
			try {
				Object[] arrayOfObject = null;
				int i = arrayOfObject.length;
			} finally {
			}
		return str;
	}

	/**
	 * Block entered when stepA is odd, since stepB = stepA + 117 is then even.
	 */
	public static String getText28() {
		stepB = (stepA + 117) % 128;
		boolean bool = (stepB & 0x1) == 0;
		bool = bool ? true : false;
		String str = text28;
		if (bool)
			try {
				int i = 69 / 0;
			} finally {
			}
		else {
			str = text28;
		}
		return str;
	}

	/**
	 * The first block runs when the incoming stepB is even. The second tests stepB = stepA + 17
	 * for evenness, which holds when that stepA is odd, so it also depends on an even incoming
	 * stepB. From stepB 9: stepA 70, stepB 87, and neither block is entered.
	 */
	public static String getText29() {
		stepA = (stepB + 61) % 128;
		boolean bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		String str = text29;
		if (bool)
			try {
				int i = 21 / 0;
			} finally {
			}
		else {
			str = text29;
		}
		stepB = (stepA + 17) % 128;
		boolean bool2 = (stepB & 0x1) == 0;
		bool2 = bool2 ? true : false;
		if (bool2)
			try {
				Object[] arrayOfObject = null;
				int j = arrayOfObject.length;
			} finally {
			}
		return str;
	}

	/**
	 * Always returns text30; leaves stepB = (stepA + 53) % 128.
	 */
	public static String getText30() {
		stepB = (stepA + 111) % 128;
		boolean bool = (stepB & 0x1) != 0;
		bool = bool ? true : false;
		String str = text30;
		stepB = (stepA + 53) % 128;
		bool = (stepB & 0x1) != 0;
		bool = bool ? true : false;
		return str;
	}

	/**
	 * Block entered when stepB is even. From stepB 9, (9 + 123) % 128 = 4, which shows the wrap
	 * past 127, and the else branch runs.
	 */
	public static String getText31() {
		stepA = (stepB + 123) % 128;
		boolean bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		String str = text31;
		if (bool) {
			try {
				Object localObject = null;
				((StringTable)localObject).hashCode();
			} finally {
			}
		} else {
			str = text31;
		}
		return str;
	}

	/**
	 * Returns early unless stepB = (stepA + 3) % 128 is even, i.e. unless stepA is odd. From stepA
	 * 0, stepB is 3 and the call returns at once.
	 */
	public static String getText32() {
		stepB = (stepA + 103) % 128;
		boolean bool = (stepB & 0x1) != 0;
		bool = bool ? true : false;
		String str = text32;
		stepB = (stepA + 3) % 128;
		bool = (stepB & 0x1) == 0;
		bool = bool ? true : false;
		if (!bool)
			return str;
		try {
			Object localObject = null;
			((StringTable)localObject).hashCode();
		} finally {
		}
		return str;
	}

	/**
	 * Always returns text33. It updates stepA, then stepB from the new stepA: from stepB 9, stepA
	 * becomes 22 and stepB becomes 67.
	 */
	public static String getText33() {
		stepA = (stepB + 13) % 128;
		boolean bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		String str = text33;
		stepB = (stepA + 45) % 128;
		bool = (stepB & 0x1) != 0;
		bool = bool ? true : false;
		return str;
	}

	/**
	 * Always returns text34; leaves stepB = (stepA + 91) % 128.
	 */
	public static String getText34() {
		stepB = (stepA + 51) % 128;
		boolean bool = (stepB & 0x1) != 0;
		bool = bool ? true : false;
		String str = text34;
		stepB = (stepA + 91) % 128;
		bool = (stepB & 0x1) != 0;
		bool = bool ? true : false;
		return str;
	}

	/**
	 * Block entered when stepA is odd, since stepB = stepA + 85 is then even.
	 */
	public static String getText35() {
		stepB = (stepA + 85) % 128;
		boolean bool = (stepB & 0x1) == 0;
		bool = bool ? true : false;
		String str = text35;
		if (bool)
			try {
				Object[] arrayOfObject = null;
				int i = arrayOfObject.length;
			} finally {
			}
		else {
			str = text35;
		}
		return str;
	}

	/**
	 * Block entered when stepB is even; from stepB 9, (9 + 125) % 128 = 6, so the else branch
	 * runs.
	 */
	public static String getText40() {
		stepA = (stepB + 125) % 128;
		boolean bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		String str = text40;
		if (bool)
			try {
				Object[] arrayOfObject = null;
				int i = arrayOfObject.length;
			} finally {
			}
		else {
			str = text40;
		}
		return str;
	}

	/**
	 * Block entered when stepA is odd; the method ends with stepB = (stepA + 27) % 128.
	 */
	public static String getText37() {
		stepB = (stepA + 35) % 128;
		boolean bool = (stepB & 0x1) == 0;
		bool = bool ? true : false;
		String str = text37;
		if (bool)
			try {
				int i = 50 / 0;
			} finally {
			}
		else {
			str = text37;
		}
		stepB = (stepA + 27) % 128;
		boolean bool2 = (stepB & 0x1) != 0;
		bool2 = bool2 ? true : false;
		return str;
	}

	/**
	 * Block entered when stepB is even; from stepB 9, stepA goes to 18 and then 60, so the block
	 * is skipped.
	 */
	public static String getText36() {
		stepA = (stepB + 9) % 128;
		boolean bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		String str = text36;
		stepA = (stepB + 51) % 128;
		bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		if (bool)
			try {
				Object localObject = null;
				((StringTable)localObject).hashCode();
			} finally {
			}
		return str;
	}

	/**
	 * Always returns text38. It sets stepB from stepA, then stepA from the new stepB, so from
	 * stepA 0 the counters end at stepB 35 and stepA 46.
	 */
	public static String getText38() {
		stepB = (stepA + 35) % 128;
		boolean bool = (stepB & 0x1) != 0;
		bool = bool ? true : false;
		String str = text38;
		stepA = (stepB + 11) % 128;
		bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		return str;
	}

	/**
	 * Always returns text39; from stepA 0, stepB becomes 123 and stepA becomes (123 + 79) % 128 =
	 * 74.
	 */
	public static String getText39() {
		stepB = (stepA + 123) % 128;
		boolean bool = (stepB & 0x1) != 0;
		bool = bool ? true : false;
		String str = text39;
		stepA = (stepB + 79) % 128;
		bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		return str;
	}

	/**
	 * Block entered when stepA is odd; the method ends with stepB = (stepA + 27) % 128.
	 */
	public static String getText41() {
		stepB = (stepA + 123) % 128;
		boolean bool = (stepB & 0x1) == 0;
		bool = bool ? true : false;
		String str = text41;
		if (bool)
			try {
				int i = 88 / 0;
			} finally {
			}
		else {
			str = text41;
		}
		stepB = (stepA + 27) % 128;
		boolean bool2 = (stepB & 0x1) != 0;
		bool2 = bool2 ? true : false;
		return str;
	}

	/**
	 * Block entered when stepA is odd, since stepB = stepA + 49 is then even.
	 */
	public static String getText42() {
		stepB = (stepA + 49) % 128;
		boolean bool = (stepB & 0x1) == 0;
		bool = bool ? true : false;
		String str = text42;
		if (bool)
			try {
				int i = 30 / 0;
			} finally {
			}
		else {
			str = text42;
		}
		return str;
	}

	/**
	 * Block entered when stepA is odd, since stepB = stepA + 123 is then even.
	 */
	public static String getText43() {
		stepB = (stepA + 123) % 128;
		boolean bool = (stepB & 0x1) == 0;
		bool = bool ? true : false;
		String str = text43;
		if (bool)
			try {
				Object[] arrayOfObject = null;
				int i = arrayOfObject.length;
			} finally {
			}
		else {
			str = text43;
		}
		return str;
	}

	/**
	 * The block is reached only when the final stepA = stepB + 35 is odd, i.e. when the incoming
	 * stepA is odd. From stepA 0: stepB 105, stepA 12, early return.
	 */
	public static String getText44() {
		stepB = (stepA + 105) % 128;
		boolean bool = (stepB & 0x1) != 0;
		bool = bool ? true : false;
		String str = text44;
		stepA = (stepB + 35) % 128;
		bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		if (!bool)
			return str;
		try {
			int i = 92 / 0;
		} finally {
		}
		return str;
	}

	/**
	 * Block entered when stepA is odd, since stepB = stepA + 5 is then even.
	 */
	public static String getText45() {
		stepB = (stepA + 5) % 128;
		boolean bool = (stepB & 0x1) == 0;
		bool = bool ? true : false;
		String str = text45;
		if (bool)
			try {
				int i = 25 / 0;
			} finally {
			}
		else {
			str = text45;
		}
		return str;
	}

	/**
	 * Block entered when stepB is even; the method ends with stepA = (stepB + 107) % 128.
	 */
	public static String getText46() {
		stepA = (stepB + 57) % 128;
		boolean bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		String str = text46;
		if (bool)
			try {
				int i = 65 / 0;
			} finally {
			}
		else {
			str = text46;
		}
		stepA = (stepB + 107) % 128;
		boolean bool2 = (stepA & 0x1) != 0;
		bool2 = bool2 ? true : false;
		return str;
	}

	/**
	 * The test wants the new stepB = stepA + 65 to be even, which follows from an odd stepA =
	 * stepB + 81, i.e. from an even incoming stepB. From stepB 9: stepA 90, stepB 27, early
	 * return.
	 */
	public static String getText47() {
		stepA = (stepB + 81) % 128;
		boolean bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		String str = text47;
		stepB = (stepA + 65) % 128;
		bool = (stepB & 0x1) == 0;
		bool = bool ? true : false;
		if (!bool)
			return str;
		try {
			Object localObject = null;
			((StringTable)localObject).hashCode();
		} finally {
		}
		return str;
	}

	/**
	 * Block entered when stepA is odd, since stepB = stepA + 15 is then even.
	 */
	public static String getText48() {
		stepB = (stepA + 15) % 128;
		boolean bool = (stepB & 0x1) == 0;
		bool = bool ? true : false;
		String str = text48;
		if (bool)
			try {
				int i = 97 / 0;
			} finally {
			}
		else {
			str = text48;
		}
		return str;
	}

	/**
	 * Block entered when stepB is even; from stepB 9, stepA is 112 and the else branch runs.
	 */
	public static String getText49() {
		stepA = (stepB + 103) % 128;
		boolean bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		String str = text49;
		if (bool) {
			try {
				Object localObject = null;
				((StringTable)localObject).hashCode();
			} finally {
			}
		} else {
			str = text49;
		}
		return str;
	}

	/**
	 * Both tests use stepB derived from the unchanged stepA with odd offsets, so both blocks are
	 * reachable only when stepA is odd. From stepA 0, stepB becomes 25 and then 19, and the method
	 * returns early.
	 */
	public static String getText50() {
		stepB = (stepA + 25) % 128;
		boolean bool = (stepB & 0x1) == 0;
		bool = bool ? true : false;
		String str = text50;
		if (bool)
			try {
				int localObject = 81 / 0;
			} finally {
			}
		else {
			str = text50;
		}
		stepB = (stepA + 19) % 128;
		boolean bool2 = (stepB & 0x1) == 0;
		bool2 = bool2 ? true : false;
		if (!bool2)
			return str;
		try {
			Object localObject2 = null;
			((StringTable)localObject2).hashCode();
		} finally {
		}
		return str;
	}

	/**
	 * Always returns text51; leaves stepA = (stepB + 15) % 128.
	 */
	public static String getText51() {
		stepA = (stepB + 123) % 128;
		boolean bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		String str = text51;
		stepA = (stepB + 15) % 128;
		bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		return str;
	}

	/**
	 * Always returns text52. From stepA 0, stepB is 31 and stepA becomes (31 + 97) % 128 = 0, so a
	 * counter can come back to 0.
	 */
	public static String getText52() {
		stepB = (stepA + 31) % 128;
		boolean bool = (stepB & 0x1) != 0;
		bool = bool ? true : false;
		String str = text52;
		stepA = (stepB + 97) % 128;
		bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		return str;
	}

	/**
	 * Block entered when stepA is odd, since stepB = stepA + 9 is then even.
	 */
	public static String getText53() {
		stepB = (stepA + 9) % 128;
		boolean bool = (stepB & 0x1) == 0;
		bool = bool ? true : false;
		String str = text53;
		if (bool)
			try {
				int i = 30 / 0;
			} finally {
			}
		else {
			str = text53;
		}
		return str;
	}

	/**
	 * Block entered when stepA is odd; the method ends with stepB = (stepA + 107) % 128.
	 */
	public static String getText54() {
		stepB = (stepA + 77) % 128;
		boolean bool = (stepB & 0x1) == 0;
		bool = bool ? true : false;
		String str = text54;
		if (bool)
			try {
				Object[] arrayOfObject = null;
				int i = arrayOfObject.length;
			} finally {
			}
		else {
			str = text54;
		}
		stepB = (stepA + 107) % 128;
		boolean bool2 = (stepB & 0x1) != 0;
		bool2 = bool2 ? true : false;
		return str;
	}

	/**
	 * Block entered when stepA is odd, since stepB = stepA + 27 is then even.
	 */
	public static String getText55() {
		stepB = (stepA + 27) % 128;
		boolean bool = (stepB & 0x1) == 0;
		bool = bool ? true : false;
		String str = text55;
		if (bool)
			try {
				int i = 3 / 0;
			} finally {
			}
		else {
			str = text55;
		}
		return str;
	}

	/**
	 * Sets stepA from stepB, then stepB from the new stepA; the block runs when the incoming stepB
	 * is even. From stepB 9: stepA 74, stepB 151 % 128 = 23, early return.
	 */
	public static String getText56() {
		stepA = (stepB + 65) % 128;
		boolean bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		String str = text56;
		stepB = (stepA + 77) % 128;
		bool = (stepB & 0x1) == 0;
		bool = bool ? true : false;
		if (!bool)
			return str;
		try {
			Object localObject = null;
			((StringTable)localObject).hashCode();
		} finally {
		}
		return str;
	}

	/**
	 * Always returns text57; leaves stepB = (stepA + 85) % 128.
	 */
	public static String getText57() {
		stepB = (stepA + 21) % 128;
		boolean bool = (stepB & 0x1) != 0;
		bool = bool ? true : false;
		String str = text57;
		stepB = (stepA + 85) % 128;
		bool = (stepB & 0x1) != 0;
		bool = bool ? true : false;
		return str;
	}

	/**
	 * The block runs when stepA = stepB + 19 is odd, which holds when the incoming stepA is odd.
	 * From stepA 0: stepB 77, stepA 96, early return.
	 */
	public static String getText58() {
		stepB = (stepA + 77) % 128;
		boolean bool = (stepB & 0x1) != 0;
		bool = bool ? true : false;
		String str = text58;
		stepA = (stepB + 19) % 128;
		bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		if (!bool)
			return str;
		try {
			Object localObject = null;
			((StringTable)localObject).hashCode();
		} finally {
		}
		return str;
	}

	/**
	 * The block runs when the final stepA is odd, i.e. when the incoming stepA is odd. From stepA
	 * 0: stepB 97, stepA 144 % 128 = 16, block skipped.
	 */
	public static String getText21() {
		stepB = (stepA + 97) % 128;
		boolean bool = (stepB & 0x1) != 0;
		bool = bool ? true : false;
		String str = text21;
		stepA = (stepB + 47) % 128;
		bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		if (bool)
			try {
				int i = 1 / 0;
			} finally {
			}
		return str;
	}

	/**
	 * Tests stepB = stepA + 41 for evenness, which holds when stepA is odd. From stepA 0, stepB
	 * goes to 23 and then 41, so the block is skipped.
	 */
	public static String getText22() {
		stepB = (stepA + 23) % 128;
		boolean bool = (stepB & 0x1) != 0;
		bool = bool ? true : false;
		String str = text22;
		stepB = (stepA + 41) % 128;
		bool = (stepB & 0x1) == 0;
		bool = bool ? true : false;
		if (bool)
			try {
				int i = 30 / 0;
			} finally {
			}
		return str;
	}

	/**
	 * Both blocks follow the incoming stepB: the first runs when it is even, and so does the
	 * second, since stepB = stepA + 77 is then even. From stepB 9: stepA 40, stepB 117, early
	 * return.
	 */
	public static String getText59() {
		stepA = (stepB + 31) % 128;
		boolean bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		String str = text59;
		if (bool)
			try {
				Object localObject = null;
				((StringTable)localObject).hashCode();
			} finally {
			}
		else {
			str = text59;
		}
		stepB = (stepA + 77) % 128;
		bool = (stepB & 0x1) == 0;
		bool = bool ? true : false;
		if (!bool)
			return str;
		try {
			Object localObject2 = null;
			((StringTable)localObject2).hashCode();
		} finally {
		}
		return str;
	}

	/**
	 * Computes the same stepA = (stepB + 103) % 128 twice; the block runs when stepB is even. From
	 * stepB 9, stepA is 112.
	 */
	public static String getText60() {
		stepA = (stepB + 103) % 128;
		boolean bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		String str = text60;
		if (bool)
			try {
				Object[] arrayOfObject = null;
				int i = arrayOfObject.length;
			} finally {
			}
		else {
			str = text60;
		}
		stepA = (stepB + 103) % 128;
		boolean bool2 = (stepA & 0x1) != 0;
		bool2 = bool2 ? true : false;
		return str;
	}

	/**
	 * The block runs when stepA = stepB + 15 is odd, which holds when the incoming stepA is odd.
	 * From stepA 0: stepB 111, stepA 126, early return.
	 */
	public static String getText61() {
		stepB = (stepA + 111) % 128;
		boolean bool = (stepB & 0x1) != 0;
		bool = bool ? true : false;
		String str = text61;
		stepA = (stepB + 15) % 128;
		bool = (stepA & 0x1) != 0;
		bool = bool ? true : false;
		if (!bool)
			return str;
		try {
			Object localObject = null;
			((StringTable)localObject).hashCode();
		} finally {
		}
		return str;
	}

	/**
	 * Always returns text62; from stepA 0 it leaves stepB at 23.
	 */
	public static String getText62() {
		stepB = (stepA + 31) % 128;
		boolean bool = (stepB & 0x1) != 0;
		bool = bool ? true : false;
		String str = text62;
		stepB = (stepA + 23) % 128;
		bool = (stepB & 0x1) != 0;
		bool = bool ? true : false;
		return str;
	}

	/**
	 * Rebuilds one string from charData[startPos] through charData[startPos + length - 1]. The XOR
	 * is done on long values and the cast keeps the low 16 bits, so only the low 16 bits of i *
	 * key matter and a wrapped product changes nothing. A length of 0 gives an empty string.
	 * startPos + length must stay within charData, or the array access throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static String decode(int startPos, int length, char mask) {
		char[] buffer = new char[length];
		int i = 0;
		while (true) {
			boolean bool = i < length;
			bool = bool ? true : false;
			if (!bool)
				break;
			// Sets stepB from stepA on each pass; since stepA does not change here, every pass
			// writes the same value, 61 during class initialization.
			stepB = (stepA + 61) % 128;
			boolean bool2 = (stepB & 0x1) != 0;
			bool2 = bool2 ? true : false;
			// At i = 0 the key term is 0, so the first character depends only on the stored char
			// and the mask.
			buffer[i] = ((char) (charData[(startPos + i)] ^ i * key ^ mask));
			i++;
		}
		String str = new String(buffer);
		// During class initialization stepA is 0, so stepB is 47, which is odd, and the block
		// below is skipped.
		stepB = (stepA + 47) % 128;
		boolean bool3 = (stepB & 0x1) == 0;
		bool3 = bool3 ? true : false;
		if (bool3)
			try {
				int j = 0 / 0;
			} finally {
			}
		return str;
	}

	/**
	 * Sets key and fills charData with 3213 chars taken from the bytes of a string literal. The
	 * buffer must hold at least 3213 chars, i.e. 6426 bytes.
	 */
	static void loadData() {
		try {
			key = 7677741470509293129L;
			char[] chars = new char[3213];
			// ISO-8859-1 maps each char 0-255 of the literal to one byte, and asCharBuffer pairs
			// bytes in the buffer's default big-endian order, high byte first.
			ByteBuffer.wrap(""
					.getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 3213);
			// Assigned only after the copy succeeds, so this method never leaves charData partly
			// filled.
			charData = chars;
		} catch (IOException localIOException) {
			// getBytes declares UnsupportedEncodingException, an IOException. It is rethrown
			// unchecked, which, when called from the static block, makes class initialization
			// fail.
			throw new RuntimeException(localIOException);
		}
	}
}
