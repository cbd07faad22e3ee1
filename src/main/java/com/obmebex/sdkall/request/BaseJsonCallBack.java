package com.obmebex.sdkall.request;

import cn.shumaguo.net.http.AjaxCallBack;

import com.obmebex.sdkall.interfaces.OnListener;

/**
 * all request extends the class
 */

public abstract class BaseJsonCallBack<T> extends AjaxCallBack<T> {

    public void onSuccess(String t) {
    }

    public abstract void setListener(OnListener listener);

}
