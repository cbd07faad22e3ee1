package com.torvenix.bamenshenqi.hostandpluginnews;

import com.torvenix.bamenshenqi.hostandpluginnews.bean.BaseEntity;

/**
 * 支付结果监听, kept for the plugin to call.
 */
public class BmNewsManange {
    public static SDKCallBackListener<BaseEntity> payListener;

    public static void payInit(SDKCallBackListener<BaseEntity> listener) {
        payListener = listener;
    }
}
