/*
 * Holds secret text as a char array plus a charset name and serves both a character view and a
 * byte view. Byte input is decoded once at construction, and toByteArray re-encodes on every call.
 * Buffers that the charset codecs allocate are zeroed after their content is copied out, and wipe
 * empties the held chars.
 */
package util.secure.buffer;

import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.welrotec.idp.mobile.core.util.SecureString;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Wipeable characters held together with the charset they are encoded in.
 * Serves as both a SecureString (characters) and a SecureByteArray (their encoded bytes).
 * Built from text, or from bytes decoded in the charset (UTF-8 unless given);
 * the source bytes are wiped when asked to.
 */
public class ByteSource implements SecureString, SecureByteArray
{
    private static final String DEFAULT_CHARSET = "UTF-8";

    private char[] chars;
    private final String charsetName;

    public ByteSource(String text)
    {
        this(text, DEFAULT_CHARSET);
    }

    public ByteSource(String text, String charsetName)
    {
        // Both the text and the charset name must be non-null.
        Preconditions.checkNotNull(text, charsetName);
        this.chars = text.toCharArray();
        this.charsetName = charsetName;
    }

    public ByteSource(byte[] bytes, boolean wipeSource)
    {
        this(bytes, DEFAULT_CHARSET, wipeSource);
    }

    public ByteSource(byte[] bytes, String charsetName, boolean wipeSource)
    {
        Preconditions.checkNotNull(bytes, charsetName);
        this.charsetName = charsetName;
        // The decoder's backing array can be larger than its content, so only position..limit is
        // copied and then the whole array is zeroed; Charset.decode replaces malformed bytes
        // rather than rejecting them.
        CharBuffer decoded = Charset.forName(charsetName).decode(ByteBuffer.wrap(bytes));
        this.chars = Arrays.copyOfRange(decoded.array(), decoded.position(), decoded.limit());
        Arrays.fill(decoded.array(), '\0');
        if (wipeSource)
        {
            Preconditions.wipe(bytes);
        }
    }

    private ByteSource(char[] chars, String charsetName)
    {
        this.chars = chars;
        this.charsetName = charsetName;
    }

    @Override
    public char[] toCharArray()
    {
        return this.chars.clone();
    }

    @Override
    public byte[] toByteArray()
    {
        // Uses the same copy-then-zero pattern as decoding; the result is a new array that the
        // caller owns.
        ByteBuffer encoded = Charset.forName(this.charsetName).encode(CharBuffer.wrap(this.chars));
        byte[] out = Arrays.copyOfRange(encoded.array(), encoded.position(), encoded.limit());
        Arrays.fill(encoded.array(), (byte) 0);
        return out;
    }

    @Override
    public int length()
    {
        return this.chars.length;
    }

    @Override
    public void wipe()
    {
        Arrays.fill(this.chars, '\0');
        // After a wipe, length is 0, and toByteArray and toString give empty results.
        this.chars = new char[0];
    }

    @Override
    public ByteSource clone()
    {
        // The private constructor keeps the array it is given, so the clone gets its own copy.
        return new ByteSource(this.chars.clone(), this.charsetName);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof ByteSource))
        {
            return false;
        }
        // Only the characters are compared and the charset name is ignored, which matches
        // hashCode.
        return Arrays.equals(this.chars, ((ByteSource) obj).chars);
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode(this.chars);
    }

    @Override
    public String toString()
    {
        return new String(this.chars);
    }
}
