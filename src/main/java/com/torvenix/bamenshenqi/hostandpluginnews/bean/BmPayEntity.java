/*
 * Mutable bean for one payment result; the code decides the outcome while orderNum and msg
 * describe it, and an unset code stays 0, the value that reads as paid.
 */
package com.torvenix.bamenshenqi.hostandpluginnews.bean;

/**
 * 支付结果: code 0 = paid, -1 = error, -400 = cancelled.
 */
public class BmPayEntity {
    public int code;
    public String orderNum;
    public String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
