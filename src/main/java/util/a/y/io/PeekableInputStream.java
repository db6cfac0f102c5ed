package util.a.y.io;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps an input stream, throwing EOFException instead of returning -1 at its end.
 */
public class PeekableInputStream extends InputStream {

    // Guard counters: guardA always stays even and guardB odd, so every parity
    // check on them below takes the same branch.
    private static int guardA = 0;

    private static int guardB = 1;
    
    public static byte[] keyBytes;
    public static int SEED = 0;
    
    static { initStatics(); }

	private Integer pushedBack;
	private int pending = -1;
    
	private InputStream source;


    /**
     * Constructor
     * @param	in	Wrap this input stream
     */
    public PeekableInputStream(InputStream in) { 
        source = in; 
    }
    

    /**
     * Read a byte
     * @return	byte read
     */
    public byte readByte() throws IOException { 
      	int _temp;
      	int thisTemp = guardA + 39;
      	guardB = thisTemp % 128;
      	if (thisTemp % 2 == 0) {
      		_temp = read() ^ 0x5405;
      	} else {
      		_temp = (read() & 0xFF);
      	}
      	byte b = (byte)_temp;
      	thisTemp = guardA + 23;
      	guardB = thisTemp % 128;
      	return b;
    }
    
    
    /**
     * Read multiple bytes
     * @param	length		read this many bytes
     * @return	bytes read
     * @throws IOException
     */
    public byte[] readBytes(int length) throws IOException { 
        byte[] b = null;
        int thisTemp = guardB + 47;
      	guardA = thisTemp % 128;
      	if (thisTemp % 2 != 0) {
      	  b = new byte[length];
          readFully(b, 0, length);
      	} else {
      		b = new byte[length];
      	    readFully(b, 0, length);
        } 
      	thisTemp = guardA + 79;
      	guardB = thisTemp % 128;
      	if (thisTemp % 2 != 0) {
      		return b;
      	}
        try
        { 
            byte zero = (byte) 0;
            ((Integer) Object.class.getMethod(PeekableInputStream.decode(zero, zero, zero), (Class<?>[]) null)
                .invoke(null, (Object[]) null)).intValue();
            return b;
        }
        catch (Throwable t) 
        { 
            Throwable cause = t.getCause();
            throw sneakyThrow(cause != null ? cause : t);
        }
    }
    

    /** 
     * Read a sequence of bytes
     * @param	b			Read into this buffer
     * @param	offset		Starting offset to read into
     * @param	length		number of bytes to read
     */
    public void readFully(byte[] b, int offset, int length) throws IOException
    { 
      	int thisTemp = guardB + 61;
      	guardA = thisTemp % 128;
      	if ((thisTemp % 2) != 0) {
    		  int _temp = 3 / 0;
      	}
      	int remaining = length;
    	while (true)
        {
      		if (remaining == 0) {
      			thisTemp = guardB + 57;
      			guardA = thisTemp % 128;
      			if (thisTemp % 2 != 0) {
      				int nullLength = ((Object[])null).length;
      			}
      			return;
      		}
      		thisTemp = guardA + 95;
      		guardB = thisTemp % 128;
            int _temp = read(b, offset + length - remaining, remaining);
            if (_temp == -1) throw new EOFException(); 
            remaining -= _temp;
            thisTemp = guardB + 43;
            guardA = thisTemp % 128;
        }
    } 

    /**
     * Number of bytes left: the remaining limit if one is set, otherwise what the wrapped stream reports.
     * @return	number of bytes left
     */
    @Override
    public int available() throws IOException { 
      	int thisTemp = guardB + 23;
      	guardA = thisTemp % 128;
      	if (pending == -1) {
      		int _temp = source.available();
      		thisTemp = guardA + 19;
      		guardB = thisTemp % 128;
      		if (thisTemp % 2 == 0) {
      			int zero = 29 / 0;
      		}
      		return _temp;
      	}
      	thisTemp = guardB + 39;
      	guardA = thisTemp % 128;
      	if (thisTemp % 2 != 0) {
      		int zero = 24 / 0;
      	}
      	return pending;
    }
    
    /**
     * Read one byte
     * @return	byte value of read
     */
    @Override
    public int read() throws IOException { 
      	int _temp; 
      	int thisTemp = guardA + 61;
      	guardB = thisTemp % 128;
      	if (thisTemp % 2 == 0) {
      		int zero = 3 / 0;
      	}
        if (pushedBack == null) {
        	_temp = readFromSource();
        	thisTemp = guardB + 47;
        	guardA = thisTemp % 128;
        } else { 
        	_temp = pushedBack;
            pushedBack = null;
            thisTemp = guardA + 33;
          	guardB = thisTemp % 128;
        }
  
        if (_temp == -1) throw new EOFException(); 
        
        thisTemp = guardB + 91;
     	guardA = thisTemp % 128;
        return _temp;
    }
    

    private int readFromSource() throws IOException
    {
      	int thisTemp = guardA + 107;
      	guardB = thisTemp % 128;
        if (pending != -1) {
          	thisTemp = guardA + 41;
          	guardB = thisTemp % 128;
            if (pending == 0) {
                thisTemp = guardA + 89;
                guardB = thisTemp % 128;
                thisTemp = guardB + 81;
                guardA = thisTemp % 128;
                return -1;
            }
            pending--;
            thisTemp = guardA + 121;
            guardB = thisTemp % 128;
        }
  
        int _temp = source.read();
      	thisTemp = guardA + 29;
      	guardB = thisTemp % 128;
      	if (thisTemp % 2 == 0) {
      		int nullLength = ((Object[])null).length;
      	}
      	return _temp;
    }

    /**
     * Close input stream
     */
    @Override
    public void close() throws IOException
    { 
    int thisTemp = guardB + 103;
  	guardA = thisTemp % 128;
  	if (!(thisTemp % 2 != 0)) {
    source.close();
        } else {
    source.close();
	  int length = ((Object[])null).length;
        } } 
    
    private static String decode(short size, int offset, byte key) {
        int index = size * 3 + 4;
        int value = 104 - key * 2;
        byte[] k = keyBytes;
        int len = 8 + (offset * 2);

        byte[] buff = new byte[len];

        int maxIdx = len - 1, kIdx = 0;

        if (k == null) { value = value + index++ + 3; }

        for (;; ++kIdx) {
            buff[kIdx] = (byte)value;
            if (kIdx == maxIdx) break;
            value += k[index++] + 3;
        }

        return new String(buff, 0);
    }
    
    private static void initStatics() { keyBytes = new byte[] {}; SEED = 32; }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
}
