package util.net.pinning;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.List;

import javax.net.ssl.X509TrustManager;

import util.crypto.lib.arrays.ArrayCopier;
import util.net.client.error.FetchException;
import util.net.core.fetch.PinSource;
import util.keys.ByteProvider;
import util.keys.ByteSource;
import util.net.core.request.RequestOptions;
import util.vault.ChannelMode;

public class CertificatePinner
{
    private static int charOffset = 9;
    // Static counters that drive the opaque branches below
    private static int flowIndex = 1;
    private static int flowCounter;
    private final int retryCount;
    private final PublicKey publicKey;
    private final String keyHash;
    private final Context context;
    private final String sessionId;
    private final String domainSuffix;
    private final String hostname;
    private final X509TrustManager trustManager;
    private final PinSource pinSource;
    private final RequestOptions certificateStore;
    private final ChannelMode errorHandler;
    private final List<String> pins;
    private final List<String> fallbackPins;
    private final ByteSource callback;
    private final ByteProvider hostVerifier;

    private CertificatePinner(Builder builder)
    {
        this.publicKey = builder.publicKey;
        this.context = builder.context;
        this.sessionId = builder.sessionId;
        this.domainSuffix = builder.domainSuffix;
        this.hostname = builder.hostname;
        this.pinSource = builder.pinSource;
        this.callback = builder.callback;
        this.hostVerifier = builder.hostVerifier;
        this.keyHash = builder.keyHash;
        this.certificateStore = builder.certificateStore;
        this.trustManager = builder.trustManager;
        this.pins = builder.pins;
        this.fallbackPins = builder.fallbackPins;
        this.errorHandler = builder.errorHandler;
        this.retryCount = builder.retryCount;
    }

    public X509TrustManager getTrustManager()
    {
        int step = flowCounter + 53;
        flowIndex = step % 128;
        int parity = step % 2;
        X509TrustManager trustManager = this.trustManager;
        int next = flowCounter + 39;
        flowIndex = next % 128;
        if (next % 2 != 0)
        {
            return trustManager;
        }
        try
        {
            ((CertificatePinner) null).hashCode();
            return trustManager;
        }
        catch (Throwable e)
        {
            throw e;
        }
    }

