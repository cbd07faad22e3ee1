package com.obmebex.sdkall.listener;

import com.obmebex.sdkall.entity.CallbackInfo;

/**
 * Results of the channel request, heard by QYManager.
 */
public interface OnThirdSdkListener {
    void onInitSucces();

    void onLoginSuccess(CallbackInfo info);

    void onLoginFail(String msg, int code);

    void onPaySuccess(String orderId);

    void onPayFail(String msg, int code);

    void onLogoutSuccess();

    void onExitSuccess();
}
