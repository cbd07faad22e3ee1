/*
 * Static slots where the host registers its login and account-switch listeners; each init call
 * overwrites the one before, and both stay null until registered.
 */
package com.torvenix.bamenshenqi.hostandpluginnews;

import com.torvenix.bamenshenqi.hostandpluginnews.bean.BaseEntity;

/**
 * 登录与切换账号的监听, kept for the plugin to call.
 */
public class BmNews280Manange {
    public static SDKCallBackListener<BaseEntity> loginListener;
    public static BMSwitchAccountCallBackListener switchAccountListener;

    public static void logininit(SDKCallBackListener<BaseEntity> listener) {
        loginListener = listener;
    }

    public static void switchAccountInit(BMSwitchAccountCallBackListener listener) {
        switchAccountListener = listener;
    }
}
