/*
 * Decrypts a two-char block in place with 16 TEA-style rounds, driven by four 16-bit key words and
 * a running sum.
 */
package util.block;

/**
 * TEA-style decryption of a block of two 16-bit halves, 16 rounds.
 */
public class TeaDecipher {

    public static void decryptBlock(char[] inputBlock, char key0, char key1, char key2, char key3)
    {
        char sigma = '\ue370';
        int numberOfIterations = 16;
        for (int i = 0; i < numberOfIterations; i++)
        {
            int summand1Left = (inputBlock[0] << 4);
            int summand1Right = (inputBlock[0] >>> 5);
            int summand2 = inputBlock[0] + sigma;
            int f1 = (summand1Left + key2) ^ summand2;
            int f2 = summand1Right + key3;
            int f = f1 ^ f2;
            // Order matters here: block[1] is recovered first from the unchanged block[0], then
            // block[0] from the new block[1]. The char casts keep each result mod 65536.
            int leftPlainValue = inputBlock[1] - f;
            inputBlock[1] = (char) leftPlainValue;
            int summand3Left = (inputBlock[1] << 4);
            int summand3Right = (inputBlock[1] >>> 5);
            int summand4 = inputBlock[1] + sigma;
            int f1b = (summand3Left + key0) ^ summand4;
            int f2b = summand3Right + key1;
            int fb = f1b ^ f2b;
            int rightPlainValue = inputBlock[0] - fb;
            inputBlock[0] = (char)rightPlainValue;
            // The sum steps down by 0x9E37 each round and wraps to 16 bits.
            sigma = (char)(sigma - 0x9E37);
        }
    }
}
