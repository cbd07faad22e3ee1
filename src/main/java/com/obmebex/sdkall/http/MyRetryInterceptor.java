package com.obmebex.sdkall.http;

import com.obmebex.sdkall.utils.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求重试拦截器
 */
public class MyRetryInterceptor implements Interceptor{

    /**
     * 共尝试连接次数
     */
    private int maxRetryNum = 3;

    /**
     * 每次尝试间隔(ms)
     */
    private long retryInterval = 500;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        LogUtil.log("网络请求重试拦截器");
        // 已尝试连接次数
        int retryNum = 0;

        try {
            // 如果连接失败并且需要重试的话
            while(( response == null || ! response.isSuccessful()) && retryNum < maxRetryNum) {
                // 让当前线程休眠（重试间隔）
                Thread.sleep(retryInterval);

                LogUtil.log("网络请求重连，第" + retryNum + "次重连");

                // 如果没有连接成功，则关闭资源
                if(response != null) {
                    response.close();
                }
                // 重新发起请求
                response = chain.proceed(request);

                // 尝试连接次数+1
                retryNum ++;
            }
        } catch (InterruptedException e) {
            LogUtil.log("网络尝试请求重连时线程睡眠时出错 " + e.toString());
        }

        return response;
    }
}
