package com.torvenix.bamenshenqi.hostandpluginnews;

/**
 * 插件初始化完成的监听, kept for the plugin to call.
 */
public class BmNewsLibManange {
    public static SDKCallBackListener jiaLibListener;

    public static void setJiaLibInIt(SDKCallBackListener listener) {
        jiaLibListener = listener;
    }
}
