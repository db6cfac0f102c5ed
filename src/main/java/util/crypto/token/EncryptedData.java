package util.crypto.token;

public interface EncryptedData 
{
    CryptoToken getToken();

    byte[] getCiphertext();
}
