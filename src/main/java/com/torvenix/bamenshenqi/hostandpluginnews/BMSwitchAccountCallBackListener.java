package com.torvenix.bamenshenqi.hostandpluginnews;

/**
 * 切换账号回调: the plugin calls it and hears back through the listener.
 */
public interface BMSwitchAccountCallBackListener {
    void onBmSwitchAccount(BMSwitchResultListener listener);
}
