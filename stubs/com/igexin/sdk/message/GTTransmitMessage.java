// Stand-in for the Getui push SDK (GTTransmitMessage), written from this app's callers; not the library's code.
package com.igexin.sdk.message;

/** A pass-through message with its payload. */
public class GTTransmitMessage {

    private String appid;
    private String taskId;
    private String messageId;
    private byte[] payload;
    private String pkgName;
    private String clientId;

    public String getAppid() {
        return appid;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClientId() {
        return clientId;
    }
}
