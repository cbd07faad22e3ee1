/*
 * Holds the Bundle keys exchanged with the game and the plugin, plus the user-facing texts shown
 * in toasts and dialogs. HwJokeApi.startLogin280 fills UID, BM_CODE, AUTH and BIRTHDAY for the
 * login result. bmPay280Activity checks that PRODUCT_NAME, GAME_ORDER_NO and USER_ROLE_NAME are
 * non-empty.
 */
package com.torvenix.sdk;

public class HwJokeKeyConstant {
    /**
     * The types noted in the trailing comments must match the getter: startLogin280 writes UID
     * with putInt and AUTH with putBoolean, so a getter of a different type returns the default.
     */
    public static final String UID = "com.torvenix.hwsdk.UID";        //登录成功返回参数 int
    public static final String BM_CODE = "com.torvenix.hwsdk.code"; //登录成功返回参数 String
    public static final String AUTH = "hwisAuthenticated"; //实名认证返回参数 boolean
    public static final String BIRTHDAY = "hwbirthday"; //实名认证返回参数 String
    public static final String EMAIL = "com.torvenix.hwsdk.email";    //登录成功返回参数
    public static final String TOKEN = "com.torvenix.hwsdk.TOKEN";    //登录成功返回参数
    public static final String USERNAME = "com.torvenix.hwsdk.userName";//登录成功返回参数
    public static final String BM_IDCARD_NUMBER = "com.torvenix.hwsdk.idcardnumber";//登录成功返回参数
    public static final String BM_REAL_NAME = "com.torvenix.hwsdk.realname";//登录成功返回参数
    public static final String NICENAME = "com.torvenix.hwsdk.niceName";      //登录成功返回参数
    public static final String REMARK = "remark";      //登录成功返回参数
    public static final String ACTIVETIME = "com.torvenix.hwsdk.activeTime";//登录成功返回参数
    public static final String CREATEDTIME = "com.torvenix.hwsdk.createdTime";//登录成功返回参数
    public static final String AVATAR = "com.torvenix.hwsdk.avatar";//登录成功返回参数

    public static final String USER_ROLE_ID = "roleId";//游戏角色id
    /**
     * bmPay280Activity rejects a payment Bundle whose value here is null or empty.
     */
    public static final String USER_ROLE_NAME = "roleName";//游戏角色名称 String
    public static final String USER_SEVER_ID = "serviceId";//上报一级游戏区服id String
    public static final String USER_SEVER_NAME = "serviceName";//上报一级游戏区服名称 String
    public static final String STR_USER_SEVER_ID = "str_serviceId";//上报一级游戏区服id String

    //支付参数
    public static final String GAME_ORDER_NO = "gameOrderNo";//游戏订单号 String
    /**
     * This is the first field bmPay280Activity checks, before the order number and the role name.
     */
    public static final String PRODUCT_NAME = "productName";//道具名称 String
    /**
     * bmPay280Activity reads this only for its order log, both as a long and as a String, and
     * never validates it.
     */
    public static final String TOTAL_AMOUNT = "totalAmount";//道具金额

    //上报一级游戏角色 或 二级账号（游戏方账号id）
    public static final String REPORT_GAME_ROLE = "report_game_role";//上报一级游戏角色
    public static final String REPORT_GAME_SERVICEID = "report_game_serviceid";//上报一级游戏区服id
    public static final String REPORT_GAME_SERVIER = "report_game_service";//上报一级游戏区服名称
    public static final String REPORT_GAME_LEVEL = "report_game_level";//上报一级游戏角色等级
    public static final String REPORT_GAME_ROLE_ID = "report_game_roleId";//上报一级游戏角色id

    public static final String REPORT_GAME_USERID = "report_game_userId";//上报二级账号（游戏方账号id）

    ///HostMyApp界面提示
    public static final String HostMyApp_Hint = "Loading...";  //加载中,请稍候
    //热更界面提示
    public static final String HotDialog_Hint = "Gamekiller-SDK Update";//宝盒SDK升级
    /**
     * Holds the same text as HotDialog_Hint under a separate constant.
     */
    public static final String HotDialog_Update = "Gamekiller-SDK Update";//宝盒SDK升级
    public static final String HotDialog_Later = "Talk to you next time";//下次再说

    ///热更到HwJokeApi的提示
    public static final String HwJokeApi_plug_hint = "Tips";//提示
    /**
     * showLoadError shows this as the message, with HwJokeApi_plug_hint as the title and
     * HwJokeApi_plug_exit on the button that exits.
     */
    public static final String HwJokeApi_plug_error = "Error loading, please exit the game and try again";//加载出错，请退出游戏重试
    public static final String HwJokeApi_plug_exit = "Exit";//退出
    /**
     * This is the toast text on each plugin load, download or init failure branch in HwJokeApi and
     * DownloadResultCallback.
     */
    public static final String HwJokeApi_plug_fail = "SDK Loading Failure";//游戏SDK插件加载失败
    /**
     * Shown by bmLogin280Dialog when the context is not an Activity.
     */
    public static final String HwJokeApi_plug_context = "context requires the Activity to be passed";//context需要传进来activity
    /**
     * Shown by reportGameUserInfo and bmPay280Activity when the plugin package is not loaded.
     */
    public static final String HwJokeApi_plug_login = "Please log in first";//context需要先登录

    /**
     * 所有下单接口的
     */
    public static final String HwJokeApi_plug_product = "The product name cannot be empty";//传递进来的道具名称不能为空
    public static final String HwJokeApi_plug_order = "The order number cannot be empty";//传递进来的游戏订单号不能为空
    public static final String HwJokeApi_plug_price = "Commodity prices cannot be negative";//下单商品价格不能小于0
    /**
     * This is the last of the three payment checks in bmPay280Activity.
     */
    public static final String HwJokeApi_plug_role = "The game character name cannot be empty";//传递进来的游戏角色名称不能为空

}
