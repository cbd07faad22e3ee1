package com.obmebex.sdkall.request;

import cn.shumaguo.net.HttpManager;

/**
 * The SDK server address and the HTTP client that posts to it.
 */
public class Api {
    /** A setting: tests and the start point it at this machine. */
    public static String SERVER_URL = "https://sdk-server.example/main/index.php?m=index&";

    private static Api instance;

    public HttpManager http = new HttpManager();

    public static Api create() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }
}
