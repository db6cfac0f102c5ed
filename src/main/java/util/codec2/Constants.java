/*
 * Holds three empty byte-array constants, implicitly public, static and final.
 */
package util.codec2;

interface Constants {
    static final byte[] EMPTY_A = {};
    static final byte[] EMPTY_B = {};
    static final byte[] EMPTY_C = {};
}