    public RequestOptions getCertificateStore()
    {
        int step = flowCounter + 121;
        flowIndex = step % 128;
        RequestOptions certificateStore;
        if (step % 2 != 0)
        {
            certificateStore = this.certificateStore;
        }
        else
        {
            certificateStore = this.certificateStore;
            try
            {
                int length = ((Object[]) null).length;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        int next = flowCounter + 95;
        flowIndex = next % 128;
        int parity = next % 2;
        return certificateStore;
    }

    // Decodes an obfuscated string by shifting, rotating and optionally reversing its characters
    private static String decode(boolean reverse, int delta, int rotation, int length, String source)
    {
        Object chars = source;
        int step = flowCounter + 53;
        flowIndex = step % 128;
        if (step % 2 != 0)
        {
            if (source != null)
            {
                chars = source.toCharArray();
            }
        }
        else
        {
            try
            {
                int trap = 9 / 0;
            }
            catch (Throwable e)
            {
                throw e;
            }
            if (source != null)
            {
                chars = source.toCharArray();
            }
        }
        char[] input = (char[]) chars;
        char[] output = new char[length];
        int i = 0;
        while (i < length)
        {
            int next = flowIndex + 39;
            flowCounter = next % 128;
            if (next % 2 != 0)
            {
                output[i] = (char) (delta >>> input[i]);
                output[i] += charOffset;
                i += 70;
                continue;
            }
            output[i] = (char) (input[i] + delta);
            output[i] -= charOffset;
            i++;
        }
        if (rotation > 0)
        {
            char[] copy = new char[length];
            System.arraycopy(output, 0, copy, 0, length);
            int split = length - rotation;
            System.arraycopy(copy, 0, output, split, rotation);
            System.arraycopy(copy, rotation, output, 0, split);
        }
        if (reverse)
        {
            int next = flowIndex + 31;
            flowCounter = next % 128;
            int parity = next % 2;
            char[] reversed = new char[length];
            for (int j = 0; j < length; j++)
            {
                reversed[j] = output[length - j - 1];
            }
            output = reversed;
        }
        return new String(output);
    }

    public String getInternedLabel()
    {
        int step = flowCounter + 37;
        flowIndex = step % 128;
        int parity = step % 2;
        String string = decode(true, 114, 3, 7, "").intern();
        int next = flowIndex + 25;
        flowCounter = next % 128;
        int parity2 = next % 2;
        return string;
    }

    public String getHostname()
    {
        int step = flowIndex + 63;
        flowCounter = step % 128;
        String string;
        if (step % 2 != 0)
        {
            string = this.hostname;
            try
            {
                ((CertificatePinner) null).hashCode();
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        else
        {
            string = this.hostname;
        }
        return string;
    }

    public String getDomainSuffix()
    {
        int step = flowIndex + 109;
        flowCounter = step % 128;
        int parity = step % 2;
        String string = this.domainSuffix;
        int next = flowIndex + 117;
        flowCounter = next % 128;
        int parity2 = next % 2;
        return string;
    }

    public String getSessionId()
    {
        int step = flowCounter + 5;
        flowIndex = step % 128;
        String string;
        if (step % 2 == 0)
        {
            string = this.sessionId;
            try
            {
                int length = ((Object[]) null).length;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        else
        {
            string = this.sessionId;
        }
        int next = flowCounter + 33;
        flowIndex = next % 128;
        if (next % 2 == 0)
        {
            try
            {
                int trap = 42 / 0;
                return string;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        return string;
    }

    public PublicKey getPublicKey()
    {
        int step = flowCounter + 87;
        flowIndex = step % 128;
        PublicKey publicKey;
        if (step % 2 != 0)
        {
            publicKey = this.publicKey;
        }
        else
        {
            publicKey = this.publicKey;
            try
            {
                int trap = 21 / 0;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        int next = flowCounter + 7;
        flowIndex = next % 128;
        if (next % 2 == 0)
        {
            try
            {
                ((CertificatePinner) null).hashCode();
                return publicKey;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        return publicKey;
    }

    public Context getContext()
    {
        int step = flowCounter + 11;
        flowIndex = step % 128;
        Context context;
        if (step % 2 != 0)
        {
            context = this.context;
        }
        else
        {
            context = this.context;
            try
            {
                int trap = 82 / 0;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        return context;
    }

    public PinSource getPinSource()
    {
        int step = flowCounter + 27;
        flowIndex = step % 128;
        int parity = step % 2;
        PinSource pinSource = this.pinSource;
        int next = flowCounter + 21;
        flowIndex = next % 128;
        if (next % 2 == 0)
        {
            try
            {
                int trap = 69 / 0;
                return pinSource;
            }
            catch (Throwable throwable)
            {
                throw throwable;
            }
        }
        return pinSource;
    }

    public ByteSource getCallback()
    {
        int step = flowCounter + 29;
        flowIndex = step % 128;
        ByteSource byteSource;
        if (step % 2 != 0)
        {
            byteSource = this.callback;
        }
        else
        {
            byteSource = this.callback;
            try
            {
                int trap = 60 / 0;
            }
            catch (Throwable throwable)
            {
                throw throwable;
            }
        }
        int next = flowCounter + 19;
        flowIndex = next % 128;
        if (next % 2 != 0)
        {
            return byteSource;
        }
        try
        {
            ((CertificatePinner) null).hashCode();
            return byteSource;
        }
        catch (Throwable throwable)
        {
            throw throwable;
        }
    }

    public ByteProvider getHostVerifier()
    {
        int step = flowCounter + 51;
        flowIndex = step % 128;
        int parity = step % 2;
        ByteProvider hostVerifier = this.hostVerifier;
        int next = flowIndex + 49;
        flowCounter = next % 128;
        if (next % 2 == 0)
        {
            return hostVerifier;
        }
        try
        {
            int trap = 91 / 0;
            return hostVerifier;
        }
        catch (Throwable throwable)
        {
            throw throwable;
        }
    }

    public ChannelMode getErrorHandler()
    {
        int step = flowCounter + 3;
        flowIndex = step % 128;
        int parity = step % 2;
        ChannelMode channelMode = this.errorHandler;
        int next = flowCounter + 111;
        flowIndex = next % 128;
        if (next % 2 == 0)
        {
            try
            {
                ((CertificatePinner) null).hashCode();
                return channelMode;
            }
            catch (Throwable throwable)
            {
                throw throwable;
            }
        }
        return channelMode;
    }

    public String getKeyHash()
    {
        int step = flowCounter + 3;
        flowIndex = step % 128;
        int parity = step % 2;
        String string = this.keyHash;
        int next = flowCounter + 13;
        flowIndex = next % 128;
        int parity2 = next % 2;
        return string;
    }

    public List<String> getPins()
    {
        int step = flowCounter + 41;
        flowIndex = step % 128;
        int parity = step % 2;
        List<String> list = this.pins;
        int next = flowIndex + 39;
        flowCounter = next % 128;
        int parity2 = next % 2;
        return list;
    }

    public List<String> getFallbackPins()
    {
        int step = flowIndex + 115;
        flowCounter = step % 128;
        List<String> list;
        if (step % 2 != 0)
        {
            list = this.fallbackPins;
            try
            {
                int length = ((Object[]) null).length;
            }
            catch (Throwable throwable)
            {
                throw throwable;
            }
        }
        else
        {
            list = this.fallbackPins;
        }
        int next = flowIndex + 45;
        flowCounter = next % 128;
        if (next % 2 != 0)
        {
            try
            {
                int trap = 47 / 0;
                return list;
            }
            catch (Throwable throwable)
            {
                throw throwable;
            }
        }
        return list;
    }

    public int getRetryCount()
    {
        int step = flowCounter + 21;
        flowIndex = step % 128;
        int parity = step % 2;
        if (this.retryCount > 0)
        {
            int n = this.retryCount;
            int next = flowCounter + 123;
            flowIndex = next % 128;
            int parity2 = next % 2;
            return n;
        }
        return 3;
    }

    public static class Builder
    {
        public static byte[] keyTable = null;
        public static int keySeed;
        private static int flowCounter;
        private static int flowIndex;
        private static char cipherChar;
        private static int cipherInt;
        private static long cipherLong;
        private String sessionId;
        private PublicKey publicKey;
        private String keyHash;
        private String hostname;
        private Context context;
        private int retryCount = 3;
        private String domainSuffix;
        private PinSource pinSource;
        private RequestOptions certificateStore;
        private X509TrustManager trustManager;
        private List<String> pins;
        private List<String> fallbackPins;
        private ChannelMode errorHandler;
        private ByteSource callback;
        private ByteProvider hostVerifier;

        static
        {
            keySeed = 0;
            initTables();
            flowCounter = 0;
            flowIndex = 1;
            cipherChar = '\u0000';
            cipherInt = 0;
            cipherLong = 6125048629113708078L;
        }

        // Decrypts an obfuscated string with a rolling key
        private static String decipher(String seed, int seedShift, char keyMask, String key, String data)
        {
            Object dataChars = data;
            Object keyChars = key;
            Object seedChars = seed;
            int i = 0;
            if (data != null)
            {
                int step = flowCounter + 15;
                flowIndex = step % 128;
                int parity = step % 2;
                dataChars = data.toCharArray();
            }
            char[] input = (char[]) dataChars;
            char[] keyArray = (char[]) (key != null ? key.toCharArray() : keyChars);
            char[] seedArray = (char[]) (seed != null ? seed.toCharArray() : seedChars);
            char[] keyState = keyArray.clone();
            char[] seedState = seedArray.clone();
            keyState[0] = (char) (keyMask ^ keyState[0]);
            seedState[2] += (char) seedShift;
            int length = input.length;
            char[] output = new char[length];
            for (; i < length; i++)
            {
                ArrayCopier.advance(keyState, seedState, i);
                output[i] = (char) (int) (input[i] ^ keyState[(i + 3) % 4] ^ cipherLong ^ cipherInt ^ cipherChar);
            }
            String result = new String(output);
            int next = flowCounter + 59;
            flowIndex = next % 128;
            int parity = next % 2;
            return result;
        }

        public Builder(Context context, String hostname, PublicKey publicKey, String sessionId, String keyHash) throws FetchException
        {
            try
            {
                if (publicKey == null)
                {
                    throw new IllegalArgumentException(decipher("", 0, '\u0000', "", "").intern());
                }
                if (publicKey instanceof RSAPublicKey)
                {
                    RSAPublicKey rSAPublicKey = (RSAPublicKey) publicKey;
                    if (rSAPublicKey.getPublicExponent() == null)
                    {
                        throw new IllegalArgumentException(decipher("", 0, '\u0000', "", "").intern());
                    }
                    if (rSAPublicKey.getModulus() == null)
                    {
                        throw new IllegalArgumentException(decipher("", 1532750139, '\u053c', "", "").intern());
                    }
                    if (new BigInteger(rSAPublicKey.getModulus().toByteArray()).bitLength() < 2048)
                    {
                        throw new IllegalArgumentException(decipher("", 0, '\u0000', "", "").intern());
                    }
                }
                if (context == null)
                {
                    throw new IllegalArgumentException(decipher("", 0, '\u0000', "", "").intern());
                }
                if (context instanceof Activity)
                {
                    Context resolvedContext;
                    try
                    {
                        byte typeIndex = (byte) (keySeed & 7);
                        Class<?> clazz = Class.forName(decodeKey(typeIndex, typeIndex, typeIndex));
                        byte methodIndex = (byte) 0;
                        Method method = clazz.getMethod(decodeKey(methodIndex, methodIndex, methodIndex), (Class<?>[]) null);
                        resolvedContext = (Context) method.invoke(context, (Object[]) null);
                    }
                    catch (Throwable throwable)
                    {
                        Throwable throwable2 = throwable.getCause();
                        if (throwable2 != null)
                        {
                            throw throwable2;
                        }
                        throw throwable;
                    }
                    this.context = resolvedContext;
                }
                else
                {
                    byte typeIndex = (byte) (keySeed & 7);
                    if (!Class.forName(decodeKey(typeIndex, typeIndex, typeIndex)).isInstance(context))
                    {
                        throw new IllegalArgumentException(decipher("", 0, '\u0000', "", "").intern());
                    }
                    this.context = context;
                }
                if (hostname == null || hostname.length() == 0 || sessionId == null || sessionId.length() == 0 || keyHash == null || keyHash.length() == 0)
                {
                    throw new IllegalArgumentException(decipher("", 0, '\u0000', "", "").intern());
                }
                this.keyHash = keyHash;
                this.publicKey = publicKey;
                this.hostname = hostname;
                this.sessionId = sessionId;
            }
            catch (Throwable throwable)
            {
                throw rethrowUnchecked(throwable);
            }
        }

        public Builder setPinSource(PinSource pinSource)
        {
            int step = flowIndex + 75;
            flowCounter = step % 128;
            int parity = step % 2;
            this.pinSource = pinSource;
            int next = flowCounter + 101;
            flowIndex = next % 128;
            if (next % 2 == 0)
            {
                try
                {
                    int length = ((Object[]) null).length;
                    return this;
                }
                catch (Throwable throwable)
                {
                    throw throwable;
                }
            }
            return this;
        }

        public Builder setCallback(ByteSource callback)
        {
            int step = flowIndex + 109;
            flowCounter = step % 128;
            if (step % 2 != 0)
            {
                this.callback = callback;
                try
                {
                    int trap = 20 / 0;
                }
                catch (Throwable throwable)
                {
                    throw throwable;
                }
            }
            else
            {
                this.callback = callback;
            }
            int next = flowCounter + 81;
            flowIndex = next % 128;
            int parity = next % 2;
            return this;
        }

        public Builder setDomainSuffix(String string)
        {
            int step = flowCounter + 93;
            flowIndex = step % 128;
            int parity = step % 2;
            this.domainSuffix = string;
            int next = flowIndex + 103;
            flowCounter = next % 128;
            int parity2 = next % 2;
            return this;
        }

        public Builder setTrust(RequestOptions requestOptions, X509TrustManager x509TrustManager)
        {
            int step = flowIndex + 17;
            flowCounter = step % 128;
            if (step % 2 == 0)
            {
                this.trustManager = x509TrustManager;
                this.certificateStore = requestOptions;
            }
            else
            {
                this.trustManager = x509TrustManager;
                this.certificateStore = requestOptions;
                try
                {
                    ((Builder) null).hashCode();
                }
                catch (Throwable throwable)
                {
                    throw throwable;
                }
            }
            return this;
        }

        public Builder setPins(List<String> list)
        {
            int step = flowCounter + 19;
            flowIndex = step % 128;
            if (step % 2 == 0)
            {
                this.pins = list;
                try
                {
                    int trap = 12 / 0;
                }
                catch (Throwable throwable)
                {
                    throw throwable;
                }
            }
            else
            {
                this.pins = list;
            }
            int next = flowCounter + 69;
            flowIndex = next % 128;
            if (next % 2 != 0)
            {
                return this;
            }
            try
            {
                ((Builder) null).hashCode();
                return this;
            }
            catch (Throwable throwable)
            {
                throw throwable;
            }
        }

        public CertificatePinner build() throws FetchException
        {
            CertificatePinner certificatePinner = new CertificatePinner(this);
            int step = flowCounter + 67;
            flowIndex = step % 128;
            if (step % 2 == 0)
            {
                try
                {
                    ((Builder) null).hashCode();
                    return certificatePinner;
                }
                catch (Throwable throwable)
                {
                    throw throwable;
                }
            }
            return certificatePinner;
        }

        // Builds a string from the byte table, starting at an offset derived from the arguments
        private static String decodeKey(short offset, byte base, short size)
        {
            int index = 25 - offset * 22;
            int value = 103 - base * 6;
            byte[] table = keyTable;
            int length = size * 2 + 21;
            byte[] output = new byte[length];
            int last = length - 1;
            int i;
            if (table == null)
            {
                value = index + -value - 8;
                i = 0;
            }
            else
            {
                i = 0;
            }
            while (true)
            {
                output[i] = (byte) value;
                int nextIndex = i + 1;
                if (i == last)
                {
                    return new String(output, 0);
                }
                index++;
                value = value + -table[index] - 8;
                i = nextIndex;
            }
        }

        private static void initTables()
        {
            keyTable = new byte[]{};
            keySeed = 145;
        }

        // Rethrows any throwable without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
        {
            throw (T) thrown;
        }
    }
}
