/*
 * Static game ID, channel ID and SDK version values read by QYRequest.
 */
package com.obmebex.sdkall.sdk.request;

public class QYConstantce {
    public static    String GAME_ID="100022";  // 游戏ID

    public static   String PLATFORM_ID="000013";  //渠道Id
    public static    String SDK_VERSION="1.0.4"; // 渠道对接SDK版本号
}
