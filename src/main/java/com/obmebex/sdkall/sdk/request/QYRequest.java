/*
 * Connects the shared AllMainRequest framework to HwJokeApi, as a single instance created on first
 * use. init starts the SDK on the UI thread, registers an account-switch handler and reports init
 * success. Login opens the SDK dialog, keeps the returned uid and sends it to checkTokenByServer;
 * loadData2 turns the login response into a success or failure for the target listener. doThirdPay
 * either opens CNPView with the web payment URL in chargeResult.cnP or calls dopay for the SDK
 * payment activity. sdkRoleInfo stores role data statically, and dopay reads it, so role info must
 * be reported before a native payment.
 */
package com.obmebex.sdkall.sdk.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torvenix.bamenshenqi.hostandpluginnews.BMSwitchAccountCallBackListener;
import com.torvenix.bamenshenqi.hostandpluginnews.BMSwitchResultListener;
import com.torvenix.sdk.HwJokeApi;
import com.torvenix.sdk.HwJokeKeyConstant;
import com.torvenix.sdk.HwJokeLoginCallbackListener;
import com.torvenix.sdk.HwJokePaymentCallbackListener;
import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.UserInfos;
import com.obmebex.sdkall.frame.AllMainRequest;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.Sputils;
import com.obmebex.sdkall.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

public class QYRequest extends AllMainRequest {



    /**
     * Built from the Context passed on the first getInstance call; later calls get the same object
     * and their Context is ignored.
     */
    private static QYRequest instance;
    /**
     * Text form of the SDK uid, "0" until a login succeeds. sdkRoleInfo parses it back to an int.
     */
    public static String bamen_userid = "0";
    private String orderId;
    Activity mActivity;
    private QYRequest(Context ctx) {
        super(ctx);
        Constants.getInstance().setDebug(false);
        Constants.getInstance().setLogFalg(false);
        Constants.channel = Utils.getMeTaData(ctx, "com_game_channel");
        // The cast requires the first getInstance call to pass an Activity, because payment and
        // login post work to it with runOnUiThread.
        this.mActivity = (Activity) ctx;
    }

    public static QYRequest getInstance(Context ctx) {
        LogUtil.log("------- QuanYouRequest getInstance -------");
        if (instance == null) {
            instance = new QYRequest(ctx);
        }
        return instance;
    }

    @Override
    public String getSDKVersionName() {
        return QYConstantce.SDK_VERSION;
    }

    @Override
    public String getTargetPlatgormId() {
        return QYConstantce.PLATFORM_ID;
    }

    @Override
    public void doThridInit(OnThirdSdkListener listener) {

        LogUtil.log("doThridInit");

        // Results go to getTargetsdkListener(), not to the listener argument.
        this.init();
    }

    @Override
    public void doThirdLogin(OnThirdSdkListener listener) {
        LogUtil.log("doThirdLogin");
        QiLogin();
    }
    private void checkToken(String userId) {
        Args args = new Args();
        args.args = getJsonStr(userId);
        this.checkTokenByServer(args);
    }

