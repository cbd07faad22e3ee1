package com.obmebex.sdkall.request;

import android.os.AsyncTask;

import com.obmebex.sdkall.http.MyRetryInterceptor;
import com.obmebex.sdkall.utils.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 异步表单请求类
 */

public class MyAsyncHttp extends AsyncTask<Integer,Integer,String>{
    OkHttpClient httpClient;
    String url ;
    HashMap<String,Object> param;
    private BaseJsonCallBack<? extends Object> callBack;

    private final int SUCCESS = 15;
    private final int ERROR = 1;

    public MyAsyncHttp(OkHttpClient httpClient,
                          String url,
                          HashMap<String,Object> param,
                          BaseJsonCallBack<? extends Object> callBack) {
        this.httpClient = httpClient;
        this.url = url;
        this.param = param;
        this.callBack = callBack;
    }

    /**
     * 耗时的任务都放在异步中处理
     * @param integers
     * @return
     */
    @Override
    public String doInBackground(Integer... integers) {
        LogUtil.log("MyAsyncTask doInBackground");
        //网络请求
        okhttpAsynQuest(httpClient,url,param);
        return "" + integers[0];
    }

    @Override
    protected void onPreExecute() {
        LogUtil.log("MyAsyncTask onPreExecute");
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        LogUtil.log("MyAsyncTask onProgressUpdate");
    }

    public void okhttpAsyn(OkHttpClient client, String url, HashMap<String,Object> param, Callback callback){
        MultipartBody.Builder params = new MultipartBody.Builder();
        params.setType(MultipartBody.FORM);
        for (String key : param.keySet()) {
            try{
                params.addFormDataPart(key, param.get(key).toString());
            }catch (Exception e){
                LogUtil.log("catch 请求参数有null");
            }
        }

        client.newCall(new Request.Builder().post(params.build()).url(url).build()).enqueue(callback);
    }

    public void okhttpAsynQuest(OkHttpClient client, String url,HashMap<String,Object> param){
        client = client.newBuilder()
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .addInterceptor(new MyRetryInterceptor())
                .build();

        okhttpAsyn(client, url, param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.log("MyAsyncTask onFailure: " + e.getMessage());
                callBack.onFailure(e,e.getMessage());
            }

            @Override
            public void onResponse(Call call, final Response response) {
                if (response.isSuccessful()) {
                    LogUtil.log("Success");
                    try {
                        String res= response.body().string();
                        LogUtil.log("响应体： " + res);
                        callBack.onSuccess(res);
                    }catch (Exception e){
                        e.printStackTrace();
                        callBack.onFailure(e,e.getMessage());
                    }
                }else{
                    String message = "statusCode = " + response.code() + ",message = " + response.message();
                    response.close();
                    callBack.onFailure(null,message);
                }
            }
        });
    }

}
