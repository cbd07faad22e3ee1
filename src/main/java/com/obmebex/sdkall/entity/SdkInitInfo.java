/*
 * Holds the context, debug flag and language the game passes to QYManager.init, which only logs
 * them through toString; with no getters, nothing else reads these fields.
 */
package com.obmebex.sdkall.entity;

import android.content.Context;

/**
 * What the game hands to QYManager.init.
 */
public class SdkInitInfo {
    private Context mCtx;
    private boolean debugModle;
    private String language;

    public void setmCtx(Context mCtx) {
        this.mCtx = mCtx;
    }

    public void setDebugModle(boolean debugModle) {
        this.debugModle = debugModle;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public String toString() {
        return "SdkInitInfo{mCtx=" + mCtx + ", debugModle=" + debugModle + ", language=" + language + "}";
    }
}
