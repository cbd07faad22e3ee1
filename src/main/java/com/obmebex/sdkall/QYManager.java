/*
 * A singleton that forwards the game's SDK calls to the channel request held by RequestInctence.
 * As that request's OnThirdSdkListener, it also turns results into SDKListener callbacks. init
 * must come first, because every callback uses the listener it stores and throws
 * NullPointerException before then. Pay results arrive asynchronously after createOrder's server
 * call, while logout reports success at once.
 */
package com.obmebex.sdkall;

import android.app.Activity;
import android.content.Intent;

import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.SdkInitInfo;
import com.obmebex.sdkall.frame.AllMainRequest;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.listener.SDKListener;
import com.obmebex.sdkall.sdk.activity.RequestInctence;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.MD5Utils;
import com.obmebex.sdkall.utils.Utils;

/**
 * The SDK facade: hands the game's calls to the channel request (RequestInctence.initApp) and
 * its results to the game's SDKListener (0 = success, else the failure code).
 */
public class QYManager implements OnThirdSdkListener {
    /**
     * The same object AllMainRequest.getTargetsdkListener returns, so channel results reach the
     * listener set by init.
     */
    private static QYManager instance;
    private SDKListener sdkListener;

    public static QYManager getInstace() {
        if (instance == null) {
            instance = new QYManager();
        }
        return instance;
    }

    private AllMainRequest request() {
        // Looked up on each call, so the request RequestInctence holds at that moment receives it.
        return RequestInctence.getInstance().getRequest();
    }

    public void init(SdkInitInfo info, SDKListener listener) {
        LogUtil.log("init " + info);
        // Only the listener is kept; the init info is just logged.
        this.sdkListener = listener;
        request().doThridInit(this);
    }

    public void login() {
        request().doThirdLogin(this);
    }

    public void pay(QYPayInfo payInfo) {
        // The outcome comes back later through onPaySuccess or onPayFail.
        request().createOrder(payInfo);
    }

    public void logout() {
        request().doThridLogout(this);
        // Reports success to the game right after handing the logout to the channel, without
        // waiting for its answer.
        onLogoutSuccess();
    }

    public void sdkRoleInfo(RoleInfos roleInfos) {
        request().sdkRoleInfo(roleInfos);
    }

    public void sdkExit() {
        request().doThridExit(this);
    }

    public void sdkDestroy() {
        request().sdkDestroy();
    }

    public void onStart(Activity activity) {
        request().onStart(activity);
    }

    public void onResume(Activity activity) {
        request().onResume(activity);
    }

    public void onPause(Activity activity) {
        request().onPause(activity);
    }

    public void onStop(Activity activity) {
        request().onStop(activity);
    }

    public void onReStart(Activity activity) {
        request().onReStart(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        request().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        request().onNewIntent(activity, intent);
    }

    @Override
    public void onInitSucces() {
        sdkListener.onInit(0);
    }

    /**
     * Signs the login for the game: md5(userId + platformId + timestamp + com_game_token).
     */
    @Override
    public void onLoginSuccess(CallbackInfo info) {
        info.platformId = request().getTargetPlatgormId();
        // Seconds since the epoch. The parts are joined with no separator: userId u1, platformId 7
        // and timestamp 1000 sign the text u171000 followed by the token.
        info.timestamp = System.currentTimeMillis() / 1000 + "";
        info.sign = MD5Utils.stringToMD5(info.userId + info.platformId + info.timestamp
                + Utils.getMeTaData(request().mCtx, "com_game_token"));
        sdkListener.onLogin(info, 0);
    }

    @Override
    public void onLoginFail(String msg, int code) {
        LogUtil.log("onLoginFail " + code + " " + msg);
        // A failed login passes null info together with the channel's code.
        sdkListener.onLogin(null, code);
    }

    @Override
    public void onPaySuccess(String orderId) {
        LogUtil.log("onPaySuccess " + orderId);
        sdkListener.onPay(0);
    }

    @Override
    public void onPayFail(String msg, int code) {
        LogUtil.log("onPayFail " + code + " " + msg);
        sdkListener.onPay(code);
    }

    @Override
    public void onLogoutSuccess() {
        sdkListener.onLogout(0);
    }

    @Override
    public void onExitSuccess() {
        sdkListener.onExit(0);
    }
}
