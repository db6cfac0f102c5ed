package util.auth.biometric;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.hardware.biometrics.BiometricPrompt;
import android.media.AudioTrack;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.authentication.Authenticatable;
import com.welrotec.idp.mobile.authentication.IdpAuthException;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthService;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthenticationCallbacks;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricException;
import com.welrotec.idp.mobile.core.ApplicationContextHolder;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.NoSuchPaddingException;

import util.loader.ResourceLoader;
import util.secure.buffer.Preconditions;
import util.lib.core.charmath.CharMath;
import util.fingerprint2.CodedRuntimeException;
import util.crypto2.NativeException;
import util.crypto2.SecureLogger;
import util.biometric.Initializer;

public class BiometricAuthenticator2 {

    private static char keyChar;
    public static int seed;
    private static char[] alphabet;
    public static byte[] keyBytes;
    private static int stateIndex;
    private static int nextStateIndex;
    private static BiometricAuthenticator2 instance;
    private Object delegate;

    static
    {
        seed = 0;
        keyBytes = null;
        initKeyBytes();
        stateIndex = 0;
        nextStateIndex = 1;
        initFields();
        instance = null;
        int next = stateIndex + 29;
        nextStateIndex = next % 128;
        if (next % 2 == 0)
        {
            int crash = 91 / 0;
        }
    }

    private BiometricAuthenticator2()
    {
        try
        {
            Context context = ApplicationContextHolder.getContext();
            Object biometricAgent;
            try
            {
                Object[] args = {context};
                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                char classKey = (char) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 1);
                int classOffset = 153 - PhoneNumberUtils.toaFromString("");
                long secondPackedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                biometricAgent = ((Class) ResourceLoader.load(classKey, classOffset,
                        (secondPackedPosition < 0L ? -1 : secondPackedPosition == 0L ? 0 : 1) + 13))
                        .getMethod("", Context.class).invoke(null, args);
            }
            catch (Throwable failure)
            {
                Throwable cause = failure.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw failure;
            }
            delegate = biometricAgent;
        }
        catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    public static synchronized BiometricAuthenticator2 getInstance()
    {
        nextStateIndex = (stateIndex + 123) % 128;

        if (instance == null)
        {
            instance = new BiometricAuthenticator2();
            stateIndex = (nextStateIndex + 113) % 128;
        }

        return instance;
    }

