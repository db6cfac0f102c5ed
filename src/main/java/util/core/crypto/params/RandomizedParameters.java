package util.core.crypto.params;

import java.security.SecureRandom;

/**
 * Cipher parameters with the random source a padding draws from.
 */
public class RandomizedParameters
{
    private final Object parameters;
    private final SecureRandom random;

    public RandomizedParameters(Object parameters, SecureRandom random)
    {
        this.parameters = parameters;
        this.random = random;
    }

    public Object getParameters()
    {
        return parameters;
    }

    public SecureRandom getRandom()
    {
        return random;
    }
}
