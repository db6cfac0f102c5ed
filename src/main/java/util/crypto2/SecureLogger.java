package util.crypto2;

import com.welrotec.idp.mobile.core.IdpException;
import com.thalesgroup.welrotec.securelog.SecureLog;
import com.thalesgroup.welrotec.securelog.SecureLogConfig;
import com.thalesgroup.welrotec.securelog.SecureLogLevel;

import java.lang.reflect.Method;

import util.secure.buffer.Preconditions;
import util.codec3.CipherUtil;
import util.sdk.core.factory.LogWriterFactory;
import util.hex.HexCodec;
import util.db.core.LogWriter;
import util.db.core.SqliteNative;

public final class SecureLogger
{
    private static LogWriter logger = null;

    private static boolean isInitialized = false;

    static
    {
        initBuffers();
        initKey();
    }

    public static synchronized SecureLog getLogger(final SecureLogConfig config)
    {
        if (logger != null)
            throw new IllegalStateException(decodeString("").intern());

        if (config != null)
        {
            logger = (LogWriter)LogWriterFactory.create(config);
            logger.setNative(new SqliteNative());
            logger.setTag(decodeString("").intern());
            logger.setOption(50, decodeString("").intern());
            LogRouter.instance.configure(logger.getTarget(), logger.getSettings(), logger.getOptions(), decodeString("").intern());
        }

        isInitialized = true;
        return logger;
    }

    /**
     * Logs a <em>ERROR</em> level message to the application logging
     * service (<em>if available</em>) related to the
     * specified worker and any data (<em>optional</em>) encapsulated
     * by the exception.
     *
     * @param worker Where the exception occurred.
     * @param ex The exception; may be null.
     * @param details Any additional details or data associated with
     * the exception; may be null.
     */
    public static void logErrorData(final String worker, final Throwable ex, final Object details)
    {
        if ((logger != null) && (ex != null))
        {
            logger.write(decodeString("").intern(),
                     SecureLogLevel.ERROR, buildCallerTag(worker),
                     formatMessage(null, ex, details));
        }
    }//end logErrorData

    /**
     * Logs a <em>FATAL</em> level message to the application logging
     * service (<em>if available</em>) related to the
     * specified worker and any data encapsulated
     * by the exception.
     *
     * @param worker Where the exception occurred.
     * @param ex The exception; may be null.
     */
    public static void logFatal(final String worker, final Throwable ex)
    {
        if ((logger != null) && (ex != null))
        {
            logger.write(decodeString("").intern(),
                     SecureLogLevel.FATAL, buildCallerTag(worker),
                     formatMessage(null, ex));
        }
    }//end logFatal

    /**
     * Logs a message at the given level to the application logging
     * service (<em>if available</em>) unless all bits of the mask
     * are already set in the flags.
     *
     * @param OK The current flags.
     * @param mask The bits that mark this message as logged.
     * @param TAG The worker the message relates to.
     * @param info The message; may be null.
     * @param level The level to log at.
     * @return The flags, with the mask bits set once the message was logged.
     */
    public static int logIfNotMasked(final int OK, final int mask, final String TAG, final String info, final SecureLogLevel level)
    {
        if ((logger == null) || ((OK & mask) == mask))
            return OK;

        logger.write(decodeString("").intern(),
                 level,
                 buildCallerTag(TAG),
                 formatMessage(info));

        //mark the mask bits as logged
        return OK | mask;
    }//end logIfNotMasked

    /**
     * Logs an <em>INFO</em> level message to the application logging
     * service (<em>if available</em>) related to the
     * specified worker.
     *
     * @param worker The worker the message relates to.
     * @param details Any additional details; may be null.
     */
    public static void logInfo(final String worker, final String details)
    {
        if (logger == null)
            return;

        logger.write(decodeString("").intern(),
                 SecureLogLevel.INFO,
                 buildCallerTag(worker),
                 formatMessage(details));
    }//end logInfo

    /**
     * Logs an <em>INFO</em> level message to the application logging
     * service (<em>if available</em>) related to the
     * specified worker and any data (<em>optional</em>).
     *
     * @param worker The worker the message relates to.
     * @param details Any additional details; may be null.
     * @param data Any additional data; may be null.
     */
    public static void logInfoData(final String worker, final String details, final Object data)
    {
        if (logger == null)
            return;

        logger.write(decodeString("").intern(),
                 SecureLogLevel.INFO,
                 buildCallerTag(worker),
                 formatMessage(details, data));
    }//end logInfoData

    public static void logWarning(final String worker, final String details)
    {
        if (logger == null)
            return;

        logger.write(decodeString("").intern(),
                 SecureLogLevel.WARN,
                 buildCallerTag(worker),
                 formatMessage(details));
    }//end logWarning

    /**
     * Logs an <em>WARN</em> level message to the application logging
     * service (<em>if available</em>) related to the
     * specified worker and any data (<em>optional</em>).
     *
     * @param worker The worker the message relates to.
     * @param details Any additional details; may be null.
     * @param data Any additional data; may be null.
     */
    public static void logWarningData(final String worker, final String details, final Object data)
    {
        if (logger == null)
            return;

        logger.write(decodeString("").intern(),
                 SecureLogLevel.WARN,
                 buildCallerTag(worker),
                 formatMessage(details, data));
    }//end logWarningData

    public static void logException(final String worker, final Throwable exception)
    {
        if ((logger != null) && (exception != null))
        {
            logger.write(decodeString("").intern(),
                     SecureLogLevel.ERROR,
                     buildCallerTag(worker),
                     formatMessage(null, exception));
        }
    }//end logException

