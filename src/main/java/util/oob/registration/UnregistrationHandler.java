/*
 * Implements OobUnregistrationManager by unregistering the name given at construction, stored as
 * bytes, through the handler reached via ResponseSource.getResponse().getHandler(). Both
 * synchronous unregister overloads go through performUnregister, which returns an OobResponseError
 * built either from the reply payload or from an OobException. Both callback overloads go through
 * unregisterAsync, which hands an UnregistrationListener to the remote handler and relies on
 * postResult to deliver results on the main thread. Each path checks ServiceLocator first, logs
 * through SecureLogger tagged with nameBytes, and rethrows unexpected throwables unchecked via
 * sneakyThrow.
 */
package util.oob.registration;

import android.os.Handler;
import android.os.Looper;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.OobRequestParameter;
import com.welrotec.idp.mobile.oob.OobResponse;
import com.welrotec.idp.mobile.oob.registration.OobUnregistrationCallback;
import com.welrotec.idp.mobile.oob.registration.OobUnregistrationManager;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import util.oob.base.OobResponseError;
import util.secure.buffer.Preconditions;
import util.ciphers.CharCipher;
import util.oob.config.HeaderUtils;
import util.crypto2.SecureLogger;
import util.crypto2.ServiceLocator;
import util.fingerprint.errors.FormattedRuntimeException;
import util.net.client.error.FetchException;
import util.sdk.oob.fetch.OobResult;
import util.message.HeaderMap;
import util.message.Reply;

public class UnregistrationHandler implements OobUnregistrationManager {

    public static byte[] decodeTable = null;
    public static int decodeSeed = 0;

    static {
        // Runs at class load, so decodeTable is set before any instance method can call
        // decodeLookupName.
        initDecodeTable();
    }

