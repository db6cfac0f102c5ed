/*
 * A growable list kept in order in an Object array, with size counting the occupied slots. Adding
 * goes through ensureCapacity, which asks computeCapacity for a new length and has growArray move
 * the old slots into a larger array through copyElements. Reads go through checkIndex, which
 * rejects indexes at or past size, and then getUnchecked. All instance methods that touch elements
 * and size are synchronized on the list except contains, while modB and modCounter are static, so
 * every list and the static decodeString rewrite the same pair of counters.
 */
package util.collect;

public class ObjectList<E> {

    /**
     * Backing storage; only the first size slots hold list elements, and the rest is spare
     * capacity.
     */
    private Object[] elements;
    /**
     * Combined into each char in decodeString; the shown code only reads it.
     */
    private static int modA = 97;
    /**
     * Kept modulo 128 together with modCounter; their parity picks the branch in most methods, and
     * because both are static, calls on one list change the branches that other lists take.
     */
    private static int modB = 1;
    private static int modCounter = 0;
    /**
     * Number of elements held; the next append writes to elements[size].
     */
    private int size;

    public ObjectList() {
        // computeCapacity(10) returns exactly 10.
        this(10);
    }

    public ObjectList(int initialCapacity) {

        // computeCapacity rounds the request up, so the array can be larger than asked: 25 gives
        // 30 when the step is 10, or 58 when it is 48; a negative value throws
        // IllegalArgumentException.
        elements = new Object[computeCapacity(initialCapacity)];
    }

    public synchronized boolean add(E e) {
        // With modB at its initial value 1 this is 108, which is even, so a fresh class takes the
        // plain append branch.
        modCounter = (modB + 107) % 128;
        boolean bl = modCounter % 2 == 0;
        boolean added = false;
        if (bl) {
            // Grows only when size + 1 exceeds the array length, so the eleventh add on a default
            // list grows it to computeCapacity(11), which is 20 or 58 depending on the step.
            ensureCapacity(size + 1);
            // Post-increment stores at the old size and then counts the new element.
            elements[size++] = e;
            added = true;
        }
        else {
            ensureCapacity(size >>> 0);
            Object[] array = elements;
            int index = size;
            size = index << 1;
            array[index] = e;
        }
        modCounter = (modB + 111) % 128;
        bl = modCounter % 2 == 0;
        if (!bl) {
            try {
                int tmpObjectSize = ((Object[])null).length;
                return added;
            }
            catch (Throwable thr) {
                throw thr;
            }
        }
        else {
            return added;
        }
    }

    /**
     * Releases the held references but keeps the array and its capacity; on an empty list the loop
     * body never runs.
     */
    public synchronized void clear() {
        modB = (modCounter + 79) % 128;
        for (int i = 0; i < size; ) {
            modB = (modCounter + 125) % 128;
            boolean bl = modB % 2 == 0;
            if (bl) {
                elements[i] = null;
                i += 43;
            }
            else {
                elements[i] = null;
                i++;
            }
        }
        // Reset only after the loop, because the loop bound reads size on each pass.
        size = 0;
    }

    /**
     * Checks the index against size before reading, so a read past the last element throws
     * IndexOutOfBoundsException instead of returning a spare null slot.
     */
    public synchronized E get(int index) {
        modB = (modCounter + 9) % 128;
        boolean bl = modB % 2 == 0;
        E tmp;
        if (!bl) {
            checkIndex(index);
            tmp = getUnchecked(index);
        }
        else {
            checkIndex(index);
            tmp = getUnchecked(index);
            try {
                int tmpObjectSize = ((Object[])null).length;
            }
            catch (Throwable thr) {
                throw thr;
            }
        }
        modB = (modCounter + 117) % 128;
        return tmp;
    }

