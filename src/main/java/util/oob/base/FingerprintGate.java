package util.oob.base;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.welrotec.idp.mobile.core.ApplicationContextHolder;
import com.welrotec.idp.mobile.core.IdpCore;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintSource;
import com.welrotec.idp.mobile.core.net.TlsConfiguration;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.welrotec.idp.mobile.core.util.Tools;
import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.OobManager;
import com.welrotec.idp.mobile.oob.message.OobMessageManager;
import com.welrotec.idp.mobile.oob.notification.OobNotificationManager;
import com.welrotec.idp.mobile.oob.registration.OobRegistrationManager;
import com.welrotec.idp.mobile.oob.registration.OobUnregistrationManager;

import java.net.URL;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import util.core.mobile.cipher.GridCipher;
import util.core.mobile.cipher.PairCipher;
import util.core.mobile.client.OobClient;
import util.core.mobile.fingerprint.FingerprintProvider;
import util.core.mobile.message.OobMessageManagerImpl;
import util.core.mobile.net.TlsOptions;
import util.core.mobile.notification.OobNotificationManagerImpl;
import util.core.mobile.protocol.ProtocolVersion;
import util.core.mobile.registration.OobRegistrationManagerImpl;
import util.core.mobile.registration.OobSessionProvider;
import util.core.mobile.registration.OobUnregistrationManagerImpl;
import util.core.mobile.registry.ModuleRegistry;
import util.core.mobile.session.KeyProvider;
import util.core.mobile.session.OobSession;
import util.core.mobile.session.SessionException;
import util.core.mobile.storage.StorageException;
import util.core.mobile.store.PasswordStore;
import util.core.mobile.store.PasswordStoreException;
import util.core.mobile.trace.Tracer;
import util.core.mobile.transport.TransportException;
import util.core.mobile.validation.Arguments;

public class FingerprintGate implements OobManager, Observer, OobSessionProvider {
    private final PasswordStore eventSource;
    private String clientId;
    private String host;
    private byte[] modulus;
    private byte[] exponent;
    private URL url;
    private final OobSettings settings;
    private OobSession oobResult = null;
    private static char charKeyA;
    private static char charKeyB;
    private static char charKeyC;
    private static char charKeyD;
    private static long xorKey;
    public static byte[] keyTable;
    public static int DEFAULT_MODE;
    static boolean flowFlag;

    static {
        initKeyTable();
        initCharTables();
        flowFlag = false;
    }

    public FingerprintGate(URL url2, String clientId2, String host2, byte[] modulus2, byte[] exponent2) {
        Arguments.validate(url2, clientId2, host2, modulus2, exponent2);
        if (ModuleRegistry.getInstance().getModule(decryptLiteral("").intern()) == null) {
            throw new IllegalArgumentException(decryptLiteralPair("").intern());
        }
        this.url = url2;
        this.clientId = clientId2;
        this.host = host2;
        this.modulus = modulus2;
        this.exponent = exponent2;
        this.settings = (OobSettings) ModuleRegistry.getInstance().getModule(decryptLiteral("").intern());
        this.eventSource = (PasswordStore) ModuleRegistry.getInstance().getPasswordStore();
        this.eventSource.addObserver(this);
    }

    @Override
    public synchronized void update(Observable observable, Object arg) {
        if (!(arg instanceof String)) {
            return;
        }
        if (((String) arg).equals(decryptLiteral("").intern())) {
            if (this.oobResult != null) {
                this.oobResult.close();
                this.oobResult = null;
            }
        }
    }

    @Override
    public synchronized OobSession getSession() throws OobException {
        if (this.oobResult != null) {
            return this.oobResult;
        }
        this.oobResult = connect(null);
        return this.oobResult;
    }

    public synchronized OobSession connect(String pin) throws OobException {
        try {
            this.oobResult = new OobSession(createTransport(pin));
        } catch (SessionException e) {
            throw new OobException(e, decryptLiteral("").intern());
        } catch (TransportException e2) {
            throw new OobException(e2, decryptLiteral("").intern());
        } catch (PasswordStoreException e3) {
            throw new OobException(e3, decryptLiteralPair("").intern());
        }
        return this.oobResult;
    }

