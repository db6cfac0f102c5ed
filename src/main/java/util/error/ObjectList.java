/*
 * A growable list of objects kept in a backing array, with its public methods synchronized on the
 * instance. add grows the array through ensureCapacity, newCapacity and resize, each of which
 * copies slots with copyElements. copy takes a snapshot of the used slots and wraps it in a
 * read-only list whose add and clear throw UnsupportedOperationException.
 */
package util.error;

import util.crypto.lib.arrays.ArrayCopier;

public class ObjectList<E> {

    /**
     * The starting capacity is n rounded up by newCapacity, so a negative n throws here; size
     * starts at 0.
     */
    public ObjectList( int n ) {
        super();
        this.elements = (Object[])new Object[this.newCapacity( n )];
    }

    /**
     * Used by copy: size is set to the array's length, so the new list starts full, and a null
     * array is rejected.
     */
    private ObjectList( final boolean readOnly, final Object[] elements ) {
        super();
        if ( elements == null ) {
            throw new IllegalArgumentException();
        }
        this.readOnly = readOnly;
        this.elements = new Object[ size = elements.length ];
        this.copyElements( elements, 0, this.elements, 0, this.elements.length );
    }

    public ObjectList() {
        this( 10 );
    }

    // Decodes an encoded string constant: s is the state, s2 the encoded data, s3 the key.
    private static String decode( final String s, final String s2, final String s3, final int n, final char c ) {
        final char[] charArray = (s3 == null) ? null : s3.toCharArray();
        final char[] charArray2 = (s2 == null) ? null : s2.toCharArray();
        final char[] charArray3 = (s == null) ? null : s.toCharArray();
        charArray[0] ^= c;
        charArray3[2] += (char)n;
        final char[] array = new char[charArray2.length];
        for ( int n2 = 0; n2 < charArray2.length; n2++ ) {
            ArrayCopier.mix( charArray, charArray3, n2 );
            array[n2] = (char)(int)((charArray2[n2] ^ charArray[(n2 + 3) % 4]) ^ ObjectList.longMask ^ ObjectList.intMask ^ ObjectList.charMask);
        }
        return new String( array );
    }

    /**
     * Grows the array before writing at index size, so the store cannot overflow the array.
     */
    public synchronized boolean add( final E e ) {
        if ( this.readOnly ) {
            throw new UnsupportedOperationException();
        }
        this.ensureCapacity( this.size + 1 );
        this.elements[this.size++] = e;
        return true;
    }

    /**
     * Nulls each used slot so the list holds no references to the old elements; the capacity is
     * kept.
     */
    public synchronized void clear() {
        if ( this.readOnly ) {
            throw new UnsupportedOperationException();
        }
        for ( int i = 0 ; i < this.size ; i ++ )
            this.elements[i] = null;
        this.size = 0;
    }

    /**
     * Returns the element at n after checkIndex; the element stays in the list and size does not
     * change.
     */
    public synchronized E removeAt( final int n ) {
        this.checkIndex( n );
        return this.get( n );
    }

    public synchronized int getSize() {
        return this.size;
    }

    /**
     * Unchecked cast; there is no lock or bounds check here, so package callers must pass a valid
     * index.
     */
    E get( final int n ) {
        final Object o = this.elements[n];
        return (E)o;
    }

    /**
     * Both arrays must be Object arrays, or the casts throw ClassCastException.
     */
    private void copyElements( final Object o, final int n, final Object o2, final int n2, final int n3 ) {
        final Object[] source = (Object[]) o;
        final Object[] target = (Object[]) o2;
        for ( int i = 0; i < n3; i++ ) {
            target[n2 + i] = source[n + i];
        }
    }

    private void ensureCapacity( final int n ) {
        // Grows only when n exceeds the length: with a length of 10 and n of 11, the array becomes
        // 20 slots.
        if ( n - this.elements.length > 0 ) {
            this.resize( this.newCapacity( n ), this.elements.length );
        }
    }

    private void resize( final int n, final int n2 ) {
        final Object[] elements = new Object[n];
        this.copyElements( this.elements, 0, elements, 0, n2 );
        this.elements = elements;
    }

    // Capacity grows in steps of 10, starting at 10.
    private int newCapacity( final int n ) {
        // A worked case: n of 25 steps through 10, 20 and 30 and returns 30, while n of 0 returns
        // 10.
        if ( n < 0 ) {
            throw new IllegalArgumentException( decode( "\0\0\0\0", "", "", 0, '\u7af4' ).intern() + n );
        }
        int capacity = 10;
        while ( capacity < n ) {
            capacity += 10;
        }
        return capacity;
    }

    private String indexMessage( final int n ) {
        final String s = decode( "\0\0\0\0", "", "", 1282325405, '\0' ).intern() + n +
                decode( "\0\0\0\0", "", "", 0, '\0' ).intern() + size;
        return s;
    }

    private void checkIndex( final int n ) {
        // Only an index at or above size is rejected here.
        if ( n >= this.size ) {
            throw new IndexOutOfBoundsException( indexMessage( n ) );
        }
    }

    /**
     * Not synchronized; only the references are copied, so both lists share the same element
     * objects.
     */
    public ObjectList<E> copy() {
        final Object[] array = new Object[size];
        this.copyElements( elements, 0, array, 0, size );
        final ObjectList<E> list = new ObjectList<>( true, array );
        return list;
    }

    /**
     * Slots from size up to the array's length hold null or are unused.
     */
    private Object[] elements;

    private int size;

    private boolean readOnly = false;
    private static char charMask = '\u6fca';
    private static int intMask;
    private static long longMask;
}
