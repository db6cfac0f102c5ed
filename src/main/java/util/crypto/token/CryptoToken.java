package util.crypto.token;

public interface CryptoToken 
{
    void erase();
}