    @Override
    public OobRegistrationManager getOobRegistrationManager() {
        OobRegistrationManagerImpl registrationManager = new OobRegistrationManagerImpl(this);
        return registrationManager;
    }

    @Override
    public OobUnregistrationManager getOobUnregistrationManager(String firebaseProjectId) {
        OobUnregistrationManagerImpl unregistrationManager = new OobUnregistrationManagerImpl(this, firebaseProjectId);
        return unregistrationManager;
    }

    @Override
    public OobNotificationManager getOobNotificationManager(String oobAddress) {
        OobNotificationManagerImpl notificationManager = new OobNotificationManagerImpl(this, oobAddress);
        return notificationManager;
    }

    @Override
    public OobMessageManager getOobMessageManager(String firebaseProjectID, String fingerprint) {
        OobMessageManagerImpl messageManager = new OobMessageManagerImpl(this, firebaseProjectID, fingerprint);
        return messageManager;
    }

    private OobClient createTransport(String pin) throws SessionException, OobException {
        TlsConfiguration tlsConfig = this.settings.getTlsConfiguration();
        List<TlsOptions.Permission> options = new ArrayList<>();
        boolean hostnameMismatchPermitted = tlsConfig.isHostnameMismatchPermitted();
        if (hostnameMismatchPermitted) {
            options.add(TlsOptions.Permission.HOSTNAME_MISMATCH);
        }
        if (tlsConfig.isInsecureConnectionsPermitted()) {
            options.add(TlsOptions.Permission.INSECURE_CONNECTION);
        }
        if (tlsConfig.isSelfSignedServerCertificatesPermitted()) {
            options.add(TlsOptions.Permission.SELF_SIGNED_CERTIFICATE);
        }
        TlsOptions tlsOptions = new TlsOptions(tlsConfig.getTimeout(), options.toArray(new TlsOptions.Permission[options.size()]));
        FingerprintProvider fingerprintSource = wrapFingerprintSource(this.settings.getDeviceFingerprintSource());
        try {
            unregister(this.host);
        } catch (OobException e) {
            // ignored; the client is built regardless
        }
        PublicKey host2 = Tools.generatePublicKeyFromByteArray(this.exponent, this.modulus);
        String baseUrl = this.url.toString();
        OobClient.Builder builder = new OobClient.Builder(ApplicationContextHolder.getContext(), this.host, host2, baseUrl, this.clientId);
        builder.setTlsOptions(tlsOptions, null);
        builder.setFingerprintProvider(fingerprintSource);
        builder.setProtocolVersion(ProtocolVersion.DEFAULT);
        if (pin != null) {
            builder.setPin(pin);
        }
        builder.setKeyProvider(new KeyProvider() {
            public static byte[] nameTable = null;
            public static int nameTableTag = 0;
            private static char tableWidth;
            private static char[] alphabet;

            static {
                initNameTable();
                tableWidth = '\u0002';
                alphabet = new char[]{};
            }

            // Decodes an obfuscated string literal with a two-character grid cipher.
            private static String decodeKey(String s, int length, byte shift) {
                char[] input = s != null ? s.toCharArray() : null;
                char[] table = alphabet;
                char width = tableWidth;
                char[] output = new char[length];
                if (length % 2 != 0) {
                    length--;
                    output[length] = (char) (input[length] - shift);
                }
                if (length > 1) {
                    for (int i = 0; i < length; i += 2) {
                        char first = input[i];
                        int next = i + 1;
                        char second = input[next];
                        if (first != second) {
                            int firstRow = GridCipher.rowOf(first, width);
                            int firstColumn = GridCipher.columnOf(first, width);
                            int secondRow = GridCipher.rowOf(second, width);
                            int secondColumn = GridCipher.columnOf(second, width);
                            if (firstColumn == secondColumn) {
                                int shiftedFirst = GridCipher.shift(firstRow, width);
                                int shiftedSecond = GridCipher.shift(secondRow, width);
                                output[i] = table[GridCipher.indexAt(shiftedFirst, firstColumn, width)];
                                output[next] = table[GridCipher.indexAt(shiftedSecond, secondColumn, width)];
                            } else if (firstRow == secondRow) {
                                int shiftedFirst = GridCipher.shift(firstColumn, width);
                                int shiftedSecond = GridCipher.shift(secondColumn, width);
                                output[i] = table[GridCipher.indexAt(firstRow, shiftedFirst, width)];
                                output[next] = table[GridCipher.indexAt(secondRow, shiftedSecond, width)];
                            } else {
                                output[i] = table[GridCipher.indexAt(firstRow, secondColumn, width)];
                                output[next] = table[GridCipher.indexAt(secondRow, firstColumn, width)];
                            }
                        } else {
                            output[i] = (char) (first - shift);
                            output[next] = (char) (second - shift);
                        }
                    }
                }
                return new String(output);
            }

            @Override
            public byte[] getKey() {
                SecureByteArray key = null;
                byte[] byteArray;
                try {
                    try {
                        int opacity = -Drawable.resolveOpacity(0, 0);
                        int flipped = opacity ^ 3;
                        int doubled = (opacity & 3 | flipped) << 1;
                        int negated = -flipped;
                        int lastIndex = TextUtils.lastIndexOf("", '0');
                        int masked = lastIndex & 0x1d;
                        int merged = lastIndex ^ 0x1d | masked;
                        key = FingerprintGate.getEventSource(FingerprintGate.this).retrieve(decodeKey("", (doubled & negated) + (doubled | negated),
                                (byte) ((masked ^ merged) + ((merged & masked) << 1))).intern());
                        byteArray = key.toByteArray();
                    } catch (PasswordManagerException e) {
                        int code = e.getCode();
                        byte nameIndex = (byte) 0;
                        String message;
                        try {
                            message = (String) PasswordManagerException.class
                                    .getMethod(decodeName(nameIndex, nameIndex, (byte) (nameIndex + 1)), null).invoke(e, null);
                        } catch (Throwable th) {
                            Throwable inner = th.getCause();
                            if (inner != null) {
                                throw inner;
                            }
                            throw th;
                        }
                        Throwable cause;
                        try {
                            byte nextIndex = (byte) (nameIndex + 1);
                            cause = (Throwable) PasswordManagerException.class
                                    .getMethod(decodeName(nameIndex, nextIndex, (byte) (nextIndex - 1)), null).invoke(e, null);
                        } catch (Throwable th) {
                            Throwable inner = th.getCause();
                            if (inner != null) {
                                throw inner;
                            }
                            throw th;
                        }
                        throw new PasswordStoreException(code, message, cause);
                    }
                } catch (Throwable th) {
                    if (key != null) {
                        key.wipe();
                    }
                    throw FingerprintGate.rethrow(th);
                }
                if (key != null) {
                    key.wipe();
                }
                return byteArray;
            }

            private static void initNameTable() {
                nameTable = new byte[]{};
                nameTableTag = 50;
            }

            // Decodes an obfuscated method name from the name table.
            private static String decodeName(short start, int offset, byte size) {
                int length = size * 2 + 8;
                int index = offset * 9 + 4;
                byte[] table = nameTable;
                int value = start * 3 + 103;
                byte[] out = new byte[length];
                int pos = -1;
                int last = length - 1;
                if (table == null) {
                    value = index + value - 9;
                    index++;
                    pos = -1;
                }
                while (true) {
                    pos++;
                    out[pos] = (byte) value;
                    if (pos == last) {
                        return new String(out, 0);
                    }
                    value = value + table[index] - 9;
                    index++;
                }
            }
        });
        OobClient client = builder.build();
        return client;
    }

