package cn.shumaguo.net.http;

/**
 * Stand-in: the HTTP library's callback; both methods run on the main thread.
 */
public abstract class AjaxCallBack<T> {

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, String strMsg) {
    }
}
