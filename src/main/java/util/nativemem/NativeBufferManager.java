/*
 * Builds four groups of native memory blocks through JNA and passes encoded addresses of them to
 * one native routine. Each group has three blocks: a data block, an eight-byte block holding a
 * pointer to a fixed offset inside that data block, and an eight-byte block holding the pointer
 * block's own address after an XOR-based encoding. storePointerOne, storePointerTwo and
 * storePointerThree rebuild groups one to three and then write the caller's pointer into that
 * group's pointer block. readInt rebuilds group four, calls NativeBridge.library with the four
 * encoded blocks, and returns the int stored where group four's pointer points. Two static
 * counters, stateOne and stateTwo, are stepped by nearly every method, and the parity of each step
 * chooses which branch runs.
 */
package util.nativemem;

import android.text.AndroidCharacter;
import android.widget.ExpandableListView;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import util.block.BlockCipher;

import java.io.IOException;

/**
 * Instances own up to twelve native blocks, but the counters and key table are static. A call on
 * any instance therefore changes the parities that decide branches in every other instance.
 */
public class NativeBufferManager {

    /**
     * initKeyTable fills this 18-entry table during class setup. decryptText hands
     * BlockCipher.transform a clone, so the cipher never receives this static array itself.
     */
    private static int[] keyTable;

    /**
     * One of the two shared step counters. A method reads one counter, adds a constant, and stores
     * the sum % 128 in the other. The constant is often added through an identity such as (x & k)
     * + (x | k) == x + k or ((x | k) << 1) - (x ^ k) == x + k. The parity of the unreduced sum
     * then picks a branch.
     */
    private static int stateOne;

    /**
     * Set once in the static block from decryptText and interned. It is public and not final, so
     * any code can reassign it.
     */
    public static String decodedLabel;

    /**
     * Layout constants set in the static block. headerSize, offsetTwo, allocSizeA and allocSizeB
     * are the extra bytes added to the data blocks of groups one to four. offsetOne, offsetThree,
     * offsetFour and offsetFive are the byte offsets inside those blocks that the pointer blocks
     * target.
     */
    private static int headerSize;
    private static int offsetOne;
    private static int offsetTwo;
    private static int offsetThree;
    private static int allocSizeA;
    private static int offsetFour;
    private static int allocSizeB;
    private static int offsetFive;

    /**
     * The second shared counter; its parity drives branch choices in the same way as stateOne.
     */
    private static int stateTwo;

    static {
        // Must be set before decryptText runs, because decryptText's first step reads stateTwo.
        stateTwo = 1;
        // Must run before decryptText, which calls keyTable.clone(). Cloning a table that is still
        // null would throw NullPointerException.
        initKeyTable();

        int width;
        int masked;
        int negated;
        // The length argument reduces to width + 30. masked is width & 0x1e, and the two negations
        // cancel, so negated is width | 0x1e. XOR plus twice AND is a sum, and (w & k) + (w | k)
        // is w + k. The 18 ints yield 36 chars, and the label keeps the first width + 30 of them.
        decodedLabel = new String(decryptText(new int[]{-1042881576, 695325272, -1562284793, 525692424, 302133060, 1554045227, 1486610350, 11277863, 430213632, 997976469, -715321503, 130540168, 1300779111, -706882208, 1805846073, 489421311, 1671289463, -548029523}, ((masked = (width = AndroidCharacter.getEastAsianWidth('0')) & 0x1e) ^ (negated = -(-(width ^ 0x1e | masked)))) + ((negated & masked) << 1)).intern());

        // Worked layout for size 8, the pointer size on a 64-bit JVM. Group one is 8 + 119 = 127
        // bytes with the pointer 92 bytes in. Group two is 8 + 87 = 95 bytes with the pointer 70
        // in. Group three is 8 + 137 = 145 bytes with the pointer 88 in. Group four is 4 + 139 =
        // 143 bytes with the result read 92 in.
        headerSize = 119;
        offsetOne = 92;
        offsetTwo = 87;
        offsetThree = 70;
        allocSizeA = 137;
        offsetFour = 88;
        allocSizeB = 139;
        offsetFive = 92;

        // Computes stateOne + 35. rest is stateOne ^ 0x23, carry is twice stateOne & 0x23, and
        // ((rest | carry) << 1) - (rest ^ carry) is rest + carry. decryptText left stateOne at 60
        // (1 + 59), so unless something else ran in between, stateTwo ends class setup at 95.
        int counter = stateOne;
        int common = counter & 0x23;
        int rest = (counter | 0x23) & ~common;
        int carry = -(-(common << 1));
        int next = ((rest | carry) << 1) - (rest ^ carry);
        stateTwo = next % 128;
        int parity = next % 2;
    }


    /**
     * Group one. blockOne is the data block. blockTwo first points at blockOne + offsetOne;
     * storePointerOne then overwrites that pointer. blockThree holds blockTwo's own address as
     * encoded by createLongBlock. Each field is null until allocated and set back to null when
     * released.
     */
    private NativeMemoryBlock blockOne = null;
    private NativeMemoryBlock blockTwo = null;
    private NativeMemoryBlock blockThree = null;

    /**
     * Group two, same pattern. blockFour is the data block, blockFive points at blockFour +
     * offsetThree, and blockSix holds blockFive's address XORed by createMaskedBlock.
     */
    private NativeMemoryBlock blockFour = null;
    private NativeMemoryBlock blockFive = null;
    private NativeMemoryBlock blockSix = null;

    /**
     * The sizes last passed to allocateFirst, allocateSecond and allocateThird. Each is recorded
     * before the matching group's old blocks are freed.
     */
    private int sizeValue = 0;
    private int indexValue = 0;
    private int indexTwo = 0;

    /**
     * Group three. blockSeven is the data block and blockEight points at blockSeven + offsetFour.
     */
    private NativeMemoryBlock blockSeven = null;
    private NativeMemoryBlock blockEight = null;

    /**
     * blockNine completes group three, holding blockEight's address as encoded by
     * createPackedBlock.
     */
    private NativeMemoryBlock blockNine = null;
    /**
     * Group four, rebuilt on each readInt call. blockTen receives the result, blockEleven points
     * at blockTen + offsetFive, and blockTwelve holds blockEleven's address XORed by
     * createXorBlock.
     */
    private NativeMemoryBlock blockTen = null;
    private NativeMemoryBlock blockEleven = null;
    private NativeMemoryBlock blockTwelve = null;

