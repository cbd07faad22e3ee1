/*
 * Sends log reports to a server as form-encoded POST requests through OkHttp, asynchronously, and
 * signs each one with an MD5 hash. SendLog wraps a caller-supplied string in a JSON object, while
 * SendLog2 builds the JSON from the url, data and result held by the LogInfo singleton. Both
 * attach the same manifest metadata and channel, read the current time once, and pass that same
 * time string to getsign, so the signed time matches the sent one. getsign gathers the signed
 * fields into a map, and getSortParams joins them in a fixed order, appends a token and hashes the
 * result. Responses are only written to the log.
 */
package com.obmebex.sdkall.utils;

import android.app.Activity;
import android.content.Context;

import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.entity.LogInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpUtil {

    // 发送日志
    public static void SendLog(String url, Activity activity, String log) {
        LogUtil.log("url =" + url);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("log", log);
            OkHttpClient client = new OkHttpClient();
            // Whole seconds since the epoch as text, e.g. 1234567 ms gives "1234"; it is computed
            // once because the form field and the signature must carry the identical value.
            String time = System.currentTimeMillis() / 1000 + "";
            // post请求 formbody
            FormBody formBody = new FormBody.Builder()
                    .add("log", jsonObject.toString())
                    .add("gameAlias", Utils.getNOXMeTaData(activity, "com_game_name"))
                    .add("channelId", Constants.channel)
                    .add("time", time)
                    .add("apkNum", Utils.getNOXMeTaData(activity, "com_pakage_num"))
                    .add("ver", Utils.getMeTaData(activity, "com_game_pvc"))
                    .add("terminal", "1")
                    .add("type", "2")
                    .add("sign", getsign(activity, time))
                    .build();
            Request request = new Request.Builder()
                    .post(formBody)
                    .url(url)
                    .build();
            LogUtil.log("formBody =" + formBody);
            // enqueue returns at once and the request runs on OkHttp's background thread, so the
            // caller gets no result or error back.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.log("OKHTTP--FAIL =" + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // string() reads the whole body; close() below runs for both successful
                        // and unsuccessful responses so the connection is released either way.
                        LogUtil.log("OKHTTP--SUC =" + response.body().string());
                    }
                    response.close();
                }
            });
        } catch (JSONException e) {
            // The JSON checked exception is rethrown unchecked, so a failure here reaches the
            // caller instead of being logged.
            throw new RuntimeException(e);
        }
    }

    // 发送日志
    public static void SendLog2(String url, Activity activity) {
        LogUtil.log("url =" + url);
        try {
            JSONObject jsonObject = new JSONObject();
            // Same form as SendLog except for the log content and type "1" instead of "2", which
            // tells the two report kinds apart.
            jsonObject.put("url", LogInfo.getInstance().getUrl());
            jsonObject.put("data", LogInfo.getInstance().getParamsString());
            jsonObject.put("result", LogInfo.getInstance().getParamsResult());
            OkHttpClient client = new OkHttpClient();
            String time = System.currentTimeMillis() / 1000 + "";
            // post请求 formbody
            FormBody formBody = new FormBody.Builder()
                    .add("log", jsonObject.toString())
                    .add("gameAlias", Utils.getNOXMeTaData(activity, "com_game_name"))
                    .add("channelId", Constants.channel)
                    .add("time", time)
                    .add("apkNum", Utils.getNOXMeTaData(activity, "com_pakage_num"))
                    .add("ver", Utils.getMeTaData(activity, "com_game_pvc"))
                    .add("terminal", "1")
                    .add("type", "1")
                    .add("sign", getsign(activity, time))
                    .build();
            Request request = new Request.Builder()
                    .post(formBody)
                    .url(url)
                    .build();
            LogUtil.log("formBody =" + formBody.toString());
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.log("OKHTTP--FAIL =" + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        LogUtil.log("OKHTTP--SUC =" + response.body().string());
                    }
                    response.close();
                }
            });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Signs gameAlias, channelId, apkNum and the given time; the caller must pass the same time
     * string it puts in the form, or the signature will not match.
     */
    public static String getsign(Activity activity, String time) {
        //gameAlias,channelId,apkNum,time，加token 后 MD5
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameAlias", Utils.getNOXMeTaData(activity, "com_game_name"));
        params.put("channelId", Constants.channel);
        // The time the form sends, in whole seconds.
        params.put("time", time);
        params.put("apkNum", Utils.getNOXMeTaData(activity, "com_pakage_num"));

        return getSortParams(activity, params);
    }

    /**
     * 按固定顺序拼接参数，加 token 后计算 MD5
     */
    public static String getSortParams(Context context, HashMap<String, Object> params) {
        Set<String> keysSet = params.keySet();

        final ArrayList<String> keyList = new ArrayList<String>();
        for (String key : keysSet) {
            keyList.add(key);
        }
        Collections.sort(keyList);

        System.out.println("------------------");
        StringBuffer temp = new StringBuffer();
        // Values are joined in the fixed order gameAlias, channelId, apkNum, time, whatever the
        // map order; e.g. "g", "c", "a", "1234" give "gca1234". A missing value is appended as the
        // text "null".
        temp.append(params.get("gameAlias")).append(params.get("channelId")).append(params.get("apkNum")).append(params.get("time"));
        String reString = temp.toString();
        // The token is added after the part that is logged, so the logged string is the signed
        // input minus the token.
        reString += Utils.getNOXMeTaData(context, "com_game_token");
        // token 不写入日志
        LogUtil.log("reString ==" + temp);
        // The hash covers the concatenation plus the token, so a change to any field, its order or
        // the token changes the signature.
        return MD5Utils.stringToMD5(reString);
    }
}
