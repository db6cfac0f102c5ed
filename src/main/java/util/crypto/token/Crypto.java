package util.crypto.token;

import java.security.PublicKey;

import util.config.keys.RsaKeyExchange;

public final class Crypto  
{
    /**
     * Encrypts the specified data for the contact owning {@code publicKey}.
     *  
     * @param token is the token to use.
     * @param publicKey is the public key of the contact.
     * @param contactName is the name of the contact.
     * @param plaintext is the plaintext.
     * @return the {@link EncryptedData} object that contains the token and ciphertext.
     * @throws CryptoException if an error occurs during the encryption operation.
     */
    public static synchronized EncryptedData encrypt(CryptoToken token,
            PublicKey publicKey,
            String contactName,
            byte[] plaintext)
        throws CryptoException
    {
        return RsaKeyExchange.createExchange(token,
                publicKey,
                contactName,
                plaintext);
    }
    
    /**
     * Decrypts the specified data.
     * 
     * @param ciphertext is the data to decrypt.
     * @param token is the token to use.
     * @return the {@link DecryptionResult} object that contains the plaintext and 
     *         decryptor.
     * @throws CryptoException if an error occurs during the decryption operation. 
     */
    public static synchronized DecryptionResult decrypt(byte[] ciphertext, CryptoToken token)
        throws CryptoException
    {
        return RsaKeyExchange.openSession(ciphertext, token);
    }

    /**
     * Creates a new {@link CryptoToken}.
     * 
     * @return the new token.
     * @throws CryptoException if an error occurs during the token generation.
     */
    public static synchronized CryptoToken createToken()
        throws CryptoException
    {
        return RsaKeyExchange.createNewSession();
    }
}
