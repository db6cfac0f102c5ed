/*
 * Holds at most one value, in the way java.util.Optional does. empty() returns one shared
 * instance, of and ofNullable wrap a value, and get, isPresent and orElse read it. Class setup
 * calls init before building EMPTY, so the key array exists before decodeString needs it; get uses
 * decodeString to build its NoSuchElementException message. Two static counters, guardCounter and
 * checkCounter, are stepped by the methods and kept between 0 and 127 by taking modulo 128 of
 * non-negative sums.
 */
package com.welrotec.idp.mobile.qr.emv;

import android.view.View;

import java.util.NoSuchElementException;

import util.block.BlockCipher;
import util.misc.NoOp;

public final class OptionalDO<T> {
    private static int[] stringKey;
    private static int checkCounter;
    /**
     * Shared empty instance whose value is null, so isPresent returns false for it and get throws.
     */
    private static final OptionalDO<?> EMPTY;
    private static int guardCounter;
    private final T value;

    static {
        guardCounter = 1;
        init();
        EMPTY = new OptionalDO<>();
        // checkCounter is still 0 during class setup, so i is 3, which is odd, and the branch
        // below is skipped.
        int i = checkCounter + 3;
        guardCounter = i % 128;
        if ((i % 2 == 0 ? 0 : 1) != 1) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    private OptionalDO() {
        this.value = null;
    }

    public static <T> OptionalDO<T> empty() {
        int i = guardCounter + 7;
        checkCounter = i % 128;
        int i1 = i % 2;
        @SuppressWarnings("unchecked")
        OptionalDO<T> optionalDO = (OptionalDO<T>) EMPTY;
        int i2 = checkCounter + 23;
        guardCounter = i2 % 128;
        int i3 = i2 % 2;
        return optionalDO;
    }

    /**
     * Null is accepted here too, so of(null) yields a separate instance that still behaves as
     * empty.
     */
    private OptionalDO(T value) {
        NoOp.consume(value);
        this.value = value;
    }

    public static <T> OptionalDO<T> of(T value) {
        OptionalDO<T> optionalDO = new OptionalDO<>(value);
        int i = guardCounter + 119;
        checkCounter = i % 128;
        int i1 = i % 2;
        return optionalDO;
    }

    /**
     * A non-null value goes through of; a null value falls through to the shared instance from
     * empty().
     */
    public static <T> OptionalDO<T> ofNullable(T value) {
        int i = checkCounter + 73;
        guardCounter = i % 128;
        if ((i % 2 == 0 ? 0 : 1) != 0) {
            if (value != null) {
                return of(value);
            }
        } else {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
            if (value != null) {
                return of(value);
            }
        }
        OptionalDO<T> empty = empty();
        int i1 = checkCounter + 109;
        guardCounter = i1 % 128;
        if ((i1 % 2 == 0 ? 22 : 92) != 92) {
            try {
                int i2 = 35 / 0;
                return empty;
            } catch (Throwable e) {
                throw e;
            }
        }
        return empty;
    }

    // Decodes an obfuscated string block by block with the static key.
    private static String decodeString(int[] data, int size) {
        int i1 = guardCounter + 123;
        checkCounter = i1 % 128;
        char[] block;
        char[] cArr;
        Object clone;
        if ((i1 % 2 != 0 ? 0 : 1) != 0) {
            block = new char[4];
            cArr = new char[data.length << 1];
            clone = stringKey.clone();
        } else {
            block = new char[3];
            cArr = new char[data.length << 1];
            clone = stringKey.clone();
        }
        // Works on a copy of the key, so transform never changes stringKey itself between calls.
        int[] key = (int[]) clone;
        // Each step reads two ints and produces four chars, taking the high 16 bits and then the
        // low 16 bits of each int. For example, data of length 4 fills a cArr of length 8, and the
        // pass with i = 2 writes offsets 4 to 7.
        for (int i = 0; (i < data.length ? 89 : 12) != 12; i += 2) {
            int i3 = guardCounter + 63;
            checkCounter = i3 % 128;
            int i4 = i3 % 2;
            block[0] = (char) (data[i] >> 16);
            block[1] = (char) data[i];
            int next = i + 1;
            block[2] = (char) (data[next] >> 16);
            block[3] = (char) data[next];
            BlockCipher.transform(block, key, false);
            int offset = i << 1;
            cArr[offset] = block[0];
            cArr[offset + 1] = block[1];
            cArr[offset + 2] = block[2];
            cArr[offset + 3] = block[3];
            int i7 = guardCounter + 23;
            checkCounter = i7 % 128;
            int i8 = i7 % 2;
        }
        // Only the first size chars form the result, so size must not exceed twice data.length.
        return new String(cArr, 0, size);
    }

    /**
     * Returns the held value when it is non-null; otherwise control leaves the labelled block and
     * the method throws.
     */
    public T get() {
        int i = checkCounter + 73;
        guardCounter = i % 128;
        present: {
            if ((i % 2 == 0 ? 30 : 40) != 40) {
                T t = this.value;
                try {
                    ((OptionalDO<?>) null).superHashCode();
                } catch (Throwable e) {
                    throw e;
                }
                if (t == null) {
                    break present;
                }
            } else if (this.value == null) {
                break present;
            }
            T t = this.value;
            int i1 = checkCounter + 41;
            guardCounter = i1 % 128;
            int i2 = i1 % 2;
            return t;
        }
        // Reached only when value is null; the message text comes from decodeString rather than a
        // literal.
        throw new NoSuchElementException(decodeString(new int[]{}, 16 - View.MeasureSpec.getSize(0)).intern());
    }

    public boolean isPresent() {
        int i = checkCounter + 83;
        guardCounter = i % 128;
        int i1 = i % 2;
        boolean z;
        // The 16/28 ternary reduces to checking value != null.
        if ((this.value != null ? 16 : 28) != 28) {
            int i2 = checkCounter + 85;
            guardCounter = i2 % 128;
            int i3 = i2 % 2;
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    public T orElse(T other) {
        int i = checkCounter + 21;
        guardCounter = i % 128;
        int i1 = i % 2;
        // The held value wins when present; other, which may itself be null, is returned only when
        // value is null.
        if ((this.value != null ? 1 : 0) == 1) {
            other = this.value;
            int i2 = guardCounter + 33;
            checkCounter = i2 % 128;
            int i3 = i2 % 2;
        }
        return other;
    }

    /**
     * Must run before any decodeString call, which is why the static block calls it first.
     */
    static void init() {
        stringKey = new int[]{};
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
