/*
 * Parses the token-check answer into its code, its message and a UserInfos holding the user id, so
 * callers get one fixed shape whatever the server left out.
 */
package com.obmebex.sdkall.response;

import com.obmebex.sdkall.entity.UserInfos;

import org.json.JSONObject;

/**
 * The checkToken answer {"code":..,"message":..,"data":{"args":{"userId":..}}}; data and args are
 * never null (userId "" when the answer lacks them).
 */
public class LoginResponse extends Response {
    private final Data data = new Data();

    public LoginResponse(JSONObject json) {
        super(json.optInt("code"), json.optString("message"));
        JSONObject jsonData = json.optJSONObject("data");
        JSONObject args = jsonData == null ? null : jsonData.optJSONObject("args");
        // A missing data or args object leaves userId as the empty string, and optString also
        // gives "" when args lacks the key.
        data.args.setUserId(args == null ? "" : args.optString("userId"));
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private final UserInfos args = new UserInfos();

        public UserInfos getArgs() {
            return args;
        }
    }
}
