package cn.shumaguo.net;

import android.os.Handler;
import android.os.Looper;

import cn.shumaguo.net.http.AjaxCallBack;
import cn.shumaguo.net.http.AjaxParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in: the HTTP library. Posts the parameters as a form with OkHttp and hands the body (or
 * the failure) to the callback on the main thread.
 */
public class HttpManager {
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @SuppressWarnings("unchecked")
    public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> field : params.fields.entrySet()) {
            form.add(field.getKey(), String.valueOf(field.getValue()));
        }
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> cb.onFailure(e, e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (response.isSuccessful()) {
                    mainHandler.post(() -> cb.onSuccess(body));
                } else {
                    mainHandler.post(() -> cb.onFailure(null, "statusCode = " + response.code()));
                }
            }
        });
    }
}
