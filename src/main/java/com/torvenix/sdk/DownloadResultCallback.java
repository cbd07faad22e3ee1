/*
 * Finishes a login attempt once a plugin load reports back. On RESULT_OK it runs the plugin's init
 * with the update URL and MD5 from UpdateInfo, then starts login through the given HwJokeApi. On
 * any other result it only logs and shows a short failure toast.
 */
package com.torvenix.sdk;

import android.content.Context;
import android.widget.Toast;

import hw.jokebm.PluginLoader;
import hw.jokebm.PluginLogger;
import hw.jokebm.ResultCallback;
import hw.jokebm.UpdateInfo;

public class DownloadResultCallback implements ResultCallback<Integer> {
    public final HwJokeApi api;
    public final Context context;
    public final HwJokeLoginCallbackListener listener;

    public DownloadResultCallback(HwJokeApi api, Context context, HwJokeLoginCallbackListener listener) {
        this.api = api;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onResult(Integer status) {
        if (status == PluginLoader.RESULT_OK) {
            PluginLogger.debug("com.torvenix.bm", "cp:" + api.cpGameId);
            // Unlike most success paths, this passes the download URL and MD5 instead of empty
            // strings, and initBmPlugin2 stores the MD5 under the map key "md5".
            HwJokeApi.initBmPlugin2(context, api.cpGameId, UpdateInfo.getInstance().getDownloadUrl(), UpdateInfo.getInstance().getMd5());
            api.loginCallBack(listener, context);
        } else {
            PluginLogger.debug("com.torvenix.bm", "sdk插件加载失败-下次再说");
            Toast.makeText(context, HwJokeKeyConstant.HwJokeApi_plug_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
