/*
 * Holds only the checked user's id, exposed to readers through its getter and to logs through
 * toString.
 */
package com.obmebex.sdkall.entity;

/**
 * The user the SDK server checked.
 */
public class UserInfos {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "UserInfos{userId=" + userId + "}";
    }
}
