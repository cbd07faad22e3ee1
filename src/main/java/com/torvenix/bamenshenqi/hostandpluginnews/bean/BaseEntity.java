/*
 * Immutable message passed through SDKCallBackListener; the status says which kind of message it
 * is, and content is an untyped payload set once.
 */
package com.torvenix.bamenshenqi.hostandpluginnews.bean;

/**
 * 消息: status 256 = login, 512 = pay, 1 = plugin ready.
 */
public class BaseEntity {
    public final int status;
    public final Object content;

    public BaseEntity(int status, Object content) {
        this.status = status;
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public Object getContent() {
        return content;
    }
}
