package com.obmebex.sdkall.sdk.request;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CNPView extends Activity {

    private Context mContext;
    /**
     * Static, so every instance shares it; each buildJson call replaces it with a new object.
     */
    protected static JSONObject json;
    String TURL;
    private Intent serviceIntent;
    private Handler handler;
    private String pgame_channel;
    private boolean isCanRequest = false;
    private String toutiaoOrderId;

    /**
     * Holds the URL that init loads. It is static, so the value stored by the most recent
     * startPayActivity call is the one used.
     */
    protected static String PayData;

    /**
     * Passes the URL through the static field instead of an Intent extra, so it must be set before
     * the activity is created.
     */
    public static void startPayActivity(Activity mContext, String payData) {
        PayData = payData;
        Intent intent = new Intent(mContext, CNPView.class);
        mContext.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // requestWindowFeature must run before setContentView, which happens at the end of init;
        // calling it later makes Android throw.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        init(this);

    }

    private void init(Activity mContext) {
        this.mContext = mContext;
        pgame_channel = Utils.getNOXMeTaData(mContext, "com_obmebex_channel");
        String url = PayData;

        LogUtil.log("shwo url---->>" + url);

        WebView webView = new WebView(mContext);
        WebSettings s = webView.getSettings();
        // JavaScript must be on for the page to run script at all and to call the OrderData bridge
        // registered below.
        s.setJavaScriptEnabled(true);
        s.setAllowFileAccess(true);
        s.setBuiltInZoomControls(false);
        s.setDomStorageEnabled(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setVerticalScrollBarEnabled(false);// 取消Vertical ScrollBar显示
        webView.setHorizontalScrollBarEnabled(false);// 取消Horizontal ScrollBar显示
        //开启网络图片自动加载功能，有些图片需要从网络加载
        s.setBlockNetworkImage(false);
        //在联网情况下，基于屏幕密度，对网页内容进行缩放
        s.setUseWideViewPort(true);
        //支持手势缩放
        s.setSupportZoom(true);
        //设置大视图模式，使网页适应手机屏幕的尺寸
        s.setLoadWithOverviewMode(true);
        //不使用缓存,适用于联网情况
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        s.setLoadWithOverviewMode(true);
        webView.requestFocus();
        webView.setWebChromeClient(new WebChromeClient());

        // Page script reaches this object as window.OrderData; only methods marked
        // @JavascriptInterface can be called.
        webView.addJavascriptInterface(new OrderData(), "OrderData");

        LogUtil.log("11111111111111111111111");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.log("onPageFinished show url--->>" + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.log("show url--->>" + url);
                if (url
                        .startsWith("http:") || url.startsWith("https:")
                ) {
                    return false;
                }
                handleIntent(url);
                return true;
            }
        });
        webView.loadUrl(url);
        setContentView(webView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Leaving with back counts as an unfinished payment: PayFail is reported before finishing.
        // Returning true consumes the event, so the default back handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键视为支付未完成
            QYRequest.getInstance(mContext).PayFail();

            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens a non-web link in another app. Any failure, from parsing or from startActivity finding
     * no handler, goes to handleCatch.
     */
    private void handleIntent(String url) {
        Intent intent;
        try {
            if (url.startsWith("intent://")) {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // With the component and selector cleared and BROWSABLE added, the intent can
                // resolve only to activities that accept browser links, not to a component named
                // in the URL.
                intent.setComponent(null);
                intent.setSelector(null);
                // Remembered so that handleCatch can send the user to the store page for this
                // package.
                packageName = intent.getPackage();
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            startActivity(intent);
        } catch (Exception e) {
            handleCatch(e);
        }
    }


    String packageName;

    /**
     * If a package name is known, the user is sent to its store page. Otherwise the exception
     * message is shown as a long toast.
     */
    private void handleCatch(Exception e) {
        if (packageName != null) {
            toGooglePaly(packageName);
        } else {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void toGooglePaly(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/details?id="
                            + packageName)));
        }
    }


    @Override
    public void onDestroy() {
        LogUtil.log("~~~~~~~~~~~~~~onDestroy~~~~~~~~~~~~~~");
        super.onDestroy();
    }

    private class OrderInfo {
        @android.webkit.JavascriptInterface
        public void setData(int status, int orderNo, int outNo) {
            // The log joins orderNo and outNo with no separator, so 12 and 34 print as 1234. Only
            // orderNo is kept.
            LogUtil.log("JS交互接口返回 -> 订单状态: " + status + ", 订单号：" + orderNo + outNo);
            toutiaoOrderId = String.valueOf(orderNo);
        }
    }

    /**
     * Methods of this bridge are called on a WebView background thread, not on the UI thread.
     */
    private class OrderData {
        @JavascriptInterface
        public void getData(int status, String orderNo) {
            LogUtil.log("JS交互接口返回 -> 订单状态: " + status + ", 订单号：" + orderNo);
            toutiaoOrderId = String.valueOf(orderNo);
        }

        @JavascriptInterface
        public void getData(String data) {
            LogUtil.log("JS交互接口返回 -> data: " + data);

            try {
                JSONObject json = new JSONObject(data);
                int status = json.getInt("status");

                if (status == 1) {
                    String paySuccessOrderId = json.getString("paySuccessOrderId");
                    String money = json.getString("money");
                    QYRequest.getInstance(mContext).PaySuc(paySuccessOrderId, money);
                } else {
                    QYRequest.getInstance(mContext).PayFail();

                }
                CNPView.this.finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将订单参数组装为JSON
     */
    public static JSONObject buildJson(HashMap<String, Object> params) {
        // A key absent from params gives null, and JSONObject.put with a null value leaves that
        // key out. put throws only for a non-finite number such as NaN, and then null is returned.
        try {
            json = new JSONObject();
            json.put("a", params.get("a"));
            json.put("userId", params.get("userId"));
            json.put("game", params.get("game"));
            json.put("channelId", params.get("channelId"));
            json.put("orderId", params.get("orderId"));
            json.put("money", params.get("money"));
            json.put("roleId", params.get("roleId"));
            json.put("serverId", params.get("serverId"));
            json.put("callbackStr", params.get("callbackStr"));
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