    /**
     * For "123" this gives {"userId":"123"}. "" is returned only if put throws.
     */
    private String getJsonStr(String userId) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return json.toString();
    }

    // 验证token
    @Override
    public void loadEmptyData2(int type, Response response) {
        this.hideDialog();

        LogUtil.log("loadEmptyData response code:" + response.getCode() + " | msg:"
                + response.getMessage() + " | what:" + type);
    }

    @Override
    public void loadData2(int type, Response response) {
        this.hideDialog();

        LogUtil.log("----------- TargetRequest callback -----------");
        LogUtil.log("response code:" + response.getCode() + " | msg:"
                + response.getMessage() + " | what:" + type);

        CallbackInfo info = new CallbackInfo();

        // The cast and getData() run before the code is checked, so this method expects a
        // LoginResponse that carries data even when the code is not SUCCESS.
        UserInfos data = ((LoginResponse) response).getData().getArgs();

        LogUtil.log("args-->>" + data.toString());
        // 登录
        switch (response.getCode()) {
            case SUCCESS:
                // The platform user id and the game user id are the same value from the server
                // reply.
                info.userId = data.getUserId();
                info.platformUserId =  data.getUserId();
                LogUtil.log("check token back--->>>" + info.userId + " | " + info.platformUserId);
                getTargetsdkListener().onLoginSuccess(info);
                break;
            default:
                getTargetsdkListener().onLoginFail(response.getMessage(), response.getCode());
                break;
        }
    }

    @Override
    public void doThridLogout(OnThirdSdkListener listener) {
        LogUtil.log("------doThridLogout------");
    }


    @Override
    public void doThirdPay(final QYPayInfo payInfo,
                           final ChargeResult chargeResult, OnThirdSdkListener listener) {
        LogUtil.log("------- doThirdPay --------");
        LogUtil.log(  "payInfo = " +  payInfo);
        LogUtil.log( "chargeResult = " +  chargeResult);
        orderId = chargeResult.orderId;

        // When currency is missing, only a toast is shown; neither success nor failure is reported
        // to the listener.
        if (chargeResult == null || TextUtils.isEmpty(chargeResult.currency))
        {
            Toast.makeText(mCtx, "currency is null", Toast.LENGTH_LONG).show();

              return;
        }
            // A non-null cnP means web payment. The order id is saved under "orderString", and
            // PaySuc or PayFail removes it when CNPView reports an outcome.
            if(chargeResult.cnP!=null){



                CNPView.startPayActivity(mActivity,chargeResult.cnP);
               Sputils.putSPstring("orderString",this.orderId,mCtx);


            } else {
                // With no web payment URL, dopay runs the SDK payment activity.
                dopay(payInfo, chargeResult);

            }
        }



    /**
     * Reports the order id that the payment page sent, not the stored orderId. The money value is
     * only logged.
     */
    public void PaySuc(String paySuccessOrderId, String money) {
        LogUtil.log("PaySuc = orderid:"+paySuccessOrderId+", money:"+money);

        getTargetsdkListener().onPaySuccess(paySuccessOrderId);
        Sputils.removeSPstring("orderString",mCtx);

    }

    public void PayFail() {
        LogUtil.log("PayFail");
        // The message means "payment not completed"; code -1 marks it.
        getTargetsdkListener().onPayFail("支付未完成", -1);
        Sputils.removeSPstring("orderString",mCtx);

    }

    @Override
    public void doThridExit(OnThirdSdkListener listener) {
        LogUtil.log("------doThridExit------");

        // 退出游戏
        listener.onExitSuccess();

    }
    /**
     * Last role reported through sdkRoleInfo. dopay reads its fields without a null check, so it
     * must be set before a native payment.
     */
    public static RoleInfos roleInfos;
    @Override
    public void sdkRoleInfo(RoleInfos roleInfos) {
        // The base class gets the call even when roleInfos is null; only the local storing and
        // reporting are skipped.
        super.sdkRoleInfo(roleInfos);
        if(roleInfos==null){
            return;
        }
        QYRequest.roleInfos=roleInfos;
        // The account id put in this bundle is bamen_userid parsed to an int: 0 before login, the
        // SDK uid afterwards.
        Bundle bundle=new Bundle();
        // 角色名
        bundle.putString(HwJokeKeyConstant.REPORT_GAME_ROLE, roleInfos.getRoleName());
        // 角色id
        bundle.putString(HwJokeKeyConstant.REPORT_GAME_ROLE_ID, roleInfos.getRoleId());
        // 等级
        bundle.putString(HwJokeKeyConstant.REPORT_GAME_LEVEL, roleInfos.getRoleLevel());
        // 区服名称
        bundle.putString(HwJokeKeyConstant.REPORT_GAME_SERVIER, roleInfos.getServerName());
        // 区服id
        bundle.putString(HwJokeKeyConstant.REPORT_GAME_SERVICEID, roleInfos.getServerId());
        // 账号id
        bundle.putInt(HwJokeKeyConstant.REPORT_GAME_USERID, Integer.parseInt(bamen_userid));
        HwJokeApi.reportGameUserInfo(mCtx, bundle);
     }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void LoginSuccess(int pid) {}

    @Override
    public void saveChargeData(Boolean b) {

    }



    @Override
    public void showFlaot(Activity activity) {}

    @Override
    public void hideFlaot(Activity activity) {}

    @Override
    public void onStart(Activity context) {}

    @Override
    public void onResume(Activity context) {}

    @Override
    public void onReStart(Activity context) {}

    @Override
    public void onNewIntent(Activity context, Intent intent) {}

    @Override
    public void sdkDestroy() {}

    @Override
    public void sdkSwitchUser() {}

    @Override
    public void onPause(Activity context) {}

    @Override
    public void onStop(Activity context) {}

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {}

    @Override
    public boolean isexitbyExitView() {
        // false tells the framework that exiting does not go through an exit view.
        return false;
    }
    /**
     * Only the SDK init call is posted to the UI thread. The switch handler and onInitSucces run
     * at once on the calling thread, so init success can be reported before the posted init has
     * run.
     */
    public void init() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HwJokeApi.newInstance().init(mCtx, Integer.parseInt(QYConstantce.GAME_ID));
            }
        });

        HwJokeApi.bmAccountSwitch280(new BMSwitchAccountCallBackListener() {
            @Override
            public void onBmSwitchAccount(BMSwitchResultListener listener) {
                // A switch is reported to the framework as a logout, and then the SDK is told the
                // switch succeeded. A null listener does nothing.
                if (listener != null) {
                    LogUtil.log("切换账号成功");
                    getTargetsdkListener().onLogoutSuccess();

                    listener.onSwitchSuccess();
                }
            }
        });
        getTargetsdkListener().onInitSucces();
    }
    /**
     * The login dialog must be shown on the UI thread, so it is posted to mActivity.
     */
    public void QiLogin(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HwJokeApi.newInstance().bmLogin280Dialog(mCtx, Integer.parseInt(QYConstantce.GAME_ID),new HwJokeLoginCallbackListener() {
                    @Override
                    public void onLoginSuccess(Bundle bundle) {
                        // A bundle without a UID gives 0, which is stored and checked like any
                        // other id.
                        int uid=bundle.getInt(HwJokeKeyConstant.UID, 0);
                        bamen_userid = uid+"";

                        LogUtil.log("登录成功："+"userId = "+uid);

                        // Login is reported to the framework only after the server check, not
                        // here.
                        checkToken(uid+"");
                    }
                });
            }
        });
    }
    @Override
    public void setcurrentmCtx(Activity activity) {

    }

    /**
     * Builds the SDK payment bundle on the UI thread. The currency check is repeated because dopay
     * is public and can be called without doThirdPay.
     */
    public void dopay(final QYPayInfo payInfo,final ChargeResult chargeResult){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (chargeResult == null || TextUtils.isEmpty(chargeResult.currency))
                {
                    Toast.makeText(mCtx, "currency is null", Toast.LENGTH_LONG).show();

                    return;
                }
                // Double.toString gives BigDecimal the shortest decimal text instead of the exact
                // binary value. For example, 600 becomes "600.0", and dividing by 100 at scale 10
                // gives 6.0000000000.
                BigDecimal moneyDeciaml = new BigDecimal(Double.toString(chargeResult.money));
                BigDecimal divide = moneyDeciaml.divide(new BigDecimal("100"), 10, RoundingMode.HALF_UP);


                // The float then prints through totalAmount+"", so 600 ends up as "6.0" and 648 as
                // "6.48".
                float totalAmount = divide.floatValue();
                Bundle bundle = new Bundle();
                // 商品名
                bundle.putString(HwJokeKeyConstant.PRODUCT_NAME, payInfo.getProductName());
                // 金额
                bundle.putString(HwJokeKeyConstant.TOTAL_AMOUNT, totalAmount+"");
                // 游戏订单号
                bundle.putString(HwJokeKeyConstant.GAME_ORDER_NO, chargeResult.orderId);
                // 角色名
                bundle.putString(HwJokeKeyConstant.USER_ROLE_NAME, roleInfos.getRoleName());
                // 区服名
                bundle.putString(HwJokeKeyConstant.USER_SEVER_NAME, roleInfos.getServerName());
                // 区服id
                bundle.putString(HwJokeKeyConstant.USER_SEVER_ID, roleInfos.getServerId());
                // 角色id
                bundle.putString(HwJokeKeyConstant.USER_ROLE_ID, roleInfos.getRoleId());

                // Success reports the game's own chargeResult.orderId rather than cpOrderNo. Error
                // is reported as -36 and cancel as -35.
                HwJokeApi.newInstance().bmPay280Activity(mCtx, Integer.parseInt(QYConstantce.GAME_ID), bundle, new HwJokePaymentCallbackListener() {
                    @Override
                    public void onPaymentSuccess(int code, String msg, String cpOrderNo) {
                        Log.i(TAG, "支付回调onPaymentSuccess： code = "+code+", message = "+msg+", orderNo = "+cpOrderNo);
                        getTargetsdkListener().onPaySuccess(chargeResult.orderId);
                    }

                    @Override
                    public void onPaymentError(int code, String msg, String cpOrderNo) {
                        Log.i(TAG, "支付回调onPaymentError： code = "+code+", message = "+msg+", orderNo = "+cpOrderNo);
                        getTargetsdkListener().onPayFail("pay fail",-36);
                    }

                    @Override
                    public void onPayCancel(String cpOrderNo) {
                        Log.i(TAG, "支付回调onPayCancel： orderNo = "+cpOrderNo);
                        getTargetsdkListener().onPayFail("pay cancel",-35);
                    }
                });
            }
        });
    }

}
