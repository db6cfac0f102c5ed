/*
 * Builds char and byte containers that clone their input into a private array, zeroing the
 * caller's array when asked. Reads hand out copies, wipe zeroes the private array in place, and
 * equality compares contents. clone builds a new container from the same data without wiping the
 * original.
 */
package com.welrotec.idp.mobile.core.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Makes secure containers from plain values. The given arrays are copied; when wipeSource is set
 * the caller's array is overwritten after the copy.
 */
public class SecureContainerFactory
{
    public SecureString fromString(String value)
    {
        if (value == null)
        {
            throw new IllegalArgumentException("value is null");
        }
        // True wipes the temporary array from toCharArray. The String itself stays in memory.
        return new CharContainer(value.toCharArray(), true);
    }

    public SecureString fromChars(char[] value, boolean wipeSource)
    {
        if (value == null)
        {
            throw new IllegalArgumentException("value is null");
        }
        // With wipeSource false, the caller's array is left intact.
        return new CharContainer(value, wipeSource);
    }

    public SecureByteArray fromBytes(byte[] value, boolean wipeSource)
    {
        if (value == null)
        {
            throw new IllegalArgumentException("value is null");
        }
        return new ByteContainer(value, wipeSource);
    }

    /**
     * Characters held in a private array.
     */
    static final class CharContainer implements SecureString
    {
        private char[] data;

        CharContainer(char[] value, boolean wipeSource)
        {
            // Cloning must happen before the fill; in the other order the container would hold
            // only zeros.
            this.data = value.clone();
            if (wipeSource)
            {
                Arrays.fill(value, '\0');
            }
        }

        @Override
        public char[] toCharArray()
        {
            // A copy, so the caller cannot change the held data and should zero the copy after
            // use.
            return data.clone();
        }

        @Override
        public byte[] toByteArray()
        {
            // The encoder's buffer can be larger than its content, so exactly the remaining bytes
            // are copied. For example, "é1" encodes to 3 bytes.
            ByteBuffer encoded = StandardCharsets.UTF_8.encode(CharBuffer.wrap(data));
            byte[] bytes = new byte[encoded.remaining()];
            encoded.get(bytes);
            // array() throws for a buffer with no accessible backing array, so the zeroing runs
            // only when there is one.
            if (encoded.hasArray())
            {
                Arrays.fill(encoded.array(), (byte) 0);
            }
            return bytes;
        }

        @Override
        public int length()
        {
            // Counts chars, not encoded bytes: "é" has length 1 here but gives 2 bytes from
            // toByteArray.
            return data.length;
        }

        @Override
        public void wipe()
        {
            // The length stays the same. After a wipe, reads, equality and hashing all see '\0'
            // chars.
            Arrays.fill(data, '\0');
        }

        @Override
        public SecureString clone()
        {
            // False, so making the clone does not wipe this container.
            return new CharContainer(data, false);
        }

        @Override
        public boolean equals(Object other)
        {
            // Only a CharContainer can be equal, and two wiped containers of the same length are
            // equal.
            return other instanceof CharContainer && Arrays.equals(data, ((CharContainer) other).data);
        }

        @Override
        public int hashCode()
        {
            return Arrays.hashCode(data);
        }
    }

    /**
     * Bytes held in a private array.
     */
    static final class ByteContainer implements SecureByteArray
    {
        private final byte[] data;

        ByteContainer(byte[] value, boolean wipeSource)
        {
            // Same copy-then-wipe order as CharContainer.
            this.data = value.clone();
            if (wipeSource)
            {
                Arrays.fill(value, (byte) 0);
            }
        }

        @Override
        public byte[] toByteArray()
        {
            return data.clone();
        }

        @Override
        public int length()
        {
            return data.length;
        }

        @Override
        public void wipe()
        {
            Arrays.fill(data, (byte) 0);
        }

        @Override
        public SecureByteArray clone()
        {
            // False keeps this container's bytes intact.
            return new ByteContainer(data, false);
        }

        @Override
        public boolean equals(Object other)
        {
            // Only a ByteContainer can be equal, and two wiped containers of the same length are
            // equal.
            return other instanceof ByteContainer && Arrays.equals(data, ((ByteContainer) other).data);
        }

        @Override
        public int hashCode()
        {
            return Arrays.hashCode(data);
        }
    }
}
