package util.a.y.message;

public class MessageItem {

    @util.sdk.core.annotations.SerializedName(value = "content")
    public String content;

    @util.sdk.core.annotations.SerializedName(value = "contentType")
    public String contentType;

    @util.sdk.core.annotations.SerializedName(value = "messageId")
    public String messageId;

    @util.sdk.core.annotations.SerializedName(value = "providerId")
    public String providerId;

    @util.sdk.core.annotations.SerializedName(value = "readNotificationRequested")
    public boolean readNotificationRequested;

    @util.sdk.core.annotations.SerializedName(value = "utcMessageExpireDate")
    public long utcMessageExpireDate;

}
