/*
 * Process-wide record of the latest SDK server call. AllMainRequest.post stores the URL and
 * parameters and clears the result, and the server callback then fills in the answer or the
 * failure message. Each post overwrites the record, so only the newest call is kept.
 */
package com.obmebex.sdkall.entity;

/**
 * The last SDK server call: url, params and result (sent by OkHttpUtil.SendLog2).
 */
public class LogInfo {
    private static LogInfo instance;
    private String url;
    private String paramsString;
    private String paramsResult;

    public static synchronized LogInfo getInstance() {
        if (instance == null) {
            instance = new LogInfo();
        }
        return instance;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParamsString() {
        return paramsString;
    }

    public void setParamsString(String paramsString) {
        this.paramsString = paramsString;
    }

    public String getParamsResult() {
        return paramsResult;
    }

    public void setParamsResult(String paramsResult) {
        this.paramsResult = paramsResult;
    }
}
