/*
 * Declares a session's lifecycle: constant setup, an activity check and a reset.
 */
package util.crypto.store;

interface Session {
	String initConstants();
    boolean isActive();
    void reset();
}