    public static void logError(final String worker, final String details)
    {
        if (logger == null)
            return;

        logger.write(decodeString("").intern(),
                 SecureLogLevel.ERROR,
                 buildCallerTag(worker),
                 formatMessage(details));
    }//end logError

    public static boolean isInitialized()
    {
        return isInitialized;
    }

    public static boolean isReady()
    {
        return (logger != null);
    }

    private static String buildCallerTag(final String worker) {
        final StringBuilder tag = new StringBuilder(worker);
        final StackTraceElement[] elements = Thread.currentThread().getStackTrace();

        if (elements != null) {
            int lineNumberIdx = 0;

            //find the Thread frame
            for (; lineNumberIdx < elements.length; ++lineNumberIdx) {
                if (elements[lineNumberIdx].getClassName().equals(Thread.class.getCanonicalName()))
                    break;
            }//end for

            //the caller of the logging method sits three frames further
            lineNumberIdx = lineNumberIdx + 3;

            if (lineNumberIdx < elements.length) {
                final StackTraceElement element = elements[lineNumberIdx];
                tag.append(':');
                tag.append(element.getLineNumber());
            }//end if
        }//end if

        return tag.toString();
    }

    private static String formatMessage(final String message, final Object...data) {
        try {
            final StringBuilder buffer = new StringBuilder();

            //an Error stops the formatting and keeps what was built so far
            try {
                buffer.append(Thread.currentThread().getId());

                if (message != null) {
                    buffer.append('|');
                    buffer.append(message);
                }//end if

                if ((data != null) && (data.length > 0)) {
                    for (int idx = 0; idx < data.length; ++idx) {
                        final Object holder = data[idx];

                        if (holder == null)
                            continue;

                        buffer.append('|');

                        if (holder instanceof Throwable) {
                            final Throwable exception = (Throwable)holder;
                            buffer.append(exception.getClass().getCanonicalName());
                            buffer.append('(');

                            if (exception instanceof IdpException) {
                                final IdpException error = (IdpException)exception;
                                buffer.append(error.getDomain());
                                buffer.append('-');
                                buffer.append(error.getCode());
                                buffer.append(':');
                            }//end if

                            final String errorMessage;
                            try {
                                final Class clazz = Throwable.class;
                                final String method = decodeConstant(-1, (short) 0, (byte) 0);
                                final Method getMessage = clazz.getMethod(method);
                                errorMessage = (String)getMessage.invoke(exception);
                            }
                            catch (Throwable oops) {
                                final Throwable cause = oops.getCause();
                                if (cause != null)
                                    throw cause;
                                else
                                    throw oops;
                            }//end catch

                            buffer.append(errorMessage);
                            buffer.append(')');
                        }
                        else if (holder instanceof byte[])
                            buffer.append(decrypt((byte[])holder));
                        else {
                            //an Error here only skips this entry
                            try {
                                if (holder instanceof String)
                                    buffer.append(decrypt(((String)holder).getBytes()));
                                else {
                                    final String tag = decodeString("").intern();
                                    buffer.append(tag);
                                    buffer.append(decrypt(holder.toString().getBytes()));
                                }
                            }
                            catch (Error skipped) {
                            }
                        }//end if-else
                    }//end for
                }//end if
            }
            catch (Error stopped) {
            }

            return buffer.toString();
        }
        catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }//end formatMessage

    //throws any Throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static long embededKey;

    private static String decodeString(String s) {
        final char[] chars = s.toCharArray();
        final char first = chars[0];
        final char[] decoded = new char[chars.length - 1];

        for (int i = 1; i < chars.length; i++)
            decoded[i - 1] = (char) (chars[i] ^ i * first ^ embededKey);

        return new String(decoded);
    }

    private static String decodeConstant(int start, short key, byte step)
    {
        final byte[] table = keyBytes;
        int value = 103 - key * 4;
        int index = start + 4;
        final int length = step * 4 + 10;
        final byte[] chars = new byte[length];
        int count = 0;

        if (table == null)
            value = value + -index - 7;

        while (true)
        {
            index++;
            chars[count] = (byte) value;
            if (++count == length)
                return new String(chars, 0);
            value = value + -table[index] - 7;
        }
    }

    public static String decrypt(final byte[] data)
    {
        String result = "";

        if (data != null)
            result = decryptRange(data, 0, data.length);

        return result;
    }



    public static String decryptRange(final byte[] encrypted, final int start, final int stop)
    {
        String message = "";

        if ((encrypted != null) && (encrypted.length > 0))
        {
            try
            {
                final byte[] decrypted = CipherUtil.transform(decodeString("").intern(), encrypted, start, stop);
                /**
                 * Only the first half of the decrypted bytes is
                 * converted to its hex representation.
                 */
                final int decryptedLength = decrypted.length/2;
                final byte[] hexified   = new byte[decryptedLength];
                Preconditions.copy(decrypted, 0, hexified, 0, decryptedLength);
                message = HexCodec.toHex(hexified);
                Preconditions.wipe(decrypted);
                Preconditions.wipe(hexified);
            }
            catch (Error|Exception ex)
            {
                //failures keep the message as it is
            }
        }//end if

        return message;
    }//end decryptRange

    /**
     * Resets the logger to null and the initialized flag to false.
     */
    public static void reset() {
        logger = null;
        isInitialized = false;
    }//end reset

    public static int limit;
    public static byte[] keyBytes;

    private static void initBuffers()
    {
        keyBytes = new byte[]{};
        limit = 80;
    }

    static void initKey()
    {
        embededKey = -104150708769969991L;
    }

}//end SecureLogger
