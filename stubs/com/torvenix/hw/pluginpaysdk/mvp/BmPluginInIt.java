package com.torvenix.hw.pluginpaysdk.mvp;

import android.content.Context;
import android.os.Bundle;

import com.torvenix.bamenshenqi.hostandpluginnews.BmNewsLibManange;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.BaseEntity;

import java.util.Map;

/**
 * Stand-in: the sign-in/pay plugin's entry. It keeps what the host hands it and tells the host
 * that it is ready.
 */
public class BmPluginInIt {
    public static int gameId;
    public static String pluginUrl;
    public static Map map;
    public static Bundle lastReport;

    public BmPluginInIt() {
    }

    @SuppressWarnings("unchecked")
    public void init(Context context, int gameId, String pluginUrl, Map map) {
        BmPluginInIt.gameId = gameId;
        BmPluginInIt.pluginUrl = pluginUrl;
        BmPluginInIt.map = map;
        if (BmNewsLibManange.jiaLibListener != null) {
            BmNewsLibManange.jiaLibListener.onSccueess(new BaseEntity(1, null));
        }
    }

    public static void reportGameUserInfo(Bundle bundle) {
        lastReport = bundle;
        System.out.println("[plugin] role report " + bundle);
    }
}
