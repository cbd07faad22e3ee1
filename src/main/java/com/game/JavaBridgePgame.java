/*
 * Adapts the bridge template's game requests to the QYManager singleton. Init, login, pay, logout
 * and role reports become SDK calls, and activity lifecycle events are forwarded with the host
 * activity. Results come back asynchronously through the mListener field, which updates the
 * inherited sdk_init_success flag and reports to the inherited login_callback and pay_callback
 * fields or to callGameLogout. mListener is handed to the SDK only in onInitSdk, so every
 * listener-driven result depends on that call having been made. Exit is driven by the back key:
 * sdkExit asks the SDK, and a zero exit code ends the process.
 */
package com.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.obmebex.sdkall.QYManager;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.SdkInitInfo;
import com.obmebex.sdkall.listener.SDKListener;

import org.cocos2dx.javascript.AppActivityTemplate;
import org.cocos2dx.javascript.JavaBridgeTemplate;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: JavaScript调原生层方法所用的类
 * <p>
 * 要重写的关于权限的方法(完全按照父类的权限声明)如下:
 * public void onActivityConfigurationChanged(Configuration newConfig);
 * public void onActivityCreate(Bundle savedInstanceState);
 * public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
 * public void onActivityRestoreInstanceState(Bundle savedInstanceState);
 * public void onActivitySaveInstanceState(Bundle outState);
 * public void onActivityStart();
 * public void onActivityResume();
 * public void onActivityPause();
 * public void onActivityDestroy();
 * public void onActivityRestart();
 * public void onActivityStop();
 * public void onActivityResult(int requestCode, int resultCode, Intent data);
 * public void onActivityNewIntent(Intent intent);
 * public void onBackPressed();
 */
public class JavaBridgePgame extends JavaBridgeTemplate {

    /**
     * The inherited enable_request_permission flag is cleared only after super() returns, so
     * anything the base constructor does still sees the flag's earlier value.
     */
    public JavaBridgePgame(AppActivityTemplate appActivity) {
        super(appActivity);
        enable_request_permission = false;
    }

    /**
     * Builds the init settings from the host activity with debug mode off and language code "2",
     * then registers mListener with the SDK; init_callback is never invoked here, and the outcome
     * is recorded by mListener.onInit instead.
     */
    @Override
    protected void onInitSdk(JavaBridgeTemplate.InitCallback init_callback) {
        Log.d("JavaBridge", "开始初始化sdk");
        SdkInitInfo dto = new SdkInitInfo();
        dto.setmCtx(appActivity);//activity
        dto.setDebugModle(false);//是否debug
        dto.setLanguage("2");
        QYManager.getInstace().init(dto, mListener);
    }

    @Override
    protected void onShowLogin(LoginCallback loginCallback) {
        // Only starts the SDK login; the loginCallback argument is unused, and the result is
        // delivered later by mListener.onLogin through the inherited login_callback field.
        QYManager.getInstace().login();
    }

    @Override
    protected void onPay(String orderId, String goodsId, String goodsName, String goodsType, float payPrice, String serverId, String serverName,
                         String playerId, String playerName, String playerLvl, String realLevel, String vipLevel, PayCallback callback) {
        // orderId serves as both the callback string and the game order id, game gold is left
        // empty, and goodsType, realLevel, vipLevel and the callback argument are not passed on;
        // the outcome arrives in mListener.onPay.
        QYPayInfo payInfo = new QYPayInfo();
        payInfo.setCallBackStr(orderId);
        payInfo.setCpOrderId(orderId);
        payInfo.setGameGold("");
        payInfo.setProductName(goodsName);
        payInfo.setProductId(goodsId);
        payInfo.setRoleId(playerId);
        payInfo.setRoleName(playerName);
        payInfo.setRoleLevel(playerLvl);
        payInfo.setServerId(serverId);
        payInfo.setServerName(serverName);
        payInfo.setMoney(payPrice);
        QYManager.getInstace().pay(payInfo);
    }

    @Override
    protected void onLogout() {
        // Completion comes back through mListener.onLogout, which notifies the game only on code
        // 0.
        QYManager.getInstace().logout();
    }

    /**
     * Opening the service page and the user center make no SDK call, so these requests do nothing.
     */
    @Override
    protected void onOpenService() {

    }

    @Override
    protected void onOpenUserCenter() {

    }

    @Override
    protected void onEventRoleDataReport(RoleDataReportType roleDataType, String roleId, String roleName, String playerLvl,
                                         String vipLevel, String createTime, String currencyNum, String serverId, String serverName, String partyName) {
        RoleInfos infos = new RoleInfos();

        // Maps the report kind to the SDK info type: Create is 1, Login is 2, LevelUp is 3; any
        // other kind skips setInfoType.
        if (roleDataType == RoleDataReportType.Create) {
            infos.setInfoType(1);
        } else if (roleDataType == RoleDataReportType.Login) {
            infos.setInfoType(2);
        } else if (roleDataType == RoleDataReportType.LevelUp) {
            infos.setInfoType(3);
        }

        infos.setRoleId(roleId);
        infos.setRoleLevel(playerLvl);
        infos.setServerId(serverId);
        infos.setRoleName(roleName);
        infos.setServerName(serverName);
        infos.setCreateRoleTime(createTime);
        // Stamps the current Unix time in whole seconds as a string for every report kind, e.g.
        // 1700000000123 ms / 1000 gives "1700000000".
        infos.setRoleUpLevelTime((System.currentTimeMillis() / 1000) + "");
        infos.setBalance(currencyNum);
        // The partyName argument is not used; a fixed Chinese placeholder party name and a fight
        // power of "0" are sent instead.
        infos.setPartyName("无帮派");
        infos.setVip(vipLevel);
        infos.setFightPower("0");
        QYManager.getInstace().sdkRoleInfo(infos);
    }

