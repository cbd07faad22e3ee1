package com.obmebex.sdkall.request;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obmebex.sdkall.interfaces.OnListener;
import com.obmebex.sdkall.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyAsyncTask extends AsyncTask<Integer,Integer,String>{
    OkHttpClient httpClient;
    String backup_ip;
    String orderStr;
    String firstRegex;
    OnListener onListener;

    public MyAsyncTask(OkHttpClient httpClient, String backup_ip,String orderStr,String firstRegex,OnListener onListener) {
        this.httpClient = httpClient;
        this.onListener = onListener;
        this.backup_ip = backup_ip;
        this.orderStr = orderStr;
        this.firstRegex = firstRegex;
    }

    /**
     * 耗时的任务都放在异步中处理
     * @param integers
     * @return
     */
    @Override
    protected String doInBackground(Integer... integers) {
        LogUtil.log("MyAsyncTask doInBackground");
        //网络请求
        int i = 0;
        if(!TextUtils.isEmpty(backup_ip)){
            Object[] ip_arry = JsonUtil.read2Array(backup_ip);
            for (i = 0; i < ip_arry.length; i++) {
                String ipStr = (String) ip_arry[i];
                okhttpAsynQuest(httpClient,ipStr);
                try{
                    if(i == ip_arry.length - 1)
                        publishProgress();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return "" + (i + integers[0]);
    }

    @Override
    protected void onPreExecute() {
        LogUtil.log("MyAsyncTask onPreExecute");
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        LogUtil.log("MyAsyncTask onProgressUpdate");
    }

    public void okhttpAsyn(OkHttpClient client, String url,Callback callback){
        Request request=new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(callback);
    }

    public void okhttpAsynQuest(OkHttpClient client, String url){
        okhttpAsyn(client, url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.log("MyAsyncTask onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    try{
                        String res= response.body().string();
                        String regexAll = ".*" + firstRegex + ".*\\{.*\\}";
                        String ipStr =getTargetStrByMatcher(res,orderStr,firstRegex,regexAll,
                        "(.*asdtitle.*\\{)(.*width.*?)([a-zA-Z0-9]+)(;.*)\\}");
                        LogUtil.log("ipStr =" + ipStr);
                        if(!ipStr.equals("") || !TextUtils.isEmpty(ipStr)){
                            onListener.onResponse(ipStr);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                response.close();
            }
        });
    }

    public void okhttpAsynQuest2(OkHttpClient client, String url){
        okhttpAsyn(client, url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.log("MyAsyncTask onFailure2: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                response.close();
            }
        });
    }

    /**
     * 通过正则表达式获取目标字段
     * content:需要匹配的字段,即response获取到的数据
     * order:变形顺序,如：图片为"12-36"即取第12个和第36个，顺序不定
     * firstRegex:第一次过滤正则，用于定位字段，一些特定字段只允许某些ip标识通过改制过滤
     * firstRegexAndGroup:第二次过滤正则，整体赋值的范围过滤标签
     * lastRegex:第三次过滤标签，赋值范围内具体数据
     */
    public static String getTargetStrByMatcher(String content,String order,
                                               String firstRegex, String firstRegexAndGroup, String lastRegex) {
        StringBuilder builder = new StringBuilder();
        if(!content.contains(firstRegex)) {//先判断是指是否包含ip标识
            return "";
        }

        Pattern pattern = Pattern.compile(firstRegexAndGroup);
        Matcher matcher = pattern.matcher(content);
        List<String> strList = new ArrayList<>();

        try{
            int[] orderIntArray = Arrays.stream(order.split("-")).mapToInt(Integer::parseInt).toArray();

            while (matcher.find()){
                strList.add(matcher.group(0));
            }

            for (int i : orderIntArray) {
                if(i <= strList.size()){
                    builder.append(getRegexStr(strList.get(i - 1), lastRegex).substring(0,getRegexStr(strList.get(i - 1),lastRegex).length() -2));
                    builder.append(".");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        String res = builder.toString();

        if(res.endsWith(".")){
            res = res.substring(0,res.length() - 1);
        }
        if(res.equals("..."))
            res = "";
        return res;
    }

    public static String getRegexStr(String content,String regx) {
        Pattern p = Pattern.compile(regx);
        Matcher m = p.matcher(content);
        String regxStr = "";
        while (m.find()) {
            regxStr = m.group(3);
        }
        return regxStr;
    }

    /**
     * 判断是不是ip
     */
    public static boolean isIpStr(String ipStr){
        String regCtrl = "(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\.(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\.(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\.(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)";
        return Pattern.matches(regCtrl,ipStr);
    }
}
