/*
 * Lets an object describe itself as a string.
 */
package util.password.api;

public interface Named {

    String describe();
}