    /**
     * Guide completion and the hot update start and finish events are not reported to the SDK.
     */
    @Override
    protected void onEventFinishGuide() {

    }

    @Override
    protected void onEventHotUpdateStart() {

    }

    @Override
    protected void onEventHotUpdateFinish() {

    }

    /**
     * Configuration, create, permission-result and instance-state callbacks make no SDK call;
     * forwarding begins with onActivityStart.
     */
    @Override
    public void onActivityConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityStart() {
        QYManager.getInstace().onStart(appActivity);
    }

    @Override
    public void onActivityResume() {
        QYManager.getInstace().onResume(appActivity);
    }

    @Override
    public void onActivityPause() {
        QYManager.getInstace().onPause(appActivity);
    }

    @Override
    public void onActivityDestroy() {
        // Destroy releases the SDK without passing the activity.
        QYManager.getInstace().sdkDestroy();
    }

    @Override
    public void onActivityRestart() {
        QYManager.getInstace().onReStart(appActivity);
    }

    @Override
    public void onActivityStop() {
        QYManager.getInstace().onStop(appActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results and new intents are passed through unchanged together with the host
        // activity.
        QYManager.getInstace().onActivityResult(appActivity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
        QYManager.getInstace().onNewIntent(appActivity, intent);
    }

    @Override
    public void onBackPressed() {
        // Hands the back key to the SDK exit flow; whether the app closes is decided in
        // mListener.onExit.
        QYManager.getInstace().sdkExit();
    }

    /**
     * Created as an instance field while the bridge is constructed, before onInitSdk can pass it
     * to init; its callbacks read and write this bridge's inherited fields.
     */
    SDKListener mListener = new SDKListener() {

        @Override
        public void onInit(int code) {
            // Only code 0 marks the SDK as initialised; every other code just logs, leaving
            // sdk_init_success unchanged.
            switch (code) {
                case 0:
                    sdk_init_success = true;
                    Log.d("JavaBridge", "初始化成功");
                    break;
                default:
                    Log.d("JavaBridge", "初始化失败");
                    break;
            }
        }

        @Override
        public void onLogin(Object obj, int code) {
            // On code 0 the result object is cast to CallbackInfo and sent to the game as JSON
            // keys statusCode (always 0 here), userId, platformId, timestamp and sign; sign is
            // left out of the log line.
            Log.d("JavaBridge", "-------MainActivity onLogin-------" + code);
            String userId = "";
            String platformId = "";
            String timestamp = "";
            String sign = "";
            switch (code) {
                case 0:
                    CallbackInfo dto = (CallbackInfo) obj;
                    userId = dto.userId;
                    platformId = dto.platformId;
                    timestamp = dto.timestamp;
                    sign = dto.sign;
                    Log.d("JavaBridge", "登陆结果\n" + "userId:" + userId + "\n" + "platformId:" + platformId + "\n" + "timestamp:" + timestamp);

                    JSONObject result_json = new JSONObject();
                    // A JSONException is only printed, so the game still receives the object with
                    // whatever keys were added before the failure.
                    try {
                        result_json.put("statusCode", code);
                        result_json.put("userId", userId);
                        result_json.put("platformId", platformId);
                        result_json.put("timestamp", timestamp);
                        result_json.put("sign", sign);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    login_callback.onLoginResult(result_json);
                    break;
                // A non-zero code calls no callback, so the game receives no login result for it.
                default://未登录或登陆失败
            }
        }

        @Override
        public void onLogout(int code) {
            switch (code) {
                case 0:
                    Log.d("JavaBridge", "\n注销成功");
                    // callGameLogout is inherited; non-zero codes neither log nor notify the game.
                    callGameLogout(false);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onPay(int code) {
            // Success is only logged; pay_callback is notified only for a non-zero code, as a
            // failure.
            switch (code) {
                case 0:
                    Log.d("JavaBridge", "\n支付流程完成");
                    break;

                default:
                    Log.d("JavaBridge", "\n支付失败或者退出支付页面");
                    pay_callback.onFailed();
                    break;
            }
        }

        @Override
        public void onExit(int code) {
            // Code 0 releases the SDK and then ends the process with System.exit(0); any other
            // code leaves the app running.
            switch (code) {
                case 0:
                    QYManager.getInstace().sdkDestroy();
                    System.exit(0);
                    break;

                default:
                    break;
            }
        }
    };
}
