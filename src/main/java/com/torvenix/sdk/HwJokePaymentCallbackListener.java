package com.torvenix.sdk;

/**
 * 支付回调: plugin code 0 -> success, -1 -> error, -400 -> cancel.
 */
public interface HwJokePaymentCallbackListener {
    void onPaymentSuccess(int code, String msg, String orderNum);

    void onPaymentError(int code, String msg, String orderNum);

    void onPayCancel(String orderNum);
}