    static FingerprintProvider createFingerprintSourceWrapper(DeviceFingerprintSource source, boolean isDeviceBound, int fingerPrintLevel) {
        b$3 wrapper = new b$3(source, isDeviceBound, fingerPrintLevel);
        return wrapper;
    }

    static boolean setFlowFlag(boolean res) {
        flowFlag = res;
        return res;
    }

    static PasswordStore getEventSource(FingerprintGate gate) {
        return gate.eventSource;
    }

    static boolean isFlowFlag() {
        return flowFlag;
    }

    // Returns true only when opening the store fails with the expected error message.
    static boolean tryRegister(String firebaseProjectId, FingerprintProvider generator) {
        try {
            boolean error = false;
            LogRouter keyValueStore = null;
            try {
                Exception failure = null;
                try {
                    keyValueStore = new LogRouter(decryptLiteralPair("").intern() + firebaseProjectId);
                    keyValueStore.setFingerprintProvider(generator);
                    keyValueStore.keys();
                } catch (StorageException | DeviceFingerprintException | PasswordManagerException e) {
                    failure = e;
                }
                if (failure != null) {
                    String expected = decryptLiteral("").intern();
                    Object message;
                    try {
                        byte nameIndex = (byte) (keyTable[2] + 1);
                        message = Exception.class.getMethod(decodeConstant(nameIndex, nameIndex, nameIndex), null).invoke(failure, null);
                    } catch (Throwable th) {
                        Throwable inner = th.getCause();
                        if (inner != null) {
                            throw inner;
                        }
                        throw th;
                    }
                    if (expected.equals(message)) {
                        error = true;
                    }
                }
            } catch (Throwable th) {
                if (keyValueStore != null) {
                    keyValueStore.close();
                }
                throw th;
            }
            if (keyValueStore != null) {
                keyValueStore.close();
            }
            return error;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    static FingerprintProvider wrapFingerprintSource(DeviceFingerprintSource source) {
        b$2 wrapper = new b$2(source);
        return wrapper;
    }

    public static boolean isRegistered(String firebaseProjectId) {
        boolean exists = false;
        try {
            exists = new LogRouter(decryptLiteralPair("").intern() + firebaseProjectId
                    + decryptLiteralPair("").intern()).exists();
        } catch (StorageException e) {
            // an unreadable store counts as missing
        }
        if (exists) {
            return true;
        }
        DeviceFingerprintSource fingerprintSource = ((OobSettings) ModuleRegistry.getInstance()
                .getModule(decryptLiteral("").intern())).getDeviceFingerprintSource();
        if (!IdpCore.isDeviceBinding()) {
            if (!fingerprintSource.isActive(DeviceFingerprintSource.Type.SERVICE)) {
                return false;
            }
        }
        return tryRegister(firebaseProjectId, wrapFingerprintSource(fingerprintSource));
    }

    public static Set<String> listRegistrations(final String firebaseProjectId) throws OobException {
        try {
            if (isRegistered(firebaseProjectId)) {
                unregister(firebaseProjectId);
            }
            FingerprintProvider fingerprintSourceWrapper = wrapFingerprintSource(((OobSettings) ModuleRegistry.getInstance()
                    .getModule(decryptLiteral("").intern())).getDeviceFingerprintSource());
            final Set<String> res = new HashSet<>();
            LogRouter keyValueStore = null;
            try {
                Exception failure = null;
                try {
                    keyValueStore = new LogRouter(decryptLiteralPair("").intern() + firebaseProjectId);
                    keyValueStore.setFingerprintProvider(fingerprintSourceWrapper);
                    Iterator iterator = keyValueStore.keys().iterator();
                    while (iterator.hasNext()) {
                        byte[] data = (byte[]) iterator.next();
                        res.add(new String(data));
                    }
                } catch (StorageException | IdpException e) {
                    failure = e;
                }
                if (failure != null) {
                    String message;
                    try {
                        byte nameIndex = (byte) (keyTable[2] + 1);
                        message = (String) Exception.class.getMethod(decodeConstant(nameIndex, nameIndex, nameIndex), null).invoke(failure, null);
                    } catch (Throwable th) {
                        Throwable inner = th.getCause();
                        if (inner != null) {
                            throw inner;
                        }
                        throw th;
                    }
                    throw new OobException(message);
                }
            } catch (Throwable th) {
                if (keyValueStore != null) {
                    try {
                        if (keyValueStore.isOpen()) {
                            keyValueStore.close();
                        }
                    } catch (StorageException ignored) {
                        // the original failure is rethrown below
                    }
                }
                throw th;
            }
            try {
                if (keyValueStore.isOpen()) {
                    keyValueStore.close();
                }
            } catch (StorageException e) {
                // closing failures do not affect the result
            }
            return res;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static void unregister(String firebaseProjectId) throws OobException {
        try {
            String storePrefix = decryptLiteralPair("").intern();
            if (!isRegistered(firebaseProjectId)) {
                return;
            }
            DeviceFingerprintSource source = ((OobSettings) ModuleRegistry.getInstance()
                    .getModule(decryptLiteral("").intern())).getDeviceFingerprintSource();
            FingerprintProvider wrappedInternal = wrapFingerprintSource(source);
            FingerprintProvider legacyWrapper = createFingerprintSourceWrapper(source, false, 0);
            LogRouter keyValueStore;
            LogRouter keyValueStoreInternal;
            List keys;
            List<byte[]> ids;
            try {
                keyValueStore = new LogRouter(storePrefix + firebaseProjectId);
                keyValueStore.setFingerprintProvider(legacyWrapper);
                keyValueStoreInternal = new LogRouter(storePrefix + firebaseProjectId + decryptLiteralPair("").intern());
                keyValueStoreInternal.setFingerprintProvider(wrappedInternal);
                keys = keyValueStore.listEntries();
                keyValueStore.listEntries();
                keyValueStore.close();
                FingerprintProvider currentWrapper = wrapFingerprintSource(source);
                ids = collectIds(storePrefix + firebaseProjectId, keyValueStoreInternal, currentWrapper);
                // Tries the remaining fingerprint configurations until no entry is left to move.
                if (ids.size() != 0) {
                    legacyWrapper = createFingerprintSourceWrapper(source, false, 0);
                    ids = collectIds(storePrefix + firebaseProjectId, keyValueStoreInternal, legacyWrapper);
                }
                if (ids.size() != 0 && Build.VERSION.SDK_INT >= 26) {
                    legacyWrapper = createFingerprintSourceWrapper(source, true, 2);
                    ids = collectIds(storePrefix + firebaseProjectId, keyValueStoreInternal, legacyWrapper);
                    if (ids.size() != 0) {
                        legacyWrapper = createFingerprintSourceWrapper(source, true, 3);
                        ids = collectIds(storePrefix + firebaseProjectId, keyValueStoreInternal, legacyWrapper);
                    }
                    if (ids.size() != 0) {
                        legacyWrapper = createFingerprintSourceWrapper(source, true, 1);
                        ids = collectIds(storePrefix + firebaseProjectId, keyValueStoreInternal, legacyWrapper);
                    }
                    if (ids.size() != 0) {
                        legacyWrapper = createFingerprintSourceWrapper(source, true, 4);
                        ids = collectIds(storePrefix + firebaseProjectId, keyValueStoreInternal, legacyWrapper);
                    }
                }
                if (keys.size() > 0 && keys.size() == ids.size()) {
                    throw new OobException(new DeviceFingerprintException(decryptLiteral("").intern()), decryptLiteral("").intern());
                }
                if (keys.size() > 0 && keys.size() > ids.size()) {
                    keyValueStore.setFingerprintProvider(legacyWrapper);
                    for (byte[] id : ids) {
                        byte[] key = keyValueStore.readBytes(id);
                        Tracer.trace(decryptLiteral("").intern(), new String(key) + decryptLiteralPair("").intern() + new String(id));
                    }
                    keyValueStore.destroy();
                }
            } catch (StorageException | PasswordManagerException | DeviceFingerprintException e) {
                String message;
                try {
                    byte nameIndex = (byte) (keyTable[2] + 1);
                    message = (String) Exception.class.getMethod(decodeConstant(nameIndex, nameIndex, nameIndex), null).invoke(e, null);
                } catch (Throwable th) {
                    Throwable inner = th.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw th;
                }
                throw new OobException(e, message);
            }
            LogRouter targetStore = null;
            try {
                try {
                    targetStore = new LogRouter(storePrefix + firebaseProjectId);
                    targetStore.setFingerprintProvider(wrappedInternal);
                    if (keyValueStoreInternal.exists()) {
                        syncEntries(keyValueStoreInternal, targetStore);
                        keyValueStoreInternal.destroy();
                    }
                } catch (StorageException | DeviceFingerprintException | PasswordManagerException e) {
                    String message;
                    try {
                        byte nameIndex = (byte) (keyTable[2] + 1);
                        message = (String) Exception.class.getMethod(decodeConstant(nameIndex, nameIndex, nameIndex), null).invoke(e, null);
                    } catch (Throwable th) {
                        Throwable inner = th.getCause();
                        if (inner != null) {
                            throw inner;
                        }
                        throw th;
                    }
                    throw new OobException(e, message);
                }
            } catch (Throwable th) {
                keyValueStoreInternal.close();
                if (targetStore != null) {
                    targetStore.close();
                }
                throw th;
            }
            keyValueStoreInternal.close();
            targetStore.close();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static List<byte[]> collectIds(String key, LogRouter matchingKeyValueStore, FingerprintProvider source) throws StorageException, PasswordManagerException, DeviceFingerprintException {
        LogRouter mainStore = new LogRouter(key);
        mainStore.setFingerprintProvider(source);
        new ArrayList<>();
        Iterator iterator = mainStore.listEntries().iterator();
        while (iterator.hasNext()) {
            byte[] id = (byte[]) iterator.next();
            if (mainStore.isReadable(id)) {
                processEntry(mainStore, matchingKeyValueStore, id);
            }
        }
        List keys = mainStore.listEntries();
        mainStore.close();
        return keys;
    }

    private static void processEntry(LogRouter mainStore, LogRouter matchingKeyValueStore, byte[] id) throws StorageException {
        byte[] key = mainStore.resolveKey(id);
        SecureByteArray value = mainStore.read(key);
        if (!matchingKeyValueStore.contains(key)) {
            matchingKeyValueStore.write(key, value, true);
        }
        mainStore.remove(key);
    }

    protected static void syncEntries(LogRouter source, LogRouter target) throws StorageException {
        if (source == null || !source.isOpen()) {
            return;
        }
        if (target == null || !target.isOpen()) {
            return;
        }
        Set<byte[]> ids = source.keys();
        if (!ids.isEmpty()) {
            for (byte[] id : ids) {
                if (!target.contains(id)) {
                    target.write(id, source.read(id), true);
                }
                source.delete(id);
            }
        }
    }

    // Decodes an obfuscated name from the key table.
    private static String decodeConstant(short start, int size, short base) {
        int length = size * 3 + 10;
        byte[] table = keyTable;
        int value = 103 - base * 4;
        int index = start * 2 + 4;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos = 0;
        if (table == null) {
            index++;
            value = value + last - 7;
        }
        while (true) {
            out[pos] = (byte) value;
            int nextPos = pos + 1;
            if (pos == last) {
                return new String(out, 0);
            }
            byte step = table[index];
            index++;
            pos = nextPos;
            value = value + step - 7;
        }
    }

    static void initCharTables() {
        xorKey = 7990416555911544427L;
        charKeyC = '\ua8a0';
        charKeyB = '\u96f9';
        charKeyD = '\u49e4';
        charKeyA = '\u22d7';
    }

    private static void initKeyTable() {
        keyTable = new byte[]{};
        DEFAULT_MODE = 54;
    }

    // Decodes an obfuscated string literal two characters at a time; the first result character holds the length.
    private static String decryptLiteralPair(String str) {
        char[] chars = str != null ? str.toCharArray() : null;
        char[] resultPair = new char[chars.length];
        char[] entryPair = new char[2];
        for (int i = 0; i < chars.length; i += 2) {
            entryPair[0] = chars[i];
            entryPair[1] = chars[i + 1];
            PairCipher.decrypt(entryPair, charKeyC, charKeyA, charKeyB, charKeyD);
            resultPair[i] = entryPair[0];
            resultPair[i + 1] = entryPair[1];
        }
        return new String(resultPair, 1, resultPair[0]);
    }

    // Decodes an obfuscated string literal whose first character is the key.
    private static String decryptLiteral(String str) {
        char[] value = str != null ? str.toCharArray() : null;
        char keyChar = value[0];
        char[] newValue = new char[value.length - 1];
        for (int i = 1; i < value.length; i++) {
            newValue[i - 1] = (char) (value[i] ^ i * keyChar ^ xorKey);
        }
        return new String(newValue);
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
