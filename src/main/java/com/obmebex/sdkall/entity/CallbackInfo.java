package com.obmebex.sdkall.entity;

/**
 * Login result handed to the game.
 */
public class CallbackInfo {
    public String userId;
    public String platformUserId;
    public String platformId;
    public String timestamp;
    public String sign;
}