    @Override
    protected void finalize() {
        // Computes stateOne + 65 as 2(x | k) - (x ^ k). An even sum makes the code raise
        // NullPointerException after releaseAll; an odd one skips that.
        int counter = stateOne;
        int mixed = counter ^ 0x41;
        int next = ((counter & 0x41 | mixed) << 1) - mixed;
        stateTwo = next % 128;
        int marker = next % 2 == 0 ? 35 : 10;
        // Frees all twelve blocks before any parity check, so the native memory is returned even
        // on paths that throw afterwards.
        releaseAll();
        if (marker != 10) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        // Computes stateTwo + 0x55 as (x ^ k) + ((x & k) << 1). An even result returns; an odd one
        // reaches the division by zero and its ArithmeticException.
        int after = stateTwo;
        int common = after & 0x55;
        int result = ((after | 0x55) & ~common) + (common << 1);
        stateOne = result % 128;
        if ((result % 2 != 0 ? 30 : 59) != 30) {
            return;
        }
        try {
            int quotient = 51 / 0;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Frees group one in the order blockOne, blockTwo, blockThree. A block is disposed only if
     * non-null, and a finally clause nulls the field so it is cleared even when dispose throws.
     * Called with nothing allocated, it only steps the counters.
     */
    protected void releaseGroupOne() {
        // Stores stateTwo + 97 in stateOne.
        int next = stateTwo + 98 - 0 - 1;
        stateOne = next % 128;
        int parity = next % 2;
        if ((blockOne != null ? 19 : 43) == 19) {
            int counter = stateOne;
            // Computes stateOne + 0x67. Both inner paths dispose blockOne. For an even sum, break
            // trap continues into the null-array access below and throws NullPointerException; for
            // an odd sum, break released skips it.
            int mixed = counter ^ 0x67;
            int carry = -(-((counter & 0x67) << 1));
            int sum = ((mixed | carry) << 1) - (carry ^ mixed);
            stateTwo = sum % 128;
            int marker = sum % 2 == 0 ? 35 : 73;
            released: {
                trap: {
                    try {
                        if (marker != 73) {
                            blockOne.dispose();
                            break trap;
                        }
                        blockOne.dispose();
                    } finally {
                        blockOne = null;
                    }
                    break released;
                }
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
            }
            int after = stateOne;
            // Computes stateOne + 0x1d through the 2(x | k) - (x ^ k) identity.
            int updated = ((after | 0x1d) << 1) - (after ^ 0x1d);
            stateTwo = updated % 128;
            int afterParity = updated % 2;
        }
        if ((blockTwo != null ? 0 : 1) == 0) {
            int counter = stateTwo;
            int common = counter & 0x59;
            int merged = counter ^ 0x59 | common;
            // Computes stateTwo + 0x59. common | merged is stateTwo | 0x59 and merged ^ common is
            // stateTwo ^ 0x59, so twice the first minus the second is the sum.
            int sum = ((common | merged) << 1) - (merged ^ common);
            stateOne = sum % 128;
            int marker = sum % 2;
            try {
                blockTwo.dispose();
            } finally {
                blockTwo = null;
            }
            int after = stateOne;
            // Computes stateOne + 0x6b. toggled is the XOR, carry is twice the AND, and (a ^ b) +
            // ((a & b) << 1) adds them.
            int toggled = after & ~0x6b | ~after & 0x6b;
            int carry = (after & 0x6b) << 1;
            int updated = (toggled ^ carry) + ((carry & toggled) << 1);
            stateTwo = updated % 128;
            int afterParity = updated % 2;
        }
        if ((blockThree != null ? 38 : 18) != 18) {
            // Stores stateTwo + 21 in stateOne before blockThree is freed.
            int counter = stateTwo + 22 - 1;
            stateOne = counter % 128;
            int marker = counter % 2;
            try {
                blockThree.dispose();
            } finally {
                blockThree = null;
            }
            int after = stateOne;
            // (after ^ 0xc) + ((after & 0xc) << 1) equals after + 12, so this stores stateOne +
            // 11.
            int updated = (after ^ 0xc) + ((after & 0xc) << 1) - 0 - 1;
            stateTwo = updated % 128;
            int afterParity = updated % 2;
        }
        // Computes stateTwo + 65. An odd sum leads into a null-array access that throws
        // NullPointerException; an even one falls off the end.
        int last = stateTwo + 65;
        stateOne = last % 128;
        if ((last % 2 != 0 ? 71 : 65) != 65) {
            try {
                int length = ((Object[]) null).length;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    // Builds a block holding the given address after a byte-wise scramble.
    private NativeMemoryBlock createLongBlock(long value) {
        try {
            // Seed for the XOR key stream. It is replaced after every byte, so each byte of value
            // is combined with a different key byte.
            int xorSeed = 469371129;
            // An eight-byte native block (JNA reports 8 for long) that receives the encoded value
            // at offset 0. allocateFirst stores it in blockThree, and releaseGroupOne frees it
            // later.
            NativeMemoryBlock block = new NativeMemoryBlock(Native.getNativeSize(long.class) * 1);
            // Scratch copy of value with one slot per byte: 8 / 1 = 8 slots.
            byte[] buffer = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
            // Stores stateTwo + 103 in stateOne.
            int counter = stateTwo + 104 - 1;
            stateOne = counter % 128;
            int parity = counter % 2;
            int index = 0;
            while (true) {
                // index walks the bytes of value. Once it reaches 8, this branch scrambles the
                // buffer, packs it, writes the block and returns; that return is the only way out
                // of the outer loop.
                if ((index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 0 : 1) != 0) {
                    int passCounter = stateTwo + 99;
                    stateOne = passCounter % 128;
                    int passParity = passCounter % 2;
                    int position = 0;
                    // Scramble pass over the eight bytes in order, position 0 to 7.
                    while ((position < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 1 : 0) != 0) {
                        int round = stateTwo;
                        // roundSum is stateTwo + 16, and ~x + 2x is x - 1, so stateOne gets
                        // stateTwo + 15.
                        int roundSum = (round & 0x10) + (round | 0x10);
                        int adjusted = ~roundSum + ((roundSum & ~0) << 1);
                        stateOne = adjusted % 128;
                        int roundParity = adjusted % 2;
                        int original = buffer[position] & 0xff;
                        int kept = original & ~0;
                        // Because kept equals original, this reduces to ~original, the complement
                        // of the byte before it is XORed. For example, 0x05 gives -6.
                        int inverted = (original | 0xffffffff) & ((kept | 0xffffffff) & ~(kept & ~0));
                        byte current = buffer[position];
                        byte keyByte = (byte) (xorSeed & 0xff);
                        // Bitwise form of current ^ keyByte, written as (~current & key) | (~key &
                        // current). For current 0x3c and key 0x0f the stored byte is 0x33.
                        buffer[position] = (byte) ((current | 0xffffffff) & ~(current & ~0) & keyByte | (keyByte & 0 | ~keyByte & ~0) & current);
                        // leftPart is the seed shifted left by position mod 32. An int is 4 bytes
                        // in JNA, so bitWidth is 32.
                        int leftPart = xorSeed << position % (Native.getNativeSize(int.class) * 8);
                        int bitWidth = Native.getNativeSize(int.class) * 8;
                        int doubledWidth = (~bitWidth | bitWidth & ~0) << 1;
                        int negatedWidth = -(~0 & ~bitWidth | bitWidth & 0);
                        // span works out to bitWidth - 1 = 31. doubledWidth is (~w | w) << 1 = -2,
                        // negatedWidth is w + 1, and XOR plus twice AND adds them.
                        int span = (doubledWidth ^ negatedWidth) + ((negatedWidth & doubledWidth) << 1);
                        int back = -(position % (Native.getNativeSize(int.class) * 8));
                        int common = span & back;
                        int merged = back ^ span | common;
                        // The shift amount is span + back, which is 31 - position % 32. At
                        // position 3, for example, the seed is shifted right unsigned by 28.
                        int rightPart = xorSeed >>> (common ^ merged) + ((merged & common) << 1);
                        int overlap = leftPart & rightPart;
                        // The OR of leftPart and rightPart, spelled out through overlap, is
                        // multiplied by inverted. The next seed therefore depends on the byte's
                        // value before this pass changed it. Overflow wraps as usual in int
                        // arithmetic.
                        xorSeed = ((rightPart | leftPart) & ~overlap | overlap) * inverted;
                        // Bitwise form of position + 1. From position 0, raised is -39, bit is 8,
                        // and (raised ^ 0x28) | 8 is -7, giving 1.
                        int cleared = position & ~0x26;
                        int raised = cleared - ~(position ^ 0xffffffd9 | cleared) - 1;
                        int bit = raised & 0x28;
                        position = bit + (raised ^ 0x28 | bit);
                        int tail = stateTwo;
                        // (x & k) + (x | k) stores stateTwo + 0x73 in stateOne.
                        int tailSum = (tail & 0x73) + (tail | 0x73);
                        stateOne = tailSum % 128;
                        int tailParity = tailSum % 2;
                    }
                    int packCounter = stateOne;
                    int packed = packCounter | 5;
                    // Computes stateOne + 5. ~(x & 5) & packed is x ^ 5, so this is 2(x | 5) - (x
                    // ^ 5).
                    int packNext = (packed << 1) - (~(packCounter & 5) & packed);
                    stateTwo = packNext % 128;
                    int packParity = packNext % 2;
                    // result collects the buffer back into one long, with the byte at slot i
                    // landing in bits 8i to 8i + 7.
                    long result = 0L;
                    int slot = 0;
                    while (true) {
                        // Once slot reaches or passes 8, the long is written at offset 0 of block
                        // and the block is returned.
                        if ((slot < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 1 : 0) != 1) {
                            try {
                                Object[] arguments = new Object[2];
                                arguments[1] = result;
                                arguments[0] = 0L;
                                // Calls setLong reflectively. arguments[0] is the offset 0L and
                                // arguments[1] the packed value, matching the parameter order
                                // (long offset, long value).
                                NativeMemoryBlock.class.getMethod("setLong", long.class, long.class).invoke(block, arguments);
                            } catch (Throwable e) {
                                // Reflection wraps anything setLong throws in
                                // InvocationTargetException. The cause is rethrown so callers see
                                // the original exception; a reflection failure without a cause is
                                // rethrown as itself.
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            int doneCounter = stateTwo;
                            int done = ((doneCounter | 0x2b) << 1) - (~doneCounter & 0x2b | doneCounter & ~0x2b);
                            stateOne = done % 128;
                            int doneParity = done % 2;
                            return block;
                        }
                        int slotCounter = stateTwo;
                        // Computes stateTwo + 0x41. Nothing in this loop writes stateTwo, so the
                        // parity, and therefore the branch, is the same for every slot.
                        int slotNext = (slotCounter ^ 0x41) + ((slotCounter & 0x41) << 1);
                        stateOne = slotNext % 128;
                        int low;
                        int high;
                        if ((slotNext % 2 != 0 ? 1 : 0) != 0) {
                            byte raw = buffer[slot];
                            int rawCommon = raw & 0x3575;
                            // Odd-sum path. It subtracts (raw | 0x3575), sign-extended to long and
                            // shifted right unsigned by slot * 104. A long shift uses only the low
                            // six bits of the count.
                            result -= (long) ((raw | 0x3575) & ~rawCommon | rawCommon) >>> slot * 104;
                            // stepped is slot - 29, and low + high adds 0x51 to it. Slot therefore
                            // jumps by 52, and this path leaves the loop after slot 0.
                            int stepped = ((slot | 0xffffffe4) << 1) - (slot ^ 0xffffffe4) - 1;
                            int stepMixed = stepped ^ 0x51;
                            int stepCarry = -(-((stepped & 0x51) << 1));
                            low = stepMixed & stepCarry;
                            high = stepMixed | stepCarry;
                        } else {
                            // Even-sum path, little-endian packing. The & 0xff blocks sign
                            // extension, so a byte 0x88 at slot 0 contributes 0x88 rather than
                            // -120.
                            result |= (long) (buffer[slot] & 0xff) << slot * 8;
                            // Computes slot + 1. flipped is slot ^ 1, carried is twice slot & 1,
                            // and low + high is their sum.
                            int odd = slot & 1;
                            int flipped = (slot | 1) & ~odd;
                            int carried = odd << 1;
                            low = flipped ^ carried;
                            high = (flipped & carried) << 1;
                        }
                        slot = low + high;
                        int slotTail = stateTwo;
                        // Stores stateTwo + 0x33 in stateOne.
                        int slotTailNext = (slotTail & ~0x33 | ~slotTail & 0x33) + ((slotTail & 0x33) << 1);
                        stateOne = slotTailNext % 128;
                        int slotTailParity = slotTailNext % 2;
                    }
                }
                // splitNext is stateTwo + 0x3d, computed as 2(x | k) - (x ^ k). The extract path
                // below runs when that sum is even, which happens when stateTwo is odd. Nothing in
                // this loop writes stateTwo, so every index takes the same path.
                int splitCounter = stateTwo;
                int splitCommon = splitCounter & 0x3d;
                int splitDoubled = (splitCounter ^ 0x3d | splitCommon) << 1;
                int splitNegated = -((splitCounter | 0x3d) & ~splitCommon);
                int splitNext = ((splitDoubled | splitNegated) << 1) - (splitNegated ^ splitDoubled);
                stateOne = splitNext % 128;
                if ((splitNext % 2 != 0 ? 1 : 0) != 1) {
                    int bitShift = index * 8;
                    // Takes byte index of value, lowest first. For value 0x1122334455667788, index
                    // 0 stores 0x88 and index 1 stores 0x77. The cast keeps only the low 8 bits,
                    // so the arithmetic shift back does not matter.
                    buffer[index] = (byte) ((255L << bitShift & value) >> bitShift);
                    // Computes index + 1. total is index + 0x7a, and flipped + doubled equals
                    // total - 0x78 - 1. From index 0 this gives 1.
                    int lowBits = index & 0x7a;
                    int merged = -(-(index ^ 0x7a | lowBits));
                    int total = (lowBits & merged) + (merged | lowBits);
                    int flipped = total ^ 0xffffff87;
                    int doubled = (total & ~0x78) << 1;
                    index = ((flipped | doubled) << 1) - (flipped ^ doubled);
                    continue;
                }
                // Other parity. The byte comes from (255 >>> index % 92) * value, shifted left by
                // index + 59. The shift is computed as (rest & doubled) + (doubled | rest), with
                // rest = index ^ 0x3b and doubled = twice index & 0x3b.
                long scaled = (255L >>> index % 92) * value;
                int lowBits = index & 0x3b;
                int rest = ~lowBits & (index | 0x3b);
                int doubled = lowBits << 1;
                buffer[index] = (byte) (scaled << (rest & doubled) + (doubled | rest));
                int toggled = index & ~0xb3 | ~index & 0xb3;
                int carry = -(-((index & 0xb3) << 1));
                int total = ((toggled | carry) << 1) - (carry ^ toggled);
                // Advances index by 54: total is index + 0xb3, and this line subtracts 0x7c + 1.
                // From index 0 the loop therefore goes straight to the scramble pass.
                index = ((total | 0xffffff83) << 1) - ~-(~0x7c & ~total | total & 0x7c) - 1;
            }
        } catch (Throwable undeclared) {
            // Rethrows through rethrow, so checked exceptions from reflection leave unwrapped even
            // though the method declares none.
            throw rethrow(undeclared);
        }
    }

    /**
     * Splits ints into UTF-16 chars, runs them through BlockCipher.transform four at a time, and
     * returns the first length chars. ints must have even length, because each pass reads ints[i]
     * and ints[i + 1]. length may not exceed 2 * ints.length, or the String constructor throws.
     */
    private static String decryptText(int[] ints, int length) {
        char[] buffer = new char[4];
        char[] output = new char[ints.length << 1];
        // Each call clones the table, so every block of one call sees the same starting table and
        // the static array is not passed to the cipher.
        int[] localKeyTable = keyTable.clone();
        // Stores stateTwo + 59 in stateOne once per call; each loop pass then stores stateOne + 79
        // in stateTwo.
        int counter = stateTwo + 59;
        stateOne = counter % 128;
        int parity = counter % 2;
        int i = 0;
        while (i < ints.length) {
            int step = stateOne + 79;
            stateTwo = step % 128;
            int stepParity = step % 2;
            // Each int yields two chars, high half first. For example, 0x00410042 becomes 'A' then
            // 'B'.
            buffer[0] = (char) (ints[i] >> 16);
            buffer[1] = (char) ints[i];
            buffer[2] = (char) (ints[(i + 1)] >> 16);
            buffer[3] = (char) ints[(i + 1)];

            // The four chars are read back from buffer afterwards, so the output is whatever
            // transform leaves in the array. The third argument is false for every block.
            BlockCipher.transform(buffer, localKeyTable, false);

            // Pass i, which steps by 2, fills output slots 2i to 2i + 3. Eighteen ints therefore
            // fill all 36 chars.
            output[(i << 1)] = buffer[0];
            output[(i << 1) + 1] = buffer[1];
            output[(i << 1) + 2] = buffer[2];
            output[(i << 1) + 3] = buffer[3];
            i += 2;
        }

        // Cuts the result to length; any chars past length from the last block are dropped.
        return new String(output, 0, length);
    }

    // Allocates the first data block, a block pointing into it and the encoded copy of that pointer.
    public void allocateFirst(int size) {
        try {
            // next is stateTwo + 0x51. doubled is 2(stateTwo | 0x51), negated is -(stateTwo ^
            // 0x51), and (a & b) + (a | b) adds them. With stateTwo 95, its value just after class
            // setup, next is 176. That is even, so the else branch runs.
            int counter = stateTwo;
            int one = 1;
            int doubled = (counter ^ 0x51 | counter & 0x51) << 1;
            int constant = 81;
            int negated = -(~counter & 0x51 | counter & ~0x51);
            int next = (doubled & negated) + (negated | doubled);
            stateOne = next % 128;
            released: {
                if ((next % 2 != 0 ? 0 : 1) != 1) {
                    // Odd-sum path. It records the size, then the division by zero throws
                    // ArithmeticException before blockOne is examined.
                    sizeValue = size;
                    NativeMemoryBlock current = blockOne;
                    int marker;
                    try {
                        int quotient = 22 / 0;
                        marker = current != null ? 48 : constant;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (marker != 48) {
                        break released;
                    }
                } else {
                    // Records the size, and skips the release when blockOne is null, as on the
                    // first call.
                    sizeValue = size;
                    if ((blockOne != null ? 1 : 0) == 0) {
                        break released;
                    }
                }
                // Computes stateTwo + 9. Both paths below dispose blockOne and null it, but an odd
                // sum then takes the null-receiver call, which throws NullPointerException.
                int step = stateTwo;
                int stepSum = (step & 9) + (step | 9);
                stateOne = stepSum % 128;
                int marker = stepSum % 2 != 0 ? 1 : 0;
                disposed: {
                    trap: {
                        try {
                            if (marker != 0) {
                                blockOne.dispose();
                                break trap;
                            }
                            blockOne.dispose();
                        } finally {
                            blockOne = null;
                        }
                        break disposed;
                    }
                    try {
                        ((NativeBufferManager) null).superHashCode();
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                int after = stateOne;
                int afterSum = (after ^ 0x73) + ((after & 0x73) << 1);
                stateTwo = afterSum % 128;
                int afterParity = afterSum % 2;
            }
            // New data block of size bytes plus headerSize, 127 bytes for size 8. Nothing here
            // writes its contents.
            blockOne = new NativeMemoryBlock(Native.getNativeSize(byte.class) * size + headerSize);
            // Any earlier pointer block is freed before the new one is made; its old contents are
            // not carried over.
            if ((blockTwo != null ? 12 : 98) != 98) {
                int before = stateOne;
                int beforeSum = (before & 0x2d) + (before | 0x2d);
                stateTwo = beforeSum % 128;
                int beforeParity = beforeSum % 2;
                try {
                    blockTwo.dispose();
                } finally {
                    blockTwo = null;
                }
                int after = stateOne;
                int common = after & 0x79;
                int rest = (after | 0x79) & ~common;
                int carry = common << 1;
                int afterSum = (rest & carry) + (rest | carry);
                stateTwo = afterSum % 128;
                int afterParity = afterSum % 2;
            }
            // The new eight-byte pointer block is stored in blockTwo and in the local that the
            // write below uses.
            NativeMemoryBlock pointerBlock = blockTwo = new NativeMemoryBlock(Native.getNativeSize(long.class) * 1);
            NativeMemoryBlock dataBlock = blockOne;
            long addr;
            try {
                Object[] arguments = {dataBlock};
                // Calls Pointer.nativeValue reflectively to get the native address of the new
                // blockOne; a Memory is a Pointer.
                addr = (Long) Class.forName("com.sun.jna.Pointer")
                        .getMethod("nativeValue", Class.forName("com.sun.jna.Pointer")).invoke(null, arguments);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The address offsetOne (92) bytes into the data block. With a 127-byte block, 35
            // bytes follow it.
            long base = addr + offsetOne;
            Object pointer;
            try {
                Object[] arguments = {base};
                // Wraps that raw address in a JNA Pointer through its public long constructor.
                pointer = Class.forName("com.sun.jna.Pointer").getDeclaredConstructor(long.class).newInstance(arguments);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                Object[] arguments = new Object[2];
                arguments[1] = pointer;
                arguments[0] = 0L;
                // Writes the pointer at offset 0 of the pointer block, so blockTwo now holds
                // blockOne + offsetOne.
                NativeMemoryBlock.class.getMethod("setPointer", long.class, Class.forName("com.sun.jna.Pointer")).invoke(pointerBlock, arguments);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Frees any earlier encoded block. The sum is stateOne + 0x37; after the dispose, an
            // even sum runs into the null-array access, while an odd one leaves through break
            // trapped.
            if ((blockThree != null ? 64 : 66) != 66) {
                int before = stateOne;
                int beforeSum = ((before ^ 0x37 | before & 0x37) << 1) - (~before & 0x37 | before & ~0x37);
                stateTwo = beforeSum % 128;
                int marker = beforeSum % 2 == 0 ? 0 : 1;
                trapped: {
                    try {
                        if (marker != 0) {
                            blockThree.dispose();
                            break trapped;
                        }
                        blockThree.dispose();
                    } finally {
                        blockThree = null;
                    }
                    try {
                        int length = ((Object[]) null).length;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            }
            NativeMemoryBlock addressBlock = blockTwo;
            long extracted;
            try {
                Object[] arguments = {addressBlock};
                // Takes the address of blockTwo itself, not the pointer stored inside it. That
                // address is what createLongBlock encodes.
                extracted = (Long) Class.forName("com.sun.jna.Pointer")
                        .getMethod("nativeValue", Class.forName("com.sun.jna.Pointer")).invoke(null, arguments);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // blockThree now holds blockTwo's address in encoded form; createLongBlock also steps
            // both counters.
            blockThree = createLongBlock(extracted);
            int tail = stateTwo;
            // Computes stateTwo + 0x11. An odd sum reaches the division by zero; an even one
            // returns normally.
            int tailMixed = tail ^ 0x11;
            int tailCarry = (tail & 0x11) << 1;
            int tailSum = (tailMixed ^ tailCarry) + ((tailCarry & tailMixed) << 1);
            stateOne = tailSum % 128;
            if ((tailSum % 2 == 0 ? 0 : one) != 0) {
                try {
                    int quotient = 48 / 0;
                    return;
                } catch (Throwable e) {
                    throw e;
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void storePointerOne(Pointer ptr) {
        try {
            // Stores stateOne + 0x31 in stateTwo. Both branches rebuild group one for a
            // pointer-sized data block and then write ptr into blockTwo, replacing the pointer
            // into blockOne. They differ only in the setPointer offset: 0 for an odd sum, 1 for an
            // even one.
            int counter = stateOne;
            int mixed = counter ^ 0x31;
            int doubled = (counter & 0x31 | mixed) << 1;
            int negated = -mixed;
            int next = ((doubled | negated) << 1) - (doubled ^ negated);
            stateTwo = next % 128;
            if ((next % 2 == 0 ? 50 : 41) != 50) {
                // Because allocateFirst runs first, every call frees the previous group-one
                // blocks. blockThree still encodes this blockTwo's address, because the write
                // below changes only blockTwo's contents.
                allocateFirst(Native.POINTER_SIZE);
                NativeMemoryBlock target = blockTwo;
                try {
                    Object[] arguments = new Object[2];
                    arguments[1] = ptr;
                    arguments[0] = 0L;
                    NativeMemoryBlock.class.getMethod("setPointer", long.class, Class.forName("com.sun.jna.Pointer")).invoke(target, arguments);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            } else {
                allocateFirst(Native.POINTER_SIZE);
                NativeMemoryBlock target = blockTwo;
                try {
                    Object[] arguments = new Object[2];
                    arguments[1] = ptr;
                    arguments[0] = 1L;
                    NativeMemoryBlock.class.getMethod("setPointer", long.class, Class.forName("com.sun.jna.Pointer")).invoke(target, arguments);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    protected void releaseGroupTwo() {
        // Stores stateTwo + 0x31 in stateOne. An odd sum takes the path whose division by zero
        // throws ArithmeticException before blockFour is checked; an even one just tests for null.
        int counter = stateTwo;
        int next = (counter & 0x31) + (counter | 0x31);
        stateOne = next % 128;
        released: {
            if ((next % 2 != 0 ? 75 : 77) != 75) {
                if ((blockFour != null ? 0 : 1) != 0) {
                    break released;
                }
            } else {
                NativeMemoryBlock current = blockFour;
                int marker;
                try {
                    int quotient = 18 / 0;
                    marker = current != null ? 32 : 61;
                } catch (Throwable e) {
                    throw e;
                }
                if (marker == 61) {
                    break released;
                }
            }
            // Disposes, then nulls the field in finally, so blockFour is cleared even if dispose
            // throws.
            try {
                blockFour.dispose();
            } finally {
                blockFour = null;
            }
            int after = stateOne;
            int common = after & 3;
            int merged = after | 3;
            int afterSum = (common & merged) + (merged | common);
            stateTwo = afterSum % 128;
            int afterParity = afterSum % 2;
        }
        // Computes stateTwo + 0x3f. blockFive is freed on both paths; an odd sum then continues
        // into the division by zero.
        if ((blockFive != null ? 67 : 94) != 94) {
            int before = stateTwo;
            int doubled = (before ^ 0x3f | before & 0x3f) << 1;
            int negated = -(~before & 0x3f | before & ~0x3f);
            int beforeSum = (doubled & negated) + (negated | doubled);
            stateOne = beforeSum % 128;
            int marker = beforeSum % 2 != 0 ? 38 : 44;
            trapped: {
                try {
                    if (marker != 38) {
                        blockFive.dispose();
                        break trapped;
                    }
                    blockFive.dispose();
                } finally {
                    blockFive = null;
                }
                try {
                    int quotient = 34 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            }
        }
        skipped: {
            // Computes stateOne + 0x77, the 0x78 sum minus one. blockSix is freed on both paths;
            // an even sum then reaches the division by zero through break trap.
            if ((blockSix != null ? 99 : 68) != 68) {
                int before = stateOne;
                int beforeSum = (before ^ 0x78) + ((before & 0x78) << 1) - 0 - 1;
                stateTwo = beforeSum % 128;
                int marker = beforeSum % 2 == 0 ? 51 : 81;
                trap: {
                    try {
                        if (marker != 81) {
                            blockSix.dispose();
                            break trap;
                        }
                        blockSix.dispose();
                    } finally {
                        blockSix = null;
                    }
                    break skipped;
                }
                try {
                    int quotient = 76 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            }
        }
        // Stores stateOne + 0x51 in stateTwo; rest + carry is the sum, written as (a & b) + (a |
        // b).
        int last = stateOne;
        int common = last & 0x51;
        int rest = (last | 0x51) & ~common;
        int carry = common << 1;
        int lastSum = (rest & carry) + (rest | carry);
        stateTwo = lastSum % 128;
        int lastParity = lastSum % 2;
    }

    private NativeMemoryBlock createMaskedBlock(long value) {
        try {
            int one = 1;
            NativeMemoryBlock block = new NativeMemoryBlock(Native.getNativeSize(long.class) * 1);
            // XORs the address with a constant that fits in 31 bits, so only the low 32 bits
            // change. XORing the stored value with the same constant gives the address back.
            long masked = value ^ 0x58a2c352L;
            try {
                Object[] arguments = new Object[2];
                arguments[1] = masked;
                arguments[0] = 0L;
                NativeMemoryBlock.class.getMethod("setLong", long.class, long.class).invoke(block, arguments);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int counter = stateOne + 88;
            // (x & ~0) + (x | -1) is x - 1, so stateTwo gets stateOne + 87. An even sum hits the
            // division by zero after the block is already allocated and written.
            int next = (counter & ~0) + (counter | 0xffffffff);
            stateTwo = next % 128;
            if ((next % 2 != 0 ? 0 : one) != 0) {
                try {
                    int quotient = 56 / 0;
                    return block;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return block;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Allocates the second data block, a block pointing into it and the masked copy of that pointer.
    public void allocateSecond(int size) {
        try {
            // next is stateTwo + 0x71. An even sum takes the plain path; an odd one records the
            // size and then throws NullPointerException through the null-receiver call.
            int counter = stateTwo;
            int doubled = (counter ^ 0x71 | counter & 0x71) << 1;
            int negated = -(~counter & 0x71 | counter & ~0x71);
            int next = ((doubled | negated) << 1) - (negated ^ doubled);
            stateOne = next % 128;
            released: {
                if ((next % 2 != 0 ? 47 : 53) != 47) {
                    indexValue = size;
                    if ((blockFour != null ? 0 : 1) == 1) {
                        break released;
                    }
                } else {
                    indexValue = size;
                    NativeMemoryBlock current = blockFour;
                    int marker;
                    try {
                        ((NativeBufferManager) null).superHashCode();
                        marker = current != null ? 1 : 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (marker == 0) {
                        break released;
                    }
                }
                try {
                    blockFour.dispose();
                } finally {
                    blockFour = null;
                }
                // Stores stateTwo + 9 in stateOne after blockFour is freed.
                int after = stateTwo + 10 - 1;
                stateOne = after % 128;
                int afterParity = after % 2;
            }

            // Data block of size plus offsetTwo bytes, 95 bytes for size 8.
            blockFour = new NativeMemoryBlock(Native.getNativeSize(byte.class) * size + offsetTwo);
            if ((blockFive != null ? 1 : 0) != 0) {
                // Stores stateOne + 83 in stateTwo before the old pointer block is freed.
                int before = stateOne + 84 - 1;
                stateTwo = before % 128;
                int beforeParity = before % 2;
                try {
                    blockFive.dispose();
                } finally {
                    blockFive = null;
                }
                int after = stateTwo;
                int afterSum = ((after ^ 0x77 | after & 0x77) << 1) - (~after & 0x77 | after & ~0x77);
                stateOne = afterSum % 128;
                int afterParity = afterSum % 2;
            }
            // The new pointer block is stored in blockFive and in the local used for the write
            // below.
            NativeMemoryBlock pointerBlock = blockFive = new NativeMemoryBlock(Native.getNativeSize(long.class) * 1);
            NativeMemoryBlock dataBlock = blockFour;
            long addrVal;
            try {
                Object[] arguments = {dataBlock};
                addrVal = (Long) Class.forName("com.sun.jna.Pointer")
                        .getMethod("nativeValue", Class.forName("com.sun.jna.Pointer")).invoke(null, arguments);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The address offsetThree (70) bytes into blockFour.
            long sum = addrVal + offsetThree;
            Object newPtr;
            try {
                Object[] arguments = {sum};
                newPtr = Class.forName("com.sun.jna.Pointer").getDeclaredConstructor(long.class).newInstance(arguments);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                Object[] arguments = new Object[2];
                arguments[1] = newPtr;
                arguments[0] = 0L;
                // blockFive now holds blockFour + offsetThree at offset 0.
                NativeMemoryBlock.class.getMethod("setPointer", long.class, Class.forName("com.sun.jna.Pointer")).invoke(pointerBlock, arguments);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            if ((blockSix != null ? 1 : 0) != 0) {
                // Computes stateTwo + 0x7b; blockSix is then freed if it was set.
                int before = stateTwo;
                int common = before & 0x7b;
                int merged = before | 0x7b;
                int beforeSum = ((common | merged) << 1) - (merged ^ common);
                stateOne = beforeSum % 128;
                int beforeParity = beforeSum % 2;
                try {
                    blockSix.dispose();
                } finally {
                    blockSix = null;
                }
                int after = stateOne;
                int afterCommon = after & 0x31;
                int rest = (after | 0x31) & ~afterCommon;
                int carry = -(-(afterCommon << 1));
                int afterSum = (rest ^ carry) + ((rest & carry) << 1);
                stateTwo = afterSum % 128;
                int afterParity = afterSum % 2;
            }
            NativeMemoryBlock addressBlock = blockFive;
            long updated;
            try {
                Object[] arguments = {addressBlock};
                // The address of blockFive itself, which createMaskedBlock XORs into blockSix.
                updated = (Long) Class.forName("com.sun.jna.Pointer")
                        .getMethod("nativeValue", Class.forName("com.sun.jna.Pointer")).invoke(null, arguments);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            blockSix = createMaskedBlock(updated);
            // Computes stateTwo + 77. An even sum returns; an odd one reaches the division by
            // zero.
            int tail = stateTwo + 77;
            stateOne = tail % 128;
            if ((tail % 2 != 0 ? 83 : 87) != 83) {
                return;
            }
            try {
                int quotient = 50 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void storePointerTwo(Pointer ptr) {
        try {
            int counter = stateTwo;
            // Stores stateTwo + 0x7b in stateOne. The two branches are identical: each rebuilds
            // group two for a pointer-sized block and writes ptr at offset 0 of blockFive.
            int next = (counter ^ 0x7b) + ((counter & 0x7b) << 1);
            stateOne = next % 128;
            if ((next % 2 != 0 ? 78 : 99) != 99) {
                allocateSecond(Native.POINTER_SIZE);
                NativeMemoryBlock target = blockFive;
                try {
                    Object[] arguments = new Object[2];
                    arguments[1] = ptr;
                    arguments[0] = 0L;
                    NativeMemoryBlock.class.getMethod("setPointer", long.class, Class.forName("com.sun.jna.Pointer")).invoke(target, arguments);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            } else {
                allocateSecond(Native.POINTER_SIZE);
                NativeMemoryBlock target = blockFive;
                try {
                    Object[] arguments = new Object[2];
                    arguments[1] = ptr;
                    arguments[0] = 0L;
                    NativeMemoryBlock.class.getMethod("setPointer", long.class, Class.forName("com.sun.jna.Pointer")).invoke(target, arguments);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    protected void releaseGroupThree() {
        int counter = stateTwo;
        int one = 1;
        // Computes stateTwo + 0x1d (the 0x1e sum minus 1). An odd sum goes through the
        // null-receiver call; an even one just checks blockSeven.
        int next = (counter ^ 0x1e) + ((counter & 0x1e) << 1) - 0 - 1;
        stateOne = next % 128;
        released: {
            if ((next % 2 != 0 ? 84 : 3) != 84) {
                if ((blockSeven != null ? 1 : 0) != 1) {
                    break released;
                }
            } else {
                NativeMemoryBlock current = blockSeven;
                int marker;
                try {
                    ((NativeBufferManager) null).superHashCode();
                    marker = current != null ? 24 : 65;
                } catch (Throwable e) {
                    throw e;
                }
                if (marker != 24) {
                    break released;
                }
            }
            try {
                blockSeven.dispose();
            } finally {
                blockSeven = null;
            }
            // Together with the next line, stores stateTwo + 3 in stateOne, because (x & ~0) + (x
            // | -1) is x - 1.
            int after = stateTwo + 4;
            int afterSum = (after & ~0) + (after | 0xffffffff);
            stateOne = afterSum % 128;
            int afterParity = afterSum % 2;
        }
        if ((blockEight != null ? 41 : 16) == 41) {
            int before = stateTwo;
            int common = before & 0x53;
            // common + (stateTwo | 0x53) equals stateTwo + 0x53.
            int beforeSum = common + (before ^ 0x53 | common);
            stateOne = beforeSum % 128;
            int beforeParity = beforeSum % 2;
            try {
                blockEight.dispose();
            } finally {
                blockEight = null;
            }
            int after = stateTwo;
            int afterCommon = after & 0x3b;
            int merged = after ^ 0x3b | afterCommon;
            int afterSum = (afterCommon ^ merged) + ((merged & afterCommon) << 1);
            stateOne = afterSum % 128;
            int afterParity = afterSum % 2;
        }
        if ((blockNine != null ? 0 : 1) != 1) {
            int before = stateOne;
            // Stores stateOne + 0x27 in stateTwo before blockNine is freed.
            int beforeSum = (before ^ 0x28) + ((before & 0x28) << 1) - 1;
            stateTwo = beforeSum % 128;
            int beforeParity = beforeSum % 2;
            try {
                blockNine.dispose();
            } finally {
                blockNine = null;
            }
            int after = stateOne + 108 - 0 - 1;
            stateTwo = after % 128;
            int afterParity = after % 2;
        }
        int last = stateTwo;
        // lastSum is stateTwo + 0x4c, and ((x | -1) << 1) - ~x is x - 1, so lastNext is stateTwo +
        // 75. An odd value reaches the division by zero.
        int lastSum = (last ^ 0x4c) + ((last & 0x4c) << 1);
        int lastNext = ((lastSum | 0xffffffff) << 1) - ~lastSum;
        stateOne = lastNext % 128;
        if ((lastNext % 2 == 0 ? 0 : one) != 0) {
            try {
                int quotient = 30 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    // Builds a block holding the given address after a byte-wise scramble.
    private NativeMemoryBlock createPackedBlock(long val) {
        try {
            int xorSeed = 357268908;
            // Same eight-byte result block as createLongBlock, written at offset 0 before return.
            NativeMemoryBlock block = new NativeMemoryBlock(Native.getNativeSize(long.class) * 1);
            byte[] temp = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
            // Computes stateTwo + 0x3d. common | merged is stateTwo | 0x3d, and merged ^ common is
            // the XOR.
            int counter = stateTwo;
            int common = counter & 0x3d;
            int merged = counter ^ 0x3d | common;
            int next = ((common | merged) << 1) - (merged ^ common);
            stateOne = next % 128;
            int parity = next % 2;
            int index = 0;
            // roundNext is stateOne + 0x77. Nothing in this loop writes stateOne, so the parity is
            // fixed. An odd value extracts value bytes one by one; an even value takes the other
            // path.
            while ((index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 81 : 86) != 86) {
                int round = stateOne;
                int roundCommon = round & 0x77;
                int doubled = (round ^ 0x77 | roundCommon) << 1;
                int negated = -((round | 0x77) & ~roundCommon);
                int roundNext = (doubled ^ negated) + ((negated & doubled) << 1);
                stateTwo = roundNext % 128;
                if ((roundNext % 2 == 0 ? 1 : 0) != 1) {
                    int bitShift = index * 8;
                    // Byte index of val, lowest first, as in createLongBlock.
                    temp[index] = (byte) ((255L << bitShift & val) >> bitShift);
                    // Computes index + 1. raised is index + 0x49 and stepped is raised - 1. From
                    // index 0, stepped is 72, lifted is -14 and lowered is 15, giving 1.
                    int raised = ((index | 0x49) << 1) - (index ^ 0x49);
                    int stepped = ~raised + ((raised & ~0) << 1);
                    int lifted = (stepped ^ 0xffffffb9 | stepped & ~0x46) << 1;
                    int lowered = -(~stepped & ~0x46 | stepped & 0x46);
                    index = (lifted & lowered) + (lowered | lifted);
                    continue;
                }
                // Even path. index >> 79 shifts by 79 & 31 = 15, which is 0 for these small
                // indexes, so reduced is val % 255. It is then shifted left by index + 4 before
                // the byte cast.
                long reduced = val % (255L >> (index >> 79));
                int lifted = (index ^ 4 | index & 4) << 1;
                int lowered = -(4 & ~index | index & ~4);
                temp[index] = (byte) (reduced << ((lifted | lowered) << 1) - (lowered ^ lifted));
                int lowBits = index & 0x46;
                // Advances index by 92 (index + 0x46, then + 0x16), so this path leaves the loop
                // after index 0.
                int stepped = ((index | 0x46) & ~lowBits) - ~(lowBits << 1) - 1;
                int bit = stepped & 0x16;
                int doubledStep = (stepped ^ 0x16 | bit) << 1;
                int negatedStep = -((stepped | 0x16) & ~bit);
                index = ((doubledStep | negatedStep) << 1) - (negatedStep ^ doubledStep);
            }
            // Stores stateTwo + 0x45 in stateOne.
            int mixCounter = stateTwo;
            int mixDoubled = (mixCounter ^ 0x45 | mixCounter & 0x45) << 1;
            int mixNegated = -(~mixCounter & 0x45 | mixCounter & ~0x45);
            int mixNext = (mixDoubled ^ mixNegated) + ((mixNegated & mixDoubled) << 1);
            stateOne = mixNext % 128;
            int mixParity = mixNext % 2;
            int position = 0;
            while (true) {
                // Once position passes the last byte, the bytes are packed little-endian, written
                // at offset 0 and the block returned. Unlike createLongBlock, packing here has no
                // parity choice.
                if ((position < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 0 : 1) != 0) {
                    int packCounter = stateTwo;
                    int packNext = ((packCounter | 0x5f) << 1) - (packCounter ^ 0x5f);
                    stateOne = packNext % 128;
                    int packParity = packNext % 2;
                    long total = 0L;
                    int slot = 0;
                    while (true) {
                        if ((slot < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 75 : 6) != 75) {
                            try {
                                Object[] arguments = new Object[2];
                                arguments[1] = total;
                                arguments[0] = 0L;
                                NativeMemoryBlock.class.getMethod("setLong", long.class, long.class).invoke(block, arguments);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            int doneCounter = stateTwo;
                            int done = ((doneCounter ^ 0x3f | doneCounter & 0x3f) << 1) - (~doneCounter & 0x3f | doneCounter & ~0x3f);
                            stateOne = done % 128;
                            int doneParity = done % 2;
                            return block;
                        }
                        int slotCounter = stateTwo;
                        int slotNext = (slotCounter & 0x51) + (slotCounter | 0x51);
                        stateOne = slotNext % 128;
                        int slotParity = slotNext % 2;
                        // The byte at slot i goes to bits 8i to 8i + 7. Masking with 0xff keeps
                        // negative bytes from setting upper bits.
                        total |= (long) (temp[slot] & 0xff) << slot * 8;
                        // Computes slot + 1. stepSum is slot + 0x55, and stepLow + stepHigh equals
                        // stepSum + ~0x53, which is stepSum - 0x54.
                        int stepMixed = slot ^ 0x55;
                        int stepDoubled = (slot & 0x55 | stepMixed) << 1;
                        int stepNegated = -stepMixed;
                        int stepSum = (stepDoubled ^ stepNegated) + ((stepDoubled & stepNegated) << 1);
                        int stepLow = stepSum & ~0x53;
                        int stepHigh = -(-(stepSum | 0xffffffac));
                        slot = ((stepLow | stepHigh) << 1) - (stepLow ^ stepHigh);
                        int slotTail = stateTwo;
                        int tailCommon = slotTail & 0x75;
                        int tailRest = (slotTail | 0x75) & ~tailCommon;
                        int tailCarry = -(-(tailCommon << 1));
                        int tailNext = ((tailRest | tailCarry) << 1) - (tailRest ^ tailCarry);
                        stateOne = tailNext % 128;
                        int tailParity = tailNext % 2;
                    }
                }
                int round = stateOne;
                int roundCommon = round & 0x5b;
                int roundMerged = round ^ 0x5b | roundCommon;
                int roundNext = (roundCommon & roundMerged) + (roundMerged | roundCommon);
                stateTwo = roundNext % 128;
                int roundParity = roundNext % 2;
                // Same byte step as createLongBlock, with original captured before the XOR.
                int original = temp[position] & 0xff;
                byte current = temp[position];
                byte keyByte = (byte) (xorSeed & 0xff);
                // XOR with the seed's low byte, written as (~current & key) | (~key & current).
                temp[position] = (byte) ((current | 0xffffffff) & ~(current & ~0) & keyByte | ~(keyByte & ~0) & (keyByte | 0xffffffff) & current);
                int leftPart = xorSeed << position % (Native.getNativeSize(int.class) * 8);
                int bitWidth = Native.getNativeSize(int.class) * 8;
                // The shift is bitWidth - 1 - position % 32. At position 2 the seed moves right
                // unsigned by 29.
                int rightPart = xorSeed >>> (bitWidth & 0) + (bitWidth | 0) - 0 - 1 - position % (Native.getNativeSize(int.class) * 8);
                // The OR of both shifted seeds times ~original; the inner expression reduces to
                // leftPart | rightPart.
                xorSeed = (rightPart & leftPart | leftPart ^ rightPart) * ((original | 0xffffffff) & ~(original & ~0));
                // Computes position + 1 as (p ^ 1) + 2(p & 1).
                position = ((position & 1) << 1) + (position & ~1 | ~position & 1);
                int tail = stateOne;
                int tailCommon = tail & 0x41;
                // Stores stateOne + 0x41 in stateTwo; (t & k) + (t | k) is the sum.
                int tailNext = tailCommon - ~-(-(tail ^ 0x41 | tailCommon)) - 1;
                stateTwo = tailNext % 128;
                int tailParity = tailNext % 2;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Allocates the third data block, a block pointing into it and the packed copy of that pointer.
    public void allocateThird(int size) {
        try {
            // Stores stateOne + 0x5f in stateTwo. An even sum takes the null-receiver call and
            // throws NullPointerException; an odd one frees blockSeven if it is set.
            int counter = stateOne;
            int common = counter & 0x5f;
            int merged = -(-(counter ^ 0x5f | common));
            int next = (common & merged) + (merged | common);
            stateTwo = next % 128;
            released: {
                if ((next % 2 == 0 ? 1 : 0) != 0) {
                    indexTwo = size;
                    NativeMemoryBlock current = blockSeven;
                    int marker;
                    try {
                        ((NativeBufferManager) null).superHashCode();
                        marker = current != null ? 23 : 6;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (marker != 23) {
                        break released;
                    }
                } else {
                    indexTwo = size;
                    if ((blockSeven != null ? 0 : 1) != 0) {
                        break released;
                    }
                }
                try {
                    blockSeven.dispose();
                } finally {
                    blockSeven = null;
                }
                // Stores stateOne + 15 in stateTwo after blockSeven is freed.
                int after = stateOne + 16 - 1;
                stateTwo = after % 128;
                int afterParity = after % 2;
            }
            // Reading this static field makes sure NativeMemoryBlock's static setup, which fills
            // keyBytes, has run before the allocation.
            Object keyBytesRef = NativeMemoryBlock.keyBytes;
            // size plus allocSizeA bytes, 145 for size 8.
            blockSeven = new NativeMemoryBlock(Native.getNativeSize(byte.class) * size + allocSizeA);

            if ((blockEight != null ? 0 : 14) != 14) {
                int before = stateOne;
                int beforeMixed = before ^ 0x2f;
                int doubled = (before & 0x2f | beforeMixed) << 1;
                int negated = -beforeMixed;
                // doubled is 2(stateOne | 0x2f) and negated is -(stateOne ^ 0x2f), so stateTwo
                // gets stateOne + 0x2f.
                int beforeSum = (doubled & negated) + (doubled | negated);
                stateTwo = beforeSum % 128;
                int beforeParity = beforeSum % 2;
                try {
                    blockEight.dispose();
                } finally {
                    blockEight = null;
                }
                // after is stateOne + 28, and ((x | -1) << 1) - ~x is x - 1, so stateTwo gets
                // stateOne + 27.
                int after = stateOne + 29 - 1;
                int afterSum = ((after | 0xffffffff) << 1) - ~after;
                stateTwo = afterSum % 128;
                int afterParity = afterSum % 2;
            }
            // Eight bytes, the JNA size of a Java long, which holds a pointer on 32-bit and 64-bit
            // platforms alike.
            long pointerSize = Native.getNativeSize(long.class) * 1;
            NativeMemoryBlock pointerBlock = blockEight = new NativeMemoryBlock(pointerSize);
            NativeMemoryBlock target3 = blockSeven;
            long addr3;
            try {
                Object[] arguments = {target3};
                addr3 = (Long) Class.forName("com.sun.jna.Pointer")
                        .getMethod("nativeValue", Class.forName("com.sun.jna.Pointer")).invoke(null, arguments);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The address offsetFour (88) bytes into blockSeven.
            long offsetAddr = addr3 + offsetFour;
            Object p2;
            try {
                Object[] arguments = {offsetAddr};
                p2 = Class.forName("com.sun.jna.Pointer").getDeclaredConstructor(long.class).newInstance(arguments);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                Object[] arguments = new Object[2];
                arguments[1] = p2;
                arguments[0] = 0L;
                NativeMemoryBlock.class.getMethod("setPointer", long.class, Class.forName("com.sun.jna.Pointer")).invoke(pointerBlock, arguments);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Computes stateOne + 0x55. blockNine is freed on both paths; an even sum then
            // continues into the division by zero.
            if ((blockNine != null ? 0 : 1) != 1) {
                int before = stateOne;
                int beforeCommon = before & 0x55;
                int beforeSum = ((before ^ 0x55 | beforeCommon) << 1) - ((before | 0x55) & ~beforeCommon);
                stateTwo = beforeSum % 128;
                int marker = beforeSum % 2 == 0 ? 0 : 1;
                trapped: {
                    try {
                        if (marker != 0) {
                            blockNine.dispose();
                            break trapped;
                        }
                        blockNine.dispose();
                    } finally {
                        blockNine = null;
                    }
                    try {
                        int quotient = 53 / 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                int after = stateOne;
                int toggled = after & ~0x45 | ~after & 0x45;
                int carry = (after & 0x45) << 1;
                int afterSum = ((toggled | carry) << 1) - (carry ^ toggled);
                stateTwo = afterSum % 128;
                int afterParity = afterSum % 2;
            }
            NativeMemoryBlock target4 = blockEight;
            long extracted2;
            try {
                Object[] arguments = {target4};
                // The address of blockEight itself, which createPackedBlock encodes into
                // blockNine.
                extracted2 = (Long) Class.forName("com.sun.jna.Pointer")
                        .getMethod("nativeValue", Class.forName("com.sun.jna.Pointer")).invoke(null, arguments);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            blockNine = createPackedBlock(extracted2);

            // Computes stateOne + 3, written to stateTwo.
            int tail = stateOne;
            int tailCommon = tail & 3;
            int tailMerged = -(-(tail ^ 3 | tailCommon));
            int tailSum = (tailCommon ^ tailMerged) + ((tailMerged & tailCommon) << 1);
            stateTwo = tailSum % 128;
            int tailParity = tailSum % 2;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void storePointerThree(Pointer ptr) {
        try {
            // Stores stateOne + 125 in stateTwo. Both branches rebuild group three and write ptr
            // into blockEight: at offset 1 for an even sum, at offset 0 for an odd one.
            int counter = stateOne + 126 - 0 - 1;
            stateTwo = counter % 128;
            if ((counter % 2 == 0 ? 20 : 78) != 78) {
                allocateThird(Native.POINTER_SIZE);
                NativeMemoryBlock target = blockEight;
                try {
                    Object[] arguments = new Object[2];
                    arguments[1] = ptr;
                    arguments[0] = 1L;
                    NativeMemoryBlock.class.getMethod("setPointer", long.class, Class.forName("com.sun.jna.Pointer")).invoke(target, arguments);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            } else {
                allocateThird(Native.POINTER_SIZE);
                NativeMemoryBlock target = blockEight;
                try {
                    Object[] arguments = new Object[2];
                    arguments[1] = ptr;
                    arguments[0] = 0L;
                    NativeMemoryBlock.class.getMethod("setPointer", long.class, Class.forName("com.sun.jna.Pointer")).invoke(target, arguments);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // doubled is 2(stateTwo | 0x69) and negated is -(stateTwo ^ 0x69), so stateOne gets
            // stateTwo + 0x69.
            int tail = stateTwo;
            int doubled = (tail | 0x69) << 1;
            int negated = -(tail ^ 0x69);
            int tailSum = (doubled & negated) + (negated | doubled);
            stateOne = tailSum % 128;
            int tailParity = tailSum % 2;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    protected void releaseGroupFour() {
        // Stores stateOne + 91 in stateTwo before group four is checked.
        int counter = stateOne + 91;
        stateTwo = counter % 128;
        int parity = counter % 2;
        if ((blockTen != null ? 1 : 0) != 0) {
            int before = stateOne;
            // Computes stateOne + 0x69. blockTen is freed either way; an even sum then throws
            // NullPointerException through the null-receiver call.
            int beforeSum = ((before | 0x6a) << 1) - (before ^ 0x6a) - 1;
            stateTwo = beforeSum % 128;
            int marker = beforeSum % 2 == 0 ? 0 : 1;
            trapped: {
                try {
                    if (marker != 0) {
                        blockTen.dispose();
                        break trapped;
                    }
                    blockTen.dispose();
                } finally {
                    blockTen = null;
                }
                try {
                    ((NativeBufferManager) null).superHashCode();
                } catch (Throwable e) {
                    throw e;
                }
            }
            int after = stateOne;
            int raised = ((after | 0x54) << 1) - (after ^ 0x54);
            int afterSum = ~raised + ((raised & ~0) << 1);
            stateTwo = afterSum % 128;
            int afterParity = afterSum % 2;
        }
        if ((blockEleven != null ? 90 : 72) != 72) {
            int before = stateTwo;
            // Computes stateTwo + 0x31. blockEleven is freed either way; an odd sum then runs into
            // the null-array access.
            int beforeSum = (before ^ 0x32) + ((before & 0x32) << 1) - 1;
            stateOne = beforeSum % 128;
            int marker = beforeSum % 2 != 0 ? 61 : 0;
            trapped: {
                try {
                    if (marker != 61) {
                        blockEleven.dispose();
                        break trapped;
                    }
                    blockEleven.dispose();
                } finally {
                    blockEleven = null;
                }
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
            }
        }
        if ((blockTwelve != null ? 6 : 69) == 6) {
            int before = stateOne + 44;
            // before is stateOne + 44, and this line subtracts 1, giving stateOne + 43.
            // blockTwelve is freed either way; an even value then divides by zero.
            int beforeSum = (before & ~0) + (before | 0xffffffff);
            stateTwo = beforeSum % 128;
            int marker = beforeSum % 2 == 0 ? 10 : 83;
            trapped: {
                try {
                    if (marker != 10) {
                        blockTwelve.dispose();
                        break trapped;
                    }
                    blockTwelve.dispose();
                } finally {
                    blockTwelve = null;
                }
                try {
                    int quotient = 1 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            }
            int after = stateTwo;
            // toggled plus carry is stateTwo + 0x77, stored in stateOne.
            int toggled = after & ~0x77 | ~after & 0x77;
            int carry = (after & 0x77) << 1;
            int afterSum = (toggled & carry) + (carry | toggled);
            stateOne = afterSum % 128;
            int afterParity = afterSum % 2;
        }
        // last is stateOne + 34 and lastSum is last - 1, so stateTwo gets stateOne + 33. An odd
        // sum returns; an even one throws NullPointerException.
        int last = stateOne + 35 - 1;
        int lastSum = (last & ~0) + (last | 0xffffffff);
        stateTwo = lastSum % 128;
        if ((lastSum % 2 == 0 ? 35 : 79) != 35) {
            return;
        }
        try {
            ((NativeBufferManager) null).superHashCode();
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    private NativeMemoryBlock createXorBlock(long val) {
        try {
            NativeMemoryBlock nmb = new NativeMemoryBlock(Native.getNativeSize(long.class) * 1);
            // Same scheme as createMaskedBlock with a different 31-bit constant. XORing again with
            // it restores the address.
            long masked = val ^ 0x5f514e9fL;
            try {
                Object[] arguments = new Object[2];
                arguments[1] = masked;
                arguments[0] = 0L;
                NativeMemoryBlock.class.getMethod("setLong", long.class, long.class).invoke(nmb, arguments);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Stores stateTwo + 0x73 in stateOne; no branch depends on this parity.
            int counter = stateTwo;
            int common = counter & 0x73;
            int doubled = (counter ^ 0x73 | common) << 1;
            int negated = -((counter | 0x73) & ~common);
            int next = (doubled & negated) + (negated | doubled);
            stateOne = next % 128;
            int parity = next % 2;
            return nmb;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Needs the first, second and third groups prepared; allocates the result block,
    // runs the native routine over the prepared blocks and reads back its int result.
    public int readInt() throws IOException {
        try {
            // next is stateTwo + 0x11. An even sum checks blockThree directly; an odd one goes
            // through a null-array access that throws NullPointerException.
            int counter = stateTwo;
            int common = counter & 0x11;
            int rest = (counter | 0x11) & ~common;
            int carry = -(-(common << 1));
            int next = ((rest | carry) << 1) - (rest ^ carry);
            stateOne = next % 128;
            missing: {
                if ((next % 2 != 0 ? 1 : 0) != 1) {
                    // A missing group-one encoded block jumps to the IOException at the end.
                    if ((blockThree != null ? 0 : 1) != 0) {
                        break missing;
                    }
                } else {
                    NativeMemoryBlock current = blockThree;
                    int marker;
                    try {
                        int length = ((Object[]) null).length;
                        marker = current != null ? 77 : 88;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (marker != 77) {
                        break missing;
                    }
                }
                int step = stateTwo;
                int stepCommon = step & 0x29;
                int stepMerged = step | 0x29;
                int stepSum = (stepCommon & stepMerged) + (stepMerged | stepCommon);
                stateOne = stepSum % 128;
                int stepParity = stepSum % 2;
                // Groups two and three must also be ready; a null blockSix or blockNine likewise
                // ends at the IOException.
                if ((blockSix != null ? 97 : 18) != 18) {
                    int check = stateTwo;
                    int checkCommon = check & 0x5f;
                    int checkSum = ((check | 0x5f) & ~checkCommon) - ~(checkCommon << 1) - 1;
                    stateOne = checkSum % 128;
                    int checkParity = checkSum % 2;
                    if (blockNine != null) {
                        // Both lines write stateOne from the same stateTwo, so only the second
                        // value, stateTwo + 0x63, remains.
                        int first = stateTwo;
                        int firstSum = (first ^ 0x46) + ((first & 0x46) << 1) - 1;
                        stateOne = firstSum % 128;
                        int firstParity = firstSum % 2;
                        int second = stateTwo;
                        int secondSum = ((second | 0x64) << 1) - (second ^ 0x64) - 0 - 1;
                        stateOne = secondSum % 128;
                        int secondParity = secondSum % 2;
                        released: {
                            // Frees the previous result block so each call builds group four
                            // afresh. With an odd stateTwo + 0x3b, the division by zero follows
                            // the dispose.
                            if ((blockTen != null ? 0 : 1) == 0) {
                                int before = stateTwo;
                                int beforeCommon = before & 0x3b;
                                int beforeMerged = -(-(before ^ 0x3b | beforeCommon));
                                int beforeSum = ((beforeCommon | beforeMerged) << 1) - (beforeMerged ^ beforeCommon);
                                stateOne = beforeSum % 128;
                                int marker = beforeSum % 2 != 0 ? 98 : 74;
                                trap: {
                                    try {
                                        if (marker != 74) {
                                            blockTen.dispose();
                                            break trap;
                                        }
                                        blockTen.dispose();
                                    } finally {
                                        blockTen = null;
                                    }
                                    break released;
                                }
                                try {
                                    int quotient = 69 / 0;
                                } catch (Throwable e) {
                                    throw e;
                                }
                            }
                        }
                        Object keyBytesRef = NativeMemoryBlock.keyBytes;
                        // Result block of 4 + allocSizeB = 143 bytes, enough for the int later
                        // read at bytes 92 to 95.
                        blockTen = new NativeMemoryBlock(Native.getNativeSize(int.class) * 1 + allocSizeB);
                        if ((blockEleven != null ? 1 : 0) != 0) {
                            int before = stateOne;
                            // Computes stateOne + 0x37. blockEleven is freed either way; an even
                            // sum then runs into the null-array access.
                            int beforeSum = (before & 0x37) + (before | 0x37);
                            stateTwo = beforeSum % 128;
                            int marker = beforeSum % 2 == 0 ? 1 : 0;
                            trapped: {
                                try {
                                    if (marker != 1) {
                                        blockEleven.dispose();
                                        break trapped;
                                    }
                                    blockEleven.dispose();
                                } finally {
                                    blockEleven = null;
                                }
                                try {
                                    int length = ((Object[]) null).length;
                                } catch (Throwable e) {
                                    throw e;
                                }
                            }
                            int after = stateOne;
                            int afterCommon = after & 0x19;
                            int afterMerged = after ^ 0x19 | afterCommon;
                            int afterSum = (afterCommon & afterMerged) + (afterMerged | afterCommon);
                            stateTwo = afterSum % 128;
                            int afterParity = afterSum % 2;
                        }
                        long pointerSize = Native.getNativeSize(long.class) * 1;
                        // The new eight-byte pointer block goes into blockEleven and the local
                        // used for the write.
                        NativeMemoryBlock pointerBlock = blockEleven = new NativeMemoryBlock(pointerSize);
                        NativeMemoryBlock target = blockTen;
                        long addrVal;
                        try {
                            Object[] arguments = {target};
                            addrVal = (Long) Class.forName("com.sun.jna.Pointer")
                                    .getMethod("nativeValue", Class.forName("com.sun.jna.Pointer")).invoke(null, arguments);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // offsetFive (92) bytes into blockTen, the same offset read back after the
                        // native call.
                        long base = addrVal + offsetFive;
                        Object pointer;
                        try {
                            Object[] arguments = {base};
                            pointer = Class.forName("com.sun.jna.Pointer").getDeclaredConstructor(long.class).newInstance(arguments);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        try {
                            Object[] arguments = new Object[2];
                            arguments[1] = pointer;
                            arguments[0] = 0L;
                            NativeMemoryBlock.class.getMethod("setPointer", long.class, Class.forName("com.sun.jna.Pointer"))
                                    .invoke(pointerBlock, arguments);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        if ((blockTwelve != null ? 0 : 1) != 1) {
                            // before is stateTwo + 85. blockTwelve is freed either way; an odd
                            // value then reaches the null-array access.
                            int before = stateTwo + 86 - 0 - 1;
                            stateOne = before % 128;
                            int marker = before % 2 != 0 ? 0 : 1;
                            trapped: {
                                try {
                                    if (marker != 0) {
                                        blockTwelve.dispose();
                                        break trapped;
                                    }
                                    blockTwelve.dispose();
                                } finally {
                                    blockTwelve = null;
                                }
                                try {
                                    int length = ((Object[]) null).length;
                                } catch (Throwable e) {
                                    throw e;
                                }
                            }
                            int after = stateTwo;
                            int afterCommon = after & 0x65;
                            // afterCommon plus (after | 0x65) is stateTwo + 0x65, stored in
                            // stateOne.
                            int afterSum = afterCommon - ~(after ^ 0x65 | afterCommon) - 1;
                            stateOne = afterSum % 128;
                            int afterParity = afterSum % 2;
                        }
                        NativeMemoryBlock addressBlock = blockEleven;
                        long extracted;
                        try {
                            Object[] arguments = {addressBlock};
                            // The address of blockEleven itself, which createXorBlock XORs into
                            // blockTwelve.
                            extracted = (Long) Class.forName("com.sun.jna.Pointer")
                                    .getMethod("nativeValue", Class.forName("com.sun.jna.Pointer")).invoke(null, arguments);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        blockTwelve = createXorBlock(extracted);
                        // Passes the four encoded-address blocks in the order group four, one,
                        // two, three. Each holds an encoded form of the address of that group's
                        // pointer block.
                        NativeBridge.library._F2Q8SjfKJL7nxcwYh1jpAKL9HaWpn43Kh(blockTwelve, blockThree, blockSix, blockNine);
                        NativeMemoryBlock resultBlock = blockTen;
                        long resultOffset = offsetFive;
                        int intValue;
                        try {
                            Object[] arguments = {resultOffset};
                            // Reads the int at offsetFive of blockTen, the address blockEleven
                            // points to, so a value stored through that pointer during the native
                            // call is what readInt returns. The group-four blocks stay allocated
                            // after the return.
                            intValue = (Integer) NativeMemoryBlock.class.getMethod("getInt", long.class).invoke(resultBlock, arguments);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int tail = stateOne;
                        int tailCommon = tail & 0x51;
                        int tailMerged = -(-(tail | 0x51));
                        // tailSum is stateOne + 0x51. An odd sum returns intValue; an even one
                        // goes through the null-array access first.
                        int tailSum = (tailCommon & tailMerged) + (tailMerged | tailCommon);
                        stateTwo = tailSum % 128;
                        if ((tailSum % 2 == 0 ? 1 : 5) != 1) {
                            return intValue;
                        }
                        try {
                            int length = ((Object[]) null).length;
                            return intValue;
                        } catch (Throwable e) {
                            throw e;
                        }
                    }
                }
            }
            // Reached only when blockThree, blockSix or blockNine is null.
            int[] encrypted = {1308642657, -1538986753, 1239675664, 690770137, -1392316090, 444173715, -469748160, 1575588927,
                    -333583386, -1027620163, 2040860445, -730353224, -651439993, -501048790, 544960863, -1683270608,
                    -836248188, 1049050430, 27969920, 1425388574, 1630504444, -92412004, 241998106, -1386706632,
                    1327871912, -244115971};
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int sign = packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1;
            int signCommon = sign & 0x33;
            // The message length is sign + 51, where sign is -1, 0 or 1 from
            // getPackedPositionForChild(0, 0). The 26 ints yield 52 chars, so every sign value
            // fits.
            String message = decryptText(encrypted, ((sign ^ 0x33 | signCommon) << 1) - (~signCommon & (sign | 0x33))).intern();
            // Thrown as the IOException the method declares; the catch below rethrows it unchanged
            // through rethrow.
            throw new IOException(message);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void releaseAll() {
        // Computes stateTwo + 51. All four release groups run before its parity is checked, and an
        // odd value then divides by zero after everything is freed.
        int counter = stateTwo + 52 - 1;
        stateOne = counter % 128;
        int marker = counter % 2 != 0 ? 1 : 0;
        // Groups are freed in order one to four. Each release method skips null fields, so a call
        // before any allocation frees nothing.
        releaseGroupOne();
        releaseGroupTwo();
        releaseGroupThree();
        releaseGroupFour();
        if (marker != 0) {
            try {
                int quotient = 53 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int after = stateOne;
        // Computes stateOne + 0x47 into stateTwo. An odd sum returns; an even one throws
        // NullPointerException.
        int common = after & 0x47;
        int rest = (after | 0x47) & ~common;
        int carry = -(-(common << 1));
        int afterSum = ((rest | carry) << 1) - (rest ^ carry);
        stateTwo = afterSum % 128;
        if ((afterSum % 2 == 0 ? 59 : 26) != 59) {
            return;
        }
        try {
            int length = ((Object[]) null).length;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Allocates the 18-entry table that decryptText clones. The static block calls it before the
     * first decryptText.
     */
    static void initKeyTable() {
        keyTable = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }

    /**
     * Throws t unchanged. The cast to T is unchecked and erased, so checked exceptions escape
     * without wrapping. The RuntimeException return type lets callers write throw rethrow(e); the
     * method never actually returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * JNA Memory subclass whose constructor allocates native memory. As an inner class, each
     * instance is tied to the NativeBufferManager that created it. Its dispose frees the memory
     * and steps the counters modeOne and modeTwo.
     */
    class NativeMemoryBlock extends Memory {

        /**
         * Set by initKeyBytes during class setup.
         */
        public static int marker = 0;
        /**
         * Byte table read by decodeString; the static block fills it before any instance exists.
         */
        public static byte[] keyBytes = null;

        /**
         * modeOne receives each dispose-time step. modeTwo is assigned only in the static block,
         * so it stays 1.
         */
        private static int modeOne;
        private static int modeTwo;

        static {
            initKeyBytes();
            modeOne = 0;
            modeTwo = 1;
        }

        /**
         * Allocates size bytes through Memory; the sizes come from the allocate methods, readInt
         * and the create helpers.
         */
        public NativeMemoryBlock(long size) {
            super(size);
        }

        @Override
        public void dispose() {
            try {
                // next is modeTwo + 0x4d, 78 while modeTwo is 1. It goes to modeOne and does not
                // choose a path.
                int counter = modeTwo;
                int common = counter & 0x4d;
                int merged = counter ^ 0x4d | common;
                int next = (common & merged) + (merged | common);
                modeOne = next % 128;
                int parity = next % 2;
                // Frees the native memory before any parity check, so the memory is released on
                // every path.
                super.dispose();
                int after = modeTwo;
                // afterSum is modeTwo + 0x1b. With modeTwo fixed at 1 this is 28, which is even,
                // so dispose returns right after super.dispose().
                int afterCommon = after & 0x1b;
                int afterMerged = after | 0x1b;
                int afterSum = (afterCommon & afterMerged) + (afterMerged | afterCommon);
                modeOne = afterSum % 128;
                if ((afterSum % 2 != 0 ? 70 : 16) != 70) {
                    return;
                }
                try {
                    Class<Object> type = Object.class;
                    byte first = 0;
                    byte second = first;
                    ((Integer) type.getMethod(decodeString(first, second, second), null).invoke(null, null)).intValue();
                    return;
                } catch (Throwable e) {
                    try {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    } catch (Throwable rethrown) {
                        throw rethrown;
                    }
                }
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }

        /**
         * Runs from the static block, so keyBytes is set before decodeString can read it.
         */
        private static void initKeyBytes() {
            keyBytes = new byte[]{18, -21, -42, -105, -10, 15, -14, -40, 41, -14, -2};
            marker = 217;
        }

        /**
         * Builds payload * 3 + 8 bytes. The first byte is 104 - 3 * len, and each later byte adds
         * keyBytes[index] + 3 to the previous one. index starts at shift * 2 + 4 and rises by one
         * per byte.
         */
        private static String decodeString(short len, short payload, short shift) {
            int state = 104 - len * 3;
            int index = shift * 2 + 4;
            byte[] payloadBytes = keyBytes;
            int size = payload * 3 + 8;
            byte[] output = new byte[size];
            int last = size - 1;
            int position;
            if (payloadBytes == null) {
                int sum = state + index;
                index++;
                state = sum + 3;
                position = 0;
            } else {
                position = 0;
            }
            while (true) {
                output[position] = (byte) state;
                if (position == last) {
                    // Stops once the last slot is written. The String(byte[], int hibyte)
                    // constructor makes each char the byte's unsigned value with a high byte of 0.
                    return new String(output, 0);
                }
                position++;
                byte delta = payloadBytes[index];
                index++;
                state = state + delta + 3;
            }
        }

        /**
         * Same unchecked rethrow as the outer helper, used by dispose so reflective failures
         * escape unwrapped.
         */
        private <T extends Throwable> RuntimeException rethrow(Throwable t2) throws T {
            throw (T) t2;
        }

    }

    /**
     * Returns Object.hashCode for this instance. The branches that call it on a null reference
     * throw NullPointerException.
     */
    private int superHashCode() {
        return super.hashCode();
    }

}