    public void authenticate(
            Authenticatable authenticatable,
            BiometricAuthService biometricAuthService,
            String pkeText,
            String oxwdmr,
            String xvxrowxs,
            String ctcqqdsf,
            CancellationSignal cancellationSignal,
            BiometricAuthenticationCallbacks biometricAuthenticationCallbacks)
    {
        try
        {
            Preconditions.checkNotNull(biometricAuthService);
            Preconditions.checkNotNull(pkeText);
            Preconditions.checkNotNull(authenticatable);
            AuthCallback authenticationCallback = new AuthCallback(this, biometricAuthenticationCallbacks, authenticatable);
            Object agent = delegate;
            CancelClickListener cancelClickListener = new CancelClickListener(this, cancellationSignal, biometricAuthenticationCallbacks);

            try
            {
                Object[] args = new Object[7];
                args[6] = cancelClickListener;
                args[5] = authenticationCallback;
                args[4] = cancellationSignal;
                args[3] = ctcqqdsf;
                args[2] = xvxrowxs;
                args[1] = oxwdmr;
                args[0] = pkeText;
                char classKey = (char) TextUtils.indexOf("", "");
                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                ((Class) ResourceLoader.load(classKey, (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 25,
                        12 - (ViewConfiguration.getScrollDefaultDelay() >> 16)))
                        .getMethod("",
                                String.class,
                                String.class,
                                String.class,
                                String.class,
                                CancellationSignal.class,
                                BiometricPrompt.AuthenticationCallback.class,
                                DialogInterface.OnClickListener.class)
                        .invoke(agent, args);
            }
            catch (Throwable failure)
            {
                Throwable cause = failure.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw failure;
            }
            stateIndex = (nextStateIndex + 17) % 128;
        }
        catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    public void initialize() throws NativeException
    {
        try
        {
            CodedRuntimeException codedException;
            failed:
            {
                Object agentFactory;

                try
                {
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    agentFactory = ((Class) ResourceLoader.load(
                            (char) (12611 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                            (android.os.Process.getThreadPriority(0) + 20 >> 6) + 12,
                            12 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)))
                            .getMethod("", null).invoke(null, null);
                }
                catch (Throwable failure)
                {
                    try
                    {
                        Throwable cause = failure.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw failure;
                    }
                    catch (CodedRuntimeException caught)
                    {
                        codedException = caught;
                        break failed;
                    }
                }

                try
                {
                    SecureRandom secureRandom = new SecureRandom()
                    {
                        @Override
                        public synchronized void nextBytes(byte[] bytes)
                        {
                            Preconditions.fill(bytes);
                        }
                    };

                    try
                    {
                        Object[] args = {secureRandom};
                        char classKey = (char) (12610 - KeyEvent.getDeadChar(0, 0));
                        int classOffset = 12 - Drawable.resolveOpacity(0, 0);
                        float minVolume = AudioTrack.getMinVolume();
                        ((Class) ResourceLoader.load(classKey, classOffset,
                                12 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)))
                                .getMethod("", SecureRandom.class).invoke(agentFactory, args);
                    }
                    catch (Throwable failure)
                    {
                        Throwable cause = failure.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw failure;
                    }
                }
                catch (CodedRuntimeException caught)
                {
                    codedException = caught;
                    break failed;
                }
                nextStateIndex = (stateIndex + 109) % 128;

                int next = stateIndex + 63;
                nextStateIndex = next % 128;
                if (next % 2 == 0)
                {
                    ((BiometricAuthenticator2) null).superHashCode();
                    return;
                }

                return;
            }
            int code = codedException.getCode();
            String message;
            try
            {
                Class exceptionClass = CodedRuntimeException.class;
                byte start = (byte) 0;
                byte step = (byte) (start + 1);
                message = (String) exceptionClass.getMethod(decodeName(start, step, (byte) (step - 1)), null)
                        .invoke(codedException, null);
            }
            catch (Throwable failure)
            {
                Throwable cause = failure.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw failure;
            }
            throw new NativeException(code, message);
        }
        catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    // Decodes an obfuscated string through a digraph substitution table.
    private static String decrypt(String text, int length, byte offset)
    {
        Object source = text;
        int next = stateIndex + 107;
        nextStateIndex = next % 128;
        int index = 0;
        if (text != null)
        {
            next = stateIndex + 19;
            nextStateIndex = next % 128;
            if (next % 2 != 0)
            {
                source = text.toCharArray();
            }
            else
            {
                source = text.toCharArray();
                ((BiometricAuthenticator2) null).superHashCode();
            }
        }
        char[] input = (char[]) source;
        char[] table = alphabet;
        char key = keyChar;
        char[] output = new char[length];
        if (length % 2 != 0)
        {
            next = nextStateIndex + 3;
            stateIndex = next % 128;
            if (next % 2 != 0)
            {
                length += 99;
                output[length] = (char) (input[length] - offset);
            }
            else
            {
                length--;
                output[length] = (char) (input[length] - offset);
            }
        }
        if (length > 1)
        {
            for (; index < length; index += 2)
            {
                next = nextStateIndex + 11;
                stateIndex = next % 128;
                char first;
                char second;
                samePair:
                {
                    if (next % 2 == 0)
                    {
                        first = input[index];
                        second = input[index + 1];
                        if (first == second)
                        {
                            break samePair;
                        }
                    }
                    else
                    {
                        first = input[index];
                        second = input[index + 0];
                        if (first == second)
                        {
                            break samePair;
                        }
                    }
                    int firstRow = CharMath.rowOf(first, key);
                    int firstColumn = CharMath.columnOf(first, key);
                    int secondRow = CharMath.rowOf(second, key);
                    int secondColumn = CharMath.columnOf(second, key);
                    if (firstColumn == secondColumn)
                    {
                        next = nextStateIndex + 39;
                        stateIndex = next % 128;
                        int shiftedFirst = CharMath.nextIndex(firstRow, key);
                        int shiftedSecond = CharMath.nextIndex(secondRow, key);
                        int firstCell = CharMath.cellIndex(shiftedFirst, firstColumn, key);
                        int secondCell = CharMath.cellIndex(shiftedSecond, secondColumn, key);
                        output[index] = table[firstCell];
                        output[index + 1] = table[secondCell];
                        continue;
                    }
                    if (firstRow == secondRow)
                    {
                        int shiftedFirst = CharMath.nextIndex(firstColumn, key);
                        int shiftedSecond = CharMath.nextIndex(secondColumn, key);
                        int firstCell = CharMath.cellIndex(firstRow, shiftedFirst, key);
                        int secondCell = CharMath.cellIndex(secondRow, shiftedSecond, key);
                        output[index] = table[firstCell];
                        output[index + 1] = table[secondCell];
                        continue;
                    }
                    int firstCell = CharMath.cellIndex(firstRow, secondColumn, key);
                    int secondCell = CharMath.cellIndex(secondRow, firstColumn, key);
                    output[index] = table[firstCell];
                    output[index + 1] = table[secondCell];
                    continue;
                }
                next = stateIndex + 13;
                nextStateIndex = next % 128;
                if (next % 2 == 0)
                {
                    output[index] = (char) (first % offset);
                    output[index + 0] = (char) (second >> offset);
                }
                else
                {
                    output[index] = (char) (first - offset);
                    output[index + 1] = (char) (second - offset);
                }
            }
        }
        return new String(output);
    }

    public boolean verify(Context context, int pearPair) throws IdpAuthException, NativeException
    {
        try
        {
            int next = nextStateIndex + 80 - 1;
            stateIndex = next % 128;
            String tag;
            GeneralSecurityException keyException;
            keyFailure:
            {
                Exception cryptoException;
                cryptoFailure:
                {
                    InvalidKeySpecException keySpecException;
                    keySpecFailure:
                    {
                        InvalidAlgorithmParameterException parameterException;
                        parameterFailure:
                        {
                            CodedRuntimeException codedException;
                            codedFailure:
                            {
                                if (next % 2 == 0)
                                {
                                    int trimmed = -(-TextUtils.getTrimmedLength(""));
                                    int trimmedLow = trimmed & 4;
                                    int scroll = -(ViewConfiguration.getScrollBarSize() >> 8);
                                    int scrollMixed = scroll | 0x51;
                                    int scrollDoubled = scrollMixed << 1;
                                    int scrollNegated = -(~(scroll & 0x51) & scrollMixed);
                                    tag = decrypt("", trimmedLow + (trimmed ^ 4 | trimmedLow),
                                            (byte) (((scrollDoubled | scrollNegated) << 1) - (scrollNegated ^ scrollDoubled))).intern();
                                    Object authAgent;
                                    try
                                    {
                                        authAgent = ((Class) ResourceLoader.load((char) (12610 - View.resolveSize(0, 0)),
                                                12 - View.MeasureSpec.getMode(0), ImageFormat.getBitsPerPixel(0) + 13))
                                                .getMethod("", null).invoke(null, null);
                                    }
                                    catch (Throwable failure)
                                    {
                                        try
                                        {
                                            Throwable cause = failure.getCause();
                                            if (cause != null)
                                            {
                                                throw cause;
                                            }
                                            throw failure;
                                        }
                                        catch (UnrecoverableKeyException | KeyStoreException | KeyPermanentlyInvalidatedException caught)
                                        {
                                            keyException = caught;
                                            break keyFailure;
                                        }
                                        catch (CertificateException | IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException caught)
                                        {
                                            cryptoException = caught;
                                            break cryptoFailure;
                                        }
                                        catch (InvalidKeySpecException caught)
                                        {
                                            keySpecException = caught;
                                            break keySpecFailure;
                                        }
                                        catch (InvalidAlgorithmParameterException caught)
                                        {
                                            parameterException = caught;
                                            break parameterFailure;
                                        }
                                        catch (CodedRuntimeException caught)
                                        {
                                            codedException = caught;
                                            break codedFailure;
                                        }
                                    }
                                    try
                                    {
                                        Object[] args = new Object[2];
                                        args[1] = pearPair;
                                        args[0] = context;
                                        return (Boolean) ((Class) ResourceLoader.load((char) (12610
                                                - (ViewConfiguration.getMaximumFlingVelocity() >> 16)),
                                                11 - TextUtils.lastIndexOf("", '0', 0), 12 - Color.blue(0)))
                                                .getMethod("", Context.class, int.class).invoke(authAgent, args);
                                    }
                                    catch (Throwable failure)
                                    {
                                        try
                                        {
                                            Throwable cause = failure.getCause();
                                            if (cause != null)
                                            {
                                                throw cause;
                                            }
                                            throw failure;
                                        }
                                        catch (UnrecoverableKeyException | KeyStoreException | KeyPermanentlyInvalidatedException caught)
                                        {
                                            keyException = caught;
                                            break keyFailure;
                                        }
                                        catch (CertificateException | IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException caught)
                                        {
                                            cryptoException = caught;
                                            break cryptoFailure;
                                        }
                                        catch (InvalidKeySpecException caught)
                                        {
                                            keySpecException = caught;
                                            break keySpecFailure;
                                        }
                                        catch (InvalidAlgorithmParameterException caught)
                                        {
                                            parameterException = caught;
                                            break parameterFailure;
                                        }
                                        catch (CodedRuntimeException caught)
                                        {
                                            codedException = caught;
                                        }
                                    }
                                }
                                else
                                {
                                    tag = decrypt("", 5 >>> TextUtils.getTrimmedLength(""),
                                            (byte) (98 % (ViewConfiguration.getScrollBarSize() >>> 102))).intern();
                                    Object authAgent;
                                    try
                                    {
                                        char classKey = (char) (12610 - KeyEvent.getDeadChar(0, 0));
                                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                        authAgent = ((Class) ResourceLoader.load(classKey,
                                                13 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                                (android.os.Process.getThreadPriority(0) + 20 >> 6) + 12))
                                                .getMethod("", null).invoke(null, null);
                                    }
                                    catch (Throwable failure)
                                    {
                                        try
                                        {
                                            Throwable cause = failure.getCause();
                                            if (cause != null)
                                            {
                                                throw cause;
                                            }
                                            throw failure;
                                        }
                                        catch (UnrecoverableKeyException | KeyStoreException | KeyPermanentlyInvalidatedException caught)
                                        {
                                            keyException = caught;
                                            break keyFailure;
                                        }
                                        catch (CertificateException | IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException caught)
                                        {
                                            cryptoException = caught;
                                            break cryptoFailure;
                                        }
                                        catch (InvalidKeySpecException caught)
                                        {
                                            keySpecException = caught;
                                            break keySpecFailure;
                                        }
                                        catch (InvalidAlgorithmParameterException caught)
                                        {
                                            parameterException = caught;
                                            break parameterFailure;
                                        }
                                        catch (CodedRuntimeException caught)
                                        {
                                            codedException = caught;
                                            break codedFailure;
                                        }
                                    }
                                    try
                                    {
                                        Object[] args = new Object[2];
                                        args[1] = pearPair;
                                        args[0] = context;
                                        return (Boolean) ((Class) ResourceLoader.load((char) (TextUtils.indexOf("", '0', 0, 0) + 12611),
                                                12 - Color.green(0), 12 - Color.argb(0, 0, 0, 0)))
                                                .getMethod("", Context.class, int.class).invoke(authAgent, args);
                                    }
                                    catch (Throwable failure)
                                    {
                                        try
                                        {
                                            Throwable cause = failure.getCause();
                                            if (cause != null)
                                            {
                                                throw cause;
                                            }
                                            throw failure;
                                        }
                                        catch (UnrecoverableKeyException | KeyStoreException | KeyPermanentlyInvalidatedException caught)
                                        {
                                            keyException = caught;
                                            break keyFailure;
                                        }
                                        catch (CertificateException | IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException caught)
                                        {
                                            cryptoException = caught;
                                            break cryptoFailure;
                                        }
                                        catch (InvalidKeySpecException caught)
                                        {
                                            keySpecException = caught;
                                            break keySpecFailure;
                                        }
                                        catch (InvalidAlgorithmParameterException caught)
                                        {
                                            parameterException = caught;
                                            break parameterFailure;
                                        }
                                        catch (CodedRuntimeException caught)
                                        {
                                            codedException = caught;
                                        }
                                    }
                                }
                            }
                            int code = codedException.getCode();
                            String message;
                            try
                            {
                                Class exceptionClass = CodedRuntimeException.class;
                                byte start = (byte) 0;
                                byte step = (byte) (start + 1);
                                message = (String) exceptionClass.getMethod(decodeName(start, step, (byte) (step - 1)), null)
                                        .invoke(codedException, null);
                            }
                            catch (Throwable failure)
                            {
                                Throwable cause = failure.getCause();
                                if (cause != null)
                                {
                                    throw cause;
                                }
                                throw failure;
                            }
                            NativeException nativeException = new NativeException(code, message);
                            SecureLogger.logException(tag, nativeException);
                            throw nativeException;
                        }
                        String message;
                        try
                        {
                            Class exceptionClass = InvalidAlgorithmParameterException.class;
                            byte start = (byte) 0;
                            byte step = (byte) (start + 1);
                            message = (String) exceptionClass.getMethod(decodeName(start, step, (byte) (step - 1)), null)
                                    .invoke(parameterException, null);
                        }
                        catch (Throwable failure)
                        {
                            Throwable cause = failure.getCause();
                            if (cause != null)
                            {
                                throw cause;
                            }
                            throw failure;
                        }
                        BiometricException biometricException = new BiometricException(4000, 6206, message);
                        SecureLogger.logException(tag, biometricException);
                        throw biometricException;
                    }
                    String message;
                    try
                    {
                        Class exceptionClass = InvalidKeySpecException.class;
                        byte start = (byte) 0;
                        byte step = (byte) (start + 1);
                        message = (String) exceptionClass.getMethod(decodeName(start, step, (byte) (step - 1)), null)
                                .invoke(keySpecException, null);
                    }
                    catch (Throwable failure)
                    {
                        Throwable cause = failure.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw failure;
                    }
                    BiometricException biometricException = new BiometricException(4000, 6205, message);
                    SecureLogger.logException(tag, biometricException);
                    throw biometricException;
                }
                String message;
                try
                {
                    Class exceptionClass = Exception.class;
                    byte start = (byte) 0;
                    byte step = (byte) (start + 1);
                    message = (String) exceptionClass.getMethod(decodeName(start, step, (byte) (step - 1)), null)
                            .invoke(cryptoException, null);
                }
                catch (Throwable failure)
                {
                    Throwable cause = failure.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw failure;
                }
                BiometricException biometricException = new BiometricException(4000, 6219, message);
                SecureLogger.logException(tag, biometricException);
                throw biometricException;
            }
            try
            {
                new Initializer().start();
                initialize();
            }
            catch (Exception resetException)
            {
                Throwable rootCause;
                try
                {
                    Class<GeneralSecurityException> exceptionClass = GeneralSecurityException.class;
                    byte start = (byte) (seed & 7);
                    byte step = (byte) (start - 1);
                    rootCause = (Throwable) exceptionClass.getMethod(decodeName(start, step, (byte) step), null)
                            .invoke(keyException, null);
                }
                catch (Throwable failure)
                {
                    Throwable cause = failure.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw failure;
                }
                String message;
                try
                {
                    Class exceptionClass = GeneralSecurityException.class;
                    byte start = (byte) 0;
                    byte step = (byte) (start + 1);
                    message = (String) exceptionClass.getMethod(decodeName(start, step, (byte) (step - 1)), null)
                            .invoke(keyException, null);
                }
                catch (Throwable failure)
                {
                    Throwable cause = failure.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw failure;
                }
                Object[] details = {keyException};
                IdpAuthException idpAuthException = new IdpAuthException(6217, rootCause, message, details);
                SecureLogger.logException(tag, idpAuthException);
                throw idpAuthException;
            }
            Throwable rootCause;
            try
            {
                Class<GeneralSecurityException> exceptionClass = GeneralSecurityException.class;
                byte start = (byte) (seed & 7);
                byte step = (byte) (start - 1);
                rootCause = (Throwable) exceptionClass.getMethod(decodeName(start, step, (byte) step), null)
                        .invoke(keyException, null);
            }
            catch (Throwable failure)
            {
                Throwable cause = failure.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw failure;
            }
            String message;
            try
            {
                Class exceptionClass = GeneralSecurityException.class;
                byte start = (byte) 0;
                byte step = (byte) (start + 1);
                message = (String) exceptionClass.getMethod(decodeName(start, step, (byte) (step - 1)), null)
                        .invoke(keyException, null);
            }
            catch (Throwable failure)
            {
                Throwable cause = failure.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw failure;
            }
            Object[] details = {keyException};
            IdpAuthException idpAuthException = new IdpAuthException(6216, rootCause, message, details);
            SecureLogger.logException(tag, idpAuthException);
            throw idpAuthException;
        }
        catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    public void runOnMainThread(Runnable runnable)
    {
        int next = stateIndex + 7;
        nextStateIndex = next % 128;
        done:
        {
            post:
            {
                if (next % 2 != 0)
                {
                    if (Looper.myLooper() != Looper.getMainLooper())
                    {
                        break post;
                    }
                }
                else
                {
                    Looper looper = Looper.myLooper();
                    Looper mainLooper = Looper.getMainLooper();
                    int crash = 88 / 0;
                    if (looper != mainLooper)
                    {
                        break post;
                    }
                }
                next = nextStateIndex + 3;
                stateIndex = next % 128;
                if (next % 2 == 0)
                {
                    runnable.run();
                    break done;
                }
                runnable.run();
                ((BiometricAuthenticator2) null).superHashCode();
                break done;
            }
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
            next = stateIndex + 5;
            nextStateIndex = next % 128;
        }
        next = nextStateIndex + 35;
        stateIndex = next % 128;
    }

    static void initFields() {
        keyChar = '\u0002';
        alphabet = new char[]{};
    }

    // Decodes an obfuscated member name from the key table.
    private static String decodeName(short lengthKey, byte indexKey, byte valueKey) {
        int length = 10 - lengthKey * 2;
        byte[] key = keyBytes;
        int k = 13 - indexKey * 9;
        int s = 103 - valueKey * 2;
        byte[] m = new byte[length];
        int last = length - 1;
        int i;
        if (key == null) {
            i = 0;
            k++;
            s = last + s - 9;
        } else {
            i = 0;
        }
        while (true) {
            m[i] = (byte) s;
            if (i == last) {
                return new String(m, 0);
            }
            byte delta = key[k];
            i++;
            k++;
            s = s + delta - 9;
        }
    }

    private static void initKeyBytes() {
        keyBytes = new byte[]{};
        seed = 177;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
