/*
 * Keeps byte values in a hash map keyed by KeyEntry, cloning arrays on both write and read so the
 * map and its callers never share an array; a null value on write or an absent key on read raises
 * an exception.
 */
package util.storage2;

import java.util.HashMap;
import java.util.Map;

import util.ciphers.CharCipher;
import util.keys2.KeyEntry;

/**
 * In-memory store that keeps copies of byte values keyed by {@link KeyEntry}.
 */
public class MemoryKeyStore implements ByteStore {

    /**
     * Lookups depend on KeyEntry equality, so name, type, enabled flag and version must all match.
     */
    private Map<KeyEntry, byte[]> entries;

    public MemoryKeyStore() {
        entries = new HashMap<>();
    }


    @Override
    public void write(KeyEntry keyEntry, byte[] value) {
        if (value == null) {
            throw new IllegalArgumentException(decrypt("").intern());
        }
       
        entries.put(keyEntry, value.clone());
    }

    @Override
    public byte[] read(KeyEntry keyEntry) {
        byte[] stored = entries.get(keyEntry);

        if (stored == null) {
            throw new IllegalStateException(decrypt("").intern());
        }

        return stored.clone();
    }
    
    private static long cipherKey = 5339501390521768214L;
    private static String decrypt(String value){
    	 char[] chars = null;
         if (value != null) chars = value.toCharArray();

         chars = CharCipher.transform(cipherKey, chars);
     	
     	// the first four chars serve as the key for the rest
     	for(int i=4; i<chars.length;i++) {
     		chars[i] = (char)(chars[i] ^ chars[i%4] ^ ((i - 4) * cipherKey));
     	}
     	
     	// The four leading key chars are left out of the result.
     	return new String(chars, 4,chars.length-4);
    }
    
    
}
