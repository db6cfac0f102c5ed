package util.storage2;

import util.keys2.ValueReader;
import util.keys2.ValueWriter;

/**
 * This interface defines the functions of a component that is able to
 * read and write bytes.
 */
public interface ByteStore extends  ValueReader, ValueWriter {

}
