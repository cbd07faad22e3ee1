/*
 * Host-side entry point that loads a login and payment plugin package and drives it through
 * reflection and plugin-activity intents. The game calls init and then bmLogin280Dialog, which
 * stores the context and game id, checks the version and enters proxyLogin. proxyLogin either
 * reuses a loaded plugin or asks PluginLoader to initialise one, then branches into an update
 * dialog, a timed download or a failure toast. Each success path runs initBmPlugin2 and then
 * loginCallBack, which registers the result listener and opens the plugin's login activity.
 * Payment and user-info reporting need the plugin package to be present, and the in-flight login
 * state lives on the singleton.
 */
package com.torvenix.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.torvenix.bamenshenqi.hostandpluginnews.BMSwitchAccountCallBackListener;
import com.torvenix.bamenshenqi.hostandpluginnews.BmNews280Manange;
import com.torvenix.bamenshenqi.hostandpluginnews.BmNewsLibManange;
import com.torvenix.bamenshenqi.hostandpluginnews.BmNewsManange;
import com.torvenix.bamenshenqi.hostandpluginnews.SDKCallBackListener;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.BaseEntity;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.BmNewInfoEntity;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.BmPayEntity;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.MyCrashHandler;
import com.torvenix.dynamicload.internal.DLIntent;
import com.torvenix.dynamicload.internal.DLPluginManager;
import com.torvenix.utils.BmResourceUtils;

import hw.jokebm.DownloadTimer;
import hw.jokebm.PluginLoader;
import hw.jokebm.PluginLogger;
import hw.jokebm.ResultCallback;
import hw.jokebm.UpdateDialog;
import hw.jokebm.UpdateInfo;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 游戏宝盒SDK接口对外接口
 *
 */

public final class HwJokeApi {
    /**
     * Used both to look up the loaded plugin package and as the target package of every DLIntent.
     */
    public static final String PLUGIN_PACKAGE_NAME = "com.torvenix.hw.pluginpaysdk";//插件包名
    /**
     * Sent to the plugin's init method in its map under "host_version_name".
     */
    public static final String HOST_VERSION_NAME = "1.0.4";//宿主apk版本信息

    /**
     * Being volatile lets the double-checked lock in newInstance publish a fully constructed
     * object to other threads.
     */
    public static volatile HwJokeApi instance = null;
    public Context context;
    /**
     * A static tick counter that only speedHandler increments. proxyLogin sets it to 0 before the
     * timer starts, and the download callback sets it to -100 so that later ticks never reach the
     * limit.
     */
    public static int httpAndDownloadApkTime = 0;
    /**
     * This is the tick count at which speedHandler stops waiting for the download. With the value
     * 2, the second MSG_TICK starts the fallback load.
     */
    public static int maxHttpAndDownloadApkTime = 2;//网络请求接口或者下载任务时间的总次数
    public int cpGameId;//游戏id
    /**
     * While this is non-zero, proxyLogin ignores new calls. The result branches and startLogin280
     * reset it to 0.
     */
    public long loginStartTime = 0L;//startLoginTime
    /**
     * This and downloadEndTime are used only to compute the durations written to the log.
     */
    public long downloadStartTime = 0L;//startDownloadTime
    public long downloadEndTime = 0L;//endDownloadTime
    /**
     * Saved by proxyLogin so that speedHandler's timer fallback can hand it to loginCallBack.
     */
    public HwJokeLoginCallbackListener loginListener;
    /**
     * Non-null while the update dialog is open; proxyLogin returns early instead of opening a
     * second one.
     */
    public UpdateDialog updateDialog;
    /**
     * A new timer is built for each timed download. It is cancelled either by the download
     * callback or when the tick limit is hit.
     */
    public DownloadTimer downloadTimer;


    public HwJokeApi() {
        PluginLogger.debug("com.torvenix.bm", "newInstance-listener: ");
    }

    /**
     * 双重校验锁
     * 获取单例对象，保证在高并发情况下单例实现的唯一性
     */
    public static HwJokeApi newInstance() {
        // The unsynchronised check skips the lock once the instance exists. The second check,
        // inside the lock, stops two threads that both saw null from each creating an object.
        if (instance == null) {
            synchronized (HwJokeApi.class) {
                if (instance == null) {
                    instance = new HwJokeApi();
                }
            }
        }
        return instance;
    }

