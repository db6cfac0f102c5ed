package util.a.y.message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import util.codec.Base64Util;
import util.sdk.core.json.JsonList;
import util.sdk.core.json.JsonMapper;
import util.sdk.core.json.JsonReadException;
import util.message.Payload;
import util.sdk.core.reflect.TypeCapture;

public class MessageResponse {
    private static long cipherKey = 4302400665988665071L;

    // Decodes an obfuscated string: the first char is the key, the rest are XOR-encoded chars.
    private static String decryptString(String text) {
        char[] textChars = text != null ? text.toCharArray() : null;
        char key = textChars[0];
        char[] result = new char[textChars.length - 1];

        for (int i = 1; i < textChars.length; i++) {
            char encryptedChar = textChars[i];
            char decryptedChar = (char) (encryptedChar ^ i * key ^ cipherKey);
            result[i - 1] = decryptedChar;
        }

        return new String(result);
    }

    @util.sdk.core.annotations.SerializedName(value = "clientId")
    private String clientId;

    @util.sdk.core.annotations.SerializedName(value = "messagesPending")
    private boolean messagesPending;

    @util.sdk.core.annotations.SerializedName(value = "statusCode")
    private int statusCode = -1;

    @util.sdk.core.annotations.SerializedName(value = "statusDescription")
    private String statusDescription;

    @util.sdk.core.annotations.SerializedName(value = "formatStatusCode")
    private int formatStatusCode = 0;

    @util.sdk.core.annotations.SerializedName(value = "formatStatusDescription")
    private String formatStatusDescription = decryptString("").intern();

    @util.sdk.core.annotations.SerializedName(value = "authToken")
    private String authToken;

    @util.sdk.core.annotations.SerializedName(value = "sessionCredentials")
    private String sessionCredentials;

    @util.sdk.core.annotations.SerializedName(value = "notificationProfiles")
    private JsonList notificationProfiles;

    private MessageItem primaryEntry;

    private MessageItem secondaryEntry;

    public MessageResponse() {

    }

    public int getFormatStatusCode() {
        return formatStatusCode;
    }

    public String getFormatStatusDescription() {
        return formatStatusDescription;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public byte[] getClientIdBytes() {
        if (clientId == null) {
            return null;
        }
        return clientId.getBytes();
    }

    public void clearCredentials() {
        authToken = "";
        authToken = null;
        clientId = "";
        clientId = null;
        sessionCredentials = "";
        sessionCredentials = null;
    }

    public byte[] getAuthTokenBytes() {
        if (authToken == null) {
            return null;
        }
        return authToken.getBytes();
    }

    public byte[] getSessionCredentialsBytes() {
        if (sessionCredentials == null) {
            return null;
        }
        return sessionCredentials.getBytes();
    }

    public List<String> getNotificationProfileNames() {
        if (notificationProfiles == null)
            return null;

        List<String> retVal = new ArrayList<String>();
        for (int i = 0; i < notificationProfiles.size(); i++)
            retVal.add(notificationProfiles.get(i).getName());

        return retVal;
    }

    public MessageItem getPrimaryEntry() {
        return primaryEntry;
    }

    public MessageItem getSecondaryEntry() {
        return secondaryEntry;
    }

    public Payload buildPrimaryContent() {
        byte[] bytes = null;
        if (primaryEntry != null && primaryEntry.content != null) {
            bytes = Base64Util.decodeString(primaryEntry.content);
        }
        String contentType = null;
        if (primaryEntry != null && primaryEntry.contentType != null) {
            contentType = primaryEntry.contentType;
        }
        return new Payload.PayloadBuilder(bytes, contentType).build();
    }

    public Payload buildSecondaryContent() {
        byte[] bytes = null;
        if (secondaryEntry != null && secondaryEntry.content != null) {
            bytes = Base64Util.decodeString(secondaryEntry.content);
        }
        String contentType = null;
        if (secondaryEntry != null && secondaryEntry.contentType != null) {
            contentType = secondaryEntry.contentType;
        }
        return new Payload.PayloadBuilder(bytes, contentType).build();
    }

    public boolean isMessagesPending() {
        return messagesPending;
    }

    @SuppressWarnings("unchecked")
    public static MessageResponse parse(byte[] messageBytes) throws JsonReadException {
        MessageResponse retVal = new JsonMapper().parseObject(new String(messageBytes), MessageResponse.class);
        Map<String, Object> mapTypeToken = (Map<String, Object>) new JsonMapper().parseType(new String(messageBytes), new TypeCapture<Map<String, Object>>() {
        }.getType());
        Iterator<Map.Entry<String, Object>> i = mapTypeToken.entrySet().iterator();

        // The message entries are stored under obfuscated keys and are read separately.
        while (i.hasNext()) {
            Map.Entry<String, Object> entry = i.next();
            String key = entry.getKey();

            if (key.equals(decryptString("").intern())) {
                retVal.primaryEntry = parseEntry(entry);
            }

            if (key.equals(decryptString("").intern())) {
                retVal.secondaryEntry = parseEntry(entry);
            }
        }
        return retVal;
    }

    @SuppressWarnings("unchecked")
    private static MessageItem parseEntry(Map.Entry<String, Object> entry) {
        MessageItem retVal = new MessageItem();
        Map<String, Object> valueMap = (Map<String, Object>) entry.getValue();

        if (valueMap.containsKey(decryptString("").intern()))
            retVal.providerId = (String) valueMap.get(decryptString("").intern());

        if (valueMap.containsKey(decryptString("").intern()))
            retVal.messageId = (String) valueMap.get(decryptString("").intern());

        if (valueMap.containsKey(decryptString("").intern()))
            retVal.readNotificationRequested = (Boolean) valueMap.get(decryptString("").intern());

        if (valueMap.containsKey(decryptString("").intern()))
            retVal.content = (String) valueMap.get(decryptString("").intern());

        if (valueMap.containsKey(decryptString("").intern()))
            retVal.contentType = (String) valueMap.get(decryptString("").intern());

        // JSON numbers arrive as doubles.
        if (valueMap.containsKey(decryptString("").intern()))
            retVal.utcMessageExpireDate = ((Double) valueMap.get(decryptString("").intern())).longValue();

        return retVal;
    }

}
