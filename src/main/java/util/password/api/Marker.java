/*
 * Interface with no methods that a type can implement only to be tagged.
 */
package util.password.api;

public interface Marker {
}
