package com.obmebex.sdkall.request;

import com.obmebex.sdkall.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonUtil {

    /**
     * The items of a JSON array; none when the text is not one.
     */
    public static Object[] read2Array(String json) {
        try {
            JSONArray array = new JSONArray(json);
            Object[] items = new Object[array.length()];
            for (int i = 0; i < items.length; i++) {
                items[i] = array.get(i);
            }
            return items;
        } catch (JSONException e) {
            LogUtil.log("read2Array: " + e.getMessage());
            return new Object[0];
        }
    }
}
