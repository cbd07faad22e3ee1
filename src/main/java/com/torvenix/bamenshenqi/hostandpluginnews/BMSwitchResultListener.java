/*
 * Lets the plugin tell the caller that an account switch has finished.
 */
package com.torvenix.bamenshenqi.hostandpluginnews;

/**
 * 切换账号结果
 */
public interface BMSwitchResultListener {
    void onSwitchSuccess();
}
