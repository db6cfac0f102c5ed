package util.crypto.token;

public interface DecryptionResult 
{
    Decryptor getDecryptor();
    
    byte[] getPlaintext();
}