    private static void initDecodeTable(){
        decodeTable = new byte[] {
        };

        decodeSeed = 153;
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decodeString(String str) {
        char[] charArray = str != null ? str.toCharArray() : null;
        char[] decode = CharCipher.transform(key, charArray);

        // The first four chars serve only as a key prefix. The loop starts at 4, so decode[i % 4]
        // always reads one of the untouched chars 0 to 3, and the result drops them. For i = 6,
        // the char is XORed with decode[2] and with 2 * key truncated to a char.
        for (int i = 4; i < decode.length; i++) {
            decode[i] ^= decode[i % 4] ^ ((i - 4) * key);
        }

        String result = new String(decode, 4, decode.length - 4);

        return result;
    }

    private static long key = -8603025742120730252L;

    /**
     * Builds a method name for reflective lookup from the decode table.
     */
    private static String decodeLookupName(short valueSeed, byte lengthSeed,
                                           byte indexSeed) {
        // A lengthSeed of 0 gives an 8-byte name and 1 gives a 10-byte name; a valueSeed of 0
        // gives a first byte of 103.
        int length = lengthSeed * 2 + 8;
        int value = valueSeed * 4 + 103;

        byte[] table = UnregistrationHandler.decodeTable;

        // An indexSeed of 0 starts reading at table[13] and 1 starts at table[4]. Each later byte
        // is the previous one plus table[index] minus 9, so a name of length n consumes n - 1
        // table entries.
        int index = 13 - indexSeed * 9;
        byte[] result = new byte[length];

        int i = 0;
        if (table == null) {
            value = index + value - 9;
            index++;
        }

        while (true) {
            int next = i + 1;
            result[i] = (byte) value;
            if (next == length) {
                // The hibyte constructor maps each byte to a char with a zero high byte, so no
                // charset is involved in building the name.
                return new String(result, 0);
            }
            value = value + table[index] - 9;
            index++;
            i = next;
        }
    }


    /**
     * Encoded once in the constructor. Every log call and every remote unregister call here, and
     * in UnregistrationListener through its handler field, uses these bytes.
     */
    final byte[] nameBytes;

    public UnregistrationHandler(ResponseSource authFactory, String name) {
        // A null source, a null name or an empty name is rejected before any field is assigned.
        if (authFactory == null || name == null || name.equals("")) {
            throw new IllegalArgumentException(decodeString("").intern());
        }
        this.authFactory = authFactory;

        try {
            nameBytes = name.getBytes(decodeString("").intern());
        } catch (UnsupportedEncodingException e) {
            IllegalStateException ise = new IllegalStateException(decodeString("")
                    .intern());
            SecureLogger.logFatal(decodeString("").intern(), ise);
            throw ise;
        }
    }

    private final ResponseSource authFactory;

    @Override
    public OobResponse unregister() {
        OobResponse oobResponse = performUnregister(null);
        return oobResponse;
    }

    @Override
    public OobResponse unregister(OobRequestParameter requestParameter) {
        OobResponse oobResponse = performUnregister(requestParameter);
        return oobResponse;
    }

    /**
     * Success yields an OobResponseError wrapping the reply payload with null error parts. A
     * FetchException or OobException yields one wrapping an OobException. Anything else escapes
     * unchecked.
     */
    private OobResponse performUnregister(OobRequestParameter requestParameter) {
        try {
            String TAG = decodeString("").intern();

            // The call proceeds only while isReady() returns false. Otherwise a
            // FormattedRuntimeException is thrown before headers are validated or the handler is
            // fetched.
            if (ServiceLocator.getInstance().isReady()) {
                throw new FormattedRuntimeException(decodeString("")
                        .intern(), new Object[0]);
            }

            HeaderUtils.validate();

            OobResponseError response;
            try {
                Reply.Payload craResponse;
                // Without a request parameter, plain unregister(nameBytes) is used. With one, its
                // headers are converted and built into a HeaderMap that is passed alongside the
                // name.
                if (requestParameter == null) {
                    craResponse = authFactory
                            .getResponse()
                            .getHandler()
                            .unregister(nameBytes);
                } else {
                    Map<String, String> headers = HeaderUtils.convertHeaders(requestParameter.getHeaders());
                    HeaderMap headerMap = new HeaderMap.HeaderMapBuilder(headers).build();
                    craResponse = authFactory
                            .getResponse()
                            .getHandler()
                            .unregister(nameBytes, headerMap);
                }

                // Logged only when the remote call returned; the finally block below logs again on
                // every exit.
                SecureLogger.logWarningData(TAG, decodeString("").intern(), nameBytes);
                response = new OobResponseError(craResponse, null, null);
            } catch (FetchException e) {
                SecureLogger.logErrorData(TAG, e, nameBytes);

                // Error details are read from the exception reflectively
                Throwable inner;
                // getMethod with no parameter types finds a public no-argument getter. When invoke
                // fails, an InvocationTargetException carries the getter's own exception as its
                // cause, and that cause is rethrown so callers see it rather than the reflection
                // wrapper.
                try {
                    inner = (Throwable) FetchException.class
                            .getMethod(decodeLookupName((short) 0, (byte) 0, (byte) 0))
                            .invoke(e);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }

                String text;
                try {
                    text = (String) FetchException.class
                            .getMethod(decodeLookupName((short) 0, (byte) 1, (byte) 1))
                            .invoke(e);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }

                // The inner throwable read from the exception, not the FetchException itself,
                // becomes the OobException's cause.
                OobException oobException = new OobException(inner, text);
                response = new OobResponseError(oobException);

            } catch (OobException e) {
                SecureLogger.logErrorData(TAG, e, nameBytes);
                response = new OobResponseError(e);
            } finally {
                // Runs after success, after either handled failure, and also when an unhandled
                // throwable leaves the try.
                SecureLogger.logWarningData(TAG, decodeString("").intern(), nameBytes);
            }
            return response;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void unregister(OobUnregistrationCallback callback) {
        unregisterAsync(callback, null);
    }

    @Override
    public void unregister(OobUnregistrationCallback callback, OobRequestParameter requestParameter) {
        unregisterAsync(callback, requestParameter);
    }

    /**
     * Starts the remote call and returns. Listener results are posted to the main thread, but a
     * FetchException or OobException raised while starting is delivered to the callback directly
     * on the calling thread.
     */
    private void unregisterAsync(OobUnregistrationCallback callback, OobRequestParameter requestParameter) {
        try {
            String TAG = decodeString("").intern();

            if (ServiceLocator.getInstance().isReady()) {
                throw new FormattedRuntimeException(decodeString("")
                        .intern(), new Object[0]);
            }

            // Checked after the readiness test, so with isReady() true a null callback still
            // surfaces as FormattedRuntimeException.
            Preconditions.checkNotNull(callback);

            // The listener keeps this handler so it can reuse nameBytes and postResult.
            UnregistrationListener listener = new UnregistrationListener(this, callback);

            try {
                OobResult craResult = authFactory.getResponse();

                if (requestParameter == null) {
                    craResult.getHandler().unregister(nameBytes, listener);
                } else {
                    Map<String, String> headers = HeaderUtils.convertHeaders(requestParameter.getHeaders());
                    HeaderMap headerMap = new HeaderMap.HeaderMapBuilder(headers).build();
                    craResult.getHandler().unregister(nameBytes, listener, headerMap);
                }
            } catch (FetchException e) {
                SecureLogger.logErrorData(TAG, e, nameBytes);

                // Error text is read from the exception reflectively
                String text;
                try {
                    text = (String) FetchException.class
                            .getMethod(decodeLookupName((short) 0, (byte) 1, (byte) 1))
                            .invoke(e);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }

                // Unlike the synchronous path, the FetchException itself becomes the cause, and
                // only its text is read reflectively.
                OobException oobException = new OobException(e, text);

                callback.onOobUnregistrationResponse(new OobResponseError(oobException));
            } catch (OobException e) {
                SecureLogger.logErrorData(TAG, e, nameBytes);
                callback.onOobUnregistrationResponse(new OobResponseError(e));
            } finally {
                SecureLogger.logWarningData(TAG, decodeString("").intern(), nameBytes);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Creates a Handler on the main Looper and posts to it, so onOobUnregistrationResponse runs on
     * the main thread after messages already queued there, whatever thread the listener was called
     * on.
     */
    void postResult(final OobUnregistrationCallback callback,
                    final OobResponseError result) {
        final Handler handler;
        final Looper mainLooper;

        mainLooper = Looper.getMainLooper();
        handler = new Handler(mainLooper);

        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onOobUnregistrationResponse(result);
            }
        });
    }

    /**
     * Rethrows a throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        // T is inferred as RuntimeException at each call site, so checked throwables pass through
        // without a throws clause. The method never returns normally; the caller's throw only
        // satisfies the compiler.
        throw (T) ex;
    }

}
