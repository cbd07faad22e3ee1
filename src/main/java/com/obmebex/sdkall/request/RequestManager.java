package com.obmebex.sdkall.request;

import android.app.Activity;

import cn.shumaguo.net.HttpManager;
import cn.shumaguo.net.http.AjaxParams;

import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.interfaces.OnListener;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.SharedPreferencesUtils;

/**
 * app的请求类，用于请求ip线路出错回调重连
 */
public class RequestManager implements OnListener {

    private BaseJsonCallBack<? extends Object> callBack;
    private AjaxParams params;
    private String url;
    private Activity activity;

    public void post(Activity activity,HttpManager http, String url, AjaxParams params, BaseJsonCallBack<? extends Object> callBack) {
        this.url = url;
        this.params = params;
        callBack.setListener(this);
        this.callBack = callBack;
        this.activity = activity;
        http.post(Api.SERVER_URL + url, params, callBack);
    }

    /**
     * 回调
     */
    @Override
    public void onResponse(String ip){
        LogUtil.log("-------doForResult----24----");
        SharedPreferencesUtils.setStringApply(activity, "backup_ip", "backup_ip_lastest_key",ip);
        Constants.urlEnable = false;
        Api.SERVER_URL =   "https://" +ip + "/main/index.php?m=index&";
        Constants.SERVERURL = "https://" +ip + "/";
        Constants.IPSTR = Constants.SERVERURL;
        Api.create().http.post(Api.SERVER_URL + url, params, callBack);
    }

}
