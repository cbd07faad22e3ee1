/*
 * Abstract base for a channel's request object. It owns the Activity context, one progress dialog
 * and the two SDK server calls, checkTokenByServer and createOrder, while subclasses supply the
 * channel's init, login, pay, exit and lifecycle hooks. Both server calls go through post, which
 * records the call in LogInfo, shows the dialog and sends the form via RequestManager. A
 * ServerCallBack then hides the dialog and passes the answer on, or on failure may hand off to
 * MyAsyncTask for a backup address. Results reach the game through getTargetsdkListener, the
 * QYManager singleton.
 */
package com.obmebex.sdkall.frame;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.shumaguo.net.http.AjaxParams;

import com.obmebex.sdkall.QYManager;
import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.LogInfo;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.interfaces.OnListener;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.request.Api;
import com.obmebex.sdkall.request.BaseJsonCallBack;
import com.obmebex.sdkall.request.MyAsyncTask;
import com.obmebex.sdkall.request.RequestManager;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.sdk.request.QYConstantce;
import com.obmebex.sdkall.sdk.request.QYRequest;
import com.obmebex.sdkall.utils.LogUtil;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of a channel request: the SDK server calls (check token, create order) and the channel
 * hooks QYManager drives.
 */
public abstract class AllMainRequest {
    /** what of loadData2 / loadEmptyData2 for checkToken. */
    public static final int CHECK_TOKEN = 1;
    /**
     * Any other answer code is a payment failure, including a missing code, which optInt reads as
     * 0.
     */
    protected static final int SUCCESS = 15;

    /**
     * Used as the dialog's context and cast to Activity in post, so it must be an Activity
     * whenever a server call runs.
     */
    public Context mCtx;
    protected final String TAG = getClass().getSimpleName();
    /**
     * Created on the first post and reused afterwards, so overlapping posts share it and the first
     * answer hides it for both.
     */
    private ProgressDialog dialog;

    public AllMainRequest(Context ctx) {
        this.mCtx = ctx;
    }

    public OnThirdSdkListener getTargetsdkListener() {
        return QYManager.getInstace();
    }

