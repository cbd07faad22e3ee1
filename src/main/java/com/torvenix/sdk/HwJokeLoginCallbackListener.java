package com.torvenix.sdk;

import android.os.Bundle;

/**
 * 登录回调: the bundle carries the HwJokeKeyConstant login keys (UID, BM_CODE, AUTH, BIRTHDAY).
 */
public interface HwJokeLoginCallbackListener {
    void onLoginSuccess(Bundle bundle);
}
