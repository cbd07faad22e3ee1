/*
 * Keeps one lazily created holder for the channel request; initApp must run before getRequest,
 * which returns null until then.
 */
package com.obmebex.sdkall.sdk.activity;

import android.app.Activity;

import com.obmebex.sdkall.frame.AllMainRequest;
import com.obmebex.sdkall.sdk.request.QYRequest;

/**
 * Holds the channel request QYManager drives.
 */
public class RequestInctence {
    private static RequestInctence instance;
    private AllMainRequest request;

    public static RequestInctence getInstance() {
        if (instance == null) {
            instance = new RequestInctence();
        }
        return instance;
    }

    public void initApp(Activity activity) {
        // Each call replaces the held request with whatever QYRequest returns for this activity.
        request = QYRequest.getInstance(activity);
    }

    public AllMainRequest getRequest() {
        return request;
    }
}