    public void hideDialog() {
        // Does nothing when no dialog has been created or it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Asks the SDK server about the user in args: the answer -> loadData2, none -> loadEmptyData2.
     */
    public void checkTokenByServer(Args args) {
        AjaxParams params = new AjaxParams();
        params.put("args", args.args);
        params.put("channel", Constants.channel);
        params.put("gameId", QYConstantce.GAME_ID);
        post("a=checkToken", params, new ServerCallBack() {
            @Override
            void onAnswer(String t) throws JSONException {
                // Text that is not JSON throws JSONException here, which onSuccess turns into
                // onNoAnswer. The subclass then gets loadEmptyData2 with code -1 and a message
                // starting with "bad answer:".
                loadData2(CHECK_TOKEN, new LoginResponse(new JSONObject(t)));
            }

            @Override
            void onNoAnswer(String msg) {
                // -1 marks that no usable answer came back.
                loadEmptyData2(CHECK_TOKEN, new Response(-1, msg));
            }
        });
    }

    /**
     * Creates the order at the SDK server, then doThirdPay; a failed order -> onPayFail.
     */
    public void createOrder(final QYPayInfo payInfo) {
        AjaxParams params = new AjaxParams();
        // Read from the static field at call time.
        params.put("userId", QYRequest.bamen_userid);
        // Sent as whole cents, e.g. a price of 0.5 becomes "50".
        params.put("money", String.valueOf(Math.round(payInfo.getMoney() * 100)));
        params.put("productName", payInfo.getProductName());
        params.put("productId", payInfo.getProductId());
        params.put("cpOrderId", payInfo.getCpOrderId());
        params.put("callbackStr", payInfo.getCallBackStr());
        params.put("roleId", payInfo.getRoleId());
        params.put("serverId", payInfo.getServerId());
        params.put("channel", Constants.channel);
        params.put("gameId", QYConstantce.GAME_ID);
        post("a=createOrder", params, new ServerCallBack() {
            @Override
            void onAnswer(String t) throws JSONException {
                JSONObject json = new JSONObject(t);
                if (json.optInt("code") != SUCCESS) {
                    // The server's own message and code are passed on to the game.
                    getTargetsdkListener().onPayFail(json.optString("message"), json.optInt("code"));
                    return;
                }
                JSONObject data = json.optJSONObject("data");
                // A missing or non-object data gives an empty object. orderId then becomes "",
                // currency and cnP stay null, and money is 0.
                if (data == null) {
                    data = new JSONObject();
                }
                ChargeResult chargeResult = new ChargeResult();
                chargeResult.orderId = data.optString("orderId");
                chargeResult.currency = data.optString("currency", null);
                // The null fallback keeps cnP null when absent, the case ChargeResult documents as
                // paying in the plugin.
                chargeResult.cnP = data.optString("cnP", null);
                chargeResult.money = data.optDouble("money", 0);
                // From here the pay result reaches QYManager only when the subclass calls
                // onPaySuccess or onPayFail on this listener.
                doThirdPay(payInfo, chargeResult, getTargetsdkListener());
            }

            @Override
            void onNoAnswer(String msg) {
                // -1 marks a call that got no usable answer.
                getTargetsdkListener().onPayFail(msg, -1);
            }
        });
    }

    private void post(String action, AjaxParams params, ServerCallBack callBack) {
        LogInfo.getInstance().setUrl(Api.SERVER_URL + action);
        LogInfo.getInstance().setParamsString(params.toString());
        // Cleared so LogInfo never pairs this call with the previous call's result.
        LogInfo.getInstance().setParamsResult("");
        LogUtil.log("post " + Api.SERVER_URL + action + " " + params);
        if (dialog == null) {
            dialog = new ProgressDialog(mCtx);
            // Not cancelable, so the user cannot dismiss it while the request is in flight.
            dialog.setCancelable(false);
        }
        dialog.show();
        // The cast requires mCtx to be an Activity.
        new RequestManager().post((Activity) mCtx, Api.create().http, action, params, callBack);
    }

    /**
     * One server call: a parsed answer -> onAnswer; no answer -> the backup addresses while
     * Constants.urlEnable and there are some (the RequestManager posts again), else onNoAnswer.
     */
    private abstract class ServerCallBack extends BaseJsonCallBack<String> {
        /**
         * Set through setListener. onFailure passes it to MyAsyncTask, and it is still null if
         * setListener was never called.
         */
        private OnListener listener;

        abstract void onAnswer(String t) throws JSONException;

        abstract void onNoAnswer(String msg);

        @Override
        public void setListener(OnListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(String t) {
            LogUtil.log("answer " + t);
            // Recorded before parsing, so LogInfo holds the text even when it turns out not to be
            // JSON.
            LogInfo.getInstance().setParamsResult(t);
            // Hidden first, so the dialog never stays up while onAnswer runs subclass code.
            hideDialog();
            try {
                onAnswer(t);
            } catch (JSONException e) {
                onNoAnswer("bad answer: " + e.getMessage());
            }
        }

        @Override
        public void onFailure(Throwable t, String strMsg) {
            LogUtil.log("no answer " + strMsg);
            LogInfo.getInstance().setParamsResult(strMsg);
            // When failover applies, the dialog stays up and neither onNoAnswer nor any game
            // callback runs here. Once urlEnable is false or BACKUP_IP is empty, the failure is
            // final.
            if (Constants.urlEnable && !TextUtils.isEmpty(Constants.BACKUP_IP)) {
                new MyAsyncTask(new OkHttpClient(), Constants.BACKUP_IP, Constants.ORDER_STR,
                        Constants.FIRST_REGEX, listener).execute(0);
                return;
            }
            hideDialog();
            onNoAnswer(strMsg);
        }
    }

    public void sdkRoleInfo(RoleInfos roleInfos) {
        // The base only logs; the role data goes nowhere else here.
        LogUtil.log("sdkRoleInfo " + roleInfos);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.log("onRequestPermissionsResult " + requestCode);
    }

    public abstract String getSDKVersionName();

    public abstract String getTargetPlatgormId();

    /**
     * QYManager.init calls this with itself as the listener.
     */
    public abstract void doThridInit(OnThirdSdkListener listener);

    public abstract void doThirdLogin(OnThirdSdkListener listener);

    /**
     * Gets CHECK_TOKEN and a Response with code -1 when checkTokenByServer got no usable answer.
     */
    public abstract void loadEmptyData2(int type, Response response);

    /**
     * Gets CHECK_TOKEN and the parsed LoginResponse from checkTokenByServer.
     */
    public abstract void loadData2(int type, Response response);

    public abstract void doThridLogout(OnThirdSdkListener listener);

    /**
     * Called only after the server accepted the order; the listener is the QYManager singleton.
     */
    public abstract void doThirdPay(QYPayInfo payInfo, ChargeResult chargeResult, OnThirdSdkListener listener);

    public abstract void doThridExit(OnThirdSdkListener listener);

    public abstract void LoginSuccess(int pid);

    public abstract void saveChargeData(Boolean b);

    public abstract void showFlaot(Activity activity);

    public abstract void hideFlaot(Activity activity);

    public abstract void onStart(Activity context);

    public abstract void onResume(Activity context);

    public abstract void onReStart(Activity context);

    public abstract void onNewIntent(Activity context, Intent intent);

    public abstract void sdkDestroy();

    public abstract void sdkSwitchUser();

    public abstract void onPause(Activity context);

    public abstract void onStop(Activity context);

    public abstract void onActivityResult(Activity context, int requestCode, int resultCode, Intent data);

    public abstract boolean isexitbyExitView();

    public abstract void setcurrentmCtx(Activity activity);
}
