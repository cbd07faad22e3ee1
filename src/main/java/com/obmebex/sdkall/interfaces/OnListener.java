package com.obmebex.sdkall.interfaces;

/**
 * Hears the server address found on the backup pages.
 */
public interface OnListener {
    void onResponse(String ip);
}
