/*
 * Declares reset, flush, integer-keyed option and offset-length write operations for
 * implementations.
 */
package util.crypto.api;

public interface Codec
{
    void reset();
    
    void setOption(int name, boolean enabled);
    
    int getOption(int name);
    
    void flush();
    
    void write(int offset, int length);
}
