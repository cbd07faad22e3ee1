package com.obmebex.sdkall.listener;

/**
 * SDK results for the game; code 0 = success, anything else = the failure code.
 */
public interface SDKListener {
    void onInit(int code);

    void onLogin(Object obj, int code);

    void onLogout(int code);

    void onPay(int code);

    void onExit(int code);
}
