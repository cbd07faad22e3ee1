/*
 * One-method callback that carries a value of type T between host and plugin.
 */
package com.torvenix.bamenshenqi.hostandpluginnews;

/**
 * 宿主与插件之间的消息回调
 */
public interface SDKCallBackListener<T> {
    void onSccueess(T t);
}