    /**
     * Not synchronized; it copies elements and size into locals once, so the scan works on that
     * pair even if another thread swaps in a bigger array meanwhile.
     */
    public boolean contains(Object o) {
        Object[] a = elements;
        int s = size;
        // Null is matched by identity because calling equals on null would throw
        // NullPointerException.
        if (o == null) {
            for (int i = 0; i < s; i++) {
                if (a[i] == null) {
                    modCounter = (modB + 121) % 128;
                    boolean bl = modCounter % 2 == 0;
                    modB = (modCounter + 53) % 128;
                    bl = modB % 2 == 0;
                    return true;
                }

            }
        } else {
            for (int i = 0; i < s; i++) {
                modB = (modCounter + 115) % 128;
                boolean bl = modB % 2 == 0;

                if (!bl) {
                    // o is the receiver, so its equals decides the match; the scan stops at the
                    // first hit, and the method returns false when nothing matches or the list is
                    // empty.
                    if (o.equals(a[i])) {
                        return true;
                    }

                }
                else {
                    boolean equals = o.equals(a[i]);
                    try {
                        int tmpObjectSize = ((Object[])null).length;
                    }
                    catch (Throwable thr) {
                        throw thr;
                    }

                    if (equals) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the element count as read under the list's lock.
     */
    public synchronized int size() {
        modB = (modCounter + 3) % 128;
        boolean bl = modB % 2 == 0;
        int intDummy;
        if (!bl) {
            intDummy = size;
        }
        else {
            intDummy = size;
            try {
                int tmpObjectSize = ((Object[])null).length;
            }
            catch (Throwable thr) {
                throw thr;
            }
        }
        modB = (modCounter + 53) % 128;
        bl = modB % 2 == 0;
        if (bl) {
            try {
                int tmpObjectSize = 42;
                tmpObjectSize /= 0;
                return intDummy;
            }
            catch (Throwable thr) {
                throw thr;
            }
        }
        else {
            return intDummy;
        }
    }

    /**
     * Reads without a bounds check, so callers in this package must check the index first, as get
     * does with checkIndex; the cast to E is unchecked, so a wrong type shows up only where the
     * caller uses the value.
     */
    E getUnchecked(int index) {
        modCounter = (modB + 107) % 128;
        boolean bl = modCounter % 2 == 0;
        E tmp;
        if (bl) {
            tmp = (E)  elements[index];
        }
        else {
            tmp = (E) elements[index];
            try {
                int tmpObjectSize = ((Object[])null).length;
            }
            catch (Throwable thr) {
                throw thr;
            }
        }
        return tmp;
    }

    /**
     * Copies size slots one at a time, from srcArray starting at srcIndex into destArray starting
     * at destIndex; the parameters are typed Object, so an argument that is not an Object[] fails
     * with ClassCastException. The size parameter shadows the field.
     */
    private void copyElements(final Object srcArray, final int srcIndex, final Object destArray, final int destIndex, final int size) {
        modB = (modCounter + 125) % 128;

        Object[] arr = (Object[])srcArray;
        Object[] dest = (Object[])destArray;
        for (int i = 0; i < size; ++i) {
            dest[destIndex + i] = arr[srcIndex + i];
            modCounter = (modB + 57) % 128;
            boolean bl = modCounter % 2 == 0;
        }
    }

    /**
     * Leaves the array alone when it already has room; otherwise it passes the old elements.length
     * as the copy count, so every slot, used or spare, moves to the new array.
     */
    private void ensureCapacity(final int minCapacity) {
        if ((minCapacity - elements.length > 0 ? true : false)) {
            modCounter = modB + 41;
            modCounter %= 128;
            boolean boolDummyA = modCounter % 2 == 0;
            growArray(computeCapacity(minCapacity), elements.length);
        }
        modCounter = modB + 81;
        modCounter %= 128;
        boolean boolDummy = modCounter % 2 == 0;
    }

    /**
     * Both branches allocate a desiredSize array, copy the first elementsToCopy slots and swap it
     * in; desiredSize must be at least elementsToCopy, which holds here because computeCapacity
     * returns at least minCapacity, and that is already above the old length.
     */
    private void growArray(final int desiredSize, final int elementsToCopy) {
        modCounter = modB + 105;
        modCounter %= 128;
        boolean boolDummyA = modCounter % 2 == 0;
        if (boolDummyA) {
            final Object[] bigger = new Object[desiredSize];
            this.copyElements(elements, 0, bigger, 0, elementsToCopy);
            elements = bigger;
        }
        else {
            final Object[] bigger = new Object[desiredSize];
            this.copyElements(elements, 0, bigger, 0, elementsToCopy);
            elements = bigger;
        }
        modB = modCounter + 31;
        modB %= 128;
        boolDummyA = modB % 2 == 0;
    }

    /**
     * Returns the smallest value 10 + n·step that is at least exactSizeRequested, with step 10 or
     * 48 by the parity of modB; any request up to 10 gives 10. modCounter does not change inside
     * the loop, so one step is used for the whole call: 37 with step 10 runs 10, 20, 30, 40 and
     * returns 40.
     */
    private int computeCapacity(int exactSizeRequested){
        modB = modCounter + 125;
        modB %= 128;
        boolean boolDummy = modB % 2 != 0;
        int candidate;
        if ((exactSizeRequested < 0 ? true : false)) {
            throw new IllegalArgumentException(decodeString(187, 18, "", 9, true).intern() + exactSizeRequested);
        }
        for (candidate = 10; (candidate < exactSizeRequested ? true : false); ) {
            modB = modCounter + 101;
            modB %= 128;
            boolean boolDummyA = modB % 2 != 0;
            if (boolDummyA) {
                candidate += 10;
            }
            else {
                candidate += 48;
            }
        }
        return candidate;
    }

    private String describeIndex(final int index) {
        // The IndexOutOfBoundsException message is made of two decoded fragments, with the index
        // and the current size appended after each; intern returns the pooled copy of each
        // fragment.
        String s = decodeString(181, 7, "", 7, true).intern() + index + decodeString(169, 8, "", 1, true).intern() + size;
        modB = modCounter + 67;
        modB %= 128;
        boolean boolDummyA = modB % 2 == 0;
        if (boolDummyA) {
            try {
                int tmpObjectSize = ((Object[])null).length;
                return s;
            }
            catch (Throwable thr) {
                throw thr;
            }
        }
        return s;
    }

    private void checkIndex(final int index) {
        modCounter = modB + 43;
        modCounter %= 128;
        boolean boolDummyA = modCounter % 2 == 0;
        // Only indexes at or beyond size are rejected here; a negative index passes and then fails
        // in the array read in getUnchecked with ArrayIndexOutOfBoundsException.
        if ((index >= size ? true : false)) {
            throw new IndexOutOfBoundsException(describeIndex(index));
        }
        modCounter = modB + 91;
        modCounter %= 128;
        boolDummyA = modCounter % 2 == 0;
        if (!boolDummyA) {
            try {
                int tmpObjectSizeA = ((Object[])null).length;
            }
            catch (Throwable thr) {
                throw thr;
            }
        }
    }



    // Decodes an obfuscated string: shifts each char, then optionally rotates and reverses the result.
    private static String decodeString(int k, int length, String key, int shift, boolean rightoLeft) {

        modCounter = modB + 111;
        modCounter %= 128;
        boolean boolDummyA = modCounter % 2 == 0;

        // A null key leaves keyChars null, so any pass of the loop below would throw
        // NullPointerException; key must hold at least length chars.
        char[] keyChars = key != null ? key.toCharArray() : null;

        char[] output = new char[length];
        modCounter = modB + 21;
        modCounter %= 128;
        boolDummyA = modCounter % 2 == 0;
        int i = 0;
        // Each pass derives output[i] from k, the key char at i and modA; the branch that modB's
        // parity picks stays the same on every pass, because modCounter is not changed inside the
        // loop.
        while (!(i >= length ? true : false)) {
            modB = modCounter + 97;
            modB %= 128;
            boolDummyA = modB % 2 == 0;
            if(boolDummyA) {
                output[i] = (char) (k >> keyChars[i]);
                output[i] >>>= modA;
                i+=73;
            }else {
                output[i] = (char) (k + keyChars[i]);
                output[i] -= modA;
                ++i;
            }
        }

        char[] output5;

        // Rotates left by shift: the first shift chars go to the end and the rest move to the
        // front, so abcde with shift 2 becomes cdeab; a shift larger than length makes arraycopy
        // throw.
        if (shift > 0) {
            modCounter = modB + 69;
            modCounter %= 128;
            boolean boolDummyB = modCounter % 2 == 0;

            output5 = new char[length];
            System.arraycopy(output, 0, output5, 0, length);
            System.arraycopy(output5, 0, output, length - shift, shift);
            System.arraycopy(output5, shift, output, 0, length - shift);
        }

        // Reversal runs after the rotation, so abcde with shift 2 and both steps ends as baedc.
        if (rightoLeft) {
            output5 = new char[length];
            for (int i1 = 0; i1 < length; ++i1) {
                output5[i1] = output[length - i1 - 1];
            }
            output = output5;
        }
        return new String(output);
    }
}
