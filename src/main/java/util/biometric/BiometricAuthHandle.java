package util.biometric;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.authentication.IdpAuthException;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthInput;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintException;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthInput;
import com.welrotec.idp.mobile.core.ApplicationContextHolder;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import util.sdk.core.algorithm.CipherAlgorithm;
import util.auth.NativeAuthInput;
import util.hex.HexCodec;
import util.codec3.BlockCodec;
import util.codec3.CipherUtil;
import util.core.db.Checked;
import util.errors2.ApplicationException;
import util.crypto2.NativeException;
import util.lib.core.charmath.CharMath;
import util.crypto3.RandomSource;
import util.secure.buffer.DeviceFingerprintCheck;
import util.secure.buffer.Preconditions;
import util.secure.buffer.SecureBuffer;
import util.sdk.ext.keystore.type.ContextType;

public final class BiometricAuthHandle implements BioFingerprintAuthInput, BiometricAuthInput, NativeAuthInput {

    private static char[] alphabet;
    private static char alphabetKey;
    public static byte[] keyBytes = null;
    public static int NONE = 0;
    // State counters mixed through every method; some states trigger deliberate runtime faults.
    private static int cursor;
    private static int nextCursor;
    private static Map<String, byte[]> entries;
    private NativeStore storage;
    private Initializer helper;
    private String keyName;
    private Pointer handle;

    static {
        initKeyBytes();
        cursor = 0;
        nextCursor = 1;
        initAlphabet();
        entries = new Hashtable<>();
        int seed = cursor;
        int common = seed & 0x41;
        int merged = -(-(seed ^ 0x41 | common));
        int total = (common ^ merged) + ((merged & common) << 1);
        nextCursor = total % 128;
        if (total % 2 == 0) {
            ((BiometricAuthHandle) null).superHashCode();
        }
    }

