/*
 * Holds a string key and string value, both fixed at construction.
 */
package util.error;

public class KeyValue {
  public final String key;
  public final String value;

  public KeyValue(final String aKey, final String aValue) {
    key = aKey;
    value = aValue;
  }
}
