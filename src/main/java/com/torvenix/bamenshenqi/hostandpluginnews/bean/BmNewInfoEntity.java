/*
 * Mutable bean for one login result; its fields are public and also have getters and setters, so
 * either path may read or write them, and until set the strings stay null, uuid 0 and auth false.
 */
package com.torvenix.bamenshenqi.hostandpluginnews.bean;

/**
 * 登录结果
 */
public class BmNewInfoEntity {
    public String bmCode;
    public int uuid;
    public boolean auth;
    public String birthday;

    public String getBmCode() {
        return bmCode;
    }

    public void setBmCode(String bmCode) {
        this.bmCode = bmCode;
    }

    public int getUuid() {
        return uuid;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