    public BiometricAuthHandle(String name) {
        try {
            Preconditions.checkNotEmpty(new String[]{name});
            this.helper = new Initializer();
            this.keyName = name;
            try {
                PointerByReference reference = new PointerByReference();
                DeviceFingerprintCheck.verify(PointerBridge.INSTANCE.openSession(reference));
                this.handle = reference.getValue();
            } catch (IdpException error) {
                String detail;
                try {
                    detail = (String) IdpException.class
                            .getMethod(buildName((byte) (keyBytes[28] - 1), (byte) keyBytes[4], (byte) -keyBytes[23]), null)
                            .invoke(error, null);
                } catch (Throwable reflectError) {
                    Throwable cause = reflectError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectError;
                }
                throw new IllegalStateException(detail);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public void store(byte[] data) {
        int step = cursor + 78 - 1;
        nextCursor = step % 128;
        boolean known = entries.containsKey(this.keyName);
        if (step % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        if (known) {
            int seed = cursor;
            int doubled = (seed ^ 0x67 | seed & 0x67) << 1;
            int negated = -(~seed & 0x67 | seed & ~0x67);
            int total = ((doubled | negated) << 1) - (negated ^ doubled);
            nextCursor = total % 128;
            Preconditions.zeroize(entries.get(this.keyName));
            entries.remove(this.keyName);
            if (total % 2 == 0) {
                int trap = 24 / 0;
            }
        }
        entries.put(this.keyName, data);
        int after = nextCursor + 66 - 1;
        cursor = after % 128;
    }

    // True when no data is stored for this key name, or the stored data is empty.
    private boolean hasEntry() {
        int start = nextCursor + 75;
        boolean result = true;
        int shifted = start - 1;
        int step = (shifted & ~0) + (shifted | 0xffffffff);
        cursor = step % 128;
        boolean known = entries.containsKey(this.keyName);
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        if (!known) {
            int seed = nextCursor;
            int flipped = seed ^ 9;
            int total = ((seed & 9 | flipped) << 1) - ~-flipped - 1;
            cursor = total % 128;
            return true;
        }
        if (entries.get(this.keyName) != null) {
            int seed = cursor;
            int total = (seed & 0x4b) + (seed | 0x4b);
            nextCursor = total % 128;
            if (entries.get(this.keyName).length != 0) {
                int base = nextCursor;
                int common = base & 0x4b;
                int sum = ((base | 0x4b) & ~common) + (common << 1);
                cursor = sum % 128;
                result = false;
                int after = cursor + 3;
                nextCursor = after % 128;
                return result;
            }
        }
        int base = nextCursor;
        int common = base & 0x31;
        int merged = base | 0x31;
        int sum = (common & merged) + (merged | common);
        cursor = sum % 128;
        int after = cursor + 3;
        nextCursor = after % 128;
        return result;
    }

    @Override
    public Pointer getHandle() {
        int seed = cursor;
        int step = ((seed | 0x19) << 1) - (seed ^ 0x19);
        nextCursor = step % 128;
        Pointer pointer = this.handle;
        if (step % 2 == 0) {
            ((BiometricAuthHandle) null).superHashCode();
        }
        int base = nextCursor;
        int common = base & 0x1d;
        int merged = base ^ 0x1d | common;
        int total = ((common | merged) << 1) - (merged ^ common);
        cursor = total % 128;
        if (total % 2 != 0) {
            ((BiometricAuthHandle) null).superHashCode();
        }
        return pointer;
    }

    @Override
    @Checked
    public void wipe() {
        int seed = cursor;
        int step = (seed & 5) + (seed | 5);
        nextCursor = step % 128;
        boolean known = entries.containsKey(this.keyName);
        if (step % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        if (known) {
            Preconditions.zeroize(entries.get(this.keyName));
            entries.remove(this.keyName);
            int base = nextCursor;
            int total = (base & ~0x53 | ~base & 0x53) + ((base & 0x53) << 1);
            cursor = total % 128;
        }
        int after = cursor + 100 - 1;
        nextCursor = after % 128;
        if (after % 2 == 0) {
            int trap = 93 / 0;
        }
    }

    public void enroll(String name, SecureByteArray pin) throws IdpAuthException, NativeException {
        try {
            RandomSource random = new RandomSource();
            Preconditions.checkNotEmpty(new String[]{name});
            Preconditions.checkNotNull(pin);
            byte[] salt = null;
            byte[] keyBlob = null;
            byte[] wrappedSalt = null;
            byte[] wrappedKey = null;
            byte[] kdfSalt = null;
            byte[] derivedKey = null;
            byte[] encryptedPin = null;
            byte[] constant = null;
            byte[] iv = null;
            byte[] mixed = null;
            String keyAlias = null;
            Throwable failure = null;
            try {
                Preconditions.checkNotNull(this.storage = NativeStore.getInstance());
                NativeStore current = this.storage;
                int start = TextUtils.indexOf("", "", 0, 0);
                int flipped = start ^ 6;
                int doubled = (flipped | start & 6) << 1;
                int negated = -flipped;
                int bits = -ImageFormat.getBitsPerPixel(0);
                int common = bits & 0x41;
                int rest = ~common & (bits | 0x41);
                int carry = common << 1;
                boolean unmarked = !current.contains(decode("",
                        (doubled ^ negated) + ((doubled & negated) << 1),
                        (byte) (((rest | carry) << 1) - (carry ^ rest)))
                        .intern());
                if (unmarked) {
                    int seed = cursor;
                    int raised = ((seed | 0x18) << 1) - (seed ^ 0x18);
                    int total = ((raised | 0xffffffff) << 1) - ~raised;
                    nextCursor = total % 128;
                    this.storage.clear();
                    int base = cursor;
                    int baseCommon = base & 0x23;
                    int sum = baseCommon - ~-(-(base ^ 0x23 | baseCommon)) - 1;
                    nextCursor = sum % 128;
                }
                salt = random.generateBytes(16);
                keyAlias = KeyAlias.generate();
                Preconditions.checkNotEmpty(new String[]{keyAlias});
                this.storage.generateKey(keyAlias);
                keyBlob = this.storage.load(ApplicationContextHolder.getContext(), 1, keyAlias, null);
                Preconditions.checkNotNull(new Object[]{keyBlob});
                wrappedSalt = this.storage.transform(salt, ContextType.CTYPE_S);
                Preconditions.checkNotNull(new Object[]{wrappedSalt});
                this.storage.setup(ApplicationContextHolder.getContext(), 1);
                wrappedKey = this.storage.transform(wrappedSalt, ContextType.CTYPE_A);
                Preconditions.checkNotNull(new Object[]{wrappedKey});
                kdfSalt = random.generateBytes(32);
                Preconditions.checkNotNull(new Object[]{kdfSalt});
                iv = random.generateBytes(16);
                Preconditions.checkNotNull(new Object[]{iv});
                int lastIndex = TextUtils.lastIndexOf("", '0');
                constant = HexCodec.fromHex(decode("",
                        (lastIndex & 0x21) + (lastIndex | 0x21),
                        (byte) (KeyEvent.getDeadChar(0, 0) + 54))
                        .intern());
                mixed = Preconditions.mix(salt, constant);
                Preconditions.checkNotNull(new Object[]{mixed});
                derivedKey = BlockCodec.deriveKey(CipherAlgorithm.DEFAULT, mixed, kdfSalt, 1, 32);
                encryptedPin = CipherUtil.encryptBlock(pin.toByteArray(), derivedKey, iv);
                Map map = new HashMap<>();
                map.put(LogRouter.Entry.VERSION.key(), HexCodec.intToBytes(1));
                map.put(LogRouter.Entry.ENCRYPTED_PIN.key(), encryptedPin);
                map.put(LogRouter.Entry.SALT.key(), kdfSalt);
                map.put(LogRouter.Entry.IV.key(), iv);
                map.put(LogRouter.Entry.WRAPPED_SECRET.key(), wrappedKey);
                map.put(LogRouter.Entry.KEY_ALIAS.key(), keyAlias.getBytes());
                map.put(LogRouter.Entry.KEY_BLOB.key(), keyBlob);
                StoreRegistry.getStore().save(name, map);
            } catch (IdpStorageException storageError) {
                try {
                    this.storage.remove(keyAlias);
                    wipe();
                    int code = storageError.getCode();
                    Throwable nested;
                    try {
                        nested = (Throwable) IdpStorageException.class
                                .getMethod(buildName((byte) -keyBytes[25], (byte) (keyBytes[11] + 1), (byte) -keyBytes[23]), null)
                                .invoke(storageError, null);
                    } catch (Throwable reflectError) {
                        Throwable cause = reflectError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectError;
                    }
                    String detail;
                    try {
                        detail = (String) IdpStorageException.class
                                .getMethod(buildName((byte) (keyBytes[28] - 1), (byte) keyBytes[4], (byte) -keyBytes[23]), null)
                                .invoke(storageError, null);
                    } catch (Throwable reflectError) {
                        Throwable cause = reflectError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectError;
                    }
                    throw new IdpAuthException(code, nested, detail, new Object[]{storageError});
                } catch (Throwable converted) {
                    failure = converted;
                }
            } catch (BadPaddingException paddingError) {
                try {
                    int hashCode = paddingError.hashCode();
                    Throwable nested;
                    try {
                        nested = (Throwable) BadPaddingException.class
                                .getMethod(buildName((byte) -keyBytes[25], (byte) (keyBytes[11] + 1), (byte) -keyBytes[23]), null)
                                .invoke(paddingError, null);
                    } catch (Throwable reflectError) {
                        Throwable cause = reflectError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectError;
                    }
                    String detail;
                    try {
                        detail = (String) BadPaddingException.class
                                .getMethod(buildName((byte) (keyBytes[28] - 1), (byte) keyBytes[4], (byte) -keyBytes[23]), null)
                                .invoke(paddingError, null);
                    } catch (Throwable reflectError) {
                        Throwable cause = reflectError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectError;
                    }
                    throw new IdpAuthException(hashCode, nested, detail, new Object[]{paddingError});
                } catch (Throwable converted) {
                    failure = converted;
                }
            } catch (IllegalBlockSizeException blockError) {
                try {
                    int code;
                    try {
                        new Initializer().run();
                        NativeStore.getInstance().clear();
                        code = 6216;
                    } catch (Exception cleanupError) {
                        code = 6217;
                    }
                    Throwable nested;
                    try {
                        nested = (Throwable) IllegalBlockSizeException.class
                                .getMethod(buildName((byte) -keyBytes[25], (byte) (keyBytes[11] + 1), (byte) -keyBytes[23]), null)
                                .invoke(blockError, null);
                    } catch (Throwable reflectError) {
                        Throwable cause = reflectError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectError;
                    }
                    String detail;
                    try {
                        detail = (String) IllegalBlockSizeException.class
                                .getMethod(buildName((byte) (keyBytes[28] - 1), (byte) keyBytes[4], (byte) -keyBytes[23]), null)
                                .invoke(blockError, null);
                    } catch (Throwable reflectError) {
                        Throwable cause = reflectError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectError;
                    }
                    throw new IdpAuthException(code, nested, detail, new Object[]{blockError});
                } catch (Throwable converted) {
                    failure = converted;
                }
            } catch (ApplicationException appError) {
                try {
                    int hashCode = appError.hashCode();
                    Throwable nested;
                    try {
                        nested = (Throwable) ApplicationException.class
                                .getMethod(buildName((byte) -keyBytes[25], (byte) (keyBytes[11] + 1), (byte) -keyBytes[23]), null)
                                .invoke(appError, null);
                    } catch (Throwable reflectError) {
                        Throwable cause = reflectError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectError;
                    }
                    String detail;
                    try {
                        detail = (String) ApplicationException.class
                                .getMethod(buildName((byte) (keyBytes[28] - 1), (byte) keyBytes[4], (byte) -keyBytes[23]), null)
                                .invoke(appError, null);
                    } catch (Throwable reflectError) {
                        Throwable cause = reflectError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectError;
                    }
                    throw new IdpAuthException(hashCode, nested, detail, new Object[]{appError});
                } catch (Throwable converted) {
                    failure = converted;
                }
            } catch (Throwable other) {
                failure = other;
            }
            Preconditions.wipeAll(derivedKey, kdfSalt, salt, iv, wrappedSalt, wrappedKey, encryptedPin, constant, mixed,
                    keyBlob);
            if (failure != null) {
                throw failure;
            }
            int seed = nextCursor;
            int common = seed & 0x6f;
            int total = ((seed | 0x6f) & ~common) + (common << 1);
            cursor = total % 128;
            int base = nextCursor;
            int baseCommon = base & 0x23;
            int last = ((base | 0x23) & ~baseCommon) + (baseCommon << 1);
            cursor = last % 128;
            if (last % 2 != 0) {
                int length = ((Object[]) null).length;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Decodes a string pair by pair through the alphabet table.
    private static String decode(String value, int lenOut, byte xorVal) {
        int step = nextCursor + 125;
        cursor = step % 128;
        if (step % 2 != 0) {
            int trap = 95 / 0;
        }
        char[] input = value != null ? value.toCharArray() : null;
        char[] key = alphabet;
        char seed = alphabetKey;
        char[] outArr = new char[lenOut];
        if (lenOut % 2 != 0) {
            lenOut--;
            outArr[lenOut] = (char) (input[lenOut] - xorVal);
        }

        if (lenOut > 1) {
            int loopStep = cursor + 11;
            nextCursor = loopStep % 128;
            for (int i = 0; i < lenOut; i += 2) {
                char a = input[i];
                int next = i + 1;
                char b = input[next];
                if (a != b) {
                    int rowA = CharMath.row(a, seed);
                    int columnA = CharMath.column(a, seed);
                    int rowB = CharMath.row(b, seed);
                    int columnB = CharMath.column(b, seed);
                    if (columnA != columnB) {
                        if (rowA == rowB) {
                            int shiftedA = CharMath.advance(columnA, seed);
                            int shiftedB = CharMath.advance(columnB, seed);
                            int ia = CharMath.cell(rowA, shiftedA, seed);
                            int ib = CharMath.cell(rowB, shiftedB, seed);
                            outArr[i] = key[ia];
                            outArr[next] = key[ib];
                        } else {
                            int ia = CharMath.cell(rowA, columnB, seed);
                            int ib = CharMath.cell(rowB, columnA, seed);
                            outArr[i] = key[ia];
                            outArr[next] = key[ib];
                        }
                    } else {
                        int columnStep = cursor + 27;
                        nextCursor = columnStep % 128;
                        int shiftedA = CharMath.advance(rowA, seed);
                        int shiftedB = CharMath.advance(rowB, seed);
                        int ia = CharMath.cell(shiftedA, columnA, seed);
                        int ib = CharMath.cell(shiftedB, columnB, seed);
                        outArr[i] = key[ia];
                        outArr[next] = key[ib];
                    }
                } else {
                    outArr[i] = (char) (a - xorVal);
                    outArr[next] = (char) (b - xorVal);
                }
            }
        }

        return new String(outArr);
    }

    public SecureByteArray unlock(String name) throws IdpAuthException, NativeException {
        try {
            int seed = cursor;
            int step = (seed & ~0x5b | ~seed & 0x5b) + ((seed & 0x5b) << 1);
            nextCursor = step % 128;
            Preconditions.checkNotEmpty(new String[]{name});
            byte[] kdfSalt = null;
            byte[] iv = null;
            byte[] encryptedPin = null;
            byte[] secret = null;
            byte[] mixed = null;
            byte[] derivedKey = null;
            byte[] pinBytes = null;
            byte[] keyBlob = null;
            byte[] constant = null;
            byte[] aliasBytes = null;
            Throwable failure = null;
            SecureBuffer result = null;
            try {
                LogRouter store = StoreRegistry.getStore();
                if (!store.contains(name)) {
                    float minVolume = AudioTrack.getMinVolume();
                    int size = 11 - ~-(minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) - 1;
                    byte shift;
                    try {
                        Class<?> type = Class.forName(buildName((byte) (keyBytes[37] - 1), (byte) keyBytes[8],
                                (byte) keyBytes[4]));
                        byte first = (byte) keyBytes[4];
                        int value = -~-(((Integer) type.getMethod(buildName(first, (byte) (first | 0x21),
                                (byte) keyBytes[9]), null).invoke(null, null)).intValue() >> 22);
                        shift = (byte) ((value ^ 0x34) + ((value & 0x34) << 1) - 1);
                    } catch (Throwable reflectError) {
                        Throwable cause = reflectError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectError;
                    }
                    String detail = decode("", size, shift).intern();
                    throw new BioFingerprintException(4000, 6213, detail);
                }
                Map map = store.load(name);
                kdfSalt = (byte[]) map.get(LogRouter.Entry.SALT.key());
                iv = (byte[]) map.get(LogRouter.Entry.IV.key());
                encryptedPin = (byte[]) map.get(LogRouter.Entry.ENCRYPTED_PIN.key());
                aliasBytes = (byte[]) map.get(LogRouter.Entry.KEY_ALIAS.key());
                keyBlob = (byte[]) map.get(LogRouter.Entry.KEY_BLOB.key());
                Preconditions.checkNotNull(new Object[]{kdfSalt});
                Preconditions.checkNotNull(new Object[]{iv});
                Preconditions.checkNotNull(new Object[]{encryptedPin});
                Preconditions.checkNotNull(new Object[]{aliasBytes});
                Preconditions.checkNotNull(new Object[]{keyBlob});
                Preconditions.checkNotNull(this.storage = NativeStore.getInstance());
                String keyAlias = new String(aliasBytes);
                Preconditions.checkNotNull(keyAlias);
                this.storage.load(ApplicationContextHolder.getContext(), 2, keyAlias, keyBlob);
                if (hasEntry()) {
                    int position = -~-(-TextUtils.lastIndexOf("", '0', 0));
                    long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    int sign = timeout < 0L ? -1 : timeout == 0L ? 0 : 1;
                    int common = sign & 0x65;
                    int rest = (sign | 0x65) & ~common;
                    int carry = common << 1;
                    String detail = decode("",
                            (position & 0x14) + (position | 0x14) - 1,
                            (byte) (((rest | carry) << 1) - (rest ^ carry))).intern();
                    throw new BioFingerprintException(4000, 6215, detail);
                }
                secret = this.storage.inverse(entries.get(this.keyName), ContextType.CTYPE_S);
                Preconditions.checkNotNull(new Object[]{secret});
                float span = PointF.length(0.0F, 0.0F);
                int sign = span > 0.0F ? 1 : span == 0.0F ? 0 : -1;
                int common = sign & 0x20;
                int rest = (sign | 0x20) & ~common;
                int carry = common << 1;
                int green = -Color.green(0);
                int greenCommon = green & 0x36;
                int greenRest = (green | 0x36) & ~greenCommon;
                int greenCarry = -(-(greenCommon << 1));
                constant = HexCodec.fromHex(decode("",
                        ((rest | carry) << 1) - (rest ^ carry),
                        (byte) ((greenRest ^ greenCarry) + ((greenRest & greenCarry) << 1))).intern());
                Preconditions.checkNotNull(new Object[]{constant});
                mixed = Preconditions.mix(secret, constant);
                derivedKey = BlockCodec.deriveKey(CipherAlgorithm.DEFAULT, mixed, kdfSalt, 1, 32);
                pinBytes = CipherUtil.decryptBlock(encryptedPin, derivedKey, iv);
                result = new SecureBuffer(pinBytes, true);
            } catch (IdpStorageException storageError) {
                try {
                    int code = storageError.getCode();
                    Throwable nested;
                    try {
                        nested = (Throwable) IdpStorageException.class
                                .getMethod(buildName((byte) -keyBytes[25], (byte) (keyBytes[11] + 1), (byte) -keyBytes[23]), null)
                                .invoke(storageError, null);
                    } catch (Throwable reflectError) {
                        Throwable cause = reflectError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectError;
                    }
                    String detail;
                    try {
                        detail = (String) IdpStorageException.class
                                .getMethod(buildName((byte) (keyBytes[28] - 1), (byte) keyBytes[4], (byte) -keyBytes[23]), null)
                                .invoke(storageError, null);
                    } catch (Throwable reflectError) {
                        Throwable cause = reflectError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectError;
                    }
                    throw new IdpAuthException(code, nested, detail, new Object[]{storageError});
                } catch (Throwable converted) {
                    failure = converted;
                }
            } catch (ApplicationException appError) {
                try {
                    int hashCode = appError.hashCode();
                    Throwable nested;
                    try {
                        nested = (Throwable) ApplicationException.class
                                .getMethod(buildName((byte) -keyBytes[25], (byte) (keyBytes[11] + 1), (byte) -keyBytes[23]), null)
                                .invoke(appError, null);
                    } catch (Throwable reflectError) {
                        Throwable cause = reflectError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectError;
                    }
                    String detail;
                    try {
                        detail = (String) ApplicationException.class
                                .getMethod(buildName((byte) (keyBytes[28] - 1), (byte) keyBytes[4], (byte) -keyBytes[23]), null)
                                .invoke(appError, null);
                    } catch (Throwable reflectError) {
                        Throwable cause = reflectError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectError;
                    }
                    throw new IdpAuthException(hashCode, nested, detail, new Object[]{appError});
                } catch (Throwable converted) {
                    failure = converted;
                }
            } catch (BadPaddingException paddingError) {
                try {
                    int hashCode = paddingError.hashCode();
                    Throwable nested;
                    try {
                        nested = (Throwable) BadPaddingException.class
                                .getMethod(buildName((byte) -keyBytes[25], (byte) (keyBytes[11] + 1), (byte) -keyBytes[23]), null)
                                .invoke(paddingError, null);
                    } catch (Throwable reflectError) {
                        Throwable cause = reflectError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectError;
                    }
                    String detail;
                    try {
                        detail = (String) BadPaddingException.class
                                .getMethod(buildName((byte) (keyBytes[28] - 1), (byte) keyBytes[4], (byte) -keyBytes[23]), null)
                                .invoke(paddingError, null);
                    } catch (Throwable reflectError) {
                        Throwable cause = reflectError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectError;
                    }
                    throw new IdpAuthException(hashCode, nested, detail, new Object[]{paddingError});
                } catch (Throwable converted) {
                    failure = converted;
                }
            } catch (IllegalBlockSizeException blockError) {
                try {
                    int code;
                    try {
                        new Initializer().run();
                        NativeStore.getInstance().clear();
                        code = 6216;
                    } catch (Exception cleanupError) {
                        code = 6217;
                    }
                    Throwable nested;
                    try {
                        nested = (Throwable) IllegalBlockSizeException.class
                                .getMethod(buildName((byte) -keyBytes[25], (byte) (keyBytes[11] + 1), (byte) -keyBytes[23]), null)
                                .invoke(blockError, null);
                    } catch (Throwable reflectError) {
                        Throwable cause = reflectError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectError;
                    }
                    String detail;
                    try {
                        detail = (String) IllegalBlockSizeException.class
                                .getMethod(buildName((byte) (keyBytes[28] - 1), (byte) keyBytes[4], (byte) -keyBytes[23]), null)
                                .invoke(blockError, null);
                    } catch (Throwable reflectError) {
                        Throwable cause = reflectError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectError;
                    }
                    throw new IdpAuthException(code, nested, detail, new Object[]{blockError});
                } catch (Throwable converted) {
                    failure = converted;
                }
            } catch (Throwable other) {
                failure = other;
            }
            Preconditions.wipeAll(constant, mixed, aliasBytes, kdfSalt, iv, null, pinBytes, derivedKey, secret,
                    encryptedPin, keyBlob);
            if (failure != null) {
                throw failure;
            }
            int base = cursor;
            int common = base & 0x35;
            int doubled = (base ^ 0x35 | common) << 1;
            int negated = -((base | 0x35) & ~common);
            int total = ((doubled | negated) << 1) - (negated ^ doubled);
            nextCursor = total % 128;
            int latest = cursor;
            int latestCommon = latest & 0x73;
            int merged = latest | 0x73;
            int last = ((latestCommon | merged) << 1) - (merged ^ latestCommon);
            nextCursor = last % 128;
            return result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static void initKeyBytes() {
        keyBytes = new byte[]{};
        NONE = 195;
    }

    // Builds a string from running deltas stored in keyBytes.
    private static String buildName(byte a, int b, byte c) {
        int offset = b + 4;
        byte[] data = keyBytes;
        int v = c * 6 + 97;
        int size = a + 5;
        byte[] destA = new byte[size];
        int last = size - 1;
        int i;
        if (data == null) {
            offset++;
            i = 0;
            v = v + last - 2;
        } else {
            i = 0;
        }
        while (true) {
            destA[i] = (byte) v;
            if (i == last) {
                return new String(destA, 0);
            }
            i++;
            byte delta = data[offset];
            offset++;
            v = v + delta - 2;
        }
    }

    static void initAlphabet() {
        alphabetKey = '\u0006';
        alphabet = new char[]{};
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