    /**
     * 游戏宝盒SDK_初始化_必须先初始化
     *
     * @param context 上下文
     * @param gameId  游戏id
     */
    public void init(Context context, int gameId) {
        // gameId goes only to the crash handler here. cpGameId and context are stored later, by
        // bmLogin280Dialog or bmPay280Activity.
        PluginLogger.debug("com.torvenix.bm", "newInstance-listener init: " + gameId);
        MyCrashHandler.getInstance(gameId).init(context);
        // Cleared on every init, so the next proxyLogin always goes through initPlugin.
        PluginLoader.pluginLoaded = false;
        // Logging is only ever switched on here, when a "bmlog" entry exists in the external cache
        // dir (none while shared storage is unavailable). It is never switched off.
        if (!PluginLogger.logEnabled && context.getExternalCacheDir() != null) {
            File file = new File(context.getExternalCacheDir().getAbsolutePath(), "bmlog");
            if (file.exists()) {
                PluginLogger.logEnabled = true;
            }
        }
    }

    /**
     * Bound to the main looper, so the tick counting and the fallback load run on the UI thread.
     */
    public Handler speedHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {//handleMessage为处理消息的方法
            super.handleMessage(msg);
            // Only the timer's ticks advance the counter.
            if (msg.what == DownloadTimer.MSG_TICK) {
                httpAndDownloadApkTime++;
                //计时次数达到上限时停止计时并加载插件
                if (httpAndDownloadApkTime == maxHttpAndDownloadApkTime) {
                    HwJokeApi.this.downloadTimer.cancel();
                    // Loads the plugin without waiting for downloadPlugin's callback. On success
                    // it inits with empty strings and starts login with the saved listener and
                    // context.
                    PluginLoader.getInstance().loadingPlugin(HwJokeApi.this.context, new ResultCallback<Integer>() {
                        @Override
                        public void onResult(Integer status) {
                            if (status == PluginLoader.RESULT_OK) {
                                PluginLogger.debug("com.torvenix.bm", "cp:mSpeedHandler" + HwJokeApi.this.cpGameId);
                                initBmPlugin2(HwJokeApi.this.context, HwJokeApi.this.cpGameId, "", "");
                                HwJokeApi.this.loginCallBack(HwJokeApi.this.loginListener, HwJokeApi.this.context);
                            } else {
                                PluginLogger.debug("com.torvenix.bm", "sdk插件加载失败-下次再说");
                                Toast.makeText(HwJokeApi.this.context, HwJokeKeyConstant.HwJokeApi_plug_fail, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * 初始化插件内的BmPluginInIt
     */
    public static void initBmPlugin2(Context context, int gameId, String pluginStr, String pluginUrl) {
        PluginLogger.debug("com.torvenix.bm", "BmPluginInIt->initBmPlugin()");
        // The JiaLib listener is registered before the plugin's own init runs.
        initJiaLib();
        try {
            // Resolves BmPluginInIt inside the plugin package. A null class is only logged and
            // init is skipped.
            Class<?> clazz = BmResourceUtils.getClass(DLPluginManager.getInstance(context).getPackage(PLUGIN_PACKAGE_NAME),
                    "com.torvenix.hw.pluginpaysdk.mvp.BmPluginInIt");
            if (clazz != null) {
                PluginLogger.debug("com.torvenix.bm", "BmPluginInIt->initBmPlugin clazz != null");
                // Each call creates a new BmPluginInIt instance and looks up init(Context, int,
                // String, Map) on it by reflection.
                Object instance = clazz.newInstance();
                try {
                    Method init = clazz.getMethod("init", Context.class, int.class, String.class, Map.class);
                    // "md5" takes the pluginUrl argument. Callers pass empty strings, or the
                    // update URL as pluginStr and the MD5 as pluginUrl, so in the second case
                    // "md5" holds the MD5.
                    Map map = new HashMap();
                    map.put("md5", pluginUrl);
                    map.put("host_version_name", HOST_VERSION_NAME);
                    init.invoke(instance, context, gameId, pluginStr, map);
                } catch (NoSuchMethodException noSuchMethodException) {
                    PluginLogger.error("com.torvenix.bm", "BmPluginInIt init NoSuchMethodException--" + noSuchMethodException.toString());
                }
            } else {
                PluginLogger.debug("com.torvenix.bm", "BmPluginInIt->initBmPlugin clazz == null");
            }
            // This is logged even when the class was null or init was missing, so it does not show
            // that init ran.
            PluginLogger.debug("com.torvenix.bm", "BmPluginInIt->success");
        } catch (Exception e) {
            PluginLogger.error("com.torvenix.bm", "Exception--" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Hands a listener to BmNewsLibManange each time a plugin is initialised. The listener logs
     * only for a BaseEntity with status 1 and ignores every other value.
     */
    public static void initJiaLib() {
        BmNewsLibManange.setJiaLibInIt(new SDKCallBackListener() {
            @Override
            public void onSccueess(Object o) {
                if (o != null) {
                    if (o instanceof BaseEntity) {
                        BaseEntity entity = (BaseEntity) o;
                        if (entity.getStatus() == 1) {
                            PluginLogger.debug("com.torvenix.bm", "JiaLib entity.getStatus() == 1");
                        }
                    }
                }
            }
        });
    }

    /**
     * 初始化切换账号监听
     *
     * @param listener 回调接口
     */
    public static void bmAccountSwitch280(BMSwitchAccountCallBackListener listener) {
        // Only forwards the listener to BmNews280Manange, with no check that the plugin package is
        // loaded.
        PluginLogger.debug("com.torvenix.bm", "初始化切换账号bmAccountSwitch280");
        BmNews280Manange.switchAccountInit(listener);
    }

    //游戏宝盒SDK_上报游戏用户信息
    public static void reportGameUserInfo(Context context, Bundle gameReportBundle) {
        PluginLogger.debug("com.torvenix.bm", "调用BmApi_reportGameUserInfo");
        if (context == null) {
            PluginLogger.debug("com.torvenix.bm", "reportGameUserInfo:context==null");
            return;
        }
        // A missing plugin package is reported to the user as "log in first", because the login
        // flow is what loads it.
        if (DLPluginManager.getInstance(context).getPackage(PLUGIN_PACKAGE_NAME) == null) {
            Toast.makeText(context, HwJokeKeyConstant.HwJokeApi_plug_login, Toast.LENGTH_SHORT).show();
            PluginLogger.debug("com.torvenix.bm", "reportGameUserInfo:context，请先登录");
            return;
        }
        try {
            String className = "com.torvenix.hw.pluginpaysdk.mvp.BmPluginInIt";
            Class<?> clazz = BmResourceUtils.getClass(DLPluginManager.getInstance(context).getPackage(PLUGIN_PACKAGE_NAME), className);
            if (clazz != null) {
                // Invoked with a null receiver, so the plugin must declare
                // reportGameUserInfo(Bundle) as static. An instance method would throw, and that
                // exception lands in the catch below.
                Method report = clazz.getMethod("reportGameUserInfo", Bundle.class);
                report.invoke(null, gameReportBundle);
                PluginLogger.debug("com.torvenix.bm", "reportServiceInfo clazz != null");
            } else {
                PluginLogger.debug("com.torvenix.bm", "reportServiceInfo clazz == null");
            }
            // Logged even when the class was null.
            PluginLogger.debug("com.torvenix.bm", "BmPluginInIt->reportServiceInfo -> success");
        } catch (Exception e) {
            PluginLogger.error("com.torvenix.bm", "Exception--" + e.toString());
            e.printStackTrace();
        }
    }

    //加载异常提示框
    public final void showLoadError(Context context) {
        if (null == context) {
            return;
        }
        // Resets the plugin APK before the dialog is shown. The dialog's only button ends the
        // process through System.exit(0).
        PluginLoader.getInstance().resetPluginApk(context);

        AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
        normalDialog.setTitle(HwJokeKeyConstant.HwJokeApi_plug_hint)
                .setMessage(HwJokeKeyConstant.HwJokeApi_plug_error)
                .setPositiveButton(HwJokeKeyConstant.HwJokeApi_plug_exit,
                        (dialog, which) -> System.exit(0));
        // 显示
        normalDialog.create().show();
    }


    //游戏宝盒SDK_登录接口_代理方法
    public final void proxyLogin(final Context context, final HwJokeLoginCallbackListener loginListener) {
        PluginLogger.debug("com.torvenix.bm", "bmProxyLogin()");
        // A second call while a login is pending only logs, and its listener is dropped.
        if (loginStartTime != 0) {
            PluginLogger.debug("com.torvenix.bm", "bmProxyLogin() 正在调用登录中");
        } else {
            // Stored before any async work starts so that speedHandler's fallback can reach it.
            this.loginListener = loginListener;
            loginStartTime = System.currentTimeMillis();
            PluginLogger.debug("com.torvenix.bm", "httpStartTime:" + loginStartTime);
            // init clears pluginLoaded. When PluginLoader reports it as set, loading is skipped
            // and login starts directly.
            if (PluginLoader.pluginLoaded) {
                PluginLogger.debug("com.torvenix.bm", "bmProxyLogin() isFirstLoadPlugin true");
                loginStartTime = 0;
                loginCallBack(loginListener, context);
            } else {
                PluginLogger.debug("com.torvenix.bm", "bmProxyLogin() isFirstLoadPlugin false");
                // initPlugin's result picks the path: RESULT_OK inits and logs in, RESULT_NONE
                // goes to update handling, and any other value fails with a toast.
                PluginLoader.getInstance().initPlugin(context, new ResultCallback<Integer>() {
                    @Override
                    public void onResult(Integer result) {
                        PluginLogger.debug("com.torvenix.bm", "myApp.initPlugin onBack " + result);
                        if (result == PluginLoader.RESULT_OK) {
                            loginStartTime = 0L;
                            PluginLogger.debug("com.torvenix.bm", "cp:" + cpGameId);
                            initBmPlugin2(context, cpGameId, "", "");
                            loginCallBack(loginListener, context);
                        } else if (result == PluginLoader.RESULT_NONE) {
                            // Update type 1 shows the update dialog. Any other type downloads at
                            // once under the speed timer.
                            if (UpdateInfo.getInstance().getUpdateType() == 1) {
                                if (updateDialog != null) {
                                    return; // 对话已显示，不重复触发
                                }
                                // 弹出更新对话框
                                updateDialog = new UpdateDialog(context, isForceUpdate -> {
                                    // The pending state is cleared as soon as the user chooses, so
                                    // a new proxyLogin is accepted while the download or load
                                    // below is still running.
                                    loginStartTime = 0L;
                                    updateDialog = null;
                                    // true downloads the new plugin and inits with empty strings.
                                    // false loads the existing plugin and passes the update URL
                                    // and MD5 to initBmPlugin2.
                                    if (isForceUpdate) {
                                        // 执行下载新插件
                                        PluginLoader.getInstance().downloadPlugin(UpdateInfo.getInstance().getDownloadUrl(),
                                                UpdateInfo.getInstance().getMd5(), context, downloadResult -> {
                                                    if (downloadResult == PluginLoader.RESULT_OK) {
                                                        PluginLogger.debug("com.torvenix.bm", "cp:" + cpGameId);
                                                        initBmPlugin2(context, cpGameId, "", "");
                                                        loginCallBack(loginListener, context);
                                                    } else {
                                                        PluginLogger.debug("com.torvenix.bm", "sdk插件加载失败-强更失败");
                                                        Toast.makeText(context, HwJokeKeyConstant.HwJokeApi_plug_fail,
                                                                Toast.LENGTH_SHORT).show();
                                                    }
                                                }, true);
                                    } else {
                                        PluginLoader.getInstance().loadingPlugin(context, fallbackResult -> {
                                            if (fallbackResult == PluginLoader.RESULT_OK) {
                                                PluginLogger.debug("com.torvenix.bm", "cp:" + cpGameId);
                                                initBmPlugin2(context, cpGameId,
                                                        UpdateInfo.getInstance().getDownloadUrl(), UpdateInfo.getInstance().getMd5());
                                                loginCallBack(loginListener, context);
                                            } else {
                                                PluginLogger.debug("com.torvenix.bm", "sdk插件加载失败-下次再说");
                                                Toast.makeText(context, HwJokeKeyConstant.HwJokeApi_plug_fail,
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                });
                                // loginStartTime stays set until the user answers the dialog.
                                updateDialog.show();
                            } else {
                                // If maxHttpAndDownloadApkTime ticks arrive before downloadPlugin
                                // reports back, speedHandler loads the plugin without waiting.
                                downloadStartTime = System.currentTimeMillis();
                                downloadTimer = new DownloadTimer(speedHandler);
                                // Reset after the timer is created and before it starts, so ticks
                                // count from zero for this download.
                                httpAndDownloadApkTime = 0;
                                downloadTimer.start();
                                PluginLogger.debug("com.torvenix.bm", "downloadAppStartTime:" + downloadStartTime);
                                // Network time is the download start minus the login start. For
                                // example, a login at 1000 ms and a download at 1350 ms logs 350
                                // ms.
                                PluginLogger.debug("com.torvenix.bm", "网络请求时间：" + (downloadStartTime - loginStartTime) + " ms");
                                PluginLoader.getInstance().downloadPlugin(UpdateInfo.getInstance().getDownloadUrl(), UpdateInfo.getInstance().getMd5(), context, new ResultCallback<Integer>() {
                                    @Override
                                    public void onResult(Integer result) {
                                        PluginLogger.debug("com.torvenix.bm", "myApp.downloadApk onBack " + result);
                                        downloadEndTime = System.currentTimeMillis();
                                        PluginLogger.debug("com.torvenix.bm", "downloadAppEndTime:" + downloadEndTime);
                                        PluginLogger.debug("com.torvenix.bm", "网络请求时间+下载包的总时间：" + (downloadEndTime - loginStartTime) + "ms");
                                        PluginLogger.debug("com.torvenix.bm", "下载包的时间：" + (downloadEndTime - downloadStartTime) + "ms");
                                        loginStartTime = 0L;
                                        // A tick handled after this point counts up from -100, so
                                        // it cannot equal the limit of 2 and trigger a second
                                        // load.
                                        httpAndDownloadApkTime = -100;
                                        if (downloadTimer != null) {
                                            downloadTimer.cancel();
                                        }
                                        // On download failure it falls back to loadingPlugin
                                        // through DownloadResultCallback, which inits with the
                                        // update URL and MD5.
                                        if (result == PluginLoader.RESULT_OK) {
                                            PluginLogger.debug("com.torvenix.bm", "cp:" + cpGameId);
                                            initBmPlugin2(context, cpGameId, "", "");
                                            loginCallBack(loginListener, context);
                                        } else {
                                            PluginLoader.getInstance().loadingPlugin(context,
                                                    new DownloadResultCallback(HwJokeApi.this, context, loginListener));
                                        }
                                    }
                                }, false);
                            }
                        } else {
                            // Any other result clears the pending state and shows a toast; the
                            // login listener is not called.
                            loginStartTime = 0L;
                            PluginLogger.debug("com.torvenix.bm", "sdk插件加载失败-直接失败");
                            Toast.makeText(context, HwJokeKeyConstant.HwJokeApi_plug_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }


    public final void loginCallBack(HwJokeLoginCallbackListener loginListener, Context context) {
        // Only logs and delegates to startLogin280, which takes the same two arguments in the
        // opposite order.
        PluginLogger.debug("com.torvenix.bm", "login280ProxyCallBack()");
        startLogin280(context, loginListener);
    }

    //登录接口
    public final void startLogin280(Context context, final HwJokeLoginCallbackListener loginListener) {
        PluginLogger.debug("com.torvenix.bm", "login280Proxy()");
        // Clearing this here lets proxyLogin accept the next call, whichever path led to this
        // login.
        loginStartTime = 0L;
        // The result listener is registered before the login activity is started.
        BmNews280Manange.logininit(new SDKCallBackListener<BaseEntity>() {
            @Override
            public void onSccueess(BaseEntity mEntity) {
                if (mEntity == null) {
                    return;
                }
                PluginLogger.debug("com.torvenix.bm", "login280:" + mEntity.getStatus());
                // Only status 256 with BmNewInfoEntity content reaches onLoginSuccess. Null
                // entities, other statuses and other content are dropped without calling the
                // listener.
                if (mEntity.getStatus() == 256) {
                    Object obj = mEntity.getContent();
                    if (obj instanceof BmNewInfoEntity) {
                        BmNewInfoEntity entity = (BmNewInfoEntity) obj;
                        String code = entity.getBmCode();
                        int uuid = entity.getUuid();
                        boolean isAuthenticated = entity.isAuth();
                        String birthday = entity.getBirthday();
                        if (loginListener != null) {
                            PluginLogger.debug("com.torvenix.bm", "openBmLoginDialog:" + code + "&&" + uuid + "&&" + isAuthenticated + "&&" + birthday);

                            // Value types follow HwJokeKeyConstant: BM_CODE and BIRTHDAY are
                            // Strings, AUTH is a boolean and UID is an int.
                            Bundle bmBundle = new Bundle();
                            bmBundle.putString(HwJokeKeyConstant.BM_CODE, code);
                            bmBundle.putBoolean(HwJokeKeyConstant.AUTH, isAuthenticated);
                            bmBundle.putInt(HwJokeKeyConstant.UID, uuid);
                            bmBundle.putString(HwJokeKeyConstant.BIRTHDAY, birthday);
                            loginListener.onLoginSuccess(bmBundle);
                        }
                    }

                }
            }
        });

        PluginLogger.debug("com.torvenix.bm", "login280Proxy()->startPluginActivity");
        DLIntent intent = new DLIntent(PLUGIN_PACKAGE_NAME, "com.torvenix.hw.pluginpaysdk.mvp.ui.activity.BmLoginActivity");
        intent.putExtra("isAutoLogin", true);
        int startResult = DLPluginManager.getInstance(context).startPluginActivity(context, intent);
        // A failed launch reports an exception with the game id and type 1. It then shows the
        // dialog whose only choice exits the process.
        if (startResult != DLPluginManager.START_RESULT_SUCCESS) {
            PluginLogger.debug("com.torvenix.bm", "START_RESULT error = " + startResult);
            PluginLoader.getInstance().reportException(getCpGameId(), 1,
                    "BmApi login280Proxy startPluginActivity error = " + startResult);
            showLoadError(context);
        }
    }


    /**
     * 显示登录界面
     *
     * @param context               上下文
     * @param gameId                游戏id
     * @param loginListener         登录监听
     */
    public void bmLogin280Dialog(final Context context, final int gameId, final HwJokeLoginCallbackListener loginListener) {
        // Both values are stored on the singleton and read later by proxyLogin's callbacks,
        // speedHandler and getCpGameId.
        this.context = context;
        this.cpGameId = gameId;
        PluginLogger.debug("com.torvenix.bm", "bmLogin280Dialog");
        // A context that is not an Activity only gets a toast, and no login starts.
        if (this.context instanceof Activity) {
            // The callback ignores data and reruns proxyLogin with the stored context.
            PluginLoader.getInstance().checkVersion(this.context, data -> proxyLogin(HwJokeApi.this.context, loginListener));
            // Runs straight after checkVersion returns, without waiting for its callback.
            PluginLoader.getInstance().uploadCrashReport(this.cpGameId);
        } else {
            Toast.makeText(this.context, HwJokeKeyConstant.HwJokeApi_plug_context, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 付款方法
     *
     * @param context           上下文
     * @param gameId            游戏id
     * @param extraParams       付款信息对象
     * @param paymentListener   付款回调监听
     */
    public void bmPay280Activity(final Context context, int gameId, final Bundle extraParams, final HwJokePaymentCallbackListener paymentListener) {
        // These are assigned before the null check, so a null context still replaces the one
        // stored by bmLogin280Dialog.
        this.context = context;
        this.cpGameId = gameId;
        if (context == null) {
            PluginLogger.debug("com.torvenix.bm", "bmPay280Activity:context==null");
            return;
        }
        // The plugin package has to be loaded already, normally by a prior login.
        if (DLPluginManager.getInstance(context).getPackage(PLUGIN_PACKAGE_NAME) == null) {
            Toast.makeText(this.context, HwJokeKeyConstant.HwJokeApi_plug_login, Toast.LENGTH_SHORT).show();
            return;
        }
        PluginLogger.debug("com.torvenix.bm", "bmPay280Activity()");
        // extraParams must be non-null. Product name, order number and role name are checked in
        // that order, and the first empty one shows its toast and returns.
        if (TextUtils.isEmpty(extraParams.getString(HwJokeKeyConstant.PRODUCT_NAME))) {
            Toast.makeText(this.context, HwJokeKeyConstant.HwJokeApi_plug_product, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(extraParams.getString(HwJokeKeyConstant.GAME_ORDER_NO))) {
            Toast.makeText(this.context, HwJokeKeyConstant.HwJokeApi_plug_order, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(extraParams.getString(HwJokeKeyConstant.USER_ROLE_NAME))) {
            Toast.makeText(this.context, HwJokeKeyConstant.HwJokeApi_plug_role, Toast.LENGTH_SHORT).show();
            return;
        }
        // TOTAL_AMOUNT is read both with getLong and with getString. A Bundle returns 0 or null
        // for the type that does not match, so at most one of the two shows the real value.
        PluginLogger.info("bm_order_", "gameOrderNo:" + extraParams.getString(HwJokeKeyConstant.GAME_ORDER_NO) +
                " , productName:" + extraParams.getString(HwJokeKeyConstant.PRODUCT_NAME) + " , totalAmount:" + extraParams.getLong(HwJokeKeyConstant.TOTAL_AMOUNT) +
                " , roleName:" + extraParams.getString(HwJokeKeyConstant.USER_ROLE_NAME) + "str_totalAmount:" + extraParams.getString(HwJokeKeyConstant.TOTAL_AMOUNT));
        // Writes into the caller's Bundle, which is then sent whole to the pay activity.
        extraParams.putInt("cpGameId", this.cpGameId);//游戏cp号
        //支付结果监听
        BmNewsManange.payInit(new SDKCallBackListener<BaseEntity>() {
            @Override
            public void onSccueess(BaseEntity mEntity) {
                int code;
                String orderNum, msg;
                if (mEntity == null) {
                    return;
                }
                PluginLogger.debug("com.torvenix.bm", "openBmLoginDialog:" + mEntity.getStatus());
                if (mEntity.getStatus() == 512) {
                    Object obj = mEntity.getContent();
                    if (obj instanceof BmPayEntity) {
                        BmPayEntity entity = (BmPayEntity) obj;
                        code = entity.getCode();
                        orderNum = entity.getOrderNum();
                        msg = entity.getMsg();
                        PluginLogger.debug("com.torvenix.bm", "openBmLoginDialog:" + code + ":" + orderNum + ":" + msg);
                        if (paymentListener != null) {
                            if (code == 0) {
                                PluginLogger.debug("com.torvenix.bm", "openBmLoginDialog:onPaymentSuccess");
                                paymentListener.onPaymentSuccess(code, msg, orderNum);
                            } else if (code == -1) {
                                PluginLogger.debug("com.torvenix.bm", "openBmLoginDialog:onPaymentError");
                                paymentListener.onPaymentError(code, msg, orderNum);
                            } else if (code == -400) {
                                PluginLogger.debug("com.torvenix.bm", "openBmLoginDialog:o.getStatus()");
                                paymentListener.onPayCancel(orderNum);
                            }
                        }
                    }
                }
            }
        });
        PluginLogger.debug("com.torvenix.bm", "PayActivity()");
        DLIntent intent = new DLIntent(PLUGIN_PACKAGE_NAME, "com.torvenix.hw.pluginpaysdk.mvp.ui.activity.PayActivity");
        // The whole Bundle, including the added cpGameId, goes under the "paysdk" extra.
        intent.putExtra("paysdk", extraParams);
        // Unlike startLogin280, the launch result is not checked.
        DLPluginManager.getInstance(this.context).startPluginActivity(this.context, intent);
    }

    //获取游戏id
    public int getCpGameId() {
        // Logs on every call; startLogin280 uses it when reporting a failed launch.
        PluginLogger.debug("com.torvenix.bm", "getCpGameId->" + this.cpGameId);
        return cpGameId;
    }

}
