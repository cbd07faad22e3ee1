/*
 * Wraps one shared OkHttpClient for query GETs, form POSTs and file downloads. Each call is
 * enqueued on OkHttp's threads, where the response is read and closed. The result then reaches the
 * caller's callback by a post to the main looper, so callbacks may touch UI, but they run only
 * after the calling method has returned.
 */
package hw.jokebm;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求 (OkHttp). Every callback runs on the main looper; a non-2xx status is a failure with
 * that code, an IOException a failure with code -1.
 */
public final class HttpClient {
    public static final int ERROR_IO = -1;
    public static final OkHttpClient client = new OkHttpClient();

    /**
     * GET with the map as query parameters.
     */
    public static void get(String url, Map<String, String> params, final HttpCallbacks.HttpCallback callback) {
        // addQueryParameter encodes each key and value, so the pair a = "x y" is sent as ?a=x%20y.
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        PluginLogger.debug("com.torvenix.bm", "get " + builder.build());
        enqueue(new Request.Builder().url(builder.build()).get().build(), callback);
    }

    /**
     * POST with the map as form fields.
     */
    public static void post(String url, Map<String, String> params, final HttpCallbacks.HttpCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        PluginLogger.debug("com.torvenix.bm", "post " + url);
        enqueue(new Request.Builder().url(url).post(form.build()).build(), callback);
    }

    /**
     * Writes the body to the callback's folder and file name.
     */
    public static void download(String url, final HttpCallbacks.FileDownloadCallback callback) {
        PluginLogger.debug("com.torvenix.bm", "download " + url);
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors, timeouts and cancellations arrive here as an IOException and are
                // reported as ERROR_IO.
                onMain(() -> callback.onFailure(ERROR_IO, e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path and frees its connection,
                // even when the status check returns early.
                try (Response res = response) {
                    if (!res.isSuccessful()) {
                        onMain(() -> callback.onFailure(res.code(), res.message()));
                        return;
                    }
                    File dir = new File(callback.getDir());
                    // mkdirs creates missing parent folders; if the folder still cannot be made,
                    // opening the file below throws and is reported as ERROR_IO.
                    dir.mkdirs();
                    File file = new File(dir, callback.getFileName());
                    // Any existing file with this name is overwritten, and the body is copied in 8
                    // KB chunks, so the download is never held in memory all at once.
                    try (InputStream in = res.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                    // Success is posted only after both streams have closed, so the file is
                    // complete when the callback sees it.
                    onMain(() -> callback.onSuccess(file));
                } catch (IOException e) {
                    onMain(() -> callback.onFailure(ERROR_IO, e.toString()));
                }
            }
        });
    }

    static void enqueue(Request request, final HttpCallbacks.HttpCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onMain(() -> callback.onFailure(ERROR_IO, e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response res = response) {
                    if (!res.isSuccessful()) {
                        onMain(() -> callback.onFailure(res.code(), res.message()));
                        return;
                    }
                    // The body is read in full on the OkHttp thread before posting, because it
                    // cannot be read once the response is closed.
                    String body = res.body().string();
                    onMain(() -> callback.onSuccess(body));
                } catch (IOException e) {
                    onMain(() -> callback.onFailure(ERROR_IO, e.toString()));
                }
            }
        });
    }

    static void onMain(Runnable runnable) {
        // A new Handler on the main looper is enough for each call, since post queues the runnable
        // to run in order on the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
